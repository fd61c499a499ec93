/*
 * Fetches the overall police-station activity list for the logged-in head user and shows it as
 * task rows in a searchable RecyclerView. onCreate binds the views, the LoginSession, the progress
 * dialog and a full-screen Dialog, then calls getShowTask once. getShowTask posts the session's id
 * and user type, and its response listener turns each "data" element into a PoliceTaskModel. After
 * that it installs an HP_PoliceTaskListAdapter and wires the SearchView to rebuild and filter
 * adapters over the same list. The progress dialog is shown before the request and dismissed on
 * both the success and the failure paths.
 */
package com.galvevex.epolice.activity.police;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.collector.SmartLocationManager;
import com.galvevex.epolice.adapter.HP_PoliceTaskListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.PoliceTaskModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverAllTaskListActivity extends AppCompatActivity {

    /**
     * Empty-state label, shown when the call reports failure or returns no rows.
     */
    TextView tv_no;
    RecyclerView rv_camera_eye;
    SpotsDialog pd;
    LoginSession session;
    SearchView searchView;
    LinearLayout ll_main;
    Dialog dialog;
    Button btn_complete;
    ImageView img_do_complaint,video_do_complaint;
    String address = "",imagedelivered = "",imageName = "",videoDelivered = "",videoName = "",photoPath = "";
    private Uri videoUri = null;
    Uri fileUri;
    ByteArrayOutputStream byteBuffer;
    FusedLocationProviderClient fusedLocationProviderClient;
    SmartLocationManager mLocationManager;
    /**
     * Holds the adapter built by the latest search text change; each keystroke replaces it.
     */
    HP_PoliceTaskListAdapter adpCategories;
    String baseVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_all_task_list);

        // Enables the up arrow, which onOptionsItemSelected handles by calling finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Police Task");

        searchView = findViewById(R.id.searchView);
        session = new LoginSession(OverAllTaskListActivity.this);
        rv_camera_eye = findViewById(R.id.rv_camera_eye);
        tv_no = findViewById(R.id.tv_no);
        pd = new SpotsDialog(OverAllTaskListActivity.this, R.style.Custom);
        // The full-screen dialog is created here but not shown anywhere in this activity.
        dialog = new Dialog(OverAllTaskListActivity.this, R.style.full_screen_dialog);

        // The task list is requested once per creation; no other lifecycle method reloads it.
        getShowTask();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on the home arrow finishes the activity; the item is then still handed to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void getShowTask() {
        try {
            // The progress dialog opens before the JSON body is built, so the outer catch must
            // also dismiss it.
            pd.show();
            JSONObject object = new JSONObject();
            // The session "id" goes out as police_id and "Usertype" as loginusertype, the same
            // shape the station-count screen sends.
            object.put("police_id",session.getUserData().get("id"));
            object.put("loginusertype", session.getUserData().get("Usertype"));
            Log.w("SMTAG", "citizen_id object"+object);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getOverallPoliceStaionActivityforHead, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // If "success" is absent, getInt throws into the catch below, which closes
                        // the dialog without revealing tv_no.
                        if (response.getInt("success") == 1) {
                            Log.w("SSSMTAG", "comp response" + response);
                            List<PoliceTaskModel> compList = new ArrayList<PoliceTaskModel>();
                            JSONArray jsonArray = response.getJSONArray("data");
                            // An empty array is handled like an unsuccessful response: no adapter
                            // is set and tv_no becomes visible.
                            if(jsonArray != null && jsonArray.length() > 0) {
                                for(int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    PoliceTaskModel model = new PoliceTaskModel();
                                    model.setPolice_task_completion_id(jsonObject.getString("id"));
                                    model.setActivity_name(jsonObject.getString("activity_name"));
                                    model.setFrom_date(jsonObject.getString("from_date"));
                                    model.setTo_date(jsonObject.getString("to_date"));
                                    model.setStation_name(jsonObject.getString("police_station_name"));
                                    model.setActivity_status(jsonObject.getString("type"));
                                    model.setPolice_station_id(jsonObject.getString("police_station_id"));
                                    // Any of the seven keys missing from a row makes getString
                                    // throw, and the partly built list is dropped without being
                                    // shown.
                                    compList.add(model);
                                }

                                // Item clicks are checked but trigger no action
                                HP_PoliceTaskListAdapter adp = new HP_PoliceTaskListAdapter(compList, OverAllTaskListActivity.this,
                                        new HP_PoliceTaskListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(PoliceTaskModel model, int position, String action) {
                                                if(action.equals("complete_task")) {
                                                }
                                            }
                                        });
                                rv_camera_eye.setAdapter(adp);

                                // The search listener is attached only after a non-empty list
                                // arrives; before that, typing in the SearchView changes nothing
                                // here.
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        // Returning false lets the SearchView run its default
                                        // submit handling; filtering is driven by
                                        // onQueryTextChange.
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        // For "north", a new adapter over the complete compList is
                                        // set and then filtered, so narrowing or widening the
                                        // query always starts from all rows. Clearing the text to
                                        // "" sets an unfiltered adapter instead.
                                        if (newText.length() > 0) {
                                            adpCategories = new HP_PoliceTaskListAdapter(compList,
                                                    OverAllTaskListActivity.this, new HP_PoliceTaskListAdapter.OnClick() {
                                                @Override
                                                public void onItemclick(PoliceTaskModel model, int position, String action) {
                                                    // The click callback on search-built adapters tests
                                                    // for "cancel_appointment" rather than
                                                    // "complete_task", and neither branch does anything.
                                                    if(action.equals("cancel_appointment")) {
                                                    }
                                                }
                                            });
                                            rv_camera_eye.setAdapter(adpCategories);
                                            adpCategories.getFilter().filter(newText);
                                        } else {
                                            adpCategories = new HP_PoliceTaskListAdapter(compList,
                                                    OverAllTaskListActivity.this,new HP_PoliceTaskListAdapter.OnClick() {
                                                @Override
                                                public void onItemclick(PoliceTaskModel model, int position, String action) {
                                                    if(action.equals("cancel_appointment")) {
                                                    }
                                                }
                                            });
                                            rv_camera_eye.setAdapter(adpCategories);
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
                        // Reached after every handled outcome of a parsed response, whether rows
                        // were shown or tv_no was revealed.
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
                    // Shows the Volley error's string form to the user after the dialog is closed.
                    Toast.makeText(OverAllTaskListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // 10,000 ms initial timeout and 3 retries with Volley's default multiplier of 1, so
            // the waits are 10 s, 20 s, 40 s and 80 s before the error listener runs.
            req.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the shared application request queue; Volley delivers the callbacks on the
            // main thread.
            AppController.instatnce.addRequestQueue(req);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
