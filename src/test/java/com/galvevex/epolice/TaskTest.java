package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.police.HP_PoliceAssignTaskMainActivity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.activity.police.PoliceMainActivity;
import com.galvevex.epolice.activity.police.StationHeadMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Police tasks: a head person assigns them, a station head gives them to officers, an officer completes them. */
public class TaskTest extends AppTestCase {

    @Test
    public void assignedTaskIsDistributedCompletedAndCounted() throws Exception {
        signIn("9000000001");
        Activity sdpos = start(waitForNextActivity(click(start(HeadPersonMainActivity.class, null), R.id.cv_task)));
        assertEquals("2 / 1", text(row(sdpos, R.id.rv_qr, "Pune City Division"), R.id.tv_count));
        Activity stations = start(waitForNextActivity(click(row(sdpos, R.id.rv_qr, "Pune City Division"), R.id.cv_gps_qr, sdpos)));
        assertEquals("2 / 1", text(row(stations, R.id.rv_qr, "Shivajinagar Police Station"), R.id.tv_count));
        assertEquals("0 / 0", text(row(stations, R.id.rv_qr, "Deccan Police Station"), R.id.tv_count));

        Activity form = start(waitForNextActivity(click(stations, R.id.cv_gps_assign)));
        fillAssignForm(form);
        click(form, R.id.btn_assign);
        assertEquals("Task assigned successfully", waitForToast());
        assertTrue(form.isFinishing());
        JSONObject assigned = db.find("station_activities", "activity_id", "4");
        assertEquals("2", assigned.getString("police_station_head_id"));
        assertTrue(messages("2").contains("New task assigned: Nakabandi at Sancheti Chowk"));

        stations = start(HP_PoliceAssignTaskMainActivity.class, new Intent().putExtra("id", "1"));
        assertEquals("3 / 1", text(row(stations, R.id.rv_qr, "Shivajinagar Police Station"), R.id.tv_count));
        Activity list = start(waitForNextActivity(click(row(stations, R.id.rv_qr, "Shivajinagar Police Station"), R.id.cv_gps_qr, stations)));
        assertEquals("Pending", text(row(list, R.id.rv_camera_eye, "Nakabandi"), R.id.tv_status));

        signIn("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, null);
        Activity stTask = start(waitForNextActivity(click(home, R.id.cv_task)));
        waitFor(() -> text(stTask, R.id.tv_count).equals("3 / 1"));
        assertEquals("Shivajinagar Police Station", text(stTask, R.id.tv_name));
        Activity give = start(waitForNextActivity(click(stTask, R.id.cv_gps_qr_go)));
        click(give, R.id.tv);
        Dialog picker = waitForDialog(R.id.rv_police_task);
        click(row(picker.findViewById(R.id.rv_police_task), R.id.tv_task_name, "Nakabandi"), R.id.ll_task, give);
        waitFor(() -> visible(give, R.id.ll_activity_details));
        assertEquals("Sancheti Chowk", text(give, R.id.tv_cmaera_address));
        assertEquals("Ravi Patil", text(give, R.id.tv_st_head_name));
        click(row(give.findViewById(R.id.rv_police), R.id.tv_police_name, "Sunil Jadhav"), R.id.img_check, give);
        click(give, R.id.btn_okay);
        assertEquals("Task assigned to police successfully", waitForToast());
        JSONObject given = db.find("police_tasks", "station_activity_id", assigned.getString("id"));
        assertEquals("3", given.getString("police_id"));
        assertTrue(messages("3").contains("New task assigned: Nakabandi"));

        signIn("9000000003");
        PoliceMainActivity officer = start(PoliceMainActivity.class, null);
        click(officer, R.id.cv_my_tasks);
        Intent open = waitForNextActivity(click(row(officer, R.id.rv_my_tasks, "Nakabandi"), R.id.cv_comp_show, officer));
        assertEquals(given.getString("id"), open.getStringExtra("id"));
        Activity details = start(open);
        waitFor(() -> text(details, R.id.tv_cmaera_name).equals("Nakabandi"));
        assertEquals("Check vehicles at night", text(details, R.id.tv_desc));
        setLocation(18.5286, 73.8395);
        completeWithPhoto(details);
        assertEquals("Task completed successfully", waitForToast());
        assertEquals("Completed", given.getString("status"));
        assertNotEquals("", given.getString("image"));
        assertEquals("FC Road, Pune", given.getString("current_location"));
        assertEquals("Completed", assigned.getString("status"));

        signIn("9000000001");
        stations = start(HP_PoliceAssignTaskMainActivity.class, new Intent().putExtra("id", "1"));
        assertEquals("3 / 2", text(row(stations, R.id.rv_qr, "Shivajinagar Police Station"), R.id.tv_count));
    }

    // Helpers

    private String messages(String receiver) {
        return db.where("notifications", "receiver_id", receiver).toString();
    }

    private static Activity click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        idle();
        return activity;
    }

    /** Clicks a view inside a list row and answers the activity the click belongs to. */
    private static Activity click(View row, int id, Activity activity) {
        ShadowToast.reset();
        row.findViewById(id).performClick();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int listId, String text) {
        return row(activity.findViewById(listId), 0, text);
    }

    /** Waits for the list row that shows the text (in the view with id textId, or any TextView when 0). */
    private static View row(View list, int textId, String text) {
        RecyclerView rv = (RecyclerView) list;
        View[] found = new View[1];
        int[] at = {0};
        waitFor(() -> {
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) rv.scrollToPosition(at[0]++ % rv.getAdapter().getItemCount());
            idle();
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (shows(textId == 0 ? rv.getChildAt(i) : rv.getChildAt(i).findViewById(textId), text)) found[0] = rv.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals(text);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Dialog waitForDialog(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(item)) at[0] = i;
            return at[0] >= 0;
        });
        spinner.setSelection(at[0]);
        idle();
    }

    private static void pickToday(Activity activity, int id) {
        click(activity, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void fillAssignForm(Activity form) {
        choose(form, R.id.sp_activities, "Nakabandi");
        choose(form, R.id.sp_state, "Maharashtra");
        choose(form, R.id.sp_district, "Pune");
        choose(form, R.id.sp_city, "Pune City");
        choose(form, R.id.sp_higher_authority, "Asha Deshmukh");
        choose(form, R.id.sp_police_station, "Shivajinagar Police Station");
        choose(form, R.id.sp_police_head, "Ravi Patil");
        ((EditText) form.findViewById(R.id.et_enter_address)).setText("Sancheti Chowk");
        ((EditText) form.findViewById(R.id.et_enter_description)).setText("Check vehicles at night");
        pickToday(form, R.id.tv_sel_date_from);
        pickToday(form, R.id.tv_sel_date_to);
    }

    /** Opens the completion dialog, takes a photo with the camera and completes the task. */
    private static void completeWithPhoto(Activity details) throws Exception {
        click(details, R.id.btn_complete);
        Dialog dialog = waitForDialog(R.id.img_do_complaint);
        dialog.findViewById(R.id.img_do_complaint).performClick();
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(details.getContentResolver()).registerInputStreamSupplier(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT),
                () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_complete).performClick();
    }
}
