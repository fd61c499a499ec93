/*
 * Shows the details of the police station linked to the logged-in user and, on request, that
 * station's criminal records. onCreate posts the user id to a details endpoint. A successful reply
 * fills the text fields, loads the station image with Glide, reveals tv_view and stores the
 * station id in policeStation_id. Tapping tv_view posts that stored id to a criminal records
 * endpoint and fills a RecyclerView from the reply. Both requests share one SpotsDialog as a
 * loading indicator.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.CriminalListAdapter;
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

public class STationHeadPoliceStationDetailsActivity extends AppCompatActivity {
    RecyclerView rv_criminal;
    LoginSession session;
    ImageView img_camera_eye;
    TextView tv_cmaera_name, tv_cmaera_station_head, tv_address, tv_camera_city, tv_camera_district, tv_camera_state, tv_camera_country, tv_cmaera_email, tv_cmaera_mobile, tv_view, tv_no, tv_no_crim;
    SpotsDialog pd;
    /**
     * Set only in the details success branch; showCriminalRecord sends whatever it holds at the
     * time of the tap.
     */
    String policeStation_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_tation_head_police_station_details);
        // Enables the up arrow, which onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Police Details");
        session = new LoginSession(this);
        rv_criminal = findViewById(R.id.rv_criminal);
        img_camera_eye = findViewById(R.id.img_camera_eye);
        tv_cmaera_name = findViewById(R.id.tv_cmaera_name);
        tv_address = findViewById(R.id.tv_address);
        tv_camera_city = findViewById(R.id.tv_camera_city);
        tv_camera_district = findViewById(R.id.tv_camera_district);
        tv_camera_state = findViewById(R.id.tv_camera_state);
        tv_camera_country = findViewById(R.id.tv_camera_country);
        tv_cmaera_email = findViewById(R.id.tv_cmaera_email);
        tv_cmaera_mobile = findViewById(R.id.tv_cmaera_mobile);
        tv_cmaera_station_head = findViewById(R.id.tv_cmaera_station_head);
        tv_view = findViewById(R.id.tv_view);
        tv_no = findViewById(R.id.tv_no);
        tv_no_crim = findViewById(R.id.tv_no_crim);
        // Created before showCameraDetails, because that method shows the dialog immediately.
        pd = new SpotsDialog(STationHeadPoliceStationDetailsActivity.this, R.style.Custom);
        // The request is asynchronous, so the click listener below is attached before any reply
        // can arrive.
        showCameraDetails();
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a fresh request and rebuilds the list from the reply.
                showCriminalRecord();
            }
        });
    }

    private void showCriminalRecord() {
        try {
            pd.show();
            JSONObject params = new JSONObject();
            // Uses the id stored from the details reply, so records belong to the station shown
            // above.
            params.put("police_station_id", policeStation_id);
            Log.w("SMTAG", "citizen_id object" + params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCriminalsRecord, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int success = response.getInt("success");
                                if (success == 1) {
                                    Log.w("SMTAG", "comp response" + response);
                                    List<CriminalModel> qrLists = new ArrayList<>();
                                    JSONArray array = response.getJSONArray("data");
                                    // getJSONArray throws instead of returning null, so a missing
                                    // "data" key ends in the catch block without showing the
                                    // empty-state text.
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            CriminalModel model = new CriminalModel();
                                            model.setId(object.getString("id"));
                                            model.setCriminal_name(object.getString("criminal_name"));
                                            model.setCrime(object.getString("crime"));
                                            model.setPolice_station_id(object.getString("police_station_id"));
                                            // Joins the reply's top-level image_path prefix with
                                            // each entry's image name; a prefix "p/" and image
                                            // "a.jpg" give "p/a.jpg".
                                            model.setImage(response.getString("image_path") + object.getString("image"));
                                            qrLists.add(model);
                                        }
                                        // Replaces any earlier adapter; the click callback only
                                        // compares the action string.
                                        rv_criminal.setAdapter(new CriminalListAdapter(qrLists, STationHeadPoliceStationDetailsActivity.this, new CriminalListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(CriminalModel model, int position, String action) {
                                                // No action is taken for this item yet
                                                if (action.equals("cancel_appointment")) {
                                                }
                                            }
                                        }));
                                    } else {
                                        // tv_no_crim, not tv_no, is the empty-state text for
                                        // records. It is shown for an empty list or a failed reply
                                        // and is never hidden again here.
                                        tv_no_crim.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tv_no_crim.setVisibility(View.VISIBLE);
                                }
                                pd.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Log.w("SMTAG", "comp Error = " + error);
                            Toast.makeText(STationHeadPoliceStationDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    private void showCameraDetails() {
        try {
            pd.show();
            JSONObject params = new JSONObject();
            // Only the user id from the session is sent; the server resolves which station it
            // belongs to.
            params.put("police_id", session.getUserData().get("id"));
            Log.w("SMTAG", "comp response" + params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStationDetailsForStationHead, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    // Drops the reply once the activity is closing, so views of a finished screen
                    // are not touched. In that case the dialog is not dismissed from here.
                    if (isFinishing() || isDestroyed()) return;
                    try {
                        int success = response.getInt("success");
                        if (success == 1) {
                            // tv_view appears in the same branch that sets policeStation_id, so it
                            // is only revealed once an id has been stored.
                            tv_view.setVisibility(View.VISIBLE);
                            // Unlike the records reply, "data" here is a single object, not an
                            // array.
                            JSONObject object = response.getJSONObject("data");
                            tv_cmaera_name.setText(object.getString("name"));
                            tv_address.setText(object.getString("address"));
                            tv_cmaera_mobile.setText(object.getString("mobile"));
                            tv_cmaera_email.setText(object.getString("email"));
                            tv_camera_city.setText(object.getString("city_name"));
                            tv_camera_district.setText(object.getString("district_name"));
                            tv_camera_state.setText(object.getString("state_name"));
                            tv_camera_country.setText(object.getString("country_name"));
                            tv_cmaera_station_head.setText(object.getString("station_head_name"));
                            policeStation_id = object.getString("police_station_id");
                            // The image URL is the image_path prefix plus the file name. If
                            // loading fails, Glide shows the camera icon instead.
                            Glide.with(STationHeadPoliceStationDetailsActivity.this).load(response.getString("image_path")+object.getString("image"))
                                    .error(getResources().getDrawable(R.drawable.ic_baseline_camera_alt_24)).into(img_camera_eye);
                        } else {
                            pd.dismiss();
                            // Hiding tv_view keeps the records request from being started after a
                            // failed details reply.
                            tv_view.setVisibility(View.GONE);
                            tv_no.setVisibility(View.VISIBLE);
                            Toast.makeText(STationHeadPoliceStationDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    // Shows the Volley error's message; the records request instead shows
                    // error.toString().
                    Toast.makeText(STationHeadPoliceStationDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // 10 second initial timeout, up to 3 retries, each retry lengthening the timeout by
            // the default backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen; the superclass still sees every item.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
