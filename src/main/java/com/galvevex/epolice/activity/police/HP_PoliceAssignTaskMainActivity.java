/*
 * Lists each police station with its total and completed activity counts from the server, with a
 * search box to filter the rows and two cards that open task screens. onCreate binds the views and
 * wires the cards, then calls getQRList. getQRList posts the session user's id and type plus the
 * launching intent's id extra. Its response callback builds the adapter and only then installs the
 * search listener. onRestart runs getQRList again, so coming back from either card's screen
 * reloads the counts. The progress dialog is dismissed whether the reply parses, fails to parse or
 * the request errors.
 */
package com.galvevex.epolice.activity.police;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.HP_AssignTask_CountAdapter;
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

public class HP_PoliceAssignTaskMainActivity extends AppCompatActivity {
    /**
     * All fields are bound in onCreate; adpCategories is assigned only once the search text
     * changes.
     */
    LoginSession session;
    TextView tv_no;
    SpotsDialog pd;
    RecyclerView rv_qr;
    HP_AssignTask_CountAdapter adpCategories;
    SearchView searchView;
    CardView cv_gps_assign,cv_gps_task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_p__police_assign_task_main);

        // Shows the up arrow handled in onOptionsItemSelected; this needs the theme to provide an
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Assign Task");

        searchView=findViewById(R.id.searchView);
        session=new LoginSession(HP_PoliceAssignTaskMainActivity.this);

        rv_qr=findViewById(R.id.rv_qr);
        tv_no=findViewById(R.id.tv_no);
        cv_gps_assign=findViewById(R.id.cv_gps_assign);
        cv_gps_task=findViewById(R.id.cv_gps_task);
        pd=new SpotsDialog(HP_PoliceAssignTaskMainActivity.this,R.style.Custom);

        // Opens the overall task list; on return, onRestart refreshes this screen's counts.
        cv_gps_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HP_PoliceAssignTaskMainActivity.this,OverAllTaskListActivity.class);
                startActivity(intent);
            }
        });
        cv_gps_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HP_PoliceAssignTaskMainActivity.this,PoliceAssignTaskActivity.class);
                startActivity(intent);
            }
        });
        // Called after every view and the dialog exist, because the callbacks touch rv_qr, tv_no,
        // searchView and pd.
        getQRList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity; the call still falls through to the superclass for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    private void getQRList() {

        try {
            pd.show();
            JSONObject params=new JSONObject();
            params.put("police_id", session.getUserData().get("id"));
            params.put("loginusertype",session.getUserData().get("Usertype"));
            // When the launching intent has no id extra, the null value makes JSONObject.put drop
            // sdpo_id from the body.
            params.put("sdpo_id",getIntent().getStringExtra("id"));
            Log.w("QTAG","citizen_id object"+params);
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, ApiConstant.getlistAndCountofPoliceStaionActivityforHead, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing success key throws JSONException and only the dialog is
                        // dismissed; a value other than 1 shows tv_no.
                        int success=response.getInt("success");
                        if (success==1){
                            Log.w("SMTAG","comp response"+response);
                            final List<HP_AssignTaskCountModel> compList=new ArrayList<>();
                            JSONArray array=response.getJSONArray("data");
                            // Only a non-empty array fills the list and enables search; an empty
                            // one shows tv_no and leaves the search box inert.
                            if (array!=null && array.length()>0){

                                for (int i=0;i<array.length();i++){
                                    JSONObject object=array.getJSONObject(i);
                                    HP_AssignTaskCountModel mCompCenter=new HP_AssignTaskCountModel();
                                    mCompCenter.setId(object.getString("id"));
                                    mCompCenter.setPolice_station_name(object.getString("police_station_name"));
                                    // The server key total_ActivitiesCompleted maps to
                                    // setTotal_ActivitiesCom. Every key is read with getString, so
                                    // one row missing a key ends the parse with nothing displayed.
                                    mCompCenter.setTotal_Activities(object.getString("total_Activities"));
                                    mCompCenter.setTotal_ActivitiesCom(object.getString("total_ActivitiesCompleted"));
                                    compList.add(mCompCenter);
                                }
                                HP_AssignTask_CountAdapter adapter=new HP_AssignTask_CountAdapter(compList,HP_PoliceAssignTaskMainActivity.this);
                                rv_qr.setAdapter(adapter);

                                // The listener captures the final compList. Each change creates a
                                // new adapter over all downloaded rows and applies the adapter's
                                // filter with the query, so filtering never compounds on an
                                // earlier result. An empty query just shows the full list. After a
                                // refresh in onRestart, this listener is replaced by one bound to
                                // the new list.
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String s) {
                                        if (s.length()>0) {
                                            adpCategories = new HP_AssignTask_CountAdapter(compList, HP_PoliceAssignTaskMainActivity.this);
                                            rv_qr.setAdapter(adpCategories);
                                            adpCategories.getFilter().filter(s);
                                        }else {
                                            adpCategories = new HP_AssignTask_CountAdapter(compList, HP_PoliceAssignTaskMainActivity.this);
                                            rv_qr.setAdapter(adpCategories);
                                        }
                                        return true;
                                    }
                                });

                            }else {
                                tv_no.setVisibility(View.VISIBLE);
                            }
                        }else {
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
                    Log.w("SMTAG","comp Error = " + error);
                    Toast.makeText(HP_PoliceAssignTaskMainActivity.this,error.toString(),Toast.LENGTH_SHORT).show();

                }
            });
            // Sets a 10 s timeout with up to 3 retries, so at most four attempts are made before
            // the error callback shows a toast.
            RetryPolicy retryPolicy=new DefaultRetryPolicy(10000,3,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(retryPolicy);
            // The request runs asynchronously on the shared Volley queue; getQRList returns before
            // any rows exist.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the counts whenever the activity comes back from being stopped, for example
        // after PoliceAssignTaskActivity or OverAllTaskListActivity closes; the first load comes
        // from onCreate, not from here.
        getQRList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
