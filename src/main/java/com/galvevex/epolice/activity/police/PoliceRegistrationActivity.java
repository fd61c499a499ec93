/*
 * Runs a three-step police sign-up form: basic details, then location, then service numbers, with
 * header rows that step back to earlier steps. Designation, state, district, city and station
 * lists come from Volley POST calls. Each spinner listener stores the chosen id in a field and,
 * along the location chain, starts the call for the next list. Every list keeps a placeholder at
 * index 0 with id "0", so a spinner position indexes its parallel name and id lists directly. The
 * final button posts all values, plus an optional Base64 photo, and opens the police login screen
 * on success.
 */
package com.galvevex.epolice.activity.police;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.onesignal.OneSignal;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.LoginActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own lifecycle methods, the activity serves as the selection listener of the
 * designation spinner. Its onItemSelected near the end turns the chosen text into a
 * designation_type code. The three designation text views in onCreate set the same codes, so the
 * two paths must agree.
 */
public class PoliceRegistrationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    TextView tv_login, tv_police_station_gone, tv_deptname_gone;
    /**
     * Under matches() this means exactly ten digits and nothing else: "9876543210" passes, while
     * "98765 43210" and "987654321" fail. The rule about the leading digit is checked separately
     * in the first Next handler.
     */
    String mobile_patter = "[0-9]{10}";
    Spinner sp_zone, sp_area, sp_police_station, sp_profession, sp_district, sp_state, sp_city, sp_sdpo, sp_dept_police, sp_country;
    /**
     * Read from the starting intent's "model" extra in onCreate. It is null when the caller
     * attached no such extra.
     */
    LoginModel model;
    CountDownTimer countDownTimer;
    ArrayList<String> SdpoName;
    ArrayList<String> SdpoId;
    String SdpoNam = "";
    int SdpoNamPos = 0;
    /**
     * Parallel lists for the designation spinner: the name at index i and the id at index i
     * describe the same server entry. Index 0 holds the placeholder text with id "0", so server
     * element i lands at index i + 1 in both lists.
     */
    ArrayList<String> ProfessionNameId;
    ArrayList<String> ProfessionName;
    SharedPreferences sp;
    /**
     * Stays "" until the radio group reports a change, then holds "male" or "female". The
     * registration request sends this value as it stands.
     */
    String gender = "";
    LoginSession session;
    String profession_id, Sdpo_id;
    /**
     * professionNam names an entry to preselect, and professionNamPos receives its spinner
     * position while the list is built. When no server entry equals the name, the position keeps
     * its previous value, which is 0 (the placeholder) at first. StateNam, cityNam, zoneNam,
     * AreasNam, districtNam, PoliceStationNam and DepartmentNam pair with their *Pos fields in the
     * same way.
     */
    String professionNam = "";
    /**
     * A single progress dialog shared by every server call in this class. The state and
     * designation lookups both start from onCreate, so two calls can be in flight at once. In that
     * case the first response to arrive dismisses the dialog for both.
     */
    SpotsDialog pd;
    int professionNamPos = 0;
    ImageView img_password, img_password_hide;
    Typeface customF;
    ArrayList<String> CountryName, CountryNameId;
    String countryNam = "";
    int countryNamPos = 0;
    ArrayList<String> StateName;
    ArrayList<String> StateNameId;
    String StateNam = "";
    int StateNamPos = 0;
    String cityNam = "";
    int cityNamPos = 0;
    ArrayList<String> CityName;
    ArrayList<String> CityNameId;
    ArrayList<String> ZoneName;
    ArrayList<String> ZoneNameId;
    String zoneNam = "";
    int zoneNamPos = 0;
    ArrayList<String> AreaName;
    ArrayList<String> AreaNameId;
    String AreasNam = "";
    int AreasNamPos = 0;
    String districtNam = "";
    int districtNamPos = 0;
    ArrayList<String> DistrictName;
    ArrayList<String> DistrictNameId;
    ArrayList<String> PoliceStationName;
    ArrayList<String> PoliceStationId;
    /**
     * Stays "" until the station spinner reports a selection. After that it holds the chosen id,
     * which is "0" for the placeholder. getRegistration sends it as police_station_id.
     */
    String PoliceStation_id = "";
    String PoliceStationNam = "";
    int PoliceStationNamPos = 0;
    /**
     * Set by the department spinner listener from the DepartmentId list, with "0" for the
     * placeholder.
     */
    String Department_id = "";
    String DepartmentNam = "";
    int DepartmentNamPos = 0;

    ArrayList<String> DepartmentName;
    ArrayList<String> DepartmentId;
    EditText et_name, et_number, et_email, et_address, et_adhar, et_buckal_no, et_pan, et_pincode;
    Button verify_otp_btn, btn_registration;
    EditText otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four, otp_edit_box_five, otp_edit_box_six;
    /**
     * Values cached by the click handlers for validation. getRegistration reads the EditTexts
     * again instead of using these fields, so the request carries the text present at submit time.
     */
    String otp, name, number, email, mobile, address, adhar, pan, buckal;
    Dialog dialog;
    RadioButton rb_female, rb_male;
    TextView tv_mobile_number, tv_change_no, tv_station_head, tv_head_person, tv_police, tv_sppro_gone, tv_gender_gone, tv_gender, tv_district_gone, tv_state_gone, tv_city_gone, tv_country_gone, tv_zone_gone, tv_sec_buyer;
    /**
     * The id fields stay null until the matching spinner listener runs. org.json's put removes a
     * key when given a null value, so any id still null is left out of the registration payload
     * rather than being sent empty.
     */
    String resend_otp, country_id, state_id, city_id, zone_id, district_id, Area_id;
    RadioGroup rg_gender;
    int male, female, total_member, add;
    LinearLayout ll_station_dept, ll_basic_info, ll_address_info, ll_next, ll_first, ll_area, ll_police_st;
    FloatingActionButton fab_next_registration, fab_next_registration_address;
    ImageView img_user_pic;
    DatePickerDialog datePickerDialog;
    String otpVerify = "0";
    String citizen_id;
    /**
     * Filled in asynchronously by the OneSignal callback in onCreate. It stays "" until that
     * callback has run.
     */
    String player_id = "";
    /**
     * Assigned only "Head_Person", "Station_Head" or "Police", either by the three text views or
     * by the designation spinner. It stays "" until one of those runs, and the submit handler
     * refuses to post while it is "".
     */
    String designation_type = "";

    /**
     * imagedelivered holds the picked photo as Base64 JPEG text and imageName holds the name sent
     * with it. Both stay "" when no photo has been picked, and getRegistration sends them as they
     * are.
     */
    String imagedelivered = "";
    String imageName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_registration);
        // The handler may run after onCreate returns, so player_id can still be "" when it is read
        // early.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                player_id = playerId;
                Log.d("TAG", "login app_id " + player_id);
            }
        });
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_registration);


        model = (LoginModel) getIntent().getSerializableExtra("model");
        // The session supplies the language sent with the state and designation lookups, and the
        // user id sent by the department lookup.
        session = new LoginSession(this);
        pd = new SpotsDialog(this, R.style.Custom);

        // All views must be bound before the listeners below are attached and before the lookup
        // calls start. The response handlers write straight into these spinner fields.
        sp_profession = findViewById(R.id.sp_profession);
        sp_district = findViewById(R.id.sp_district);
        sp_state = findViewById(R.id.sp_state);
        sp_city = findViewById(R.id.sp_city);
        sp_zone = findViewById(R.id.sp_zone);
        sp_area = findViewById(R.id.sp_area);
        sp_police_station = findViewById(R.id.sp_police_station);
        sp_dept_police = findViewById(R.id.sp_dept_police);
        // sp_designation is declared near the end of the class. It is bound here so that the
        // adapter can be attached a few lines below.
        sp_designation = findViewById(R.id.sp_designation);


        sp_sdpo = findViewById(R.id.sp_sdpo);
        img_user_pic = findViewById(R.id.img_user_pic);
        ll_police_st = findViewById(R.id.ll_police_st);
        ll_station_dept = findViewById(R.id.ll_station_dept);
        tv_login = findViewById(R.id.tv_login);
        tv_police_station_gone = findViewById(R.id.tv_police_station_gone);
        tv_deptname_gone = findViewById(R.id.tv_deptname_gone);
        img_password = findViewById(R.id.img_password);
        img_password_hide = findViewById(R.id.img_password_hide);
        ll_basic_info = findViewById(R.id.ll_basic_info);
        ll_address_info = findViewById(R.id.ll_address_info);
        fab_next_registration = findViewById(R.id.fab_next_registration);
        fab_next_registration_address = findViewById(R.id.fab_next_registration_address);
        ll_next = findViewById(R.id.ll_next);
        ll_first = findViewById(R.id.ll_first);
        ll_area = findViewById(R.id.ll_area);
        tv_police = findViewById(R.id.tv_police);
        tv_station_head = findViewById(R.id.tv_station_head);
        tv_head_person = findViewById(R.id.tv_head_person);
        tv_sppro_gone = findViewById(R.id.tv_sppro_gone);
        tv_gender_gone = findViewById(R.id.tv_gender_gone);


        tv_district_gone = findViewById(R.id.tv_district_gone);
        tv_state_gone = findViewById(R.id.tv_state_gone);
        tv_city_gone = findViewById(R.id.tv_city_gone);
        tv_zone_gone = findViewById(R.id.tv_zone_gone);

        tv_gender = findViewById(R.id.tv_gender);
        rb_female = findViewById(R.id.rb_female);
        rb_male = findViewById(R.id.rb_male);
        rg_gender = findViewById(R.id.rg_gender);
        et_name = findViewById(R.id.et_name);
        et_number = findViewById(R.id.et_number);
        et_email = findViewById(R.id.et_email);
        et_address = findViewById(R.id.et_address);
        et_adhar = findViewById(R.id.et_adhar);
        et_buckal_no = findViewById(R.id.et_buckal_no);
        et_pan = findViewById(R.id.et_pan);
        et_pincode = findViewById(R.id.et_pincode);


        dialog = new Dialog(PoliceRegistrationActivity.this);
        // At creation these reads return whatever text the layout holds initially. The Next
        // handler reads all three again before it validates them.
        name = et_name.getText().toString().trim();
        number = et_number.getText().toString().trim();
        email = et_email.getText().toString().trim();

        // Only the two known radio ids change gender. Any other checked id leaves the previous
        // value in place.
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_male) {
                    gender = "male";
                } else if (checkedId == R.id.rb_female) {
                    gender = "female";
                }
            }
        });
        // The designation spinner is filled from a string-array resource, not from the server. The
        // activity itself listens to it, so its onItemSelected maps the chosen text to
        // designation_type.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.designation, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_designation.setAdapter(adapter);
        sp_designation.setOnItemSelectedListener(this);

        // The three text views behave like tabs. Each one sets designation_type, colours itself
        // with the primary colour and the other two with the text colour, and hides
        // ll_station_dept. Head Person also hides the station picker (ll_police_st), while Station
        // Head and Police show it. The same mapping exists in onItemSelected, so both places need
        // the same change.
        tv_head_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                designation_type = "Head_Person";
                tv_head_person.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_police.setTextColor(getResources().getColor(R.color.color_text));
                tv_station_head.setTextColor(getResources().getColor(R.color.color_text));
                ll_station_dept.setVisibility(View.GONE);
                ll_police_st.setVisibility(View.GONE);
            }
        });
        tv_station_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                designation_type = "Station_Head";
                tv_station_head.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_head_person.setTextColor(getResources().getColor(R.color.color_text));
                tv_police.setTextColor(getResources().getColor(R.color.color_text));
                ll_station_dept.setVisibility(View.GONE);
                ll_police_st.setVisibility(View.VISIBLE);
            }
        });
        tv_police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                designation_type = "Police";
                tv_police.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_head_person.setTextColor(getResources().getColor(R.color.color_text));
                tv_station_head.setTextColor(getResources().getColor(R.color.color_text));
                ll_station_dept.setVisibility(View.GONE);
                ll_police_st.setVisibility(View.VISIBLE);
            }
        });


        // The checks run in order, and the first one that fails shows a toast, focuses its field
        // and stops. Only when every check passes does the form move on: ll_first is hidden,
        // ll_area (the location step) is shown, and ll_basic_info stays visible as a header
        // leading back.
        fab_next_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = et_name.getText().toString().trim();
                number = et_number.getText().toString().trim();
                email = et_email.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_please_enter_name,
                            Toast.LENGTH_SHORT).show();
                    et_name.requestFocus();

                } else if (number.isEmpty()) {
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_please_enter_num,
                            Toast.LENGTH_SHORT).show();
                    et_number.requestFocus();

                } else if (!number.matches(mobile_patter)) {
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_please_enter_valid_mobile_nu,
                            Toast.LENGTH_SHORT).show();
                    et_number.requestFocus();
                } else if (number.startsWith("0") || number.startsWith("1") || number.startsWith("2") || number.startsWith("3") || number.startsWith("4") || number.startsWith("5")) {
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_please_enter_valid_mobile_nu,
                            Toast.LENGTH_SHORT).show();
                    et_number.requestFocus();
                } else if (email.isEmpty()) {
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_please_enter_email,
                            Toast.LENGTH_SHORT).show();
                    et_email.requestFocus();
                } else if (!email.matches(emailPattern)) {
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_please_invalid_email,
                            Toast.LENGTH_SHORT).show();
                    et_email.requestFocus();
                } else if (sp_profession.getSelectedItem() == null || sp_profession.getSelectedItem().toString().trim().equals(getResources().getString(R.string.str_select_designation))) {

                    Toast.makeText(PoliceRegistrationActivity.this, "Please select designation",
                            Toast.LENGTH_SHORT).show();
                    sp_profession.requestFocus();
                } else if (rg_gender.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_select_gender,
                            Toast.LENGTH_SHORT).show();
                    rg_gender.requestFocus();

                } else {
                    ll_basic_info.setVisibility(View.VISIBLE);
                    ll_address_info.setVisibility(View.GONE);
                    ll_area.setVisibility(View.VISIBLE);
                    ll_first.setVisibility(View.GONE);
                    ll_next.setVisibility(View.GONE);
                }

            }
        });
        // Request code 100 links this picker to the branch in onActivityResult that decodes and
        // encodes the photo.
        img_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 100);
            }
        });

        // The location step's Next handler requires district and city to be past their
        // placeholders. A null selected item means that list was never loaded. On success it shows
        // ll_next (the final step) and keeps both header rows visible as ways back.
        fab_next_registration_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                address = et_address.getText().toString().trim();
                if (sp_district.getSelectedItem() == null || sp_district.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_district_sp))) {
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_please_district_sp,
                            Toast.LENGTH_SHORT).show();
                    sp_district.requestFocus();
                } else if (sp_city.getSelectedItem() == null || sp_city.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_city_sp))) {
                    sp_city.requestFocus();
                    Toast.makeText(PoliceRegistrationActivity.this, R.string.tv_select_city_sp,
                            Toast.LENGTH_SHORT).show();
                } else {
                    ll_basic_info.setVisibility(View.VISIBLE);
                    ll_address_info.setVisibility(View.VISIBLE);
                    ll_area.setVisibility(View.GONE);
                    ll_first.setVisibility(View.GONE);
                    ll_next.setVisibility(View.VISIBLE);
                }

            }
        });
        // Tapping the location header reopens the location step. The basic-info header stays
        // visible and the final step is hidden again.
        ll_address_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_basic_info.setVisibility(View.VISIBLE);
                ll_address_info.setVisibility(View.VISIBLE);
                ll_area.setVisibility(View.VISIBLE);
                ll_first.setVisibility(View.GONE);
                ll_next.setVisibility(View.GONE);

            }
        });
        // Tapping the basic-info header returns to the first step. Both headers and all later
        // steps are hidden until Next is pressed again.
        ll_basic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_basic_info.setVisibility(View.GONE);
                ll_address_info.setVisibility(View.GONE);
                ll_area.setVisibility(View.GONE);
                ll_first.setVisibility(View.VISIBLE);
                ll_next.setVisibility(View.GONE);

            }
        });


        // These checks run once at creation, so they only reflect the radio state present in the
        // layout at that moment. Later changes go through the group listener above.
        if (rb_male.isChecked()) {
            tv_gender_gone.setVisibility(View.VISIBLE);
            tv_gender.setVisibility(View.GONE);
        }
        if (rb_female.isChecked()) {
            tv_gender_gone.setVisibility(View.VISIBLE);
            tv_gender.setVisibility(View.GONE);
        }


        btn_registration = findViewById(R.id.btn_registration);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PoliceRegistrationActivity.this, LoginActivity.class);
                startActivity(intent);


            }
        });
        // Both lookups start here. Districts, cities and stations are not loaded directly; each
        // one cascades from the listener of the spinner above it, starting with the state spinner.
        loadSpinnerDataState();
        loadSpinnerDataProfession();
        // The final submit accepts only a buckal number of at least four characters ("123" is
        // rejected, "1234" passes) and a designation_type already set. Only then does it post
        // through getRegistration.
        btn_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adhar = et_adhar.getText().toString().trim();
                pan = et_pan.getText().toString().trim();
                buckal = et_buckal_no.getText().toString().trim();
                if (buckal.isEmpty()) {
                    Toast.makeText(PoliceRegistrationActivity.this, "Please enter buckal number",
                            Toast.LENGTH_SHORT).show();
                    et_buckal_no.requestFocus();
                } else if (buckal.length() < 4) {
                    et_buckal_no.requestFocus();
                    Toast.makeText(PoliceRegistrationActivity.this, "Please enter valid buckal number",
                            Toast.LENGTH_SHORT).show();
                } else if (designation_type.equals("Select Designation") || designation_type.equals("")) {
                    sp_designation.requestFocus();
                    Toast.makeText(PoliceRegistrationActivity.this, "Please selct designation type",
                            Toast.LENGTH_SHORT).show();
                } else {
                    getRegistration();
                }
            }
        });
    }

    /**
     * Loads the designation list. It seeds the placeholder, posts the session language, and on
     * success appends each designation_name and id pair in server order. It then attaches the
     * adapter, installs a listener that keeps profession_id current, and applies the preselected
     * position. The outer catch covers failures while building the request, such as the JSON put
     * or the session lookup.
     */
    private void loadSpinnerDataProfession() {
        try {
            ProfessionName = new ArrayList<>();
            ProfessionNameId = new ArrayList<>();
            ProfessionName.add(getResources().getString(R.string.str_select_designation));
            ProfessionNameId.add("0");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language", session.getLanguage().get("language"));
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceDesignations, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Here the dialog is shown and dismissed within the response handler, so
                        // it covers only the parsing of this response, not the wait for the
                        // network.
                        pd.show();
                        if (response.getInt("success") == 1) {
                            Log.w("CTAG", "profession data" + response);
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // The position is i + 1 because the placeholder sits at 0. A match
                                // at the third server element (i = 2) gives spinner position 3.
                                if (jsonObject.getString("designation_name").equals(professionNam)) {
                                    professionNamPos = i + 1;
                                }
                                String designationName = jsonObject.getString("designation_name");
                                final String designationId = jsonObject.getString("id");

                                ProfessionName.add(designationName);
                                ProfessionNameId.add(designationId);
                            }
                            sp_profession.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, ProfessionName));
                            sp_profession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // profession_id goes out as designation_id in getRegistration.
                                    // The placeholder yields "0".
                                    profession_id = ProfessionNameId.get(sp_profession.getSelectedItemPosition());


                                    String proession = sp_profession.getItemAtPosition(sp_profession.getSelectedItemPosition()).toString();
                                    // The label appears once a real designation is chosen. Nothing
                                    // here hides it again when the user returns to the
                                    // placeholder.
                                    if (!proession.equals(getResources().getString(R.string.str_select_designation))) {

                                        tv_sppro_gone.setVisibility(View.VISIBLE);
                                    }

                                }


                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                            // This applies the position found in the loop above. With no match it
                            // stays 0, which shows the placeholder.
                            sp_profession.setSelection(professionNamPos);


                        } else {
                            pd.dismiss();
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
                    error.printStackTrace();
                    Log.w("CTAG", "profession data" + error);
                    pd.dismiss();
                }
            }

            );
            // Volley times out after 10 s and retries up to three times. With the default backoff
            // multiplier of 1, each retry doubles the timeout: 10, 20, 40 and then 80 s. Every
            // request in this class uses this same policy.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is handed to AppController.instatnce for sending. The listeners above
            // run only after it completes or finally fails.
            AppController.instatnce.addRequestQueue(objectRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the registration payload from the views' current text and from the ids kept by the
     * spinner listeners. It then posts the payload and handles the outcome. The dialog shown first
     * is dismissed on the failure paths; on success the activity moves to PoliceLoginActivity and
     * finishes instead.
     */
    private void getRegistration() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("police_name", et_name.getText().toString().trim());
            jsonObject.put("email", et_email.getText().toString().trim());
            jsonObject.put("mobile", et_number.getText().toString().trim());
            jsonObject.put("address", et_address.getText().toString().trim());
            jsonObject.put("gender", gender);
            jsonObject.put("aadhar_number", et_adhar.getText().toString().trim());
            jsonObject.put("pan_number", et_pan.getText().toString().trim());
            jsonObject.put("police_station_id", PoliceStation_id);
            jsonObject.put("buckal_number", et_buckal_no.getText().toString().trim());
            // Uses the same fixed country id as loadSpinnerDataState, so the posted country
            // matches the one the state list was fetched for.
            jsonObject.put("country_id", "101");
            // Any of these ids that is still null drops out of the object. For example, zone_id
            // and Area_id remain null unless the zone and area spinners have reported a selection.
            jsonObject.put("state_id", state_id);
            jsonObject.put("city_id", city_id);
            jsonObject.put("zone_id", zone_id);
            jsonObject.put("area_id", Area_id);
            jsonObject.put("district_id", district_id);
            jsonObject.put("designation_type", designation_type);
            jsonObject.put("pincode", et_pincode.getText().toString().trim());
            // This is null if the designation spinner has never reported a selection, and then the
            // key is omitted.
            jsonObject.put("designation_id", profession_id);
            jsonObject.put("image_name", imageName);
            // Both image values are "" when no photo was picked.
            jsonObject.put("image", imagedelivered);

            Log.w("BVTAG", "object" + jsonObject);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.policeRegistration, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A success of 1 shows the server's message, opens PoliceLoginActivity and
                        // finishes this screen, so Back does not return to the filled form. A
                        // missing "success" or "message" key throws JSONException, which the catch
                        // below handles by dismissing the dialog.
                        if (response.getInt("success") == 1) {
                            Log.w("BVTAG", "response" + response);
                            Toast.makeText(PoliceRegistrationActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(PoliceRegistrationActivity.this, PoliceLoginActivity.class);
                            startActivity(intent);

                            finish();
                        } else {
                            pd.dismiss();
                            Log.w("BVTAG", "response" + response);
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // This runs after the retries are used up or on an HTTP error. The toast shows
                    // the Volley error's own message.
                    pd.dismiss();
                    Log.w("BVTAG", "response error reg " + error);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action-bar up arrow enabled in onCreate. Pressing it closes the form,
        // and the superclass still gets the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the state list for the fixed country with the session language. On success it fills
     * the list and installs a listener that sets state_id, shows the label and loads districts. If
     * success is not 1, only the placeholder is shown, and its listener still loads districts.
     * Every reported selection, the placeholder included, starts a district call, which posts
     * state id "0" for the placeholder.
     */
    private void loadSpinnerDataState() {
        StateName = new ArrayList<>();
        StateNameId = new ArrayList<>();
        StateName.add(getResources().getString(R.string.tv_state_sp));
        StateNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();
            jsonObject.put("country_id", "101");
            jsonObject.put("language", session.getLanguage().get("language"));


            Log.w("BTAG", "STATE " + jsonObject);


            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStates, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {


                    try {


                        Log.w("BTAG", "State Rsep " + response);
                        if (response.getInt("success") == 1) {
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                // Same preselection rule as for designations: a match at server
                                // index i gives spinner position i + 1.
                                if (object.getString("state_name").equals(StateNam)) {
                                    StateNamPos = i + 1;

                                }
                                String state = object.getString("state_name");
                                String stateId = object.getString("id");

                                StateName.add(state);
                                StateNameId.add(stateId);

                            }
                            sp_state.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, StateName));
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The listener reads the position from the spinner rather than
                                    // from the callback's parameter. Both refer to the same
                                    // selection.
                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                    String state = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();
                                    // The label appears when the chosen text differs from this
                                    // literal string, and it is not hidden again afterwards.
                                    if (!state.equals("-- Select State --")) {
                                        tv_state_gone.setVisibility(View.VISIBLE);
                                    }
                                    // Each state change rebuilds the district list from scratch,
                                    // and the district listener then rebuilds the city list. Until
                                    // the new spinners report a selection, district_id and city_id
                                    // keep their earlier values.
                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Applies the preselected state position, or the placeholder when
                            // nothing matched.
                            sp_state.setSelection(StateNamPos);


                        } else {


                            // Failure path: the spinner shows only the placeholder with id "0".
                            // Its listener still cascades but never shows the label.
                            pd.dismiss();
                            sp_state.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, StateName));
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                    String state = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();
                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }
                        // This runs after either branch. A second dismiss on a dialog that is
                        // already hidden does nothing.
                        pd.dismiss();

                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network failure the spinner keeps whatever adapter it had before, and
                    // no district call is made.
                    pd.dismiss();
                    error.printStackTrace();
                }
            });
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as the state loader, keyed by stateId. It rebuilds the district lists with a
     * placeholder, posts the state id and fills the district spinner. Each reported selection sets
     * district_id and loads cities for it.
     */
    private void loadSpinnerDataDistrict(String stateId) {
        DistrictName = new ArrayList<>();
        DistrictNameId = new ArrayList<>();
        DistrictName.add(getResources().getString(R.string.tv_district_sp));
        DistrictNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();
            jsonObject.put("state_id", stateId);


            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPloiceDistricts, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {


                        Log.w("DTAG", "District Rsep " + response);
                        if (response.getInt("success") == 1) {
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                // A match at server index i gives position i + 1 because of the
                                // placeholder at 0.
                                if (object.getString("district_name").equals(districtNam)) {
                                    districtNamPos = i + 1;

                                }

                                String district = object.getString("district_name");
                                String districtId = object.getString("id");

                                DistrictName.add(district);
                                DistrictNameId.add(districtId);

                            }

                            sp_district.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName));
                            sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                    String district = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();
                                    // Shows the district label once the chosen text differs from
                                    // this literal string.
                                    if (!district.equals("-- Select District --")) {

                                        tv_district_gone.setVisibility(View.VISIBLE);
                                    }
                                    // The cascade goes on to the city list. Selecting the
                                    // placeholder posts district id "0".
                                    loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Applies the preselected district position, which is 0 when nothing
                            // matched.
                            sp_district.setSelection(districtNamPos);


                        } else {


                            // Failure path: only the placeholder is shown, and the listener still
                            // triggers the city call for it.
                            pd.dismiss();
                            sp_district.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName));
                            sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                    String district = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();
                                    loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same pattern, keyed by districtId. It fills the city spinner, and each reported selection
     * sets city_id and loads the police stations for that city.
     */
    private void loadSpinnerDataCity(String districtId) {
        CityName = new ArrayList<>();
        CityNameId = new ArrayList<>();
        CityName.add(getResources().getString(R.string.tv_city_sp));
        CityNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();
            jsonObject.put("district_id", districtId);

            Log.w("BSTAG", "City " + jsonObject);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceCities, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.w("CITYTAG", "City Rsep " + response);
                        if (response.getInt("success") == 1) {
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                // A match at server index i gives position i + 1 because of the
                                // placeholder at 0.
                                if (object.getString("city_name").equals(cityNam)) {
                                    cityNamPos = i + 1;

                                }

                                String city = object.getString("city_name");
                                String cityId = object.getString("id");

                                CityName.add(city);
                                CityNameId.add(cityId);

                            }

                            sp_city.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName));
                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                    String city = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();
                                    if (!city.equals("-- Select City --")) {
                                        tv_city_gone.setVisibility(View.VISIBLE);
                                    }

                                    // City selection leads to police stations, not to zones. The
                                    // station call receives the same id that city_id now holds.
                                    loadSpinnerdataPoliceStation(CityNameId.get(sp_city.getSelectedItemPosition()));


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Applies the preselected city position, which is 0 when nothing
                            // matched.
                            sp_city.setSelection(cityNamPos);


                        } else {


                            // Failure path: only the placeholder with id "0" is shown, and the
                            // station call still runs for it.
                            pd.dismiss();
                            sp_city.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName));
                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                    String city = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();
                                    loadSpinnerdataPoliceStation(CityNameId.get(sp_city.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Fills the zone spinner for a city id. Each reported zone selection sets zone_id and loads
     * areas through loadSpinnerDataAreaComp. Its success and failure branches follow the same
     * pattern as the state loader.
     */
    private void loadSpinnerDataZones(String cityId) {
        ZoneName = new ArrayList<>();
        ZoneNameId = new ArrayList<>();
        ZoneName.add(getResources().getString(R.string.tv_select_zone_sp));
        ZoneNameId.add("0");

        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("city_id", cityId);
            Log.w("DTAG", "zone object" + jsonObject);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceZones, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {


                        if (response.getInt("success") == 1) {
                            Log.w("DTAG", "zone Rsep " + response);
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                // A match at server index i gives position i + 1 because of the
                                // placeholder at 0.
                                if (object.getString("zone_name").equals(zoneNam)) {
                                    zoneNamPos = i + 1;

                                }


                                String zoneId = object.getString("id");
                                String zone = object.getString("zone_name");
                                Log.w("DTAG", "zones name Rsep " + object.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + object.getString("zone_name"));

                                ZoneName.add(zone);
                                ZoneNameId.add(zoneId);


                            }

                            sp_zone.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, ZoneName));
                            sp_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    zone_id = ZoneNameId.get(sp_zone.getSelectedItemPosition());
                                    String zone = sp_zone.getItemAtPosition(sp_zone.getSelectedItemPosition()).toString();
                                    // Shows the zone label once the chosen text differs from this
                                    // literal string.
                                    if (!zone.equals("-- Select Zones --")) {
                                        tv_zone_gone.setVisibility(View.VISIBLE);
                                    }
                                    loadSpinnerDataAreaComp(ZoneNameId.get(sp_zone.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Applies the preselected zone position, which is 0 when nothing
                            // matched.
                            sp_zone.setSelection(zoneNamPos);


                        } else {


                            pd.dismiss();
                            // Failure path: only the placeholder is shown, and its listener still
                            // asks for areas with zone id "0".
                            sp_zone.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, ZoneName));
                            sp_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    zone_id = ZoneNameId.get(sp_zone.getSelectedItemPosition());
                                    String zone = sp_zone.getItemAtPosition(sp_zone.getSelectedItemPosition()).toString();
                                    loadSpinnerDataAreaComp(ZoneNameId.get(sp_zone.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
                    Log.w("DTAG", "Citiesssss error " + error);
                    error.printStackTrace();
                }
            });
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Fills the station spinner for a city id. Each reported selection stores the chosen id in
     * PoliceStation_id for the registration request. No setSelection follows the build, so the
     * spinner starts at position 0, the placeholder.
     */
    private void loadSpinnerdataPoliceStation(String cityId) {

        PoliceStationName = new ArrayList<>();
        PoliceStationId = new ArrayList<>();
        PoliceStationName.add(getResources().getString(R.string.str_select_police_station));
        PoliceStationId.add("0");


        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("city_id", cityId);
            Log.w("ATAG", "zone object" + jsonObject);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStationPresentAtCity, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {


                        if (response.getInt("success") == 1) {
                            Log.w("", "zone Rsep " + response);
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                // A match at server index i gives position i + 1 because of the
                                // placeholder at 0.
                                if (object.getString("name").equals(PoliceStationNam)) {
                                    PoliceStationNamPos = i + 1;

                                }

                                String stationId = object.getString("id");
                                String station = object.getString("name");
                                Log.w("DTAG", "zones name Rsep " + object.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + object.getString("name"));

                                PoliceStationName.add(station);
                                PoliceStationId.add(stationId);


                            }

                            sp_police_station.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, PoliceStationName));
                            sp_police_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // PoliceStation_id takes the id at the chosen position, which
                                    // is "0" for the placeholder. It is sent as police_station_id.
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String station = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                    // Shows the station label once a real station is chosen,
                                    // comparing against the placeholder resource string.
                                    if (!station.equals(getResources().getString(R.string.str_select_police_station))) {
                                        tv_police_station_gone.setVisibility(View.VISIBLE);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        } else {

                            pd.dismiss();
                            // Failure path: only the placeholder is available, so PoliceStation_id
                            // can only become "0" from this spinner.
                            sp_police_station.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, PoliceStationName));
                            sp_police_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String station = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the department spinner. It posts the citizen id from the session's user data, and each
     * reported selection stores the chosen id in Department_id. Like the station loader, it
     * applies no preselection after building the list.
     */
    private void loadSpinnerdataDepartment() {

        DepartmentName = new ArrayList<>();
        DepartmentId = new ArrayList<>();
        DepartmentName.add(getResources().getString(R.string.str_select_police_dept));
        DepartmentId.add("0");


        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("citizen_id", session.getUserData().get("id"));
            Log.w("ATAG", "zone object" + jsonObject);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceDepartments, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {


                        if (response.getInt("success") == 1) {
                            Log.w("", "zone Rsep " + response);
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                // A match at server index i gives position i + 1 because of the
                                // placeholder at 0.
                                if (object.getString("department_name").equals(DepartmentNam)) {
                                    DepartmentNamPos = i + 1;

                                }

                                String departmentId = object.getString("id");
                                String department = object.getString("department_name");
                                Log.w("DTAG", "zones name Rsep " + object.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + object.getString("department_name"));

                                DepartmentName.add(department);
                                DepartmentId.add(departmentId);


                            }

                            sp_dept_police.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, DepartmentName));
                            sp_dept_police.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Department_id = DepartmentId.get(sp_dept_police.getSelectedItemPosition());
                                    String department = sp_dept_police.getItemAtPosition(sp_dept_police.getSelectedItemPosition()).toString();


                                    // Shows the department label once a real department is chosen.
                                    if (!department.equals(getResources().getString(R.string.str_select_police_dept))) {
                                        tv_deptname_gone.setVisibility(View.VISIBLE);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        } else {


                            pd.dismiss();
                            sp_dept_police.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, DepartmentName));
                            sp_dept_police.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Department_id = DepartmentId.get(sp_dept_police.getSelectedItemPosition());
                                    String department = sp_dept_police.getItemAtPosition(sp_dept_police.getSelectedItemPosition()).toString();


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Fills the area spinner for a zone id. Each reported selection stores the chosen id in
     * Area_id, which goes out as area_id in getRegistration.
     */
    private void loadSpinnerDataAreaComp(String zoneId) {
        pd.show();
        AreaName = new ArrayList<>();
        AreaNameId = new ArrayList<>();
        AreaName.add(getResources().getString(R.string.tv_select_area_sp));
        AreaNameId.add("0");

        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("zone_id", zoneId);
            Log.w("AATAG", "zone object" + jsonObject);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceAreas, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {


                        if (response.getInt("success") == 1) {
                            Log.w("AATAG", "zone object" + response);

                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                // A match at server index i gives position i + 1 because of the
                                // placeholder at 0.
                                if (object.getString("area").equals(AreasNam)) {
                                    AreasNamPos = i + 1;

                                }

                                String areaId = object.getString("id");
                                String area = object.getString("area");
                                Log.w("DTAG", "zones name Rsep " + object.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + object.getString("area"));

                                AreaName.add(area);
                                AreaNameId.add(areaId);


                            }

                            sp_area.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, AreaName));
                            sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Area_id = AreaNameId.get(sp_area.getSelectedItemPosition());
                                    String area = sp_area.getItemAtPosition(sp_area.getSelectedItemPosition()).toString();


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        } else {


                            pd.dismiss();
                            // Failure path: only the placeholder is available, so Area_id can only
                            // become "0".
                            sp_area.setAdapter(new ArrayAdapter(PoliceRegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, AreaName));
                            sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Area_id = AreaNameId.get(sp_area.getSelectedItemPosition());
                                    String area = sp_area.getItemAtPosition(sp_area.getSelectedItemPosition()).toString();


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(objectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The designation spinner is declared here. It is bound and given its adapter in onCreate,
     * before any selection can reach onItemSelected.
     */
    Spinner sp_designation;

    /**
     * Handles the photo picker started with request code 100. It acts only when the result is
     * RESULT_OK and the data is present; otherwise the earlier photo values stay as they were.
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        if (requestcode == 100 && resultcode == RESULT_OK) {
            if (data != null) {
                Uri selectImage = data.getData();
                try {
                    // Decodes the full bitmap from the returned content URI. If this throws
                    // IOException, imagedelivered and imageName keep their previous values.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectImage);
                    img_user_pic.setImageBitmap(bitmap);

                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    // The photo is compressed to JPEG at quality 60. NO_WRAP keeps the Base64 text
                    // free of line breaks, so it sits in the JSON as a single string.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream1);
                    imagedelivered = Base64.encodeToString(stream1.toByteArray(), Base64.NO_WRAP);
                    // The name comes from the current time in milliseconds. For example, a clock
                    // reading of 1234567 gives "1234567.png".
                    imageName = System.currentTimeMillis() + ".png";


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the designation spinner's text to a type code and sets the station picker's visibility
     * in the same way as the text views. Any text other than the three checked here leaves
     * designation_type and the layout unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
        if (parent.getItemAtPosition(position).toString().equals("Head Person")) {

            designation_type = "Head_Person";

            ll_police_st.setVisibility(View.GONE);

        } else if (parent.getItemAtPosition(position).toString().equals("Station Head")) {

            designation_type = "Station_Head";
            ll_police_st.setVisibility(View.VISIBLE);

        } else if (parent.getItemAtPosition(position).toString().equals("Police")) {

            designation_type = "Police";
            ll_police_st.setVisibility(View.VISIBLE);

        }
        Log.w("DDTAG", "designation type" + designation_type);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
