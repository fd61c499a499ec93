/*
 * Collects a task assignment through a chain of dependent drop-downs and posts it to the server.
 * onCreate wires the views, starts the activity-list and state-list requests, and validates the
 * form when the assign button is pressed. Each loader rebuilds a name list and a parallel id list
 * with a prompt at index 0, fills a spinner, and installs a selection listener that stores the
 * chosen id in a field. For the location spinners that listener also starts the next loader: state
 * to district, district to city, city to police station and higher authority, police station to
 * its head. assignTask then reads those id fields and the text inputs, so it relies on the
 * listeners having run. One progress dialog, pd, is shared by every request.
 */
package com.galvevex.epolice.activity.police;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for assigning a task. Its state lives in the view references, the parallel name/id lists
 * and the selected-id fields below, which Volley response callbacks fill in.
 */
public class PoliceAssignTaskActivity extends AppCompatActivity {
    /**
     * Date fields that open a DatePickerDialog on click; their text is sent as from_date and
     * to_date, and validation requires both to be non-empty.
     */
    EditText tv_sel_date_from, tv_sel_date_to;
    EditText et_enter_description, et_enter_address;
    Spinner sp_activities, sp_higher_authority, sp_police_station, sp_police_head, sp_sdpo, sp_zone, sp_area, sp_profession;
    DatePickerDialog datePickerDialog;
    /**
     * Each name list is paired with an id list of the same length. Index 0 holds the prompt string
     * with id "0", and index i + 1 holds the i-th server record, so a spinner position indexes
     * both lists directly.
     */
    ArrayList<String> ActivityName;
    ArrayList<String> ActivityNameId;
    ArrayList<String> AuthorityName;
    ArrayList<String> AuthorityNameId;
    ArrayList<String> PoliceStationName;
    ArrayList<String> PoliceStationId;
    ArrayList<String> PoliceStationHeadName;
    ArrayList<String> PoliceStationHeadId;
    ArrayList<String> SdpoName;
    ArrayList<String> SdpoId;
    /**
     * Ids of the current selections, written by the spinner listeners and read by assignTask. They
     * stay null until a listener fires, and hold "0" while a prompt is selected.
     */
    String ActivityName_id, PoliceStation_id, Sdpo_id, AuthorityName_id, PoliceStationHead_id;
    Button btn_assign;
    LoginSession session;
    /**
     * Single progress dialog shown by every loader and by assignTask, and dismissed in each
     * response, error and exception path that the callbacks handle.
     */
    SpotsDialog pd;
    Spinner sp_country, sp_state, sp_district, sp_city;
    ArrayList<String> StateName, StateNameId;
    String SdpoNam = "";
    int SdpoNamPos = 0;
    /**
     * Name to preselect in the state spinner and its position. The loader sets the position to i +
     * 1 when the i-th record's name equals StateNam, then applies it with setSelection after the
     * adapter is set.
     */
    String StateNam = "";
    int StateNamPos = 0;
    /**
     * The same preselect pattern for cities and districts; the district and city loaders apply
     * these positions with setSelection.
     */
    String cityNam = "";
    int cityNamPos = 0;
    String districtNam = "";
    int districtNamPos = 0;
    ArrayList<String> CityName, CityNameId;
    ArrayList<String> DistrictName, DistrictNameId;
    /**
     * Location ids chosen in the state, district and city spinners, sent unchanged by assignTask.
     */
    String state_id, city_id, district_id;
    /**
     * The same name/position pattern for activities, authorities, police stations and station
     * heads. Each loader updates its position field when a record name matches.
     */
    String ActivityNameNam = "";
    int ActivityNameNamPos = 0;
    String AuthorityNameNam = "";
    int AuthorityNameNamPos = 0;
    String PoliceStationNam = "";
    int PoliceStationNamPos = 0;
    String PoliceStationHeadNam = "";
    int PoliceStationNamHeadPos = 0;

    /**
     * Binds the views, attaches the date pickers and the validating assign handler, and starts two
     * independent loads: the activity list and the state list, which heads the location cascade.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_assign_task);

        // Shows the up arrow. Its click arrives as android.R.id.home in onOptionsItemSelected,
        // which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Assign Task");
        // Created before either loader runs, because both loaders started below call pd.show() at
        // once.
        pd = new SpotsDialog(this, R.style.Custom);
        session = new LoginSession(this);
        et_enter_description = findViewById(R.id.et_enter_description);
        et_enter_address = findViewById(R.id.et_enter_address);
        tv_sel_date_from = findViewById(R.id.tv_sel_date_from);
        tv_sel_date_to = findViewById(R.id.tv_sel_date_to);
        sp_activities = findViewById(R.id.sp_activities);
        sp_higher_authority = findViewById(R.id.sp_higher_authority);
        sp_police_station = findViewById(R.id.sp_police_station);
        sp_police_head = findViewById(R.id.sp_police_head);
        sp_zone = findViewById(R.id.sp_zone);
        sp_area = findViewById(R.id.sp_area);
        sp_sdpo = findViewById(R.id.sp_sdpo);
        btn_assign = findViewById(R.id.btn_assign);
        sp_district = findViewById(R.id.sp_district);
        sp_state = findViewById(R.id.sp_state);
        sp_city = findViewById(R.id.sp_city);
        // Opens a date picker that starts on today and writes the chosen day into the from-date
        // field.
        tv_sel_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the
                // value is passed through unchanged and only shifted when it is displayed.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                // A new dialog is built on every click and stored in the shared datePickerDialog
                // field, which both date fields overwrite.
                datePickerDialog = new DatePickerDialog(PoliceAssignTaskActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // Runs when the user confirms a date, on the dialog created for this
                            // click.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added. The parts are not zero
                                // padded: the third month, fifth day gives the year followed by
                                // "-3-5", and that exact text is later sent as from_date.
                                tv_sel_date_from.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                // Sets the minimum to one second before the current time, so days before today
                // cannot be chosen and today is the earliest choice.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                datePickerDialog.show();
            }
        });
        // Same picker for the end date. Each picker enforces only the not-before-today minimum,
        // and the two dates are picked independently of each other.
        tv_sel_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                datePickerDialog = new DatePickerDialog(PoliceAssignTaskActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Writes the end date in the same unpadded year-month-day form
                                // used for the start date.
                                tv_sel_date_to.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });


        // Starts the activity list request. It depends only on the session's user id and not on
        // any other spinner, so it can run alongside the state load.
        loadSpinnerdataPoliceActivity();

        // Runs checks in a fixed order and stops at the first failure: activity, state, district,
        // city, higher authority, police station, station head, address, description, from date,
        // to date. The failing field gets the red stroke background and focus, and every other
        // field is reset to the black stroke, so at most one field is highlighted at a time.
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spinner fails if it has no selected item, which happens before its loader has
                // set an adapter. It also fails if it still shows the prompt that its loader put
                // at index 0, compared against the same string resource.
                if (sp_activities.getSelectedItem() == null || sp_activities.getSelectedItem().toString().trim().equals(getResources().getString(R.string.str_select_activity))) {
                    Toast.makeText(PoliceAssignTaskActivity.this, "Please select task.", Toast.LENGTH_SHORT).show();
                    sp_activities.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (sp_state.getSelectedItem() == null || sp_state.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_state_sp))) {
                    Toast.makeText(PoliceAssignTaskActivity.this, R.string.tv_select_state_sp, Toast.LENGTH_SHORT).show();
                    sp_state.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (sp_district.getSelectedItem() == null || sp_district.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_district_sp))) {
                    Toast.makeText(PoliceAssignTaskActivity.this, R.string.tv_please_district_sp, Toast.LENGTH_SHORT).show();
                    sp_district.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (sp_city.getSelectedItem() == null || sp_city.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_city_sp))) {
                    Toast.makeText(PoliceAssignTaskActivity.this, R.string.tv_select_city_sp, Toast.LENGTH_SHORT).show();
                    sp_city.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (sp_higher_authority.getSelectedItem() == null || sp_higher_authority.getSelectedItem().toString().trim().equals(getResources().getString(R.string.str_select_authority))) {
                    Toast.makeText(PoliceAssignTaskActivity.this, R.string.str_select_authority, Toast.LENGTH_SHORT).show();
                    sp_higher_authority.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (sp_police_station.getSelectedItem() == null || sp_police_station.getSelectedItem().toString().trim().equals(getResources().getString(R.string.str_select_police_station))) {
                    Toast.makeText(PoliceAssignTaskActivity.this, "Please select police station.", Toast.LENGTH_SHORT).show();
                    sp_police_station.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (sp_police_head.getSelectedItem() == null || sp_police_head.getSelectedItem().toString().trim().equals(getResources().getString(R.string.str_select_police_station_head))) {
                    Toast.makeText(PoliceAssignTaskActivity.this, "Please select police station head.", Toast.LENGTH_SHORT).show();
                    sp_police_head.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (et_enter_address.getText().toString().trim().isEmpty() || et_enter_address.getText().toString().trim().equals("")) {
                    Toast.makeText(PoliceAssignTaskActivity.this, "Please enter address.", Toast.LENGTH_SHORT).show();
                    et_enter_address.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (et_enter_description.getText().toString().trim().isEmpty() || et_enter_description.getText().toString().trim().equals("")) {
                    Toast.makeText(PoliceAssignTaskActivity.this, "Please enter description.", Toast.LENGTH_SHORT).show();
                    et_enter_description.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                } else if (tv_sel_date_from.getText().toString().trim().isEmpty() || tv_sel_date_from.getText().toString().trim().equals("")) {
                    Toast.makeText(PoliceAssignTaskActivity.this, "Please select from date.", Toast.LENGTH_SHORT).show();
                    tv_sel_date_from.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else if (tv_sel_date_to.getText().toString().trim().isEmpty() || tv_sel_date_to.getText().toString().trim().equals("")) {
                    Toast.makeText(PoliceAssignTaskActivity.this, "Please select to date.", Toast.LENGTH_SHORT).show();
                    tv_sel_date_to.requestFocus();
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                } else {
                    sp_activities.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_higher_authority.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_from.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    tv_sel_date_to.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_enter_description.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    // Submits the id fields last written by the spinner listeners. The checks
                    // above looked only at displayed text, so the ids come entirely from those
                    // listeners.
                    assignTask();
                }

            }
        });
        // Starts the location cascade. The district, city, station, authority and head spinners
        // get adapters only after their parent's selection listener fires.
        loadSpinnerDataState();
    }

    /**
     * Fetches states for a fixed country id and fills sp_state. The lists are replaced rather than
     * appended, so calling this again does not duplicate entries.
     */
    private void loadSpinnerDataState() {
        StateName = new ArrayList<String>();
        StateNameId = new ArrayList<String>();

        // Spinner Drop down elements
        StateName.add(getResources().getString(R.string.tv_state_sp));
        // Pairs "0" with the prompt so the listener can index StateNameId by spinner position.
        // Selecting the prompt sends "0" to the district request.
        StateNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();

            // The same country id that assignTask later sends as country_id, here as a string.
            jsonObject.put("country_id", "101");
            Log.w("BTAG", "STATE " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPoliceStates, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.w("BTAG", "State Rsep " + response);

                        // Any success value other than 1 takes the else branch, which shows only
                        // the prompt. A missing success or data key throws JSONException and
                        // leaves sp_state as it was.
                        if (response.getInt("success") == 1) {

                            JSONArray contacts = response.getJSONArray("data");

                            for (int i = 0; i < contacts.length(); i++) {

                                JSONObject c = contacts.getJSONObject(i);
                                // Records i + 1 because the prompt occupies index 0. With three
                                // states and a match on the second record (i = 1), StateNamPos
                                // becomes 2. If no name matches, StateNamPos keeps its previous
                                // value.
                                if (c.getString("state_name").equals(StateNam)) {
                                    StateNamPos = i + 1;
                                }
                                String name = c.getString("state_name");
                                String Id = c.getString("id");

                                StateName.add(name);
                                StateNameId.add(Id);
                            }

                            // The adapter wraps StateName itself, so the spinner positions line up
                            // with StateNameId.
                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, StateName);
                            sp_state.setAdapter(dataAdapter);

                            // Reads the position from the spinner rather than the callback
                            // argument, which gives the same index here. Every selection, the
                            // prompt included, stores state_id and reloads districts for that id.
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                    String item = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();
                                    if (!item.equals("-- Select State --")) {


                                    }
                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // Moves the spinner to StateNamPos; the resulting selection callback
                            // starts the district load.
                            sp_state.setSelection(StateNamPos);
                        } else {
                            // When the server reports failure, the spinner still gets an adapter
                            // holding just the prompt, so validation can show the state message
                            // instead of finding no item.
                            pd.dismiss();
                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, StateName);
                            sp_state.setAdapter(dataAdapter);

                            // Fallback listener: with only the prompt present, a selection still
                            // calls loadSpinnerDataDistrict with "0".
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                    String item = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();
                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                        // Reached after both branches, so the dialog closes even when the list is
                        // empty; dismissing an already dismissed dialog has no further effect.
                        pd.dismiss();
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network failure or timeout the spinner keeps whatever adapter it had.
                    // On the first load it has none, so validation sees a null item and asks for a
                    // state.
                    pd.dismiss();
                    error.printStackTrace();
                }
            });
            // Volley's DefaultRetryPolicy: a 10000 ms first timeout, up to 3 retries, and the
            // default backoff multiplier of 1, which doubles the timeout on each retry. Attempts
            // therefore wait 10, 20, 40 and 80 seconds before the error listener runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queues the request through AppController. The listeners above run when it completes,
            // after this method has returned.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            // Reached only if building the request body fails; the dialog shown above is closed so
            // it does not stay on screen.
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Called from the state listener with the selected state id. It replaces the district lists,
     * requests that state's districts, and fills sp_district, whose listener continues the cascade
     * to cities.
     */
    private void loadSpinnerDataDistrict(String sts) {

        DistrictName = new ArrayList<String>();
        DistrictNameId = new ArrayList<String>();

        // Spinner Drop down elements
        DistrictName.add(getResources().getString(R.string.tv_district_sp));
        // The prompt's "0" id is what reaches the city request while no district is chosen.
        DistrictNameId.add("0");


        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();

            // Selecting the state prompt sends state_id "0" here.
            jsonObject.put("state_id", sts);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPloiceDistricts, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.w("DTAG", "District Rsep " + response);

                        // Same outcome split as the state loader: success 1 fills the list,
                        // anything else leaves the prompt only, and a JSON error leaves the old
                        // adapter.
                        if (response.getInt("success") == 1) {
                            JSONArray contacts = response.getJSONArray("data");

                            for (int i = 0; i < contacts.length(); i++) {

                                JSONObject c = contacts.getJSONObject(i);
                                // Position bookkeeping mirrors the state loader: a name match on
                                // record i stores i + 1 in districtNamPos.
                                if (c.getString("district_name").equals(districtNam)) {
                                    districtNamPos = i + 1;
                                }
                                String name = c.getString("district_name");
                                String Id = c.getString("id");

                                DistrictName.add(name);
                                DistrictNameId.add(Id);
                            }

                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName);
                            sp_district.setAdapter(dataAdapter);

                            // Each district selection stores district_id and reloads cities for
                            // it. This listener replaces any earlier one, so a new state choice
                            // re-runs the whole chain below it.
                            sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                    String item = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();
                                    if (!item.equals("-- Select District --")) {


                                    }
                                    loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {


                                }
                            });
                            // Moves to districtNamPos; the selection callback then loads cities.
                            sp_district.setSelection(districtNamPos);

                        } else {
                            pd.dismiss();
                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName);
                            sp_district.setAdapter(dataAdapter);

                            // Fallback listener: with only the prompt, a selection requests cities
                            // for "0".
                            sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                    String item = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();
                                    loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {


                                }
                            });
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
                    error.printStackTrace();
                }
            });
            // Same retry policy as the state request: 10, 20, 40 and 80 second waits.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Called from the district listener with the district id. It fills sp_city, and each city
     * selection fans out to two loaders.
     */
    private void loadSpinnerDataCity(String dist) {

        CityName = new ArrayList<String>();
        CityNameId = new ArrayList<String>();

        // Spinner Drop down elements
        CityName.add(getResources().getString(R.string.tv_city_sp));
        CityNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();

            // Selecting the district prompt sends district_id "0" here.
            jsonObject.put("district_id", dist);
            Log.w("BSTAG", "City " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPoliceCities, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.w("CITYTAG", "City Rsep " + response);

                        if (response.getInt("success") == 1) {
                            JSONArray contacts = response.getJSONArray("data");

                            for (int i = 0; i < contacts.length(); i++) {

                                JSONObject c = contacts.getJSONObject(i);

                                // A name match on record i stores i + 1 in cityNamPos, skipping
                                // the prompt at index 0.
                                if (c.getString("city_name").equals(cityNam)) {
                                    cityNamPos = i + 1;
                                }
                                String name = c.getString("city_name");
                                String Id = c.getString("id");

                                CityName.add(name);
                                CityNameId.add(Id);
                            }

                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName);
                            sp_city.setAdapter(dataAdapter);

                            // A city selection fires two independent requests keyed by the same
                            // city id: police stations and higher authorities. They share pd, so
                            // whichever response arrives first dismisses it while the other may
                            // still be pending.
                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                    String item = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();
                                    if (!item.equals("-- Select City --")) {


                                    }

                                    loadSpinnerdataPoliceStation(CityNameId.get(sp_city.getSelectedItemPosition()));
                                    loadSpinnerdataPoliceAuthority(CityNameId.get(sp_city.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            // Moves to cityNamPos; the selection callback starts both station and
                            // authority loads.
                            sp_city.setSelection(cityNamPos);
                        } else {
                            pd.dismiss();
                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName);
                            sp_city.setAdapter(dataAdapter);

                            // Fallback listener: even with only the prompt, both dependent loads
                            // still run with city id "0".
                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                    String item = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();

                                    loadSpinnerdataPoliceStation(CityNameId.get(sp_city.getSelectedItemPosition()));
                                    loadSpinnerdataPoliceAuthority(CityNameId.get(sp_city.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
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
                    pd.dismiss();
                    error.printStackTrace();
                }
            });
            // Same retry policy as the other loaders.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body from the selected-id fields and trimmed texts and posts it to
     * saveAssignStationActivities. The screen closes only when the response has success 1.
     */
    private void assignTask() {
        JSONObject jsonObject;
        try {
            pd.show();
            jsonObject = new JSONObject();
            // The same session user id that the activity list request sends as citizen_id.
            jsonObject.put("id", session.getUserData().get("id"));
            // If a listener never ran, its id field is null and JSONObject.put removes the key, so
            // the body simply leaves that field out.
            jsonObject.put("activity_id", ActivityName_id);
            jsonObject.put("higher_authority_id", AuthorityName_id);
            // Sent as a number here, while the state request sent the same country id as a string.
            jsonObject.put("country_id", 101);
            jsonObject.put("state_id", state_id);
            jsonObject.put("district_id", district_id);
            jsonObject.put("city_id", city_id);
            jsonObject.put("police_station_id", PoliceStation_id);
            jsonObject.put("police_station_head_id", PoliceStationHead_id);
            // Text is trimmed the same way the validation trimmed it, so the values checked are
            // the values sent.
            jsonObject.put("address", et_enter_address.getText().toString().trim());
            jsonObject.put("description", et_enter_description.getText().toString().trim());
            // The dates go out exactly as the pickers wrote them, in unpadded year-month-day form.
            jsonObject.put("from_date", tv_sel_date_from.getText().toString().trim());
            jsonObject.put("to_date", tv_sel_date_to.getText().toString().trim());

            Log.w("BTAG", "json object" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.saveAssignStationActivities, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The server's message is shown in both outcomes. On success finish()
                        // closes the screen; otherwise the form stays filled for another attempt.
                        if (response.getInt("success") == 1) {
                            Toast.makeText(PoliceAssignTaskActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();

                            finish();
                        } else {
                            Toast.makeText(PoliceAssignTaskActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.w("BTAG", "json object" + e);
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                // A network failure only logs and closes the dialog; no toast is shown and the
                // form is left unchanged.
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("BTAG", "json object" + error);

                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }

    }

    /**
     * Fetches the activities for the logged-in user and fills sp_activities. Unlike the location
     * loaders, its listener only records ActivityName_id and starts no further request.
     */
    private void loadSpinnerdataPoliceActivity() {
        ActivityName = new ArrayList<String>();
        ActivityNameId = new ArrayList<String>();

        // Spinner Drop down elements
        ActivityName.add(getResources().getString(R.string.str_select_activity));
        // "0" is the activity id while the prompt is selected; validation blocks submission in
        // that state.
        ActivityNameId.add("0");

        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // The user id is sent under the key citizen_id.
            jsonObject.put("citizen_id", session.getUserData().get("id"));
            Log.w("ATAG", "zone object" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceActivities, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("", "zone Rsep " + response);

                            JSONArray contacts = response.getJSONArray("data");

                            for (int i = 0; i < contacts.length(); i++) {

                                JSONObject c = contacts.getJSONObject(i);
                                // A name match on record i stores i + 1 in ActivityNameNamPos, one
                                // past the prompt.
                                if (c.getString("name").equals(ActivityNameNam)) {
                                    ActivityNameNamPos = i + 1;
                                }
                                String Id = c.getString("id");
                                String name = c.getString("name");
                                Log.w("DTAG", "zones name Rsep " + c.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + c.getString("name"));

                                ActivityName.add(name);
                                ActivityNameId.add(Id);
                            }

                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, ActivityName);
                            sp_activities.setAdapter(dataAdapter);

                            // Records ActivityName_id from the selected position; the selection
                            // the Spinner reports after the adapter is set stores the prompt's
                            // "0".
                            sp_activities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    ActivityName_id = ActivityNameId.get(sp_activities.getSelectedItemPosition());
                                    String item = sp_activities.getItemAtPosition(sp_activities.getSelectedItemPosition()).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });

                        } else {
                            // On a non-success response the spinner shows only the prompt, so the
                            // activity check fails until a reload succeeds.
                            pd.dismiss();
                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, ActivityName);
                            sp_activities.setAdapter(dataAdapter);

                            sp_activities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    ActivityName_id = ActivityNameId.get(sp_activities.getSelectedItemPosition());
                                    String item = sp_activities.getItemAtPosition(sp_activities.getSelectedItemPosition()).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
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
                    Log.w("DTAG", "zone error " + error);
                    error.printStackTrace();
                    pd.dismiss();
                }
            });
            // Same retry policy as the location requests.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the city listener with the city id. It fills sp_higher_authority from
     * police_name entries and only records AuthorityName_id, so the cascade ends here.
     */
    private void loadSpinnerdataPoliceAuthority(String city_id) {
        AuthorityName = new ArrayList<String>();
        AuthorityNameId = new ArrayList<String>();

        // Spinner Drop down elements
        AuthorityName.add(getResources().getString(R.string.str_select_authority));
        AuthorityNameId.add("0");

        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // Selecting the city prompt sends city_id "0" here.
            jsonObject.put("city_id", city_id);
            Log.w("ATAG", "zone object" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceHigherAuthority, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("", "zone Rsep " + response);

                            JSONArray contacts = response.getJSONArray("data");

                            for (int i = 0; i < contacts.length(); i++) {

                                JSONObject c = contacts.getJSONObject(i);
                                // Matches on police_name, the same key used for the displayed
                                // names; a match on record i stores i + 1.
                                if (c.getString("police_name").equals(AuthorityNameNam)) {
                                    AuthorityNameNamPos = i + 1;
                                }
                                String Id = c.getString("id");
                                String name = c.getString("police_name");
                                Log.w("DTAG", "zones name Rsep " + c.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + c.getString("police_name"));

                                AuthorityName.add(name);
                                AuthorityNameId.add(Id);
                            }

                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, AuthorityName);
                            sp_higher_authority.setAdapter(dataAdapter);

                            // The listener sets AuthorityName_id, which assignTask sends as
                            // higher_authority_id.
                            sp_higher_authority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    AuthorityName_id = AuthorityNameId.get(sp_higher_authority.getSelectedItemPosition());
                                    String item = sp_higher_authority.getItemAtPosition(sp_higher_authority.getSelectedItemPosition()).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });

                        } else {
                            pd.dismiss();
                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, AuthorityName);
                            sp_higher_authority.setAdapter(dataAdapter);

                            sp_higher_authority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    AuthorityName_id = AuthorityNameId.get(sp_higher_authority.getSelectedItemPosition());
                                    String item = sp_higher_authority.getItemAtPosition(sp_higher_authority.getSelectedItemPosition()).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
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
                    Log.w("DTAG", "zone error " + error);
                    error.printStackTrace();
                    pd.dismiss();
                }
            });
            // Same retry policy as the other requests.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the city listener with the city id. It fills sp_police_station, and each station
     * selection loads that station's heads.
     */
    private void loadSpinnerdataPoliceStation(String city_id) {
        PoliceStationName = new ArrayList<String>();
        PoliceStationId = new ArrayList<String>();

        // Spinner Drop down elements
        PoliceStationName.add(getResources().getString(R.string.str_select_police_station));
        // The prompt's "0" is the station id the head request receives until a real station is
        // chosen.
        PoliceStationId.add("0");


        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("city_id", city_id);
            Log.w("ATAG", "zone object" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStationPresentAtCity, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("", "zone Rsep " + response);

                            JSONArray contacts = response.getJSONArray("data");

                            for (int i = 0; i < contacts.length(); i++) {

                                JSONObject c = contacts.getJSONObject(i);
                                // A name match on record i stores i + 1 in PoliceStationNamPos.
                                if (c.getString("name").equals(PoliceStationNam)) {
                                    PoliceStationNamPos = i + 1;
                                }
                                String Id = c.getString("id");
                                String name = c.getString("name");
                                Log.w("DTAG", "zones name Rsep " + c.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + c.getString("name"));

                                PoliceStationName.add(name);
                                PoliceStationId.add(Id);
                            }

                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, PoliceStationName);
                            sp_police_station.setAdapter(dataAdapter);

                            // Each selection stores PoliceStation_id and reloads the head list,
                            // replacing the previous station's heads.
                            sp_police_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String item = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                    loadSpinnerDataPoliceStationHead(PoliceStationId.get(sp_police_station.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String item = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                    loadSpinnerDataPoliceStationHead(PoliceStationId.get(sp_police_station.getSelectedItemPosition()));
                                }
                            });

                        } else {
                            // On a non-success response the spinner holds only the prompt, and its
                            // listener still requests heads for "0".
                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, PoliceStationName);
                            sp_police_station.setAdapter(dataAdapter);

                            sp_police_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String item = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                    loadSpinnerDataPoliceStationHead(PoliceStationId.get(sp_police_station.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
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
                    Log.w("DTAG", "zone error " + error);
                    error.printStackTrace();
                    pd.dismiss();
                }
            });
            // Same retry policy as the other requests.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }


    /**
     * Called from the police station listener with the station id. It shows pd before building the
     * lists, fills sp_police_head from police_name entries, and ends that branch of the cascade.
     */
    private void loadSpinnerDataPoliceStationHead(String sts) {
        pd.show();
        PoliceStationHeadName = new ArrayList<String>();
        PoliceStationHeadId = new ArrayList<String>();

        // Spinner Drop down elements
        PoliceStationHeadName.add(getResources().getString(R.string.str_select_police_station_head));
        PoliceStationHeadId.add("0");

        try {
            JSONObject jsonObject = new JSONObject();
            // The station id is sent as police_station_id; the prompt selection sends "0".
            jsonObject.put("police_station_id", sts);
            Log.w("DTAG", "area object" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPolicesStationHead, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("DTAG", "area Rsep " + response);

                            JSONArray contacts = response.getJSONArray("data");

                            for (int i = 0; i < contacts.length(); i++) {

                                JSONObject c = contacts.getJSONObject(i);
                                // A name match on record i stores i + 1 in
                                // PoliceStationNamHeadPos, which is applied after the adapter is
                                // set.
                                if (c.getString("police_name").equals(PoliceStationHeadNam)) {
                                    PoliceStationNamHeadPos = i + 1;
                                }
                                String Id = c.getString("id");
                                String name = c.getString("police_name");

                                PoliceStationHeadName.add(name);
                                PoliceStationHeadId.add(Id);
                            }

                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, PoliceStationHeadName);
                            sp_police_head.setAdapter(dataAdapter);

                            // The listener sets PoliceStationHead_id, which assignTask sends as
                            // police_station_head_id.
                            sp_police_head.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    PoliceStationHead_id = PoliceStationHeadId.get(sp_police_head.getSelectedItemPosition());
                                    String item = sp_police_head.getItemAtPosition(sp_police_head.getSelectedItemPosition()).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    PoliceStationHead_id = PoliceStationHeadId.get(sp_police_head.getSelectedItemPosition());
                                    String item = sp_police_head.getItemAtPosition(sp_police_head.getSelectedItemPosition()).toString();
                                }
                            });
                            // Moves to PoliceStationNamHeadPos, so the stored head id follows that
                            // position through the listener.
                            sp_police_head.setSelection(PoliceStationNamHeadPos);
                        } else {
                            // On a non-success response only the prompt is shown, so validation
                            // asks for a station head.
                            ArrayAdapter dataAdapter = new ArrayAdapter(PoliceAssignTaskActivity.this, android.R.layout.simple_spinner_dropdown_item, PoliceStationHeadName);
                            sp_police_head.setAdapter(dataAdapter);

                            sp_police_head.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    PoliceStationHead_id = PoliceStationHeadId.get(sp_police_head.getSelectedItemPosition());
                                    String item = sp_police_head.getItemAtPosition(sp_police_head.getSelectedItemPosition()).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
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
                    Log.w("DTAG", "sp_area error " + error);
                    error.printStackTrace();
                }
            });
            // Same retry policy as the other requests.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * The up arrow (android.R.id.home) closes the screen. Every item, including home, is still
     * passed to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
