/*
 * Shows the police station tied to the logged-in user with the number of cameras it has, and links
 * to GenerateQRActivity. getShowQRSt posts the user's id and type from the login session and
 * writes the station name and "Total Camera" count from the reply into the views. It also stores
 * police_station_id. The count loads once in onCreate, because onResume only calls super.
 */
package com.galvevex.epolice.activity.police;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STCameraMainActivity extends AppCompatActivity
{
    LoginSession session;
    TextView tv_no,tv_name,tv_count;
    SpotsDialog pd;
    RecyclerView rv_qr;

    CardView cv_gps_qr_go;
    /**
     * Set from the count reply's "id"; stays "" if that reply is not success 1 or has no elements.
     */
    String police_station_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_t_camera_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Camera Eye");

        session=new LoginSession(STCameraMainActivity.this);
        rv_qr=findViewById(R.id.rv_qr);
        tv_no=findViewById(R.id.tv_no);
        cv_gps_qr_go=findViewById(R.id.cv_gps_qr_go);
        tv_count=findViewById(R.id.tv_count);
        tv_name=findViewById(R.id.tv_name);
        
        // A loading dialog is shown while the count request runs and is dismissed on the reply, on
        // an error or on a JSON failure.
        pd = new SpotsDialog(STCameraMainActivity.this,R.style.Custom);
        cv_gps_qr_go.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(STCameraMainActivity.this,GenerateQRActivity.class);
                startActivity(intent);
            }
        });
        // The only place the count is loaded, so returning from GenerateQRActivity does not
        // refresh it.
        getShowQRSt();
    }
    private void getShowQRSt()
    {
        try
        {
            pd.show();
            JSONObject object=new JSONObject();
            object.put("police_id",session.getUserData().get("id"));
            object.put("loginusertype",session.getUserData().get("Usertype"));
            Log.w("SMTAG","comp response"+object);

            JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST, "https://203.0.113.1/selfie/AndroidApis/index.php/Police_masters/getPoliceEyesCount", object, new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response)
                {
                    Log.w("SMTAG","comp response"+response);
                    try
                    {
                        if(response.getInt("success")==1)
                        {
                            JSONArray array =response.getJSONArray("data");
                            // The last element wins. For example, total_police_eyes "12" shows as
                            // "Total Camera 12", and an empty array leaves the views unchanged.
                            for(int i=0;i<array.length();i++)
                            {
                                JSONObject station=array.getJSONObject(i);
                                tv_name.setText(station.getString("police_station_name"));
                                tv_count.setText("Total Camera "+station.getString("total_police_eyes"));
                                police_station_id=station.getString("id");
                            }

                        }
                        else
                        {
                            pd.dismiss();
                            // On a success value other than 1, the server's "message" is shown. A
                            // reply with no "message" key throws and goes to the catch below.
                            Toast.makeText(STCameraMainActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();
                    } catch (JSONException e)
                    {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("SMTAG","comp response"+error);
                    pd.dismiss();
                    Toast.makeText(STCameraMainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Volley waits 10 s and retries up to 3 times. With the default multiplier of 1, each
            // timeout doubles.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,3,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);
        } catch (JSONException e)
        {

            pd.dismiss();
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {int id = item.getItemId();

        // The up arrow enabled in onCreate closes this screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Nothing is reloaded here.
        super.onResume();

    }


}
