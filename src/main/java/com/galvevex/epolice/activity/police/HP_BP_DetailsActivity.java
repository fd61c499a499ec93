/*
 * Shows the details of one incident record, fetched from the server by the launching Intent's "id"
 * extra. onCreate binds the views and a progress dialog, wires the play link, then calls
 * showBpatrakDetails, which posts the id and fills the views when Volley delivers the reply on the
 * main thread. The reply and the play link share only videourl. It stays null until a successful
 * reply sets it, so a tap before then passes null to ViedoActivity.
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.ViedoActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HP_BP_DetailsActivity extends AppCompatActivity {
    TextView tv_fir_name,tv_comp_title,tv_criminal_name,tv_crime_date,tv_fir_date,tv_arrested_date,tv_crime_details,tv_video_play;
    ImageView img_proof;
    SpotsDialog pd;
    /**
     * Full video address, built in onResponse as the reply's image_path prefix followed by the
     * record's video file name; read only by the play link.
     */
    String videourl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_p__b_p__details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Incidence Spot");

        tv_fir_name=findViewById(R.id.tv_fir_name);
        tv_comp_title=findViewById(R.id.tv_comp_title);
        tv_criminal_name=findViewById(R.id.tv_criminal_name);
        tv_crime_date=findViewById(R.id.tv_crime_date);
        tv_fir_date=findViewById(R.id.tv_fir_date);
        tv_arrested_date=findViewById(R.id.tv_arrested_date);
        tv_crime_details=findViewById(R.id.tv_crime_details);
        img_proof=findViewById(R.id.img_proof);
        tv_video_play=findViewById(R.id.tv_video_play);

        pd = new SpotsDialog(HP_BP_DetailsActivity.this, R.style.Custom);
        tv_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever videourl holds at tap time, under the "videoUri" key.
                Intent i = new Intent(HP_BP_DetailsActivity.this, ViedoActivity.class);
                i.putExtra("videoUri",videourl);
                startActivity(i);
            }
        });
        showBpatrakDetails();
    }

    private void showBpatrakDetails() {
        try {
            pd.show();
            JSONObject jnew = new JSONObject();
            // If the Intent has no "id" extra, getStringExtra returns null and JSONObject.put
            // removes the key, so the body goes out empty.
            jnew.put("bpatrak_id", getIntent().getStringExtra("id"));
            Log.w("SMTAG", "comp response" + jnew);

            final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.bpatrakDetails, jnew, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    // The reply can arrive after the user has left; returning here keeps it from
                    // touching views or starting a Glide load on a finishing or destroyed
                    // activity.
                    if (isFinishing() || isDestroyed()) return;
                    try {
                        int success = response.getInt("success");
                        // Any success value other than 1 counts as failure and the server's
                        // message is toasted; a missing key makes getString throw, which lands in
                        // the catch and only closes the dialog.
                        if (success == 1) {
                            JSONObject jObj = response.getJSONObject("data");

                            // The views are filled as follows: tv_comp_title gets date,
                            // tv_criminal_name gets time and tv_crime_date gets current_location.
                            tv_fir_name.setText(jObj.getString("incident_name"));
                            tv_comp_title.setText(jObj.getString("date"));
                            tv_criminal_name.setText(jObj.getString("time"));
                            tv_crime_date.setText(jObj.getString("current_location"));
                            tv_crime_details.setText(jObj.getString("description"));

                            // The image URL joins the top-level image_path prefix with the
                            // record's image name; if the load fails, the camera icon is shown
                            // instead.
                            Glide.with(HP_BP_DetailsActivity.this).load(response.getString("image_path")+jObj.getString("image")).error(getResources().getDrawable(R.drawable.ic_baseline_camera_alt_24)).into(img_proof);

                            videourl=response.getString("image_path")+jObj.getString("video");

                            // An empty video name means there is no clip, so the link is hidden;
                            // videourl then holds only the prefix but cannot be tapped.
                            if(jObj.getString("video").equals("")){
                                tv_video_play.setVisibility(View.GONE);
                            }else {
                                tv_video_play.setVisibility(View.VISIBLE);
                            }

                        } else {
                            pd.dismiss();
                            Toast.makeText(HP_BP_DetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }

                        // Reached after either branch, so the dialog closes once the reply has
                        // been parsed.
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
                    Toast.makeText(HP_BP_DetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // The first timeout is 10 s, with 3 retries and the default backoff multiplier of 1,
            // so each retry doubles the wait: 10, 20, 40 and 80 s. An unreachable server therefore
            // takes about 150 s to reach the error listener.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
