/*
 * Drives the incident-spot screens through the same taps a user makes, then checks both the
 * screens and the backend's bpatrak table. Each test signs in by mobile: 9000000002 is used with
 * the station head's home and 9000000001 with the head person's. Each next screen is started from
 * the intent the previous screen fired, so the extras passed between screens are exercised too.
 * Backend answers arrive asynchronously, so every check on a list or a toast waits through waitFor
 * or waitForRows.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.ViedoActivity;
import com.galvevex.epolice.activity.police.BPatrakActivity;
import com.galvevex.epolice.activity.police.B_patrakLocationActivity;
import com.galvevex.epolice.activity.police.HP_BP_DetailsActivity;
import com.galvevex.epolice.activity.police.HP_BPatrak_CountActivity;
import com.galvevex.epolice.activity.police.HP_SDPO_BPActivity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.activity.police.HpBPatrakListActivity;
import com.galvevex.epolice.activity.police.STBPatrakMainActivity;
import com.galvevex.epolice.activity.police.StationHeadMainActivity;
import com.galvevex.epolice.activity.police.TotalBPatrakActivity;
import com.galvevex.epolice.backend.Db;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** J8 station head's incident spots, J9 reporting one, J10 deleting, J19 the head person's views. */
public class BpatrakTest extends AppTestCase {

    /** The station head's home card opens his station's incident spots. */
    private ActivityController<STBPatrakMainActivity> openFromStationHead() throws Exception {
        // Writes the session before the home screen is built, so the screen opens as this user.
        signIn("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, new Intent());
        home.findViewById(R.id.cv_bpatrak).performClick();
        // Returns the controller rather than the activity, so a test can pause and resume the list
        // to make it load again.
        ActivityController<STBPatrakMainActivity> spots = Robolectric.buildActivity(STBPatrakMainActivity.class, waitForNextActivity(home)).setup();
        waitForRows(spots.get(), 2);
        return spots;
    }

    @Test
    public void stationHeadSeesHisStationsSpotsAndOpensOne() throws Exception {
        STBPatrakMainActivity spots = openFromStationHead().get();
        assertEquals("Shivajinagar Police Station", text(spots, R.id.tv_name));
        assertEquals("2", text(spots, R.id.tv_count));
        assertEquals("Chain Snatching", text(row(spots, 0), R.id.tv_incident_name));
        assertEquals("FC Road, Shivajinagar, Pune", text(row(spots, 0), R.id.tv_address));
        row(spots, 0).findViewById(R.id.cv).performClick();
        // start(Intent) builds whichever screen the card's intent names and lets its opening
        // request finish.
        HP_BP_DetailsActivity details = start(waitForNextActivity(spots));
        waitFor(() -> text(details, R.id.tv_fir_name).equals("Chain Snatching"));
        // The details screen shows the date in tv_comp_title and the time in tv_criminal_name;
        // these ids are pinned as the screen actually uses them.
        assertEquals("2026-12-10", text(details, R.id.tv_comp_title));
        assertEquals("07:45 PM", text(details, R.id.tv_criminal_name));
        assertEquals("Two men on a bike snatched a chain near the bus stop", text(details, R.id.tv_crime_details));
        assertFalse(visible(details, R.id.tv_video_play));

        synchronized (db) { // the backend answers only once the user has left the screen
            // A second details screen is opened and destroyed while the backend is held, so its
            // reply can only arrive after destroy.
            Robolectric.buildActivity(HP_BP_DetailsActivity.class, new Intent().putExtra("id", "2")).setup().pause().stop().destroy();
        }
        // Once the lock is released, settle lets that late reply be delivered; the test fails if
        // handling it on the destroyed screen throws.
        settle();
    }

    @Test
    public void stationHeadReportsASpotWithPhotoVideoAndLocation() throws Exception {
        // The fix is set before the form opens, so the latitude and longitude saved below are
        // these exact values.
        setLocation(18.5204, 73.8567);
        ActivityController<STBPatrakMainActivity> spots = openFromStationHead();
        spots.get().findViewById(R.id.cv_gps_qr_go).performClick();
        BPatrakActivity form = start(waitForNextActivity(spots.get()));
        fillForm(form, "Chain snatched outside the temple");

        form.findViewById(R.id.img_do_complaint).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The form chooses the camera's output uri itself. The test writes a 160 by 120 JPEG as
        // the stream behind that uri, and the result intent carries no data, so the form has to
        // read the photo from its own uri.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(form.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());

        form.findViewById(R.id.video_do_complaint).performClick();
        Intent recorder = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
        // The photo and the video need different output uris; otherwise the clip would be written
        // over the photo.
        assertNotEquals(photo, recorder.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Unlike the photo, the video comes back as the result intent's data uri. Its bytes are
        // arbitrary and are compared byte for byte after the upload.
        Uri video = form.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        byte[] clip = "a fifteen second clip".getBytes("UTF-8");
        shadowOf(form.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(clip));
        shadowOf(form).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(video));

        form.findViewById(R.id.btn_okay).performClick();
        // Checked right after the tap, while the upload is still in flight. Its retry policy must
        // throw on the first timeout, so a slow upload is not posted a second time as a duplicate
        // spot.
        assertNotResent("/Police_masters/bpatrak");
        assertEquals("Incident spot saved successfully", waitForToast());
        assertTrue(form.isFinishing());
        // The seed holds three spots, so the new one gets id 4.
        JSONObject saved = db.find("bpatrak", "id", "4");
        assertEquals("Robbery", saved.getString("incident_name"));
        // The picker's zero-based month 2 is saved as 3, without padding.
        assertEquals("2020-3-5", saved.getString("date"));
        assertEquals("10:30 PM", saved.getString("time"));
        // police_id 2 is the signed-in user's id; the test fills neither id into the form.
        assertEquals("2", saved.getString("police_id"));
        assertEquals("1", saved.getString("police_station_id"));
        assertEquals("18.5204", saved.getString("latitude"));
        assertEquals("73.8567", saved.getString("longitude"));
        // This address is what the Geocoding shadow returns for every fix.
        assertEquals("FC Road, Pune", saved.getString("current_location"));
        assertTrue(download(Db.SELFIE_UPLOADS + saved.getString("image")).length > 0);

        // Pausing and resuming the list screen makes it load again, which brings the new spot in.
        spots.pause().resume();
        waitForRows(spots.get(), 3);
        waitFor(() -> text(spots.get(), R.id.tv_count).equals("3"));
        row(spots.get(), 2).findViewById(R.id.cv).performClick();
        HP_BP_DetailsActivity details = start(waitForNextActivity(spots.get()));
        waitFor(() -> visible(details, R.id.tv_video_play));
        assertEquals("Chain snatched outside the temple", text(details, R.id.tv_crime_details));
        details.findViewById(R.id.tv_video_play).performClick();
        // The play link opens ViedoActivity with a videoUri whose download equals the recorded
        // clip, showing that the upload kept the bytes intact.
        Intent play = waitForNextActivity(details);
        assertEquals(ViedoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(Arrays.equals(clip, download(play.getStringExtra("videoUri"))));
        start(play);
    }

    @Test
    public void reportNeedsDateTimeDescriptionAndCrime() throws Exception {
        signIn("9000000002");
        BPatrakActivity form = start(BPatrakActivity.class, new Intent());
        Spinner crimes = form.findViewById(R.id.sp_crim);
        // Waits for the five crimes from the backend first, so the crime message later on cannot
        // come from a missing list.
        waitFor(() -> crimes.getAdapter() != null && crimes.getAdapter().getCount() == 5);
        // Each submit reports the first missing field, in the order date, time, description,
        // crime; filling one field exposes the next.
        assertEquals("Please select crime date.", submit(form));
        pickDate(form);
        assertEquals("Please select crime time.", submit(form));
        pickTime(form);
        assertEquals("Please enter desrciption.", submit(form));
        ((EditText) form.findViewById(R.id.et_reality)).setText("Fight at the market");
        assertEquals("Please enter crime name.", submit(form));
        assertEquals(3, db.rows("bpatrak").size());

        // Removing police row 2, which is the signed-in user, makes the backend refuse an
        // otherwise complete report. The form stays open and still no row is added.
        db.rows("police").remove(db.find("police", "id", "2"));
        pickCrime(form, "Assault");
        assertEquals("Police user not found", submit(form));
        assertFalse(form.isFinishing());
        assertEquals(3, db.rows("bpatrak").size());
    }

    /** With no crime list (no network) the form asks for the crime; where the geocoder finds no address the report keeps the fix. */
    @Test
    @Config(shadows = NoAddress.class)
    public void reportWithoutCrimeListOrAddress() throws Exception {
        signIn("9000000002");
        setLocation(18.5311, 73.8444);
        // Only the opening of this form runs offline, so its crime list never loads; with nothing
        // to select in the spinner, submit stops at the crime.
        BPatrakActivity offline = offline(() -> start(BPatrakActivity.class, new Intent()));
        pickDate(offline);
        pickTime(offline);
        ((EditText) offline.findViewById(R.id.et_reality)).setText("Fight at the market");
        assertEquals("Please enter crime name.", submit(offline));

        BPatrakActivity form = start(BPatrakActivity.class, new Intent());
        fillForm(form, "Fight at the market");
        assertEquals("Incident spot saved successfully", submit(form));
        // Still id 4, because the offline form saved nothing.
        JSONObject saved = db.find("bpatrak", "id", "4");
        // With NoAddress the geocoder finds no address, yet the coordinates are still saved.
        assertEquals("18.5311", saved.getString("latitude"));
        assertEquals("73.8444", saved.getString("longitude"));
    }

    @Test
    public void deletingASpotTakesItOffEachList() throws Exception {
        ActivityController<STBPatrakMainActivity> spots = openFromStationHead();
        row(spots.get(), 0).findViewById(R.id.btn_delete).performClick();
        assertEquals("Incident spot deleted successfully", waitForToast());
        waitFor(() -> text(spots.get(), R.id.tv_count).equals("1"));
        waitForRows(spots.get(), 1);
        assertEquals("Vehicle Theft", text(row(spots.get(), 0), R.id.tv_incident_name));
        // Deleting only sets is_delete to 1; the row stays in the table.
        assertEquals("1", db.find("bpatrak", "id", "1").getString("is_delete"));

        // Signing in again replaces the session, so the next screens open as the head person.
        signIn("9000000001");
        TotalBPatrakActivity total = start(TotalBPatrakActivity.class, new Intent());
        // Two rows: the three seeded spots minus the one just deleted.
        waitForRows(total, 2);
        row(total, 0).findViewById(R.id.btn_delete).performClick();
        waitForRows(total, 1);
        assertEquals("Robbery", text(row(total, 0), R.id.tv_incident_name));

        HpBPatrakListActivity station = start(HpBPatrakListActivity.class, new Intent().putExtra("id", "3"));
        waitForRows(station, 1);
        // Reset first, because the earlier delete left a toast with the same text, which
        // waitForToast would otherwise return at once.
        ShadowToast.reset();
        row(station, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals("Incident spot deleted successfully", waitForToast());
        // Once the last row is gone, the screen swaps the list for the tv_no message.
        waitFor(() -> visible(station, R.id.tv_no));
        assertFalse(visible(station, R.id.rv_qr));
    }

    @Test
    public void headPersonDrillsDownBySdpoAndStationAndSeesAllSpotsOnTheMap() throws Exception {
        signIn("9000000001");
        HeadPersonMainActivity home = start(HeadPersonMainActivity.class, new Intent());
        home.findViewById(R.id.cv_bpatrak).performClick();
        HP_SDPO_BPActivity sdpos = start(waitForNextActivity(home));
        // Two divisions whose counts, 2 and 1, add up to the three seeded spots.
        waitForRows(sdpos, 2);
        assertEquals("Pune City Division", text(row(sdpos, 0), R.id.tv_name));
        assertEquals("2", text(row(sdpos, 0), R.id.tv_count));
        assertEquals("1", text(row(sdpos, 1), R.id.tv_count));
        row(sdpos, 0).findViewById(R.id.cv_gps_qr).performClick();
        HP_BPatrak_CountActivity stations = start(waitForNextActivity(sdpos));
        waitForRows(stations, 2);
        assertEquals("Deccan Police Station", text(row(stations, 1), R.id.tv_name));
        // A station with no spots is still listed, with a count of 0.
        assertEquals("0", text(row(stations, 1), R.id.tv_count));
        row(stations, 0).findViewById(R.id.cv_gps_qr).performClick();
        HpBPatrakListActivity list = start(waitForNextActivity(stations));
        waitForRows(list, 2);
        row(list, 1).findViewById(R.id.cv).performClick();
        HP_BP_DetailsActivity details = start(waitForNextActivity(list));
        waitFor(() -> text(details, R.id.tv_fir_name).equals("Vehicle Theft"));
        // On this screen tv_crime_date shows the spot's address.
        assertEquals("Shivajinagar Market, Pune", text(details, R.id.tv_crime_date));

        sdpos.findViewById(R.id.cv_gps_task).performClick();
        TotalBPatrakActivity total = start(waitForNextActivity(sdpos));
        waitForRows(total, 3);
        assertEquals("Robbery", text(row(total, 2), R.id.tv_incident_name));

        sdpos.findViewById(R.id.cv_gps_assign).performClick();
        B_patrakLocationActivity map = start(waitForNextActivity(sdpos));
        List<MarkerOptions> markers = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
        // Markers appear only after the map's request is answered, hence the wait.
        waitFor(() -> markers.size() == 3);
        assertEquals("Chain Snatching", markers.get(0).getTitle());
        assertEquals(18.1522, markers.get(2).getPosition().latitude, 1e-9);
        assertEquals(74.5791, markers.get(2).getPosition().longitude, 1e-9);
    }

    @Test
    public void listsWithoutSpotsShowNoData() throws Exception {
        signIn("9000000001");
        HpBPatrakListActivity station = start(HpBPatrakListActivity.class, new Intent().putExtra("id", "2"));
        waitFor(() -> visible(station, R.id.tv_no));
        assertFalse(visible(station, R.id.rv_qr));

        // Marks every spot deleted directly in the db. Deleted spots then count as none for both
        // the total list and the map, which reports Data not found by toast.
        for (JSONObject spot : db.rows("bpatrak")) spot.put("is_delete", "1");
        TotalBPatrakActivity total = start(TotalBPatrakActivity.class, new Intent());
        waitFor(() -> visible(total, R.id.tv_no));
        assertFalse(visible(total, R.id.rv_qr));
        start(B_patrakLocationActivity.class, new Intent());
        assertEquals("Data not found", waitForToast());
    }

    private void fillForm(BPatrakActivity form, String description) {
        // The crime list must have loaded before pickCrime searches it, or the match fails.
        waitFor(() -> ((Spinner) form.findViewById(R.id.sp_crim)).getCount() == 5);
        pickDate(form);
        pickTime(form);
        ((EditText) form.findViewById(R.id.et_reality)).setText(description);
        pickCrime(form, "Robbery");
    }

    private static void pickDate(BPatrakActivity form) {
        form.findViewById(R.id.et_crime_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March; the form shows 2020-3-5, with month and
        // day unpadded.
        dialog.updateDate(2020, 2, 5);
        // The positive button fires the date listener, and idling the looper runs anything it
        // posted before the field is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020-3-5", text(form, R.id.et_crime_date));
    }

    private static void pickTime(BPatrakActivity form) {
        form.findViewById(R.id.et_crime_time).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 22:30 in 24-hour time, which the form shows as 10:30 PM.
        dialog.updateTime(22, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10:30 PM", text(form, R.id.et_crime_time));
    }

    private static void pickCrime(BPatrakActivity form, String crime) {
        Spinner crimes = form.findViewById(R.id.sp_crim);
        // Scans every entry; if the crime is absent, the selection stays where it was and the
        // assertion below fails.
        for (int i = 0; i < crimes.getCount(); i++) {
            if (crimes.getItemAtPosition(i).equals(crime)) crimes.setSelection(i);
        }
        // Laying the spinner out applies the pending selection and runs its selection callbacks,
        // as drawing it on screen would.
        crimes.layout(0, 0, 480, 60);
        assertEquals(crime, crimes.getSelectedItem());
    }

    private static String submit(BPatrakActivity form) {
        // Clears the last toast so the returned text comes from this tap, not from an earlier
        // submit.
        ShadowToast.reset();
        form.findViewById(R.id.btn_okay).performClick();
        return waitForToast();
    }

    private static void waitForRows(Activity activity, int count) {
        RecyclerView rv = activity.findViewById(R.id.rv_qr);
        // Waits until the list is shown and holds exactly count rows; an adapter with any other
        // count keeps it waiting until the timeout.
        waitFor(() -> visible(activity, R.id.rv_qr) && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
    }

    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_qr);
        // Measuring and laying out at 480 by 4000 makes the RecyclerView create its row views.
        // getChildAt matches the adapter position only while every row fits without scrolling.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv.getChildAt(position);
    }

    /**
     * Reads text inside a row's view, whereas AppTestCase.text looks through a whole activity.
     */
    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** Fetches a file the backend serves, through the same proxy the app uses. */
    private static byte[] download(String url) throws Exception {
        // readAllBytes returns the whole body, and try-with-resources closes the stream even if
        // reading throws.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
