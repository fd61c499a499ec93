/*
 * Shows the complaints for one branch and lets the user accept one by choosing a date and time.
 * The branch id comes from the launching intent's "branch_id" extra. getCompDeatils posts that id
 * and the session language, turns each element of the reply's "data" array into a
 * ComplaintDetailsListModel and binds the list to the RecyclerView, also wiring the SearchView to
 * filter that same list. Tapping an item the adapter tags "is_checked_true" opens a bottom sheet
 * through selectAcceptDateTime, whose button sends the chosen date and time via
 * getComplaintAcceptApi and reloads the list on success. The list is fetched in onCreate, on
 * pull-to-refresh and in every onResume, which also reapplies the stored language to the
 * activity's resources.
 */
package com.galvevex.epolice.activity.collector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.PendingComplaintDetailsListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.ComplaintDetailsListModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the session, the progress dialog and the bottom sheet as fields so the asynchronous
 * network callbacks and the date/time listeners can still reach them after onCreate returns.
 */
public class CollectorPendingCompDetailsActivity extends AppCompatActivity {
    /**
     * Supplies the saved language and the logged-in user's id that go into every request body.
     */
    LoginSession session;
    SpotsDialog pd;
    TextView tv_no,tv_comp_no,tv_comp_title,tv_comp_dept_name,tv_comp_ww_name,tv_comp_date;
    RecyclerView rv_comp_details;
    String isChecked;
    SearchView searchView;
    /**
     * Holds the adapter most recently built by the search listener; the adapter bound right after
     * a fetch is not stored here.
     */
    PendingComplaintDetailsListAdapter adpCategories;
    /**
     * A single bottom sheet created in onCreate and reused for every accept action;
     * selectAcceptDateTime replaces its content each time.
     */
    BottomSheetDialog dialog;
    /**
     * Fields inside the bottom sheet, looked up again on each selectAcceptDateTime call and read
     * later by getComplaintAcceptApi, so they always refer to the sheet opened last.
     */
    EditText tv_sel_time,tv_sel_date;
    Button btn_fixed_appointmnet;
    DatePickerDialog datePickerDialog;
    /**
     * Last time picked in the time dialog, in 24-hour form; it seeds the picker the next time it
     * opens, so a previous choice is shown again. Both start at 0.
     */
    int t2hour, t2Minute;
    TimePickerDialog timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_pending_comp_details);

        searchView = findViewById(R.id.searchView);
        rv_comp_details = findViewById(R.id.rv_comp_details);

        // Turns on the up arrow, whose click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_complaints);
        session = new LoginSession(CollectorPendingCompDetailsActivity.this);
        // Created once here so that every complaint accept reuses the same sheet instead of
        // building a new dialog.
        dialog = new BottomSheetDialog(this);
        tv_comp_no=findViewById(R.id.tv_comp_no);
        tv_comp_title=findViewById(R.id.tv_comp_title);
        tv_comp_dept_name=findViewById(R.id.tv_comp_dept_name);
        tv_comp_ww_name=findViewById(R.id.tv_comp_ww_name);
        tv_comp_date=findViewById(R.id.tv_comp_date);
        rv_comp_details=findViewById(R.id.rv_comp_details);
        tv_no=findViewById(R.id.tv_no);

        // Shared loading indicator, shown when a fetch or accept request starts and dismissed in
        // that request's callbacks.
        pd = new SpotsDialog(CollectorPendingCompDetailsActivity.this, R.style.Custom);
        final SwipeRefreshLayout pullToRefresh =findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompDeatils();
                // The spinner is cleared straight away rather than when the reply arrives, because
                // the request runs asynchronously; the SpotsDialog shows progress while it is
                // pending.
                pullToRefresh.setRefreshing(false);
            }
        });

        getCompDeatils();

    }

    //get complaint details api
    private void getCompDeatils() {
        // JSONObject.put can throw JSONException, which is why building the body is wrapped and
        // the catch closes the dialog opened just before.
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("branch_id", getIntent().getStringExtra("branch_id"));
            jsonObject.put("language", session.getLanguage().get("language"));
            Log.w("SMTAG","jsonObject comp response"+jsonObject);
            // Volley delivers both the response and the error callbacks on the main thread, so the
            // views are updated directly inside them.
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getCorporateComplaintDetails, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(final JSONObject response) {
                            try {
                                // Only success == 1 is treated as data; any other value shows the
                                // empty-state text and a retry toast. A missing "success" key
                                // throws JSONException and goes to the catch below.
                                if (response.getInt("success") == 1) {
                                    Log.w("SMTAG", "comp response" + response);
                                    // A fresh list per reply, so a refresh replaces the earlier
                                    // rows instead of adding to them.
                                    List<ComplaintDetailsListModel> deptList = new ArrayList<ComplaintDetailsListModel>();

                                    JSONArray jsonArray = response.getJSONArray("data");

                                    // Every key is read with getString, so a single item lacking
                                    // any of them aborts the loop with JSONException and nothing
                                    // is bound. An empty array binds an empty adapter.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        ComplaintDetailsListModel model = new ComplaintDetailsListModel();
                                        model.setId(jsonObject.getString("id"));
                                        model.setBranch_name(jsonObject.getString("branch_name"));
                                        model.setDepartment_name(jsonObject.getString("department_name"));
                                        model.setDescription(jsonObject.getString("description"));
                                        model.setComp_code(jsonObject.getString("comp_code"));
                                        model.setTitle(jsonObject.getString("title"));
                                        model.setIs_checked(jsonObject.getString("is_checked"));
                                        model.setCreated(jsonObject.getString("created"));
                                        model.setName(jsonObject.getString("name"));
                                        model.setComplaint_status(jsonObject.getString("complaint_status"));
                                        deptList.add(model);
                                    }
                                    // Only clicks the adapter tags "is_checked_true" open the
                                    // accept sheet, passing that row's id; other culumn_type
                                    // values are ignored here.
                                    rv_comp_details.setAdapter(new PendingComplaintDetailsListAdapter(deptList, CollectorPendingCompDetailsActivity.this, new PendingComplaintDetailsListAdapter.OnClick() {
                                        @Override
                                        public void onItemclick(ComplaintDetailsListModel complaintDetailsListModel, int position, String culumn_type) {
                                            if (culumn_type.equals("is_checked_true")) {
                                                selectAcceptDateTime(complaintDetailsListModel.getId());
                                            }
                                        }
                                    }));

                                    // The listener is registered again after each successful
                                    // fetch, so it captures the deptList from the latest reply.
                                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextSubmit(String query) {
                                            // Returning false leaves submit to the SearchView's
                                            // default handling; filtering already happens on every
                                            // text change.
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextChange(String newText) {

                                            // Each change builds a new adapter over the full list
                                            // and then applies the adapter's filter, so every
                                            // query starts from all rows rather than narrowing the
                                            // previous result. Clearing the text rebinds the
                                            // unfiltered list.
                                            if (newText.length() > 0) {
                                                adpCategories = new PendingComplaintDetailsListAdapter(deptList, CollectorPendingCompDetailsActivity.this, new PendingComplaintDetailsListAdapter.OnClick() {
                                                    @Override
                                                    public void onItemclick(ComplaintDetailsListModel complaintDetailsListModel, int position, String culumn_type) {
                                                        if (culumn_type.equals("is_checked_true")) {
                                                            selectAcceptDateTime(complaintDetailsListModel.getId());
                                                        }
                                                    }
                                                });
                                                rv_comp_details.setAdapter(adpCategories);
                                                adpCategories.getFilter().filter(newText);
                                            } else {
                                                adpCategories = new PendingComplaintDetailsListAdapter(deptList, CollectorPendingCompDetailsActivity.this, new PendingComplaintDetailsListAdapter.OnClick() {
                                                    @Override
                                                    public void onItemclick(ComplaintDetailsListModel complaintDetailsListModel, int position, String culumn_type) {
                                                        if (culumn_type.equals("is_checked_true")) {
                                                            selectAcceptDateTime(complaintDetailsListModel.getId());
                                                        }
                                                    }
                                                });
                                                rv_comp_details.setAdapter(adpCategories);
                                            }
                                            // Returning true marks the text change as handled by
                                            // this listener.
                                            return true;
                                        }
                                    });
                                } else {
                                    // A non-success reply shows the empty-state text together with
                                    // the toast.
                                    tv_no.setVisibility(View.VISIBLE);
                                    Toast.makeText(CollectorPendingCompDetailsActivity.this, "try Again", Toast.LENGTH_LONG).show();
                                }
                                // Dismissed after either branch so the progress dialog closes
                                // whatever the success value was.
                                pd.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("SMTAG", "comp Error = " + error);
                    pd.dismiss();
                    Toast.makeText(CollectorPendingCompDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // The request goes onto the app-wide queue reached through AppController.instatnce.
            AppController.instatnce.addRequestQueue(objectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    //when complaint is fixed api
    private void getComplaintResolved(String complaintId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resolved_by", session.getUserData().get("id"));
            jsonObject.put("complaint_id", complaintId);
            jsonObject.put("language", session.getLanguage().get("language"));
            Log.w("MTAGH", "object of take " + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getResolvedComplaint, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getInt("success") == 1) {
                                    Log.w("FTAG", "feedback response" + response);
                                    Toast.makeText(CollectorPendingCompDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                    getCompDeatils();
                                } else {
                                    Toast.makeText(CollectorPendingCompDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("FTAG", "feedback error" + error);
                    Toast.makeText(CollectorPendingCompDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the previous
        // screen. The superclass call still runs for every item.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    //select date and time dialog
    private void selectAcceptDateTime(final String complId) {
        // Setting the content again on the shared sheet inflates a new copy of the layout, so the
        // field and button references below have to be looked up again after this call.
        dialog.setContentView(R.layout.accept_date_time);
        dialog.setCancelable(true);
        dialog.show();
        // Looked up on the dialog, not the activity, because these views belong to the sheet's
        // layout.
        tv_sel_time = dialog.findViewById(R.id.tv_sel_time);
        tv_sel_date = dialog.findViewById(R.id.tv_sel_date);
        btn_fixed_appointmnet = dialog.findViewById(R.id.btn_fixed_appointmnet);



        btn_fixed_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked before the time, so with both empty only the date toast
                // appears. complId is final so this listener sends the id of the complaint that
                // opened the sheet.
                if (tv_sel_date.getText().toString().isEmpty()){
                    Toast.makeText(CollectorPendingCompDetailsActivity.this, R.string.please_select_date,Toast.LENGTH_LONG).show();
                }
                else if (tv_sel_time.getText().toString().isEmpty()){
                    Toast.makeText(CollectorPendingCompDetailsActivity.this,R.string.please_select_time,Toast.LENGTH_LONG).show();
                }else {
                    // The sheet is passed along so it is closed only after the server reports
                    // success.
                    getComplaintAcceptApi(dialog, complId);
                }
            }
        });

        tv_sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date taken from the device clock.
                final Calendar cal = Calendar.getInstance();
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(
                        CollectorPendingCompDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and the parts are not
                        // zero-padded: monthOfYear 2 with dayOfMonth 5 gives "<year>-3-5".
                        tv_sel_date.setText(year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                // Subtracting one second sets the minimum just before now, so today stays
                // selectable while earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        tv_sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last two arguments start the picker at 12:00 in 12-hour mode, but updateTime
                // below replaces that with t2hour:t2Minute, which is 0:00 until a time has been
                // chosen.
                timePickerDialog = new TimePickerDialog(CollectorPendingCompDetailsActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int mins) {
                        t2hour = hours;
                        t2Minute = mins;
                        // The string is built unpadded, so 9 and 5 give "9:5"; parsing with
                        // "HH:mm" still reads it as 09:05, and "hh:mm aa" renders it as "09:05
                        // AM". Likewise 14 and 30 become "02:30 PM". Locale.ENGLISH keeps the
                        // AM/PM marker in English whatever the app language.
                        String time = t2hour + ":" + t2Minute;
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        try {
                            Date date = sdf.parse(time);
                            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                            String dateTime = sdfs.format(date);
                            tv_sel_time.setText(dateTime);
                        } catch (ParseException e) {
                        }
                    }
                }, 12, 00, false);
                // Makes the picker window's background transparent for the Holo theme passed
                // above.
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                timePickerDialog.updateTime(t2hour, t2Minute);
                timePickerDialog.show();
            }
        });

    }

    //accept complaint api
    public void getComplaintAcceptApi(final Dialog dialog, String complid) {
        try {
            // Reads the date and time from the sheet's fields, so selectAcceptDateTime must have
            // bound them first; the strings are sent exactly as displayed, e.g. "<year>-3-5" and
            // "02:30 PM".
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // approved_by is the logged-in user's id from the session, complaint_id the row chosen
            // in the list.
            jsonObject.put("approved_by", session.getUserData().get("id"));
            jsonObject.put("complaint_id", complid);
            jsonObject.put("date", tv_sel_date.getText().toString());
            jsonObject.put("time", tv_sel_time.getText().toString());
            jsonObject.put("language", session.getLanguage().get("language"));
            Log.w("MTAGH", "object of take " + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getSaveAcceptedComplaints, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getInt("success") == 1) {
                                    Log.w("FTAG", "feedback response" + response);
                                    Toast.makeText(CollectorPendingCompDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                    // On success the list is fetched again and the sheet closed;
                                    // on failure the sheet stays open with the server's message so
                                    // the user can change the choice and press again.
                                    getCompDeatils();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(CollectorPendingCompDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                }
                                pd.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("FTAG", "feedback error" + error);
                    pd.dismiss();
                    Toast.makeText(CollectorPendingCompDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        // Runs every time the screen comes back to the foreground, e.g. after another activity
        // closes, so the complaint list is fetched again.
        super.onResume();
        getCompDeatils();
        // Reapplies the saved language so a change made elsewhere shows up in resources looked up
        // here from now on.
        getLanguageResume();
    }

    //changing language
    private void getLanguageResume() {
        // Maps the stored language name to a language code; any other value leaves the current
        // locale as it is. The comparisons are case-sensitive.
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(CollectorPendingCompDetailsActivity.this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(CollectorPendingCompDetailsActivity.this, "hi");
        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(CollectorPendingCompDetailsActivity.this, "mr");
        }
    }

    /**
     * Sets both the JVM default locale and the configuration of the activity's resources, so later
     * string lookups through these resources use the new language; views already on screen keep
     * the text they were given.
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
