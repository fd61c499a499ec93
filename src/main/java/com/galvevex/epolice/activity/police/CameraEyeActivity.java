/*
 * Lists the camera records tied to the logged-in user and lets a search box filter them. onCreate
 * sets up the views, pull-to-refresh and the progress dialog, then calls getShowApponitment, which
 * posts the session's user id and user type through the app-wide Volley queue. On success the
 * listener turns each "data" entry into a CameraEyeModel, shows the list through a
 * CameraEyeListAdapter, and attaches a SearchView listener that holds the full list in a closure.
 * A swipe-to-refresh repeats the same request, replacing the adapter and search listener with ones
 * built from the new reply. An empty list or a reply whose success is not 1 makes the "no data"
 * text view visible.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.CameraEyeListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.CameraEyeModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraEyeActivity extends AppCompatActivity {
    SearchView searchView;
    LoginSession session;
    RecyclerView rv_camera_eye;
    LinearLayout ll_main;
    /**
     * Adapter last built by the search listener; it is replaced on every query change, so it
     * carries no state from one keystroke to the next.
     */
    CameraEyeListAdapter adpCategories;
    /**
     * Shown at the start of getShowApponitment and dismissed in each of its result, error and
     * exception paths.
     */
    SpotsDialog pd;
    TextView tv_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_eye);
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Camera Eye");

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is cleared as soon as the request is queued, not when the
                // reply comes back; the progress dialog covers the wait instead.
                getShowApponitment();

                pullToRefresh.setRefreshing(false);
            }
        });

        ll_main=findViewById(R.id.ll_main);
        searchView = findViewById(R.id.searchView);
        session=new LoginSession(this);
        rv_camera_eye=findViewById(R.id.rv_camera_eye);
        tv_no=findViewById(R.id.tv_no);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(this, R.anim.anim_right);
        // The right-slide layout animation plays on ll_main's children when they are first laid
        // out.
        ll_main.setLayoutAnimation(controller);


        pd = new SpotsDialog(CameraEyeActivity.this, R.style.Custom);
        getShowApponitment();



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts as back by finishing this activity; every item, this one included,
        // still goes on to the default handling.
        if (id ==  android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    private void getShowApponitment()
    {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // Both values come from the session's stored user map and reach the server as
            // police_id and loginusertype.
            jsonObject.put("police_id",  session.getUserData().get("id"));
            jsonObject.put("loginusertype",  session.getUserData().get("Usertype"));
            Log.w("SMTAG", "citizen_id object" + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceEyes, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success")==1)
                        {
                            Log.w("SMTAG", "comp response" + response);

                            // Declared final so the search listener below can keep filtering this
                            // reply's list after the method has returned.
                            final List<CameraEyeModel> compList = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");

                            // getJSONArray throws rather than returning null, so a missing data
                            // key goes to the catch; the length check sends an empty array to the
                            // no-data text instead.
                            if (jsonArray != null && jsonArray.length() > 0)
                            {
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    CameraEyeModel compModel = new CameraEyeModel();
                                    compModel.setId(jsonObject.getString("id"));
                                    compModel.setCreated(jsonObject.getString("created"));
                                    compModel.setModified(jsonObject.getString("modified"));
                                    compModel.setStatus(jsonObject.getString("status"));
                                    compModel.setZone_id(jsonObject.getString("zone_id"));
                                    compModel.setArea_id(jsonObject.getString("area_id"));
                                    compModel.setPolice_station_id(jsonObject.getString("police_station_id"));
                                    compModel.setPolice_station_name(jsonObject.getString("police_station_name"));
                                    compModel.setZone_name(jsonObject.getString("zone_name"));
                                    compModel.setArea(jsonObject.getString("area"));
                                    compModel.setIs_delete(jsonObject.getString("is_delete"));
                                    compModel.setCamera_description(jsonObject.getString("camera_description"));
                                    compModel.setAddress(jsonObject.getString("address"));
                                    // Each item's image becomes the reply-wide image_path prefix
                                    // plus its own image name, so the adapter receives a full
                                    // address.
                                    compModel.setImage(response.getString("image_path") + jsonObject.getString("image"));
                                    compList.add(compModel);
                                }
                                rv_camera_eye.setAdapter(new CameraEyeListAdapter(compList, CameraEyeActivity.this, new CameraEyeListAdapter.OnClick() {
                                    @Override
                                    public void onItemclick(CameraEyeModel modelSuccess, int position, String action) {

                                        if (action.equals("cancel_appointment")) {

                                        }
                                    }
                                }));

                                // The listener is attached only after a non-empty reply, so
                                // searching does nothing until the first successful load.
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String s) {
                                        // Each change builds a fresh adapter over the full
                                        // compList, so filtering always starts from every record,
                                        // not from the last filtered result. For example, typing
                                        // "ab" and then deleting back to "a" filters the whole
                                        // list by "a".
                                        if (s.length() > 0) {
                                            adpCategories = new CameraEyeListAdapter(compList, CameraEyeActivity.this, new CameraEyeListAdapter.OnClick() {
                                                @Override
                                                public void onItemclick(CameraEyeModel modelSuccess, int position, String action) {

                                                    if (action.equals("cancel_appointment")) {

                                                    }
                                                }
                                            });

                                            rv_camera_eye.setAdapter(adpCategories);
                                            adpCategories.getFilter().filter(s);
                                        } else {
                                            adpCategories = new CameraEyeListAdapter(compList, CameraEyeActivity.this, new CameraEyeListAdapter.OnClick() {
                                                @Override
                                                public void onItemclick(CameraEyeModel modelSuccess, int position, String action) {

                                                    if (action.equals("cancel_appointment")) {

                                                    }
                                                }
                                            });
                                            rv_camera_eye.setAdapter(adpCategories);
                                        }
                                        // Returning true marks the text change as handled by this
                                        // listener.
                                        return true;
                                    }
                                });
                            }
                            else {
                                tv_no.setVisibility(View.VISIBLE);
                            }
                        }else {
                            tv_no.setVisibility(View.VISIBLE);
                        }
                        // Reached on success, on an empty data array and on a non-1 success value
                        // alike, so the dialog closes in all three.
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A Volley error shows the error's text in a short toast; any list from an
                    // earlier load stays as it was.
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                    Toast.makeText(CameraEyeActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Ten-second first timeout with up to three retries, with the timeout growing by the
            // default backoff multiplier on each retry.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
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
