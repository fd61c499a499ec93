/*
 * Shows the resolved complaints of one branch and lets the user set a date and time to accept one
 * of them. onCreate, onResume and pull-to-refresh all call getCompDeatils. It posts the branch id
 * from the intent, keeps only rows whose status is "Resolved", and installs a fresh adapter and
 * search listener over that list. An item click with action "is_checked_true" opens the shared
 * bottom sheet via selectAcceptDateTime. Its button then calls getComplaintAcceptApi, which reads
 * the date and time fields bound by that sheet and reloads the list on success. The pd progress
 * dialog is shown before each request and dismissed in its callbacks.
 */
package com.galvevex.epolice.activity.collector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.galvevex.epolice.adapter.ResolvedComplaintDetailsListAdapter;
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

public class CollectorResolvedCompDetailsActivity extends AppCompatActivity {
    TextView tv_comp_no,tv_comp_title,tv_comp_dept_name,tv_comp_ww_name,tv_comp_date,tv_no;
    RecyclerView rv_comp_details;
    SpotsDialog pd;
    ResolvedComplaintDetailsListAdapter adpCategories;
    /**
     * The query listener on this view is replaced on every successful load, so it always filters
     * the most recently loaded list.
     */
    SearchView searchView;
    LoginSession session;
    /**
     * One sheet is reused for every acceptance; selectAcceptDateTime resets its content each time
     * it opens.
     */
    BottomSheetDialog dialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_resolved_comp_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_complaints);
        searchView=findViewById(R.id.searchView);
        session=new LoginSession(CollectorResolvedCompDetailsActivity.this);
        dialog=new BottomSheetDialog(this);
        tv_comp_no=findViewById(R.id.tv_comp_no);
        tv_comp_title=findViewById(R.id.tv_comp_title);
        tv_comp_dept_name=findViewById(R.id.tv_comp_dept_name);
        tv_comp_ww_name=findViewById(R.id.tv_comp_ww_name);
        tv_comp_date=findViewById(R.id.tv_comp_date);
        rv_comp_details=findViewById(R.id.rv_comp_details);
        tv_no = findViewById(R.id.tv_no);

        // Shared progress dialog shown by both request methods and dismissed in their callbacks.
        pd=new SpotsDialog(this,R.style.Custom);
        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The request is asynchronous, so the swipe spinner is cleared at once and pd
                // shows progress instead.
                getCompDeatils();
                pullToRefresh.setRefreshing(false);
            }
        });
        getCompDeatils();
    }

    @SuppressLint("SetTextI18n")
    private void getCompDeatils() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // If the intent has no "branch_id" extra, putting null into the JSONObject removes the
            // key, so the body carries only the language.
            jsonObject.put("branch_id",getIntent().getStringExtra("branch_id"));
            Log.w("SMTAG","jsonObject comp response"+jsonObject);
            jsonObject.put("language",session.getLanguage().get("language"));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCorporateComplaintDetails,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing or non-numeric "success" throws JSONException, which the catch
                        // below handles by only dismissing pd.
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            List<ComplaintDetailsListModel>deptList = new ArrayList<>();
                            JSONArray dataJsonArray = response.getJSONArray("data");
                            // Every field is read with getString, so one row missing any key
                            // throws. The loop is then abandoned and the previous adapter stays on
                            // screen.
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                JSONObject dataJsonObj = dataJsonArray.getJSONObject(i);
                                ComplaintDetailsListModel sd = new ComplaintDetailsListModel();
                                sd.setId(dataJsonObj.getString("id"));
                                sd.setBranch_name(dataJsonObj.getString("branch_name"));
                                sd.setDepartment_name(dataJsonObj.getString("department_name"));
                                sd.setDescription(dataJsonObj.getString("description"));
                                sd.setComp_code(dataJsonObj.getString("comp_code"));
                                sd.setTitle(dataJsonObj.getString("title"));
                                sd.setIs_checked(dataJsonObj.getString("is_checked"));
                                sd.setCreated(dataJsonObj.getString("created"));
                                sd.setName(dataJsonObj.getString("name"));
                                sd.setComplaint_status(dataJsonObj.getString("complaint_status"));
                                // The match is exact and case-sensitive: a row with status
                                // "resolved" is parsed but not shown.
                                if (dataJsonObj.getString("complaint_status").equals("Resolved")){
                                    deptList.add(sd);
                                }
                            }
                            // This adapter is not stored in adpCategories, which stays unset until
                            // the first query change.
                            rv_comp_details.setAdapter(new ResolvedComplaintDetailsListAdapter(deptList, CollectorResolvedCompDetailsActivity.this, new ResolvedComplaintDetailsListAdapter.OnClick() {
                                @Override
                                public void onItemclick(ComplaintDetailsListModel item, int position, String action) {
                                    if (action.equals("is_checked_true")){
                                        selectAcceptDateTime(item.getId());
                                    }
                                }
                            }));
                            // The listener captures this load's deptList, so a later reload's
                            // listener sees the newer data.
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String newText) {
                                    return false;
                                }
                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Each keystroke builds a new adapter over the full list
                                    // before filtering. Typing "ab" therefore filters all rows by
                                    // "ab", not the rows left after "a". An empty query reinstalls
                                    // an unfiltered adapter to restore every row.
                                    if (newText.length() > 0) {
                                        adpCategories = new ResolvedComplaintDetailsListAdapter(deptList, CollectorResolvedCompDetailsActivity.this, new ResolvedComplaintDetailsListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(ComplaintDetailsListModel item, int position, String action) {
                                                if (action.equals("is_checked_true")){
                                                    selectAcceptDateTime(item.getId());
                                                }
                                            }
                                        });
                                        rv_comp_details.setAdapter(adpCategories);
                                        adpCategories.getFilter().filter(newText);
                                    } else {
                                        adpCategories = new ResolvedComplaintDetailsListAdapter(deptList,CollectorResolvedCompDetailsActivity.this, new ResolvedComplaintDetailsListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(ComplaintDetailsListModel item, int position, String action) {
                                                if (action.equals("is_checked_true")){
                                                    selectAcceptDateTime(item.getId());
                                                }
                                            }
                                        });
                                        rv_comp_details.setAdapter(adpCategories);
                                    }
                                    return true;
                                }
                            });

                        } else {
                            tv_no.setVisibility(View.VISIBLE);
                            Toast.makeText(CollectorResolvedCompDetailsActivity.this, "try Again", Toast.LENGTH_LONG).show();
                        }
                        // Dismissed on both the success and the failure branch.
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("SMTAG","comp Error = "+error);
                    pd.dismiss();
                    Toast.makeText(CollectorResolvedCompDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Added to the application-wide Volley queue; Volley delivers the listeners on the
            // main thread, so the UI calls inside them are allowed.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            // Reached only if building the body fails, before anything is queued.
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Views of the bottom sheet, rebound on every selectAcceptDateTime call. getComplaintAcceptApi
     * reads them, so it depends on a sheet having been opened first.
     */
    EditText tv_sel_time,tv_sel_date;
    Button btn_fixed_appointmnet, btn_accept;
    String isChecked;
    DatePickerDialog datePickerDialog;
    android.app.TimePickerDialog timePickerDialog;
    /**
     * Last time picked, kept across sheets and used to preset the time picker; both start at 0.
     */
    int t2hour, t2Minute;

    /**
     * Opens the sheet for one complaint and wires its date field, time field and submit button.
     * The id is captured by the submit listener, so each sheet submits for the complaint that
     * opened it.
     */
    private void selectAcceptDateTime(String complaintId) {
        // Setting the content again inflates new views, so the date and time fields start empty on
        // each opening.
        dialog.setContentView(R.layout.accept_date_time);
        dialog.setCancelable(true);
        dialog.show();

        tv_sel_time = dialog.findViewById(R.id.tv_sel_time);
        tv_sel_date = dialog.findViewById(R.id.tv_sel_date);
        btn_fixed_appointmnet = dialog.findViewById(R.id.btn_fixed_appointmnet);
        btn_fixed_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the date first, then the time; only when both are filled is the request
                // sent.
                if (tv_sel_date.getText().toString().isEmpty()){
                    Toast.makeText(CollectorResolvedCompDetailsActivity.this,R.string.please_select_date,Toast.LENGTH_LONG).show();
                }else if (tv_sel_time.getText().toString().isEmpty()){
                    Toast.makeText(CollectorResolvedCompDetailsActivity.this,R.string.please_select_time,Toast.LENGTH_LONG).show();
                }else {
                    getComplaintAcceptApi(dialog, complaintId);
                }

            }
        });
        tv_sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                datePickerDialog = new DatePickerDialog(CollectorResolvedCompDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are 0-based, hence +1, and no parts are
                                // zero-padded. For example, year Y, month index 0 and day 5 become
                                // "Y-1-5".
                                tv_sel_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                // Setting the minimum to one second ago keeps today selectable while disabling
                // earlier days.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        tv_sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog = new android.app.TimePickerDialog(CollectorResolvedCompDetailsActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        new android.app.TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(android.widget.TimePicker view, int hourOfDay,
                                                  int minute) {
                                t2hour = hourOfDay;
                                t2Minute = minute;
                                // The parts are not padded, so 9 and 5 give "9:5". The "HH:mm"
                                // parse still reads that, and the output pattern gives "09:05 AM";
                                // 14 and 30 give "02:30 PM".
                                String time = t2hour + ":" + t2Minute;
                                // Locale.ENGLISH is fixed here, so AM/PM stays in English even
                                // after setLocale changes the default locale.
                                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                try {
                                    Date date = fmt.parse(time);
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                                    String formatedTime = fmtOut.format(date);
                                    tv_sel_time.setText(formatedTime);
                                } catch (ParseException e) {
                                    // field keeps its previous value
                                }
                            }
                        }, 12, 0, false);
                // Clears the window background so only the Holo dialog's own frame shows.
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Overrides the 12:00 start with the last pick. Before any pick both values are 0,
                // so the picker opens at 12:00 AM.
                timePickerDialog.updateTime(t2hour, t2Minute);
                timePickerDialog.show();
            }
        });
    }

    /**
     * Posts the acceptance for one complaint, using the current user id and the text of the
     * sheet's date and time fields. The passed dialog is dismissed only on success, so the user
     * can correct the values and submit again after a failure.
     */
    public void getComplaintAcceptApi(Dialog dialog, String complaintId) {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("approved_by", session.getUserData().get("id"));
            jsonObject.put("complaint_id", complaintId);
            jsonObject.put("date", tv_sel_date.getText().toString());
            // The time is sent in the display form from the picker, such as "02:30 PM", not as
            // 24-hour text.
            jsonObject.put("time", tv_sel_time.getText().toString());
            jsonObject.put("language", session.getLanguage().get("language"));

            Log.w("MTAGH","object of take "+jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getSaveAcceptedComplaints, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("FTAG","feedback response"+response);
                            Toast.makeText(CollectorResolvedCompDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            // Reloads the list so the change made by the acceptance is shown.
                            getCompDeatils();
                            dialog.dismiss();
                        } else {
                            // The server's message is shown and the sheet stays open.
                            Toast.makeText(CollectorResolvedCompDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    Log.w("FTAG","feedback error"+error);
                    pd.dismiss();
                    Toast.makeText(CollectorResolvedCompDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onCreate has already called this, so two list requests are issued.
        getCompDeatils();
        // Runs after the layout is set, so text already on screen keeps its language. Only
        // resources looked up afterwards, such as the toast strings, follow the new locale.
        getLanguageResume();
    }

    private void getLanguageResume() {
        // Only these three stored names change the locale; any other value leaves the current one
        // in place.
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(this, "hi");
        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(this, "mr");
        }
    }

    /**
     * Sets the process default locale and updates this activity's resource configuration in place.
     * It is static, so any activity can be passed in.
     */
    public static void setLocale(Activity activity, String languageCode){
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
