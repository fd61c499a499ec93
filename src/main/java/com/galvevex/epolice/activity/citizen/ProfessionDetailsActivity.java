/*
 * Shows one role's title, image and list of responsibilities for the id passed in the launching
 * intent. onCreate wires the views and pull-to-refresh and calls getProfessionList. That method
 * posts the id and language, then fills the header and the list from a single reply. onResume
 * reapplies the saved language to the resources.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.ProfessionListDetailsAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.ProfessionDetailsModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionDetailsActivity extends AppCompatActivity {
    RecyclerView rv_profession_details;
    ImageView img_profession;
    TextView tv_profession;
    LoginSession session;
    SpotsDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_roles_and_responsibility);
        rv_profession_details=findViewById(R.id.rv_profession_details);
        tv_profession=findViewById(R.id.tv_profession);
        img_profession=findViewById(R.id.img_profession);
        session = new LoginSession(this);
        pd = new SpotsDialog(ProfessionDetailsActivity.this, R.style.Custom);

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfessionList();
                // The indicator is hidden as soon as the request is queued; the spinner dialog
                // follows the request until it completes.
                pullToRefresh.setRefreshing(false);
            }
        });
        getProfessionList();
    }

    /**
     * Shows the dialog before building the request, so every exit path, including a JSON build
     * failure, dismisses it. In the reply, "data" fills the header and "datadetails" fills the
     * list.
     */
    private void getProfessionList() {
        try {
            pd.show();
            JSONObject json = new JSONObject();
            // The id comes from the "id" string extra of the launching intent. If that extra is
            // absent, putting null removes the key, so no "id" is sent.
            json.put("id",getIntent().getStringExtra("id"));
            json.put("language",session.getLanguage().get("language"));
            Log.w("SMTAG","comp response"+json);
            final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCorporateRolesAndResponsibleDetails,json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    // The reply can arrive after the user has left. Returning early stops the code
                    // from updating views or starting a Glide load on a destroyed activity, which
                    // Glide rejects.
                    if (isFinishing() || isDestroyed()) return;
                    Log.w("SMTAG","comp response"+response);
                    try {
                        if (response.getInt("success")==1)
                        {
                            JSONArray arr = response.getJSONArray("data");
                            // Each element overwrites the title and the image, so when there are
                            // several entries the last one stays on screen.
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                tv_profession.setText(obj.getString("title"));
                                // Glide loads the image into the header view and shows the person
                                // outline drawable if loading fails.
                                Glide.with(ProfessionDetailsActivity.this)
                                        .load(response.getString("image_path")+obj.getString("image"))
                                        .error(getResources().getDrawable(R.drawable.ic_baseline_person_outline_24))
                                        .into(img_profession);
                            }
                            // Each "datadetails" element carries only a responsibility text, which
                            // becomes the description of one row.
                            List<ProfessionDetailsModel> deptList = new ArrayList<>();
                            JSONArray arr1 = response.getJSONArray("datadetails");
                            for (int i = 0; i < arr1.length(); i++) {
                                JSONObject obj = arr1.getJSONObject(i);
                                ProfessionDetailsModel qm = new ProfessionDetailsModel();
                                qm.setDescription(obj.getString("responsibility"));
                                deptList.add(qm);
                            }
                              rv_profession_details.setAdapter(new ProfessionListDetailsAdapter(deptList,ProfessionDetailsActivity.this));

                        } else {
                            pd.dismiss();
                            // A non-success reply shows the server's own message text.
                            Toast.makeText(ProfessionDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();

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
                    // Failures log the error, hide the dialog and show the Volley error's message
                    // as a toast.
                    Log.w("SMTAG","comp response"+error);

                    pd.dismiss();
                    Toast.makeText(ProfessionDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
            // Queued on the AppController instance's request queue; both callbacks run later on
            // the main thread.
            AppController.instatnce.addRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // No break follows finish, so the superclass handler still sees the item.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    /**
     * English, Hindi and Marathi map to en, hi and mr; any other stored name keeps the current
     * locale.
     */
    private void getLanguageResume() {
        if(session.getLanguage().get("language").equals("English")){
            setLocale(ProfessionDetailsActivity.this,"en");
        }else if(session.getLanguage().get("language").equals("Hindi")){
            setLocale(ProfessionDetailsActivity.this,"hi");
        }else if(session.getLanguage().get("language").equals("Marathi")){
            setLocale(ProfessionDetailsActivity.this,"mr");
        }
    }
    /**
     * Changes the default locale and the resource configuration in place, which affects later
     * lookups through this activity's resources.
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
