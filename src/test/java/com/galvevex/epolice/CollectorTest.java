/*
 * Robolectric tests that drive the collector's screens end to end against the test store `db` from
 * the base test case: OTP sign-in, the home page's cards and drawer, profile editing, complaint
 * totals and lists, and appointment confirmation. The helpers seed rows straight into the store
 * and write a login session. Each test then starts activities, clicks views, idles the main
 * looper, and checks toasts, view texts and the stored rows. The static `AppController.isChecked`
 * and the default locale are shared across tests, so they are reset after each one.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.citizen.*;
import com.galvevex.epolice.activity.collector.*;
import com.galvevex.epolice.activity.police.PoliceLoginActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The collector (a branch's corporate official): sign-in, home, profile, complaints and appointments (J38..J44). */
@Config(qualifiers = "h2000dp")
public class CollectorTest extends AppTestCase {

    /**
     * Runs after every test. `isChecked` is static and is set both by tests and by the screens, so
     * a "Yes" or "No" left behind would decide whether a later test sees the accept button.
     * Restoring the US locale keeps date and time formatting in the next test independent of the
     * language this one picked.
     */
    @After
    public void resetStatics() {
        AppController.isChecked = "";
        Locale.setDefault(Locale.US);
    }

    /**
     * Builds a new session object on each call. signIn writes through one instance and the tests
     * read through another, so the session data lives in the session's backing storage, not in
     * this object.
     */
    private static LoginSession session() {
        return new LoginSession(RuntimeEnvironment.getApplication());
    }

    /** Signs an official (user type " ") or a citizen in, as the OTP screens do. */
    private void signIn(String table, String id) throws Exception {
        // Fills the model the same way the OTP screens do before they create the session. The name
        // is read from the store, so the id must exist in the given table's seed data.
        LoginModel model = new LoginModel();
        model.setId(id);
        model.setName(db.find(table, "id", id).getString("name"));
        // Officials get a user type of a single space and citizens get "Citizen". The sign-in test
        // expects exactly " " under "Usertype".
        model.setUserType(table.equals("officials") ? " " : "Citizen");
        session().createUserSession(model);
    }

    /** A complaint about the water works (branch 3), stored as Login/SaveComplaint stores it, in this status. */
    private void waterComplaint(String status) throws Exception {
        // The row has no comp_code yet, because the code depends on the id the store assigns when
        // the row is inserted.
        JSONObject row = new JSONObject().put("citizen_id", "1").put("title", "Low water pressure").put("description", "Evenings")
                .put("branch_id", "3").put("department_id", "2").put("corporate_id", "5").put("is_checked", "")
                .put("complaint_status", status);
        // insert returns the stored row, so the code is added to the live record. An assigned id
        // of 1 would format as "CMP0001", with zero padding to four digits.
        db.insert("complaints", row).put("comp_code", String.format("CMP%04d", row.getInt("id")));
    }

    /** A citizen's request to the official, as Login/getChairPersonAppointment stores it. */
    private JSONObject appointment(String official, String purpose) throws Exception {
        // The date uses the unpadded year-month-day form that the appointment screens show and
        // compare against, for example "2030-1-5".
        JSONObject row = new JSONObject().put("citizen_id", "1").put("corporate_id", official).put("date", "2030-1-5")
                .put("time", "10:00 AM").put("purpose", purpose).put("status", "Pending");
        // `modified` is copied from `created`, which the insert fills in. The stored row itself is
        // returned, so a test can keep it and later see its status change when the official acts
        // on it.
        return db.insert("appointments", row).put("modified", row.getString("created"));
    }

    /**
     * Clears earlier toasts first, so waitForToast returns the toast caused by this click and not
     * one left over from an earlier step.
     */
    private static String clickForToast(View view) {
        ShadowToast.reset();
        view.performClick();
        return waitForToast();
    }

    /**
     * Casts whatever view has this id to TextView. Buttons work too, since Button extends
     * TextView, which is how the totals and the confirm button's label are read.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Accepts either an Activity or a Dialog, because the two share no findViewById type. Any
     * other object is cast to Dialog and throws ClassCastException.
     */
    private static void setText(Object in, int id, String text) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        ((TextView) view).setText(text);
    }

    /**
     * Checks only the view's own visibility flag, so a button set to GONE inside a visible row
     * returns false.
     */
    private static boolean shows(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Fires the menu item's action directly instead of opening the drawer. Idling the main looper
     * afterwards lets the fragment transaction and any posted work run before the caller asserts.
     */
    private static void drawer(CollectorMainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks, waits for the activity the click started, checks its class, then starts that intent.
     * The result is cast to the expected type only after the class name has been checked.
     */
    private static <T extends Activity> T open(Activity from, View view, Class<T> expected) {
        view.performClick();
        Intent next = waitForNextActivity(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(next);
    }

    /** The texts of the list's visible rows in this view, joined with "|", once it shows this many rows. */
    private static String shown(View list, int textId, int count) {
        RecyclerView rv = (RecyclerView) list;
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            // Idling on every poll delivers queued server answers and adapter updates, so each
            // pass sees fresher rows.
            shadowOf(Looper.getMainLooper()).idle();
            // The list is rebuilt on each poll. Without clearing it, texts from earlier passes
            // would pile up and the size check could never match.
            texts.clear();
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (rv.getChildAt(i).isShown()) texts.add(text(rv.getChildAt(i), textId));
            }
            return rv.getAdapter() != null && texts.size() == count;
        });
        return String.join("|", texts);
    }

    /** The visible row of the list that shows this text in this view. */
    private static View row(Activity activity, int listId, int textId, String value) {
        RecyclerView list = activity.findViewById(listId);
        View[] found = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.isShown() && text(child, textId).equals(value)) found[0] = child;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Joins a branch row's title with its three button labels, giving for example "...|Total:
     * 3|Resolved: 1|Pending: 1".
     */
    private static String totals(View branch) {
        return String.join("|", text(branch, R.id.tv_c_department_title), text(branch, R.id.btn_total), text(branch, R.id.btn_resolved),
                text(branch, R.id.btn_pending));
    }

    /**
     * Builds dates relative to the current day, so the picked appointment and visit dates always
     * lie in the future whenever the suite runs.
     */
    private static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * Adds 1 because Calendar months start at 0, and pads nothing. For example, 5 January 2030
     * gives "2030-1-5", the form the sheets show and the appointment rows store.
     */
    private static String typed(Calendar day) {
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    /** Picks the date and the time through the pickers the sheet or dialog opens. */
    private static void pickDateAndTime(Dialog sheet, Calendar day, int hour, int minute) {
        // Relies on each click opening its picker as the latest dialog. The date is picked before
        // the time because the sheets ask for them in that order.
        sheet.findViewById(R.id.tv_sel_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Passes Calendar's 0-based month straight through, because DatePickerDialog uses the same
        // numbering.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sheet.findViewById(R.id.tv_sel_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the pickers' callbacks, which write into the sheet's fields, finish before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // J38: the official picks "Other", signs in with the OTP the server sent again and reaches his home.
    @Test
    public void collectorSignsInWithResentOtpAndReachesHome() throws Exception {
        // The login screen opens its user-type dialog on start. "Other" and then English lead to
        // the collector login.
        LoginActivity login = start(LoginActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_english).performClick();
        // The collector login is started from the intent the login screen recorded, rather than
        // through open, because no single click on a view starts it.
        CollectorLoginActivity collectorLogin = start(shadowOf(login).getNextStartedActivity());
        setText(collectorLogin, R.id.et_number_login, "9000000005");
        CollectorOTPActivity otp = open(collectorLogin, collectorLogin.findViewById(R.id.btn_login_collector), CollectorOTPActivity.class);
        // The OTP screen shows the number it received with a "+" in front.
        assertEquals("+9000000005", text(otp, R.id.tv_number));
        // The code boxes start empty and stay empty after a resend, so the code must still be
        // typed by hand.
        assertEquals("", otpBoxes(otp));
        assertEquals("OTP sent again", clickForToast(otp.findViewById(R.id.tv_sec_buyer)));
        assertEquals("", otpBoxes(otp));
        typeOtp(otp, "officials", "9000000005");
        assertEquals("Login successful", clickForToast(otp.findViewById(R.id.btn_verify_collector)));

        // A successful verification starts the home screen. The toolbar and the home fragment both
        // show the official's name taken from the store.
        CollectorMainActivity home = start(waitForNextActivity(otp));
        assertEquals("Prakash Kulkarni", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Prakash Kulkarni", text(home.findViewById(R.id.frame_container), R.id.tv_main));
        // The number belongs to official 1, and the session keeps the single-space user type used
        // for officials.
        assertEquals("1| ", session().getUserData().get("id") + "|" + session().getUserData().get("Usertype"));
    }

    @Test
    public void collectorSignInRefusesBadNumbersAndWrongOtp() throws Exception {
        // This test starts the collector login directly and skips the dialog, so it sets the
        // static type the dialog would otherwise have set.
        AppController.loginusertype = " "; // as the user-type dialog's Other sets it
        CollectorLoginActivity login = start(CollectorLoginActivity.class, new Intent());
        View button = login.findViewById(R.id.btn_login_collector);
        // The checks run in order: empty number, then a number too short, then a well-formed
        // number that is not registered. None of them starts the next screen.
        assertEquals("Please enter mobile number", clickForToast(button));
        setText(login, R.id.et_number_login, "900000");
        assertEquals("Please enter a valid mobile number", clickForToast(button));
        setText(login, R.id.et_number_login, "9111111111");
        assertEquals("Mobile number not registered", clickForToast(button));
        assertNull(shadowOf(login).getNextStartedActivity());

        setText(login, R.id.et_number_login, "9000000005");
        CollectorOTPActivity otp = open(login, button, CollectorOTPActivity.class);
        // A wrong code is refused and leaves no session. "Change number" then goes back to the
        // collector login.
        typeCode(otp, "0000");
        assertEquals("Invalid OTP", clickForToast(otp.findViewById(R.id.btn_verify_collector)));
        assertFalse(session().checkUserLogin());
        otp.findViewById(R.id.tv_change_no).performClick();
        assertEquals(CollectorLoginActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    // The home's cards open their screens; the drawer switches fragments, goes home, and logs out after asking.
    @Test
    public void homeCardsOpenTheirScreensAndDrawerLogsOut() throws Exception {
        signIn("officials", "1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        // The two arrays are paired by index, so each card must stay in the same position as its
        // screen class.
        int[] cards = {R.id.cv_dept, R.id.cv_chair_person, R.id.cv_prof, R.id.cv_appointment, R.id.cv_complaint, R.id.cv_near_by, R.id.cv_samvidhan};
        Class<?>[] screens = {ParentDepartmentActivity.class, CitizenChairPersonActivity.class, ProfessionActivity.class,
                CollectorAppoitmentActivity.class, CollectorComplaintsActivity.class, PlacesListActivity.class, CitizenSamvidhanActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // The clicks only record the intents and start nothing, so the home screen stays in
            // front for the next card.
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Switching to the pending-complaints fragment removes the dashboard, so its card's id is
        // no longer found. "Home" brings the dashboard back.
        drawer(home, R.id.nav_pending_complaints);
        assertNull(home.findViewById(R.id.cv_dept));
        drawer(home, R.id.nav_home);
        assertTrue(home.findViewById(R.id.cv_dept).isShown());

        // Logout first asks for confirmation. Only the positive button clears the session and
        // sends the user to the police login screen.
        drawer(home, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session().checkUserLogin());
        assertEquals(PoliceLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // J43: the official opens his profile from the drawer, changes name and photo, and is back on his home.
    @Test
    public void collectorEditsProfile() throws Exception {
        signIn("officials", "1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_profile);
        View page = home.findViewById(R.id.frame_container);
        // The profile fills in once the server answers, so the test waits on the date of birth
        // before reading the other fields.
        waitFor(() -> text(page, R.id.tv_dob).equals("Date of birth: 1975-8-15"));
        assertEquals("Prakash Kulkarni|9000000005|prakash@pmc.in|Gender: male", String.join("|", text(page, R.id.et_user_name),
                text(page, R.id.et_user_mobile), text(page, R.id.et_user_email), text(page, R.id.tv_gender)));

        // Tapping the photo starts a picker for a result. The test answers that result itself with
        // a content Uri.
        home.findViewById(R.id.img_user_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/5");
        // Registers a small real PNG under the Uri, so the profile page can open and decode a
        // stream when the result arrives.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(home.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        setText(home, R.id.et_user_name, "Prakash R. Kulkarni");
        // Updating writes the new name and a non-empty image into the official's row, then starts
        // a fresh home screen whose toolbar shows the new name.
        assertEquals("Profile updated successfully", clickForToast(home.findViewById(R.id.btn_update)));

        JSONObject official = db.find("officials", "id", "1");
        assertEquals("Prakash R. Kulkarni", official.getString("name"));
        assertFalse(official.getString("image").isEmpty());
        CollectorMainActivity again = start(waitForNextActivity(home));
        assertEquals("Prakash R. Kulkarni", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle().toString());
    }

    // J44: the change-status sheet asks for a status, then closes; the assign sheet offers the fixed lists and closes.
    @Test
    public void pendingComplaintSheetsAskForStatusAndClose() throws Exception {
        signIn("officials", "1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_pending_complaints);
        // Selecting without a chosen status only shows a toast and leaves the sheet open. Once "in
        // progress" is chosen, the same button closes it.
        home.findViewById(R.id.btn_change_status).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("Select Status", clickForToast(status.findViewById(R.id.btn_select_status)));
        assertTrue(status.isShowing());
        status.findViewById(R.id.rb_inprogress).performClick();
        status.findViewById(R.id.btn_select_status).performClick();
        assertFalse(status.isShowing());

        home.findViewById(R.id.btn_assign).performClick();
        Dialog assign = ShadowDialog.getLatestDialog();
        Spinner departments = assign.findViewById(R.id.sp_dept);
        Spinner members = assign.findViewById(R.id.sp_ward_member);
        // The assign sheet's spinners hold fixed lists: four departments with "Roads" at index 2,
        // and two ward members. Choosing items and submitting closes the sheet.
        assertEquals("4|Roads|2", departments.getCount() + "|" + departments.getItemAtPosition(2) + "|" + members.getCount());
        departments.setSelection(2);
        members.setSelection(1);
        assign.findViewById(R.id.btn_select_assign).performClick();
        assertFalse(assign.isShowing());
    }

    // J44: the info page counts every branch's complaints; its buttons show the list fragment, whose accept sheet sends nothing.
    @Test
    public void infoCountsEveryBranchAndItsAcceptSheetSendsNothing() throws Exception {
        // An "Approved" complaint for branch 3 adds a second branch row to the info page. It
        // counts in that row's total but in neither its resolved nor its pending figure, giving 1,
        // 0 and 0.
        waterComplaint("Approved");
        signIn("officials", "1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_complaint_info);
        RecyclerView branches = home.findViewById(R.id.rv_comp_list);
        // Waits until both branch rows are shown before reading their totals by position.
        shown(branches, R.id.tv_c_department_title, 2);
        assertEquals("Ward Offices (Shivajinagar Ward Office)|Total: 3|Resolved: 1|Pending: 1", totals(branches.getChildAt(0)));
        assertEquals("Water Supply (Parvati Water Works)|Total: 1|Resolved: 0|Pending: 0", totals(branches.getChildAt(1)));

        // Finds the first "pending" button in the home screen's views, which opens the list
        // fragment. Its accept sheet then submits nothing, so the sheet stays open and complaint 1
        // stays "Pending".
        home.findViewById(R.id.btn_pending).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_accept).performClick();
        Dialog accept = ShadowDialog.getLatestDialog();
        setText(accept, R.id.tv_sel_date, "2030-1-5");
        setText(accept, R.id.tv_sel_time, "10:00 AM");
        accept.findViewById(R.id.btn_fixed_appointmnet).performClick();
        assertTrue(accept.isShowing());
        assertEquals("Pending", db.find("complaints", "id", "1").getString("complaint_status"));
    }

    // J39, J40, J41: a citizen's complaint about the official's branch shows in his totals and lists; he accepts it with a
    // visit date and time, then resolves it; each list and count follows, and the citizen's details show it resolved.
    @Test
    public void complaintGoesFromPendingToApprovedToResolved() throws Exception {
        // The seeded complaint belongs to branch 3. The official's complaints screen lists only
        // one branch here, so its totals match the info page's first row and not the water works
        // row.
        waterComplaint("Pending");
        signIn("officials", "1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        home.findViewById(R.id.cv_complaint).performClick();
        // Built through an ActivityController so the test can pause and resume it later, making
        // the totals screen reload after each status change.
        ActivityController<CollectorComplaintsActivity> totals = Robolectric.buildActivity(CollectorComplaintsActivity.class,
                waitForNextActivity(home)).setup();
        CollectorComplaintsActivity complaints = totals.get();
        RecyclerView branches = complaints.findViewById(R.id.rv_comp_list);
        shown(branches, R.id.tv_c_department_title, 1);
        assertEquals("Ward Offices (Shivajinagar Ward Office)|Total: 3|Resolved: 1|Pending: 1", totals(branches.getChildAt(0)));

        // The pending list for this branch holds one complaint, CMP0001, which still has its
        // accept button.
        Activity pending = open(complaints, branches.getChildAt(0).findViewById(R.id.btn_pending), CollectorPendingCompDetailsActivity.class);
        assertEquals("CMP0001", shown(pending.findViewById(R.id.rv_comp_details), R.id.tv_comp_no, 1));
        View complaint = row(pending, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001");
        assertEquals("Pending|Ward Offices|Prakash Kulkarni", String.join("|", text(complaint, R.id.tv_comp_status),
                text(complaint, R.id.tv_comp_dept_name), text(complaint, R.id.tv_comp_ww_name)));
        complaint.findViewById(R.id.btn_accept_time).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet shows the picked time in 12-hour form, but the store receives a zero-padded
        // date and a 24-hour time, for example "16:30:00".
        pickDateAndTime(sheet, inDays(2), 16, 30);
        assertEquals(typed(inDays(2)) + "|04:30 PM", text(sheet.getWindow().getDecorView(), R.id.tv_sel_date) + "|"
                + text(sheet.getWindow().getDecorView(), R.id.tv_sel_time));
        assertEquals("Complaint accepted", clickForToast(sheet.findViewById(R.id.btn_fixed_appointmnet)));
        JSONObject stored = db.find("complaints", "id", "1");
        // `approved_by` holds the signed-in official's id. Accepting also closes the sheet and
        // empties the pending list.
        assertEquals("Approved|1|" + new SimpleDateFormat("yyyy-MM-dd").format(inDays(2).getTime()) + "|16:30:00", String.join("|",
                stored.getString("complaint_status"), stored.getString("approved_by"), stored.getString("date"), stored.getString("time")));
        assertFalse(sheet.isShowing());
        assertEquals("", shown(pending.findViewById(R.id.rv_comp_details), R.id.tv_comp_no, 0));

        // Pausing and resuming makes the totals screen fetch again. Pending drops from 1 to 0
        // while the total stays 3, because an approved complaint counts as neither resolved nor
        // pending.
        totals.pause().resume();
        waitFor(() -> branches.getChildCount() == 1 && totals(branches.getChildAt(0)).endsWith("Total: 3|Resolved: 1|Pending: 0"));
        Activity all = open(complaints, branches.getChildAt(0).findViewById(R.id.btn_total), CollectorComplaintdetailsActivity.class);
        assertEquals("CMP0002|CMP0003|CMP0001", shown(all.findViewById(R.id.rv_comp_details), R.id.tv_comp_no, 3));
        complaint = row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001");
        assertEquals("Approved", text(complaint, R.id.tv_comp_status));
        // Once approved, the row drops its accept button but keeps the resolve button.
        assertFalse(shows(complaint, R.id.btn_accept_time));
        assertEquals("Complaint resolved", clickForToast(complaint.findViewById(R.id.btn_approve)));
        stored = db.find("complaints", "id", "1");
        // Resolving records the official's id and today's date in zero-padded year-month-day form.
        assertEquals("Resolved|1|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), String.join("|",
                stored.getString("complaint_status"), stored.getString("resolved_by"), stored.getString("resolve_date")));
        // Waits for the list to rebind the row with its new status, then looks it up again because
        // the old view may have been replaced.
        waitFor(() -> text(row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001"), R.id.tv_comp_status).equals("Resolved"));
        complaint = row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001");
        assertFalse(shows(complaint, R.id.btn_accept_time) || shows(complaint, R.id.btn_approve));
        Activity details = open(all, complaint.findViewById(R.id.tv_view_details), CitizenComplaintDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_comp_status).equals("Resolved"));
        // The citizen's detail page shows the complaint as resolved and names the resolving
        // official.
        assertEquals("CMP0001|Prakash Kulkarni", text(details, R.id.tv_comp_no) + "|" + text(details, R.id.tv_comp_resolved_by));

        totals.pause().resume();
        // After another reload the resolved count rises from 1 to 2, and the resolved list now
        // holds both resolved complaints.
        waitFor(() -> branches.getChildCount() == 1 && totals(branches.getChildAt(0)).endsWith("Total: 3|Resolved: 2|Pending: 0"));
        Activity resolved = open(complaints, branches.getChildAt(0).findViewById(R.id.btn_resolved), CollectorResolvedCompDetailsActivity.class);
        assertEquals("CMP0003|CMP0001", shown(resolved.findViewById(R.id.rv_comp_details), R.id.tv_comp_no, 2));
        assertFalse(shows(row(resolved, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001"), R.id.btn_accept_time));
    }

    // J40: the accept sheet asks for the date, then the time; an official who may not accept (is_checked "No") sees no
    // accept button, while resolving stays offered.
    @Test
    public void acceptAsksForDateAndTimeAndNeedsPermission() throws Exception {
        signIn("officials", "1");
        // Starting the list directly skips the totals screen, which normally sets this flag, so
        // the test sets it to show the accept button.
        AppController.isChecked = "Yes";
        Activity all = start(CollectorComplaintdetailsActivity.class, new Intent().putExtra("branch_id", "1"));
        row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001").findViewById(R.id.btn_accept_time).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet checks the date first and then the time. While either is missing it stays open
        // and the complaint stays "Pending".
        assertEquals("Please select a date", clickForToast(sheet.findViewById(R.id.btn_fixed_appointmnet)));
        setText(sheet, R.id.tv_sel_date, typed(inDays(1)));
        assertEquals("Please select a time", clickForToast(sheet.findViewById(R.id.btn_fixed_appointmnet)));
        assertTrue(sheet.isShowing());
        assertEquals("Pending", db.find("complaints", "id", "1").getString("complaint_status"));

        // Official 2's totals screen sets the static flag to "No" from its server answer, so the
        // test waits for that before opening the list.
        signIn("officials", "2");
        CollectorComplaintsActivity complaints = start(CollectorComplaintsActivity.class, new Intent());
        shown(complaints.findViewById(R.id.rv_comp_list), R.id.tv_c_department_title, 1);
        waitFor(() -> "No".equals(AppController.isChecked));
        // Tapping the branch row itself, not one of its buttons, opens the list of all complaints.
        all = open(complaints, ((RecyclerView) complaints.findViewById(R.id.rv_comp_list)).getChildAt(0), CollectorComplaintdetailsActivity.class);
        // With the flag at "No", both lists hide the accept button, but the resolve button is
        // still shown.
        assertFalse(shows(row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001"), R.id.btn_accept_time));
        assertTrue(shows(row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0002"), R.id.btn_approve));
        Activity pending = start(CollectorPendingCompDetailsActivity.class, new Intent().putExtra("branch_id", "1"));
        assertFalse(shows(row(pending, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001"), R.id.btn_accept_time));
    }

    // J40, J42 in Marathi: the times picked are sent as the server reads them, not in Marathi digits and markers.
    @Test
    public void timesPickedInMarathiAreSentUnlocalized() throws Exception {
        signIn("officials", "1");
        // Switching the session language to Marathi makes the pickers and labels localized. The
        // shown time must still come out with Latin digits and AM/PM.
        session().createLangaugeSession("Marathi");
        AppController.isChecked = "Yes";
        Activity all = start(CollectorComplaintdetailsActivity.class, new Intent().putExtra("branch_id", "1"));
        row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001").findViewById(R.id.btn_accept_time).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        pickDateAndTime(sheet, inDays(1), 16, 30);
        assertEquals("04:30 PM", text(sheet.getWindow().getDecorView(), R.id.tv_sel_time));

        // The returned row is live, so the test can wait for the confirmation from the home page's
        // appointments fragment to change its status.
        JSONObject asked = appointment("1", "Property tax");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_appointments);
        row(home, R.id.rv_collector_appoitment, R.id.tv_appointment_date, "2030-1-5").findViewById(R.id.btn_apt_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        pickDateAndTime(confirm, inDays(4), 15, 15);
        confirm.findViewById(R.id.btn_fixed_appointmnet).performClick();
        waitFor(() -> asked.optString("status").equals("Confirmed"));
        // The stored time uses the 12-hour form "03:15 PM", whereas an accepted complaint stores
        // 24-hour time.
        assertEquals("03:15 PM", asked.getString("time"));
    }

    // The pages left before their answers come (the profile, the info page and appointments refused): nothing breaks.
    @Test
    public void pagesLeftBeforeTheirAnswersComeDoNotBreak() throws Exception {
        signIn("officials", "1");
        // Each leave has to finish without an exception for the test to pass.
        leave(R.id.nav_profile);
        // Replacing the session with an official id that is not in the store makes the following
        // pages receive refusals instead of data.
        LoginModel unknown = new LoginModel();
        unknown.setId("99");
        unknown.setUserType(" ");
        session().createUserSession(unknown);
        leave(R.id.nav_complaint_info);
        leave(R.id.nav_appointments);
    }

    /** Opens the page and leaves it while the server is held. */
    private void leave(int page) {
        // Holding the store's lock keeps the server from answering until the activity has been
        // paused, stopped and destroyed. Whatever the page asked for is therefore answered to a
        // destroyed activity.
        synchronized (db) {
            ActivityController<CollectorMainActivity> home = Robolectric.buildActivity(CollectorMainActivity.class).setup();
            drawer(home.get(), page);
            home.pause().stop().destroy();
        }
        // Lets those late answers be delivered after the lock is released, so any crash they cause
        // happens inside this test.
        settle();
    }

    // J44 without network: the info page's spinner goes once its permission request fails.
    @Test
    public void infoPageWithoutNetworkLeavesNoSpinner() throws Exception {
        signIn("officials", "1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        // Opening the info page with the network off makes its request fail. Afterwards no dialog
        // may still be showing, which means the progress spinner was dismissed on failure.
        offline(() -> {
            drawer(home, R.id.nav_complaint_info);
            settle();
            return home;
        });
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    // A branch without complaints (Kothrud's official): the totals ask to try again, the lists say there is nothing.
    @Test
    public void branchWithoutComplaintsShowsNoData() throws Exception {
        signIn("officials", "3");
        start(CollectorComplaintsActivity.class, new Intent());
        // Official 3's branch has no complaints, so the totals screen shows "try Again".
        assertEquals("try Again", waitForToast());
        // Settling and clearing toasts between screens keeps a late toast from one screen from
        // being read as the next screen's.
        settle();
        ShadowToast.reset();
        Activity pending = start(CollectorPendingCompDetailsActivity.class, new Intent().putExtra("branch_id", "2"));
        assertEquals("try Again", waitForToast());
        // The pending list shows the same toast and also reveals its "no data" view. The
        // all-complaints list uses a different message.
        waitFor(() -> visible(pending, R.id.tv_no));
        settle();
        ShadowToast.reset();
        start(CollectorComplaintdetailsActivity.class, new Intent().putExtra("branch_id", "2"));
        assertEquals("No complaints found", waitForToast());
    }

    // J42: the official confirms a citizen's request for another date and time; the citizen sees it confirmed.
    @Test
    public void citizensAppointmentRequestIsConfirmed() throws Exception {
        appointment("1", "Drainage overflow");
        signIn("officials", "1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        Activity appointments = open(home, home.findViewById(R.id.cv_appointment), CollectorAppoitmentActivity.class);
        // The list shows the seeded request next to an already booked seed appointment, in that
        // order.
        assertEquals("Drainage overflow|Garbage not collected in lane 4",
                shown(appointments.findViewById(R.id.rv_collector_appoitment), R.id.tv_appoitment_purpose, 2));
        View asked = row(appointments, R.id.rv_collector_appoitment, R.id.tv_appoitment_purpose, "Drainage overflow");
        // On a pending request, the confirm button's label reads "Confirmed" and the button is
        // enabled, with a cancel button next to it. A booked row reads "Booked", is disabled and
        // has no cancel button.
        assertEquals("Kavita Shinde|2030-1-5|10:00 AM|Confirmed", String.join("|", text(asked, R.id.tv_appoitment_with),
                text(asked, R.id.tv_appointment_date), text(asked, R.id.tv_appoitment_time), text(asked, R.id.btn_apt_confirm)));
        assertTrue(shows(asked, R.id.btn_apt_cancel) && asked.findViewById(R.id.btn_apt_confirm).isEnabled());
        View booked = row(appointments, R.id.rv_collector_appoitment, R.id.tv_appoitment_purpose, "Garbage not collected in lane 4");
        assertEquals("Booked", text(booked, R.id.btn_apt_confirm));
        assertFalse(booked.findViewById(R.id.btn_apt_confirm).isEnabled() || shows(booked, R.id.btn_apt_cancel));

        asked.findViewById(R.id.btn_apt_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        pickDateAndTime(confirm, inDays(4), 15, 15);
        assertEquals("Appointment confirmed", clickForToast(confirm.findViewById(R.id.btn_fixed_appointmnet)));
        JSONObject stored = db.find("appointments", "purpose", "Drainage overflow");
        // A confirmed appointment stores the unpadded date form and the 12-hour time, then its
        // row's button turns to "Booked".
        assertEquals("Confirmed|" + typed(inDays(4)) + "|03:15 PM", String.join("|", stored.getString("status"), stored.getString("date"),
                stored.getString("time")));
        assertFalse(confirm.isShowing());
        waitFor(() -> text(row(appointments, R.id.rv_collector_appoitment, R.id.tv_appoitment_purpose, "Drainage overflow"),
                R.id.btn_apt_confirm).equals("Booked"));

        // Signing in as citizen 1 shows the same stored row from the citizen's side, with the
        // official's name and the new date and time.
        signIn("citizens", "1");
        View seen = row(start(CitizenAppointmentActivity.class, new Intent()), R.id.rv_appointment, R.id.tv_apt_purpose, "Drainage overflow");
        assertEquals("Prakash Kulkarni|" + typed(inDays(4)) + "|03:15 PM|Confirmed", String.join("|", text(seen, R.id.tv_apt_name),
                text(seen, R.id.tv_apt_date), text(seen, R.id.tv_apt_time), text(seen, R.id.tv_apt_status)));
    }

    // J42: confirming asks for the date, then the time (on the screen and on the home page); the screen also cancels a
    // request, which the citizen then sees cancelled; an official nobody asked is told so.
    @Test
    public void appointmentConfirmAsksForDateAndTimeAndCancelCloses() throws Exception {
        JSONObject asked = appointment("1", "Property tax");
        signIn("officials", "1");
        Activity appointments = start(CollectorAppoitmentActivity.class, new Intent());
        View row = row(appointments, R.id.rv_collector_appoitment, R.id.tv_appoitment_purpose, "Property tax");
        row.findViewById(R.id.btn_apt_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dedicated screen asks for the date first and then the time. Dismissing the dialog
        // saves nothing.
        assertEquals("Please select a date", clickForToast(confirm.findViewById(R.id.btn_fixed_appointmnet)));
        setText(confirm, R.id.tv_sel_date, "2030-1-6");
        assertEquals("Please select a time", clickForToast(confirm.findViewById(R.id.btn_fixed_appointmnet)));
        confirm.dismiss();

        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_appointments);
        // Finds the row by its button label. Only the pending request shows "Confirmed", since the
        // other row reads "Booked".
        row(home, R.id.rv_collector_appoitment, R.id.btn_apt_confirm, "Confirmed").findViewById(R.id.btn_apt_confirm).performClick();
        Dialog onHome = ShadowDialog.getLatestDialog();
        // The home fragment's sheet uses its own message texts, including a double space in the
        // time message.
        assertEquals("Please select date", clickForToast(onHome.findViewById(R.id.btn_fixed_appointmnet)));
        setText(onHome, R.id.tv_sel_date, "2030-1-6");
        assertEquals("Please select  time", clickForToast(onHome.findViewById(R.id.btn_fixed_appointmnet)));
        onHome.dismiss();
        // After both dialogs were dismissed without confirming, the live row is still "Pending".
        assertEquals("Pending", asked.getString("status"));

        // Cancelling shows a toast and finishes the appointments screen. The citizen then sees the
        // request as "Cancelled".
        assertEquals("Appointment cancelled", clickForToast(row.findViewById(R.id.btn_apt_cancel)));
        assertTrue(appointments.isFinishing());
        signIn("citizens", "1");
        View seen = row(start(CitizenAppointmentActivity.class, new Intent()), R.id.rv_appointment, R.id.tv_apt_purpose, "Property tax");
        assertEquals("Cancelled", text(seen, R.id.tv_apt_status));

        // Official 5 has no appointments, so the screen shows a toast and reveals its "no data"
        // view.
        signIn("officials", "5");
        ShadowToast.reset();
        Activity none = start(CollectorAppoitmentActivity.class, new Intent());
        assertEquals("No appointments found", waitForToast());
        assertTrue(visible(none, R.id.tv_no));
    }
}
