/*
 * Collects an incident report (crime date and time, a description, a crime type from a server
 * list, an optional photo and short video, and the device's position) and posts it as one JSON
 * body to the bpatrak endpoint. onCreate starts location fetching, binds the views, wires the
 * pickers and camera buttons, and loads the crime list. A chain of loaders fills the state,
 * district, city, police station and station head spinners, and picking an item in one calls the
 * loader for the next level with that item's id. Coordinates and the geocoded address sit in
 * static AppController fields written by locationFetched and read by doneBPatrak. The Base64 photo
 * and video strings are set in onActivityResult. The submit button checks four fields in a fixed
 * order before anything is sent.
 */
package com.galvevex.epolice.activity.police;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.collector.LocationManagerInterface;
import com.galvevex.epolice.activity.collector.SmartLocationManager;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
 * Implements LocationManagerInterface so that locationFetched can receive position fixes from the
 * SmartLocationManager created in getLatiLongi.
 */
public class BPatrakActivity extends AppCompatActivity implements LocationManagerInterface {

    /**
     * These two images work both as buttons (photo capture and video capture) and as previews of
     * what was captured.
     */
    ImageView img_do_complaint, video_do_complaint;
    Button btn_okay;
    /**
     * Text inputs of the form. The date and time fields are filled only through the picker dialogs
     * opened by their click listeners, and only crime date, crime time and et_reality are checked
     * and sent on submit.
     */
    EditText et_fir_no, et_complaint_title, et_crime_time, et_criinal_name, et_arrested_date, et_crime_date, et_fir_date, et_reality, et_address, et_victim_number, et_police_station_number;
    /**
     * sp_crim must hold a real crime before submit. sp_police_station and sp_police_st_head are
     * filled by the cascading loaders.
     */
    Spinner sp_country, sp_profession, sp_police_st_head, sp_police_station, sp_city, sp_crim;
    TimePickerDialog timePickerDialog;
    DatePickerDialog datePickerDialog;
    /**
     * The hour and minute last picked in the crime-time dialog. Each new dialog reopens at this
     * time. Until a time has been picked, both are 0 (midnight).
     */
    int t2hour;
    int t2Minute;
    /**
     * One progress dialog instance shared by every network request in this screen. Each loader
     * shows it on start and dismisses it on every response, error and exception path.
     */
    SpotsDialog pd;
    LoginSession session;
    LinearLayout ll_sp_city, ll_sp_district, ll_sp_police_st, ll_sp_st_head, ll_sp_state;
    /**
     * Parallel lists: StateName.get(i) is shown in the spinner and StateNameId.get(i) is its
     * server id. Index 0 is always the placeholder prompt paired with id "0". All the other
     * Name/Id list pairs below follow the same layout.
     */
    ArrayList<String> StateName, StateNameId;
    Spinner sp_state;
    String state_id;
    /**
     * Last address line returned by the geocoder. It keeps its previous value when a lookup finds
     * nothing.
     */
    String address = "";
    SmartLocationManager mLocationManager;
    FusedLocationProviderClient fusedLocationProviderClient;
    ArrayList<String> CrimeName, CrimeNameId;
    /**
     * Crime_id and Crime_name follow the crime spinner's selection, and Crime_name is what gets
     * sent as incident_name. StateNam and CrimeNam are names to preselect when their lists load.
     */
    String Crime_id, Crime_name, StateNam = "", CrimeNam = "";
    /**
     * Spinner positions of the preselect names. Each is found as the server index plus one,
     * because index 0 is taken by the placeholder.
     */
    int StateNamPos = 0, CrimeNamPos = 0;
    ArrayList<String> DistrictName, DistrictNameId;
    Spinner sp_district;
    String district_id, cityNam = "", districtNam = "";
    int cityNamPos = 0, districtNamPos = 0;
    Spinner sp_sdpo;
    ArrayList<String> CityName, CityNameId;
    String city_id;
    /**
     * Base64 JPEG of the captured photo. It stays "" when no photo is taken, and doneBPatrak sends
     * it as "image" either way.
     */
    String imagedelivered = "";
    /**
     * File name sent with the photo. It is built from the current time in milliseconds when the
     * capture result arrives.
     */
    String imageName = "";
    /**
     * Base64 bytes of the recorded video, sent as "video". It stays "" until a recording comes
     * back.
     */
    String videoDelivered = "";
    String videoName = "";
    /**
     * Filesystem path of the captured photo, read back from MediaStore. It is only logged.
     */
    String photoPath = "";
    /**
     * MediaStore row created before the camera is launched. The camera writes the photo into it,
     * and onActivityResult reads it back from here, because a camera given EXTRA_OUTPUT need not
     * return the image in its result Intent.
     */
    Uri fileUri;
    private Uri videoUri = null;
    /**
     * Holds the complete recorded video in memory before it is encoded.
     */
    ByteArrayOutputStream byteBuffer;
    String baseVideo;
    /**
     * Parallel name and id lists for the police station spinner, filled by
     * loadSpinnerdataPoliceStation.
     */
    ArrayList<String> PoliceStationName, PoliceStationId;
    String PoliceStationNam = "";
    int PoliceStationNamPos = 0;
    String PoliceStation_id;
    ArrayList<String> SdpoName, SdpoId;
    String SdpoNam = "";
    int SdpoNamPos = 0;
    String Sdpo_id;
    /**
     * Parallel name and id lists for the station head spinner, filled by
     * loadSpinnerDataPoliceStationHead.
     */
    ArrayList<String> PoliceStationHeadName, PoliceStationHeadId;
    String PoliceStationHeadNam = "";
    int PoliceStationNamHeadPos = 0;
    String PoliceStationHead_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_patrak);
        // Shows the up arrow in the action bar. onOptionsItemSelected turns a tap on it into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Incidence Spot");
        // R.style.Custom styles the shared progress dialog that every request shows while it runs.
        pd = new SpotsDialog(this, R.style.Custom);
        session = new LoginSession(BPatrakActivity.this);
        // Location fetching starts before any view is bound, giving the fix as long as possible to
        // arrive before submit. Until it arrives, doneBPatrak sends whatever the AppController
        // fields already hold.
        getLatiLongi();

        // All views must be looked up before the listeners below are attached, or those calls
        // would run on null references.
        et_fir_no = findViewById(R.id.et_fir_no);
        et_complaint_title = findViewById(R.id.et_complaint_title);
        et_criinal_name = findViewById(R.id.et_criinal_name);
        et_arrested_date = findViewById(R.id.et_arrested_date);
        et_crime_date = findViewById(R.id.et_crime_date);
        et_fir_date = findViewById(R.id.et_fir_date);
        et_reality = findViewById(R.id.et_reality);
        sp_police_st_head = findViewById(R.id.sp_police_st_head);
        sp_police_station = findViewById(R.id.sp_police_station);
        btn_okay = findViewById(R.id.btn_okay);
        et_address = findViewById(R.id.et_address);
        et_crime_time = findViewById(R.id.et_crime_time);
        et_victim_number = findViewById(R.id.et_victim_number);
        et_police_station_number = findViewById(R.id.et_police_station_number);
        img_do_complaint = findViewById(R.id.img_do_complaint);
        video_do_complaint = findViewById(R.id.video_do_complaint);
        sp_district = findViewById(R.id.sp_district);
        sp_state = findViewById(R.id.sp_state);
        sp_city = findViewById(R.id.sp_city);
        sp_sdpo = findViewById(R.id.sp_sdpo);
        sp_crim = findViewById(R.id.sp_crim);

        img_do_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a MediaStore entry and opens the camera. The result comes back to
                // onActivityResult with request code 1.
                startingCameraIntent();
            }
        });

        video_do_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system video recorder. The result comes back to onActivityResult with
                // request code 199, and that branch reads the clip from the returned Intent's data
                // URI.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Per the MediaStore contract, the duration limit is in seconds, so clips stop at
                // 15 seconds. This bounds the size of the Base64 string built from the whole file.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                // A value of 1 for EXTRA_VIDEO_QUALITY asks the recorder for its high-quality
                // setting, as opposed to 0 for low.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, 199);
            }
        });

        et_arrested_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date, taken from a fresh Calendar on each click.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(BPatrakActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. Parts are not
                        // zero-padded, so year Y, month index 2, day 7 becomes "Y-3-7".
                        et_arrested_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        et_fir_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(BPatrakActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        et_fir_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        et_crime_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today. Together with the max-date limit below, the crime
                // date can never be later than today.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(BPatrakActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        et_crime_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                // Blocks future dates in the picker, using the current time in milliseconds as the
                // upper bound.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        et_crime_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor sets the time to 12:00 and 12-hour mode (the false argument),
                // but updateTime below replaces that starting time before the dialog is shown.
                timePickerDialog = new TimePickerDialog(BPatrakActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        t2hour = hourOfDay;
                        t2Minute = minute;
                        // Builds an unpadded "H:M" string, for example hour 14 and minute 5 give
                        // "14:5". SimpleDateFormat's default lenient parsing with "HH:mm" still
                        // reads this correctly.
                        String time = t2hour + ":" + t2Minute;
                        SimpleDateFormat f24Hours = new SimpleDateFormat("HH:mm");
                        try {
                            Date date = f24Hours.parse(time);
                            // Reformats to 12-hour text with an AM/PM marker, so 14:05 is shown
                            // and later sent as "02:05 PM". The marker text follows the default
                            // locale.
                            SimpleDateFormat f12Hours = new SimpleDateFormat("hh:mm aa");
                            et_crime_time.setText(f12Hours.format(date));

                        } catch (final ParseException e) {

                        }
                    }
                }, 12, 0, false);
                // A transparent window background lets the Holo dialog theme draw without the
                // default dialog frame behind it.
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Reopens at the last chosen time. On the first open both fields are still 0, so
                // the dialog starts at midnight.
                timePickerDialog.updateTime(t2hour, t2Minute);
                timePickerDialog.show();
            }
        });

        // Validates in a fixed order (crime date, crime time, description, crime type) and stops
        // at the first failure. doneBPatrak is reached only when all four pass.
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes a field holding only spaces count as empty.
                if (et_crime_date.getText().toString().trim().equals("") || et_crime_date.getText().toString().trim().isEmpty()) {
                    et_crime_date.setFocusableInTouchMode(true);
                    et_crime_date.requestFocus();
                    // Marks the failing field with a red outline. The calls after the toast reset
                    // the other fields to the plain black outline, clearing a red mark left by an
                    // earlier failed attempt.
                    et_crime_date.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    Toast.makeText(BPatrakActivity.this, "Please select crime date.", Toast.LENGTH_LONG).show();
                    et_fir_no.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_complaint_title.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_arrested_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_criinal_name.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_fir_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_reality.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_st_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_police_station_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_victim_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_crime_time.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_crim.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    return;
                }

                // Same pattern for crime time: red outline on this field, plain outline on the
                // rest, then return without sending.
                if (et_crime_time.getText().toString().trim().equals("") || et_crime_time.getText().toString().trim().isEmpty()) {
                    et_crime_time.setFocusableInTouchMode(true);
                    et_crime_time.requestFocus();
                    et_crime_time.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    Toast.makeText(BPatrakActivity.this, "Please select crime time.", Toast.LENGTH_LONG).show();
                    et_fir_no.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_complaint_title.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_arrested_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_criinal_name.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_fir_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_reality.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_st_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_police_station_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_victim_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_crime_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_crim.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    return;
                }

                // et_reality carries the description text, and doneBPatrak sends it as
                // "description".
                if (et_reality.getText().toString().trim().equals("") || et_reality.getText().toString().trim().isEmpty()) {
                    et_reality.setFocusableInTouchMode(true);
                    et_reality.requestFocus();
                    et_reality.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    Toast.makeText(BPatrakActivity.this, "Please enter desrciption.", Toast.LENGTH_LONG).show();
                    et_fir_no.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_complaint_title.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_arrested_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_criinal_name.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_crime_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_fir_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_st_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_police_station_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_victim_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_crim.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_crime_time.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    return;
                }

                // getSelectedItem() is null while the crime list has not loaded and the spinner
                // has no adapter. Otherwise the chosen text is compared with the placeholder
                // string at index 0, so leaving the prompt selected fails the check.
                if (sp_crim.getSelectedItem() == null || sp_crim.getSelectedItem().toString().trim().equals(getResources().getString(R.string.str_select_crime))) {
                    sp_crim.requestFocus();
                    sp_crim.setBackground(getResources().getDrawable(R.drawable.btn_erro_strok_red));
                    Toast.makeText(BPatrakActivity.this, "Please enter crime name.", Toast.LENGTH_LONG).show();
                    et_fir_no.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_complaint_title.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_arrested_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_criinal_name.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_crime_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_fir_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_reality.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_police_st_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_police_station_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    sp_crim.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    et_crime_time.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                    return;
                }

                // Every check passed, so all outlines are reset to plain before the report is
                // sent.
                et_fir_no.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_complaint_title.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_arrested_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_criinal_name.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_crime_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_fir_date.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_reality.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                sp_state.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                sp_district.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                sp_city.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                sp_police_station.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                sp_police_st_head.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_address.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_police_station_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_victim_number.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                et_crime_time.setBackground(getResources().getDrawable(R.drawable.btn_blk_stroke_rect));
                // Builds and posts the report. The screen closes only if the server replies
                // success.
                doneBPatrak();
            }
        });

        // The crime list is the only list loaded when the screen opens. It is needed before the
        // submit check on sp_crim can pass.
        loadSpinnerDataCrime();
    }

    /**
     * Fetches the crime list and fills sp_crim with the placeholder followed by one entry per
     * server row. When the server reports failure, only the placeholder is shown, so submit cannot
     * pass the crime check.
     */
    private void loadSpinnerDataCrime() {
        CrimeName = new ArrayList<String>();
        CrimeNameId = new ArrayList<String>();
        // Select crime str_select_crime
        CrimeName.add(getResources().getString(R.string.str_select_crime));
        CrimeNameId.add("0");
        // The object is only logged. The request below is posted with a null body.
        JSONObject obj = new JSONObject();
        pd.show();
        Log.w("BTAG", "STATE " + obj);
        JsonObjectRequest jsonArrayRequest =
                new JsonObjectRequest(Request.Method.POST, ApiConstant.getCrimes, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("BTAG", "State Rsep " + response);
                            // getInt throws JSONException when "success" is missing. The catch
                            // block below then just dismisses the dialog and leaves the spinner
                            // without an adapter.
                            if (response.getInt("success") == 1) {
                                JSONArray localJsonArray = response.getJSONArray("data");
                                for (int i = 0; i < localJsonArray.length(); i++) {
                                    JSONObject jsonObject = localJsonArray.getJSONObject(i);
                                    // Records the position of the row whose name matches CrimeNam,
                                    // offset by one for the placeholder. For example, a match at
                                    // server index 2 gives position 3.
                                    if (jsonObject.getString("crime_name").equals(CrimeNam)) {
                                        CrimeNamPos = i + 1;
                                    }
                                    String name = jsonObject.getString("crime_name");
                                    String id = jsonObject.getString("id");
                                    CrimeName.add(name);
                                    CrimeNameId.add(id);
                                }
                                sp_crim.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, CrimeName));
                                sp_crim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Reads the id and name by the spinner's current position
                                        // from the parallel lists, so both always come from the
                                        // same row.
                                        Crime_id = CrimeNameId.get(sp_crim.getSelectedItemPosition());
                                        Crime_name = CrimeName.get(sp_crim.getSelectedItemPosition());
                                        String item = sp_crim.getItemAtPosition(sp_crim.getSelectedItemPosition()).toString();
                                    }

                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }
                                });
                                // Moves the spinner to a stored position after the adapter is
                                // attached.
                                sp_crim.setSelection(StateNamPos);
                            } else {
                                pd.dismiss();
                                sp_crim.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, CrimeName));
                                sp_crim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        Crime_id = CrimeNameId.get(sp_crim.getSelectedItemPosition());
                                        Crime_name = CrimeName.get(sp_crim.getSelectedItemPosition());
                                        String item = sp_crim.getItemAtPosition(sp_crim.getSelectedItemPosition()).toString();
                                    }

                                    public void onNothingSelected(AdapterView<?> arg0) {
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
        // Volley's DefaultRetryPolicy here starts with a 10,000 ms timeout and allows 3 retries
        // after the first attempt, with the library's default backoff multiplier applied to the
        // timeout on each retry.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayRequest.setRetryPolicy(policy);
        // The request runs on the app-wide Volley queue. Volley delivers the listener callbacks
        // above on the main thread, which is why they can update the spinner directly.
        AppController.instatnce.addRequestQueue(jsonArrayRequest);
    }

    /**
     * Loads the police stations of a city into sp_police_station. Picking a station then loads
     * that station's heads, continuing the cascade that begins at the state spinner.
     */
    private void loadSpinnerdataPoliceStation(String city_id) {
        PoliceStationName = new ArrayList<String>();
        PoliceStationId = new ArrayList<String>();
        PoliceStationName.add(getResources().getString(R.string.str_select_police_station));
        PoliceStationId.add("0");

        try {
            pd.show();
            JSONObject object = new JSONObject();
            // The body carries the city id chosen in sp_city. That id is "0" when the city
            // placeholder is selected.
            object.put("city_id", city_id);
            Log.w("ATAG", "zone object" + object);

            JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPoliceStationPresentAtCity, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        if (response.getInt("success") == 1) {
                            Log.w("", "zone Rsep " + response);
                            JSONArray localJsonArray = response.getJSONArray("data");
                            for (int i = 0; i < localJsonArray.length(); i++) {
                                JSONObject jsonObject = localJsonArray.getJSONObject(i);
                                // Remembers where PoliceStationNam appears, plus one for the
                                // placeholder. Unlike the other loaders, this position is not
                                // applied to the spinner here.
                                if (jsonObject.getString("name").equals(PoliceStationNam)) {
                                    PoliceStationNamPos = i + 1;
                                }
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                Log.w("DTAG", "zones name Rsep " + jsonObject.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + jsonObject.getString("name"));
                                PoliceStationName.add(name);
                                PoliceStationId.add(id);
                            }
                            sp_police_station.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, PoliceStationName));

                            sp_police_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                // Each new station selection rebuilds the head list from scratch
                                // by calling loadSpinnerDataPoliceStationHead with the selected
                                // station's id.
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String item = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                    loadSpinnerDataPoliceStationHead(PoliceStationId.get(sp_police_station.getSelectedItemPosition()));
                                }

                                public void onNothingSelected(AdapterView<?> arg0) {
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String item = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                    loadSpinnerDataPoliceStationHead(PoliceStationId.get(sp_police_station.getSelectedItemPosition()));
                                }
                            });
                        } else {
                            // With no stations returned, the spinner offers only the placeholder.
                            // Selecting it still requests heads for id "0".
                            sp_police_station.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, PoliceStationName));

                            sp_police_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String item = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                    loadSpinnerDataPoliceStationHead(PoliceStationId.get(sp_police_station.getSelectedItemPosition()));
                                }

                                public void onNothingSelected(AdapterView<?> arg0) {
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

            // Same retry policy as the other list loads: 10,000 ms initial timeout and up to 3
            // retries.
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonArrayRequest.setRetryPolicy(policy);
            AppController.instatnce.addRequestQueue(jsonArrayRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    /**
     * Loads the heads of one police station into sp_police_st_head. This is the last level of the
     * cascade and triggers no further request.
     */
    private void loadSpinnerDataPoliceStationHead(String police_station_id) {

        // The progress dialog is shown before the lists are reset and before the request is even
        // built.
        pd.show();
        PoliceStationHeadName = new ArrayList<String>();
        PoliceStationHeadId = new ArrayList<String>();
        // The lists are recreated on every call, so heads from a previously selected station never
        // remain.
        PoliceStationHeadName.add(getResources().getString(R.string.str_select_police_station_head));
        PoliceStationHeadId.add("0");

        try {
            JSONObject object = new JSONObject();
            // Sends the station id that was selected in sp_police_station.
            object.put("police_station_id", police_station_id);
            Log.w("DTAG", "area object" + object);
            JsonObjectRequest jsonArrayRequest =
                    new JsonObjectRequest(Request.Method.POST, ApiConstant.getPolicesStationHead, object, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getInt("success") == 1) {
                                    Log.w("DTAG", "area Rsep " + response);
                                    JSONArray localJsonArray = response.getJSONArray("data");
                                    for (int i = 0; i < localJsonArray.length(); i++) {
                                        JSONObject jsonObject = localJsonArray.getJSONObject(i);
                                        // Matches heads by "police_name", and the match becomes
                                        // the spinner position (index plus one) applied below.
                                        if (jsonObject.getString("police_name").equals(PoliceStationHeadNam)) {
                                            PoliceStationNamHeadPos = i + 1;
                                        }
                                        String id = jsonObject.getString("id");
                                        String name = jsonObject.getString("police_name");
                                        PoliceStationHeadName.add(name);
                                        PoliceStationHeadId.add(id);
                                    }
                                    sp_police_st_head.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, PoliceStationHeadName));

                                    sp_police_st_head.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // PoliceStationHead_id tracks the chosen head by
                                            // position in the parallel id list.
                                            PoliceStationHead_id = PoliceStationHeadId.get(sp_police_st_head.getSelectedItemPosition());
                                            String item = sp_police_st_head.getItemAtPosition(sp_police_st_head.getSelectedItemPosition()).toString();
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
                                            PoliceStationHead_id = PoliceStationHeadId.get(sp_police_st_head.getSelectedItemPosition());
                                            String item = sp_police_st_head.getItemAtPosition(sp_police_st_head.getSelectedItemPosition()).toString();
                                        }
                                    });
                                    // Applies the preselect position. It stays 0 (the placeholder)
                                    // until a name has matched.
                                    sp_police_st_head.setSelection(PoliceStationNamHeadPos);
                                } else {
                                    sp_police_st_head.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, PoliceStationHeadName));

                                    sp_police_st_head.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            PoliceStationHead_id = PoliceStationHeadId.get(sp_police_st_head.getSelectedItemPosition());
                                            String item = sp_police_st_head.getItemAtPosition(sp_police_st_head.getSelectedItemPosition()).toString();
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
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
            // Same 10,000 ms timeout and 3-retry policy as the other loaders.
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonArrayRequest.setRetryPolicy(policy);
            AppController.instatnce.addRequestQueue(jsonArrayRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the report JSON from the form, the session, the location fields and the captured
     * media, and posts it with a long timeout and no retry.
     */
    private void doneBPatrak() {

        try {
            pd.show();
            JSONObject object = new JSONObject();
            // Date and time are sent exactly as the pickers formatted them, for example "Y-3-7"
            // and "02:05 PM".
            object.put("date", et_crime_date.getText().toString().trim());
            object.put("time", et_crime_time.getText().toString().trim());
            object.put("description", et_reality.getText().toString().trim());
            // The police id comes from the id entry of the logged-in user's session data.
            object.put("police_id", session.getUserData().get("id"));
            // These three values are written by locationFetched. The payload carries whatever they
            // hold at the moment of submit.
            object.put("latitude", AppController.latitude);
            object.put("longitude", AppController.longitude);
            object.put("current_location", AppController.current_address);

            // Name and Base64 payload are sent for both photo and video. Each pair stays "" when
            // nothing was captured.
            object.put("image_name", imageName);
            object.put("video_name", videoName);
            // Crime_name is the text of the selected crime row. The submit check guarantees it is
            // not the placeholder.
            object.put("incident_name", Crime_name);
            object.put("image", imagedelivered);
            object.put("video", videoDelivered);
            Log.w("BTAG", "json object" + object);
            JsonObjectRequest userLogin = new JsonObjectRequest(Request.Method.POST, ApiConstant.bpatrak, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // On success the server's message is shown and the screen closes. On
                        // failure the message is shown and the form stays filled, so the user can
                        // resend.
                        if (response.getInt("success") == 1) {
                            Toast.makeText(BPatrakActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(BPatrakActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    // A network or server error only dismisses the dialog and logs the error. The
                    // user sees no message.
                    pd.dismiss();
                    Log.w("BTAG", "json object" + error);
                }
            });
            // Allows 60,000 ms for the upload, which can carry a whole video as Base64. With 0
            // retries, a timed-out report is never sent a second time by Volley.
            int socketTimeout = 60000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            userLogin.setRetryPolicy(policy);
            AppController.instatnce.addRequestQueue(userLogin);
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }

    }

    /**
     * Reserves a MediaStore image entry named after the current time in milliseconds, then asks
     * the camera to write its photo into that entry.
     */
    private void startingCameraIntent() {
        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        // The URI is kept in fileUri because onActivityResult reads the picture back from it, not
        // from the result Intent.
        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 1 is what onActivityResult checks to treat the result as a photo.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK means the camera saved a photo to fileUri. A cancelled
        // capture skips both branches and leaves the previous media fields as they were.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                photoPath = getPath(fileUri);
                System.out.println("Image Path : " + photoPath);
                // decodeUri downsamples the photo to roughly 72 to 143 pixels on its shorter side,
                // so the preview and the uploaded image are both this small version, not the full
                // photo.
                Bitmap bm = decodeUri(fileUri);
                img_do_complaint.setImageBitmap(bm);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 60 keeps the upload small. Base64 then grows it by a third; for
                // example, 3,000 bytes of JPEG become 4,000 characters.
                bm.compress(Bitmap.CompressFormat.JPEG, 60, baos); //bm is the bitmap object
                byte[] byteArrayImage = baos.toByteArray();
                // NO_WRAP produces one line with no line breaks, so the string can go straight
                // into the JSON body.
                String encodedImage = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
                imagedelivered = encodedImage;
                imageName = System.currentTimeMillis() + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 199 && resultCode == RESULT_OK) {
            // The recorder returns the clip's content URI in the Intent's data.
            videoUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Video.VideoColumns.DURATION};
            // Queries the clip's file path, size and duration. Only the path is read, and it is
            // used to build a thumbnail for the preview.
            Cursor cursor = managedQuery(videoUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String filename = cursor.getString(idx);
            Log.d("File Name:", filename);
            // Builds a small preview frame from the file path and shows it in place of the video
            // button's image.
            Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(filename, MediaStore.Images.Thumbnails.MINI_KIND);
            video_do_complaint.setImageBitmap(videoThumb);
            InputStream iStream = null;
            try {
                iStream = getContentResolver().openInputStream(videoUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Copies the whole clip into memory, 1024 bytes at a time, until read returns -1 at
            // end of stream.
            byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            try {
                while ((len = iStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("converted!");
            // Encodes the full clip as one Base64 line. A 3 MB clip becomes about 4 MB of text,
            // which goes into the JSON body in doneBPatrak.
            String videoData = Base64.encodeToString(byteBuffer.toByteArray(), Base64.NO_WRAP);
            // The video name is taken from the clock when encoding finishes, not when recording
            // started.
            videoName = System.currentTimeMillis() + ".mp4";
            Log.d("VideoData**>  ", videoData);
            videoData = videoData.trim();
            videoData = videoData.replaceAll("\n", "");
            Log.d("VideoData**>  ", videoData);
            baseVideo = videoData;
            videoDelivered = baseVideo;
        }
        // Results with any other request code are passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes an image from a content URI with a power-of-two downsampling factor. It reads the
     * stream twice: once for the dimensions only, then for the scaled pixels.
     */
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
        // allocates no pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 72;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        // Halves both sides while both halves stay at least 72. For 4000x3000 this gives
        // 2000x1500, 1000x750, 500x375, 250x187 and 125x93; then 62 falls below 72, so scale ends
        // at 32.
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 32 makes BitmapFactory keep one pixel in 32 along each side, so the
        // 4000x3000 example decodes to about 125x93.
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
    }

    @SuppressWarnings("deprecation")
    private String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // When the query returns no cursor, the path part of the URI itself is returned instead.
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return uri.getPath();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate, and tapping it closes this
        // screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the states for a fixed country id into sp_state. Picking a state starts the district
     * load, the first step of the state, district, city, station and head cascade.
     */
    private void loadSpinnerDataState() {
        StateName = new ArrayList<String>();
        StateNameId = new ArrayList<String>();
        // Select State
        StateName.add(getResources().getString(R.string.tv_state_sp));
        StateNameId.add("0");
        JSONObject obj = new JSONObject();
        try {
            pd.show();
            // The country id is a fixed value sent in the request body, not read from the form.
            obj.put("country_id", "101");
            Log.w("BTAG", "STATE " + obj);
            JsonObjectRequest jsonArrayRequest =
                    new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStates, obj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.w("BTAG", "State Rsep " + response);
                                if (response.getInt("success") == 1) {
                                    JSONArray localJsonArray = response.getJSONArray("data");
                                    for (int i = 0; i < localJsonArray.length(); i++) {
                                        JSONObject jsonObject = localJsonArray.getJSONObject(i);
                                        // Matches StateNam against each "state_name" and stores
                                        // the position plus one for the placeholder. A match at
                                        // index 4 gives position 5.
                                        if (jsonObject.getString("state_name").equals(StateNam)) {
                                            StateNamPos = i + 1;
                                        }
                                        String name = jsonObject.getString("state_name");
                                        String id = jsonObject.getString("id");
                                        StateName.add(name);
                                        StateNameId.add(id);
                                    }
                                    sp_state.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, StateName));
                                    sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                            String item = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();
                                            // Each state pick rebuilds the district list for that
                                            // state's id, so districts from an earlier state never
                                            // remain. The placeholder sends id "0".
                                            loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }
                                    });
                                    // Applies the remembered state position once the adapter is in
                                    // place.
                                    sp_state.setSelection(StateNamPos);
                                } else {
                                    pd.dismiss();
                                    sp_state.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, StateName));
                                    sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                            String item = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();
                                            loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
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
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonArrayRequest.setRetryPolicy(policy);
            AppController.instatnce.addRequestQueue(jsonArrayRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Loads the districts of one state into sp_district. Picking a district then loads its cities.
     */
    private void loadSpinnerDataDistrict(String id) {
        DistrictName = new ArrayList<String>();
        DistrictNameId = new ArrayList<String>();
        // Select District
        DistrictName.add(getResources().getString(R.string.tv_district_sp));
        DistrictNameId.add("0");
        JSONObject obj = new JSONObject();
        try {
            pd.show();
            // Sends the state id chosen in sp_state under "state_id".
            obj.put("state_id", id);
            JsonObjectRequest jsonArrayRequest =
                    new JsonObjectRequest(Request.Method.POST, ApiConstant.getPloiceDistricts, obj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.w("DTAG", "District Rsep " + response);
                                if (response.getInt("success") == 1) {
                                    JSONArray localJsonArray = response.getJSONArray("data");
                                    for (int i = 0; i < localJsonArray.length(); i++) {
                                        JSONObject jsonObject = localJsonArray.getJSONObject(i);
                                        // Finds districtNam among the returned rows. The spinner
                                        // position is the server index plus one.
                                        if (jsonObject.getString("district_name").equals(districtNam)) {
                                            districtNamPos = i + 1;
                                        }
                                        String name = jsonObject.getString("district_name");
                                        String id = jsonObject.getString("id");
                                        DistrictName.add(name);
                                        DistrictNameId.add(id);
                                    }
                                    sp_district.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, DistrictName));
                                    sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                            String item = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();
                                            // A district pick triggers loadSpinnerDataCity with
                                            // that district's id from the parallel list.
                                            loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }
                                    });
                                    // Applies the remembered district position once the adapter is
                                    // attached.
                                    sp_district.setSelection(districtNamPos);
                                } else {
                                    pd.dismiss();
                                    sp_district.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, DistrictName));
                                    sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                            String item = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();
                                            loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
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
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonArrayRequest.setRetryPolicy(policy);
            AppController.instatnce.addRequestQueue(jsonArrayRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Loads the cities of one district into sp_city. Picking a city loads its police stations.
     */
    private void loadSpinnerDataCity(String district_id) {
        CityName = new ArrayList<String>();
        CityNameId = new ArrayList<String>();
        // Select City tv_city_sp
        CityName.add(getResources().getString(R.string.tv_city_sp));
        CityNameId.add("0");
        JSONObject obj = new JSONObject();
        try {
            pd.show();
            // Sends the district id that was selected in sp_district.
            obj.put("district_id", district_id);
            Log.w("BSTAG", "City " + obj);
            JsonObjectRequest jsonArrayRequest =
                    new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceCities, obj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.w("CITYTAG", "City Rsep " + response);
                                if (response.getInt("success") == 1) {
                                    JSONArray localJsonArray = response.getJSONArray("data");
                                    for (int i = 0; i < localJsonArray.length(); i++) {
                                        JSONObject jsonObject = localJsonArray.getJSONObject(i);
                                        // Finds cityNam among the returned rows. The spinner
                                        // position is the server index plus one for the
                                        // placeholder.
                                        if (jsonObject.getString("city_name").equals(cityNam)) {
                                            cityNamPos = i + 1;
                                        }
                                        String name = jsonObject.getString("city_name");
                                        String id = jsonObject.getString("id");
                                        CityName.add(name);
                                        CityNameId.add(id);
                                    }
                                    sp_city.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, CityName));
                                    sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                            String item = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();
                                            // A city pick hands the city id to
                                            // loadSpinnerdataPoliceStation, the next level of the
                                            // cascade.
                                            loadSpinnerdataPoliceStation(CityNameId.get(sp_city.getSelectedItemPosition()));
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }
                                    });
                                    // Applies the remembered city position once the adapter is
                                    // attached.
                                    sp_city.setSelection(cityNamPos);
                                } else {
                                    pd.dismiss();
                                    sp_city.setAdapter(new ArrayAdapter<String>(BPatrakActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, CityName));
                                    sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                            String item = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();
                                            loadSpinnerdataPoliceStation(CityNameId.get(sp_city.getSelectedItemPosition()));
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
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
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonArrayRequest.setRetryPolicy(policy);
            AppController.instatnce.addRequestQueue(jsonArrayRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Creates and starts the location manager. Fixes are delivered to locationFetched, which this
     * activity implements.
     */
    private void getLatiLongi() {
        // The application context is passed first and this activity twice. The numeric arguments
        // are configuration values for SmartLocationManager.
        mLocationManager = new SmartLocationManager(getApplicationContext(), this, this, 0, 100, 10 * 1000, 1000, 0);
        mLocationManager.startLocationFetching();
        Log.w("Btag", "mlocation" + mLocationManager);
    }

    @Override
    public void locationFetched(Location fetchedLocation, Location lastLocation, String latitude, String longitude) {
        // Uses the device's default locale, so the returned address lines are in that locale.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        // Coordinates are stored as strings in static AppController fields. They are written
        // before the address lookup, so they update even when geocoding fails.
        AppController.latitude = String.valueOf(fetchedLocation.getLatitude());
        AppController.longitude = String.valueOf(fetchedLocation.getLongitude());
        try {
            // Asks for at most one address. This call can throw IOException, for example when no
            // geocoding service is reachable, and the catch block below then only logs it.
            addresses = geocoder.getFromLocation(fetchedLocation.getLatitude(), fetchedLocation.getLongitude(), 1);
            // the geocoder may find no address for the position
            if (addresses != null && !addresses.isEmpty()) {
                // Only the first address line is kept, both in this screen's field and in
                // AppController.current_address, which doneBPatrak sends as current_location.
                address = addresses.get(0).getAddressLine(0);
                AppController.current_address = address;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
