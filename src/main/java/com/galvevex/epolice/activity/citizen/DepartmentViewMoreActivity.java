/*
 * Shows the details of one branch (name, description and image) with its employee list, and has a
 * button to start a complaint for that branch. The "dept_id" extra is used in two ways:
 * getDepartmentDetails sends it as "id", and doComplaint forwards it to DoComplaintActivity as
 * "branch_id". On success, the response's "data" object fills the header views and its "details"
 * array becomes EmployeeModel rows. If "success" is not 1, the image and the employee heading are
 * hidden and tv_no is shown. onResume re-applies the stored language.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.EmployeeListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.EmployeeModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentViewMoreActivity extends AppCompatActivity {

    SpotsDialog pd;
    /**
     * emp_title is the heading above the employee list. It is made visible only after a successful
     * load.
     */
    TextView tv_department_title, tv_department_desc, emp_title;
    CircularImageView img_dept_details;
    RecyclerView rv_employee;
    RelativeLayout rl_main;
    Button btn_complain;
    /**
     * Message shown when the server reports no success.
     */
    TextView tv_no;
    LoginSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_view_more);
        pd = new SpotsDialog(DepartmentViewMoreActivity.this, R.style.Custom);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_branch_details);
        session = new LoginSession(DepartmentViewMoreActivity.this);
        rl_main = findViewById(R.id.rl_main);
        tv_no = findViewById(R.id.tv_no);
        rv_employee = findViewById(R.id.rv_employee);
        // Plays the anim_bottom layout animation on the children of rl_main.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.anim_bottom);
        rl_main.setLayoutAnimation(animation);
        tv_department_desc = findViewById(R.id.tv_department_desc);
        tv_department_title = findViewById(R.id.tv_department_title);
        emp_title = findViewById(R.id.emp_title);
        img_dept_details = findViewById(R.id.img_dept_details);
        btn_complain = findViewById(R.id.btn_complain);
        // The complaint button only needs the intent extra, so it works whether or not the details
        // have loaded.
        btn_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doComplaint();
            }
        });
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDepartmentDetails();
                // Stops the swipe spinner right away. pd shows progress until the response
                // arrives.
                pullToRefresh.setRefreshing(false);
            }
        });
        getDepartmentDetails();
    }

    /**
     * Sends a body such as {"id": <dept_id extra>, "language": "Marathi"}. Here the key is "id",
     * not "department_id".
     */
    private void getDepartmentDetails() {
        try{
            pd.show();
            JSONObject params = new JSONObject();
            params.put("id",getIntent().getStringExtra("dept_id"));
            params.put("language",session.getLanguage().get("language"));
            Log.w("DVMMTAG", "params " + params);
            final JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    "https://203.0.113.1/citizen/AndroidApis/index.php/Login/DepartmentBranchesViews", params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getInt("success") == 1) {
                                    Log.w("DVMMTAG", "dept response" + response);
                                    emp_title.setVisibility(View.VISIBLE);
                                    // Header fields come from the "data" object. Image base paths
                                    // come from the top level of the response.
                                    JSONObject jDataObj = response.getJSONObject("data");
                                    tv_department_title.setText(jDataObj.getString("branch_name"));
                                    Log.w("SMTAG","dept "+"tv_department_title"+ jDataObj.getString("branch_name"));
                                    tv_department_desc.setText(jDataObj.getString("description"));
                                    // Loads "image_path" plus the branch's "image" into the
                                    // circular view, and shows the apartment drawable if loading
                                    // fails. Glide.with(activity) ties the load to this activity's
                                    // lifecycle.
                                    Glide.with(DepartmentViewMoreActivity.this)
                                            .load(response.getString("image_path")+jDataObj.getString("image"))
                                            .error(getResources().getDrawable(R.drawable.ic_baseline_apartment_24))
                                            .into(img_dept_details);
                                    List<EmployeeModel> emplist=new ArrayList<>();
                                    // Employees come from "details", which is a separate key from
                                    // the "data" object read above.
                                    JSONArray jData= response.getJSONArray("details");
                                    for(int counter=0;counter<jData.length();counter++){
                                        JSONObject jEmpObj=jData.getJSONObject(counter);
                                        EmployeeModel empmodel=new EmployeeModel();
                                        empmodel.setId(jEmpObj.getString("id"));
                                        empmodel.setRole(jEmpObj.getString("role"));
                                        empmodel.setName(jEmpObj.getString("name"));
                                        empmodel.setEmail(jEmpObj.getString("email"));
                                        empmodel.setMobile(jEmpObj.getString("mobile"));
                                        // Employee photos use "co_image_path" as their base, not
                                        // the "image_path" used for the branch image.
                                        empmodel.setImage(response.getString("co_image_path")+jEmpObj.getString("image"));
                                        emplist.add(empmodel);
                                    }
                                    // Sets a new EmployeeListAdapter on every successful load, so
                                    // a refresh replaces the previous rows.
                                    rv_employee.setAdapter(new EmployeeListAdapter(emplist,DepartmentViewMoreActivity.this));


                                } else {
                                    // If "success" is not 1, the image and the employee heading
                                    // are hidden and tv_no is shown instead.
                                    img_dept_details.setVisibility(View.GONE);
                                    emp_title.setVisibility(View.GONE);
                                    tv_no.setVisibility(View.VISIBLE);
                                }
                                pd.dismiss();
                            } catch (JSONException e) {
                                // A missing key or a wrong type anywhere in the response ends
                                // parsing here. Views that were already set stay as they are, and
                                // the dialog closes.
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure, the dialog closes and the error is logged. The
                    // views are left unchanged.
                    pd.dismiss();
                    Log.w("DVMMTAG", "comp Error = " + error);
                }
            });

            // Puts the request on the shared queue held by AppController.
            AppController.instatnce.addRequestQueue(req);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and super still gets the item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens DoComplaintActivity, passing the "dept_id" this screen received as "branch_id".
     */
    private void doComplaint() {
        startActivity(new Intent(DepartmentViewMoreActivity.this, DoComplaintActivity.class).putExtra("branch_id", getIntent().getStringExtra("dept_id")));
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
            setLocale(DepartmentViewMoreActivity.this,"en");
        }else if(session.getLanguage().get("language").equals("Hindi")){
            setLocale(DepartmentViewMoreActivity.this,"hi");
        }else if(session.getLanguage().get("language").equals("Marathi")){
            setLocale(DepartmentViewMoreActivity.this,"mr");
        }
    }
    /**
     * Sets the default locale and updates this activity's resource configuration. Text already
     * placed in views is not refreshed by this call.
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
