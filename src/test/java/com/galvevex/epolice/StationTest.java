/*
 * Walks police users through the station screens: sign in with a test account, start a home or
 * list screen, click through to the next screen, and check the rows and labels each one fills from
 * the test database. The two open helpers turn a click into the next started activity. row and
 * rows wait for RecyclerView content, and search and select drive the SearchView and Spinners.
 * Each test is a chain of these calls, and their waits keep the asynchronous loads in order. Later
 * tests cover empty and failing cases: stations without criminals, a refresh before cities load,
 * answers arriving after a screen closes, and accounts with no or an unknown station.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvevex.epolice.activity.police.CriminalDetailsActivity;
import com.galvevex.epolice.activity.police.HP_POLiceStationMainActivity;
import com.galvevex.epolice.activity.police.HP_SDPO_POLICE_ST_Activity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.activity.police.NearByPoliceStationActivity;
import com.galvevex.epolice.activity.police.OverAllPoliceStationMainActivity;
import com.galvevex.epolice.activity.police.PoliceMainActivity;
import com.galvevex.epolice.activity.police.PoliceStationDetailsActivity;
import com.galvevex.epolice.activity.police.PoliceStationListActivity;
import com.galvevex.epolice.activity.police.Police_PolicestationDetailsActivity;
import com.galvevex.epolice.activity.police.STationHeadPoliceStationDetailsActivity;
import com.galvevex.epolice.activity.police.StationHeadMainActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Police stations and their criminals: J11 (station head), J13 (police), J16 (head person), J24 (stations by city). */
public class StationTest extends AppTestCase {

    /** Clicks the view with this id and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, View view) {
        // Under Robolectric the click only records the started intent. waitForNextActivity picks
        // it up from the source screen and start launches it, and the result type is whatever the
        // caller assigns it to.
        view.performClick();
        return start(waitForNextActivity(from));
    }

    private static <T extends Activity> T open(Activity from, int id) {
        // The id is looked up on the source screen, so it must belong to that activity's layout
        // and not to a list row; row clicks use the View overload instead.
        return open(from, from.findViewById(id));
    }

    /** Waits until the list holds this many rows and has laid them out, then returns the row at pos. */
    private static View row(Activity activity, int listId, int rows, int pos) {
        RecyclerView rv = activity.findViewById(listId);
        // Each poll idles the main looper for 20 ms so posted adapter updates and layout passes
        // run. Waiting on the item count alone could return before the row at pos is laid out, and
        // findViewByPosition would then give null.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows(activity, listId) == rows && rv.getLayoutManager().findViewByPosition(pos) != null;
        });
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private static int rows(Activity activity, int listId) {
        RecyclerView rv = activity.findViewById(listId);
        // A list without an adapter yet counts as empty, so callers can poll before the screen has
        // attached one.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void search(Activity activity, String query, int listId, int rows) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, false);
        waitFor(() -> rows(activity, listId) == rows);
    }

    private static void select(Activity activity, int spinnerId, int items, int pos) {
        Spinner spinner = activity.findViewById(spinnerId);
        // The spinner must first hold exactly items entries, so the selection is never made
        // against a list that is still loading. For example, districts only appear after a state
        // is picked.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == items);
        settle();
        // animate is false. The settle calls on both sides separate this choice from the loads
        // started by the previous pick and from those this pick starts, such as loading a
        // district's cities.
        spinner.setSelection(pos, false);
        settle();
    }

    @Test
    public void headPersonGoesFromDivisionsToStationsToCriminals() throws Exception {
        signIn("9000000001");
        HeadPersonMainActivity home = start(HeadPersonMainActivity.class, new Intent());
        HP_SDPO_POLICE_ST_Activity divisions = open(home, R.id.cv_police_station);
        // The divisions list is expected to hold two rows. The first row's count label has the
        // form "Criminal N".
        View pune = row(divisions, R.id.rv_qr, 2, 0);
        assertEquals("Pune City Division", text(pune, R.id.tv_name));
        assertEquals("Criminal 5", text(pune, R.id.tv_count));

        // The click target is the row's inner cv_gps_qr view rather than the row itself, because
        // that inner view carries the tap that opens the station list.
        HP_POLiceStationMainActivity stations = open(divisions, pune.findViewById(R.id.cv_gps_qr));
        View deccan = row(stations, R.id.rv_qr, 2, 1);
        assertEquals("Deccan Police Station", text(deccan, R.id.tv_name));
        assertEquals("Criminal 2", text(deccan, R.id.tv_count));

        PoliceStationDetailsActivity details = open(stations, deccan.findViewById(R.id.cv_gps_qr));
        // The details labels are filled when the station load answers, so the name is waited for
        // before city and state are read directly.
        waitFor(() -> text(details, R.id.tv_cmaera_name).equals("Deccan Police Station"));
        assertEquals("Pune City", text(details, R.id.tv_camera_city));
        assertEquals("Maharashtra", text(details, R.id.tv_camera_state));
        // The criminal list stays unloaded until tv_view is clicked. row then waits for its two
        // entries.
        details.findViewById(R.id.tv_view).performClick();
        View criminal = row(details, R.id.rv_criminal, 2, 0);
        assertEquals("Anil Pawar", text(criminal, R.id.tv_department_title));
        assertEquals("Cheating", text(criminal, R.id.tv_department_desc));
        criminal.findViewById(R.id.ll_camera).performClick();
        // Only the intent is inspected, not a started screen. The test checks that criminal_id and
        // police_station_id are passed as string extras.
        Intent next = waitForNextActivity(details);
        assertEquals(CriminalDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("criminal_id"));
        assertEquals("2", next.getStringExtra("police_station_id"));
    }

    @Test
    public void countsIncludeDivisionsAndStationsWithoutCriminals() throws Exception {
        signIn("9000000001");
        HP_SDPO_POLICE_ST_Activity divisions = start(HP_SDPO_POLICE_ST_Activity.class, new Intent());
        // The second division has no criminals but is still listed, with "Criminal 0". Divisions
        // are therefore listed even without matching records.
        View baramati = row(divisions, R.id.rv_qr, 2, 1);
        assertEquals("Baramati Division", text(baramati, R.id.tv_name));
        assertEquals("Criminal 0", text(baramati, R.id.tv_count));
        HP_POLiceStationMainActivity stations = open(divisions, baramati.findViewById(R.id.cv_gps_qr));
        // The only station under that division also reports a count of 0.
        assertEquals("Criminal 0", text(row(stations, R.id.rv_qr, 1, 0), R.id.tv_count));

        PoliceStationDetailsActivity details = open(stations, row(stations, R.id.rv_qr, 1, 0).findViewById(R.id.cv_gps_qr));
        waitFor(() -> text(details, R.id.tv_cmaera_station_head).equals("Vijay More"));
        details.findViewById(R.id.tv_view).performClick();
        // An empty result is signalled by tv_no becoming visible. The row count is already 0
        // before the load answers, so waiting on it alone could pass too early.
        waitFor(() -> visible(details, R.id.tv_no));
        assertEquals(0, rows(details, R.id.rv_criminal));
    }

    private static List<MarkerOptions> markers(NearByPoliceStationActivity activity) {
        // Collects the MarkerOptions the screen has added to its map fragment. The tests index
        // them in the order the markers were added.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
    }

    @Test
    public void nearByStationsAreMarkedAroundTheCurrentLocation() throws Exception {
        signIn("9000000001");
        // The fix is set before the screen starts because the nearby search centres on it. Three
        // markers then means the user's own marker plus two stations in range.
        setLocation(18.52, 73.85);
        HP_SDPO_POLICE_ST_Activity divisions = start(HP_SDPO_POLICE_ST_Activity.class, new Intent());
        NearByPoliceStationActivity map = open(divisions, R.id.cv_gps_assign);
        waitFor(() -> markers(map).size() == 3);
        assertEquals("you", markers(map).get(0).getTitle());
        // Station titles carry the distance in km to one decimal. Here the nearer station comes
        // directly after the user's marker.
        assertEquals("Deccan Police Station (1.0 km)", markers(map).get(1).getTitle());
        assertEquals("Shivajinagar Police Station (1.2 km)", markers(map).get(2).getTitle());
        assertEquals(18.5308, markers(map).get(2).getPosition().latitude, 1e-9);
        // Tapping a station's info window starts navigation with a google.navigation URI that
        // holds that station's latitude and longitude.
        assertEquals("google.navigation:q=18.5167,73.841", tapInfoWindow(map, 1).getData().toString());

        // Moving the fix away from every station leaves only the user's marker, and the screen
        // shows a toast.
        setLocation(21.15, 79.09);
        NearByPoliceStationActivity far = start(NearByPoliceStationActivity.class, new Intent());
        assertEquals("No police station near you", waitForToast());
        assertEquals(1, markers(far).size());
    }

    @Test
    public void allStationsListShowsAddressesAndSearchesByName() throws Exception {
        signIn("9000000001");
        // The id extra 1 selects the division. This screen's cv_gps_task button opens the list of
        // all stations with addresses and counts.
        HP_POLiceStationMainActivity stations = start(HP_POLiceStationMainActivity.class, new Intent().putExtra("id", "1"));
        OverAllPoliceStationMainActivity all = open(stations, R.id.cv_gps_task);
        View shivajinagar = row(all, R.id.rv_qr, 3, 0);
        assertEquals("Shivajinagar Police Station", text(shivajinagar, R.id.tv_police_st_name));
        assertEquals("FC Road, Shivajinagar", text(shivajinagar, R.id.tv_police_st_add));
        // This list formats counts as "Criminal: N", unlike the "Criminal N" on the division
        // screens.
        assertEquals("Criminal: 3", text(shivajinagar, R.id.tv_police_st_criminal_count));
        // The lower-case query matches a capitalised station name, so matching ignores case and
        // leaves exactly one row.
        search(all, "bara", R.id.rv_qr, 1);
        View baramati = row(all, R.id.rv_qr, 1, 0);
        assertEquals("Baramati Police Station", text(baramati, R.id.tv_police_st_name));
        PoliceStationDetailsActivity details = open(all, baramati.findViewById(R.id.cv));
        waitFor(() -> text(details, R.id.tv_address).equals("Bhigwan Road, Baramati"));

        // Back on the division's station list, its own search box filters that list in the same
        // way.
        search(stations, "shiv", R.id.rv_qr, 1);
        assertEquals("Shivajinagar Police Station", text(row(stations, R.id.rv_qr, 1, 0), R.id.tv_name));
    }

    @Test
    public void stationsOfACityChosenByStateDistrictAndCity() throws Exception {
        signIn("9000000001");
        HeadPersonMainActivity home = start(HeadPersonMainActivity.class, new Intent());
        PoliceStationListActivity list = open(home, R.id.cv_police_station_list);
        // select waits for three entries in each spinner before picking. Each pick fills the next
        // spinner, so the order state, district, city must be kept or the wait would not be met.
        select(list, R.id.sp_state, 3, 2);
        select(list, R.id.sp_district, 3, 1);
        select(list, R.id.sp_city, 3, 1);
        assertEquals("Shivajinagar Police Station", text(row(list, R.id.rv_camera_eye, 2, 0), R.id.tv_police_st_name));
        // a city without stations shows the label alone, and a search finds nothing old
        select(list, R.id.sp_city, 3, 0);
        assertTrue(visible(list, R.id.tv_no));
        assertEquals(0, rows(list, R.id.rv_camera_eye));
        // The search runs while the list is empty and must stay at 0 rows. No station from the
        // previously shown city may reappear through the filter.
        search(list, "deccan", R.id.rv_camera_eye, 0);
        // Going back to the city that has stations hides the empty label again.
        select(list, R.id.sp_city, 3, 1);
        assertFalse(visible(list, R.id.tv_no));
        ((SearchView) list.findViewById(R.id.searchView)).setQuery("", false);
        search(list, "deccan", R.id.rv_camera_eye, 1);
        // On this screen, tapping the station name text itself opens the details screen.
        PoliceStationDetailsActivity details = open(list, row(list, R.id.rv_camera_eye, 1, 0).findViewById(R.id.tv_police_st_name));
        waitFor(() -> text(details, R.id.tv_cmaera_name).equals("Deccan Police Station"));
    }

    /** Pulling to refresh before any city has loaded does nothing. */
    @Test
    public void refreshBeforeTheCitiesLoadedDoesNothing() throws Exception {
        // There is no sign-in and no extras. The screen goes straight through setup, so the
        // refresh fires before any city data exists.
        PoliceStationListActivity list = Robolectric.buildActivity(PoliceStationListActivity.class).setup().get();
        // SwipeRefreshLayout has no public getter for its listener. Reflection on the private
        // mListener field is used to call onRefresh directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.pullToRefresh))).onRefresh();
        settle();
        assertEquals(0, rows(list, R.id.rv_camera_eye));
    }

    /** Station details that arrive after their screen has closed are dropped. */
    @Test
    public void detailsArrivingAfterTheScreenClosedAreDropped() throws Exception {
        signIn("9000000002");
        synchronized (db) { // the backend answers once both screens are closed
            // Each screen is created and taken through pause, stop and destroy while the lock is
            // held. Any load it starts can complete only after the screen is gone.
            Robolectric.buildActivity(PoliceStationDetailsActivity.class, new Intent().putExtra("id", "1")).setup().pause().stop().destroy();
            Robolectric.buildActivity(STationHeadPoliceStationDetailsActivity.class).setup().pause().stop().destroy();
        }
        // settle lets the queued answers reach the destroyed screens. The test has no assertion
        // and fails only if handling them throws.
        settle();
    }

    @Test
    public void stationHeadViewsHisStationAndACriminalRecord() throws Exception {
        signIn("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, new Intent());
        STationHeadPoliceStationDetailsActivity details = open(home, R.id.cv_station_details);
        // tv_view is shown once the station has loaded, and it stays hidden when no station is
        // found. That makes it the signal for reading the labels.
        waitFor(() -> visible(details, R.id.tv_view));
        assertEquals("Shivajinagar Police Station", text(details, R.id.tv_cmaera_name));
        assertEquals("Ravi Patil", text(details, R.id.tv_cmaera_station_head));
        details.findViewById(R.id.tv_view).performClick();
        // The station head's own station lists three criminals. The first row's ll_camera view
        // opens that criminal's record.
        View raju = row(details, R.id.rv_criminal, 3, 0);
        CriminalDetailsActivity criminal = open(details, raju.findViewById(R.id.ll_camera));
        waitFor(() -> text(criminal, R.id.tv_cmaera_name).equals("Raju Shinde"));
        assertEquals("Shivajinagar Police Station", text(criminal, R.id.tv_p_st_name));
        assertEquals("Chain snatching", text(criminal, R.id.tv_crime_name));
        assertEquals("2026-10-04", text(criminal, R.id.tv_crime_date));
        assertEquals("IPC 356, 379", text(criminal, R.id.tv_section));
    }

    @Test
    public void policeOfficerViewsHisStationsCriminals() throws Exception {
        signIn("9000000003");
        PoliceMainActivity home = start(PoliceMainActivity.class, new Intent());
        Police_PolicestationDetailsActivity details = open(home, R.id.cv_station_details);
        // On the police officer's screen the loaded signal is ll_main instead of tv_view.
        waitFor(() -> visible(details, R.id.ll_main));
        assertEquals("Shivajinagar Police Station", text(details, R.id.tv_cmaera_name));
        assertEquals("shivajinagar@police.in", text(details, R.id.tv_cmaera_email));
        details.findViewById(R.id.tv_view).performClick();
        // Position 2 is the last of three rows, so row must have laid out the list past its first
        // entry.
        assertEquals("Vikas Gaikwad", text(row(details, R.id.rv_criminal, 3, 2), R.id.tv_department_title));
    }

    @Test
    public void stationWithoutCriminalsShowsNoRecords() throws Exception {
        // This account heads a station with no criminals. On this screen the empty label is
        // tv_no_crim, not tv_no.
        signIn("9000000012");
        STationHeadPoliceStationDetailsActivity details = start(STationHeadPoliceStationDetailsActivity.class, new Intent());
        waitFor(() -> visible(details, R.id.tv_view));
        assertEquals("Baramati Police Station", text(details, R.id.tv_cmaera_name));
        details.findViewById(R.id.tv_view).performClick();
        waitFor(() -> visible(details, R.id.tv_no_crim));
        assertEquals(0, rows(details, R.id.rv_criminal));
    }

    @Test
    public void userWithoutStationGetsNoDetails() throws Exception {
        // Blanking the officer's police_station_id in the test database makes the station lookup
        // come up empty before the screen starts.
        db.find("police", "id", "3").put("police_station_id", "");
        signIn("9000000003");
        Police_PolicestationDetailsActivity police = start(Police_PolicestationDetailsActivity.class, new Intent());
        assertEquals("Police station not found", waitForToast());
        // The failure shows tv_no and keeps both the details block and the view button hidden.
        assertTrue(visible(police, R.id.tv_no));
        assertFalse(visible(police, R.id.ll_main));
        assertFalse(visible(police, R.id.tv_view));

        // Pointing the station head at an id with no matching station gives the same empty state
        // on the station head's screen.
        db.find("police", "id", "2").put("police_station_id", "9");
        signIn("9000000002");
        STationHeadPoliceStationDetailsActivity head = start(STationHeadPoliceStationDetailsActivity.class, new Intent());
        waitFor(() -> visible(head, R.id.tv_no));
        assertFalse(visible(head, R.id.tv_view));
    }
}
