/*
 * Drives the citizen's My Complaints screens under Robolectric against the rows held in db, with a
 * citizen session created before each test. The helpers build on each other: myComplaints opens
 * the list from the home card, page selects a tab and waits until its pager fragment shows either
 * rows or the no-data text, and row waits for an exact row count before scrolling to one row and
 * returning its view. Tests click rows, buttons and dialogs, compare the shown text with expected
 * values, and read db rows back to confirm what was stored. Rows edited in db before a screen
 * starts decide the status, dates and media that screen shows.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.ViedoActivity;
import com.galvevex.epolice.activity.citizen.CitizenComplaintDetailsActivity;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.backend.Db;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The citizen's complaints in tabs with feedback (J37) and one complaint's details: status, countdown, photo, video (J36). */
public class ComplaintTest extends AppTestCase {

    @Before
    public void signInCitizen() {
        // Every test starts as citizen 1; the test that needs an empty account calls citizen again
        // with another id to replace this session.
        citizen("1");
    }

    /** A citizen session, as the citizen OTP screen makes it. */
    private static void citizen(String id) {
        // The model carries only id, name and user type; nothing else is set on it before the
        // session is created.
        LoginModel model = new LoginModel();
        model.setId(id);
        model.setName("Kavita Shinde");
        model.setUserType("Citizen");
        new LoginSession(RuntimeEnvironment.getApplication()).createUserSession(model);
    }

    /** The citizen home showing My Complaints. */
    private static MainActivity myComplaints() {
        MainActivity home = start(MainActivity.class, new Intent());
        // The card click swaps the home content in place rather than starting a new activity, so
        // the same MainActivity is returned.
        home.findViewById(R.id.cv_my_complaint).performClick();
        // Idling the main looper runs the queued fragment transaction, so the home scroll view is
        // already hidden when the next line checks it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(visible(home, R.id.sv_home));
        return home;
    }

    /** Selects the tab and returns its page's view once its list has answered. */
    private static View page(MainActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // A one-element array carries the page view out of the lambda, because a lambda can only
        // capture locals that are effectively final.
        View[] view = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // FragmentPagerAdapter tags each page "android:switcher:" plus the ViewPager id plus
            // ":" plus the position, so tab 1 is found under the view_tab id followed by ":1".
            Fragment page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_tab + ":" + tab);
            view[0] = page == null ? null : page.getView();
            // A page counts as answered once it either shows tv_no (an empty list) or has an
            // adapter set, so this helper returns for empty and filled tabs alike.
            return view[0] != null && (view[0].findViewById(R.id.tv_no).getVisibility() == View.VISIBLE
                    || ((RecyclerView) view[0].findViewById(R.id.rv_complaint)).getAdapter() != null);
        });
        return view[0];
    }

    /** The tab's row at pos, once its list holds this many rows. */
    private static View row(MainActivity home, int tab, int rows, int pos) {
        RecyclerView rv = page(home, tab).findViewById(R.id.rv_complaint);
        waitFor(() -> {
            // The scroll happens only once the adapter holds the expected count, so a list still
            // showing old or partial data is never scrolled; findViewByPosition returns a view
            // only after that row has been laid out.
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows) rv.scrollToPosition(pos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getLayoutManager().findViewByPosition(pos) != null;
        });
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Clearing earlier toasts first means the wait can only return the toast raised by this click.
     */
    private static String toastAfter(View button) {
        ShadowToast.reset();
        button.performClick();
        return waitForToast();
    }

    private static Dialog feedbackDialog(View row) {
        row.findViewById(R.id.btn_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This check proves the latest dialog is the feedback form and not some other dialog left
        // over from an earlier step.
        assertNotNull(dialog.findViewById(R.id.et_feed_title));
        return dialog;
    }

    private static CitizenComplaintDetailsActivity details(String id, String compCode) {
        CitizenComplaintDetailsActivity details = start(CitizenComplaintDetailsActivity.class, new Intent().putExtra("complaint_id", id));
        // The complaint code is the last sign that the details have loaded; callers then read the
        // other fields without waiting again.
        waitFor(() -> text(details, R.id.tv_comp_no).equals(compCode));
        return details;
    }

    @Test
    public void citizenTracksHisComplaintsInTabsAndGivesFeedbackOnTheResolvedOne() throws Exception {
        MainActivity home = myComplaints();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Three tabs in all: Pending at 0, Appointments at 2, and tab 1 checked only for having an
        // icon.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Pending", tabs.getTabAt(0).getText().toString());
        assertEquals("Appointments", tabs.getTabAt(2).getText().toString());
        assertNotNull(tabs.getTabAt(1).getIcon());

        // Tab 0 holds 2 rows; the approved complaint sits at position 0 and the pending one at 1,
        // so both come from the same list.
        View approved = row(home, 0, 2, 0);
        View pending = row(home, 0, 2, 1);
        assertEquals("CMP0002", text(approved, R.id.tv_comp_no));
        assertEquals("Street light not working", text(approved, R.id.tv_comp_title));
        assertEquals("Approved", text(approved, R.id.tv_comp_status));
        assertEquals("Prakash Kulkarni", text(approved, R.id.tv_comp_apr_by));
        assertTrue(shown(approved, R.id.ll_complaint_apr_by));
        assertEquals("Pending", text(pending, R.id.tv_comp_status));
        assertEquals("Ward Offices", text(pending, R.id.tv_comp_dept));
        assertEquals("Shivajinagar Ward Office", text(pending, R.id.tv_comp_branch));
        assertEquals("Prakash Kulkarni", text(pending, R.id.tv_comp_wm));
        // Only the approved row shows the approved-by line; the pending row keeps it hidden.
        assertFalse(shown(pending, R.id.ll_complaint_apr_by));

        // Tab 1 holds the single resolved complaint, the only one on which feedback is accepted.
        View resolved = row(home, 1, 1, 0);
        assertEquals("Drainage overflow near the school", text(resolved, R.id.tv_comp_title));
        Dialog form = feedbackDialog(resolved);
        ((TextView) form.findViewById(R.id.et_feed_title)).setText("Fixed well");
        ((TextView) form.findViewById(R.id.et_feed_desc)).setText("The drain was cleaned the next day.");
        // A valid submit raises the thank-you toast and dismisses the dialog.
        assertEquals("Thank you for your feedback", toastAfter(form.findViewById(R.id.btn_submit)));
        assertFalse(form.isShowing());
        // The stored row is read back to prove the dialog's two fields were saved under
        // feedback_title and feedback_description.
        JSONObject stored = db.find("complaints", "id", "3");
        assertEquals("Fixed well", stored.getString("feedback_title"));
        assertEquals("The drain was cleaned the next day.", stored.getString("feedback_description"));
        // Settling before the row is fetched again lets the list reload, so the reopened dialog
        // reflects the stored feedback.
        settle();
        // Reopening the form on the same row shows it prefilled with the saved title and
        // description.
        Dialog again = feedbackDialog(row(home, 1, 1, 0));
        assertEquals("Fixed well", ((TextView) again.findViewById(R.id.et_feed_title)).getText().toString());
        assertEquals("The drain was cleaned the next day.", ((TextView) again.findViewById(R.id.et_feed_desc)).getText().toString());

        // Tab 2 holds 2 appointments; cancelling the first raises a toast and, after the list
        // reloads, its status reads Cancelled.
        View appointment = row(home, 2, 2, 0);
        assertEquals("Ajay Jagtap", text(appointment, R.id.tv_apt_name));
        assertEquals("Appointment cancelled", toastAfter(appointment.findViewById(R.id.btn_cancel_appointmnet)));
        settle();
        assertEquals("Cancelled", text(row(home, 2, 2, 0), R.id.tv_apt_status));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Calling the drawer listener directly returns to the home content, and clicking the card
        // again must rebuild the tabs with the same first row.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_home));
        assertTrue(visible(home, R.id.sv_home));
        home.findViewById(R.id.cv_my_complaint).performClick();
        assertEquals("CMP0002", text(row(home, 0, 2, 0), R.id.tv_comp_no));
    }

    @Test
    public void feedbackNeedsTextAndAResolvedComplaint() throws Exception {
        MainActivity home = myComplaints();
        Dialog form = feedbackDialog(row(home, 1, 1, 0));
        // Submitting with both fields empty keeps the dialog open and only raises the text
        // warning.
        assertEquals("Please enter a title and a description", toastAfter(form.findViewById(R.id.btn_submit)));
        assertTrue(form.isShowing());

        // The pending row at tab 0, position 1 gets only a description, yet the reply names the
        // complaint's status, and the check after it shows nothing was stored on that row.
        form = feedbackDialog(row(home, 0, 2, 1));
        ((TextView) form.findViewById(R.id.et_feed_desc)).setText("Still waiting");
        assertEquals("Feedback can be given once the complaint is resolved", toastAfter(form.findViewById(R.id.btn_submit)));
        assertFalse(db.find("complaints", "id", "1").has("feedback_description"));
    }

    @Test
    public void tabsWithoutComplaintsOrAppointmentsSayNoData() {
        // Citizen 2 replaces the session made in setup, and all three tabs must then show their
        // no-data text.
        citizen("2");
        MainActivity home = myComplaints();
        for (int tab = 0; tab < 3; tab++) assertTrue(shown(page(home, tab), R.id.tv_no));
    }

    @Test
    public void approvedComplaintCountsDownToTheVisitAndPlaysItsVideo() throws Exception {
        // The visit is set 26 hours ahead, that is 1 day and 2 hours; by the time the screen reads
        // the clock a little of that has passed, so the countdown shows 1d followed by hours 01 or
        // 02.
        Date visit = new Date(System.currentTimeMillis() + Duration.ofHours(26).toMillis());
        // JSONObject.put returns the same object, so the chain writes date, time and video on row
        // 2 before the home starts, and the list and details read these values.
        db.find("complaints", "id", "2").put("date", new SimpleDateFormat("yyyy-MM-dd").format(visit))
                .put("time", new SimpleDateFormat("HH:mm:ss").format(visit)).put("video", "cmp2.mp4");
        MainActivity home = myComplaints();
        row(home, 0, 2, 0).findViewById(R.id.tv_view_details).performClick();
        // The row's details link starts the details screen with the complaint id in the
        // complaint_id extra; the test then starts that intent itself.
        Intent next = waitForNextActivity(home);
        assertEquals("2", next.getStringExtra("complaint_id"));
        CitizenComplaintDetailsActivity details = start(next);
        waitFor(() -> text(details, R.id.tv_comp_no).equals("CMP0002"));

        assertEquals("Street light not working", text(details, R.id.tv_comp_title));
        assertEquals("Approved", text(details, R.id.tv_comp_status));
        assertEquals("Others", text(details, R.id.tv_comp_zone));
        assertEquals("Others", text(details, R.id.tv_comp_area));
        assertEquals("Ward Offices", text(details, R.id.tv_comp_dept));
        assertEquals("Shivajinagar Ward Office", text(details, R.id.tv_comp_branch));
        assertEquals("Prakash Kulkarni", text(details, R.id.tv_comp_corporate));
        assertEquals("Prakash Kulkarni", text(details, R.id.tv_comp_apr_by));
        // The approved date shown is the edited date and time joined by a space, in the same
        // pattern used to write them.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(visit), text(details, R.id.tv_comp_apr_date));
        assertTrue(visible(details, R.id.ll_complaint_apr_date));
        assertFalse(visible(details, R.id.ll_complaint_resolved_by));
        assertFalse(visible(details, R.id.ll_complaint_resolved_date));

        assertTrue(visible(details, R.id.countdownview));
        String left = text(details, R.id.countdownview);
        assertTrue(left, left.matches("1d 0[12]:\\d\\d:\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The countdown text keeps one fixed-width format, so after 3 seconds of idling the new
        // text sorts lower as a string than the first reading.
        assertTrue(text(details, R.id.countdownview).compareTo(left) < 0);

        assertTrue(visible(details, R.id.ll_complaint_img));
        assertTrue(visible(details, R.id.ll_complaint_video));
        details.findViewById(R.id.btn_play_video).performClick();
        Intent video = waitForNextActivity(details);
        assertEquals(ViedoActivity.class.getName(), video.getComponent().getClassName());
        // The video extra is the uploads prefix from Db followed by the file name stored on the
        // row, here cmp2.mp4.
        assertEquals(Db.CITIZEN_UPLOADS + "cmp2.mp4", video.getStringExtra("videoUri"));
        assertEquals("Video Details", start(video).getTitle().toString());
    }

    @Test
    public void pendingAndResolvedComplaintsShowTheirOwnRows() throws Exception {
        CitizenComplaintDetailsActivity pending = details("1", "CMP0001");
        assertEquals("Pending", text(pending, R.id.tv_comp_status));
        assertEquals("Shivajinagar Ward", text(pending, R.id.tv_comp_zone));
        // A pending complaint hides every approval, resolution, countdown and media row listed
        // here.
        for (int id : new int[]{R.id.ll_complaint_apr_by, R.id.ll_complaint_apr_date, R.id.ll_complaint_resolved_by,
                R.id.ll_complaint_resolved_date, R.id.countdownview, R.id.ll_complaint_img, R.id.ll_complaint_video}) {
            assertFalse(visible(pending, id));
        }

        // Row 1 is turned into a resolved complaint with a resolver, a resolve date and time, and
        // an image, and a fresh details screen is started to read it.
        db.find("complaints", "id", "1").put("complaint_status", "Resolved").put("resolve_date", "2026-12-10")
                .put("resolve_time", "12:30:00").put("resolved_by", "1").put("image", "cmp1.jpg");
        CitizenComplaintDetailsActivity resolved = details("1", "CMP0001");
        assertEquals("Resolved", text(resolved, R.id.tv_comp_status));
        assertEquals("Prakash Kulkarni", text(resolved, R.id.tv_comp_resolved_by));
        assertEquals("2026-12-10 12:30:00", text(resolved, R.id.tv_comp_resolved_date));
        // A resolved complaint that was never approved shows a dash for approved-by, and no
        // countdown.
        assertEquals("-", text(resolved, R.id.tv_comp_apr_by));
        assertTrue(visible(resolved, R.id.ll_complaint_resolved_by));
        assertTrue(visible(resolved, R.id.ll_complaint_resolved_date));
        assertTrue(visible(resolved, R.id.ll_complaint_img));
        assertFalse(visible(resolved, R.id.countdownview));

        // Blanking the resolver and the branch, department and corporate ids makes the screen show
        // a dash for the resolver and Others for the other three.
        db.find("complaints", "id", "1").put("resolved_by", "").put("branch_id", "").put("department_id", "").put("corporate_id", "");
        CitizenComplaintDetailsActivity unnamed = details("1", "CMP0001");
        assertEquals("-", text(unnamed, R.id.tv_comp_resolved_by));
        assertEquals("Others", text(unnamed, R.id.tv_comp_branch));
        assertEquals("Others", text(unnamed, R.id.tv_comp_dept));
        assertEquals("Others", text(unnamed, R.id.tv_comp_corporate));
    }
}
