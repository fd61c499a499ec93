/*
 * Loads the tasks assigned to the logged-in user from the server and shows them in a RecyclerView
 * with a search box that narrows the list. onCreate binds the views and the session first, then
 * calls getShowTask, and pull-to-refresh calls it again. getShowTask posts the user id, turns the
 * "data" array into Head_PoliceTaskModel items, sets an adapter over them and installs a search
 * listener that builds a fresh adapter over that same list on every query change. The SpotsDialog
 * pd is shown while each request runs and dismissed on success, on a JSON parse failure and on a
 * network error.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.Head_PoliceTaskListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.Head_PoliceTaskModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadPerson_PoliceTaskActivity extends AppCompatActivity {
    RecyclerView rv_camera_eye;
    SearchView searchView;
    SpotsDialog pd;
    LoginSession session;
    LinearLayout ll_main;
    TextView tv_no;
    /**
     * Replaced by a new adapter on every search-text change, so it only ever holds the adapter
     * built for the latest query.
     */
    Head_PoliceTaskListAdapter adpCategories;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_task);
        // The up arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Task");
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShowTask();
                // The spinner is cleared at once, before the request finishes; progress is shown
                // by pd, which getShowTask displays instead.
                pullToRefresh.setRefreshing(false);
            }
        });
        ll_main = findViewById(R.id.ll_main);
        searchView = findViewById(R.id.searchView);
        session = new LoginSession(this);
        rv_camera_eye = findViewById(R.id.rv_camera_eye);
        tv_no = findViewById(R.id.tv_no);
        // The layout animation plays on ll_main's children when it next lays them out, so the rows
        // slide in from R.anim.anim_right.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.anim_right);
        ll_main.setLayoutAnimation(animation);
        pd = new SpotsDialog(HeadPerson_PoliceTaskActivity.this, R.style.Custom);

        // Must come after pd, session and the views are assigned, because getShowTask and its
        // callbacks dereference all of them.
        getShowTask();
    }


    /**
     * Posts the user's id and, on success, rebuilds the list and the search listener from the
     * response; each call replaces both, so a refresh swaps in the new data.
     */
    private void getShowTask() {
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            // The id stored in the login session is sent under the key "citizen_id", which is the
            // only field in the request body.
            obj.put("citizen_id", session.getUserData().get("id"));
            Log.w("SMTAG", "citizen_id object" + obj);
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, ApiConstant.getAssignPoliceStationActivities, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Anything other than success 1 shows the "no data" text; a missing
                        // "success" key throws JSONException and ends in the catch below.
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            // Declared final so the search listener can capture it; every query
                            // rebuilds its adapter from this full list rather than from an earlier
                            // filtered result.
                            final List<Head_PoliceTaskModel> compList = new ArrayList<Head_PoliceTaskModel>();
                            JSONArray arr = response.getJSONArray("data");
                            // getJSONArray throws instead of returning null when "data" is
                            // missing, so in practice only the empty-array case reaches the else
                            // branch.
                            if (arr != null && arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    Head_PoliceTaskModel item = new Head_PoliceTaskModel();
                                    // Each key is read with getString, so one missing field in any
                                    // element throws and aborts the whole list; the previous
                                    // adapter stays on screen.
                                    item.setId(obj.getString("id"));
                                    item.setCreated(obj.getString("created"));
                                    item.setModified(obj.getString("modified"));
                                    item.setStatus(obj.getString("status"));
                                    item.setPolice_station_id(obj.getString("police_station_id"));
                                    item.setIs_delete(obj.getString("is_delete"));
                                    item.setAddress(obj.getString("address"));
                                    item.setName(obj.getString("name"));
                                    item.setActivity_name(obj.getString("activity_name"));
                                    item.setHigher_authority_name(obj.getString("higher_authority_name"));
                                    item.setPolice_station_head_name(obj.getString("police_station_head_name"));
                                    item.setFrom_date(obj.getString("from_date"));
                                    item.setTo_date(obj.getString("to_date"));
                                    compList.add(item);
                                }
                                rv_camera_eye.setAdapter(new Head_PoliceTaskListAdapter(compList, HeadPerson_PoliceTaskActivity.this, new Head_PoliceTaskListAdapter.OnClick() {
                                    @Override
                                    public void onItemclick(Head_PoliceTaskModel item, int position, String action) {
                                        if (action.equals("cancel_appointment")) {
                                        }
                                    }
                                }));


                                // Installed only after a non-empty successful response, so before
                                // that, or when the result is empty, typing in the search box
                                // changes nothing.
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String newText) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        // A fresh adapter over the full compList is filtered by
                                        // the new text, so shortening a query from "ab" to "a"
                                        // widens the results; how rows are matched is decided by
                                        // the adapter's filter.
                                        if (newText.length() > 0) {
                                            adpCategories = new Head_PoliceTaskListAdapter(compList, HeadPerson_PoliceTaskActivity.this, new Head_PoliceTaskListAdapter.OnClick() {
                                                @Override
                                                public void onItemclick(Head_PoliceTaskModel item, int position, String action) {
                                                    if (action.equals("cancel_appointment")) {
                                                    }
                                                }
                                            });
                                            rv_camera_eye.setAdapter(adpCategories);
                                            adpCategories.getFilter().filter(newText);

                                        } else {
                                            // An empty query restores the unfiltered list by
                                            // giving the view a new adapter over compList.
                                            adpCategories = new Head_PoliceTaskListAdapter(compList, HeadPerson_PoliceTaskActivity.this, new Head_PoliceTaskListAdapter.OnClick() {
                                                @Override
                                                public void onItemclick(Head_PoliceTaskModel item, int position, String action) {
                                                    if (action.equals("cancel_appointment")) {
                                                    }
                                                }
                                            });
                                            rv_camera_eye.setAdapter(adpCategories);
                                        }
                                        // Returning true tells SearchView that the text change was
                                        // handled here.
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
                    Toast.makeText(HeadPerson_PoliceTaskActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // A 10000 ms initial timeout with 3 retries and Volley's default backoff multiplier of
            // 1 allows up to four attempts, with timeouts of 10 s, 20 s, 40 s and 80 s.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonobj);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
