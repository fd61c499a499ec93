/*
 * Lists police stations with their QR-code scan progress for the SDPO named by the launching
 * Intent's "id" extra. It also offers two cards that open the QR list and QR map screens. onCreate
 * binds the views, wires the cards and calls getQRList, which posts the logged-in police id, the
 * user type and the SDPO id through Volley. A success response becomes HP_QR_CountModel rows, with
 * total, scanned and derived pending counts, shown in rv_qr. Only then is the search box wired to
 * rebuild and filter the adapter over that list. Empty or failed results reveal tv_no, and every
 * callback path dismisses the dialog shown at the start.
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
import com.galvevex.epolice.adapter.HP_QR_CountAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.HP_QR_CountModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HP_QR_MainActivity extends AppCompatActivity {

    RecyclerView rv_qr;
    SpotsDialog pd;
    LoginSession session;
    SearchView searchView;
    HP_QR_CountAdapter adpCategories;
    TextView tv_no;
    /**
     * These are the entry cards to the QR patrol list and the QR live map; they are wired in
     * onCreate.
     */
    CardView cv_qr_code_live_on_map, cv_qr_code_petrolling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_p__q_r__main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("QR Code");
        searchView = findViewById(R.id.searchView);
        session = new LoginSession(HP_QR_MainActivity.this);
        rv_qr = findViewById(R.id.rv_qr);
        cv_qr_code_live_on_map = findViewById(R.id.cv_qr_code_live_on_map);
        cv_qr_code_petrolling = findViewById(R.id.cv_qr_code_petrolling);
        tv_no = findViewById(R.id.tv_no);
        // pd is created before getQRList runs because that method shows it immediately.
        pd = new SpotsDialog(HP_QR_MainActivity.this, R.style.Custom);

        cv_qr_code_petrolling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This starts QRListActivity with no extras, so that screen receives neither the
                // SDPO id nor this list.
                Intent i = new Intent(HP_QR_MainActivity.this, QRListActivity.class);
                startActivity(i);
            }
        });

        cv_qr_code_live_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This likewise opens QRCodeMapActivity without passing any extras.
                Intent i = new Intent(HP_QR_MainActivity.this, QRCodeMapActivity.class);
                startActivity(i);
            }
        });
        // The counts are loaded only here; onResume does not refetch, so scan counts stay as first
        // loaded while this activity lives.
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

            JSONObject jsonObject = new JSONObject();
            // The police id and user type come from the session's user data under the keys "id"
            // and "Usertype"; a missing value is dropped from the body by org.json's put rather
            // than sent as null.
            jsonObject.put("police_id", session.getUserData().get("id"));
            jsonObject.put("loginusertype", session.getUserData().get("Usertype"));
            // This scopes the stations to one SDPO; without the Intent extra the key is omitted
            // from the body.
            jsonObject.put("sdpo_id", getIntent().getStringExtra("id"));

            Log.w("QTAG", "citizen_id object" + jsonObject);
            final JsonObjectRequest mJsonobjReq = new JsonObjectRequest(Request.Method.POST, ApiConstant.getlistAndCountofPoliceStaionforQR, jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // Only a success value of 1 builds rows; any other value shows
                                // tv_no, and a missing key throws into the catch, which only
                                // dismisses the dialog.
                                if (response.getInt("success") == 1) {
                                    Log.w("SMTAG", "comp response" + response);
                                    final List<HP_QR_CountModel> compList = new ArrayList<HP_QR_CountModel>();
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // This jsonObject shadows the request body of the same
                                            // name; inside the loop it is one station row.
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            HP_QR_CountModel complainsModel = new HP_QR_CountModel();
                                            complainsModel.setSt_id(jsonObject.getString("id"));
                                            complainsModel.setSt_name(jsonObject.getString("police_station_name"));
                                            complainsModel.setSt_complete(jsonObject.getString("total_qrScann"));
                                            // Pending is derived, not read: total_QRcodes minus
                                            // total_qrScann, e.g. 12 codes with 5 scanned gives
                                            // "7". getInt throws JSONException on a non-numeric
                                            // value, so no row is shown.
                                            complainsModel.setSt_pending(String.valueOf(jsonObject.getInt("total_QRcodes") - jsonObject.getInt("total_qrScann")));
                                            complainsModel.setSt_total(jsonObject.getString("total_QRcodes"));
                                            compList.add(complainsModel);
                                        }
                                        // This first adapter is not stored in adpCategories; that
                                        // field is assigned only once the user types.
                                        rv_qr.setAdapter(new HP_QR_CountAdapter(compList, HP_QR_MainActivity.this));

                                        // The listener is attached only after a successful,
                                        // non-empty load, so typing before the data arrives, or
                                        // after an empty result, changes nothing.
                                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                            @Override
                                            public boolean onQueryTextSubmit(String s) {
                                                // Returning false leaves submit to the SearchView's
                                                // default handling; filtering is driven only by
                                                // onQueryTextChange.
                                                return false;
                                            }

                                            @Override
                                            public boolean onQueryTextChange(String s) {
                                                // Each text change installs a new adapter built on
                                                // compList and, for non-empty text, filters it by
                                                // that text. Clearing the box installs an unfiltered
                                                // adapter.
                                                if (s.length() > 0) {
                                                    adpCategories = new HP_QR_CountAdapter(compList, HP_QR_MainActivity.this);
                                                    rv_qr.setAdapter(adpCategories);
                                                    adpCategories.getFilter().filter(s);
                                                } else {
                                                    adpCategories = new HP_QR_CountAdapter(compList, HP_QR_MainActivity.this);
                                                    rv_qr.setAdapter(adpCategories);
                                                }
                                                return true;
                                            }
                                        });

                                    } else {
                                        // tv_no appears when the server reports success but the
                                        // "data" array is empty.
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
                    Toast.makeText(HP_QR_MainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            );
            // The timeout starts at 10 s, and each of the 3 retries adds DEFAULT_BACKOFF_MULT (1)
            // times the current timeout. The attempts wait 10, 20, 40 and 80 s, about 150 s,
            // before the error toast.
            mJsonobjReq.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The request is queued after the retry policy is set, so the policy covers the first
            // attempt too.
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
