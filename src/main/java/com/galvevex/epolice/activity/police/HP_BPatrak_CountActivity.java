/*
 * Lists per-police-station counts of incident records for the logged-in officer, with a live text
 * filter and two cards that lead to other incident screens. getQRList posts the officer's id and
 * user type from LoginSession plus the Intent's "id" extra, turns the reply's data array into
 * models and shows them in rv_qr. It runs from onCreate and again from onResume, so every return
 * to this screen reloads the list. The progress dialog pd is shown at the start of each load and
 * dismissed on every reply, parse or error path.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.HP_BPatrak_CountAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.HP_BPatrak_count_Model;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HP_BPatrak_CountActivity extends AppCompatActivity {
    SearchView searchView;
    RecyclerView rv_qr;
    LoginSession session;
    /**
     * Set only by the search listener, and replaced with a fresh adapter on every query change
     * rather than reused.
     */
    HP_BPatrak_CountAdapter adpCategories;
    TextView tv_no;
    SpotsDialog pd;
    CardView cv_gps_assign,cv_gps_task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_p__b_patrak__count);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Incidence Spot");
        searchView=findViewById(R.id.searchView);
        session = new LoginSession(HP_BPatrak_CountActivity.this);
        rv_qr=findViewById(R.id.rv_qr);
        tv_no=findViewById(R.id.tv_no);
        pd = new SpotsDialog(HP_BPatrak_CountActivity.this, R.style.Custom);

        cv_gps_assign=findViewById(R.id.cv_gps_assign);
        cv_gps_task=findViewById(R.id.cv_gps_task);

        // Both cards only launch another screen and pass no extras.
        cv_gps_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HP_BPatrak_CountActivity.this,TotalBPatrakActivity.class);
                startActivity(i);
            }
        });

        cv_gps_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HP_BPatrak_CountActivity.this,B_patrakLocationActivity.class);
                startActivity(i);
            }
        });

        getQRList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getQRList() {
        try {
            pd.show();
            final JSONObject jnew = new JSONObject();

            // A null from either session lookup or from the missing "id" extra leaves that key out
            // of the body, since JSONObject.put removes a key whose value is null.
            jnew.put("police_id", session.getUserData().get("id"));
            jnew.put("loginusertype", session.getUserData().get("Usertype"));
            jnew.put("sdpo_id", getIntent().getStringExtra("id"));

            Log.w("QTAG", "citizen_id object" + jnew);

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getBpatrakCount, jnew, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only success == 1 with a non-empty data array fills the list; every
                        // other case reveals tv_no.
                        int success = response.getInt("success");
                        if (success == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            List<HP_BPatrak_count_Model> compList = new ArrayList<>();

                            JSONArray jArr = response.getJSONArray("data");

                            if (jArr != null && jArr.length() > 0) {
                                HP_BPatrak_count_Model details;

                                // Each element must carry id, police_station_name and
                                // total_bpatrak; one missing key throws JSONException out of the
                                // loop, so no adapter is set.
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObj = jArr.getJSONObject(i);
                                    details = new HP_BPatrak_count_Model();

                                    details.setId(jObj.getString("id"));
                                    details.setPolice_station_name(jObj.getString("police_station_name"));
                                    details.setTotal_bpatrak(jObj.getString("total_bpatrak"));

                                    compList.add(details);
                                }

                                // This first, unfiltered adapter is not kept in adpCategories.
                                rv_qr.setAdapter(new HP_BPatrak_CountAdapter(compList, HP_BPatrak_CountActivity.this));

                                // The listener is reinstalled on each successful load, so it
                                // always captures the latest compList.
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String s) {
                                        if (s.length() > 0) {
                                            adpCategories = new HP_BPatrak_CountAdapter(compList, HP_BPatrak_CountActivity.this);
                                            rv_qr.setAdapter(adpCategories);
                                            adpCategories.getFilter().filter(s);
                                        } else {
                                            adpCategories = new HP_BPatrak_CountAdapter(compList,HP_BPatrak_CountActivity.this);
                                            rv_qr.setAdapter(adpCategories);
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
                    Toast.makeText(HP_BPatrak_CountActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // First timeout 10 s with 3 retries and backoff multiplier 1: attempts wait 10, 20, 40
            // and 80 s.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        getQRList();
    }
}
