/*
 * Shows one police station's details and, on request, its criminal records. The station id comes
 * from the launching intent's "id" extra and is sent as police_station_id in both POST requests.
 * onCreate binds the views and fetches the station details at once. Tapping tv_view fetches the
 * criminal list into rv_criminal. Both requests share one SpotsDialog as the busy indicator and
 * use the same retry policy, and the home arrow closes the screen.
 */
package com.galvevex.epolice.activity.police;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoliceStationDetailsActivity extends AppCompatActivity {
    RecyclerView rv_criminal;
    ImageView img_camera_eye;
    TextView tv_cmaera_name,tv_address,tv_camera_city,tv_camera_district,
            tv_camera_state,tv_camera_country,tv_cmaera_email,tv_cmaera_mobile,
            tv_cmaera_station_head,tv_view,tv_no;
    /**
     * Shared by both requests: each shows it before sending and dismisses it in its callbacks.
     */
    SpotsDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_station_details);
        // Assumes the activity theme provides an action bar, since getSupportActionBar is
        // dereferenced directly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Police Details");
        rv_criminal = findViewById(R.id.rv_criminal);
        img_camera_eye=findViewById(R.id.img_camera_eye);
        tv_cmaera_name=findViewById(R.id.tv_cmaera_name);
        tv_address=findViewById(R.id.tv_address);
        tv_camera_city=findViewById(R.id.tv_camera_city);
        tv_camera_district=findViewById(R.id.tv_camera_district);
        tv_camera_state=findViewById(R.id.tv_camera_state);
        tv_camera_country=findViewById(R.id.tv_camera_country);
        tv_cmaera_email=findViewById(R.id.tv_cmaera_email);
        tv_cmaera_mobile=findViewById(R.id.tv_cmaera_mobile);
        tv_cmaera_station_head=findViewById(R.id.tv_cmaera_station_head);
        tv_view=findViewById(R.id.tv_view);
        tv_no=findViewById(R.id.tv_no);
        pd=new SpotsDialog(this,R.style.Custom);
        // Station details load once per creation. Criminal records load only when tv_view is
        // tapped.
        showCameraDetails();
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCriminalRecord();
            }
        });
    }
    /**
     * Each tap sends a new request, and a successful non-empty reply replaces the RecyclerView
     * adapter with a freshly built list.
     */
    private void showCriminalRecord(){

        try {
            pd.show();
            JSONObject object = new JSONObject();
            Intent i=getIntent();
            // getStringExtra returns null when "id" is absent, and org.json's put with a null
            // value removes the key, so the request would then carry no police_station_id.
            object.put("police_station_id", i.getStringExtra("id"));
            Log.w("SMTAG","citizen_id object"+object);
            JsonObjectRequest loginRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    ApiConstant.getCriminalsRecord,
                    object,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getInt("success") == 1) {
                                    Log.w("SMTAG","comp response"+response);
                                    List<CriminalModel> modelList = new ArrayList<>();
                                    JSONArray dataList = response.getJSONArray("data");
                                    // An empty "data" array is treated like a failed response and
                                    // shows the tv_no message instead of a list.
                                    if (dataList != null && dataList.length() > 0) {
                                        for (int pos = 0; pos < dataList.length(); pos++) {
                                            JSONObject jsonObject = dataList.getJSONObject(pos);
                                            CriminalModel model = new CriminalModel();
                                            model.setId(jsonObject.getString("id"));
                                            model.setCriminal_name(jsonObject.getString("criminal_name"));
                                            model.setCrime(jsonObject.getString("crime"));
                                            model.setPolice_station_id(jsonObject.getString("police_station_id"));
                                            // The image URL is the top-level image_path followed
                                            // by the item's image name. For example, "img/" and
                                            // "a.jpg" give "img/a.jpg".
                                            model.setImage(response.getString("image_path")+jsonObject.getString("image"));
                                            modelList.add(model);
                                        }
                                        // The adapter gets the built list, this activity as
                                        // context, and a click callback that receives the model,
                                        // its position and an action type string.
                                        rv_criminal.setAdapter(new CriminalListAdapter(modelList,PoliceStationDetailsActivity.this, new CriminalListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(CriminalModel model, int pos, String type) {
                                                if(type.equals("cancel_appointment")){

                                                }
                                            }
                                        }));

                                    }else {
                                        // tv_no is only ever made visible here and at the failure
                                        // branch below.
                                        tv_no.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tv_no.setVisibility(View.VISIBLE);
                                }

                                // Reached after both the success branch and the non-success
                                // branch, so the dialog closes whatever the outcome.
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
                            Log.w("SMTAG","comp Error = "+error);
                            Toast.makeText(PoliceStationDetailsActivity.this,error.toString(),Toast.LENGTH_SHORT).show();
                        }
                    });
            // Same policy as the details request: a 10000 ms first timeout, 3 retries and the
            // default backoff multiplier.
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000,3,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(loginRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fills the station text views from the response's "data" object and loads the station image
     * with Glide.
     */
    private void showCameraDetails(){
        try{
            pd.show();
            JSONObject object=new JSONObject();
            Intent i=getIntent();
            object.put("police_station_id",i.getStringExtra("id"));
            Log.w("SMTAG","comp response"+object);
            JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStationDetails, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.w("SMTAG","comp response"+response);
                        // Returns before any view or Glide work if the activity is finishing or
                        // destroyed, because Glide.with rejects a destroyed activity. The dialog
                        // is not dismissed on this path.
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            if(response.getInt("success")==1){
                                JSONObject jsonObject=response.getJSONObject("data");
                                tv_cmaera_name.setText(jsonObject.getString("name"));
                                tv_address.setText(jsonObject.getString("address"));
                                tv_cmaera_mobile.setText(jsonObject.getString("mobile"));
                                tv_cmaera_email.setText(jsonObject.getString("email"));
                                tv_camera_city.setText(jsonObject.getString("city_name"));
                                tv_camera_district.setText(jsonObject.getString("district_name"));
                                tv_camera_state.setText(jsonObject.getString("state_name"));
                                tv_camera_country.setText(jsonObject.getString("country_name"));
                                tv_cmaera_station_head.setText(jsonObject.getString("station_head_name"));
                                // Loads image_path plus the station's image name into
                                // img_camera_eye, and falls back to the camera drawable if loading
                                // fails.
                                Glide.with(PoliceStationDetailsActivity.this)
                                        .load(response.getString("image_path")+jsonObject.getString("image"))
                                        .error(getResources().getDrawable(R.drawable.ic_baseline_camera_alt_24))
                                        .into(img_camera_eye);
                            }else{
                                pd.dismiss();
                                Toast.makeText(PoliceStationDetailsActivity.this,response.getString("message"),Toast.LENGTH_LONG).show();
                            }
                            // Runs after both branches, so on failure the dialog is dismissed
                            // twice.
                            pd.dismiss();
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("SMTAG","comp response"+error);
                    pd.dismiss();
                    Toast.makeText(PoliceStationDetailsActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar home arrow closes this screen, and the event is still passed on to the
        // superclass.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
