/*
 * Tests the police task flow against the test database. A head person assigns a task to a station
 * through a form of chained spinners, the station head hands it to officers, and an officer
 * completes it with a camera photo and an optional video clip. Along the way, the "assigned /
 * completed" counters on each list are checked. Tests switch accounts with signIn between steps
 * and restart screens to read fresh counts. The helpers at the end do the UI work: click resets
 * toasts and idles the looper, row scrolls a list until a row shows some text, choose waits for
 * spinner look-ups to settle, and completeWithPhoto answers the camera and recorder intents with
 * generated media.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Filterable;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvevex.epolice.activity.police.HP_PoliceAssignTaskMainActivity;
import com.galvevex.epolice.activity.police.HP_PoliceTaskDetailsActivity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.activity.police.HeadPerson_PoliceTaskActivity;
import com.galvevex.epolice.activity.police.PoliceAssignTaskActivity;
import com.galvevex.epolice.activity.police.PoliceMainActivity;
import com.galvevex.epolice.activity.police.PoliceTaskDetailsActivity;
import com.galvevex.epolice.activity.police.STTaskMainActivity;
import com.galvevex.epolice.activity.police.StationAssignTaskActivity;
import com.galvevex.epolice.activity.police.StationHeadMainActivity;
import com.galvevex.epolice.adapter.*;
import com.galvevex.epolice.model.Head_PoliceTaskModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Police tasks: a head person assigns them, a station head gives them to officers, an officer completes them. */
public class TaskTest extends AppTestCase {

    @Test
    public void assignedTaskIsDistributedCompletedAndCounted() throws Exception {
        signIn("9000000001");
        // The nested calls start the head person's home screen, tap the task card, and launch the
        // screen that tap started.
        Activity sdpos = start(waitForNextActivity(click(start(HeadPersonMainActivity.class, null), R.id.cv_task)));
        // Counts read "assigned / completed". Assigning a task later raises the first number and
        // completing one raises the second, so this division starts with two tasks, one of them
        // completed.
        assertEquals("2 / 1", text(row(sdpos, R.id.rv_qr, "Pune City Division"), R.id.tv_count));
        Activity stations = start(waitForNextActivity(click(row(sdpos, R.id.rv_qr, "Pune City Division"), R.id.cv_gps_qr, sdpos)));
        assertEquals("2 / 1", text(row(stations, R.id.rv_qr, "Shivajinagar Police Station"), R.id.tv_count));
        // A station with no tasks is still listed, showing 0 / 0.
        assertEquals("0 / 0", text(row(stations, R.id.rv_qr, "Deccan Police Station"), R.id.tv_count));

        Activity form = start(waitForNextActivity(click(stations, R.id.cv_gps_assign)));
        // fillAssignForm makes the spinner choices in dependency order and then picks both dates.
        // Only after that is the assign button pressed.
        fillAssignForm(form);
        click(form, R.id.btn_assign);
        assertEquals("Task assigned successfully", waitForToast());
        assertTrue(form.isFinishing());
        // The new station activity is found by activity_id 4, the task chosen in the form. The
        // test checks which station head got it and that the head was notified.
        JSONObject assigned = db.find("station_activities", "activity_id", "4");
        assertEquals("2", assigned.getString("police_station_head_id"));
        assertTrue(messages("2").contains("New task assigned: Nakabandi at Sancheti Chowk"));

        // The screen is started again rather than reused so its counts reload. The station's row
        // rises from 2 / 1 to 3 / 1.
        stations = start(HP_PoliceAssignTaskMainActivity.class, new Intent().putExtra("id", "1"));
        assertEquals("3 / 1", text(row(stations, R.id.rv_qr, "Shivajinagar Police Station"), R.id.tv_count));
        Activity list = start(waitForNextActivity(click(row(stations, R.id.rv_qr, "Shivajinagar Police Station"), R.id.cv_gps_qr, stations)));
        assertEquals("Pending", text(row(list, R.id.rv_camera_eye, "Nakabandi"), R.id.tv_status));
        // Exactly one task in that station's list matches the query.
        search(list, R.id.searchView, "naka", R.id.rv_camera_eye, 1);

        signIn("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, null);
        Activity stTask = start(waitForNextActivity(click(home, R.id.cv_task)));
        // The station head's screen shows one station summary. Its count comes from a load, so the
        // test waits for it.
        waitFor(() -> text(stTask, R.id.tv_count).equals("3 / 1"));
        assertEquals("Shivajinagar Police Station", text(stTask, R.id.tv_name));
        Activity give = start(waitForNextActivity(click(stTask, R.id.cv_gps_qr_go)));
        // Tapping tv opens a dialog listing the station's tasks. Picking one fills the details
        // block and the officer list.
        click(give, R.id.tv);
        Dialog picker = waitForDialog(R.id.rv_police_task);
        click(row(picker.findViewById(R.id.rv_police_task), R.id.tv_task_name, "Nakabandi"), R.id.ll_task, give);
        waitFor(() -> visible(give, R.id.ll_activity_details));
        assertEquals("Sancheti Chowk", text(give, R.id.tv_cmaera_address));
        assertEquals("Ravi Patil", text(give, R.id.tv_st_head_name));
        // Tapping img_check on an officer's row selects that officer before the assignment is
        // confirmed.
        click(row(give.findViewById(R.id.rv_police), R.id.tv_police_name, "Sunil Jadhav"), R.id.img_check, give);
        click(give, R.id.btn_okay);
        assertEquals("Task assigned to police successfully", waitForToast());
        // The officer task is linked to the station activity through station_activity_id, which
        // holds the id of the activity checked above.
        JSONObject given = db.find("police_tasks", "station_activity_id", assigned.getString("id"));
        assertEquals("3", given.getString("police_id"));
        assertTrue(messages("3").contains("New task assigned: Nakabandi"));

        signIn("9000000003");
        PoliceMainActivity officer = start(PoliceMainActivity.class, null);
        click(officer, R.id.cv_my_tasks);
        // The id extra passed to the details screen is the officer task's own id, not the station
        // activity's.
        Intent open = waitForNextActivity(click(row(officer, R.id.rv_my_tasks, "Nakabandi"), R.id.cv_comp_show, officer));
        assertEquals(given.getString("id"), open.getStringExtra("id"));
        Activity details = start(open);
        waitFor(() -> text(details, R.id.tv_cmaera_name).equals("Nakabandi"));
        assertEquals("Check vehicles at night", text(details, R.id.tv_desc));
        // The fix is set before completing so the completion can record it. The stored
        // current_location is then expected to read as the address for this point.
        setLocation(18.5286, 73.8395);
        completeWithPhoto(details);
        assertEquals("Task completed successfully", waitForToast());
        // given is read again without a new find, which relies on the database returning its live
        // row. Completing the officer task also marks the station activity completed.
        assertEquals("Completed", given.getString("status"));
        assertNotEquals("", given.getString("image"));
        assertEquals("FC Road, Pune", given.getString("current_location"));
        assertEquals("Completed", assigned.getString("status"));

        signIn("9000000001");
        stations = start(HP_PoliceAssignTaskMainActivity.class, new Intent().putExtra("id", "1"));
        // Completion raises the completed number, so 3 / 1 becomes 3 / 2.
        assertEquals("3 / 2", text(row(stations, R.id.rv_qr, "Shivajinagar Police Station"), R.id.tv_count));
    }

    @Test
    public void headPersonFollowsTasksPerStationAndOverall() throws Exception {
        signIn("9000000001");
        Activity sdpos = start(waitForNextActivity(click(start(HeadPersonMainActivity.class, null), R.id.cv_task)));
        // A division with one pending task shows 1 / 0.
        assertEquals("1 / 0", text(row(sdpos, R.id.rv_qr, "Baramati Division"), R.id.tv_count));
        search(sdpos, R.id.searchView, "bara", R.id.rv_qr, 1);
        Activity stations = start(waitForNextActivity(click(row(sdpos, R.id.rv_qr, "Baramati Division"), R.id.cv_gps_qr, sdpos)));
        assertEquals("1 / 0", text(row(stations, R.id.rv_qr, "Baramati Police Station"), R.id.tv_count));
        // Only one station belongs to that division, so the adapter count is checked directly.
        assertEquals(1, ((RecyclerView) stations.findViewById(R.id.rv_qr)).getAdapter().getItemCount());

        // Started without an id extra, the screen still lists the searched station. That station's
        // own task list then comes up empty, shown by tv_no.
        stations = start(HP_PoliceAssignTaskMainActivity.class, new Intent());
        search(stations, R.id.searchView, "deccan", R.id.rv_qr, 1);
        Activity station = start(waitForNextActivity(click(row(stations, R.id.rv_qr, "Deccan Police Station"), R.id.cv_gps_qr, stations)));
        waitFor(() -> visible(station, R.id.tv_no));

        Activity all = start(waitForNextActivity(click(stations, R.id.cv_gps_task)));
        // Waiting on a known row first ensures the full list has loaded before the search filters
        // it.
        row(all, R.id.rv_camera_eye, "Bandobast");
        search(all, R.id.searchView, "traffic", R.id.rv_camera_eye, 1);
        View traffic = row(all, R.id.rv_camera_eye, "Traffic drive");
        // The row's summary sentence is built from the task name, the station, and the from and to
        // dates.
        assertEquals("The Traffic drive task assigned to Shivajinagar Police Station from 2026-12-10 to 2026-12-12.", text(traffic, R.id.tv_activity_all));
        Activity details = start(waitForNextActivity(click(traffic, R.id.cv_comp_show, all)));
        waitFor(() -> text(details, R.id.tv_cmaera_name).equals("Traffic drive"));
        assertEquals("Completed", text(details, R.id.tv_status));
        assertEquals("Asha Deshmukh", text(details, R.id.tv_autho));
        assertEquals("Ravi Patil", text(details, R.id.tv_head));
        assertEquals("Shivajinagar Police Station", text(details, R.id.tv_st_name));
        assertEquals("University Circle", text(details, R.id.tv_address));
    }

    @Test
    public void headPersonListsTheTasksHeAssigned() throws Exception {
        signIn("9000000001");
        Activity mine = start(waitForNextActivity(click(start(HeadPersonMainActivity.class, null), R.id.cv_assigned_task)));
        // Each row of the head person's assigned tasks shows the station head's name and the
        // station.
        View bandobast = row(mine, R.id.rv_camera_eye, "Bandobast");
        assertEquals("Vijay More", text(bandobast, R.id.tv_police_station_head_name));
        assertEquals("Baramati Police Station", text(bandobast, R.id.tv_name));
        search(mine, R.id.searchView, "bhigwan", R.id.rv_camera_eye, 1);

        // A copy of station activity 1 is inserted with activity_id 4. After the refresh the list
        // shows a row for that task and grows to four rows.
        db.insert("station_activities", new JSONObject(db.find("station_activities", "id", "1").toString()).put("activity_id", "4"));
        SwipeRefreshLayout pull = mine.findViewById(R.id.pullToRefresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, in place of a pull gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        row(mine, R.id.rv_camera_eye, "Nakabandi");
        assertEquals(4, ((RecyclerView) mine.findViewById(R.id.rv_camera_eye)).getAdapter().getItemCount());
    }

    @Test
    public void stationHeadSeesHisTasksAndCompletesOneFromItsDetails() throws Exception {
        signIn("9000000002");
        Activity tasks = start(waitForNextActivity(click(start(StationHeadMainActivity.class, null), R.id.cv_task)));
        // This head's summary reads 2 / 1 before completion. After completion, a freshly started
        // screen reads 2 / 2.
        waitFor(() -> text(tasks, R.id.tv_count).equals("2 / 1"));
        assertEquals("Completed", text(row(tasks, R.id.rv_qr, "Traffic drive"), R.id.tv_status));
        Activity details = start(waitForNextActivity(click(row(tasks, R.id.rv_qr, "Night patrolling"), R.id.cv_comp_show, tasks)));
        waitFor(() -> text(details, R.id.tv_status).equals("Pending"));
        assertEquals("FC Road", text(details, R.id.tv_address));
        assertEquals("Patrol FC Road from 11 PM to 5 AM", text(details, R.id.tv_desc));

        // Completing from the station head's details updates both officer task 1 and station
        // activity 1.
        completeWithPhoto(details);
        assertEquals("Task completed successfully", waitForToast());
        assertEquals("Completed", db.find("police_tasks", "id", "1").getString("status"));
        assertEquals("Completed", db.find("station_activities", "id", "1").getString("status"));
        Activity again = start(waitForNextActivity(click(start(StationHeadMainActivity.class, null), R.id.cv_task)));
        waitFor(() -> text(again, R.id.tv_count).equals("2 / 2"));
    }

    @Test
    public void taskWithoutOfficersCannotBeCompletedFromItsDetails() throws Exception {
        // Completing Bandobast from this account's details ends with "Task not found", and station
        // activity 3 stays pending.
        signIn("9000000012");
        Activity tasks = start(waitForNextActivity(click(start(StationHeadMainActivity.class, null), R.id.cv_task)));
        Activity details = start(waitForNextActivity(click(row(tasks, R.id.rv_qr, "Bandobast"), R.id.cv_comp_show, tasks)));
        waitFor(() -> text(details, R.id.tv_cmaera_name).equals("Bandobast"));
        completeWithPhoto(details);
        assertEquals("Task not found", waitForToast());
        assertEquals("Pending", db.find("station_activities", "id", "3").getString("status"));
    }

    /** On both completion screens a clip recorded after the photo is a file of its own, the device's fix is kept where
     *  the geocoder finds no address, and a slow upload is not sent twice. */
    @Test
    @Config(shadows = NoAddress.class)
    public void completionKeepsPhotoVideoAndFix() throws Exception {
        // Both completion screens are started directly. The station head's screen needs the id and
        // statio_id extras, the officer's only id.
        Intent[] screens = {new Intent(RuntimeEnvironment.getApplication(), HP_PoliceTaskDetailsActivity.class).putExtra("id", "1").putExtra("statio_id", "1"),
                new Intent(RuntimeEnvironment.getApplication(), PoliceTaskDetailsActivity.class).putExtra("id", "1")};
        // Each run pairs an account with its own fix. The fix strings are compared verbatim with
        // the stored latitude and longitude, so they must keep this exact formatting.
        String[][] runs = {{"9000000002", "18.5301", "73.8402"}, {"9000000003", "18.5322", "73.8477"}};
        for (int i = 0; i < 2; i++) {
            signIn(runs[i][0]);
            setLocation(Double.parseDouble(runs[i][1]), Double.parseDouble(runs[i][2]));
            Activity details = start(screens[i]);
            waitFor(() -> text(details, R.id.tv_cmaera_name).equals("Night patrolling"));
            // The clip bytes are only content to upload. The test checks just that the stored
            // video field is not empty.
            completeWithPhoto(details, "a short clip".getBytes("UTF-8"));
            assertNotResent("/savePoliceTaskdata");
            assertEquals("Task completed successfully", waitForToast());
            JSONObject task = db.find("police_tasks", "id", "1");
            assertEquals(runs[i][1], task.getString("latitude"));
            assertEquals(runs[i][2], task.getString("longitude"));
            assertNotEquals("", task.getString("image"));
            assertNotEquals("", task.getString("video"));
        }
    }

    @Test
    public void officerMustGiveAPhotoOrVideo() throws Exception {
        signIn("9000000003");
        PoliceMainActivity home = start(PoliceMainActivity.class, null);
        click(home, R.id.cv_my_tasks);
        Activity details = start(waitForNextActivity(click(row(home, R.id.rv_my_tasks, "Night patrolling"), R.id.cv_comp_show, home)));
        waitFor(() -> text(details, R.id.tv_address).equals("FC Road"));
        // On this screen tv_camera_district holds the task's date, not a district.
        assertEquals("2026-12-15", text(details, R.id.tv_camera_district));
        click(details, R.id.btn_complete);
        // Submitting the completion dialog with neither photo nor video is refused, and the
        // officer task stays pending.
        waitForDialog(R.id.img_do_complaint).findViewById(R.id.btn_complete).performClick();
        assertEquals("Please upload image or video.", waitForToast());
        assertEquals("Pending", db.find("police_tasks", "id", "1").getString("status"));
    }

    @Test
    public void assignFormAsksForEachFieldInTurn() throws Exception {
        signIn("9000000001");
        // The form is started inside offline(...), and with that empty form the first message is
        // still the one about the task. The normally started form below gives the same message.
        assertEquals("Please select task.", assign(offline(() -> start(PoliceAssignTaskActivity.class, null))));
        Activity form = start(PoliceAssignTaskActivity.class, null);
        assertEquals("Please select task.", assign(form));
        // A missing task also switches the task spinner's background to the red error drawable.
        assertEquals(R.drawable.btn_erro_strok_red, shadowOf(form.findViewById(R.id.sp_activities).getBackground()).getCreatedFromResId());
        // Each field is filled only after its message has appeared. This shows the checks run in
        // form order and stop at the first missing field.
        choose(form, R.id.sp_activities, "Bandobast");
        assertEquals("Please select a state", assign(form));
        choose(form, R.id.sp_state, "Maharashtra");
        assertEquals("Please select a district", assign(form));
        choose(form, R.id.sp_district, "Pune");
        assertEquals("Please select a city", assign(form));
        choose(form, R.id.sp_city, "Baramati");
        assertEquals("Select Authority", assign(form));
        choose(form, R.id.sp_higher_authority, "Asha Deshmukh");
        assertEquals("Please select police station.", assign(form));
        choose(form, R.id.sp_police_station, "Baramati Police Station");
        assertEquals("Please select police station head.", assign(form));
        choose(form, R.id.sp_police_head, "Vijay More");
        assertEquals("Please enter address.", assign(form));
        ((EditText) form.findViewById(R.id.et_enter_address)).setText("Bhigwan Chowk");
        assertEquals("Please enter description.", assign(form));
        ((EditText) form.findViewById(R.id.et_enter_description)).setText("Market day");
        assertEquals("Please select from date.", assign(form));
        // Only the from date is picked, so the last message asks for the to date and nothing is
        // saved; station_activities keeps its 3 rows.
        pickToday(form, R.id.tv_sel_date_from);
        assertEquals("Please select to date.", assign(form));
        assertEquals(3, db.rows("station_activities").size());
    }

    @Test
    public void stationHeadMustTickPolice() throws Exception {
        signIn("9000000002");
        Activity give = start(StationAssignTaskActivity.class, null);
        click(give, R.id.btn_okay);
        assertEquals("Please select police.", waitForToast());
        click(give, R.id.tv_police_task);
        // Choosing a task in the picker dialog loads the station's officers into rv_police.
        click(row(waitForDialog(R.id.rv_police_task).findViewById(R.id.rv_police_task), R.id.tv_task_name, "Night patrolling"), R.id.ll_task, give);
        View meena = row(give.findViewById(R.id.rv_police), R.id.tv_police_name, "Meena Kale");
        click(meena, R.id.img_check, give);
        RecyclerView police = give.findViewById(R.id.rv_police);
        // The held view is bound to the other position (1 - at, so the list needs a second row)
        // and then back to its own. The tick must follow the officer's data, not the recycled
        // view.
        RecyclerView.ViewHolder held = police.getChildViewHolder(meena);
        int at = held.getAdapterPosition();
        police.getAdapter().bindViewHolder(held, 1 - at);
        assertTrue(visible(meena, R.id.img_check) && !visible(meena, R.id.img_check_fill));
        police.getAdapter().bindViewHolder(held, at);
        assertTrue(visible(meena, R.id.img_check_fill) && !visible(meena, R.id.img_check));
        // Tapping the filled tick clears the choice again. Confirming is then refused, and
        // police_tasks keeps its 2 rows.
        click(meena, R.id.img_check_fill, give);
        click(give, R.id.btn_okay);
        assertEquals("Please select police.", waitForToast());
        assertEquals(2, db.rows("police_tasks").size());
    }

    @Test
    public void headPersonsTaskRowReportsItsTap() {
        // The adapter is built directly with a listener that records each tapped item, so no
        // screen is needed.
        List<Head_PoliceTaskModel> tapped = new ArrayList<>();
        Head_PoliceTaskModel task = new Head_PoliceTaskModel();
        RecyclerView.Adapter adapter = new Head_PoliceTaskListAdapter(new ArrayList<>(List.of(task)), RuntimeEnvironment.getApplication(), (item, i, method) -> tapped.add(item));
        // A bare FrameLayout parent and view type 0 are enough to inflate a row. Binding position
        // 0 attaches the single task before the click.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_task).performClick();
        assertEquals(List.of(task), tapped);
    }

    /** Every list's search looks through all its rows, so a shorter query brings back what a longer one hid. */
    @Test
    public void searchesWidenAgainWhenTheQueryShortens() throws Exception {
        for (Class<?> type : new Class<?>[]{AppointmentListAdapter.class, BranchesAddressListAdapter.class, CollectorAppointmentAdapter.class,
                ComplaintListAdapter.class, MultiPolicesAdapter.class, NotificationAdapter.class, ParentDepartmentAdapter.class,
                PendingComplaintDetailsListAdapter.class, PoliceStationListAdapter.class, AttendanceListAdapter.class, CameraEyeListAdapter.class,
                ComplaintDetailsListAdapter.class, NotificationHeadAdapter.class, PendingCompListAdapter.class, PoliceTaskListAdapter.class,
                ChairPersonListAdapter.class, OverallHP_Police_station_criminal_CountAdapter.class}) {
            // Each adapter is built through its first public constructor. The first parameter is
            // taken to be a List of the adapter's model type and the second a Context; any further
            // arguments stay null.
            Constructor<?> make = type.getConstructors()[0];
            Class<?> model = (Class<?>) ((ParameterizedType) make.getGenericParameterTypes()[0]).getActualTypeArguments()[0];
            List<Object> rows = new ArrayList<>();
            for (String value : new String[]{"ab", "ac"}) {
                Object row = model.getConstructor().newInstance();
                // Every String field of each model gets the same value. Whatever field the filter
                // reads, one row holds "ab" and the other "ac".
                for (java.lang.reflect.Field field : model.getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.getType() == String.class) field.set(row, value);
                }
                rows.add(row);
            }
            Object[] args = new Object[make.getParameterCount()];
            args[0] = rows;
            args[1] = RuntimeEnvironment.getApplication();
            RecyclerView.Adapter<?> adapter = (RecyclerView.Adapter<?>) make.newInstance(args);
            ((Filterable) adapter).getFilter().filter("ab");
            waitFor(() -> adapter.getItemCount() == 1);
            ((Filterable) adapter).getFilter().filter("a");
            waitFor(() -> adapter.getItemCount() == 2);
        }
    }

    @Test
    public void emptyTaskLists() throws Exception {
        // This officer has no tasks, so opening My Tasks shows a toast instead of a list.
        signIn("9000000013");
        PoliceMainActivity home = start(PoliceMainActivity.class, null);
        click(home, R.id.cv_my_tasks);
        assertEquals("No task found", waitForToast());

        // With station_activities emptied, the task picker dialog shows only its tv_no_task label,
        // and the station head's summary reads 0 / 0.
        db.rows("station_activities").clear();
        signIn("9000000002");
        Activity give = start(StationAssignTaskActivity.class, null);
        click(give, R.id.tv);
        assertTrue(waitForDialog(R.id.tv_no_task).findViewById(R.id.tv_no_task).getVisibility() == View.VISIBLE);
        Activity tasks = start(STTaskMainActivity.class, null);
        waitFor(() -> visible(tasks, R.id.tv_no));
        assertEquals("0 / 0", text(tasks, R.id.tv_count));

        signIn("9000000001");
        // The head person's assigned-task list shows tv_no once it loads empty.
        Activity mine = start(HeadPerson_PoliceTaskActivity.class, null);
        waitFor(() -> visible(mine, R.id.tv_no));
    }

    // Helpers

    private String messages(String receiver) {
        // Joins the receiver's notification rows into one string, so callers check for a message
        // with contains.
        return db.where("notifications", "receiver_id", receiver).toString();
    }

    /**
     * Clicks assign and returns the toast it produces. click has already cleared older toasts, so
     * the message belongs to this press.
     */
    private static String assign(Activity form) {
        click(form, R.id.btn_assign);
        return waitForToast();
    }

    /** Types into the search box and waits until the list shows that many rows. */
    private static void search(Activity activity, int searchId, String query, int listId, int rows) {
        // Settling before typing lets the list finish loading, so the filter applies to the full
        // set.
        settle();
        ((SearchView) activity.findViewById(searchId)).setQuery(query, false);
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    private static Activity click(Activity activity, int id) {
        // Resetting toasts first means waitForToast reports only what this click caused. The 20 ms
        // idle then runs the work the click posted.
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
        // Advances the main looper by 20 ms, running tasks posted within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int listId, String text) {
        // textId 0 means the text may sit in any TextView of the row.
        return row(activity.findViewById(listId), 0, text);
    }

    /** Waits for the list row that shows the text (in the view with id textId, or any TextView when 0). */
    private static View row(View list, int textId, String text) {
        RecyclerView rv = (RecyclerView) list;
        View[] found = new View[1];
        // Each poll scrolls one position further, wrapping around the item count, so rows beyond
        // the first screenful get laid out and inspected. at and found are arrays because the
        // lambda cannot reassign locals.
        int[] at = {0};
        waitFor(() -> {
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) rv.scrollToPosition(at[0]++ % rv.getAdapter().getItemCount());
            idle();
            for (int i = 0; i < rv.getChildCount(); i++) {
                // A later matching child overwrites an earlier one, so when texts repeat, the last
                // match laid out in that poll is returned.
                if (shows(textId == 0 ? rv.getChildAt(i) : rv.getChildAt(i).findViewById(textId), text)) found[0] = rv.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean shows(View view, String text) {
        // Only an exact whole-text match counts; ViewGroups are searched depth first through their
        // children.
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals(text);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Dialog waitForDialog(int id) {
        // Waiting for the latest dialog to contain the id tells the intended dialog apart from any
        // shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the item once the spinner shows it and the look-ups still under way have answered. */
    private static void choose(Activity activity, int spinnerId, String item) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        // The item must be present on six successive polls, each followed by a 50 ms sleep and a
        // 20 ms idle. Look-ups that refill the spinner get time to answer before the pick.
        for (int settled = 0; settled < 6; settled++) {
            waitFor(() -> indexOf(spinner, item) >= 0);
            Thread.sleep(50);
            idle();
        }
        // The index is looked up again after settling, in case the adapter was replaced meanwhile.
        spinner.setSelection(indexOf(spinner, item));
        idle();
    }

    private static int indexOf(Spinner spinner, String item) {
        // A spinner without an adapter gives -1, the same as a missing item.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(item)) return i;
        }
        return -1;
    }

    private static void pickToday(Activity activity, int id) {
        click(activity, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void fillAssignForm(Activity form) throws InterruptedException {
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

    private static void completeWithPhoto(Activity details) throws Exception {
        completeWithPhoto(details, null);
    }

    /** Opens the completion dialog, takes a photo with the camera (then records the clip, if any) and completes the task. */
    private static void completeWithPhoto(Activity details, byte[] clip) throws Exception {
        // The completion dialog opens from btn_complete. Its img_do_complaint view both identifies
        // it and starts the camera.
        click(details, R.id.btn_complete);
        Dialog dialog = waitForDialog(R.id.img_do_complaint);
        dialog.findViewById(R.id.img_do_complaint).performClick();
        // The camera intent's EXTRA_OUTPUT Uri is where the screen reads the photo. A 160x160 PNG
        // is therefore registered as that Uri's content before the OK result is delivered.
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(details.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
        if (clip != null) {
            dialog.findViewById(R.id.video_do_complaint).performClick();
            Intent recorder = shadowOf(details).getNextStartedActivityForResult().intent;
            // The recorder must get an output Uri different from the photo's; otherwise the clip
            // would replace the photo's content.
            assertNotEquals(photo, recorder.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // The clip is inserted as a new video entry and returned as the result's data Uri,
            // with the given bytes as its content.
            Uri video = details.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            shadowOf(details.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(clip));
            shadowOf(details).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(video));
        }
        // Toasts are reset just before the final submit, so the caller's waitForToast sees the
        // completion result rather than a message from the camera steps.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_complete).performClick();
    }
}
