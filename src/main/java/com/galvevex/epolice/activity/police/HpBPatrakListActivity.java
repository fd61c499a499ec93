/*
 * Lists incident spots for one police station, passed in through the intent extra "id", and lets
 * the user delete an entry. onCreate binds the views and calls getCriminalList, which posts the
 * station id, maps the "data" array into BPatrak_listModel rows and sets an adapter whose "delete"
 * action calls getDeleteBaptrak. After the server reports a successful delete, getDeleteBaptrak
 * calls getCriminalList again so the list reflects the removal. Both requests share the
 * SpotsDialog pd, and tv_no and rv_qr are toggled so that exactly one of them is visible after
 * each list response.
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
import com.galvevex.epolice.adapter.HP_BPatrak_ListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.BPatrak_listModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpBPatrakListActivity extends AppCompatActivity {
    RecyclerView rv_qr;
    TextView tv_no;
    SearchView searchView;
    LoginSession session;
    HP_BPatrak_ListAdapter adpCategories;
    SpotsDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hp_b_patrak_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Incidence Spot");
        searchView = findViewById(R.id.searchView);
        session = new LoginSession(this);
        rv_qr = findViewById(R.id.rv_qr);
        tv_no = findViewById(R.id.tv_no);
        pd = new SpotsDialog(HpBPatrakListActivity.this, R.style.Custom);
        // Runs after pd, session and the views are assigned, since the request and its callbacks
        // use them.
        getCriminalList();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the station's entries and swaps in a new adapter; it is called from onCreate and
     * again after each successful delete.
     */
    private void getCriminalList() {
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            // Without an "id" extra, getStringExtra gives null and org.json's put removes the key,
            // so the body is sent without police_station_id.
            obj.put("police_station_id", getIntent().getStringExtra("id"));
            Log.w("SMTAG", "citizen_id object" + obj);
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, ApiConstant.bpatrakList, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Success makes the list visible and hides tv_no before parsing, so a
                        // success with an empty array must flip both back in the else branch
                        // below.
                        if (response.getInt("success") == 1) {
                            rv_qr.setVisibility(View.VISIBLE);
                            tv_no.setVisibility(View.GONE);
                            Log.w("SMTAG", "comp response" + response);
                            List<BPatrak_listModel> compList = new ArrayList<BPatrak_listModel>();
                            JSONArray arr = response.getJSONArray("data");
                            if (arr != null && arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    BPatrak_listModel item = new BPatrak_listModel();

                                    // Every field is read with getString, so a missing key in any
                                    // element throws and leaves the earlier list unchanged.
                                    item.setId(obj.getString("id"));
                                    item.setIncident_name(obj.getString("incident_name"));
                                    item.setDate(obj.getString("date"));
                                    item.setTime(obj.getString("time"));
                                    item.setCurrent_location(obj.getString("current_location"));
                                    item.setDescription(obj.getString("description"));

                                    compList.add(item);
                                }
                                // The adapter reports actions as strings; only "delete" is acted
                                // on here, passing the row's id to getDeleteBaptrak.
                                rv_qr.setAdapter(new HP_BPatrak_ListAdapter(compList, HpBPatrakListActivity.this, new HP_BPatrak_ListAdapter.OnClick() {
                                    @Override
                                    public void onItemclick(BPatrak_listModel item, int position, String action) {
                                        if (action.equals("delete")) {
                                            getDeleteBaptrak((item.getId()));
                                        }
                                    }
                                }));
                            } else {
                                // An empty "data" array and a non-success response both give the
                                // same empty-state view.
                                tv_no.setVisibility(View.VISIBLE);
                                rv_qr.setVisibility(View.GONE);
                            }
                        } else {
                            tv_no.setVisibility(View.VISIBLE);
                            rv_qr.setVisibility(View.GONE);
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
                    Toast.makeText(HpBPatrakListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // The same policy as in getDeleteBaptrak: a 10 s first timeout, up to 3 retries, and
            // each retry's timeout doubled by the backoff multiplier of 1.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonobj);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Posts a single id under "bpatrak_id"; the list is refreshed only when the server answers
     * with success 1.
     */
    private void getDeleteBaptrak(String id) {
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            obj.put("bpatrak_id", id);
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, ApiConstant.deleteBpatrak, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A response other than success 1 dismisses pd without any message and
                        // leaves the list as it was.
                        if (response.getInt("success") == 1) {
                            Log.w("FTAG", "feedback response" + response);
                            Toast.makeText(HpBPatrakListActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            // Reloads the list from the server instead of removing the row
                            // locally, so what is shown matches the server after the delete.
                            getCriminalList();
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
                    Log.w("FTAG", " error" + error);
                    pd.dismiss();
                    // Shows Volley's error message for a failed delete; the list is not reloaded
                    // in this case.
                    Toast.makeText(HpBPatrakListActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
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
}
