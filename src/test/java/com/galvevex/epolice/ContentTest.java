/*
 * Covers the citizen's two reading sections: the constitution parts with their articles, and the
 * corporators' roles with their responsibilities, each reached from home cards, the home drawer or
 * a direct start. A citizen session is created before each test, and lists are checked through
 * rows, which waits for an exact adapter count and then lays the RecyclerView out by hand so its
 * child views can be read by index. Some tests empty db tables or ask for unknown ids to get the
 * "try Again" and "No details found" toasts. Others set up and destroy an activity while holding
 * db's monitor, then settle, to check that a late answer reaching a destroyed screen raises
 * nothing.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.citizen.CitizenSamvidhanActivity;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.activity.citizen.ProfessionActivity;
import com.galvevex.epolice.activity.citizen.ProfessionDetailsActivity;
import com.galvevex.epolice.activity.citizen.SavidhanDetailsActivity;
import com.galvevex.epolice.model.LoginModel;
import com.google.android.material.navigation.NavigationView;
import com.galvevex.epolice.session.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J32 the citizen reads the constitution, J33 the corporators' roles and responsibilities. */
public class ContentTest extends AppTestCase {

    @Before
    public void citizenSession() {
        // The session gets every field the citizen screens may read, including an empty checked
        // flag, before it is stored.
        LoginModel model = new LoginModel();
        model.setId("1");
        model.setName("Kavita Shinde");
        model.setEmail("kavita@mail.in");
        model.setMobile("9000000004");
        model.setIs_checked("");
        model.setUserType("Citizen");
        new LoginSession(RuntimeEnvironment.getApplication()).createUserSession(model);
    }

    @Test
    public void citizenSearchesThePartsAndReadsTheArticlesOfOne() {
        MainActivity home = start(MainActivity.class, new Intent());
        home.findViewById(R.id.cv_samvidhan).performClick();
        // The card starts a new activity; its intent is taken and started here so the list screen
        // can be inspected.
        CitizenSamvidhanActivity list = start(waitForNextActivity(home));
        // The unfiltered list has 3 parts; the first shows 3 in its count field.
        RecyclerView rv = rows(list, R.id.rv_savidhan, 3);
        assertEquals("PART I: THE UNION AND ITS TERRITORY", text(rv.getChildAt(0), R.id.tv_savidhan_part));
        assertEquals("3", text(rv.getChildAt(0), R.id.tv_savidhan_count));
        ((SearchView) list.findViewById(R.id.searchView)).setQuery("citizen", false);
        // The query narrows the list to 1 row; rv is the same view, so after the relayout its
        // child 0 is the filtered row.
        rows(list, R.id.rv_savidhan, 1);
        assertEquals("2", text(rv.getChildAt(0), R.id.tv_savidhan_count));
        // The click goes to the row's card view, which carries the click listener, not to the row
        // root.
        rv.getChildAt(0).findViewById(R.id.cv_samvidhan).performClick();

        SavidhanDetailsActivity details = start(waitForNextActivity(list));
        assertEquals("PART II: CITIZENSHIP", text(details, R.id.btn_art_no));
        // The part's details show 2 articles, the first with its heading and the second with its
        // description.
        RecyclerView articles = rows(details, R.id.rv_samvidhan_details, 2);
        assertEquals("5. Citizenship at the commencement of the Constitution.", text(articles.getChildAt(0), R.id.tv_savidhan_text));
        assertEquals("Parliament may make any law on the acquisition and termination of citizenship and all other matters of citizenship.",
                text(articles.getChildAt(1), R.id.tv_savidhan_desc));
    }

    @Test
    public void theHomesConstitutionPagesListThePartsAndOpenAnArticle() {
        MainActivity home = start(MainActivity.class, new Intent());
        // The drawer item puts the constitution list into the home's own frame, so rows reads
        // rv_savidhan from the home itself.
        show(home, R.id.nav_samvidhan);
        RecyclerView rv = rows(home, R.id.rv_savidhan, 3);
        rv.getChildAt(2).findViewById(R.id.cv_samvidhan).performClick();
        Intent next = waitForNextActivity(home);
        // Clicking the third part passes its id and title as savidhan_id and art_title extras.
        assertEquals("3", next.getStringExtra("savidhan_id"));
        assertEquals("PART III: FUNDAMENTAL RIGHTS", next.getStringExtra("art_title"));

        show(home, R.id.nav_savidhan_articles);
        // Its view made again (the fragment kept) lists each article once.
        Fragment articles = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Detaching and attaching the same fragment destroys and rebuilds its view on that
        // instance; commitNow makes both steps finish before the list is read.
        home.getSupportFragmentManager().beginTransaction().detach(articles).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(articles).commitNow();
        ExpandableListView parts = home.findViewById(R.id.exp_list_view);
        // Group 0 has 5 children after the rebuild.
        assertEquals(5, parts.getExpandableListAdapter().getChildrenCount(0));
        parts.expandGroup(0);
        // Expanding only changes the adapter's data, so the list is laid out again before its
        // child views are read; flat position 0 is the group header and 1 its first article.
        layout(parts);
        assertEquals("PART I: THE UNION AND ITS TERRITORY", text(parts.getChildAt(0), android.R.id.text1));
        assertEquals("1. Name and territory of the Union.", text(parts.getChildAt(1), android.R.id.text1));
        // The click goes through the list's own item-click path at flat position 1, which opens
        // that article's details.
        parts.performItemClick(parts.getChildAt(1), 1, 0);
        // The list's articles carry no part id: the server has no articles to give for it.
        SavidhanDetailsActivity details = start(waitForNextActivity(home));
        assertEquals("1. Name and territory of the Union.", text(details, R.id.btn_art_no));
        // With no articles returned, the details screen raises "try Again" and its list has no
        // child views.
        assertEquals("try Again", waitForToast());
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.rv_samvidhan_details)).getChildCount());
    }

    @Test
    public void noPartsMakesTheHomesListSayTryAgain() {
        // Emptying the parts table makes the server's answer an empty list.
        db.rows("constitution_parts").clear();
        MainActivity home = start(MainActivity.class, new Intent());
        show(home, R.id.nav_samvidhan);
        assertEquals("try Again", waitForToast());
        // No parts means no adapter is ever set on the list.
        assertNull(((RecyclerView) home.findViewById(R.id.rv_savidhan)).getAdapter());

        // The citizen leaves before the answer comes (the server held).
        synchronized (db) {
            // Built through its own controller, separate from home, so it can be paused, stopped
            // and destroyed while its request is still held; nothing is asserted afterwards, and
            // the test passes only if the late answer throws nothing.
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            show(left.get(), R.id.nav_samvidhan);
            left.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void citizenSearchesTheRolesAndReadsTheResponsibilitiesOfOne() {
        MainActivity home = start(MainActivity.class, new Intent());
        home.findViewById(R.id.cv_prof).performClick();
        ProfessionActivity list = start(waitForNextActivity(home));
        // Three roles are listed, with Corporator in the second row.
        RecyclerView rv = rows(list, R.id.rv_profession, 3);
        assertEquals("Corporator", text(rv.getChildAt(1), R.id.tv_profession));
        ((SearchView) list.findViewById(R.id.searchView)).setQuery("COMMISS", false);
        rows(list, R.id.rv_profession, 1);
        rv.getChildAt(0).findViewById(R.id.cv_profession).performClick();

        ProfessionDetailsActivity details = start(waitForNextActivity(list));
        // The role's name is filled in only after its details load, so this wait comes before the
        // duties list is read.
        waitFor(() -> text(details, R.id.tv_profession).equals("Municipal Commissioner"));
        RecyclerView duties = rows(details, R.id.rv_profession_details, 2);
        assertEquals("Heads the administration of the Corporation", text(duties.getChildAt(1), R.id.tv_profession_details));
    }

    @Test
    public void rolesAndTheirDetailsSayWhenTheServerHasNone() {
        // Id 99 has no details on the server, so the screen only raises a toast.
        ProfessionDetailsActivity details = start(ProfessionDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfessionDetailsActivity.class).putExtra("id", "99"));
        assertEquals("No details found", waitForToast());
        // The citizen leaves before the role's details come (the server held).
        synchronized (db) {
            Robolectric.buildActivity(ProfessionDetailsActivity.class, new Intent().putExtra("id", "2")).setup().pause().stop().destroy();
        }
        settle();
        // Resetting toasts here keeps the earlier "No details found" from being read as the roles
        // list's answer.
        ShadowToast.reset();
        db.rows("corporate_roles").clear();
        ProfessionActivity list = start(ProfessionActivity.class, new Intent());
        assertEquals("try Again", waitForToast());
        // An empty roles table gives the "try Again" toast and leaves the list without an adapter.
        assertNull(((RecyclerView) list.findViewById(R.id.rv_profession)).getAdapter());
    }

    /** Picks the item in the home's drawer. */
    private static void show(MainActivity home, int item) {
        // The drawer listener is called directly with the menu item, without opening the drawer,
        // and the looper is idled so the fragment swap completes.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list to hold this many rows and lays them out. */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView rv = activity.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        layout(rv);
        return rv;
    }

    private static void layout(View view) {
        // A measure spec of 0 means UNSPECIFIED, so each view takes its own size; the fixed 480 by
        // 4000 bounds then give the RecyclerView room to create child views for all the rows these
        // tests read.
        view.measure(0, 0);
        view.layout(0, 0, 480, 4000);
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
