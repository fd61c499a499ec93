/*
 * Shows a searchable list of roles fetched from the server in the user's chosen language. onCreate
 * wires the views and pull-to-refresh and starts the first fetch. getProfessionList posts the
 * language, builds the list from the reply and installs a search listener over that list. onResume
 * reapplies the saved language to the app resources each time the screen returns.
 */
package com.galvevex.epolice.activity.citizen;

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
import com.galvevex.epolice.adapter.ProfessionListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.ProfessionModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionActivity extends AppCompatActivity {
    SearchView searchView;
    RecyclerView rv_profession;
    LoginSession session;
    SpotsDialog pd;
    /**
     * Holds the adapter most recently built by the search listener; the first adapter set after a
     * fetch is not stored here.
     */
    ProfessionListAdapter adpCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_roles_and_responsibility);
        searchView=findViewById(R.id.searchView);
        rv_profession=findViewById(R.id.rv_profession);
        pd = new SpotsDialog(ProfessionActivity.this, R.style.Custom);
        session = new LoginSession(this);

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfessionList();
                // The indicator is cleared right after the request is queued, not when the reply
                // arrives, because the request runs asynchronously.
                pullToRefresh.setRefreshing(false);
            }
        });
        getProfessionList();
    }

    /**
     * Sends {"language": ...} to the roles endpoint. On success=1 it maps each element of "data"
     * to a ProfessionModel holding the id, the title and an image URL built from the reply's
     * image_path plus the item's image name.
     */
    private void getProfessionList() {
        try {
            JSONObject json = new JSONObject();
            json.put("language",session.getLanguage().get("language"));
            final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getCorporateRolesAndResponsible,json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        pd.show();
                         if (response.getInt("success")==1)
                        {
                            Log.w("SMTAG","comp response"+response);
                            List<ProfessionModel> deptList = new ArrayList<>();
                            JSONArray arr = response.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                ProfessionModel qm = new ProfessionModel();
                                qm.setId(obj.getString("id"));
                                qm.setName(obj.getString("title"));
                                // image_path is read from the reply root, not from the item, so
                                // every item shares one base path.
                                qm.setImage(response.getString("image_path")+obj.getString("image"));

                                Log.w("SMTAG","comp response"+qm);
                                deptList.add(qm);
                            }
                            rv_profession.setAdapter(new ProfessionListAdapter(deptList,ProfessionActivity.this));
                            // Each successful fetch replaces the previous listener, so searches
                            // run over the deptList captured here from the latest reply.
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Every keystroke rebuilds the adapter from the full list, so
                                    // filtering starts from all items rather than from the
                                    // previous result. Clearing the box shows the full list again.
                                    if (newText.length() > 0) {
                                        adpCategories = new ProfessionListAdapter(deptList,ProfessionActivity.this);
                                        rv_profession.setAdapter(adpCategories);
                                        adpCategories.getFilter().filter(newText);
                                    }else
                                    {
                                        adpCategories = new ProfessionListAdapter(deptList,ProfessionActivity.this);
                                        rv_profession.setAdapter(adpCategories);
                                    }
                                    // Returning true marks the text change as handled by this
                                    // listener.
                                    return true;
                                }
                            });

                        } else {
                            // Any success value other than 1 shows a fixed retry message instead
                            // of the server's text.
                            pd.dismiss();
                            Toast.makeText(ProfessionActivity.this, "try Again", Toast.LENGTH_LONG).show();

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

                }
            });
            // Queued on the AppController instance's request queue. Volley calls the listeners
            // later on the main thread, which is why they can touch views directly.
            AppController.instatnce.addRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // No break follows finish, so the item still reaches the superclass handler.
            case android.R.id.home:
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
     * Maps the stored language name to a language code. A value other than the three listed leaves
     * the current locale unchanged.
     */
    private void getLanguageResume() {
        if(session.getLanguage().get("language").equals("English")){
            setLocale(ProfessionActivity.this,"en");
        }else if(session.getLanguage().get("language").equals("Hindi")){
            setLocale(ProfessionActivity.this,"hi");
        }else if(session.getLanguage().get("language").equals("Marathi")){
            setLocale(ProfessionActivity.this,"mr");
        }
    }
    /**
     * Sets both the JVM default locale and the activity's resource configuration, so strings
     * looked up afterwards resolve from the matching localized resources.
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
