/*
 * Lists the logged-in citizen's appointments from the server, with search filtering and
 * cancellation. onCreate wires pull-to-refresh and starts getShowApponitment, which posts the
 * citizen id and language, builds a model list and installs an adapter plus a search listener.
 * Both the adapter and the search listener work over that same list. A cancel action on a row
 * calls getCancelAppoitment, which posts the appointment id and closes the screen on success. One
 * progress dialog is shared by both requests, shown before each is sent and dismissed in their
 * callbacks, and onResume reapplies the saved language through setLocale.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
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
import com.galvevex.epolice.adapter.AppointmentListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.CitizenAppoitmentModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitizenAppointmentActivity extends AppCompatActivity {
    RecyclerView rv_appointment;
    RelativeLayout ll_main;
    LoginSession session;
    TextView tv_no;
    SearchView searchView;
    /**
     * Holds the adapter most recently built by the search listener; the initial load installs its
     * own adapter without storing it here.
     */
    AppointmentListAdapter adpCategories;
    /**
     * Shared progress dialog used by both network requests.
     */
    SpotsDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_appointment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.str_appointment);
        // Declared final because the refresh listener below uses it.
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShowApponitment();
                // The swipe indicator is cleared at once, before the response arrives; the
                // progress dialog shows the load instead.
                pullToRefresh.setRefreshing(false);
            }
        });

        ll_main=findViewById(R.id.ll_main);
        searchView=findViewById(R.id.searchView);
        session=new LoginSession(this);
        rv_appointment=findViewById(R.id.rv_appointment);
        tv_no=findViewById(R.id.tv_no);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(CitizenAppointmentActivity.this, R.anim.anim_right);
        ll_main.setLayoutAnimation(controller);
        // Created before the first load because getShowApponitment calls pd.show() straight away.
        pd = new SpotsDialog(this,R.style.Custom);

        getShowApponitment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes the screen.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the appointment list and rebuilds the adapter and search listener after each
     * successful response.
     */
    private void getShowApponitment() {
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            // The server filters by the id stored in the login session, and the language lets it
            // localise its reply.
            obj.put("citizen_id",session.getUserData().get("id"));
            obj.put("language",session.getLanguage().get("language"));

            Log.w("SMTAG", "citizen_id object" + obj);
            JsonObjectRequest jr=new JsonObjectRequest(Request.Method.POST, ApiConstant.getCitizenAppointments, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only success 1 is treated as data; any other value shows the no-data
                        // text.
                        int status=response.getInt("success");
                        if (status == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            final List<CitizenAppoitmentModel> compList = new ArrayList<CitizenAppoitmentModel>();
                            JSONArray array = response.getJSONArray("data");
                            // An empty data array shows the no-data text instead of an adapter.
                            if(array!=null && array.length()>0){
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject sub = array.getJSONObject(i);
                                CitizenAppoitmentModel model=new CitizenAppoitmentModel();
                                    // Each field is read with getString, so a missing key throws
                                    // JSONException; the catch below then dismisses the dialog and
                                    // leaves the current list in place.
                                    model.setId(sub.getString("id"));
                                    model.setCitizen_id(sub.getString("citizen_id"));
                                    model.setCorporate_id(sub.getString("corporate_id"));
                                    model.setCreated(sub.getString("created"));
                                 model.setModified(sub.getString("modified"));
                                    model.setName(sub.getString("name"));
                                    model.setDate(sub.getString("date"));
                                    model.setTime(sub.getString("time"));
                                    model.setPurpose(sub.getString("purpose"));
                                   model.setStatus(sub.getString("status"));
                                compList.add(model);
                            }
                                  // Only the "cancel_appointment" action from a row acts; any
                                  // other action string is ignored.
                                  rv_appointment.setAdapter(new AppointmentListAdapter(compList,CitizenAppointmentActivity.this,  new AppointmentListAdapter.OnClick() {
                                @Override
                                public void onItemclick(CitizenAppoitmentModel motorModel, int pos,String action) {
                                    if(action.equals("cancel_appointment")){
                                       getCancelAppoitment(motorModel.getId());
                                    }
                                }
                            }));
                            // The listener is registered again after each successful load and
                            // captures that load's compList, so searches always run over the
                            // latest full list.
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String txt) {
                                    // For non-empty text a fresh adapter over the full list is
                                    // installed and then filtered, so each filter starts from all
                                    // items rather than from the previous result.
                                    if (txt.length() > 0) {
                                        adpCategories = new AppointmentListAdapter(compList,CitizenAppointmentActivity.this, new AppointmentListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(CitizenAppoitmentModel motorModel, int pos,String action) {
                                                if(action.equals("cancel_appointment")){
                                                    getCancelAppoitment(motorModel.getId());
                                                }
                                            } });

                                        rv_appointment.setAdapter(adpCategories);
                                        adpCategories.getFilter().filter(txt);

                                    } else {
                                        // Cleared text restores the unfiltered list with a new
                                        // adapter.
                                        adpCategories = new AppointmentListAdapter(compList,CitizenAppointmentActivity.this, new AppointmentListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(CitizenAppoitmentModel motorModel, int pos,String action) {
                                                if(action.equals("cancel_appointment")){
                                                    getCancelAppoitment(motorModel.getId());
                                                }
                                            }
                                        });
                                        rv_appointment.setAdapter(adpCategories);
                                    }
                                    return true;
                                }
                            });
                        }else{
                                tv_no.setVisibility(View.VISIBLE);
                            }
                        }else{
                            tv_no.setVisibility(View.VISIBLE);
                        }
                        // Reached for both success and non-success statuses, so the dialog closes
                        // on every path that parses.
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
                    // Shows the Volley error's text form to the user.
                    Toast.makeText(CitizenAppointmentActivity.this, error.toString(), Toast.LENGTH_SHORT).show();

                }
            }
            );

            // 10000 ms first timeout, 3 retries and Volley's default backoff multiplier of 1; each
            // retry adds timeout times multiplier, so the attempts wait 10 s, 20 s, 40 s and 80 s.
            jr.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            AppController.instatnce.addRequestQueue(jr);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends a cancel request for one appointment by id and closes this screen when the server
     * reports success.
     */
    private void getCancelAppoitment(String appoint_id) {
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            obj.put("id",appoint_id);
            obj.put("language",session.getLanguage().get("language"));
            JsonObjectRequest jr=new JsonObjectRequest(Request.Method.POST, ApiConstant.getCancelAppointment, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int status=response.getInt("success");
                        // On success the server message is shown and the activity closes without
                        // reloading the list; other statuses only dismiss the dialog, with no
                        // message.
                        if(status==1){
                            Log.w("FTAG","feedback response"+response);
                            Toast.makeText(CitizenAppointmentActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            finish();
                        }
                        // Still runs after finish(), so the dialog is dismissed on both the
                        // success and non-success paths.
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("FTAG"," error"+error);
                    pd.dismiss();
                    Toast.makeText(CitizenAppointmentActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
            );

            // Same timing as the list request: 10 s, 20 s, 40 s and 80 s over four attempts.
            jr.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            AppController.instatnce.addRequestQueue(jr);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    /**
     * Maps the stored language name to a locale code; any other value leaves the locale unchanged.
     */
    private void getLanguageResume() {
        if (session.getLanguage().get("language").equals("English")) {
            CitizenAppointmentActivity.setLocale(this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            CitizenAppointmentActivity.setLocale(this, "hi");
        } else if (session.getLanguage().get("language").equals("Marathi")) {
            CitizenAppointmentActivity.setLocale(this, "mr");
        }
    }

    /**
     * Sets the process default locale and updates this activity's resource configuration, so only
     * strings looked up afterwards use the new language; text already set on views stays as it
     * was.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
