/*
 * Lists the records returned by getOverallBpatrak for the logged-in user in a RecyclerView, and
 * lets the user delete an entry. The tv_no label is shown instead when the server's success flag
 * is not 1 or the data array is empty. The list loads from onCreate and again from every onResume,
 * and a successful delete loads it again, so the adapter is rebuilt from scratch each time. Both
 * requests share one SpotsDialog as a busy indicator and go through AppController's Volley queue.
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

public class TotalBPatrakActivity extends AppCompatActivity  {
    TextView tv_no;
    RecyclerView rv_qr;
    LoginSession session;
    SearchView searchView;
    HP_BPatrak_ListAdapter adpCategories;
    /**
     * Shared spinner: each request shows it before sending, and the reply, the error listener or a
     * parse failure dismisses it.
     */
    SpotsDialog  pd;

    /**
     * Binds the views and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_b_patrak);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Incidence Spot");

        searchView=findViewById(R.id.searchView);
        session=new LoginSession(this);
        rv_qr=findViewById(R.id.rv_qr);
        tv_no=findViewById(R.id.tv_no);
        pd = new SpotsDialog(this, R.style.Custom);

        getCriminalList();
    }

    /**
     * The action-bar up arrow closes the screen; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the user's id and type and rebuilds the list from the data array. Each element must
     * carry id, incident_name, date, time, current_location and description, because getString
     * throws on any missing key.
     */
    private void getCriminalList() {
        try {
            pd.show();
            JSONObject params = new JSONObject();
            params.put("police_id", session.getUserData().get("id"));
            params.put("loginusertype", session.getUserData().get("Usertype"));

            Log.w("SMTAG", "citizen_id object" + params);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getOverallBpatrak, params, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {

                            Log.w("SMTAG", "comp response" + response);
                            // The list is made visible before parsing, so a JSONException partway
                            // through leaves rv_qr shown with its previous adapter and tv_no
                            // hidden.
                            rv_qr.setVisibility(View.VISIBLE);
                            tv_no.setVisibility(View.GONE);
                            List<BPatrak_listModel> list = new ArrayList<>();

                            JSONArray jsonArray = response.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BPatrak_listModel model = new BPatrak_listModel();
                                    model.setId(jsonObject.getString("id"));
                                    model.setId(jsonObject.getString("id"));
                                    model.setIncident_name(jsonObject.getString("incident_name"));
                                    model.setDate(jsonObject.getString("date"));
                                    model.setTime(jsonObject.getString("time"));
                                    model.setCurrent_location(jsonObject.getString("current_location"));
                                    model.setDescription(jsonObject.getString("description"));
                                    list.add(model);
                                }

                                // A new adapter for each load; its callback acts only on the
                                // "delete" type, passing the row's id on, and ignores any other
                                // type string.
                                HP_BPatrak_ListAdapter adapter = new HP_BPatrak_ListAdapter(list, TotalBPatrakActivity.this, new HP_BPatrak_ListAdapter.OnClick() {
                                    @Override
                                    public void onItemclick(BPatrak_listModel model, int position,String type) {
                                      if(type.equals("delete")){
                                          getDeleteBaptrak(model.getId());
                                      }

                                    }


                                });
                                rv_qr.setAdapter(adapter);


                            } else {
                                // An empty array shows the tv_no label, the same as a reply whose
                                // success is not 1.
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
                // On a network failure the spinner closes and the error is toasted, but the views
                // keep whatever the last load showed.
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                    Toast.makeText(TotalBPatrakActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            // 10 s first timeout with up to 3 retries; DEFAULT_BACKOFF_MULT doubles the timeout
            // each retry, giving waits of 10, 20, 40 and 80 s.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(request);


        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Posts just the record id under bpatrak_id. On success it toasts the server's message and
     * loads the list again, whose new adapter drops the deleted row; a reply whose success is not
     * 1 closes the spinner with no message.
     */
    private void getDeleteBaptrak(String bpatrak_id) {
        try {
            pd.show();
            JSONObject params = new JSONObject();
            params.put("bpatrak_id", bpatrak_id);



            Log.w("FTAG", "feedback response" + params);

            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, ApiConstant.deleteBpatrak, params, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("FTAG", "feedback response" + response);
                            Toast.makeText(TotalBPatrakActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            getCriminalList();
                        }
                        pd.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Log.w("FTAG", " error" + volleyError);
                    pd.dismiss();
                    Toast.makeText(TotalBPatrakActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


            request_json.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(request_json);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Loads the list again on each return to the screen, so records changed elsewhere show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCriminalList();
    }
}
