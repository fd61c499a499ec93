/*
 * Home screen for a logged-in police officer. Four cards lead to the station details, the
 * officer's own task list, notifications and daily attendance, and the options menu offers logout.
 * Tasks are not loaded on start. Tapping the tasks card posts the officer's session id to the task
 * API through the shared Volley queue in AppController, and the reply fills a recycler view on
 * this same screen. Logout is handed to a static helper on HeadPersonMainActivity.
 */
package com.galvevex.epolice.activity.police;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.NotificationActivity;
import com.galvevex.epolice.adapter.PoliceTaskListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.PoliceTaskModel;
import com.galvevex.epolice.session.LoginSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The police officer's home.
 */
public class PoliceMainActivity extends AppCompatActivity {
    /**
     * Created in onCreate and read by getMyTasks and the logout handler, so it is set before any
     * card or menu item can be used.
     */
    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_wish_police_main);
        loginSession = new LoginSession(this);
        // The action bar title is the "name" entry of the stored login data.
        setTitle(loginSession.getUserData().get("name"));
        findViewById(R.id.cv_station_details).setOnClickListener(v -> startActivity(new Intent(this, Police_PolicestationDetailsActivity.class)));
        // Each tap sends a new request and installs a new adapter, so repeated taps reload the
        // list rather than add to it.
        findViewById(R.id.cv_my_tasks).setOnClickListener(v -> getMyTasks());
        findViewById(R.id.cv_notification).setOnClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));
        findViewById(R.id.cv_attendance).setOnClickListener(v -> startActivity(new Intent(this, DailyAttendanceActivity.class)));
    }

    /** Shows the officer's pending tasks under the "My tasks" card; a row opens PoliceTaskDetailsActivity. */
    private void getMyTasks() {
        try {
            JSONObject params = new JSONObject();
            // The server picks the tasks by this police_id, taken from the session's "id" entry.
            params.put("police_id", loginSession.getUserData().get("id"));
            AppController.instatnce.addRequestQueue(new JsonObjectRequest(Request.Method.POST, ApiConstant.getListOfPoliceTask, params, response -> {
                try {
                    // The list starts empty. On a reply with success other than 1, the code below
                    // still installs an adapter over this empty list after toasting the server
                    // message, which clears rows from an earlier load.
                    List<PoliceTaskModel> tasks = new ArrayList<>();
                    if (response.getInt("success") == 1) {
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            PoliceTaskModel model = new PoliceTaskModel();
                            model.setPolice_task_completion_id(array.getJSONObject(i).getString("police_task_completion_id"));
                            model.setActivity_name(array.getJSONObject(i).getString("activity_name"));
                            model.setFrom_date(array.getJSONObject(i).getString("from_date"));
                            model.setTo_date(array.getJSONObject(i).getString("to_date"));
                            tasks.add(model);
                        }
                    } else {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // The layout manager and adapter are set again on every parsed reply, not once
                    // at startup.
                    RecyclerView rv_my_tasks = findViewById(R.id.rv_my_tasks);
                    rv_my_tasks.setLayoutManager(new LinearLayoutManager(this));
                    rv_my_tasks.setAdapter(new PoliceTaskListAdapter(tasks, this, null));
                } catch (JSONException e) {
                    // A missing key in any task row aborts parsing before the adapter is set, so
                    // the recycler view keeps whatever it showed before.
                    e.printStackTrace();
                }
            }, error -> Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show()));
        } catch (JSONException e) {
            // Reached only if the request body cannot be built, in which case nothing is queued.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_logout) {
            // The logout alert gets this activity and its session. The item still goes on to the
            // superclass below.
            HeadPersonMainActivity.showLogoutAlert(this, loginSession);
        }
        return super.onOptionsItemSelected(item);
    }
}
