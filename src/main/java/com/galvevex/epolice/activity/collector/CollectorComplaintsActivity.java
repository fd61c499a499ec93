/*
 * Shows a collector's complaint counts per branch and department, fetched from the server, and
 * keeps a shared permission flag current. Both requests post the logged-in user's id as
 * corporate_id plus the saved language, and each goes through the app-wide Volley queue held by
 * AppController. They share one progress dialog: each shows it on start and dismisses it in its
 * success, parse-failure and error paths. The requests fire from onCreate, from pull-to-refresh
 * and again from onResume, which first reapplies the saved language to the app's resources.
 */
package com.galvevex.epolice.activity.collector;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.ComplaintListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.ComplaintListModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectorComplaintsActivity extends AppCompatActivity {
    RecyclerView rv_comp_list;
    /**
     * Shared by both requests; each shows it before sending and dismisses it when its own callback
     * runs.
     */
    SpotsDialog pd;
    LoginSession session;
    SearchView searchView;
    /**
     * Replaced by a fresh adapter on every search keystroke; rv_comp_list shows whichever adapter
     * was set last.
     */
    ComplaintListAdapter adpCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_complaints);
        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_complaints);

        searchView = findViewById(R.id.searchView);
        session = new LoginSession(this);
        rv_comp_list = findViewById(R.id.rv_comp_list);
        pd = new SpotsDialog(CollectorComplaintsActivity.this, R.style.Custom);

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getComplaintList();
                getcollectorisChecked();
                // The swipe spinner stops at once instead of waiting for the responses; the
                // progress dialog covers the wait.
                pullToRefresh.setRefreshing(false);
            }
        });

        getComplaintList();
        getcollectorisChecked();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home is still passed on to the superclass after finish().
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the server for this corporate user's permission flag and stores it in the static
     * AppController.isChecked, where other screens can read it. Only a success value of 1 updates
     * it; otherwise the server's message is toasted and the previous value stays.
     */
    private void getcollectorisChecked() {
        try {
            pd.show();

            HashMap<String, String> user = session.getUserData();
            String id = user.get("id");

            HashMap<String, String> language = session.getLanguage();

            JSONObject loginObject = new JSONObject();

            loginObject.put("corporate_id", id);
            loginObject.put("language", language.get("language"));

            Log.w("TTAG", "App controller corporate_id" + loginObject);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getSaveCorporatePermission, loginObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            // The flag sits one level down:
                            // {"success":1,"is_checked":{"is_checked":"1"}} stores the string "1".
                            JSONObject jsonObject = response.getJSONObject("is_checked");
                            AppController.isChecked = jsonObject.getString("is_checked");
                            Log.w("TTAG", "App controller " + jsonObject.getString("is_checked"));
                        } else {
                            Toast.makeText(CollectorComplaintsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();

                    } catch (JSONException e) {
                        // A missing key or wrong type still closes the dialog, so the screen is
                        // not left blocked.
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("DTAG", "App controller error " + error);
                    Toast.makeText(CollectorComplaintsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            AppController.instatnce.addRequestQueue(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one row per branch and department with total, pending and resolved counts, installs a
     * new adapter, and rewires the search box to filter that freshly loaded list.
     */
    private void getComplaintList() {
        try {
            pd.show();

            HashMap<String, String> user = session.getUserData();
            String id = user.get("id");

            HashMap<String, String> language = session.getLanguage();

            JSONObject loginObject = new JSONObject();

            loginObject.put("corporate_id", id);
            loginObject.put("language", language.get("language"));

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getAllCorporateComplaintList, loginObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);

                            List<ComplaintListModel> deptList = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");

                            // Every element needs all six keys; one missing key throws
                            // JSONException, jumps to the catch below and discards the whole list,
                            // leaving the previous adapter on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ComplaintListModel model = new ComplaintListModel();
                                model.setBranch_name(jsonObject.getString("branch_name"));
                                model.setBranch_id(jsonObject.getString("branch_id"));
                                model.setTotal_complaint(jsonObject.getString("total_complaint"));
                                model.setTotal_pending(jsonObject.getString("total_pending"));
                                model.setTotal_resolved(jsonObject.getString("total_resolved"));
                                model.setDepartment_name(jsonObject.getString("department_name"));
                                deptList.add(model);
                            }

                            ComplaintListAdapter adapter = new ComplaintListAdapter(deptList, CollectorComplaintsActivity.this);
                            rv_comp_list.setAdapter(adapter);
                            // The listener is replaced on every successful load, so searches
                            // always run against the newest deptList.
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Each keystroke starts from a fresh adapter over the full
                                    // list, so filtering never narrows an earlier result: typing
                                    // "ab" after "a" filters the full list by "ab". Clearing the
                                    // text puts the unfiltered list back.
                                    if (newText.length() > 0) {
                                        adpCategories = new ComplaintListAdapter(deptList, CollectorComplaintsActivity.this);
                                        rv_comp_list.setAdapter(adpCategories);
                                        adpCategories.getFilter().filter(newText);
                                    } else {
                                        adpCategories = new ComplaintListAdapter(deptList, CollectorComplaintsActivity.this);
                                        rv_comp_list.setAdapter(adpCategories);
                                    }
                                    // Returning true tells the SearchView the change was handled
                                    // here.
                                    return true;
                                }
                            });

                        } else {
                            // Unlike the permission request, a failure here shows fixed text
                            // instead of the server's message.
                            Toast.makeText(CollectorComplaintsActivity.this, "try Again", Toast.LENGTH_LONG).show();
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
                    pd.dismiss();
                    // Errors are only logged here; no toast is shown.
                    Log.w("SMTAG", "comp Error = " + error);
                }
            });
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    /**
     * onResume also follows onCreate on first launch, so both requests go out again; returning to
     * this screen refreshes the language, the flag and the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
        getcollectorisChecked();
        getComplaintList();
    }

    /**
     * Maps the saved language name to a locale code: English to en, Hindi to hi, Marathi to mr;
     * any other name leaves the current locale as it is.
     */
    private void getLanguageResume() {
        HashMap<String, String> language = session.getLanguage();
        if (language.get("language").equals("English")) {
            setLocale(CollectorComplaintsActivity.this, "en");
        } else if (language.get("language").equals("Hindi")) {
            setLocale(CollectorComplaintsActivity.this, "hi");
        } else if (language.get("language").equals("Marathi")) {
            setLocale(CollectorComplaintsActivity.this, "mr");
        }
    }

    /**
     * Sets the default locale and this activity's resource configuration, so strings looked up
     * after this call resolve from the matching language resources; views already inflated keep
     * their text until they are reloaded.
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
