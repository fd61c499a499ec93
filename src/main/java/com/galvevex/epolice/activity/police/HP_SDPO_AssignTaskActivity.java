/*
 * Fetches, for the logged-in head person, a list of SDPOs with activity totals and shows it in a
 * RecyclerView. The search box filters the list. getTaskList runs on create and again on restart,
 * and the spinner dialog stays up until a response, an error or a parse failure arrives. An empty
 * or unsuccessful result shows tv_no instead of rows. The search listener is installed only after
 * a successful load, and on each keystroke it rebuilds the adapter from the loaded list.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.HP_SDPO_AssignTask_CountAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.HP_AssignTaskCountModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The head person's SDPOs with their stations' task totals; a row opens HP_PoliceAssignTaskMainActivity.
 */
public class HP_SDPO_AssignTaskActivity extends AppCompatActivity {
    LoginSession session;
    RecyclerView rv_qr;
    TextView tv_no;
    SearchView searchView;
    SpotsDialog pd;
    /**
     * Holds only the adapter created by the search listener; the adapter set right after loading
     * is not kept here.
     */
    HP_SDPO_AssignTask_CountAdapter adpCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_p__s_d_p_o__assign_task);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Task");
        searchView = findViewById(R.id.searchView);
        session = new LoginSession(HP_SDPO_AssignTaskActivity.this);
        rv_qr = findViewById(R.id.rv_qr);
        tv_no = findViewById(R.id.tv_no);
        pd = new SpotsDialog(HP_SDPO_AssignTaskActivity.this, R.style.Custom);

        // pd, session and the views must be set before this call, because the request and its
        // listeners use all of them.
        getTaskList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after the activity has been stopped, so this re-fetches when the
        // user comes back from another screen and the totals reflect any changes. It does not run
        // on the first start.
        getTaskList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getTaskList() {
        try {
            // The dialog is shown before the request is built, and every path below dismisses it:
            // success, an empty result, a failure flag, a parse error and a network error.
            pd.show();
            final JSONObject params = new JSONObject();
            params.put("police_id", session.getUserData().get("id"));
            params.put("loginusertype", session.getUserData().get("Usertype"));
            Log.w("QTAG", "citizen_id object" + params);
            JsonObjectRequest personDetailsRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getSDPOlistAndCountofPoliceStaionActivityforHead, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            // A fresh list is built on each load. It is final so the search
                            // listener created below can capture it, and each load replaces the
                            // previous listener.
                            final List<HP_AssignTaskCountModel> compList = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");
                            // An empty data array leads to the tv_no message rather than an empty
                            // list.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject taskObject = jsonArray.getJSONObject(i);
                                    final HP_AssignTaskCountModel model = new HP_AssignTaskCountModel();
                                    // The SDPO's id and name fill the model's id and station-name
                                    // fields. The totals stay as the strings the server sent.
                                    model.setId(taskObject.getString("sdpo_id"));
                                    model.setPolice_station_name(taskObject.getString("sdpo_name"));
                                    model.setTotal_Activities(taskObject.getString("total_Activities"));
                                    model.setTotal_ActivitiesCom(taskObject.getString("total_ActivitiesCompleted"));
                                    compList.add(model);
                                }

                                rv_qr.setAdapter(new HP_SDPO_AssignTask_CountAdapter(compList, HP_SDPO_AssignTaskActivity.this));
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        // Returning false leaves submit to the SearchView's
                                        // default handling; filtering already happens as the text
                                        // changes.
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        // Every change starts from a new adapter over the full
                                        // list and then filters it. Typing "ab" filters a fresh
                                        // copy for "ab". Clearing the box skips the filter, so the
                                        // full list comes back.
                                        adpCategories = new HP_SDPO_AssignTask_CountAdapter(compList, HP_SDPO_AssignTaskActivity.this);
                                        rv_qr.setAdapter(adpCategories);
                                        if (newText.length() > 0) {
                                            adpCategories.getFilter().filter(newText);
                                        }
                                        return true;
                                    }
                                });
                            } else {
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
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                    // The toast shows the VolleyError's text, such as a timeout once all retries
                    // have failed.
                    Toast.makeText(HP_SDPO_AssignTaskActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Volley starts with a 10 s timeout and retries up to 3 times, doubling the timeout
            // with the default multiplier.
            personDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(personDetailsRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
