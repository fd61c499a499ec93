/*
 * Drives the citizen screens for departments, branches, chair persons and appointments through
 * Robolectric, starting from a signed-in citizen session. Each test opens screens by clicking a
 * view and then starting the intent that click produced. It waits on lists, spinners and toasts
 * until the screen has its answer, and reads stored rows back from db to check what the screen
 * saved. The helpers are shared by every test. Those that click and then wait for a toast reset
 * the toast record first, so a message from an earlier step is never matched.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.citizen.CitizenAppointmentActivity;
import com.galvevex.epolice.activity.citizen.CitizenChairPersonActivity;
import com.galvevex.epolice.activity.citizen.CitizenDepartmentActivity;
import com.galvevex.epolice.activity.citizen.CitizenInfoActivity;
import com.galvevex.epolice.activity.citizen.DepartmentViewMoreActivity;
import com.galvevex.epolice.activity.citizen.DoComplaintActivity;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.activity.citizen.ParentDepartmentActivity;
import com.galvevex.epolice.adapter.ParentDepartmentAdapter;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Citizens' departments and branches (J31) with filing a complaint, chair persons and appointments (J29, J30). */
public class DeptTest extends AppTestCase {

    @Before
    public void signInCitizen() {
        // parentType is a static field, so a value set by one test would outlive it in the same
        // JVM; clearing it first means every test starts from the same adapter state.
        ParentDepartmentAdapter.parentType = "";
        // Citizen id 1 is the id the stored complaint and appointment rows are later checked
        // against.
        citizen("1", "Kavita Shinde");
    }

    /** A citizen session, as the citizen OTP screen makes it. */
    private static void citizen(String id, String name) {
        // Only id, name and user type are set, which is all the citizen screens here read from the
        // session.
        LoginModel model = new LoginModel();
        model.setId(id);
        model.setName(name);
        model.setUserType("Citizen");
        new LoginSession(RuntimeEnvironment.getApplication()).createUserSession(model);
    }

    /**
     * Clicks a view and checks that the intent it started names the expected activity class, then
     * starts that intent. A click that leads elsewhere fails here, before the wrong screen is
     * driven.
     */
    private static <T extends Activity> T open(Activity from, View view, Class<T> expected) {
        view.performClick();
        Intent next = waitForNextActivity(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(next);
    }

    /** Opens the screen behind this card of the citizen home. */
    private static <T extends Activity> T fromHome(int card, Class<T> expected) {
        // The home screen is started fresh with an empty intent, so each call opens a new
        // MainActivity rather than reusing one.
        MainActivity home = start(MainActivity.class, new Intent());
        return open(home, home.findViewById(card), expected);
    }

    /** Waits until the list holds this many rows and has laid out the one at pos, and returns it. */
    private static View row(Activity activity, int listId, int rows, int pos) {
        // The list fills after its data is fetched, so checking it right after the screen starts
        // could see no adapter or an old item count.
        RecyclerView rv = activity.findViewById(listId);
        waitFor(() -> {
            // Idling the main looper for 20 ms on each poll runs posted callbacks and layout
            // passes. Without it the row at pos might never be laid out, and findViewByPosition
            // would stay null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // All three conditions must hold together: an adapter is set, its count equals rows
            // exactly, and row pos has a view. A filter that leaves 2 rows when 1 was expected
            // keeps the wait going.
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getLayoutManager().findViewByPosition(pos) != null;
        });
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sets the query without submitting it, so only filtering on text change is exercised. It then
     * waits for the filtered count and returns the first row.
     */
    private static View search(Activity activity, String query, int listId, int rows) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, false);
        return row(activity, listId, rows, 0);
    }

    private static void select(Activity activity, int spinnerId, int items, int pos) {
        Spinner spinner = activity.findViewById(spinnerId);
        // The spinner's entries load after the screen starts, so setSelection must wait until
        // exactly items entries exist or it would select against an empty adapter.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == items);
        spinner.setSelection(pos);
    }

    /** The latest shown dialog of this type, or holding a view with this id. */
    private static <T extends Dialog> T dialog(Class<T> type, int id) {
        // Idling first makes a dialog shown by a just-handled click appear in the shown list.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end so the most recent dialog wins; an older form that is still showing
        // is passed over only if a newer one also matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // An id of 0 accepts any showing dialog of the type, which is how the date and time
            // pickers are found. A non-zero id picks out the appointment form by its button.
            if (type.isInstance(d) && d.isShowing() && (id == 0 || d.findViewById(id) != null)) return type.cast(d);
        }
        // Throwing AssertionError makes a missing dialog fail the test instead of returning null
        // to the caller.
        throw new AssertionError("no dialog " + type.getSimpleName());
    }

    private static void setDate(Dialog form, Calendar day) {
        // Clicking the date field opens a DatePickerDialog; the newest one is then taken from the
        // shown dialogs.
        form.findViewById(R.id.tv_sel_date).performClick();
        DatePickerDialog picker = dialog(DatePickerDialog.class, 0);
        // Calendar.MONTH is zero-based, and so is updateDate's month argument, so the value passes
        // through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button delivers the date to the form's listener. Updating the
        // picker alone would leave the form field unset.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setTime(Dialog form, int hour, int minute) {
        form.findViewById(R.id.tv_sel_time).performClick();
        TimePickerDialog picker = dialog(TimePickerDialog.class, 0);
        // Hour is in 24-hour form, so 15 here means the afternoon.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the toast text that the click raised. A click that raises no toast makes
     * waitForToast fail or wait rather than return stale text.
     */
    private static String toastAfter(View button) {
        ShadowToast.reset();
        button.performClick();
        return waitForToast();
    }

    @Test
    public void citizenBrowsesDepartmentsToBranchStaffAndComplains() {
        // The cv_dept card of the home screen leads to the parent department list.
        ParentDepartmentActivity parents = fromHome(R.id.cv_dept, ParentDepartmentActivity.class);
        // Five parent departments are expected, and the first row is kept so its card can be
        // clicked after the search below.
        View corporation = row(parents, R.id.rv_parent_dept, 5, 0);
        assertEquals("Municipal Corporation", text(corporation, R.id.tv_parent_dept));
        // The query "reve" narrows the list to one row, showing the filter matches a partial,
        // lower-case fragment of "Revenue".
        assertEquals("Revenue", text(search(parents, "reve", R.id.rv_parent_dept, 1), R.id.tv_parent_dept));

        CitizenDepartmentActivity departments = open(parents, corporation.findViewById(R.id.cv_parent_dept), CitizenDepartmentActivity.class);
        View wardOffices = row(departments, R.id.rv_main_dept_list, 2, 0);
        assertEquals("Ward Offices", text(wardOffices, R.id.tv_department_title));
        // Position 1 is the second of the two main departments, checked through the same wait so
        // the row is laid out first.
        assertEquals("Water Supply", text(row(departments, R.id.rv_main_dept_list, 2, 1), R.id.tv_department_title));

        // The view-more button of a department row opens its branch list, not the branch itself.
        CitizenInfoActivity branches = open(departments, wardOffices.findViewById(R.id.btn_view_more), CitizenInfoActivity.class);
        assertEquals("Shivajinagar Ward Office", text(row(branches, R.id.rv_dept_list, 2, 0), R.id.tv_department_title));
        View kothrud = search(branches, "kothrud", R.id.rv_dept_list, 1);
        assertEquals("Ward office of Kothrud", text(kothrud, R.id.tv_department_desc));

        DepartmentViewMoreActivity branch = open(branches, kothrud.findViewById(R.id.btn_view_more), DepartmentViewMoreActivity.class);
        View staff = row(branch, R.id.rv_employee, 1, 0);
        // Title and description here come from the branch record loaded for the clicked row. They
        // are read from the activity's own views, not from a list row.
        assertEquals("Kothrud Ward Office", text(branch, R.id.tv_department_title));
        assertEquals("Ward office of Kothrud", text(branch, R.id.tv_department_desc));
        // The employee heading is shown because the branch has one staff row.
        assertTrue(visible(branch, R.id.emp_title));
        assertEquals("Ajay Jagtap", text(staff, R.id.tv_emp_name));
        assertEquals("Ward Member", text(staff, R.id.tv_emp_desc));
        assertEquals("9810000007", text(staff, R.id.tv_emp_no));
        assertEquals("ajay@pmc.in", text(staff, R.id.tv_emp_email));

        // The complaint button does not start the form here; the test only checks the intent,
        // which carries the branch id of the Kothrud branch.
        branch.findViewById(R.id.btn_complain).performClick();
        Intent complaint = waitForNextActivity(branch);
        assertEquals(DoComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("2", complaint.getStringExtra("branch_id"));
    }

    @Test
    public void complaintAboutTheBranchIsStoredPendingForItsOfficial() throws Exception {
        // Starting the branch screen directly with dept_id 3 skips the browse path. Waiting for
        // the title ensures the branch has loaded before its complaint button passes the branch
        // on.
        DepartmentViewMoreActivity branch = start(DepartmentViewMoreActivity.class, new Intent().putExtra("dept_id", "3"));
        waitFor(() -> text(branch, R.id.tv_department_title).equals("Parvati Water Works"));
        DoComplaintActivity form = open(branch, branch.findViewById(R.id.btn_complain), DoComplaintActivity.class);
        // Zone spinner position 2 is what stores zone_id 2 below.
        select(form, R.id.sp_zone, 5, 2);
        Spinner branches = form.findViewById(R.id.sp_branch);
        waitFor(() -> branches.getAdapter() != null && branches.getAdapter().getCount() == 5);
        // The branch passed from the branch screen is preselected in the branch spinner, so the
        // user need not pick it.
        assertEquals("Parvati Water Works", branches.getSelectedItem());
        ((TextView) form.findViewById(R.id.et_comp_title)).setText("No water since Monday");
        ((TextView) form.findViewById(R.id.et_comp_description)).setText("Lane 3 of Parvati has had no water supply for three days.");
        form.findViewById(R.id.img_do_complaint).performClick();
        // The photo tap starts a pick for result, so the result must be fed back with
        // receiveResult rather than by starting another activity.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering bytes for the content URI lets the form open and read the picked image. The
        // stored image field is then non-empty.
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        assertEquals("Complaint registered, number CMP0004", toastAfter(form.findViewById(R.id.btn_submit)));
        // A successful submit finishes the form.
        assertTrue(form.isFinishing());
        JSONObject stored = db.find("complaints", "comp_code", "CMP0004");
        assertEquals("Pending", stored.getString("complaint_status"));
        assertEquals("1", stored.getString("citizen_id"));
        assertEquals("3", stored.getString("branch_id"));
        // department_id and corporate_id are not chosen on the form, so they come from the branch
        // record behind branch 3.
        assertEquals("2", stored.getString("department_id"));
        assertEquals("5", stored.getString("corporate_id"));
        assertEquals("2", stored.getString("zone_id"));
        assertEquals("No water since Monday", stored.getString("title"));
        assertFalse(stored.getString("image").isEmpty());
    }

    @Test
    public void complaintFormNeedsBranchZoneTitleAndDescription() {
        DoComplaintActivity form = start(DoComplaintActivity.class, new Intent());
        // Position 0 of each spinner counts as no choice, as the first toast shows.
        select(form, R.id.sp_zone, 5, 1);
        select(form, R.id.sp_branch, 5, 0);
        View submit = form.findViewById(R.id.btn_submit);
        // The checks run in a fixed order: branch, zone, title, description. Each step fixes the
        // field that failed and expects the next message.
        assertEquals("Please select a branch", toastAfter(submit));
        ((Spinner) form.findViewById(R.id.sp_branch)).setSelection(1);
        ((Spinner) form.findViewById(R.id.sp_zone)).setSelection(0);
        assertEquals("Please select a zone", toastAfter(submit));
        ((Spinner) form.findViewById(R.id.sp_zone)).setSelection(1);
        assertEquals("Please enter a title", toastAfter(submit));
        ((TextView) form.findViewById(R.id.et_comp_title)).setText("Broken footpath");
        assertEquals("Please enter a description", toastAfter(submit));
        // The table still holds the same three rows, so none of the refused submits stored a
        // complaint.
        assertEquals(3, db.rows("complaints").size());
    }

    @Test
    public void wardMemberGetsAnAppointmentRequest() throws Exception {
        ParentDepartmentActivity parents = fromHome(R.id.cv_dept, ParentDepartmentActivity.class);
        // Position 2 of the parent list is a different kind of parent, and clicking it opens the
        // chair person screen instead of departments.
        View wardMembers = row(parents, R.id.rv_parent_dept, 5, 2);
        assertEquals("Ward Members", text(wardMembers, R.id.tv_parent_dept));
        CitizenChairPersonActivity members = open(parents, wardMembers.findViewById(R.id.cv_parent_dept), CitizenChairPersonActivity.class);
        View sunita = row(members, R.id.rv_chair_person, 2, 0);
        assertEquals("Sunita Pawar", text(sunita, R.id.tv_collector_name));
        assertEquals("Ward Member", text(sunita, R.id.tv_collector_desc));
        assertEquals("sunita@pmc.in", text(sunita, R.id.tv_text_link));
        // The query "kothrud" is not part of the shown name, yet it still finds Ajay Jagtap. The
        // filter therefore matches on more than the name text.
        View ajay = search(members, "kothrud", R.id.rv_chair_person, 1);
        assertEquals("Ajay Jagtap", text(ajay, R.id.tv_collector_name));

        ajay.findViewById(R.id.btn_tak_appointmnet).performClick();
        // The appointment form is told apart from other dialogs by holding the fix-appointment
        // button.
        Dialog form = dialog(Dialog.class, R.id.btn_fixed_appointmnet);
        Calendar day = Calendar.getInstance();
        // A date three days ahead keeps the choice in the future whenever the test runs.
        day.add(Calendar.DAY_OF_MONTH, 3);
        setDate(form, day);
        setTime(form, 15, 5);
        // The form shows the month 1-based and unpadded. Month index 0 shows as 1 and a day of 5
        // as 5, so the expected text is built the same way.
        String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(date, ((TextView) form.findViewById(R.id.tv_sel_date)).getText().toString());
        ((TextView) form.findViewById(R.id.et_apt_decription)).setText("Drainage overflow near the school");
        assertEquals("Appointment request sent", toastAfter(form.findViewById(R.id.btn_fixed_appointmnet)));
        // Sending the request finishes the chair person list screen, not just the dialog.
        assertTrue(members.isFinishing());

        // The new appointment gets id 3. The stored date must equal the form's text exactly.
        JSONObject stored = db.find("appointments", "id", "3");
        assertEquals("Pending", stored.getString("status"));
        assertEquals("3", stored.getString("corporate_id"));
        assertEquals("1", stored.getString("citizen_id"));
        assertEquals(date, stored.getString("date"));
        // The time picked as 15:05 is stored in 12-hour form with a padded hour and an AM/PM
        // marker.
        assertEquals("03:05 PM", stored.getString("time"));
        assertEquals("Drainage overflow near the school", stored.getString("purpose"));
    }

    @Test
    public void appointmentNeedsDateTimeAndPurpose() {
        // The chair person card of the home screen opens the same list screen as the Ward Members
        // parent, here with five people.
        CitizenChairPersonActivity people = fromHome(R.id.cv_chair_person, CitizenChairPersonActivity.class);
        View prakash = row(people, R.id.rv_chair_person, 5, 0);
        assertEquals("Chair Person", text(prakash, R.id.tv_collector_desc));
        prakash.findViewById(R.id.btn_tak_appointmnet).performClick();
        Dialog form = dialog(Dialog.class, R.id.btn_fixed_appointmnet);
        View take = form.findViewById(R.id.btn_fixed_appointmnet);
        // The appointment form checks date, then time, then purpose, one toast per tap.
        assertEquals("Please select a date", toastAfter(take));
        setDate(form, Calendar.getInstance());
        assertEquals("Please select a time", toastAfter(take));
        setTime(form, 10, 30);
        assertEquals("Please enter the purpose", toastAfter(take));
        // Still two appointments after the refused taps, so no incomplete request was stored.
        assertEquals(2, db.rows("appointments").size());
    }

    @Test
    public void citizenCancelsHisPendingAppointment() throws Exception {
        CitizenAppointmentActivity list = fromHome(R.id.cv_appointment, CitizenAppointmentActivity.class);
        // Both rows are fetched before any click, so each reference is to a laid-out row of the
        // same list.
        View pending = row(list, R.id.rv_appointment, 2, 0);
        View confirmed = row(list, R.id.rv_appointment, 2, 1);
        assertEquals("Ajay Jagtap", text(pending, R.id.tv_apt_name));
        assertEquals("Street light repair", text(pending, R.id.tv_apt_purpose));
        assertEquals("Pending", text(pending, R.id.tv_apt_status));
        assertEquals("Prakash Kulkarni", text(confirmed, R.id.tv_apt_name));
        assertEquals("Confirmed", text(confirmed, R.id.tv_apt_status));
        // Only a pending appointment offers cancel; a confirmed one hides the button entirely.
        assertEquals(View.GONE, confirmed.findViewById(R.id.btn_cancel_appointmnet).getVisibility());

        assertEquals("Appointment cancelled", toastAfter(pending.findViewById(R.id.btn_cancel_appointmnet)));
        // Cancelling finishes the list screen, so the new status is only seen by starting it
        // again.
        assertTrue(list.isFinishing());
        assertEquals("Cancelled", db.find("appointments", "id", "2").getString("status"));
        // A fresh list screen still shows two rows, so a cancelled appointment stays listed rather
        // than being removed.
        View cancelled = row(start(CitizenAppointmentActivity.class, new Intent()), R.id.rv_appointment, 2, 0);
        assertEquals("Cancelled", text(cancelled, R.id.tv_apt_status));
        assertEquals(View.GONE, cancelled.findViewById(R.id.btn_cancel_appointmnet).getVisibility());
    }

    @Test
    public void emptyListsSayNoData() {
        ParentDepartmentActivity parents = start(ParentDepartmentActivity.class, new Intent());
        // Education is a parent with no departments, reached by search rather than by its row
        // position.
        View education = search(parents, "educ", R.id.rv_parent_dept, 1);
        CitizenDepartmentActivity departments = open(parents, education.findViewById(R.id.cv_parent_dept), CitizenDepartmentActivity.class);
        waitFor(() -> visible(departments, R.id.tv_no));

        // Switching the session to citizen 2, who has no appointments, makes the appointment list
        // show its empty-data text.
        citizen("2", "New Citizen");
        CitizenAppointmentActivity appointments = start(CitizenAppointmentActivity.class, new Intent());
        waitFor(() -> visible(appointments, R.id.tv_no));
    }
}
