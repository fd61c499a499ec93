package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.citizen.CitizenComplaintDetailsActivity;
import com.galvevex.epolice.activity.citizen.LoginActivity;
import com.galvevex.epolice.activity.collector.CollectorComplaintdetailsActivity;
import com.galvevex.epolice.activity.collector.CollectorComplaintsActivity;
import com.galvevex.epolice.activity.collector.CollectorLoginActivity;
import com.galvevex.epolice.activity.collector.CollectorMainActivity;
import com.galvevex.epolice.activity.collector.CollectorOTPActivity;
import com.galvevex.epolice.activity.collector.CollectorPendingCompDetailsActivity;
import com.galvevex.epolice.activity.collector.CollectorResolvedCompDetailsActivity;
import com.galvevex.epolice.activity.police.PoliceLoginActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import java.util.Calendar;
import java.util.Date;

/** The collector (a branch's corporate official): sign-in, home, profile, complaints and appointments (J38..J44). */
@Config(qualifiers = "h2000dp")
public class CollectorTest extends AppTestCase {

    @After
    public void resetStatics() {
        AppController.loginusertype = null;
        AppController.isChecked = "";
    }

    private static LoginSession session() {
        return new LoginSession(RuntimeEnvironment.getApplication());
    }

    /** Signs the official with this id in, as CollectorOTPActivity does. */
    private void signInOfficial(String id) throws Exception {
        JSONObject official = db.find("officials", "id", id);
        LoginModel model = new LoginModel();
        model.setId(id);
        model.setName(official.getString("name"));
        model.setEmail(official.getString("email"));
        model.setMobile(official.getString("mobile"));
        model.setIs_checked(official.getString("is_checked"));
        model.setUserType(" ");
        session().createUserSession(model);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clickForToast(View view) {
        ShadowToast.reset();
        view.performClick();
        return waitForToast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void drawer(CollectorMainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows of the list once it has at least this many, laid out. */
    private static RecyclerView rows(View list, int count) {
        RecyclerView rv = (RecyclerView) list;
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= count && rv.getChildCount() >= count);
        return rv;
    }

    // J38: the official picks "Other", signs in with the OTP the server sent (or sent again) and reaches his home.
    @Test
    public void collectorSignsInWithResentOtpAndReachesHome() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_english).performClick();
        CollectorLoginActivity collectorLogin = start(shadowOf(login).getNextStartedActivity());
        type(collectorLogin, R.id.et_number_login, "9000000005");
        collectorLogin.findViewById(R.id.btn_login_collector).performClick();
        CollectorOTPActivity otp = start(waitForNextActivity(collectorLogin));
        assertEquals("+9000000005", text(otp, R.id.tv_number));
        String sent = db.find("officials", "mobile", "9000000005").getString("otp");
        assertEquals(sent, text(otp, R.id.otp_edit_box1) + text(otp, R.id.otp_edit_box2) + text(otp, R.id.otp_edit_box3)
                + text(otp, R.id.otp_edit_box4));

        assertEquals("OTP sent again", clickForToast(otp.findViewById(R.id.tv_sec_buyer)));
        String resent = db.find("officials", "mobile", "9000000005").getString("otp");
        assertEquals(resent, text(otp, R.id.otp_edit_box1) + text(otp, R.id.otp_edit_box2) + text(otp, R.id.otp_edit_box3)
                + text(otp, R.id.otp_edit_box4));
        assertEquals("Login successful", clickForToast(otp.findViewById(R.id.btn_verify_collector)));
        CollectorMainActivity home = start(waitForNextActivity(otp));
        assertEquals("Prakash Kulkarni", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("1", session().getUserData().get("id"));
        assertEquals(" ", session().getUserData().get("Usertype"));
    }

    @Test
    public void collectorSignInRefusesBadNumbersAndChangesNumber() throws Exception {
        CollectorLoginActivity login = start(CollectorLoginActivity.class, new Intent());
        View button = login.findViewById(R.id.btn_login_collector);
        assertEquals("Please enter mobile number", clickForToast(button));
        type(login, R.id.et_number_login, "900000");
        assertEquals("Please enter a valid mobile number", clickForToast(button));
        type(login, R.id.et_number_login, "9111111111");
        assertEquals("Mobile number not registered", clickForToast(button));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_number_login, "9000000005");
        button.performClick();
        CollectorOTPActivity otp = start(waitForNextActivity(login));
        db.find("officials", "mobile", "9000000005").put("otp", "0000");
        assertEquals("Invalid OTP", clickForToast(otp.findViewById(R.id.btn_verify_collector)));
        assertFalse(session().checkUserLogin());
        otp.findViewById(R.id.tv_change_no).performClick();
        assertEquals(CollectorLoginActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    // J43: the official opens his profile from the drawer, changes name and photo, and is back on his home.
    @Test
    public void collectorEditsProfile() throws Exception {
        signInOfficial("1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_profile);
        waitFor(() -> home.findViewById(R.id.tv_dob) != null && text(home, R.id.tv_dob).equals("Date of birth: 1975-8-15"));
        assertEquals("Prakash Kulkarni|9000000005|prakash@pmc.in|Gender: male|Adhar Number: |VoterId Number: ",
                String.join("|", text(home, R.id.et_user_name), text(home, R.id.et_user_mobile), text(home, R.id.et_user_email),
                        text(home, R.id.tv_gender), text(home, R.id.tv_adhar), text(home, R.id.tv_voter)));

        home.findViewById(R.id.img_user_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/5");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        type(home, R.id.et_user_name, "Prakash R. Kulkarni");
        assertEquals("Profile updated successfully", clickForToast(home.findViewById(R.id.btn_update)));

        JSONObject official = db.find("officials", "id", "1");
        assertEquals("Prakash R. Kulkarni", official.getString("name"));
        assertNotEquals("", official.getString("image"));
        CollectorMainActivity again = start(waitForNextActivity(home));
        assertEquals("Prakash R. Kulkarni", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle().toString());
    }

    // J44: the pending-complaint sheets ask for a status, then close; the assign sheet offers the fixed lists and closes.
    @Test
    public void pendingComplaintSheetsAskForStatusAndClose() throws Exception {
        signInOfficial("1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_pending_complaints);

        home.findViewById(R.id.btn_change_status).performClick();
        BottomSheetDialog status = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(status.isShowing());
        assertEquals("Select Status", clickForToast(status.findViewById(R.id.btn_select_status)));
        assertTrue(status.isShowing());
        status.findViewById(R.id.rb_inprogress).performClick();
        status.findViewById(R.id.btn_select_status).performClick();
        assertFalse(status.isShowing());

        home.findViewById(R.id.btn_assign).performClick();
        BottomSheetDialog assign = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        Spinner departments = assign.findViewById(R.id.sp_dept);
        Spinner members = assign.findViewById(R.id.sp_ward_member);
        assertEquals("Select Department|Water Supply|Roads|Electricity", items(departments));
        assertEquals("Select Ward Member|Ward Member", items(members));
        departments.setSelection(2);
        members.setSelection(1);
        idle();
        assign.findViewById(R.id.btn_select_assign).performClick();
        assertFalse(assign.isShowing());
    }

    private static String items(Spinner spinner) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) items.append(i == 0 ? "" : "|").append(spinner.getItemAtPosition(i));
        return items.toString();
    }

    // J44 (info): the totals of every branch; its buttons open the complaint list fragment whose accept sheet does nothing.
    @Test
    public void infoShowsBranchTotalsAndAcceptSheetStaysOpen() throws Exception {
        signInOfficial("1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_complaint_info);
        RecyclerView list = rows(home.findViewById(R.id.rv_comp_list), 1);
        View row = list.getChildAt(0);
        assertEquals("Total: 3|Resolved: 1|Pending: 1", text(row, R.id.btn_total) + "|" + text(row, R.id.btn_resolved) + "|"
                + text(row, R.id.btn_pending));
        assertEquals("Yes", AppController.isChecked);

        home.findViewById(R.id.btn_pending).performClick();
        idle();
        home.findViewById(R.id.btn_accept).performClick();
        BottomSheetDialog accept = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        accept.findViewById(R.id.btn_fixed_appointmnet).performClick();
        idle();
        assertTrue(accept.isShowing());
        assertEquals("Pending", db.find("complaints", "id", "1").getString("complaint_status"));
    }

    // Logout from the drawer asks first, then clears the session and shows the police sign-in.
    @Test
    public void collectorLogsOutFromDrawer() throws Exception {
        signInOfficial("1");
        CollectorMainActivity home = start(CollectorMainActivity.class, new Intent());
        drawer(home, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(session().checkUserLogin());
        assertEquals(PoliceLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list's row that shows this text in this view, among the visible ones. */
    private static View row(Activity activity, int listId, int textId, String value) {
        RecyclerView list = activity.findViewById(listId);
        View[] found = new View[1];
        waitFor(() -> {
            found[0] = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && text(child, textId).equals(value)) found[0] = child;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String shown(RecyclerView list, int textId) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) shown.append(shown.length() == 0 ? "" : "|").append(text(list.getChildAt(i), textId));
        }
        return shown.toString();
    }

    private static boolean shows(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String totals(View branch) {
        return text(branch, R.id.btn_total) + "|" + text(branch, R.id.btn_resolved) + "|" + text(branch, R.id.btn_pending);
    }

    /** Picks the date and the time in the accept sheet, through their pickers. */
    private static void pickDateAndTime(Dialog sheet, Calendar day, int hour, int minute) {
        sheet.findViewById(R.id.tv_sel_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sheet.findViewById(R.id.tv_sel_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Calendar tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    // J39, J40, J41: the branch's totals lead to its lists; a pending complaint is accepted with a visit time, then resolved.
    @Test
    public void complaintGoesFromPendingToApprovedToResolved() throws Exception {
        signInOfficial("1");
        ActivityController<CollectorComplaintsActivity> totals = Robolectric.buildActivity(CollectorComplaintsActivity.class, new Intent()).setup();
        CollectorComplaintsActivity complaints = totals.get();
        View branch = rows(complaints.findViewById(R.id.rv_comp_list), 1).getChildAt(0);
        assertEquals("Others", text(branch, R.id.tv_c_department_title));
        assertEquals("Total: 3|Resolved: 1|Pending: 1", totals(branch));
        assertEquals("Yes", AppController.isChecked);

        branch.findViewById(R.id.btn_pending).performClick();
        Intent pendingIntent = shadowOf(complaints).getNextStartedActivity();
        assertEquals("1", pendingIntent.getStringExtra("branch_id"));
        CollectorPendingCompDetailsActivity pending = start(pendingIntent);
        View complaint = row(pending, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001");
        assertEquals("CMP0001", shown(pending.findViewById(R.id.rv_comp_details), R.id.tv_comp_no));
        assertEquals("Garbage not collected|Pending|Prakash Kulkarni|Shivajinagar Ward Office", text(complaint, R.id.tv_comp_title)
                + "|" + text(complaint, R.id.tv_comp_status) + "|" + text(complaint, R.id.tv_comp_ww_name) + "|"
                + text(complaint, R.id.tv_comp_branch_name));
        complaint.findViewById(R.id.btn_accept_time).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Calendar visit = tomorrow();
        pickDateAndTime(sheet, visit, 16, 30);
        assertEquals(visit.get(Calendar.YEAR) + "-" + (visit.get(Calendar.MONTH) + 1) + "-" + visit.get(Calendar.DAY_OF_MONTH) + "|04:30 PM",
                ((TextView) sheet.findViewById(R.id.tv_sel_date)).getText() + "|" + ((TextView) sheet.findViewById(R.id.tv_sel_time)).getText());
        assertEquals("Complaint accepted", clickForToast(sheet.findViewById(R.id.btn_fixed_appointmnet)));
        JSONObject stored = db.find("complaints", "id", "1");
        assertEquals("Approved|1|" + new SimpleDateFormat("yyyy-MM-dd").format(visit.getTime()) + "|16:30:00",
                stored.getString("complaint_status") + "|" + stored.getString("approved_by") + "|" + stored.getString("date")
                        + "|" + stored.getString("time"));
        assertFalse(sheet.isShowing());
        waitFor(() -> shown(pending.findViewById(R.id.rv_comp_details), R.id.tv_comp_no).isEmpty());

        totals.pause().resume();
        waitFor(() -> totals(((RecyclerView) complaints.findViewById(R.id.rv_comp_list)).getChildAt(0)).equals("Total: 3|Resolved: 1|Pending: 0"));
        ((RecyclerView) complaints.findViewById(R.id.rv_comp_list)).getChildAt(0).findViewById(R.id.btn_total).performClick();
        CollectorComplaintdetailsActivity all = start(shadowOf(complaints).getNextStartedActivity());
        RecyclerView allList = rows(all.findViewById(R.id.rv_comp_details), 3);
        assertEquals("CMP0001|CMP0002|CMP0003", shown(allList, R.id.tv_comp_no));
        complaint = row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001");
        assertEquals("Approved", text(complaint, R.id.tv_comp_status));
        assertFalse(shows(complaint, R.id.btn_accept_time));
        assertEquals("Complaint resolved", clickForToast(complaint.findViewById(R.id.btn_approve)));
        stored = db.find("complaints", "id", "1");
        assertEquals("Resolved|1|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                stored.getString("complaint_status") + "|" + stored.getString("resolved_by") + "|" + stored.getString("resolve_date"));
        waitFor(() -> text(row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001"), R.id.tv_comp_status).equals("Resolved"));
        complaint = row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001");
        assertFalse(shows(complaint, R.id.btn_accept_time) || shows(complaint, R.id.btn_approve));
        complaint.findViewById(R.id.tv_view_details).performClick();
        Intent details = shadowOf(all).getNextStartedActivity();
        assertEquals(CitizenComplaintDetailsActivity.class.getName() + "|1",
                details.getComponent().getClassName() + "|" + details.getStringExtra("complaint_id"));

        totals.pause().resume();
        waitFor(() -> totals(((RecyclerView) complaints.findViewById(R.id.rv_comp_list)).getChildAt(0)).equals("Total: 3|Resolved: 2|Pending: 0"));
        ((RecyclerView) complaints.findViewById(R.id.rv_comp_list)).getChildAt(0).findViewById(R.id.btn_resolved).performClick();
        CollectorResolvedCompDetailsActivity resolved = start(shadowOf(complaints).getNextStartedActivity());
        assertEquals("CMP0001|CMP0003", shown(rows(resolved.findViewById(R.id.rv_comp_details), 2), R.id.tv_comp_no));
        assertFalse(shows(row(resolved, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001"), R.id.btn_accept_time));
    }

    // J40: the accept sheet asks for the date, then the time, and sends nothing until both are picked.
    @Test
    public void acceptAsksForDateThenTime() throws Exception {
        signInOfficial("1");
        AppController.isChecked = "Yes";
        CollectorComplaintdetailsActivity all = start(CollectorComplaintdetailsActivity.class, new Intent().putExtra("branch_id", "1"));
        row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001").findViewById(R.id.btn_accept_time).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View accept = sheet.findViewById(R.id.btn_fixed_appointmnet);
        assertEquals("Please select a date", clickForToast(accept));
        ((EditText) sheet.findViewById(R.id.tv_sel_date)).setText("2030-1-5");
        assertEquals("Please select a time", clickForToast(accept));
        assertTrue(sheet.isShowing());
        assertEquals("Pending", db.find("complaints", "id", "1").getString("complaint_status"));
    }

    // J40: accept stays hidden for an official who may not accept (is_checked "No"); resolving is still offered.
    @Test
    public void acceptHiddenForOfficialWithoutPermission() throws Exception {
        db.find("officials", "id", "1").put("is_checked", "No");
        signInOfficial("1");
        CollectorComplaintsActivity complaints = start(CollectorComplaintsActivity.class, new Intent());
        rows(complaints.findViewById(R.id.rv_comp_list), 1).getChildAt(0).findViewById(R.id.btn_total).performClick();
        waitFor(() -> "No".equals(AppController.isChecked));
        CollectorComplaintdetailsActivity all = start(shadowOf(complaints).getNextStartedActivity());
        assertFalse(shows(row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001"), R.id.btn_accept_time));
        assertTrue(shows(row(all, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0002"), R.id.btn_approve));
        CollectorPendingCompDetailsActivity pending = start(CollectorPendingCompDetailsActivity.class, new Intent().putExtra("branch_id", "1"));
        assertFalse(shows(row(pending, R.id.rv_comp_details, R.id.tv_comp_no, "CMP0001"), R.id.btn_accept_time));
    }

    // A branch without complaints: the totals ask to try again, the lists say there is nothing.
    @Test
    public void branchWithoutComplaintsShowsNoData() throws Exception {
        db.rows("complaints").clear();
        signInOfficial("1");
        CollectorComplaintsActivity complaints = start(CollectorComplaintsActivity.class, new Intent());
        assertEquals("try Again", waitForToast());
        ShadowToast.reset();
        CollectorPendingCompDetailsActivity pending = start(CollectorPendingCompDetailsActivity.class, new Intent().putExtra("branch_id", "1"));
        assertEquals("try Again", waitForToast());
        assertTrue(visible(pending, R.id.tv_no));
        ShadowToast.reset();
        CollectorResolvedCompDetailsActivity resolved = start(CollectorResolvedCompDetailsActivity.class, new Intent().putExtra("branch_id", "1"));
        assertEquals("try Again", waitForToast());
        assertTrue(visible(resolved, R.id.tv_no));
        ShadowToast.reset();
        start(CollectorComplaintdetailsActivity.class, new Intent().putExtra("branch_id", "1"));
        assertEquals("No complaints found", waitForToast());
    }
}
