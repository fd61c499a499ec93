/*
 * Robolectric tests that walk the camera screens against the fixture data: a signed-in user taps
 * home cards and list rows, the Intent each tap started is read with waitForNextActivity and
 * launched with start, and assertions check rows, counts, map markers and extras. The private
 * helpers at the end wrap the RecyclerView and the map: waitForRows waits for an exact row count
 * with row 0 bound, row and text read a bound row's TextView, and markers with titles compares
 * markers as sorted title sets. Comparing sets means a marker the screen draws twice does not
 * change the count.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.police.CameraDetailsActivity;
import com.galvevex.epolice.activity.police.CameraEyeActivity;
import com.galvevex.epolice.activity.police.CameraEyeMapActivity;
import com.galvevex.epolice.activity.police.GenerateQRActivity;
import com.galvevex.epolice.activity.police.HP_CameraCountMainActivity;
import com.galvevex.epolice.activity.police.HP_SDPO_CameraCountActivity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.activity.police.STCameraMainActivity;
import com.galvevex.epolice.activity.police.StationHeadMainActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The cameras ("Camera Eye"): counts per SDPO and station, the map of cameras, the camera list and details. */
public class CameraTest extends AppTestCase {

    /** J20: home card -> cameras per SDPO -> per station -> the station's cameras on the map, navigation on tap. */
    @Test
    public void headPersonDrillsDownToTheStationMap() throws Exception {
        // Only this test sets a location, and only its map expects a "you" marker next to the
        // cameras.
        signIn("9000000001");
        setLocation(18.52, 73.85);
        HeadPersonMainActivity home = start(HeadPersonMainActivity.class, new Intent());
        home.findViewById(R.id.cv_camera_eye).performClick();
        // The click only records the started Intent; start launches it, so each step of the
        // drill-down runs as its own activity.
        Activity sdpos = start(waitForNextActivity(home));
        assertTrue(sdpos instanceof HP_SDPO_CameraCountActivity);
        // The wait ends only once the adapter holds exactly 2 rows and row 0 is bound, so a
        // different count keeps waiting instead of passing on partial data.
        RecyclerView rv = waitForRows(sdpos, R.id.rv_qr, 2);
        assertEquals("Pune City Division", text(row(rv, 0), R.id.tv_name));
        // The two division counts, 4 and 1, add up to the 5 rows the camera list shows in
        // stationCamerasListSearchAndDetails.
        assertEquals("4", text(row(rv, 0), R.id.tv_count));
        assertEquals("1", text(row(rv, 1), R.id.tv_count));
        row(rv, 0).findViewById(R.id.cv_gps_qr).performClick();

        Activity stations = start(waitForNextActivity(sdpos));
        assertTrue(stations instanceof HP_CameraCountMainActivity);
        rv = waitForRows(stations, R.id.rv_qr, 2);
        assertEquals("Shivajinagar Police Station", text(row(rv, 0), R.id.tv_name));
        assertEquals("2", text(row(rv, 0), R.id.tv_count));
        row(rv, 0).findViewById(R.id.cv_gps_qr).performClick();

        // The station screen passes the tapped station's id as the string extra "id", which limits
        // the map to that station's cameras.
        Intent next = waitForNextActivity(stations);
        assertEquals("1", next.getStringExtra("id"));
        AppCompatActivity map = start(next);
        // Three distinct titles are expected: the station's two cameras, matching its count of 2,
        // plus the user's position.
        List<MarkerOptions> markers = markers(map, 3);
        assertEquals(set("FC Road Junction, Shivajinagar", "Shivajinagar Bus Stand", "you"), titles(markers));
        MarkerOptions camera = markers.stream().filter(m -> m.getTitle().equals("FC Road Junction, Shivajinagar")).findFirst().get();
        // Camera markers must carry the camera_icon drawable rather than a default pin.
        assertEquals(R.drawable.camera_icon, camera.getIcon().resourceId);
        // The tolerance of 1e-9 means the marker keeps the stored coordinate unrounded.
        assertEquals(18.5314, camera.getPosition().latitude, 1e-9);

        // Index 0 may be either a camera or the "you" marker, so only the shared 18.5 latitude
        // prefix of the navigation URI is checked.
        Intent navigate = tapInfoWindow(map, 0);
        assertEquals("com.google.android.apps.maps", navigate.getPackage());
        assertTrue(navigate.getData().toString().startsWith("google.navigation:q=18.5"));
    }

    /** cv_one: the map of every camera (no station id); cameras without coordinates get no marker. */
    @Test
    public void cameraPointsShowEveryCameraWithCoordinates() throws Exception {
        signIn("9000000001");
        HP_SDPO_CameraCountActivity sdpos = start(HP_SDPO_CameraCountActivity.class, new Intent());
        waitForRows(sdpos, R.id.rv_qr, 2);
        sdpos.findViewById(R.id.cv_one).performClick();
        Intent next = waitForNextActivity(sdpos);
        // A missing "id" extra is what makes the map show every camera instead of one station's.
        assertNull(next.getStringExtra("id"));
        AppCompatActivity map = start(next);
        // Four markers from five cameras: the camera without coordinates gets none, and no "you"
        // marker appears because this test sets no location.
        List<MarkerOptions> markers = markers(map, 4);
        assertEquals(set("FC Road Junction, Shivajinagar", "Shivajinagar Bus Stand", "Deccan Corner, JM Road", "Baramati Bus Stand"), titles(markers));
        // a tap on one camera's info window navigates to that camera, not to the last one drawn
        int deccan = markers.indexOf(markers.stream().filter(m -> m.getTitle().equals("Deccan Corner, JM Road")).findFirst().get());
        assertEquals("google.navigation:q=18.5158,73.8415", tapInfoWindow(map, deccan).getData().toString());
    }

    /** A denied location permission is not asked for again and again. */
    @Test
    public void deniedLocationIsAskedOnce() {
        // With the permission denied, the map's start-up check fails and it asks for
        // ACCESS_FINE_LOCATION.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CameraEyeMapActivity map = start(CameraEyeMapActivity.class, new Intent().putExtra("id", "1"));
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Robolectric does not answer permission requests itself, so the denial is delivered by
        // hand.
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        // assertSame holds only if no new request replaced the first one after the denial.
        assertSame(asked, shadowOf(map).getLastRequestedPermission());
    }

    /**
     * Station id 9 has no cameras, so the map's load ends in the "Data not found" toast.
     */
    @Test
    public void mapOfAStationWithoutCamerasSaysDataNotFound() {
        start(CameraEyeMapActivity.class, new Intent().putExtra("id", "9"));
        assertEquals("Data not found", waitForToast());
    }

    /** J25 (cv_two): the cameras the user may see, search by address, one camera's details. */
    @Test
    public void stationCamerasListSearchAndDetails() throws Exception {
        signIn("9000000001");
        HP_CameraCountMainActivity stations = start(HP_CameraCountMainActivity.class, new Intent().putExtra("id", "1"));
        waitForRows(stations, R.id.rv_qr, 2);
        stations.findViewById(R.id.cv_two).performClick();
        Activity list = start(waitForNextActivity(stations));
        assertTrue(list instanceof CameraEyeActivity);
        // Five rows match the division counts 4 + 1; tv_no, the empty-list message, stays hidden
        // while rows exist.
        RecyclerView rv = waitForRows(list, R.id.rv_camera_eye, 5);
        assertFalse(visible(list, R.id.tv_no));

        ((SearchView) list.findViewById(R.id.searchView)).setQuery("bus stand", false);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The count can change before the RecyclerView binds the new row 1, so binding is awaited
        // separately.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Baramati Bus Stand", text(row(rv, 1), R.id.tv_department_title));
        assertEquals("Baramati Police Station", text(row(rv, 1), R.id.tv_department_desc));
        row(rv, 1).findViewById(R.id.ll_camera).performClick();

        Intent next = waitForNextActivity(list);
        // The extra carries the camera's own id 5, not its position 1 in the filtered list.
        assertEquals("5", next.getStringExtra("id"));
        CameraDetailsActivity details = start(CameraDetailsActivity.class, next);
        // Details load after the screen starts, so the name field is polled before the other
        // fields are read.
        waitFor(() -> text(details, R.id.tv_cmaera_name).equals("Baramati Bus Stand Camera"));
        assertEquals("Baramati Bus Stand", text(details, R.id.tv_address));
        assertEquals("Baramati", text(details, R.id.tv_camera_city));
        assertEquals("Pune", text(details, R.id.tv_camera_district));
        assertEquals("Maharashtra", text(details, R.id.tv_camera_state));
        assertEquals("India", text(details, R.id.tv_camera_country));
    }

    /** A station's officer sees only his station's cameras; no camera at all shows "No data found". */
    @Test
    public void cameraListFollowsTheUsersStation() throws Exception {
        signIn("9000000003");
        CameraEyeActivity list = start(CameraEyeActivity.class, new Intent());
        // Another user's list shows 2 rows, the same count the Shivajinagar station had in the
        // drill-down.
        RecyclerView rv = waitForRows(list, R.id.rv_camera_eye, 2);
        assertEquals("Shivajinagar Police Station", text(row(rv, 0), R.id.tv_department_desc));

        // Clearing the fixture's cameras table before opening a new list means the next load finds
        // no camera, which must show tv_no.
        db.rows("cameras").clear();
        CameraEyeActivity empty = start(CameraEyeActivity.class, new Intent());
        waitFor(() -> visible(empty, R.id.tv_no));
    }

    /**
     * Id 99 matches no camera, and the details screen shows the "Camera not found" message as a
     * toast.
     */
    @Test
    public void detailsOfAnUnknownCameraToastTheMessage() {
        start(CameraDetailsActivity.class, new Intent().putExtra("id", "99"));
        assertEquals("Camera not found", waitForToast());
    }

    /** J12: the station head's home card -> his station's camera count; its card opens the QR form. */
    @Test
    public void stationHeadSeesHisStationsCameraCount() throws Exception {
        signIn("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, new Intent());
        // The card is awaited before clicking, since performClick on a missing view would throw.
        waitFor(() -> home.findViewById(R.id.cv_camera_eye) != null);
        home.findViewById(R.id.cv_camera_eye).performClick();
        Activity count = start(waitForNextActivity(home));
        assertTrue(count instanceof STCameraMainActivity);
        // The label and count come together as "Total Camera 2", matching the station's 2 cameras.
        waitFor(() -> text(count, R.id.tv_count).equals("Total Camera 2"));
        assertEquals("Shivajinagar Police Station", text(count, R.id.tv_name));
        count.findViewById(R.id.cv_gps_qr_go).performClick();
        // Only the started component's class name is compared; the QR form is not launched.
        assertEquals(GenerateQRActivity.class.getName(), waitForNextActivity(count).getComponent().getClassName());
    }

    /**
     * Row 0's view holder is awaited too, because the adapter can report its count before layout
     * binds the row that row() reads.
     */
    private static RecyclerView waitForRows(Activity activity, int id, int count) {
        RecyclerView rv = activity.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    /**
     * Throws if the position is not bound yet, so callers wait for binding first.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The cast requires the id to name a TextView or a subclass.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the map shows this many distinct markers (the screen may draw one twice). */
    private static List<MarkerOptions> markers(AppCompatActivity activity, int distinct) {
        // The list is taken once and read inside the wait, so the wait can only succeed if mapOf
        // returns a list the map keeps adding to.
        List<MarkerOptions> markers = mapOf(activity).getMarkers();
        // Distinct titles are counted, so a marker drawn twice still counts once; the returned
        // list may hold duplicates.
        waitFor(() -> titles(markers).size() == distinct);
        return markers;
    }

    private static Set<String> titles(List<MarkerOptions> markers) {
        // A TreeSet drops repeated titles and sorts them, so comparing with set(...) ignores order
        // and duplicates.
        Set<String> titles = new TreeSet<>();
        for (MarkerOptions m : markers) titles.add(m.getTitle());
        return titles;
    }

    /**
     * Builds the expected values as a TreeSet too, so assertEquals compares like with like.
     */
    private static Set<String> set(String... values) {
        return new TreeSet<>(java.util.Arrays.asList(values));
    }
}
