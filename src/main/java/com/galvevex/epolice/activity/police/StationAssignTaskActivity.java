/*
 * Lets the user pick one of their station's activities and assign police officers to it. Tapping
 * either title view runs getTask, which posts the logged-in user's id and lists the returned
 * activities in a dialog. Choosing a row stores its id, then starts two requests:
 * showActivityDetails fills the detail panel and showPolice fills a checkbox list whose ticks add
 * or remove ids in checkedFriends. The okay button checks that both a police selection and an
 * activity exist before getSaveTask posts them. Every request goes through the shared
 * AppController queue and shares the single SpotsDialog progress indicator.
 */
package com.galvevex.epolice.activity.police;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.MultiPolicesAdapter;
import com.galvevex.epolice.adapter.TaskAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.Multi_police_list_Model;
import com.galvevex.epolice.model.TaskModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network work is asynchronous through Volley, so each method only queues a request; the UI
 * changes happen later in the listener callbacks, on the main thread.
 */
public class StationAssignTaskActivity extends AppCompatActivity {

    TextView tv_st_head_name,tv_highe_name,tv_cmaera_name,tv_cmaera_address,tv_cmaera_todate,tv_cmaera_from,tv,tv_police_list;
    RecyclerView rv_police,rv_police_task;
    Spinner sp_activities;
    /**
     * One progress dialog is shared by all four requests, so whichever response arrives first
     * dismisses it for every load still in flight.
     */
    SpotsDialog pd;
    TextView tv_police_task;
    SearchView search_view;
    /**
     * Police ids ticked in the current list, in the order they were ticked; it is cleared whenever
     * a new activity or police list is loaded and on resume, back and up navigation.
     */
    ArrayList<String> checkedFriends;

    ArrayList<String> ActivityNameId,ActivityName;
    /**
     * Holds the id of the chosen task row (TaskModel.getId, not its activity_id); that same value
     * is sent as "id" to both the details and the save endpoints.
     */
    String ActivityName_id;
    String ActivityNameNam = "";
    int ActivityNameNamPos = 0;
    MultiPolicesAdapter adpCategories;
    LoginSession session;
    String PloiceStation_id;
    MultiPolicesAdapter multiPolicesAdapter;
    LinearLayout ll_activity_details;
    TextView tv_no,tv_no_task;
    TextView btn_okay;
    String task_name;
    ArrayList<String> PloiceNameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_assign_task);

        // The up arrow shown here is handled in onOptionsItemSelected, which clears the selection
        // and finishes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Assign Task");

        // Created before any listener is set, since every callback below reads or changes this
        // list.
        checkedFriends = new ArrayList<>();
        checkedFriends.clear();

        pd = new SpotsDialog(StationAssignTaskActivity.this, R.style.Custom);
        session = new LoginSession(StationAssignTaskActivity.this);

        sp_activities = findViewById(R.id.sp_activities);

        ll_activity_details = findViewById(R.id.ll_activity_details);
        tv_no = findViewById(R.id.tv_no);
        tv = findViewById(R.id.tv);
        tv_police_task = findViewById(R.id.tv_police_task);
        tv_police_list = findViewById(R.id.tv_police_list);
        search_view = findViewById(R.id.search_view);


        tv_cmaera_name = findViewById(R.id.tv_cmaera_name);
        tv_cmaera_address = findViewById(R.id.tv_cmaera_address);
        tv_cmaera_todate = findViewById(R.id.tv_cmaera_todate);
        tv_cmaera_from = findViewById(R.id.tv_cmaera_from);
        tv_highe_name = findViewById(R.id.tv_highe_name);
        tv_st_head_name = findViewById(R.id.tv_st_head_name);

        rv_police = findViewById(R.id.rv_police);

        btn_okay = findViewById(R.id.btn_okay);

        // Validation order matters: with nothing ticked and no activity chosen, only "Please
        // select police." is shown, because the police check comes first.
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkedFriends.size()==0){
                    Toast.makeText(StationAssignTaskActivity.this, "Please select police.", Toast.LENGTH_SHORT).show();
                }else if(ActivityName_id.equals("") || ActivityName_id.isEmpty() ){
                    Toast.makeText(StationAssignTaskActivity.this, "Please select activity.", Toast.LENGTH_SHORT).show();
                }else{
                    // Only reached when at least one police id is ticked and an activity id is
                    // present, so getSaveTask never sends an empty police array.
                    Log.w("SATAG", "friends "+checkedFriends);
                    getSaveTask();
                }
            }
        });

        // Both the plain title view and the view that later shows the chosen activity name reopen
        // the same picker, so the user can change the activity after picking one.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTask();
            }
        });

        tv_police_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTask();
            }
        });

    }



    /**
     * Fetches the activities for the logged-in user and shows them in a fresh dialog each call;
     * picking a row is what drives the details, police list and later save.
     */
    private void getTask(){
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // The user id comes from the stored login session and is sent under the key police_id.
            jsonObject.put("police_id", session.getUserData().get("id"));
            Log.w("TAG", "Id of police "+session.getUserData().get("id"));

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getListOfPoliceStationActivity, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.w("STAG", "Response = "+response);
                            try {

                                pd.show();
                                // Any value other than 1 takes the else branch, which shows the
                                // same dialog with only the "no task" message.
                                int success = response.getInt("success");
                                if(success==1) {

                                    // A new Dialog is built per response and the rv_police_task
                                    // and tv_no_task fields are repointed to its views, so they
                                    // always refer to the latest dialog.
                                    final Dialog dialog = new Dialog(StationAssignTaskActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_police_activity);
                                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog.setCancelable(true);

                                    rv_police_task = dialog.findViewById(R.id.rv_police_task);
                                    tv_no_task = dialog.findViewById(R.id.tv_no_task);


                                    tv_no_task.setVisibility(View.GONE);
                                    rv_police_task.setVisibility(View.VISIBLE);

                                    dialog.show();

                                    List<TaskModel> taskModels = new ArrayList<>();

                                    // Each element must carry all six keys; getString throws
                                    // JSONException on a missing key, which lands in the catch
                                    // below and dismisses the progress dialog.
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++){
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        TaskModel taskModel = new TaskModel();
                                        taskModel.setId(jsonObject1.getString("id"));
                                        taskModel.setActivity_id(jsonObject1.getString("activity_id"));
                                        taskModel.setActivity_name(jsonObject1.getString("activity_name"));
                                       taskModel.setPolice_station_id(jsonObject1.getString("police_station_id"));
                                        taskModel.setFrom_date(jsonObject1.getString("from_date"));
                                        taskModel.setTo_date(jsonObject1.getString("to_date"));
                                        taskModels.add(taskModel);

                                        checkedFriends.clear();

                                    }

                                    // Only the "select" action type is acted on; any other type
                                    // from the adapter is ignored.
                                    rv_police_task.setAdapter(new TaskAdapter(taskModels, StationAssignTaskActivity.this, new TaskAdapter.OnClick() {
                                        @Override
                                        public void onItemclick(TaskModel taskModel, int pos, String type) {
                                            if (type.equals("select")){
                                                // task_name and ActivityName_id both receive the row
                                                // id, and the chosen activity name replaces the text
                                                // of tv_police_task.
                                                task_name = taskModel.getId();
                                                tv_police_task.setVisibility(View.VISIBLE);
                                                tv_police_task.setText(taskModel.getActivity_name());
                                                ActivityName_id = taskModel.getId();
                                                // The details and police requests are queued back to
                                                // back and may finish in either order; showPolice
                                                // re-shows the progress dialog that either response
                                                // can dismiss.
                                                showActivityDetails(taskModel.getId(),taskModel.getPolice_station_id());
                                                showPolice(taskModel.getPolice_station_id());
                                                dialog.dismiss();
                                                // Clearing here drops ticks made for a previous
                                                // activity, since they belong to another station's
                                                // police list.
                                                checkedFriends.clear();
                                            }
                                        }
                                    }));
                                }

                                else {


                                    // Built like the success dialog but with the list hidden and
                                    // the "no task" view shown, so the user still gets feedback
                                    // when nothing is assigned.
                                    final Dialog dialog = new Dialog(StationAssignTaskActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                    dialog.setContentView(R.layout.dialog_police_activity);
                                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog.setCancelable(true);


                                    rv_police_task = dialog.findViewById(R.id.rv_police_task);
                                    tv_no_task = dialog.findViewById(R.id.tv_no_task);


                                    rv_police_task.setVisibility(View.GONE);
                                    tv_no_task.setVisibility(View.VISIBLE);

                                    dialog.show();
                                    checkedFriends.clear();
                                }
                                // Reached after either branch, so the progress dialog closes
                                // whether or not tasks were returned.
                                pd.dismiss();



                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                                Log.w("STAG", "JSONException = "+e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("STAG", "Error = "+error);
                    pd.dismiss();
                }
            });
            // 10000 ms initial timeout with 3 retries; with Volley's default multiplier of 1 the
            // timeout doubles each retry, giving attempts of about 10, 20, 40 and 80 seconds
            // before the error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen activity id with the ticked police ids as a JSON array, for example
     * {"id":"7","police_id":["3","5"]} when ids 3 and 5 are ticked.
     */
    private void getSaveTask() {

        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // The array keeps tick order; an id ticked twice would appear twice because
            // checkedFriends is a list, not a set.
            for (int i = 0; i < checkedFriends.size(); i++) {
                jsonArray.put(checkedFriends.get(i));
            }
            jsonObject.put("id", ActivityName_id);
            jsonObject.put("police_id", jsonArray);
            Log.w("SATAG", "citizen_id object" + jsonObject);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.savePoliceStationActivity, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // On success the server message is shown and the screen closes; on failure
                        // the message is shown, the ticks are cleared and the screen stays open.
                        if (response.getInt("success") == 1) {
                            Log.w("SATAG", "citizen_id object" + response);

                            Toast.makeText(StationAssignTaskActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            checkedFriends.clear();
                            finish();
                        } else {
                            Toast.makeText(StationAssignTaskActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            Log.w("SATAG", "citizen_id object" + response);

                            // After a failed save the checkbox views may still look ticked while
                            // the list is empty, so the user must tick again before the okay
                            // button passes validation.
                            checkedFriends.clear();
                        }

                        pd.dismiss();


                    } catch (JSONException e) {
                        Log.w("SATAG", "citizen_id object" + response);
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("SATAG", "comp Error = " + error);
                    // Network or server errors surface the VolleyError text directly as a toast.
                    Toast.makeText(StationAssignTaskActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Loads the police of the given station into rv_police and wires their check events into
     * checkedFriends.
     */
    private void showPolice(String policeStationId){
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("police_station_id", policeStationId);
            Log.w("SSMTAG", "citizen_id object" + jsonObject);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPolices,jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        if (response.getInt("success") == 1) {

                            // A new list replaces any earlier one, so ids from the previous list
                            // are dropped first.
                            checkedFriends.clear();
                            tv_police_list.setVisibility(View.VISIBLE);
                            Log.w("SSMTAG", "comp response" + response);
                            List<Multi_police_list_Model>  comp = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");

                            // With an empty data array no adapter is set, so rv_police keeps
                            // whatever list it showed before while the header is still made
                            // visible.
                            if (jsonArray !=null && jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Multi_police_list_Model multi_police_list_model = new Multi_police_list_Model();
                                    multi_police_list_model.setId(jsonObject.getString("id"));
                                    multi_police_list_model.setPolice_name(jsonObject.getString("police_name"));
                                    comp.add(multi_police_list_model);
                                }

                                multiPolicesAdapter = new MultiPolicesAdapter(comp, StationAssignTaskActivity.this);
                                rv_police.setAdapter(multiPolicesAdapter);

                                // Each callback maps the adapter position back to the same comp
                                // list used to build the adapter, so positions and ids stay
                                // aligned.
                                multiPolicesAdapter.setOnItemClickListner(new MultiPolicesAdapter.OnItemClickListner() {
                                    @Override
                                    public void onChecked(int position) {
                                        checkedFriends.add(comp.get(position).getId());
                                        Log.w("PTAG", "police data" + checkedFriends);
                                    }

                                    @Override
                                    public void onUnChecked(int position) {
                                        // Removes the first matching id string; for example with
                                        // ["3","5","3"] unticking id 3 leaves ["5","3"].
                                        checkedFriends.remove(comp.get(position).getId());
                                    }
                                });

                            }

                        } else {
                            // A failed lookup hides the police header and empties the selection,
                            // which makes the okay button reject the save.
                            checkedFriends.clear();
                            tv_police_list.setVisibility(View.GONE);


                        }
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }}
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                    Toast.makeText(StationAssignTaskActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fetches one activity's details by its row id and station id and fills the detail panel, or
     * shows the "no details" view when success is not 1.
     */
    private void showActivityDetails(String activity_id, String policeStation_id){
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", activity_id);
            jsonObject.put("police_station_id", policeStation_id);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStationActivityDetails,jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    try {
                        if (response.getInt("success") == 1) {

                            ll_activity_details.setVisibility(View.VISIBLE);
                            tv_no.setVisibility(View.GONE);

                            // Here data is a single object, unlike the arrays returned by the task
                            // and police endpoints.
                            JSONObject jsonObject = response.getJSONObject("data");

                            tv_cmaera_name.setText(jsonObject.getString("activity_name"));
                            tv_cmaera_from.setText(jsonObject.getString("from_date"));
                            tv_cmaera_todate.setText(jsonObject.getString("to_date"));
                            tv_cmaera_address.setText(jsonObject.getString("address"));
                            tv_highe_name.setText(jsonObject.getString("higher_authority_name"));
                            tv_st_head_name.setText(jsonObject.getString("police_station_head_name"));

                        } else {


                            // The progress dialog is dismissed again just below; dismissing an
                            // already closed dialog has no effect.
                            pd.dismiss();
                            ll_activity_details.setVisibility(View.GONE);
                            tv_no.setVisibility(View.VISIBLE);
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
                    Toast.makeText(StationAssignTaskActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears ticks whenever the screen returns to the foreground, while the checkbox views
        // themselves are not reset here.
        checkedFriends.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which normally finishes the activity; the list is
        // cleared anyway.
        checkedFriends.clear();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; the call still falls through to the superclass
        // for every item.
        if (item.getItemId() == android.R.id.home){
            checkedFriends.clear();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
