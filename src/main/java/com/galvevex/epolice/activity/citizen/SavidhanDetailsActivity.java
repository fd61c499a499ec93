/*
 * Shows the detail entries for one article, chosen by the launching intent. onCreate binds the
 * views, labels the button from the "art_title" extra and calls getSamvidhanDeatils. That method
 * posts the "savidhan_id" extra and the session language to the server, then builds the
 * RecyclerView adapter from the returned "data" array. Pull-to-refresh repeats the same request.
 * onResume reapplies the locale that matches the stored language.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.SamvidhanDetailsAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.SamvidhanDetailsModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavidhanDetailsActivity extends AppCompatActivity {
    /**
     * Progress dialog shown at the start of each request and dismissed in the response, error and
     * exception paths.
     */
    SpotsDialog pd;
    RelativeLayout rl_main;
    RecyclerView rv_samvidhan_details;
    Button btn_art_no;
    TextView tv_savidhan_text;
    LoginSession session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savidhan_details);

        rl_main = findViewById(R.id.rl_main);
        rv_samvidhan_details = findViewById(R.id.rv_samvidhan_details);
        btn_art_no = findViewById(R.id.btn_art_no);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.str_savidhan);
        pd = new SpotsDialog(this, R.style.Custom);
        session = new LoginSession(this);

        // The label comes straight from the intent extra and is not looked up again on refresh.
        btn_art_no.setText(getIntent().getStringExtra("art_title"));

        // set animation to the page
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                this, R.anim.anim_bottom
        );
        rl_main.setLayoutAnimation(controller);

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(() -> {
            getSamvidhanDeatils();
            // The swipe indicator is cleared at once rather than when the reply arrives, so the pd
            // spinner is what covers the wait.
            pullToRefresh.setRefreshing(false);
        });

        getSamvidhanDeatils();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle back press button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request body from the intent extra and the session language, and queues a POST.
     * The callbacks replace the list on success, show a toast on any other "success" value, and
     * dismiss pd on every outcome.
     */
    private void getSamvidhanDeatils() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // If the extra is absent, org.json's put with a null value removes the key, so
            // "article_id" is left out of the body.
            jsonObject.put("article_id", getIntent().getStringExtra("savidhan_id"));
            jsonObject.put("language", session.getLanguage().get("language"));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getConstitutionView,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A reply without an int "success" throws JSONException and lands in the
                        // catch below. In that case the current adapter is kept.
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "dept response" + response);
                            List<SamvidhanDetailsModel> samvidhanDetailsModelList = new ArrayList<>();

                            JSONArray jsonArray = response.getJSONArray("data");
                            // Every element must have string "id", "article_title" and
                            // "description". One missing key throws and drops the whole list, not
                            // just that entry.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SamvidhanDetailsModel samvidhanDeparmentModel = new SamvidhanDetailsModel();
                                samvidhanDeparmentModel.setId(jsonObject.getString("id"));
                                samvidhanDeparmentModel.setArticle_title(jsonObject.getString("article_title"));
                                samvidhanDeparmentModel.setDescription(jsonObject.getString("description"));
                                samvidhanDetailsModelList.add(samvidhanDeparmentModel);
                            }
                            // A fresh adapter replaces the previous one on each load. An empty
                            // "data" array gives an empty list.
                            rv_samvidhan_details.setAdapter(new SamvidhanDetailsAdapter(samvidhanDetailsModelList, SavidhanDetailsActivity.this));
                        } else
                            Toast.makeText(SavidhanDetailsActivity.this, "try Again", Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("SMTAG", "comp Error = " + error);
                    pd.dismiss();
                    Toast.makeText(SavidhanDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            // Volley runs the request off the main thread and delivers both listeners on the main
            // thread, so they can touch views directly.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            // Reached only if building the body fails, before anything is queued.
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    private void getLanguageResume() {
        // Maps the stored language name to a code. Any other name leaves the current locale as it
        // is.
        if (session.getLanguage().get("language").equals("English"))
            setLocale(this, "en");
        else if (session.getLanguage().get("language").equals("Hindi"))
            setLocale(this, "hi");
        else if (session.getLanguage().get("language").equals("Marathi"))
            setLocale(this, "mr");
    }

    /**
     * for changing language any were
     **/

    public static void setLocale(Activity activity, String languageCode) {
        // Sets both the JVM default locale and the activity's resource configuration. Only
        // resources loaded after this call use the new language; text already on screen is not
        // reloaded.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
