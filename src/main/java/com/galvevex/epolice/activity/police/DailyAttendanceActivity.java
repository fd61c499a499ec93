/*
 * Covers a police user's patrolling attendance: marking attendance at the device's current
 * location and listing past records for a chosen date range. Location arrives through the
 * LocationManagerInterface callback locationFetched, which stores latitude and longitude in this
 * activity and in AppController's shared static fields. markAttendance reads those stored values
 * when posting, and after any server reply it calls getAttendance to reload the list.
 * getAttendance posts the user id and the two picker dates, builds Attendancemodel rows into an
 * AttendanceListAdapter, and wires the SearchView to filter that list. The single progress dialog
 * is shown before each request and dismissed in every callback.
 */
package com.galvevex.epolice.activity.police;

import android.app.DatePickerDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.collector.LocationManagerInterface;
import com.galvevex.epolice.activity.collector.SmartLocationManager;
import com.galvevex.epolice.adapter.AttendanceListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.Attendancemodel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationManagerInterface so SmartLocationManager can deliver fixes to
 * locationFetched.
 */
public class DailyAttendanceActivity extends AppCompatActivity implements LocationManagerInterface {
    TextView tv_name,tv_email,tv_mobile,tv_no,tv_buckal;
    SpotsDialog pd;
    LoginSession loginSession;
    RecyclerView rv_attendance;
    LinearLayout ll_attendance,ll_atte;
    SmartLocationManager mLocationManager;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Filled from the first Geocoder result for the latest fix; stays empty if no address is
     * found.
     */
    String address="";
    /**
     * Null until locationFetched runs for the first time; markAttendance checks it to tell whether
     * any fix has arrived.
     */
    String latitude;
    Button btn_mark_attendance,btn_go;
    SearchView searchView;
    /**
     * Replaced with a new adapter on every search-text change, so it always refers to the adapter
     * currently on the RecyclerView after a search.
     */
    AttendanceListAdapter adpCategories;
    EditText et_from_date,et_to_date;
    /**
     * Shared by both date fields; each tap builds a fresh dialog and overwrites this reference.
     */
    DatePickerDialog datePickerDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_attendance);
        tv_name=findViewById(R.id.tv_name);
        tv_email=findViewById(R.id.tv_email);
        tv_mobile=findViewById(R.id.tv_mobile);
        tv_buckal=findViewById(R.id.tv_buckal);
        ll_attendance=findViewById(R.id.ll_attendance);
        tv_no=findViewById(R.id.tv_no);
        rv_attendance=findViewById(R.id.rv_attendance);
        searchView=findViewById(R.id.searchView);
        btn_mark_attendance=findViewById(R.id.btn_mark_attendance);
        ll_atte=findViewById(R.id.ll_atte);
        btn_go=findViewById(R.id.btn_go);
        et_from_date=findViewById(R.id.et_from_date);
        et_to_date=findViewById(R.id.et_to_date);


        loginSession=new LoginSession(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pd = new SpotsDialog(this, R.style.Custom);
        this.setTitle("Patrolling Attendance");
        // Starts location fetching at creation, so a fix may already be stored by the time the
        // user taps Mark Attendance.
        getLatiLongi();

        // Profile values come from the saved login session; LoginSession's map supplies them by
        // key.
        tv_name.setText(loginSession.getUserData().get("name"));
        tv_buckal.setText(loginSession.getUserData().get("buckalno"));
        tv_mobile.setText(loginSession.getUserData().get("mobile"));
        tv_email.setText(loginSession.getUserData().get("email"));

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be chosen before the list is requested; the fields can be filled
                // only through the pickers.
                if (!et_from_date.getText().toString().isEmpty() && !et_to_date.getText().toString().isEmpty()){
                    ll_atte.setVisibility(View.VISIBLE);
                    getAttendance();
                }else {
                    Toast.makeText(DailyAttendanceActivity.this, "Please select date", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_mark_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new fetch, but markAttendance runs right away with whatever fix was
                // stored earlier, because the new location arrives later through the callback.
                getLatiLongi();
                markAttendance();
            }
        });
        et_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                datePickerDialog = new DatePickerDialog(DailyAttendanceActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, so month index 2 and day 5
                                // give text ending "-3-5"; month and day are not zero-padded.
                                et_from_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                // Caps the selectable date at now, so future dates cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                datePickerDialog.show();
            }
        });
        //here date picker
        et_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                datePickerDialog = new DatePickerDialog(DailyAttendanceActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                et_to_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void markAttendance() {
        // No fix yet means there are no coordinates to send, so the user is asked to try again and
        // no request is made.
        if (latitude == null) {
            Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("police_id", loginSession.getUserData().get("id"));
            // Coordinates are read from AppController's static fields, which locationFetched sets
            // together with latitude.
            jsonObject.put("lat", AppController.latitude);
            jsonObject.put("long", AppController.longitude);
            Log.w("BTAG", "json object" + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.markAttendance, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int code = response.getInt("success");

                        if (code==1) {
                            Toast.makeText(DailyAttendanceActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            // The list is reloaded after both success and refusal, using the
                            // current date fields; if they are empty the server gets empty
                            // strings.
                            getAttendance();
                        } else {
                            Toast.makeText(DailyAttendanceActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            getAttendance();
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
                    // Network failure only hides the dialog; no message is shown to the user.
                    pd.dismiss();
                }
            });
            // Volley waits 10000 ms per attempt and retries up to 3 times with the default backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }
    private void getLatiLongi() {

        // Each call builds a new manager and starts fetching; fixes are delivered to this
        // activity's locationFetched.
        mLocationManager = new SmartLocationManager(getApplicationContext(), this, this, 0, 100, 10000L, 1000L, 0);
        mLocationManager.startLocationFetching();
        Log.w("Btag","mlocation"+mLocationManager);
    }
    @Override
    public void locationFetched(Location location, Location lastLocation, String lat, String lng) {
        try {
            // A chained assignment keeps the local latitude and AppController.latitude equal.
            latitude=AppController.latitude=String.valueOf(location.getLatitude());
            AppController.longitude=String.valueOf(location.getLongitude());
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Asks Geocoder for at most one address; it can throw IOException, which is caught
            // below and leaves address unchanged.
            List<Address> listAddress = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // The coordinates are already stored above, so an empty lookup only skips the address.
            if (listAddress == null || listAddress.isEmpty()) return;
            address = listAddress.get(0).getAddressLine(0);
            if (!address.equals("")) {
            } else {
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void getAttendance()  {
        try {
            pd.show();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("police_id",loginSession.getUserData().get("id"));
            // Dates are sent in the text form set by the pickers, year-month-day without padding.
            jsonObject.put("from_date",et_from_date.getText().toString().trim());
            jsonObject.put("to_date",et_to_date.getText().toString().trim());

            Log.w("SMTAG","citizen_id object"+jsonObject);

            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, ApiConstant.getAttendance, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int code=response.getInt("success");
                        if (code==1)  {

                            // Hides the empty-list label when the server reports success; it is
                            // shown again below if the array is empty.
                            tv_no.setVisibility(View.GONE);

                            Log.w("SMTAG","comp response"+response);
                            final List<Attendancemodel> compList = new ArrayList<Attendancemodel>();
                            // getJSONArray throws JSONException if "data" is missing or not an
                            // array, which dismisses the dialog in the catch below.
                            JSONArray array=response.getJSONArray("data");
                            if (array!=null && array.length()>0){
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = array.getJSONObject(i);
                                    Attendancemodel modelCategory = new Attendancemodel();
                                    modelCategory.setId(json.getString("id"));
                                    modelCategory.setCreated(json.getString("created"));
                                    modelCategory.setModified(json.getString("modified"));
                                    modelCategory.setAttendance_date(json.getString("attendance_date"));
                                    modelCategory.setIn_lat(json.getString("in_lat"));
                                    modelCategory.setIn_long(json.getString("in_long"));
                                    modelCategory.setOut_long(json.getString("out_long"));
                                    modelCategory.setOut_lat(json.getString("out_lat"));
                                    modelCategory.setIn_time(json.getString("in_time"));
                                    // Every key is read with getString, so any one missing field
                                    // aborts the whole list and nothing is shown.
                                    modelCategory.setOut_time(json.getString("out_time"));

                                    compList.add(modelCategory);
                                }

                                AttendanceListAdapter listAdapter = new AttendanceListAdapter(compList, DailyAttendanceActivity.this, new AttendanceListAdapter.OnClick() {
                                    @Override
                                    public void onItemclick(Attendancemodel data, int Pos, String action) {

                                        switch (action){
                                            case "cancel_appointment":

                                                break;
                                        }


                                    }
                                });
                                // The previous adapter, if any, is replaced, so each reload shows
                                // only the latest result.
                                rv_attendance.setAdapter(listAdapter);

                                // Set again on every successful load, and the listener captures
                                // this load's compList, so searches always run over the newest
                                // data.
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        // Returning false leaves submit handling to the
                                        // SearchView; filtering happens on text change instead.
                                        return false;
                                    }
                                    @Override
                                    public boolean onQueryTextChange(String query) {

                                        // Each change rebuilds the adapter from the full list
                                        // before filtering, so a filter starts from all records
                                        // rather than the last filtered result.
                                        if (query.length() > 0) {
                                            adpCategories = new AttendanceListAdapter(compList, DailyAttendanceActivity.this, new AttendanceListAdapter.OnClick() {
                                                @Override
                                                public void onItemclick(Attendancemodel data, int Pos, String action) {

                                                    switch (action){
                                                        case "cancel_appointment":

                                                            break;
                                                    }
                                                }
                                            });
                                            rv_attendance.setAdapter(adpCategories);
                                            adpCategories.getFilter().filter(query.toString());
                                        }
                                        else {
                                            // An empty query restores the unfiltered list.
                                            adpCategories = new AttendanceListAdapter(compList, DailyAttendanceActivity.this, new AttendanceListAdapter.OnClick() {
                                                @Override
                                                public void onItemclick(Attendancemodel data, int Pos, String action) {

                                                    switch (action){
                                                        case "cancel_appointment":

                                                            break;
                                                    }
                                                }
                                            });

                                            rv_attendance.setAdapter(adpCategories);
                                        }
                                        return true;
                                    }
                                });
                            }
                            else {
                                // Success with an empty array is treated like refusal: the
                                // empty-list label appears.
                                tv_no.setVisibility(View.VISIBLE);
                            }

                        }
                        else {
                            tv_no.setVisibility(View.VISIBLE);
                        }
                        pd.dismiss();
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                    // The toast shows the whole VolleyError string.
                    Toast.makeText(DailyAttendanceActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Same timeout and retry settings as markAttendance.
            jor.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jor);
        }
        catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
