/*
 * Shows one criminal record fetched from the server. onCreate binds the views and creates the
 * progress dialog, then calls showcriminalDetails, which posts the criminal and police station ids
 * received in the launching Intent through the shared Volley queue. The response listener fills
 * the text fields and loads the photo with Glide, or shows the server's message as a toast. Every
 * path that ends, whether success, server refusal, JSON parse failure or network error, dismisses
 * the dialog opened before the request.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class CriminalDetailsActivity extends AppCompatActivity {
    ImageView img_camera_eye;
    TextView tv_cmaera_name,tv_p_st_name,tv_crime_name,tv_crime_date,tv_crime_place,tv_section;
    TextView tv_camera_city,tv_camera_district,tv_camera_state,tv_camera_desc;
    SpotsDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criminal_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Criminal Details");

        img_camera_eye=findViewById(R.id.img_camera_eye);
        tv_cmaera_name=findViewById(R.id.tv_cmaera_name);
        tv_p_st_name=findViewById(R.id.tv_p_st_name);
        tv_crime_name=findViewById(R.id.tv_crime_name);
        tv_crime_date=findViewById(R.id.tv_crime_date);
        tv_crime_place=findViewById(R.id.tv_crime_place);
        tv_section=findViewById(R.id.tv_section);
        tv_camera_city=findViewById(R.id.tv_camera_city);
        tv_camera_district=findViewById(R.id.tv_camera_district);
        tv_camera_state=findViewById(R.id.tv_camera_state);
        tv_camera_desc=findViewById(R.id.tv_camera_desc);
        // Created here but shown only inside showcriminalDetails, which each callback later
        // dismisses.
        pd = new SpotsDialog(this, R.style.Custom);

        // Runs once per creation; the details are not fetched again unless the activity is
        // recreated.
        showcriminalDetails();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate closes this screen and returns to the one that
            // launched it.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void showcriminalDetails() {
        try {
            pd.show();
            JSONObject jsonObject=new JSONObject();
            // Both ids come as string extras from the caller; the server receives whatever strings
            // were passed.
            jsonObject.put("criminal_id",getIntent().getStringExtra("criminal_id"));
            jsonObject.put("police_station_id",getIntent().getStringExtra("police_station_id"));

            Log.w("SMTAG","comp response"+jsonObject);

            // The request is asynchronous, so this method returns right after queueing it and the
            // views stay empty until onResponse runs on the main thread.
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCriminalsRecordDetails, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG","comp response"+response);
                    try {
                        // A missing "success" key throws JSONException and goes to the catch
                        // below, which only dismisses the dialog and logs.
                        int code=response.getInt("success");

                        if (code==1) {

                                // Reaching "data" requires "success" to equal 1; any other code
                                // takes the else branch and shows "message".
                                JSONObject object=response.getJSONObject("data");
                                tv_cmaera_name.setText(object.getString("criminal_name"));
                                tv_p_st_name.setText(object.getString("police_station_name"));
                                tv_crime_name.setText(object.getString("crime_name"));
                                tv_crime_date.setText(object.getString("crime_date"));
                                tv_crime_place.setText(object.getString("crime_place"));
                                tv_section.setText(object.getString("section"));
                                tv_camera_desc.setText(object.getString("description"));
                                // The full image URL joins the response's top-level "image_path"
                                // with the record's "image" file name; if loading fails Glide
                                // shows the camera placeholder drawable.
                                Glide.with(CriminalDetailsActivity.this).load(response.getString("image_path")+object.getString("image")).error(getResources().getDrawable(R.drawable.ic_baseline_camera_alt_24)).into(img_camera_eye);
                        } else {
                            pd.dismiss();
                            Toast.makeText(CriminalDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();

                        }
                        // Also reached after the else branch, so the dialog is dismissed on both
                        // success and refusal.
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
                    // Network and HTTP failures land here instead of onResponse; the toast shows
                    // the Volley error's message.
                    Toast.makeText(CriminalDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            AppController.instatnce.addRequestQueue(jor);

        }
        catch (JSONException e) {
            // Thrown only while building the request body, before anything is queued.
            pd.dismiss();
            e.printStackTrace();
        }
    }

}
