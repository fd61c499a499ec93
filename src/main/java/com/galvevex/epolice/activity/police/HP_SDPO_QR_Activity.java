/*
 * Shows per-SDPO QR code progress for the logged-in officer as a searchable list of completed,
 * pending and total scans, with cards that open the QR list and QR map screens. onCreate binds the
 * views and handlers and then calls getQRList, which posts the officer's id and user type to
 * getSDPOlistAndCountofPoliceStaionforQR. The response listener builds HP_SDPO_QR_CountModel rows,
 * computing the pending count from the two server totals, then sets the adapter and attaches the
 * search listener that filters those rows. The SpotsDialog spans the request and is dismissed on
 * each handled outcome.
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
import com.galvevex.epolice.adapter.HP_SDPO_QR_CountAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.HP_SDPO_QR_CountModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HP_SDPO_QR_Activity extends AppCompatActivity {
    /**
     * Supplies the police_id and loginusertype values for the request; assigned in onCreate before
     * getQRList reads it.
     */
    LoginSession session;
    RecyclerView rv_qr;
    /**
     * Empty-state text, made visible on a non-1 "success" or an empty "data" array; it is never
     * set back to hidden here.
     */
    TextView tv_no;
    SearchView searchView;
    /**
     * Progress dialog tying the request to its callbacks; getQRList shows it and every handled
     * outcome dismisses it.
     */
    SpotsDialog pd;
    /**
     * cv_qr_code_live_on_map opens QRCodeMapActivity and cv_qr_code_petrolling opens
     * QRListActivity, both without extras.
     */
    CardView cv_qr_code_live_on_map, cv_qr_code_petrolling;
    /**
     * Adapter from the latest search keystroke; rebuilt on each change from the full list.
     */
    HP_SDPO_QR_CountAdapter adpCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_p__s_d_p_o__q_r_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("QR Code");
        searchView = findViewById(R.id.searchView);
        session = new LoginSession(HP_SDPO_QR_Activity.this);
        rv_qr = findViewById(R.id.rv_qr);
        cv_qr_code_live_on_map = findViewById(R.id.cv_qr_code_live_on_map);
        cv_qr_code_petrolling = findViewById(R.id.cv_qr_code_petrolling);
        tv_no = findViewById(R.id.tv_no);
        // Must be created before getQRList, which shows it at once.
        pd = new SpotsDialog(HP_SDPO_QR_Activity.this, R.style.Custom);

        cv_qr_code_petrolling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HP_SDPO_QR_Activity.this, QRListActivity.class);
                startActivity(i);
            }
        });
        cv_qr_code_live_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HP_SDPO_QR_Activity.this, QRCodeMapActivity.class);
                startActivity(i);
            }
        });


        // Last step of onCreate, so every view, the session and the dialog are ready when the
        // request is built and answered.
        getQRList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes the screen from the up arrow enabled above; the item is still forwarded to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts one request and returns right away; rows are added only in the Volley response
     * callback.
     */
    private void getQRList() {
        try {
            pd.show();
            final JSONObject params = new JSONObject();
            // The session map must hold "id" and "Usertype"; they are sent under the server-side
            // names police_id and loginusertype.
            params.put("police_id", session.getUserData().get("id"));
            params.put("loginusertype", session.getUserData().get("Usertype"));
            Log.w("QTAG", "citizen_id object" + params);
            JsonObjectRequest personDetailsRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getSDPOlistAndCountofPoliceStaionforQR, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // If "success" is missing or not numeric, getInt throws and the catch
                        // below only dismisses the dialog.
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            final List<HP_SDPO_QR_CountModel> compList = new ArrayList<>();
                            // getJSONArray throws when "data" is absent, so that case reaches the
                            // catch rather than the empty-array branch.
                            JSONArray jsonArray = response.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject qrObject = jsonArray.getJSONObject(i);
                                    final HP_SDPO_QR_CountModel model = new HP_SDPO_QR_CountModel();
                                    // The sdpo_* fields are stored through the St_ setters;
                                    // sdpo_id, sdpo_name, total_qrScann and total_QRcodes must all
                                    // be present, or the loop throws and no adapter is set.
                                    model.setSt_id(qrObject.getString("sdpo_id"));
                                    model.setSt_name(qrObject.getString("sdpo_name"));
                                    // The completed count is kept as the server's raw string,
                                    // while pending is computed on the next line.
                                    model.setSt_complete(qrObject.getString("total_qrScann"));
                                    // Pending is total_QRcodes minus total_qrScann: 50 codes with
                                    // 32 scans stores "18". getInt also parses numeric strings
                                    // such as "50"; a non-numeric value throws and drops the whole
                                    // list.
                                    model.setSt_pending(String.valueOf(qrObject.getInt("total_QRcodes") - qrObject.getInt("total_qrScann")));
                                    model.setSt_total(qrObject.getString("total_QRcodes"));
                                    compList.add(model);
                                }


                                // Sets the first adapter directly; compList stays final so the
                                // search listener can rebuild adapters from it.
                                rv_qr.setAdapter(new HP_SDPO_QR_CountAdapter(compList, HP_SDPO_QR_Activity.this));
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        // Returning false hands submit back to SearchView; results
                                        // update only through onQueryTextChange.
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        // A new adapter over the full compList is created for
                                        // every change, so each query filters all rows, not the
                                        // previous matches. For example, "sec" shortened to "se"
                                        // widens the results again. Empty text restores every row.
                                        if (newText.length() > 0) {
                                            adpCategories = new HP_SDPO_QR_CountAdapter(compList, HP_SDPO_QR_Activity.this);
                                            rv_qr.setAdapter(adpCategories);
                                            adpCategories.getFilter().filter(newText);
                                        } else {
                                            adpCategories = new HP_SDPO_QR_CountAdapter(compList, HP_SDPO_QR_Activity.this);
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
                        // Dismissed only after the list or tv_no has been updated, so the dialog
                        // covers the whole parse.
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
                    // Tells the user the Volley error text once the dialog is gone, for example
                    // after the retries time out.
                    Toast.makeText(HP_SDPO_QR_Activity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Volley waits 10 s first and retries 3 times; with the default multiplier of 1 the
            // timeout doubles each retry (10, 20, 40, 80 s), up to about 150 s before the error
            // callback.
            personDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Added to the shared queue exposed as AppController.instatnce; Volley calls the
            // listeners on the main thread.
            AppController.instatnce.addRequestQueue(personDetailsRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
