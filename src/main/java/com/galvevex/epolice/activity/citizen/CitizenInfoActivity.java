/*
 * Shows a searchable list of the branches of one department, using the "dept_id" extra from the
 * launching intent and the language stored in the login session. onCreate finds the views, sets a
 * pull-to-refresh listener and calls getDeptList. getDeptList posts the department id and language
 * as JSON. On success it turns the "detail" rows into DeptModel items and shows them through a
 * DeptListAdapter. The search listener is attached only after a load succeeds, and it keeps that
 * loaded list, so each query builds a new adapter from it. onResume re-applies the stored language
 * through setLocale.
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
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.DeptListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.DeptModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitizenInfoActivity extends AppCompatActivity {

    RecyclerView rv_dept_list;
    SearchView searchView;
    /**
     * Holds the adapter built by the latest search change. The adapter set right after loading is
     * not kept here.
     */
    DeptListAdapter adpCategories;
    /**
     * Progress dialog shown when a request starts. It is dismissed on every response, parse
     * failure and error path in getDeptList.
     */
    SpotsDialog pd;
    LinearLayout ll_main;
    TextView tv_no;
    /**
     * Gives the "language" value that is used both as a request parameter and to choose the locale
     * in onResume.
     */
    LoginSession session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_branch);
        pd = new SpotsDialog(CitizenInfoActivity.this, R.style.Custom);
        searchView = findViewById(R.id.searchView);
        ll_main = findViewById(R.id.ll_main);
        rv_dept_list = findViewById(R.id.rv_dept_list);
        tv_no = findViewById(R.id.tv_no);
        session = new LoginSession(CitizenInfoActivity.this);
        // Plays the anim_bottom layout animation when the children of ll_main are laid out.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.anim_bottom);
        ll_main.setLayoutAnimation(controller);
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDeptList();
                // The swipe spinner is stopped as soon as the request is queued, not when it
                // finishes. While the request runs, pd is the loading indicator.
                pullToRefresh.setRefreshing(false);
            }
        });
        // First load. After this, the list only reloads through pull-to-refresh.
        getDeptList();
    }

    /**
     * Sends a body such as {"department_id": <dept_id extra>, "language": "English"}. With
     * Android's org.json, putting a null value removes the key, so a missing extra leaves
     * "department_id" out of the body.
     */
    private void getDeptList() {
        try {
            pd.show();
            JSONObject params = new JSONObject();
            params.put("department_id",getIntent().getStringExtra("dept_id"));
            params.put("language",session.getLanguage().get("language"));
            Log.w("MBTAG", "comp response" + params);
            // Volley delivers both listeners on the main thread, so they can change views
            // directly.
            final JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    "https://203.0.113.1/citizen/AndroidApis/index.php/Login/DepartmentBranchesList", params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only a "success" value of 1 fills the list. A missing key makes
                                // getInt throw, which is caught below and closes the dialog.
                                if (response.getInt("success") == 1) {
                                    Log.w("MBTAG", "comp response" + response);
                                    List<DeptModel> deptList = new ArrayList<DeptModel>();

                                    JSONArray jData = response.getJSONArray("detail");
                                    // An empty "detail" array shows tv_no instead of a list, and
                                    // no search listener is attached.
                                    if (jData != null && (jData.length() > 0)) {
                                        for (int counter = 0; counter < jData.length(); counter++) {
                                            JSONObject jDeptObj = jData.getJSONObject(counter);
                                            DeptModel model = new DeptModel();
                                            model.setId(jDeptObj.getString("id"));
                                            model.setBranch_name(jDeptObj.getString("branch_name"));
                                            model.setDescription(jDeptObj.getString("description"));
                                            // The image URL joins the response-level "image_path"
                                            // with the row's "image". For example, "base/" plus
                                            // "b1.png" gives "base/b1.png".
                                            model.setImage(response.getString("image_path") + jDeptObj.getString("image"));
                                            deptList.add(model);
                                        }

                                        rv_dept_list.setAdapter(new DeptListAdapter(deptList, CitizenInfoActivity.this));
                                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                            @Override
                                            public boolean onQueryTextSubmit(String s) {
                                                // Returning false lets SearchView run its default
                                                // submit handling. Filtering already happens on each
                                                // text change.
                                                return false;
                                            }

                                            @Override
                                            public boolean onQueryTextChange(String newText) {
                                                // For non-empty text, a fresh adapter over the full
                                                // loaded list is set and then filtered. The matching
                                                // rule is in DeptListAdapter's filter.
                                                if (newText.length() > 0) {
                                                    adpCategories = new DeptListAdapter(deptList, CitizenInfoActivity.this);
                                                    rv_dept_list.setAdapter(adpCategories);
                                                    adpCategories.getFilter().filter(newText);
                                                } else {
                                                    // Empty text brings back the full, unfiltered list.
                                                    adpCategories = new DeptListAdapter(deptList, CitizenInfoActivity.this);
                                                    rv_dept_list.setAdapter(adpCategories);
                                                }
                                                return true;
                                            }
                                        });
                                    } else {
                                        tv_no.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Any "success" value other than 1 also shows tv_no.
                                    tv_no.setVisibility(View.VISIBLE);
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
                    // On a network or HTTP failure, only the dialog closes and the error is
                    // logged. The views keep whatever they showed before.
                    pd.dismiss();
                    Log.w("MBTAG", "comp Error = " + error);
                }
            });

            // Puts the request on the shared queue held by AppController.
            AppController.instatnce.addRequestQueue(req);
        } catch (JSONException e) {
            // If building the parameters fails, the dialog that was already shown is closed and no
            // request is sent.
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. super is still called with the item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a language changed on another screen takes effect when the user
        // returns here.
        getLanguageResume();
    }

    /**
     * Maps the stored name to a language code: English to "en", Hindi to "hi", Marathi to "mr".
     * Any other value leaves the locale as it is.
     */
    private void getLanguageResume() {
        if(session.getLanguage().get("language").equals("English")){
            setLocale(CitizenInfoActivity.this,"en");
        }else if(session.getLanguage().get("language").equals("Hindi")){
            setLocale(CitizenInfoActivity.this,"hi");
        }else if(session.getLanguage().get("language").equals("Marathi")){
            setLocale(CitizenInfoActivity.this,"mr");
        }
    }
    /**
     * Sets the JVM default locale and updates this activity's Resources configuration. Later
     * resource lookups use the new language, but text already set in views is not changed by this
     * call.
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
