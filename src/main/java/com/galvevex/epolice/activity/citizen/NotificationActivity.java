/*
 * Lists the task notifications sent to the logged-in user and lets them act on each one.
 * getNotifications posts the user id and builds a NotificationModel row for each entry. Users of
 * type Head_Person get a read-only adapter; everyone else gets an adapter whose callback calls
 * saveStatus. saveStatus posts the chosen status for one notification, shows the server's message
 * and reloads the list once the server replies.
 */
package com.galvevex.epolice.activity.citizen;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.NotificationAdapter;
import com.galvevex.epolice.adapter.NotificationHeadAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.NotificationModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's task notifications: a head person only views them, others accept or clear each one.
 */
public class NotificationActivity extends AppCompatActivity {
    LoginSession session;
    RecyclerView rv_notification;
    TextView tv_no;
    SpotsDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Notifications");
        session = new LoginSession(this);
        rv_notification = findViewById(R.id.rv_notification);
        rv_notification.setLayoutManager(new LinearLayoutManager(this));
        tv_no = findViewById(R.id.tv_no);
        pd = new SpotsDialog(this, R.style.Custom);
        getNotifications();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getNotifications() {
        try {
            pd.show();
            JSONObject params = new JSONObject();
            // The session user's id selects whose notifications come back.
            params.put("receiver_id", session.getUserData().get("id"));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getTaskNotifications, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A new list is built for every response, so a reload after saveStatus
                        // replaces the rows instead of appending to them.
                        ArrayList<NotificationModel> list = new ArrayList<>();
                        // Any success value other than 1 is treated as an empty result, which
                        // shows tv_no.
                        if (response.getInt("success") == 1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                NotificationModel model = new NotificationModel();
                                model.setId(object.getString("id"));
                                model.setMessage(object.getString("message"));
                                model.setModified(object.getString("modified"));
                                model.setType(object.getString("type"));
                                list.add(model);
                            }
                        }
                        tv_no.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        if ("Head_Person".equals(session.getUserData().get("Usertype"))) {
                            // The head adapter gets null as its callback, so head persons have no
                            // path to saveStatus from this screen.
                            rv_notification.setAdapter(new NotificationHeadAdapter(list, NotificationActivity.this, null));
                        } else {
                            // The callback's position argument is ignored; its type string is sent
                            // as the new status.
                            rv_notification.setAdapter(new NotificationAdapter(list, NotificationActivity.this, (obj, position, type) -> saveStatus(obj, type)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dismissed after the JSON handling, so the dialog also closes after a parse
                    // error.
                    pd.dismiss();
                }
            }, error -> {
                pd.dismiss();
                // A failed load leaves the previous adapter and the visibility of tv_no unchanged.
                Log.w("NTAG", "notification error " + error);
            });
            // A 10-second timeout with up to 3 retries; saveStatus keeps Volley's default policy.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    private void saveStatus(NotificationModel model, String type) {
        try {
            // pd is shared with getNotifications, which the reply listener below starts only after
            // dismissing it.
            pd.show();
            JSONObject params = new JSONObject();
            params.put("id", model.getId());
            params.put("receiver_id", session.getUserData().get("id"));
            params.put("status", type);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.SaveNotificationsStatus, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Toast.makeText(NotificationActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pd.dismiss();
                    // The list is reloaded after every server reply, whatever its success value,
                    // so the rows show the server's current state.
                    getNotifications();
                }
            }, error -> pd.dismiss());
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
