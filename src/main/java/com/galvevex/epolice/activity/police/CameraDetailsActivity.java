/*
 * Loads and shows the details of one camera record. onCreate binds the text views and the image
 * view, creates the progress dialog, then calls showCameraDetails. That method posts the id from
 * the launching intent to the camera-details endpoint through the app-wide Volley queue. The
 * response listener fills the views from the "data" object on success, or shows the server message
 * otherwise. Each handled outcome, including Volley errors and JSON parse failures, dismisses the
 * dialog that showCameraDetails opened.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraDetailsActivity extends AppCompatActivity {

    ImageView img_camera_eye;
    TextView tv_cmaera_name,tv_address,tv_camera_city,tv_camera_district,tv_camera_state,tv_camera_country,tv_camera_police_st;
    /**
     * Progress dialog shared by onCreate and the request callbacks; it must exist before
     * showCameraDetails runs, because that method shows it first.
     */
    SpotsDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_details);

        img_camera_eye=findViewById(R.id.img_camera_eye);
        tv_cmaera_name=findViewById(R.id.tv_cmaera_name);
        tv_address=findViewById(R.id.tv_address);
        tv_camera_city=findViewById(R.id.tv_camera_city);
        tv_camera_district=findViewById(R.id.tv_camera_district);
        tv_camera_state=findViewById(R.id.tv_camera_state);
        tv_camera_country=findViewById(R.id.tv_camera_country);
        tv_camera_police_st=findViewById(R.id.tv_camera_police_st);

        pd = new SpotsDialog(this,R.style.Custom);
        showCameraDetails();
    }

    private void showCameraDetails() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // When the "id" extra is missing, getStringExtra returns null, and org.json drops a
            // key that is put with null, so the request body then carries no id at all.
            jsonObject.put("id",getIntent().getStringExtra("id"));
            Log.w("SMTAG", "comp response" + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceEyesDetails, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    try {
                        // Any reply whose success value is not 1 takes the else branch; a missing
                        // success key throws JSONException and ends in the catch below.
                        if (response.getInt("success")==1){
                            JSONObject object = response.getJSONObject("data");

                            tv_cmaera_name.setText(object.getString("name"));
                            tv_address.setText(object.getString("address"));
                            tv_camera_city.setText(object.getString("city_name"));
                            tv_camera_district.setText(object.getString("district_name"));
                            tv_camera_state.setText(object.getString("state_name"));
                            tv_camera_country.setText(object.getString("country_name"));

                            // The full image address is the reply-wide image_path prefix followed
                            // by this record's image name; if loading fails, Glide shows the
                            // camera drawable instead.
                            Glide.with(CameraDetailsActivity.this)
                                    .load(response.getString("image_path") + object.getString("image"))
                                    .error(getResources().getDrawable(R.drawable.ic_baseline_camera_alt_24))
                                    .into(img_camera_eye);


                        }else {
                            pd.dismiss();
                            Toast.makeText(CameraDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    Toast.makeText(CameraDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // Ten-second first timeout with up to three retries. Volley grows the timeout by the
            // backoff multiplier on each retry, so with the default multiplier of 1 the four
            // attempts wait 10, 20, 40 and 80 seconds.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // AppController.instatnce must already be non-null here, since the request is queued
            // through that static field.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e)
        {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
