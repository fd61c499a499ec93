/*
 * Robolectric tests for the head person's QR screens: generating a code for a station, the counts
 * per division and per station, the code lists with search, the map markers and the empty states.
 * Spinners are filled with the choose helper, which waits for each label to appear, so cascading
 * lists that load after the previous pick still work. List rows are read by binding a fresh holder
 * through the adapter rather than by laying the list out. The generated image is downloaded from
 * the URL the screen gets and decoded with ZXing to match the number stored for the new code.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.police.GenerateQRActivity;
import com.galvevex.epolice.activity.police.HP_QR_MainActivity;
import com.galvevex.epolice.activity.police.HP_SDPO_QR_Activity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.activity.police.QRCodeMapActivity;
import com.galvevex.epolice.activity.police.QRDetailsActivity;
import com.galvevex.epolice.activity.police.QRListActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The head person's QR codes (J17, J18): generating a code for a station, the counts, lists and scans. */
public class QrTest extends AppTestCase {

    @Test
    public void headPersonGeneratesAQrCodeWhoseImageIsServed() throws Exception {
        signIn("9000000001");
        setLocation(18.5204, 73.8567);
        HeadPersonMainActivity home = start(HeadPersonMainActivity.class, new Intent());
        home.findViewById(R.id.cv_generate_qr).performClick();
        Activity form = start(waitForNextActivity(home));
        // Each choose waits for its label, so district, city and station lists that only load
        // after the previous pick are handled in order.
        choose(form, R.id.sp_state, "Maharashtra");
        choose(form, R.id.sp_district, "Pune");
        choose(form, R.id.sp_city, "Pune City");
        choose(form, R.id.sp_police_station, "Deccan Police Station");
        ((EditText) form.findViewById(R.id.et_address)).setText("Garware bridge");
        form.findViewById(R.id.tv_qr).performClick();

        // The intent is kept as well as started because its extras carry the image location
        // checked below.
        Intent result = waitForNextActivity(form);
        Activity details = start(result);
        assertEquals("Deccan Police Station", text(details, R.id.tv_st));
        assertEquals("Garware bridge", text(details, R.id.tv_address));
        JSONObject qr = db.find("qr_codes", "address", "Garware bridge");
        assertEquals("2", qr.getString("police_station_id"));
        assertEquals("18.5204", qr.getString("latitude"));
        // the image the screen shows is a PNG served by the backend that encodes the new code's number
        byte[] png = fetch(result.getStringExtra("qr_genimage_path") + result.getStringExtra("qr_genimage"));
        // The first four bytes must be the PNG signature: 0x89 followed by "PNG".
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertEquals(qr.getString("qr_no"), decode(png));
        waitFor(() -> ((ImageView) details.findViewById(R.id.img_qr)).getDrawable() != null);

        details.findViewById(R.id.tv_okay).performClick();
        assertEquals(HeadPersonMainActivity.class.getName(), waitForNextActivity(details).getComponent().getClassName());
        // the station's count now has the new code
        Activity stations = start(new Intent(RuntimeEnvironment.getApplication(), HP_QR_MainActivity.class).putExtra("id", "1"));
        // In headPersonFollowsQrCountsToTheScansOfACode this row reads "1 / 0"; the new code
        // raises the first number to 2.
        assertEquals("2 / 0", text(row(rows(stations, 2), 1), R.id.tv_count));
    }

    @Test
    public void headPersonFollowsQrCountsToTheScansOfACode() throws Exception {
        signIn("9000000001");
        HeadPersonMainActivity home = start(HeadPersonMainActivity.class, new Intent());
        home.findViewById(R.id.cv_qr_code).performClick();
        Activity sdpos = start(waitForNextActivity(home));
        RecyclerView rv = rows(sdpos, 2);
        assertEquals("Pune City Division", text(row(rv, 0), R.id.tv_name));
        // Division counts add up their stations: the first division's stations show "2 / 2" and "1
        // / 0", giving 3 = 2 + 1 and 2 = 2 + 0.
        assertEquals("3 / 2", text(row(rv, 0), R.id.tv_count));
        assertEquals("1 / 1", text(row(rv, 1), R.id.tv_count));

        row(rv, 0).findViewById(R.id.cv_gps_qr).performClick();
        Activity stations = start(waitForNextActivity(sdpos));
        rv = rows(stations, 2);
        assertEquals("Shivajinagar Police Station", text(row(rv, 0), R.id.tv_name));
        assertEquals("2 / 2", text(row(rv, 0), R.id.tv_count));
        assertEquals("1 / 0", text(row(rv, 1), R.id.tv_count));

        row(rv, 0).findViewById(R.id.cv_gps_qr).performClick();
        Activity list = start(waitForNextActivity(stations));
        rv = rows(list, 2);
        View scanned = row(rv, 0);
        assertEquals("Station Name: Shivajinagar Police Station", text(scanned, R.id.tv_qr_value));
        assertEquals("Status: Scanned", text(scanned, R.id.tv_qr_status));
        // The status colour depends on scanning: green for a scanned code, google_red for the row
        // not yet scanned.
        assertEquals(list.getColor(R.color.green500), ((TextView) scanned.findViewById(R.id.tv_qr_status)).getCurrentTextColor());
        assertEquals(list.getColor(R.color.google_red), ((TextView) row(rv, 1).findViewById(R.id.tv_qr_status)).getCurrentTextColor());
        // search by address
        ((SearchView) list.findViewById(R.id.searchView)).setQuery("main gate", false);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_qr)).getAdapter().getItemCount() == 1);
        View found = row(list.findViewById(R.id.rv_qr), 0);
        assertEquals("Address: Main gate, FC Road", text(found, R.id.tv_address));

        found.findViewById(R.id.cv_qr_list).performClick();
        Intent next = waitForNextActivity(list);
        // The tapped row passes its code's id on to the scan list.
        assertEquals("1", next.getStringExtra("id"));
        rv = rows(start(next), 2);
        assertEquals("Meena Kale", text(row(rv, 0), R.id.tv_incident_name));
        assertEquals("2026-12-15", text(row(rv, 0), R.id.tv_date));
        // Scan times are shown on a 12-hour clock with AM/PM.
        assertEquals("11:40 PM", text(row(rv, 0), R.id.tv_time));
        assertEquals("FC Road, Shivajinagar, Pune", text(row(rv, 0), R.id.tv_address));
    }

    @Test
    public void patrollingCardListsEveryCodeAndEmptyListsSayNoData() throws Exception {
        signIn("9000000001");
        Activity sdpos = start(HP_SDPO_QR_Activity.class, new Intent());
        rows(sdpos, 2);
        sdpos.findViewById(R.id.cv_qr_code_petrolling).performClick();
        Intent all = waitForNextActivity(sdpos);
        // The patrolling card sends no "id" extra, and the list then shows the codes of every
        // station, four in all.
        assertNull(all.getStringExtra("id"));
        RecyclerView rv = rows(start(all), 4);
        assertEquals("Station Name: Baramati Police Station", text(row(rv, 3), R.id.tv_qr_value));

        // Division id "9" has no stations, so the screen shows its no-data text.
        Activity noStations = start(new Intent(RuntimeEnvironment.getApplication(), HP_QR_MainActivity.class).putExtra("id", "9"));
        waitFor(() -> visible(noStations, R.id.tv_no));
        // Deleting station 2's codes straight from the db rows leaves that station's list empty.
        db.rows("qr_codes").removeIf(qr -> qr.optString("police_station_id").equals("2"));
        Activity noCodes = start(new Intent(RuntimeEnvironment.getApplication(), QRListActivity.class).putExtra("id", "2"));
        waitFor(() -> visible(noCodes, R.id.tv_no));
        assertFalse(visible(noCodes, R.id.rv_qr));
    }

    @Test
    public void liveOnMapCardShowsEveryQrPointTheUserMaySee() throws Exception {
        signIn("9000000001");
        Activity sdpos = start(HP_SDPO_QR_Activity.class, new Intent());
        sdpos.findViewById(R.id.cv_qr_code_live_on_map).performClick();
        AppCompatActivity map = start(waitForNextActivity(sdpos));
        List<MarkerOptions> markers = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
        // Markers are added after an asynchronous load, so the list is polled until all four are
        // there.
        waitFor(() -> markers.size() == 4);
        assertEquals("Shivajinagar Police Station: Main gate, FC Road", markers.get(0).getTitle());
        assertEquals(74.5780, markers.get(3).getPosition().longitude, 1e-6);

        // a station head sees his own station's points only, and is told when there are none
        signIn("9000000012");
        // After switching the session to a station head and deleting station 3's codes, the map
        // has nothing to show and says so in a toast.
        db.rows("qr_codes").removeIf(qr -> qr.optString("police_station_id").equals("3"));
        start(QRCodeMapActivity.class, new Intent());
        assertEquals("Data not found", waitForToast());
    }

    @Test
    public void aCodeNotScannedYetSaysSo() {
        // No sign-in is needed here; code id "2" has no scans, so the screen shows the no-data
        // text and a toast.
        Activity details = start(new Intent(RuntimeEnvironment.getApplication(), QRDetailsActivity.class).putExtra("id", "2"));
        assertEquals("This QR code has not been scanned yet", waitForToast());
        assertTrue(visible(details, R.id.tv_no));
    }

    @Test
    public void generatingWithoutAStationKeepsTheForm() throws Exception {
        signIn("9000000001");
        GenerateQRActivity form = start(GenerateQRActivity.class, new Intent());
        // Waiting for more than one state entry ensures the form has loaded before generate is
        // tapped with nothing chosen.
        waitFor(() -> ((Spinner) form.findViewById(R.id.sp_state)).getCount() > 1);
        form.findViewById(R.id.tv_qr).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must close even though no code is generated, leaving the form
        // usable.
        waitFor(() -> !progress.isShowing());
        assertTrue(visible(form, R.id.ll_main));
        assertFalse(visible(form, R.id.cv_qr));
        assertNull(shadowOf(form).getNextStartedActivity());
        // Four is the seeded number of codes, so no record was added.
        assertEquals(4, db.rows("qr_codes").size());
    }

    /** The code is saved at the device's fix, also where the geocoder finds no address for it. */
    @Test
    @Config(shadows = NoAddress.class)
    public void codeTakesTheDevicesFixWithoutAnAddress() throws Exception {
        signIn("9000000001");
        // The fix set here must become the code's latitude although the geocoder finds no address.
        setLocation(18.6011, 73.7012);
        GenerateQRActivity form = start(GenerateQRActivity.class, new Intent());
        choose(form, R.id.sp_state, "Maharashtra");
        choose(form, R.id.sp_district, "Pune");
        choose(form, R.id.sp_city, "Baramati");
        choose(form, R.id.sp_police_station, "Baramati Police Station");
        ((EditText) form.findViewById(R.id.et_address)).setText("Canal road");
        form.findViewById(R.id.tv_qr).performClick();
        waitForNextActivity(form);
        assertEquals("18.6011", db.find("qr_codes", "address", "Canal road").getString("latitude"));
    }

    /** Waits for the spinner to offer the label, then picks it as a user would. */
    private static void choose(Activity activity, int id, String label) {
        Spinner spinner = activity.findViewById(id);
        // A one-element array lets the lambda record the index; if several items match, the last
        // one wins.
        int[] at = {-1};
        // settle first lets pending loads finish before the polling starts.
        settle();
        waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (label.equals(spinner.getItemAtPosition(i))) at[0] = i;
            }
            return at[0] >= 0;
        });
        // Passing false selects without animation; idling the main looper then runs the posted
        // selection work, which can load the next spinner's options.
        spinner.setSelection(at[0], false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen's list to hold this many rows. */
    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView rv = activity.findViewById(R.id.rv_qr);
        // Polls for an exact count, so a list that loads more rows than expected also keeps
        // waiting.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** The list's row at this position, as its adapter shows it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int position) {
        // Binding a fresh holder gives any position's row without layout, even ones off screen;
        // the view returned is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream after the whole body has been read.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String decode(byte[] png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        // Copies the decoded image into one ARGB int per pixel, row by row, as RGBLuminanceSource
        // expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // QRCodeReader throws NotFoundException when no code can be found in the image.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
