/*
 * Lists appointments for the logged-in user, fetched by that user's session "id", and lets the
 * user filter them, fix a date and time for one, or cancel one. getAppointmentList builds the
 * adapter with a click callback. That callback routes the "fixed_appointment" key to showTADialog
 * and the "cancel_appointment" key to getCancelAppoitment. showTADialog fills a reused full-screen
 * dialog whose date and time pickers write into two text fields, and its button sends them through
 * getAppointmentfixed. A successful fix reloads the list and closes the dialog, while a successful
 * cancel finishes the activity. onResume reapplies the locale from the stored language.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.CollectorAppointmentAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.Collector_appointment_model;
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

public class CollectorAppoitmentActivity extends AppCompatActivity {
    SearchView searchView;
    RecyclerView rv_collector_appoitment;
    /**
     * Assigned only by the search listener. The initial list uses an adapter that is not kept in a
     * field.
     */
    CollectorAppointmentAdapter adpCategories;
    TextView tv_no;
    /**
     * Two separate LoginSession instances are kept: this one feeds the list request, and session
     * feeds the fix, cancel and locale code.
     */
    LoginSession loginSession;
    SpotsDialog pd;
    LoginSession session;
    /**
     * One dialog instance is reused. showTADialog sets its content on each call, so the view
     * fields below always point at the latest inflated layout.
     */
    Dialog dialog;
    EditText tv_sel_time, tv_sel_date;
    TimePickerDialog timePickerDialog;
    DatePickerDialog datePickerDialog;
    Button btn_fixed_appointmnet;
    /**
     * Last picked hour and minute, both 0 until a time is chosen. They seed the time picker the
     * next time it opens.
     */
    int t2hour, t2Minute;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_appoitment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.str_appointment);

        /** find by id **/
        searchView = findViewById(R.id.searchView);
        rv_collector_appoitment = findViewById(R.id.rv_collector_appoitment);
        tv_no = findViewById(R.id.tv_no);
        loginSession = new LoginSession(this);
        dialog = new Dialog(this, R.style.full_screen_dialog);
        session = new LoginSession(this);
        pd = new SpotsDialog(this, R.style.Custom);

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(() -> {
            getAppointmentList();
            // Clears the swipe indicator immediately; pd covers the actual network wait.
            pullToRefresh.setRefreshing(false);
        });

        getAppointmentList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle back press button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getAppointmentList() {

        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // The server filters appointments by the logged-in user's "id" from session data, sent
            // as "corporate_id".
            jsonObject.put("corporate_id", loginSession.getUserData().get("id"));
            jsonObject.put("language", loginSession.getLanguage().get("language"));
            Log.w("SMTAG", "apt response" + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getShowChairPersonAppointment, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only success == 1 builds the list. Any other value shows the
                                // server "message" and reveals the empty-state text.
                                if (response.getInt("success") == 1) {
                                    Log.w("SMTAG", "comp response" + response);
                                    // This list is captured by both the adapter and the search
                                    // listener below, so each successful reload gives both a new
                                    // list.
                                    List<Collector_appointment_model> deptList = new ArrayList<>();
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    // Each element needs all ten string keys. One missing key
                                    // throws, skips the adapter and search setup, and keeps the
                                    // previous list on screen.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        Collector_appointment_model categoryModel = new Collector_appointment_model();
                                        categoryModel.setId(jsonObject.getString("id"));
                                        categoryModel.setCorporate_id(jsonObject.getString("corporate_id"));
                                        categoryModel.setCitizen_id(jsonObject.getString("citizen_id"));
                                        categoryModel.setDate(jsonObject.getString("date"));
                                        categoryModel.setTime(jsonObject.getString("time"));
                                        categoryModel.setCreated(jsonObject.getString("created"));
                                        categoryModel.setModified(jsonObject.getString("modified"));
                                        categoryModel.setName(jsonObject.getString("name"));
                                        categoryModel.setStatus(jsonObject.getString("status"));
                                        categoryModel.setPurpose(jsonObject.getString("purpose"));
                                        deptList.add(categoryModel);
                                    }
                                    // The adapter reports taps by key. Keys other than the two
                                    // handled here are ignored.
                                    rv_collector_appoitment.setAdapter(new CollectorAppointmentAdapter(deptList, CollectorAppoitmentActivity.this, new CollectorAppointmentAdapter.OnClick() {
                                        @Override
                                        public void onItemclick(Collector_appointment_model model, int position, String key) {
                                            if (key.equals("fixed_appointment")) {
                                                showTADialog(model.getId(), model.getCitizen_id());
                                            } else if (key.equals("cancel_appointment")) {
                                                getCancelAppoitment(model.getId());
                                            }
                                        }
                                    }));

                                    // Registered again on each successful load so filtering always
                                    // works on the latest list.
                                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextSubmit(String s) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextChange(String s) {
                                            // For a non-empty query, a fresh adapter over the full
                                            // list is installed and then filtered. Each keystroke
                                            // therefore filters the whole list, not the previous
                                            // result. Clearing the query restores the unfiltered
                                            // list.
                                            if (s.length() > 0) {
                                                adpCategories = new CollectorAppointmentAdapter(deptList, CollectorAppoitmentActivity.this, new CollectorAppointmentAdapter.OnClick() {
                                                    @Override
                                                    public void onItemclick(Collector_appointment_model model, int position, String key) {
                                                        if (key.equals("fixed_appointment")) {
                                                            showTADialog(model.getId(), model.getCitizen_id());
                                                        } else if (key.equals("cancel_appointment")) {
                                                            getCancelAppoitment(model.getId());
                                                        }
                                                    }
                                                });
                                                rv_collector_appoitment.setAdapter(adpCategories);
                                                adpCategories.getFilter().filter(s);
                                            } else {
                                                adpCategories = new CollectorAppointmentAdapter(deptList, CollectorAppoitmentActivity.this, new CollectorAppointmentAdapter.OnClick() {
                                                    @Override
                                                    public void onItemclick(Collector_appointment_model model, int position, String key) {
                                                        if (key.equals("fixed_appointment")) {
                                                            showTADialog(model.getId(), model.getCitizen_id());
                                                        } else if (key.equals("cancel_appointment")) {
                                                            getCancelAppoitment(model.getId());
                                                        }
                                                    }
                                                });
                                                rv_collector_appoitment.setAdapter(adpCategories);
                                            }
                                            return true;
                                        }
                                    });
                                } else {
                                    pd.dismiss();
                                    // The empty-state text is only ever made visible here.
                                    tv_no.setVisibility(View.VISIBLE);
                                    Toast.makeText(CollectorAppoitmentActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    Log.w("SMTAG", "comp Error = " + error);
                    pd.dismiss();
                }
            });
            // A 10,000 ms initial timeout with up to 3 retries. With Volley's default backoff
            // multiplier of 1, the allowed time doubles each try: 10 s, 20 s, 40 s, then 80 s.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fix-appointment dialog for one appointment id and citizen id. Nothing is sent
     * until the button is pressed with both a date and a time filled in.
     */
    private void showTADialog(String id, String citizenId) {

        // Re-inflating the layout gives empty date and time fields for every appointment opened.
        dialog.setContentView(R.layout.dialog_take_appointment_no);
        tv_sel_time = dialog.findViewById(R.id.tv_sel_time);
        tv_sel_date = dialog.findViewById(R.id.tv_sel_date);
        btn_fixed_appointmnet = dialog.findViewById(R.id.btn_fixed_appointmnet);

        dialog.show();

        btn_fixed_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked before the time, so only one missing-field toast shows per
                // press.
                if (tv_sel_date.getText().toString().isEmpty())
                    Toast.makeText(CollectorAppoitmentActivity.this, R.string.please_select_date, Toast.LENGTH_LONG).show();
                else if (tv_sel_time.getText().toString().isEmpty())
                    Toast.makeText(CollectorAppoitmentActivity.this, R.string.please_select_time, Toast.LENGTH_LONG).show();
                else
                    getAppointmentfixed(dialog, id, citizenId);
            }
        });

        tv_sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                final Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(CollectorAppoitmentActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The month is zero-based, so month 2 with day 5 is written as "-3-5"
                        // after the year. No zero padding is added.
                        tv_sel_date.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, mYear, mMonth, mDay);
                // Setting the minimum one second before now keeps today selectable and blocks
                // earlier days.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        tv_sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog = new TimePickerDialog(CollectorAppoitmentActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                t2hour = hourOfDay;
                                t2Minute = minute;
                                // The time is built unpadded, for example hour 9 and minute 5 give
                                // "9:5". Parsing with "HH:mm" accepts that, and the 12-hour format
                                // turns it into "09:05 AM". Locale.ENGLISH keeps the AM/PM marker
                                // in English.
                                String time = t2hour + ":" + t2Minute;
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                try {
                                    Date date = dateFormat.parse(time);
                                    SimpleDateFormat dateFormatNew = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                                    tv_sel_time.setText(dateFormatNew.format(date));
                                } catch (ParseException e) {
                                }
                            }
                        }, 12, 0, false);
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Reopening the picker shows the previously chosen time rather than noon.
                timePickerDialog.updateTime(t2hour, t2Minute);
                timePickerDialog.show();
            }
        });
    }

    /**
     * Posts the appointment id, user id, citizen id, trimmed date and time text, and language. On
     * success it shows the message, reloads the list and closes the dialog. On failure the dialog
     * stays open so the values can be changed and sent again.
     */
    private void getAppointmentfixed(Dialog dialog, String id, String citizenId) {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("corporate_id", session.getUserData().get("id"));
            jsonObject.put("citizen_id", citizenId);
            jsonObject.put("date", tv_sel_date.getText().toString().trim());
            jsonObject.put("time", tv_sel_time.getText().toString().trim());
            jsonObject.put("language", session.getLanguage().get("language"));
            Log.w("MTAGH", "object of take " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getConfirmChairPersonAppointment,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("FTAG", "feedback response" + response);
                            Toast.makeText(CollectorAppoitmentActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            // The list is fetched again rather than the tapped row being edited,
                            // so it reflects the server's stored state.
                            getAppointmentList();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(CollectorAppoitmentActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    Log.w("FTAG", "feedback error" + error);
                    pd.dismiss();
                    Toast.makeText(CollectorAppoitmentActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only the appointment id and language. On success the activity finishes instead of
     * reloading the list; any other "success" value just dismisses pd without a message.
     */
    private void getCancelAppoitment(String id) {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("language", session.getLanguage().get("language"));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getCancelAppointment,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("FTAG", "feedback response" + response);
                            Toast.makeText(CollectorAppoitmentActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            finish();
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
                    Log.w("FTAG", " error" + error);
                    pd.dismiss();
                    Toast.makeText(CollectorAppoitmentActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
            // Uses the same timeout and retry policy as the list request.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    private void getLanguageResume() {
        // Only the three stored names change the locale; any other name leaves it as it is.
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
        // Updates the default locale and this activity's resource configuration, so strings loaded
        // afterwards use the chosen language.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }


}
