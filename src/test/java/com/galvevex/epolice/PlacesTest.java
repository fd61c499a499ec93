/*
 * Drives the near-by places chooser, the places map and the single-branch map under Robolectric.
 * The tests read the markers the screens add to their GoogleMap and the intents their clicks
 * start. A device location is set before the screens start so distances and markers can be
 * computed. Navigation is checked by making the package manager resolve a Google Maps navigation
 * intent before tapping a marker's info window. AppController.locationType is static, shared
 * state; the tests check both when it is set and when it is cleared.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.NearByPlacesActivity;
import com.galvevex.epolice.activity.citizen.BranchesLocationActivity;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.activity.citizen.PlacesListActivity;
import com.galvevex.epolice.controller.AppController;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Near-by places and branches on the map: J34 (places of a type), J35 (one branch). */
public class PlacesTest extends AppTestCase {

    private static GoogleMap map(AppCompatActivity activity) {
        // The map is reached through the fragment with id google_map, so both map screens must
        // host it under that id.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMap();
    }

    private static List<MarkerOptions> markers(AppCompatActivity activity) {
        return map(activity).getMarkers();
    }

    /** Opens the chooser from the citizen home's card. */
    private static PlacesListActivity placesList() {
        // The location is set before the home screen starts, so the chooser and the maps it leads
        // to already have a fix.
        setLocation(18.52, 73.85);
        MainActivity home = start(MainActivity.class, new Intent());
        home.findViewById(R.id.cv_near_by).performClick();
        // Starts whatever the near-by card started, without checking its class; the cast to
        // PlacesListActivity fails if it is another screen.
        return start(waitForNextActivity(home));
    }

    /** Waits for the branch rows, then returns the name view of the row at pos. */
    private static TextView branch(Activity list, int rows, int pos) {
        RecyclerView rv = list.findViewById(R.id.rv_branches);
        waitFor(() -> {
            // Each poll idles the main looper 20 ms so fetched branches are bound and laid out
            // before the row count and position are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getLayoutManager().findViewByPosition(pos) != null;
        });
        // Returns the name view, not the row, because the click that opens the map is tested on
        // that view.
        return rv.getLayoutManager().findViewByPosition(pos).findViewById(R.id.tv_branch_name);
    }

    /** Lets the Google Maps app answer navigation to this point, taps the info window and returns what started. */
    private static Intent navigate(AppCompatActivity activity, String point) {
        // The package is set on the intent so only the Maps app matches. Without the resolve info
        // below, nothing would answer it and no activity would be recorded as started.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + point)).setPackage("com.google.android.apps.maps");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.android.apps.maps";
        info.activityInfo.name = "MapsActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(navigation, info);
        // Only the info window of the first marker is tapped; callers pass the point that marker
        // is expected to navigate to.
        map(activity).clickInfoWindow(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void chosenTypeShowsItsPlacesWithinTheRadiusNearestFirst() {
        PlacesListActivity list = placesList();
        ListView types = list.findViewById(R.id.lv_places);
        // Place types are fixed list items, with "atm" first and "local government office"
        // seventh.
        assertEquals("atm", types.getAdapter().getItem(0));
        assertEquals("local government office", types.getAdapter().getItem(6));
        // A null view is passed because only the position decides the chosen type.
        types.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("atm", next.getStringExtra("type"));

        NearByPlacesActivity map = start(NearByPlacesActivity.class, next);
        // Two markers are expected for two ATMs within range. Titles are then checked in list
        // order, the nearer one first.
        waitFor(() -> markers(map).size() == 2);
        assertEquals("SBI ATM, FC Road", markers(map).get(0).getTitle());
        assertEquals("HDFC ATM, Deccan", markers(map).get(1).getTitle());
        // Coordinates are compared with a tolerance of 1e-9, which needs the exact stored values.
        assertEquals(18.5167, markers(map).get(1).getPosition().latitude, 1e-9);
        assertEquals(73.8410, markers(map).get(1).getPosition().longitude, 1e-9);
        // The place marker carries a custom icon.
        assertNotNull(markers(map).get(0).getIcon());
    }

    /** A places search whose download fails (here the service errs) draws no place. */
    @Test
    public void aFailedSearchDrawsNoPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the tasks run where started, so their failures surface here
        // A null row among the places is what makes the service fail for this search.
        db.rows("places").add(null);
        setLocation(18.52, 73.85);
        NearByPlacesActivity map = start(NearByPlacesActivity.class, new Intent().putExtra("type", "atm"));
        // No wait is needed, because the search already ran and failed during start.
        assertEquals(0, markers(map).size());
    }

    @Test
    public void branchRowShowsTheBranchOnTheMapAndNavigatesThenPlacesOpenAgain() {
        PlacesListActivity list = placesList();
        // Four branches are listed, and Kothrud is the second.
        TextView kothrud = branch(list, 4, 1);
        assertEquals("Kothrud Ward Office", kothrud.getText().toString());
        kothrud.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Clicking a branch puts the map into branch mode through this static field, rather than
        // through an extra on the intent.
        assertEquals("braches", AppController.locationType);

        NearByPlacesActivity map = start(NearByPlacesActivity.class, next);
        waitFor(() -> markers(map).size() == 2);
        assertEquals("Kothrud Ward Office", markers(map).get(1).getTitle());
        assertEquals(18.5074, markers(map).get(1).getPosition().latitude, 1e-9);
        Intent navigation = navigate(map, "18.5074,73.8077");
        // The navigation intent targets the branch's latitude and longitude, comma-joined without
        // spaces.
        assertEquals(Uri.parse("google.navigation:q=18.5074,73.8077"), navigation.getData());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());

        // The branch visit leaves no branch mode behind: the next map shows places of its type.
        NearByPlacesActivity hospitals = start(NearByPlacesActivity.class, new Intent().putExtra("type", "hospital"));
        waitFor(() -> markers(hospitals).size() == 2);
        assertEquals("Sassoon General Hospital", markers(hospitals).get(0).getTitle());
    }

    @Test
    public void branchesAreSearchedByNameAndOneWithoutCoordinatesAsksToTryAgain() throws Exception {
        // An empty latitude for branch 3 is the branch without coordinates that the map later
        // refuses.
        db.find("branches", "id", "3").put("latitude", "");
        PlacesListActivity list = placesList();
        // Waiting for all four rows first makes the searches below filter a loaded list.
        branch(list, 4, 0);
        ((SearchView) list.findViewById(R.id.searchView)).setQuery("ward", false);
        // "ward" leaves two branches, with Kothrud second.
        assertEquals("Kothrud Ward Office", branch(list, 2, 1).getText().toString());
        ((SearchView) list.findViewById(R.id.searchView)).setQuery("parvati", false);
        TextView parvati = branch(list, 1, 0);
        assertEquals("Parvati Water Works", parvati.getText().toString());
        parvati.performClick();

        NearByPlacesActivity map = start(NearByPlacesActivity.class, shadowOf(list).getNextStartedActivity());
        // The message is lower-case here, unlike the one on the single-branch screen.
        assertEquals("please try again", waitForToast());
        assertEquals(0, markers(map).size());
        // The refused branch also clears branch mode, so a later map would show places of a type
        // again.
        assertEquals("", AppController.locationType);
    }

    @Test
    public void noBranchShowsNoData() {
        db.rows("branches").clear();
        PlacesListActivity list = placesList();
        waitFor(() -> visible(list, R.id.tv_no));
        // With no branches the list gets no adapter at all, only the no-data text.
        assertNull(((RecyclerView) list.findViewById(R.id.rv_branches)).getAdapter());
    }

    @Test
    public void branchesLocationShowsOneBranchAndNavigatesOrAsksToTryAgain() {
        Intent branch = new Intent().putExtra("latitude", "18.5196").putExtra("longitude", "73.8553").putExtra("branch_name", "Haveli Tahsil Office");
        // The first start has no location set in this test, yet it still draws two markers.
        BranchesLocationActivity noFix = start(BranchesLocationActivity.class, branch);
        waitFor(() -> markers(noFix).size() == 2);
        setLocation(18.52, 73.85);
        BranchesLocationActivity map = start(BranchesLocationActivity.class, branch);
        waitFor(() -> markers(map).size() == 2);
        // The branch marker is the first one on this screen, so its info window is the one
        // navigate taps.
        assertEquals("Haveli Tahsil Office", markers(map).get(0).getTitle());
        assertEquals(73.8553, markers(map).get(0).getPosition().longitude, 1e-9);
        assertEquals(Uri.parse("google.navigation:q=18.5196,73.8553"), navigate(map, "18.5196,73.8553").getData());

        ShadowToast.reset();
        // Empty coordinate extras cannot place the branch, and the screen asks to try again.
        start(BranchesLocationActivity.class, new Intent().putExtra("latitude", "").putExtra("longitude", "").putExtra("branch_name", ""));
        assertEquals("Please try again", waitForToast());
    }
}
