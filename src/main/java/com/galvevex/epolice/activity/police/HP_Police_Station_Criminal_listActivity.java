/*
 * Shows the criminal records of one police station, whose id arrives as the "id" extra of the
 * launching Intent. onCreate binds the views and the progress dialog, then calls getCriminalList.
 * That method posts the station id with Volley and, when the success flag is 1, turns the "data"
 * array into CriminalModel rows for a CriminalListAdapter on rv_qr. An empty or unsuccessful
 * result reveals tv_no instead. The dialog opened before the request is dismissed on the success,
 * error and JSON-failure paths.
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
import com.galvevex.epolice.adapter.CriminalListAdapter;
import com.galvevex.epolice.adapter.HP_Police_station_criminal_CountAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.CriminalModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HP_Police_Station_Criminal_listActivity extends AppCompatActivity {

    RecyclerView rv_qr;
    SpotsDialog pd;
    LoginSession session;
    SearchView searchView;
    HP_Police_station_criminal_CountAdapter adpCategories;
    TextView tv_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_p__police__station__criminal_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Police Station");

        searchView = findViewById(R.id.searchView);
        session = new LoginSession(HP_Police_Station_Criminal_listActivity.this);
        rv_qr = findViewById(R.id.rv_qr);
        tv_no = findViewById(R.id.tv_no);
        // pd must exist before getCriminalList runs, because that method shows it first and each
        // of its callbacks dismisses it.
        pd = new SpotsDialog(HP_Police_Station_Criminal_listActivity.this, R.style.Custom);

        // The list is fetched only here; onResume does not reload, so returning to this screen
        // keeps the first result while the activity lives.
        getCriminalList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is the up arrow enabled in onCreate; finishing closes this screen, and the item
        // still goes to super so other items keep their default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getCriminalList() {
        try {
            // The dialog is shown before the body is built, so a JSONException while building it
            // reaches the outer catch with the dialog up, which is why that catch dismisses it.
            pd.show();

            JSONObject jsonObject = new JSONObject();
            // If the Intent has no "id" extra, getStringExtra yields null and org.json's put with
            // a null value leaves the key out, so the body is sent as {}.
            jsonObject.put("police_station_id", getIntent().getStringExtra("id"));

            Log.w("SMTAG", "citizen_id object" + jsonObject);
            final JsonObjectRequest mJsonobjReq = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCriminalsRecord, jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // Only a success value of 1 builds rows; any other value shows
                                // tv_no, and a missing "success" key throws into the catch below,
                                // which only dismisses the dialog.
                                if (response.getInt("success") == 1) {
                                    Log.w("SMTAG", "comp response" + response);
                                    final List<CriminalModel> compList = new ArrayList<CriminalModel>();
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // getString throws on any missing field, which aborts the
                                        // loop; the adapter is set only after every row parses, so
                                        // one bad row leaves the list unset.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject criminalObject = jsonArray.getJSONObject(i);
                                            CriminalModel criminalModel = new CriminalModel();
                                            criminalModel.setId(criminalObject.getString("id"));
                                            criminalModel.setCriminal_name(criminalObject.getString("criminal_name"));
                                            criminalModel.setCrime(criminalObject.getString("crime"));
                                            criminalModel.setPolice_station_id(criminalObject.getString("police_station_id"));
                                            // The image URL is the response-level "image_path"
                                            // joined to each row's "image" by plain concatenation,
                                            // e.g. prefix "P/" and "a.jpg" give "P/a.jpg", so any
                                            // separator must already end the prefix.
                                            criminalModel.setImage(response.getString("image_path")+criminalObject.getString("image"));
                                            compList.add(criminalModel);
                                        }
                                        rv_qr.setAdapter(new CriminalListAdapter(compList, HP_Police_Station_Criminal_listActivity.this, new CriminalListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(CriminalModel item, int pos, String callPerform) {

                                                if(callPerform.equals("cancel_appointment")){
                                                }
                                            }
                                        }));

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
                    // Errors, including a timeout after the last retry, surface as a toast with
                    // the VolleyError text and leave the list empty.
                    Toast.makeText(HP_Police_Station_Criminal_listActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            );
            // Volley starts at a 10 s timeout and, on each of the 3 retries, adds
            // DEFAULT_BACKOFF_MULT (1) times the current timeout. The attempts therefore wait 10,
            // 20, 40 and 80 s, about 150 s in all, before onErrorResponse runs.
            mJsonobjReq.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The request is queued last, so the retry policy is already in place for the first
            // attempt.
            AppController.instatnce.addRequestQueue(mJsonobjReq);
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
