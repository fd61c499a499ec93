/*
 * Shows one complaint fetched from the server by the id passed in the launching intent, and
 * refetches it on pull-to-refresh. getComplaintDetails posts the id and the session language, then
 * fills the text views in the response callback. The complaint status decides which approval and
 * resolution rows are visible and whether a countdown to the approved date runs. The video URL
 * saved from the response is what the play button later hands to the video screen. Each time the
 * activity resumes, the app locale is reset from the session language.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.ViedoActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CitizenComplaintDetailsActivity extends AppCompatActivity {
    TextView tv_comp_branch, tv_comp_date, tv_comp_title, tv_comp_zone, tv_comp_corporate, tv_comp_area, tv_comp_no, tv_comp_dept, tv_comp_status,
            tv_comp_apr_by, tv_comp_resolved_date, tv_comp_apr_date, tv_comp_resolved_by;
    CountdownView countdownview;
    SpotsDialog pd;
    Button btn_play_video;
    LoginSession session;
    /**
     * videourl is null until the first successful response, and each response overwrites it.
     * countdate is not read anywhere in this class.
     */
    String videourl, countdate;
    LinearLayout ll_complaint_apr_by, ll_complaint_apr_date, ll_complaint_resolved_date, ll_complaint_resolved_by, ll_complaint_img, ll_complaint_video;
    ImageView img_complaint_img;
    VideoView video_complaint_img;
    /**
     * The pattern must match the server's "date" and "time" fields joined by one space, because
     * that joined text is what gets parsed for the countdown end.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * This instant is captured once, when the activity object is created. Every countdown,
     * including one started from a pull-to-refresh, measures from this instant rather than from
     * the time of the response.
     */
    Date now = new Date();
    Uri video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_complaint_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_complaint_details);
        pd = new SpotsDialog(this, R.style.Custom);
        session = new LoginSession(this);
        tv_comp_no = findViewById(R.id.tv_comp_no);
        tv_comp_title = findViewById(R.id.tv_comp_title);
        tv_comp_zone = findViewById(R.id.tv_comp_zone);
        tv_comp_area = findViewById(R.id.tv_comp_area);
        tv_comp_dept = findViewById(R.id.tv_comp_dept);
        tv_comp_branch = findViewById(R.id.tv_comp_branch);
        tv_comp_corporate = findViewById(R.id.tv_comp_corporate);
        tv_comp_date = findViewById(R.id.tv_comp_date);
        tv_comp_status = findViewById(R.id.tv_comp_status);
        tv_comp_apr_by = findViewById(R.id.tv_comp_apr_by);
        tv_comp_resolved_date = findViewById(R.id.tv_comp_resolved_date);
        tv_comp_apr_date = findViewById(R.id.tv_comp_apr_date);
        tv_comp_resolved_by = findViewById(R.id.tv_comp_resolved_by);
        countdownview = findViewById(R.id.countdownview);
        btn_play_video = findViewById(R.id.btn_play_video);
        ll_complaint_apr_by = findViewById(R.id.ll_complaint_apr_by);
        ll_complaint_apr_date = findViewById(R.id.ll_complaint_apr_date);
        ll_complaint_resolved_by = findViewById(R.id.ll_complaint_resolved_by);
        ll_complaint_resolved_date = findViewById(R.id.ll_complaint_resolved_date);
        ll_complaint_img = findViewById(R.id.ll_complaint_img);
        ll_complaint_video = findViewById(R.id.ll_complaint_video);
        img_complaint_img = findViewById(R.id.img_complaint_img);
        video_complaint_img = findViewById(R.id.video_complaint_img);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video_complaint_img);

        // The request is started before the listeners are attached. Its callback arrives later on
        // the main thread, so the button and refresh listeners are already set when the views are
        // filled.
        getComplaintDetails();
        btn_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CitizenComplaintDetailsActivity.this, ViedoActivity.class);
                // This passes whatever videourl holds at tap time, which is null if no successful
                // response has arrived yet.
                i.putExtra("videoUri", videourl);
                startActivity(i);

            }
        });
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getComplaintDetails();
                // The spinner is switched off at once, because the SpotsDialog shown by
                // getComplaintDetails is the visible progress indicator.
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The dialog is dismissed on each exit path: after a parsed response, on a JSON error in the
     * callback, on a network error, and if building the request body fails. A response whose
     * success is not 1 is only logged, so the views keep whatever the previous load put in them.
     */
    private void getComplaintDetails() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("complaint_id", getIntent().getStringExtra("complaint_id"));
            jsonObject.put("language", session.getLanguage().get("language"));
            Log.w("CDTAG", "compl_id " + jsonObject);
            // Volley delivers the listener and the error listener on the main thread, so the views
            // can be updated directly in them.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getShowComplaintDetails, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("CDTAG", "compl_id resonse " + response);
                    try {
                        // Any missing key makes getString throw a JSONException, which skips the
                        // remaining updates. The views then keep a partly filled state and the
                        // dialog is dismissed in the catch.
                        if (response.getInt("success") == 1) {
                            JSONObject dataobject = response.getJSONObject("data");

                            tv_comp_no.setText(dataobject.getString("comp_code"));
                            tv_comp_title.setText(dataobject.getString("title"));
                            tv_comp_date.setText(dataobject.getString("created"));
                            tv_comp_status.setText(dataobject.getString("complaint_status"));
                            tv_comp_apr_date.setText(dataobject.getString("date") + " " +dataobject.getString("time"));
                            tv_comp_resolved_date.setText(dataobject.getString("resolve_date") + " " + dataobject.getString("resolve_time"));

                            // These two fields are set again further down, where the literal
                            // "null" is replaced by "-". The later assignment is the one that
                            // stays.
                            tv_comp_apr_by.setText(dataobject.getString("approved_by_name"));
                            tv_comp_resolved_by.setText(dataobject.getString("resolved_by_name"));


                            // Image URLs are the response-level base path followed by the file
                            // name, for example a base ending in a folder plus "a.jpg". The load
                            // runs even when the name is empty, because visibility is decided
                            // separately below.
                            Glide.with(CitizenComplaintDetailsActivity.this).load(response.getString("image_path") + dataobject.getString("image")).into(img_complaint_img);

                            videourl = response.getString("image_path") + dataobject.getString("video");
                            Log.w("BTAG", "VideoPath " + response.getString("image_path") + dataobject.getString("video"));
                            Log.w("BTAG", "VideoPath " + videourl);
                            // The status text comes in the session language
                            if (dataobject.getString("complaint_status").equals("Resolved") || dataobject.getString("complaint_status").equals("निराकरण केले") || dataobject.getString("complaint_status").equals("हल")) {
                                tv_comp_status.setText(dataobject.getString("complaint_status"));
                                tv_comp_status.setTextColor(getResources().getColor(R.color.green500));
                                ll_complaint_resolved_by.setVisibility(View.VISIBLE);
                                ll_complaint_resolved_date.setVisibility(View.VISIBLE);
                                countdownview.setVisibility(View.GONE);
                            } else if (dataobject.getString("complaint_status").equals("Pending") || dataobject.getString("complaint_status").equals("प्रलंबित") || dataobject.getString("complaint_status").equals("विचाराधीन")) {
                                tv_comp_status.setText(dataobject.getString("complaint_status"));
                                tv_comp_status.setTextColor(getResources().getColor(R.color.logoOrange));
                                ll_complaint_resolved_by.setVisibility(View.GONE);
                                ll_complaint_resolved_date.setVisibility(View.GONE);
                                ll_complaint_apr_by.setVisibility(View.GONE);
                                ll_complaint_apr_date.setVisibility(View.GONE);
                                countdownview.setVisibility(View.GONE);

                            } else {
                                countdownview.setVisibility(View.VISIBLE);
                                tv_comp_status.setText(dataobject.getString("complaint_status"));
                                tv_comp_status.setTextColor(getResources().getColor(R.color.colorPrimary));
                                ll_complaint_resolved_by.setVisibility(View.GONE);
                                ll_complaint_resolved_date.setVisibility(View.GONE);
                                try {
                                    // Count down from now to the approved date and time
                                    Date endDate = sdf.parse(dataobject.getString("date") + " " + dataobject.getString("time"));
                                    // Example: if the approved date and time is two hours after
                                    // now, diffTime is 7,200,000 ms and the countdown starts at
                                    // 2:00:00. If the text does not match sdf, a ParseException is
                                    // printed and the countdown view stays visible but is not
                                    // started.
                                    long startTime = now.getTime();
                                    long endTime = endDate.getTime();
                                    long diffTime = endTime - startTime;
                                    countdownview.start(diffTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                            // When the server sends JSON null, org.json's getString returns the
                            // text "null". That string comparison is what sends these fields to
                            // the localized "others" label.
                            if (dataobject.getString("branch_name").equals("null") || dataobject.getString("branch_name").equals(null)) {
                                tv_comp_branch.setText(R.string.tv_others);
                                Log.w("BTAG", "dataobject1 " + dataobject.getString("branch_name"));
                            } else {
                                Log.w("BTAG", "dataobject2 " + dataobject.getString("branch_name"));
                                tv_comp_branch.setText(dataobject.getString("branch_name"));
                            }
                            if (dataobject.getString("zone_name").equals("null")) {
                                tv_comp_zone.setText(R.string.tv_others);
                            } else {
                                tv_comp_zone.setText(dataobject.getString("zone_name"));
                            }
                            if (dataobject.getString("area").equals("null")) {
                                tv_comp_area.setText(R.string.tv_others);
                            } else {
                                tv_comp_area.setText(dataobject.getString("area"));
                            }
                            if (dataobject.getString("resolved_by_name").equals("null")) {
                                tv_comp_resolved_by.setText("-");
                            } else {
                                tv_comp_resolved_by.setText(dataobject.getString("resolved_by_name"));
                            }
                            if (dataobject.getString("name").equals("null")) {
                                tv_comp_corporate.setText(R.string.tv_others);
                            } else {
                                tv_comp_corporate.setText(dataobject.getString("name"));
                            }
                            if (dataobject.getString("department_name").equals("null")) {
                                tv_comp_dept.setText(R.string.tv_others);
                            } else {
                                tv_comp_dept.setText(dataobject.getString("department_name"));
                            }
                            if (dataobject.getString("approved_by_name").equals("null")) {
                                tv_comp_apr_by.setText("-");
                            } else {
                                tv_comp_apr_by.setText(dataobject.getString("approved_by_name"));
                            }


                            // The video row is hidden when either the file name or the base path
                            // is empty. Otherwise the play button gets a URL built from both.
                            if (dataobject.getString("video").equals("") || response.getString("image_path").equals("")) {
                                ll_complaint_video.setVisibility(View.GONE);
                            } else {
                                ll_complaint_video.setVisibility(View.VISIBLE);
                            }
                            if (dataobject.getString("image").equals("") || response.getString("image_path").equals("")) {
                                ll_complaint_img.setVisibility(View.GONE);
                            } else {
                                ll_complaint_img.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.w("CDTAG", "compl_id success" + response);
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
                    Log.w("CDTAG", "compl_id success error" + error);
                }
            });
            // The request goes onto the app-wide queue held by AppController, so it keeps running
            // after this method returns.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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
     * Only the three listed language names change the locale. Any other stored value leaves the
     * current configuration as it is. Resource lookups made after this call, such as the "others"
     * fallback label, use the chosen locale.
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
     * This changes the JVM default locale and the resources' configuration in place. Views
     * inflated before the call keep the text they already show.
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
