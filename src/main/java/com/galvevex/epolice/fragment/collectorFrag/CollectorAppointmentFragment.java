/*
 * Lists the appointment requests for the logged-in corporate user and lets the user fix a date and
 * time for one of them. onCreateView binds the views and calls getAppointmentList, which posts the
 * user id and language to ShowChairPersonAppointment and turns the returned data array into models
 * for a RecyclerView adapter. When the adapter reports a fixed_appointment click, showTADialog
 * fills the shared dialog with date and time pickers. Its button calls getAppointmentfixed, which
 * posts the chosen values to ConfirmChairPersonAppointment. On success the list is fetched again
 * and the dialog is closed, so the screen shows the updated appointments.
 */
package com.galvevex.epolice.fragment.collectorFrag;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.CollectorAppointmentAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.Collector_appointment_model;
import com.galvevex.epolice.session.LoginSession;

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

public class CollectorAppointmentFragment extends Fragment {

    /**
     * Base path shared by both requests; each call appends an endpoint name directly, so the path
     * must end with a slash.
     */
    private static final String SERVER_URL = "https://203.0.113.10/citizen/AndroidApis/index.php/Login/";

    RecyclerView rv_collector_appoitment;

    LoginSession loginSession;

    TextView tv_no;

    /**
     * One Dialog, created in onCreateView and reused for every appointment; showTADialog replaces
     * its content each time it runs.
     */
    Dialog dialog;
    TimePickerDialog timePickerDialog;
    DatePickerDialog datePickerDialog;

    /**
     * Last time picked. It is kept across dialog openings so the time picker reopens at it, and
     * both values start at 0.
     */
    int t2hour, t2Minute;
    /**
     * Rebound to the newest dialog's fields on each showTADialog call; getAppointmentfixed reads
     * the values to send from these references.
     */
    EditText tv_sel_time, tv_sel_date;

    Button btn_fixed_appointmnet;

    /**
     * Holds the same kind of session as loginSession but is assigned after the first list request;
     * only getAppointmentfixed reads it, and that runs later, on a user click.
     */
    LoginSession session;

    public CollectorAppointmentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_collector_appointment, container, false);

        rv_collector_appoitment = v.findViewById(R.id.rv_collector_appoitment);

        tv_no = v.findViewById(R.id.tv_no);

        // The session must exist before getAppointmentList, which reads the user id and language
        // from it.
        loginSession = new LoginSession(getActivity());
        dialog = new Dialog(getActivity());

        // Only queues an asynchronous request; the list fills in when the response arrives, after
        // the view has already been returned.
        getAppointmentList();

        session = new LoginSession(getActivity());

        return v;
    }

    /**
     * Posts corporate_id and language. When success is 1 it builds one model per element of data
     * and installs a new adapter; any other success value shows the empty-state text and the
     * server's message. A missing key in any element throws JSONException, which is only printed,
     * so no adapter is set on that pass.
     */
    private void getAppointmentList() {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("corporate_id", loginSession.getUserData().get("id"));
            jsonObject.put("language", loginSession.getLanguage().get("language"));
            Log.w("SMTAG", "apt response" + jsonObject);


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SERVER_URL+"ShowChairPersonAppointment",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response can arrive after the fragment is detached; with no activity
                    // there is no context for the adapter or toasts, so the result is dropped.
                    if (getActivity() == null) return;

                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);


                            List<Collector_appointment_model> collector_appointment_models = new ArrayList<>();

                            JSONArray dataarray = response.getJSONArray("data");

                            // An empty array produces an empty adapter; tv_no is made visible only
                            // in the non-1 branch below.
                            for (int i=0;i<dataarray.length();i++){

                                JSONObject jsonObject1 = dataarray.getJSONObject(i);

                                Collector_appointment_model collector_appointment_model = new Collector_appointment_model();
                                collector_appointment_model.setId(jsonObject1.getString("id"));
                                collector_appointment_model.setCorporate_id(jsonObject1.getString("corporate_id"));
                                collector_appointment_model.setCitizen_id(jsonObject1.getString("citizen_id"));
                                collector_appointment_model.setDate(jsonObject1.getString("date"));
                                collector_appointment_model.setTime(jsonObject1.getString("time"));
                                collector_appointment_model.setCreated(jsonObject1.getString("created"));
                                collector_appointment_model.setModified(jsonObject1.getString("modified"));
                                collector_appointment_model.setName(jsonObject1.getString("name"));
                                collector_appointment_model.setStatus(jsonObject1.getString("status"));

                                collector_appointment_models.add(collector_appointment_model);
                            }

                            // A new adapter replaces the previous one on every load, including the
                            // reload after an appointment is confirmed.
                            CollectorAppointmentAdapter collectorAppointmentAdapter = new CollectorAppointmentAdapter(collector_appointment_models, getActivity(), new CollectorAppointmentAdapter.OnClick() {
                                @Override
                                public void onItemclick(Collector_appointment_model collector_appointment_model, int position, String type) {

                                    // Only the fixed_appointment action is handled; any other type
                                    // value from the adapter does nothing here.
                                    if (type.equals("fixed_appointment")) {

                                        showTADialog(collector_appointment_model.getId() , collector_appointment_model.getCitizen_id());

                                    }
                                }
                            });
                            rv_collector_appoitment.setAdapter(collectorAppointmentAdapter);
                        } else {
                            tv_no.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are only logged; the user sees no message and the
                    // list keeps its last adapter.
                    Log.w("SMTAG", "comp Error = " + error);
                }
            });
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the shared dialog for one appointment. The button listener captures id and citizen_id
     * and passes them to getAppointmentfixed. Calling setContentView again inflates fresh views,
     * so the date and time fields start empty each time the dialog opens.
     */
    private void showTADialog(String id, String citizen_id) {


        dialog.setContentView(R.layout.dialog_take_appointment_no);
        tv_sel_time = dialog.findViewById(R.id.tv_sel_time);
        tv_sel_date = dialog.findViewById(R.id.tv_sel_date);

        btn_fixed_appointmnet = dialog.findViewById(R.id.btn_fixed_appointmnet);

        btn_fixed_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields must be non-empty before anything is sent. The date is checked
                // first, so when both are empty only the date toast appears.
                if (tv_sel_date.getText().toString().isEmpty()){

                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_LONG).show();
                }
                else if (tv_sel_time.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), "Please select  time", Toast.LENGTH_LONG).show();

                }
                else {
                    getAppointmentfixed(dialog, id , citizen_id);
                }
            }
        });

        tv_sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so
                // today's date is passed through unchanged as the starting selection.
                int day = calendar.get(Calendar.DATE);

                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, hence the +1. No zero padding is
                        // added, so month index 2 and day 5 give year-3-5.
                        tv_sel_date.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, year, month, day);
                // The earliest selectable day is today; subtracting one second keeps the limit
                // just behind the current instant.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        tv_sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The 12:00 start given here is overridden by updateTime below; the final false
                // selects the 12-hour display.
                timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        t2hour = hour;
                        t2Minute = min;
                        // Builds an unpadded H:M string and reparses it to get 12-hour text: hour
                        // 14 and minute 5 give 14:5, which parses and then formats as 02:05 PM.
                        String time = t2hour + ":" + t2Minute;
                        SimpleDateFormat f24Hours = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        // If parsing fails, the exception is ignored and the field keeps its
                        // previous text.
                        try {
                            Date date = f24Hours.parse(time);
                            SimpleDateFormat f12Hours = new SimpleDateFormat(
                                    "hh:mm aa", Locale.ENGLISH);
                            tv_sel_time.setText(f12Hours.format(date));
                        } catch (ParseException e) {
                        }
                    }
                }, 12, 0, false);
                // Clears the picker window's own background so only its content is drawn.
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Reopens at the last chosen time; before any choice both values are 0, which the
                // 12-hour picker shows as 12:00 AM.
                timePickerDialog.updateTime(t2hour,t2Minute);
                timePickerDialog.show();
            }
        });

        // Shown last, after every listener has been attached.
        dialog.show();

    }

    /**
     * Sends the appointment id, the user's id, citizen_id and the two field texts exactly as
     * displayed, for example a date like year-3-5 and a time like 02:05 PM. On success 1 it shows
     * the message, reloads the list and closes the dialog that was passed in. Otherwise the dialog
     * stays open with the server's message, so the user can pick again.
     */
    private void getAppointmentfixed(Dialog dialog, String id, String citizen_id) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("corporate_id", session.getUserData().get("id"));
            jsonObject.put("citizen_id", citizen_id);
            jsonObject.put("date", tv_sel_date.getText().toString());
            jsonObject.put("time", tv_sel_time.getText().toString());
            jsonObject.put("language", session.getLanguage().get("language"));
            Log.w("MTAGH", "object of take " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SERVER_URL+"ConfirmChairPersonAppointment",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Skips the toast, reload and dismiss when the fragment has lost its activity.
                    if (getActivity() == null) return;

                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("FTAG", "feedback response" + response);

                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();

                            // The reload runs asynchronously; the dialog closes right away without
                            // waiting for the new list.
                            getAppointmentList();
                            dialog.dismiss();

                        } else {
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) return;
                    Log.w("FTAG", "feedback error" + error);
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Volley policy with a 10-second initial timeout and up to 3 retries, using the
            // default backoff multiplier between attempts.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
