/*
 * Shows the police station tied to the logged-in user with its entry count, then lists that
 * station's entries and lets the user delete one. getShowQRSt posts the user's id and type to the
 * count endpoint, sets the station name, count and police_station_id from the reply, and then
 * calls getBPList, which posts that id and fills the RecyclerView. A delete chosen in the list
 * adapter goes through getDeleteBaptrak, which on success reloads both the list and the count. All
 * three requests share one SpotsDialog, which each request shows before it is queued and dismisses
 * when its reply, error or JSON failure is handled.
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
import com.galvevex.epolice.adapter.HP_BPatrak_ListAdapter;
import com.galvevex.epolice.adapter.HP_QR_CountAdapter;
import com.galvevex.epolice.adapter.HP_QR_ListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.BPatrak_listModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STBPatrakMainActivity extends AppCompatActivity
{
    LoginSession session;
    TextView tv_no,tv_name,tv_count;
    SpotsDialog pd;
    RecyclerView rv_qr;
    HP_QR_ListAdapter adpCategoriess;
    HP_QR_CountAdapter adpCategories;
    CardView cv_gps_qr_go;
    /**
     * Empty until a count reply arrives; getBPList sends whatever value this holds at the moment
     * it runs.
     */
    String police_station_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_t_b_patrak_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Incident Spot");

        session=new LoginSession(STBPatrakMainActivity.this);
        rv_qr=findViewById(R.id.rv_qr);
        tv_no=findViewById(R.id.tv_no);
        cv_gps_qr_go=findViewById(R.id.cv_gps_qr_go);
        tv_count=findViewById(R.id.tv_count);
        tv_name=findViewById(R.id.tv_name);
        
        // This single dialog is shared by the count, list and delete requests, so one request's
        // dismiss also hides the dialog for any other request still pending.
        pd = new SpotsDialog(STBPatrakMainActivity.this,R.style.Custom);
        // When the user comes back from BPatrakActivity, onResume reloads both the list and the
        // count, so entries added there appear here.
        cv_gps_qr_go.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(STBPatrakMainActivity.this,BPatrakActivity.class);
                startActivity(intent);
            }
        });
        getShowQRSt();
    }
    /**
     * Body sends the session's "id" as police_id, "Usertype" as loginusertype and an empty
     * sdpo_id; the reply is read asynchronously on the listener below.
     */
    private void getShowQRSt()
    {
        try
        {
            pd.show();
            JSONObject object=new JSONObject();
            object.put("police_id",session.getUserData().get("id"));
            object.put("loginusertype",session.getUserData().get("Usertype"));
            object.put("sdpo_id","");
            Log.w("SMTAG","comp response"+object);

            JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST, "https://203.0.113.1/selfie/AndroidApis/index.php/Police_masters/getBpatrakCount", object, new Response.Listener<JSONObject>()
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
                            // Each element overwrites the same views, so only the last station
                            // shows. For example, data [{id "4"}, {id "7"}] leaves
                            // police_station_id as "7". An empty array leaves the views and the id
                            // unchanged, and getBPList still runs with the old id.
                            for(int i=0;i<array.length();i++)
                            {
                                JSONObject object1=array.getJSONObject(i);
                                tv_name.setText(object1.getString("police_station_name"));
                                tv_count.setText(object1.getString("total_bpatrak"));
                                police_station_id=object1.getString("id");
                            }
                            // The list is loaded only after the id is set, so this call uses the
                            // station just received rather than the field's initial empty value.
                            getBPList();
                        }
                        else
                        {
                            pd.dismiss();
                            Toast.makeText(STBPatrakMainActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        // Runs after getBPList has queued its request, so it hides the dialog that
                        // getBPList has just shown again.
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
                    Toast.makeText(STBPatrakMainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Volley waits 10 s for the first attempt and retries up to 3 times. With the default
            // multiplier of 1, each timeout doubles: 10 s, 20 s, 40 s, 80 s.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,3,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queuing returns at once, so the listeners above run later, after the calling method
            // has already returned.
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

        // Handles the action bar's up arrow enabled in onCreate by closing this screen; super
        // still runs for any other item.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume right after onCreate as well, so on first launch the list is
        // requested with the empty id. The count is then fetched again, and its reply triggers a
        // second list load with the real id.
        getBPList();
        getShowQRSt();
    }

    private void getBPList()
    {
        try {

            pd.show();
            JSONObject object=new JSONObject();
            // The station id goes out as a string; before any count reply it is "".
            object.put("police_station_id", police_station_id);
            Log.w("SMTAG","citizen_id object"+object);
            JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST, "https://203.0.113.1/selfie/AndroidApis/index.php/Police_masters/bpatrakList", object, new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response)
                {

                    try
                    {
                        int success=response.getInt("success");
                        // A success value other than 1 and an empty data array both show the "no
                        // data" view and hide the list.
                        if(success==1)
                        {
                            tv_no.setVisibility(View.GONE);
                            rv_qr.setVisibility(View.VISIBLE);
                            Log.w("SMTAG","comp response b b b"+response);
                            List<BPatrak_listModel>list=new ArrayList<>();

                            JSONArray array=response.getJSONArray("data");
                            if(array!=null && array.length()>0)
                            {
                                for (int i=0;i<array.length();i++)
                                {
                                    JSONObject object1=array.getJSONObject(i);

                                    BPatrak_listModel ml=new BPatrak_listModel();

                                    ml.setId(object1.getString("id"));
                                    ml.setIncident_name(object1.getString("incident_name"));
                                    ml.setDate(object1.getString("date"));
                                    ml.setTime(object1.getString("time"));
                                    ml.setCurrent_location(object1.getString("current_location"));
                                    ml.setDescription(object1.getString("description"));
                                    list.add(ml);
                                }
                                // A new adapter is built on each load, replacing the previous list
                                // and its click handler.
                                rv_qr.setAdapter(new HP_BPatrak_ListAdapter(list, STBPatrakMainActivity.this, new HP_BPatrak_ListAdapter.OnClick() {
                                    @Override
                                    public void onItemclick(BPatrak_listModel model, int pos, String action) {
                                        // Only the "delete" action is handled here; any other
                                        // action string from the adapter is ignored.
                                        if(action.equals("delete"))
                                        {
                                            getDeleteBaptrak(model.getId());
                                        }
                                    }
                                }));
                            }
                            else
                            {
                                tv_no.setVisibility(View.VISIBLE);
                                rv_qr.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            tv_no.setVisibility(View.VISIBLE);
                            rv_qr.setVisibility(View.GONE);
                        }
                        pd.dismiss();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        pd.dismiss();


                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("SMTAG","comp Error = "+error);
                    Toast.makeText(STBPatrakMainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);
        }
        catch (
                JSONException e)
        {


            pd.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Posts the id of the entry to delete. Only success 1 shows the server message and reloads the
     * list and count; any other status just closes the dialog.
     */
    private void getDeleteBaptrak(String bpatrak_id)
    {
        try {


            pd.show();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("bpatrak_id", bpatrak_id);


            Log.w("FTAG", "feedback response" + jsonObject);

            JsonObjectRequest feedbackRequest= new JsonObjectRequest(Request.Method.POST, "https://203.0.113.1/selfie/AndroidApis/index.php/Police_masters/deleteBpatrak", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response)
                {
                    try
                    {
                        int status=response.getInt("success");
                        if(status==1) {
                            Log.w("FTAG", "feedback response" + response);
                            Toast.makeText(STBPatrakMainActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            // Both screens' data change on a delete, so the list and the station
                            // count are refreshed together.
                            getBPList();
                            getShowQRSt();
                        }
                        pd.dismiss();
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("FTAG", " error" + error);
                    pd.dismiss();
                    Toast.makeText(STBPatrakMainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            feedbackRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(feedbackRequest);


        } catch (JSONException e) {

            pd.dismiss();
            e.printStackTrace();
        }
    }


}
