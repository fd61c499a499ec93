/*
 * Shows the parent department tiles fetched from the server in the user's language, with a search
 * box and pull-to-refresh. getParentDepartment builds a ParentDepartmentModel for each entry and
 * gives each the response's image_path joined to the item's file name. It sets the adapter and
 * only then attaches the search listener, which filters the list from the latest load. The refresh
 * gesture reruns the same request.
 */
package com.galvevex.epolice.activity.citizen;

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
import com.galvevex.epolice.adapter.ParentDepartmentAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.ParentDepartmentModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent departments (Login/getDepartmentParent); a tile opens its departments, or the ward members / MLAs.
 */
public class ParentDepartmentActivity extends AppCompatActivity {
    RecyclerView rv_parent_dept;
    SpotsDialog pd;
    LoginSession session;
    TextView tv_no;
    SearchView searchView;
    ParentDepartmentAdapter adpCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_department);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_department);
        rv_parent_dept = findViewById(R.id.rv_parent_dept);
        tv_no = findViewById(R.id.tv_no);
        searchView = findViewById(R.id.searchView);
        pd = new SpotsDialog(this, R.style.Custom);
        session = new LoginSession(this);
        // The search listener is attached only after a successful load, so typing before then does
        // nothing.
        getParentDepartment();
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getParentDepartment();
                // The refresh spinner stops at once, without waiting for the reload; pd shows the
                // progress instead.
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

    private void getParentDepartment() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language", session.getLanguage().get("language"));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getDepartmentParent, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            // A new list is built for each response, and the search listener
                            // captures it, so searches after a refresh use the fresh data.
                            final List<ParentDepartmentModel> deptList = new ArrayList<>();
                            JSONArray dataarray = response.getJSONArray("data");
                            for (int i = 0; i < dataarray.length(); i++) {
                                JSONObject dataobject = dataarray.getJSONObject(i);
                                ParentDepartmentModel model = new ParentDepartmentModel();
                                model.setId(dataobject.getString("id"));
                                model.setTitle(dataobject.getString("title"));
                                model.setStatic_title(dataobject.getString("static_title"));
                                // Example: image_path "path/" and image "a.png" give "path/a.png".
                                // The two parts are joined as they are, with no separator added.
                                model.setImage(response.getString("image_path") + dataobject.getString("image"));
                                deptList.add(model);
                            }
                            rv_parent_dept.setAdapter(new ParentDepartmentAdapter(deptList, ParentDepartmentActivity.this));
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    // Returning false leaves submit to the SearchView's default
                                    // handling; the list already follows each text change.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String s) {
                                    // A fresh adapter over the full list is built on each change,
                                    // so every query filters from scratch instead of narrowing the
                                    // last result. An empty query just shows the full list again.
                                    adpCategories = new ParentDepartmentAdapter(deptList, ParentDepartmentActivity.this);
                                    rv_parent_dept.setAdapter(adpCategories);
                                    if (s.length() > 0) {
                                        // The filter runs asynchronously and updates adpCategories
                                        // when it finishes.
                                        adpCategories.getFilter().filter(s);
                                    }
                                    return true;
                                }
                            });
                        } else {
                            // A success value other than 1 keeps any earlier adapter in place and
                            // reveals tv_no.
                            tv_no.setVisibility(View.VISIBLE);
                        }
                        // The dialog is dismissed in both the normal path and the parse-error
                        // path, so it does not stay open after a reply.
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
                    // After a network error the list keeps its earlier contents.
                    Log.w("SMTAG", "parent dept Error = " + error);
                }
            });
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
