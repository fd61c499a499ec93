/*
 * Loads a searchable list of SavidhanModel entries (id, title, count) in the language stored in
 * the login session. onCreate finds the views, sets pull-to-refresh and calls getSavidhanlist.
 * getSavidhanlist posts the language as JSON with a custom retry policy. On success it fills a
 * SamvidhanListAdapter and attaches a search listener that works on the loaded list. onResume
 * re-applies the stored language through setLocale.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.SamvidhanListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.SavidhanModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitizenSamvidhanActivity extends AppCompatActivity {

    RecyclerView rv_savidhan;
    SpotsDialog pd;
    SearchView searchView;
    /**
     * Holds the adapter built by the latest search change. The adapter set right after loading is
     * not kept here.
     */
    SamvidhanListAdapter adpCategories;
    LoginSession session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_samvidhan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.str_savidhan);
        pd = new SpotsDialog(CitizenSamvidhanActivity.this, R.style.Custom);
        rv_savidhan = findViewById(R.id.rv_savidhan);
        searchView = findViewById(R.id.searchView);
        session = new LoginSession(CitizenSamvidhanActivity.this);
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSavidhanlist();
                // Stops the swipe spinner right after the request is queued. pd shows progress
                // until the response arrives.
                pullToRefresh.setRefreshing(false);
            }
        });
        getSavidhanlist();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and super still gets the item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends a body such as {"language": "Hindi"}. The parameters are built before pd.show, so if
     * building them fails, no dialog has been opened.
     */
    private void getSavidhanlist() {
        try{
            JSONObject params = new JSONObject();
            params.put("language",session.getLanguage().get("language"));
            pd.show();
            final JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    "https://203.0.113.1/citizen/AndroidApis/index.php/Login/ConstitutionList", params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only "success" equal to 1 replaces the list. Any other value
                                // just closes the dialog and leaves the current list on screen.
                                if (response.getInt("success") == 1) {
                                    Log.w("SMTAG", "comp response" + response);
                                    List<SavidhanModel> deptList = new ArrayList<SavidhanModel>();

                                    // Rows are read from "data". An empty array gives an empty
                                    // adapter, and there is no placeholder view on this screen.
                                    JSONArray jData = response.getJSONArray("data");
                                    for (int counter = 0; counter < jData.length(); counter++) {
                                        JSONObject jDeptObj = jData.getJSONObject(counter);
                                        SavidhanModel model = new SavidhanModel();
                                        model.setId(jDeptObj.getString("id"));
                                        model.setTitle(jDeptObj.getString("title"));
                                        // "count" is kept as the string the server sent, not
                                        // parsed as a number.
                                        model.setCount(jDeptObj.getString("count"));
                                        deptList.add(model);
                                    }

                                    rv_savidhan.setAdapter(new SamvidhanListAdapter(deptList, CitizenSamvidhanActivity.this));
                                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextSubmit(String s) {
                                            // Returning false leaves submit to SearchView's
                                            // default handling. Filtering runs on each text
                                            // change.
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextChange(String newText) {
                                            // Non-empty text sets a fresh adapter over the full
                                            // loaded list and filters it. Empty text sets the full
                                            // list back.
                                            if (newText.length() > 0) {
                                                adpCategories = new SamvidhanListAdapter(deptList, CitizenSamvidhanActivity.this);
                                                rv_savidhan.setAdapter(adpCategories);
                                                adpCategories.getFilter().filter(newText);
                                            } else {
                                                adpCategories = new SamvidhanListAdapter(deptList, CitizenSamvidhanActivity.this);
                                                rv_savidhan.setAdapter(adpCategories);
                                            }
                                            return true;
                                        }
                                    });
                                }
                                pd.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure, the dialog closes and the error is logged. The
                    // list is not changed.
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                }
            });
            // Each attempt waits up to 10000 ms, and there are up to 3 retries. With Volley's
            // default multiplier of 1, the timeout doubles on each retry: 10 s, 20 s, 40 s, then
            // 80 s.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Puts the request on the shared queue held by AppController.
            AppController.instatnce.addRequestQueue(req);

        }catch (JSONException e){
            // This is reached only before pd.show, so there is no dialog to close.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a language changed elsewhere applies when the user comes back.
        getLanguageResume();
    }
    /**
     * English maps to "en", Hindi to "hi" and Marathi to "mr". Any other stored value leaves the
     * locale unchanged.
     */
    private void getLanguageResume() {
        if(session.getLanguage().get("language").equals("English")){
            setLocale(CitizenSamvidhanActivity.this,"en");
        }else if(session.getLanguage().get("language").equals("Hindi")){
            setLocale(CitizenSamvidhanActivity.this,"hi");
        }else if(session.getLanguage().get("language").equals("Marathi")){
            setLocale(CitizenSamvidhanActivity.this,"mr");
        }
    }
    /**
     * Updates the JVM default locale and this activity's resource configuration. Strings already
     * shown in views are not reloaded by this call.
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
