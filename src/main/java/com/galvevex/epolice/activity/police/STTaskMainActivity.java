/*
 * Shows a task screen for the logged-in police user. On creation it posts the user's id and type
 * to one endpoint, fills a station name and an activity count from the reply, and keeps the
 * station id. It then uses that id in a second request that fills a RecyclerView of tasks. The
 * field police_station_id carries the id from the first reply to the second request, so the task
 * list is only requested after the first reply reports success. A card opens
 * StationAssignTaskActivity, the up arrow closes the screen, and both requests share one
 * SpotsDialog as a loading indicator.
 */
package com.galvevex.epolice.activity.police;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.HP_PoliceTaskListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.PoliceTaskModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STTaskMainActivity extends AppCompatActivity {
    RecyclerView rv_qr;
    CardView cv_gps_qr_go;
    LoginSession session;
    SpotsDialog pd;
    TextView tv_no, tv_count, tv_name;
    /**
     * Stays empty until the first reply sets it; getShowTask sends whatever value it holds when
     * called.
     */
    String police_station_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_t_task_main);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Task");
        session = new LoginSession(this);
        rv_qr = findViewById(R.id.rv_qr);
        tv_no = findViewById(R.id.tv_no);
        cv_gps_qr_go = findViewById(R.id.cv_gps_qr_go);
        tv_count = findViewById(R.id.tv_count);
        tv_name = findViewById(R.id.tv_name);

        // The dialog must exist before getShowQRSt runs, because that method shows it straight
        // away.
        pd = new SpotsDialog(this, R.style.Custom);
        cv_gps_qr_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the assign screen on top of this one; this screen stays on the back
                // stack.
                Intent i = new Intent(STTaskMainActivity.this, StationAssignTaskActivity.class);
                startActivity(i);
            }
        });
        // Starts the request chain once per creation; onResume does not repeat it.
        getShowQRSt();
    }

    private void getShowQRSt() {
        try {
            pd.show();
            JSONObject params = new JSONObject();
            // Both values come from the session's stored user map; sdpo_id is always sent as an
            // empty string.
            params.put("police_id", session.getUserData().get("id"));
            params.put("loginusertype", session.getUserData().get("Usertype"));
            params.put("sdpo_id", "");
            Log.w("SMTAG", "comp response" + params);
            // Volley sends params as the JSON body and delivers both callbacks on the main thread,
            // so they can update views directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getlistAndCountofPoliceStaionActivityforHead, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    try {
                        int success = response.getInt("success");
                        if (success == 1) {
                            JSONArray array = response.getJSONArray("data");
                            // Each entry overwrites the two text views and the id, so with several
                            // entries the last one's values remain. With no entries the id keeps
                            // its earlier value, which is empty on first load.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                tv_name.setText(object.getString("police_station_name"));
                                // Shows the total first and the completed count second; for
                                // example total "5" and completed "3" display as "5 / 3".
                                tv_count.setText(object.getString("total_Activities") + " / "+object.getString("total_ActivitiesCompleted"));
                                police_station_id = object.getString("id");

                            }
                            // The task request starts only from this success branch, after the
                            // loop has set police_station_id.
                            getShowTask();
                        } else {
                            pd.dismiss();
                            Toast.makeText(STTaskMainActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("SMTAG", "comp response" + error);
                    pd.dismiss();
                    Toast.makeText(STTaskMainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Sets a 10 second initial timeout and up to 3 retries; each retry lengthens the
            // timeout by the default backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queues the request on the app-wide queue held by AppController; the result arrives
            // later through the listeners above.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow; other items fall through to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getShowTask() {
        try {
            pd.show();
            JSONObject params = new JSONObject();
            // Sends the station id taken from the first request's reply.
            params.put("police_station_id", police_station_id);
            Log.w("SMTAG", "citizen_id object" + params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getListOfPoliceStationActivityforStation, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int success = response.getInt("success");
                                if (success == 1) {
                                    Log.w("SMTAG", "comp response" + response);
                                    // A new list and adapter are built on every successful reply,
                                    // replacing whatever the RecyclerView showed before.
                                    List<PoliceTaskModel> qrLists = new ArrayList<>();
                                    JSONArray array = response.getJSONArray("data");
                                    // getJSONArray throws rather than returning null, so a missing
                                    // "data" key ends in the catch block, where only the dialog is
                                    // dismissed.
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            PoliceTaskModel model = new PoliceTaskModel();
                                            model.setPolice_task_completion_id(object.getString("id"));
                                            model.setActivity_name(object.getString("activity_name"));
                                            model.setFrom_date(object.getString("from_date"));
                                            model.setTo_date(object.getString("to_date"));
                                            model.setStation_name(object.getString("police_station_name"));
                                            // The status shown for each task comes from the
                                            // reply's "type" field.
                                            model.setActivity_status(object.getString("type"));
                                            model.setPolice_station_id(object.getString("police_station_id"));
                                            qrLists.add(model);

                                        }
                                        // The adapter reports clicks with an action string; only
                                        // "complete_task" is compared here.
                                        rv_qr.setAdapter(new HP_PoliceTaskListAdapter(qrLists, STTaskMainActivity.this, new HP_PoliceTaskListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(PoliceTaskModel model, int position, String action) {
                                                // No action is taken for this item yet
                                                if (action.equals("complete_task")) {
                                                }
                                            }
                                        }));
                                    } else {
                                        // The empty-state text is made visible here and on a
                                        // failed reply, and nothing in this class hides it again.
                                        tv_no.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tv_no.setVisibility(View.VISIBLE);
                                }
                                pd.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Log.w("SMTAG", "comp Error = " + error);
                            Toast.makeText(STTaskMainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Only calls super, so returning from the assign screen does not reload the task list.
        super.onResume();
    }
}
