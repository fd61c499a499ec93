/*
 * Lists the sub-departments under the parent id passed in the launching intent, fetched by a POST
 * that also carries the session language. A successful response is turned into DepartmentModel
 * entries, shown through a DepartmentAdapter. The search box is wired only after that load,
 * filtering a fresh adapter built over the loaded list. Pull-to-refresh repeats the fetch, and
 * each resume resets the locale from the session language.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.galvevex.epolice.adapter.DepartmentAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.DepartmentModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitizenDepartmentActivity extends AppCompatActivity {
    RecyclerView rv_main_dept_list;
    SpotsDialog pd;
    LoginSession session;
    TextView tv_no;
    SearchView searchView;
    /**
     * This holds the adapter most recently built for a search query; the list shown right after
     * loading uses a separate local adapter.
     */
    DepartmentAdapter adpCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_department);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_department);
        rv_main_dept_list = findViewById(R.id.rv_main_dept_list);
        tv_no = findViewById(R.id.tv_no);
        searchView = findViewById(R.id.searchView);
        pd = new SpotsDialog(this, R.style.Custom);
        session = new LoginSession(this);
        getDepartment();
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDepartment();
                // The spinner is stopped right away, because the SpotsDialog shown by
                // getDepartment marks the load in progress.
                pullToRefresh.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parent id comes from the "dept_id" extra and is sent as department_parent_id. The dialog
     * is dismissed after a parsed response, on a JSON error, on a network error, and if building
     * the body fails.
     */
    private void getDepartment() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("department_parent_id", getIntent().getStringExtra("dept_id"));
            jsonObject.put("language", session.getLanguage().get("language"));
            Log.w("MTAG", "comp response" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getDepartment, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.w("SMTAG", "comp response check" + response);
                        // A success value other than 1 shows the empty-state text. In that case
                        // the list and the search listener are left as they were.
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            final List<DepartmentModel> deptList = new ArrayList<>();
                            JSONArray dataarray = response.getJSONArray("data");
                            // getString throws on any missing key, so one malformed entry aborts
                            // the whole loop. The adapter is then never replaced, and the previous
                            // list stays on screen.
                            for (int i = 0; i < dataarray.length(); i++) {
                                JSONObject dataobject = dataarray.getJSONObject(i);
                                DepartmentModel departmentModel = new DepartmentModel();
                                departmentModel.setId(dataobject.getString("id"));
                                departmentModel.setArea_id(dataobject.getString("area_id"));
                                departmentModel.setDept_head_id(dataobject.getString("dept_head_id"));
                                departmentModel.setDepartment_name(dataobject.getString("department_name"));
                                departmentModel.setAddress(dataobject.getString("address"));
                                departmentModel.setLatitude(dataobject.getString("latitude"));
                                departmentModel.setLongitude(dataobject.getString("longitude"));
                                departmentModel.setStatus(dataobject.getString("status"));
                                departmentModel.setIs_delete(dataobject.getString("is_delete"));
                                departmentModel.setModified_by(dataobject.getString("modified_by"));
                                departmentModel.setCreated(dataobject.getString("created"));
                                departmentModel.setModified(dataobject.getString("modified"));
                                departmentModel.setDescription(dataobject.getString("description"));
                                // Each image URL is the response-level image_path followed by the
                                // entry's file name, for example a folder URL plus "d1.png".
                                departmentModel.setImage(response.getString("image_path") + dataobject.getString("image"));
                                deptList.add(departmentModel);
                            }
                            final DepartmentAdapter adapter = new DepartmentAdapter(deptList, CitizenDepartmentActivity.this);
                            rv_main_dept_list.setAdapter(adapter);

                            // The listener captures the deptList from this load. After a refresh,
                            // a new listener replaces it and searches run over the newer list.
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    // Returning false leaves submit handling to the SearchView's
                                    // default behaviour. Filtering happens only as the text
                                    // changes.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String s) {
                                    // Each change builds a new adapter over the full list before
                                    // filtering. Typing "ab" after "a" therefore filters all
                                    // departments again rather than the earlier result, and
                                    // clearing the box shows the full list.
                                    if (s.length() > 0) {
                                        adpCategories = new DepartmentAdapter(deptList, CitizenDepartmentActivity.this);
                                        rv_main_dept_list.setAdapter(adpCategories);
                                        adpCategories.getFilter().filter(s);
                                    } else {
                                        adpCategories = new DepartmentAdapter(deptList, CitizenDepartmentActivity.this);
                                        rv_main_dept_list.setAdapter(adpCategories);
                                    }
                                    return true;
                                }
                            });
                        } else {
                            tv_no.setVisibility(View.VISIBLE);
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
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                }
            });
            // The request is queued on the shared queue owned by AppController and completes on
            // the main thread after this method returns.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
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
     * Only "English", "Hindi" and "Marathi" change the locale. Any other stored value leaves it as
     * it is.
     */
    private void getLanguageResume() {
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(this, "hi");
        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(this, "mr");
        }
    }

    /**
     * This updates the default locale and the activity's resource configuration in place. Strings
     * already shown keep their text until they are set again.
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
