/*
 * Shows the complaints for one branch and lets the user accept a complaint for a chosen date and
 * time, or mark it resolved. getCompDeatils posts the branch_id intent extra and the session
 * language, then fills the RecyclerView and wires the search box. The adapter's click callback
 * sends an item either to selectAcceptDateTime, whose bottom-sheet button calls
 * getComplaintAcceptApi, or straight to getComplaintResolved; both post to their endpoint and
 * reload the list on success. The SpotsDialog pd is shared by all three requests: it is shown
 * before each one and dismissed on every response, error or JSON failure. onResume applies the
 * saved language again before fetching again.
 */
package com.galvevex.epolice.activity.collector;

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
import com.galvevex.epolice.adapter.ComplaintDetailsListAdapter;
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
 * Screen state is held in fields, because the Volley callbacks and dialog listeners run long after
 * the method that created them has returned.
 */
public class CollectorComplaintdetailsActivity extends AppCompatActivity {
    TextView tv_comp_no,tv_comp_title,tv_comp_dept_name,tv_comp_ww_name,tv_comp_date;
    RecyclerView rv_comp_details;
    SpotsDialog pd;
    LoginSession session;
    SearchView searchView;
    /**
     * One bottom sheet serves every accept action; selectAcceptDateTime replaces its content and
     * binds the date, time and button views again each time it runs.
     */
    BottomSheetDialog dialog;
    /**
     * These are bound from the sheet's layout in selectAcceptDateTime, and getComplaintAcceptApi
     * reads their text, so that method must have run first.
     */
    EditText tv_sel_date,tv_sel_time;
    Button btn_accept,btn_fixed_appointmnet;
    /**
     * A new adapter is built on each search keystroke from the full loaded list, so filtering
     * always starts from all complaints rather than from an earlier filtered result.
     */
    com.galvevex.epolice.adapter.ComplaintDetailsListAdapter adpCategories;
    String isChecked;
    /**
     * These hold the last time picked in the time dialog. Both start at zero, so the first time
     * picker shows 12:00 AM and later ones show the previous choice.
     */
    int t2hour, t2Minute;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_complaintdetails);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_complaint_details);
        // The session supplies the language and the user id that go into every request body.
        session =   new LoginSession(CollectorComplaintdetailsActivity.this);
        searchView=findViewById(R.id.searchView);
        dialog=new BottomSheetDialog(CollectorComplaintdetailsActivity.this);
        tv_comp_no = findViewById(R.id.tv_comp_no);
        tv_comp_title = findViewById(R.id.tv_comp_title);
        tv_comp_dept_name = findViewById(R.id.tv_comp_dept_name);
        tv_comp_ww_name = findViewById(R.id.tv_comp_ww_name);
        tv_comp_date = findViewById(R.id.tv_comp_date);
        rv_comp_details = findViewById(R.id.rv_comp_details);
        pd= new SpotsDialog(CollectorComplaintdetailsActivity.this,R.style.Custom);
        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // Pull-to-refresh reloads the list. Its spinner is cleared at once, which leaves pd as the
        // only progress indicator while the request runs.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompDeatils();
                pullToRefresh.setRefreshing(false);
            }
        });
        // The framework calls onResume right after onCreate, and onResume sends this same request
        // again.
        getCompDeatils();
    }
    /**
     * Fetches the branch's complaints, turns each JSON item into a model and installs a new
     * adapter and search listener. The work happens in the callback, after this method has
     * returned.
     */
    private void getCompDeatils() {
        try {
            // The dialog is shown before the body is built, and each failure path below dismisses
            // it.
            pd.show();
            JSONObject jsonObject=new JSONObject();
            // If the extra is absent, getStringExtra returns null and org.json's put removes the
            // key, so the body carries only the language.
            jsonObject.put("branch_id",getIntent().getStringExtra("branch_id"));
            jsonObject.put("language",session.getLanguage().get("language"));
            Log.w("SMTAG","jsonObject comp response"+jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCorporateComplaintDetails, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Any value other than 1 shows the server's message and leaves the current
                        // adapter and search listener as they are.
                        if (response.getInt("success") == 1)
                        {
                            Log.w("SMTAG","comp response"+response);
                            // A new list is built for each response. The search listener below
                            // captures it, so after a reload searches run against the newest data.
                            List<ComplaintDetailsListModel> adp =  new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");
                            // Every field is read with getString, so an item missing any key
                            // throws JSONException. The catch below then drops the whole list and
                            // shows no toast.
                            for (int i =0; i<jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ComplaintDetailsListModel In = new ComplaintDetailsListModel();
                                In.setId(jsonObject.getString("id"));
                                In.setBranch_name(jsonObject.getString("branch_name"));
                                In.setDepartment_name(jsonObject.getString("department_name"));
                                In.setDescription(jsonObject.getString("description"));
                                In.setComp_code(jsonObject.getString("comp_code"));
                                In.setTitle(jsonObject.getString("title"));
                                In.setIs_checked(jsonObject.getString("is_checked"));
                                In.setCreated(jsonObject.getString("created"));
                                In.setName(jsonObject.getString("name"));
                                In.setComplaint_status(jsonObject.getString("complaint_status"));
                                adp.add(In);

                            }
                            // The callback acts on the status string the adapter passes in.
                            // "is_checked_true" opens the date and time sheet, "resolved" posts
                            // the resolution at once, and any other value does nothing.
                            rv_comp_details.setAdapter(new ComplaintDetailsListAdapter(adp, CollectorComplaintdetailsActivity.this, new ComplaintDetailsListAdapter.OnClick() {
                                @Override
                                public void onItemclick(ComplaintDetailsListModel complaintDetailsListModel, int position, String checkStatus) {
                                    if(checkStatus.equals("is_checked_true"))
                                    {
                                        selectAcceptDateTime(complaintDetailsListModel.getId());
                                    }
                                    else if (checkStatus.equals("resolved"))
                                    {
                                        getComplaintResolved(complaintDetailsListModel.getId());
                                    }
                                }
                            }));
                            // The listener is attached only after a successful load, so typing in
                            // the search box does nothing until then.
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // A non-empty query builds a new adapter over the full list
                                    // and filters it. For example, typing "wa" and then "wat"
                                    // filters all items by "wat", not the earlier "wa" result.
                                    if (newText.length() > 0) {
                                        adpCategories = new ComplaintDetailsListAdapter(adp, CollectorComplaintdetailsActivity.this, new ComplaintDetailsListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(ComplaintDetailsListModel complaintDetailsListModel, int position, String checkStatus) {
                                                if(checkStatus.equals("is_checked_true"))
                                                {
                                                    selectAcceptDateTime(complaintDetailsListModel.getId());
                                                }
                                                else if (checkStatus.equals("resolved"))
                                                {
                                                    getComplaintResolved(complaintDetailsListModel.getId());
                                                }
                                            }
                                        });
                                        rv_comp_details.setAdapter(adpCategories);
                                        adpCategories.getFilter().filter(newText);}
                                    else{
                                        adpCategories=new ComplaintDetailsListAdapter(adp, CollectorComplaintdetailsActivity.this, new ComplaintDetailsListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(ComplaintDetailsListModel complaintDetailsListModel, int position, String checkStatus) {
                                                if(checkStatus.equals("is_checked_true"))
                                                {
                                                    selectAcceptDateTime(complaintDetailsListModel.getId());
                                                }
                                                else if (checkStatus.equals("resolved"))
                                                {
                                                    getComplaintResolved(complaintDetailsListModel.getId());
                                                }
                                            }
                                        });
                                        rv_comp_details.setAdapter(adpCategories);
                                    }

                                    // Returning true marks the text change as handled by this
                                    // listener.
                                    return true;
                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(CollectorComplaintdetailsActivity.this,response.getString("message"),Toast.LENGTH_LONG).show();
                        }
                        // This line runs for both outcomes, so the progress dialog closes whether
                        // or not the server reported success.
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path dismisses the dialog first, then logs and shows Volley's
                    // message.
                    pd.dismiss();
                    Log.w("SMTAG","comp Error = "+error);
                    Toast.makeText(CollectorComplaintdetailsActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
            // The request goes onto the app-wide queue held by AppController, and its callbacks
            // run later.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    /**
     * The parameter is the complaint id, sent as complaint_id together with the logged-in user's
     * id as resolved_by. There is no confirmation step, because a tap with the "resolved" status
     * calls this directly.
     */
    private void getComplaintResolved(String resolved) {
        try {
            pd.show();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("resolved_by",session.getUserData().get("id"));
            jsonObject.put("complaint_id",resolved);
            jsonObject.put("language",session.getLanguage().get("language"));
            Log.w("MTAGH","object of take "+jsonObject);
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, ApiConstant.getResolvedComplaint, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1)
                        {
                            Log.w("FTAG","feedback response"+response);
                            Toast.makeText(CollectorComplaintdetailsActivity.this,response.getString("message"),Toast.LENGTH_LONG).show();
                            // Reloads the list so the resolved complaint's new status appears.
                            getCompDeatils();
                        }
                        else
                        {
                            Toast.makeText(CollectorComplaintdetailsActivity.this,response.getString("message"),Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("FTAG","feedback error"+error);
                    pd.dismiss();
                    Toast.makeText(CollectorComplaintdetailsActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate closes this screen; the item is still passed
        // on to super.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens the sheet for one complaint. The button handler captures id, so the accept request
     * targets the complaint that was tapped.
     */
    private void selectAcceptDateTime(final String id) {
        dialog.setContentView(R.layout.accept_date_time);
        dialog.setCancelable(true);
        dialog.show();
        tv_sel_time = dialog.findViewById(R.id.tv_sel_time);
        tv_sel_date = dialog.findViewById(R.id.tv_sel_date);
        btn_fixed_appointmnet = dialog.findViewById(R.id.btn_fixed_appointmnet);
        btn_fixed_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked before the time, so when both are empty only the date prompt
                // appears.
                if (tv_sel_date.getText().toString().isEmpty()) {
                    Toast.makeText(CollectorComplaintdetailsActivity.this, R.string.please_select_date, Toast.LENGTH_LONG).show();
                } else if (tv_sel_time.getText().toString().isEmpty()) {
                    Toast.makeText(CollectorComplaintdetailsActivity.this, R.string.please_select_time, Toast.LENGTH_LONG).show();
                }
                else
                {
                    getComplaintAcceptApi(dialog,id);
                }
            }
        });
        tv_sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date picker opens on today's date.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                datePickerDialog = new DatePickerDialog(CollectorComplaintdetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, hence the +1. No zero padding
                                // is added, so the seventh of March shows as the year followed by
                                // "-3-7".
                                tv_sel_date.setText(year + "-"  + (monthOfYear + 1)+ "-" + dayOfMonth );
                            }
                        }, year, month, day);
                // Days before today are disabled, while today stays selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });
        tv_sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last constructor argument false puts the picker in 12-hour mode.
                timePickerDialog = new TimePickerDialog(CollectorComplaintdetailsActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        t2hour = hour;
                        t2Minute = minute;
                        // Builds an unpadded "H:m" string, parses it with HH:mm and formats it as
                        // 12-hour text. Hour 14 and minute 5 give "14:5", which shows as "02:05
                        // PM".
                        String time = t2hour + ":" + t2Minute;
                        SimpleDateFormat f24Hours = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        try {
                            Date date = f24Hours.parse(time);
                            SimpleDateFormat f12Hours = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                            tv_sel_time.setText(f12Hours.format(date));
                        } catch (ParseException e) {
                        }
                    }
                }, 12, 0, false);
                // Makes the dialog window's own background transparent, so only the picker panel
                // is drawn.
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Replaces the 12:00 passed to the constructor with the last chosen time.
                timePickerDialog.updateTime(t2hour, t2Minute);
                timePickerDialog.show();
            }
        });
    }
    /**
     * Sends the accept request with the text currently in the sheet's date and time fields, in the
     * formats the pickers wrote.
     */
    public void getComplaintAcceptApi(final Dialog dialog, String id) {
        try {
            pd.show();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("approved_by",session.getUserData().get("id"));
            jsonObject.put("complaint_id",id);
            // The date goes out as "yyyy-M-d" text and the time as "hh:mm aa" text, both exactly
            // as shown in the fields.
            jsonObject.put("date",tv_sel_date.getText().toString());
            jsonObject.put("time",tv_sel_time.getText().toString());
            jsonObject.put("language",session.getLanguage().get("language"));
            Log.w("MTAGH","object of take "+jsonObject);
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, ApiConstant.getSaveAcceptedComplaints, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1)
                        {
                            Log.w("FTAG","feedback response"+response);
                            Toast.makeText(CollectorComplaintdetailsActivity.this,response.getString("message"),Toast.LENGTH_LONG).show();
                            getCompDeatils();
                            // The sheet closes only on success. On a failure message it stays open
                            // with the chosen values, so the user can send again.
                            dialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(CollectorComplaintdetailsActivity.this,response.getString("message"),Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("FTAG","feedback error"+error);
                    pd.dismiss();
                    Toast.makeText(CollectorComplaintdetailsActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Runs on first start and each time the user returns. It applies the language again and
     * reloads, so changes made elsewhere appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
        getCompDeatils();
    }
    private void getLanguageResume() {
        // Only these three stored names map to locale codes; any other value leaves the current
        // locale unchanged.
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(this, "hi");
        }
        else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(this, "mr");
        }
    }
    /**
     * Sets both the JVM default locale and the activity's resource configuration, so later string
     * lookups and locale-based formatting use the chosen language.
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
