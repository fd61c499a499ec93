/*
 * Runs a citizen sign-up screen split into three panels: personal details (name, mobile, email,
 * birth date, profession, gender), an area panel of chained state, district, city and zone
 * spinners, and a last panel for family head-counts and optional ID numbers. Moving between panels
 * is done only by switching the visibility of layout groups. The first panel moves on when the
 * server's duplicate check reports success. Each spinner is filled by a JSON POST sent through
 * AppController's shared request queue, and each pick stores an id field that getRegistration
 * later reads. A successful registration packs the returned citizen into a LoginModel and opens
 * the OTP screen. Every request carries the language stored in LoginSession, and that language is
 * applied as the locale on each resume.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.PasswordTransformationMethod;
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
import com.galvevex.epolice.activity.GenericTextWatcher;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    ImageView img_password, img_password_hide;
    DatePickerDialog datePickerDialog;
    /**
     * The *_gone text views start hidden in the layout's default state and are made visible once
     * the matching field has a value, for example after a birth-date tap or a non-placeholder
     * spinner pick.
     */
    TextView tv_login, tv_dob, tv_gender, tv_dob_gone, tv_city_gone, tv_zone_gone, tv_gender_gone, tv_sppro_gone, tv_state_gone, tv_district_gone, tv_sec_buyer, tv_change_no, tv_mobile_number;
    Button btn_registration;
    EditText otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four, otp_edit_box_five, otp_edit_box_six, et_name, et_password, et_number, et_email, et_total_member, et_total_male, et_total_female, et_voter, et_adhar, et_prabhag, et_city;
    FloatingActionButton fab_next_registration, fab_next_registration_address;
    Button verify_otp_btn;
    CountDownTimer countDownTimer;
    RadioButton rb_male, rb_female;
    RadioGroup rg_gender;
    Spinner sp_profession, sp_state, sp_city, sp_zone, sp_district, sp_country;
    LinearLayout ll_basic_info, ll_address_info, ll_next, ll_first, ll_area;
    SpotsDialog pd;
    SharedPreferences sp;
    String name, number, email, password, total_membr, total_male, total_female, prabhag, city, professionNam = "", countryNam = "", StateNam = "", cityNam = "", zoneNam = "", districtNam = "", country_id, profession_id, state_id, city_id, zone_id, district_id, emailPattern = "[a-zA-Z0-9._+-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+", mobile_patter = "[0-9]{10}";
    LoginSession session;
    /**
     * gender is written only by the radio-group listener and stays "" until a button is checked.
     * player_id is filled later by the push SDK callback. Until that callback runs it is "", and
     * getRegistration sends whatever value it holds at submit time.
     */
    String gender = "", player_id = "";
    String mobile;
    /**
     * Working values for the family-count check in the registration button handler. male and
     * female hold the parsed counts, and add holds their sum, which must equal total_member.
     */
    int add, male, female, total_member;
    /**
     * Spinner positions to preselect once each list loads. They default to 0, which is the
     * placeholder entry at the head of every list. When a server name equals the matching *Nam
     * field, the loader stores that entry's array index plus one.
     */
    int professionNamPos = 0, countryNamPos = 0, StateNamPos = 0, cityNamPos = 0, districtNamPos = 0, zoneNamPos = 0;
    ArrayList<String> ProfessionName, StateName, CountryName, CityName, ZoneName, DistrictName;
    ArrayList<String> ProfessionNameId, StateNameId, CountryNameId, CityNameId, ZoneNameId, DistrictNameId;
    Dialog dialog;
    Typeface customF;
    /**
     * Read from the launching intent's "model" extra and used for the mobile number and user type
     * in the OTP check and resend requests. It is null when the intent carried no such extra.
     */
    LoginModel model;

    /**
     * Binds the views and wires every listener. It then starts the profession and state loads, and
     * the state load starts the state→district→city→zone chain. Each load is asynchronous, so the
     * spinners stay without an adapter until their responses arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // The callback runs asynchronously and may fire after the user has already submitted. In
        // that case player_id is still "" when getRegistration builds its request.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String Player_id, String s) {
                player_id = Player_id;
                Log.d("TAG", "login app_id " + player_id);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_registration);
        model = (LoginModel) getIntent().getSerializableExtra("model");
        session = new LoginSession(RegistrationActivity.this);
        // A single progress dialog is shared by every request below. Each response and error path
        // dismisses it, so overlapping loads (state, district, city and zone can chain in quick
        // succession) all show and hide the same instance.
        pd = new SpotsDialog(RegistrationActivity.this, R.style.Custom);
        sp_profession = findViewById(R.id.sp_profession);
        sp_district = findViewById(R.id.sp_district);
        sp_state = findViewById(R.id.sp_state);
        sp_city = findViewById(R.id.sp_city);
        sp_zone = findViewById(R.id.sp_zone);
        tv_login = findViewById(R.id.tv_login);
        img_password = findViewById(R.id.img_password);
        img_password_hide = findViewById(R.id.img_password_hide);
        ll_basic_info = findViewById(R.id.ll_basic_info);
        ll_address_info = findViewById(R.id.ll_address_info);
        fab_next_registration = findViewById(R.id.fab_next_registration);
        fab_next_registration_address = findViewById(R.id.fab_next_registration_address);
        ll_next = findViewById(R.id.ll_next);
        ll_first = findViewById(R.id.ll_first);
        ll_area = findViewById(R.id.ll_area);
        et_password = findViewById(R.id.et_password);
        tv_dob = findViewById(R.id.tv_dob);
        tv_dob_gone = findViewById(R.id.tv_dob_gone);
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
        et_total_member = findViewById(R.id.et_total_member);
        et_total_male = findViewById(R.id.et_total_male);
        et_total_female = findViewById(R.id.et_total_female);
        et_voter = findViewById(R.id.et_voter);
        et_adhar = findViewById(R.id.et_adhar);
        // Created here but given content and shown only by showOtpDialog, which inflates otp_xml
        // into it.
        dialog = new Dialog(RegistrationActivity.this);
        customF = Typeface.createFromAsset(getAssets(), "Devnew.ttf");
        // These reads only seed the fields from whatever the layout holds at creation. Both click
        // handlers read the edit texts again before using any of these values.
        name = et_name.getText().toString().trim();
        number = et_number.getText().toString().trim();
        email = et_email.getText().toString().trim();
        password = et_password.getText().toString().trim();
        total_membr = et_total_member.getText().toString().trim();
        total_male = et_total_male.getText().toString().trim();
        total_female = et_total_female.getText().toString().trim();


        // Maps the checked button to the literal "male" or "female" that getRegistration sends. A
        // check on any other id leaves gender as it was.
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

        fab_next_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_name.getText().toString().trim();
                number = et_number.getText().toString().trim();
                email = et_email.getText().toString().trim();

                if (name.isEmpty()) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_enter_name, Toast.LENGTH_SHORT).show();
                } else if (number.isEmpty()) {

                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_enter_num, Toast.LENGTH_SHORT).show();
                } else if (!number.matches(mobile_patter)) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_enter_valid_mobile_nu, Toast.LENGTH_SHORT).show();
                } else if (number.startsWith("0") || number.startsWith("1") || number.startsWith("2") || number.startsWith("3") || number.startsWith("4") || number.startsWith("5")) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_enter_valid_mobile_nu, Toast.LENGTH_SHORT).show();

                } else if (email.isEmpty()) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_enter_email, Toast.LENGTH_SHORT).show();
                } else if (!email.matches(emailPattern)) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_invalid_email, Toast.LENGTH_SHORT).show();
                } else if (tv_dob.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_select_dob, Toast.LENGTH_SHORT).show();
                } else if (sp_profession.getSelectedItem() == null || sp_profession.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_profession_sp))) {
                    Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.tv_select_profession_sp), Toast.LENGTH_SHORT).show();
                } else if (rg_gender.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_select_gender, Toast.LENGTH_SHORT).show();
                } else {
                    // Asynchronous call. The panel switch to the area spinners happens in its
                    // response handler, not here.
                    getCheckDuplication();

                }
            }
        });

        // Each area spinner must have loaded and must show something other than its placeholder.
        // The placeholders compared here are the same resource strings the loaders put at index 0.
        // On success, the area panel is hidden, and the family panel (ll_next) is shown with both
        // section headers visible.
        fab_next_registration_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp_state.getSelectedItem() == null || sp_state.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_state_sp))) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_select_state_sp, Toast.LENGTH_SHORT).show();
                } else if (sp_district.getSelectedItem() == null || sp_district.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_district_sp))) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_district_sp, Toast.LENGTH_SHORT).show();
                } else if (sp_city.getSelectedItem() == null || sp_city.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_city_sp))) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_select_city_sp, Toast.LENGTH_SHORT).show();
                } else if (sp_zone.getSelectedItem() == null || sp_zone.getSelectedItem().toString().trim().equals(getResources().getString(R.string.tv_select_zone_sp))) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_please_select_zone, Toast.LENGTH_SHORT).show();
                } else {
                    ll_basic_info.setVisibility(View.VISIBLE);
                    ll_address_info.setVisibility(View.VISIBLE);
                    ll_area.setVisibility(View.GONE);
                    ll_first.setVisibility(View.GONE);
                    ll_next.setVisibility(View.VISIBLE);
                }
            }

        });

        // Tapping the address header reopens the area panel and hides the others, without checking
        // anything. The values already picked stay in the spinners and id fields.
        ll_address_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_basic_info.setVisibility(View.VISIBLE);
                ll_address_info.setVisibility(View.VISIBLE);
                ll_area.setVisibility(View.VISIBLE);
                ll_first.setVisibility(View.GONE);
                ll_next.setVisibility(View.GONE);
            }
        });

        // Tapping the basic-info header returns to the first panel and hides both headers. Going
        // forward again means passing fab_next_registration's checks and a new duplicate check.
        ll_basic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_basic_info.setVisibility(View.GONE);
                ll_address_info.setVisibility(View.GONE);
                ll_area.setVisibility(View.GONE);
                ll_first.setVisibility(View.VISIBLE);
                ll_next.setVisibility(View.GONE);
            }
        });

        if (rb_male.isChecked()) {
            tv_gender_gone.setVisibility(View.VISIBLE);
            tv_gender.setVisibility(View.GONE);
        }

        if (rb_female.isChecked()) {
            tv_gender_gone.setVisibility(View.VISIBLE);
            tv_gender.setVisibility(View.GONE);
        }

        btn_registration = findViewById(R.id.btn_registration);
        // Opens the login screen on top of this one. This activity is not finished, so Back
        // returns here.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Both loads are sent at once and share the progress dialog. State loading cascades on its
        // own through the selection listeners, so no district, city or zone load is started here.
        loadSpinnerDataProfession();
        loadSpinnerDataState();
        // Final submit. The members field must be filled, and at least one of male or female. A
        // blank side counts as 0 for the sum check. For example, members "4", male "" and female
        // "3" gives 0+3=3≠4 and the correction toast. Members "4", male "2" and female "2" gives
        // 2+2=4 and the request is sent.
        btn_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_name.getText().toString().trim();
                number = et_number.getText().toString().trim();
                email = et_email.getText().toString().trim();
                password = et_password.getText().toString().trim();
                total_membr = et_total_member.getText().toString().trim();
                total_male = et_total_male.getText().toString().trim();
                total_female = et_total_female.getText().toString().trim();
                if (total_membr.isEmpty()) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_enter_total_family, Toast.LENGTH_SHORT).show();
                } else if (total_male.isEmpty() && total_female.isEmpty()) {
                    Toast.makeText(RegistrationActivity.this, R.string.tv_enter_total_male_n_female, Toast.LENGTH_SHORT).show();
                } else {
                    // Only one branch runs. When both counts are filled, the third branch re-reads
                    // the male text without trimming and the female value stays trimmed. The Log.w
                    // calls print male and female before they are parsed, so they show the
                    // previous attempt's numbers (0 the first time).
                    if (total_female.isEmpty()) {
                        total_female = "0";
                        Log.w("ATAG", "add female" + female);
                    } else if (total_male.isEmpty()) {
                        total_male = "0";
                        Log.w("ATAG", "add male" + male);
                    } else if (!total_male.isEmpty()) {
                        total_male = et_total_male.getText().toString();
                        Log.w("ATAG", "add male not" + male);
                    } else if (!total_female.isEmpty()) {
                        total_female = et_total_female.getText().toString();

                        Log.w("ATAG", "add female no" + female);
                    }

                    // Integer.parseInt throws NumberFormatException for anything that is not a
                    // plain int, such as text with spaces or a value above 2147483647. The
                    // defaulted "0" only feeds this sum check, because getRegistration reads the
                    // edit texts again.
                    male = Integer.parseInt(total_male);
                    female = Integer.parseInt(total_female);
                    total_member = Integer.parseInt(total_membr);
                    add = male + female;
                    Log.w("ATAG", "add " + add);
                    Log.w("ATAG", "male " + male);
                    Log.w("ATAG", "female " + female);
                    if (total_member != add) {
                        Toast.makeText(RegistrationActivity.this, R.string.tv_correct_total_family, Toast.LENGTH_SHORT).show();
                    } else {

                        getRegistration();
                    }

                }
            }
        });

        img_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.setTransformationMethod(null);
                img_password_hide.setVisibility(View.VISIBLE);
                img_password.setVisibility(View.GONE);

            }
        });

        img_password_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.setTransformationMethod(new PasswordTransformationMethod());
                img_password_hide.setVisibility(View.GONE);
                img_password.setVisibility(View.VISIBLE);

            }
        });

        // The picker opens on today's date, and setMaxDate stops future dates. DatePicker months
        // are zero-based, hence the +1, and no zero padding is added: 5 March 1990 is stored as
        // "1990-3-5". The label becomes visible on tap even if the dialog is then cancelled.
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_dob_gone.setVisibility(View.VISIBLE);
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                datePickerDialog = new DatePickerDialog(RegistrationActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                tv_dob.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(System
                        .currentTimeMillis());
                datePickerDialog.show();
            }
        });

    }

    /**
     * Sends the email, the number validated by the caller and the language. A success of 1 moves
     * the user from the first panel to the area panel. Any other value shows the server's
     * "message". A missing "success" or "message" key throws JSONException, which is only printed,
     * so the screen stays on the first panel with no toast.
     */
    private void getCheckDuplication() {


        try {
            JSONObject object = new JSONObject();
            object.put("email", et_email.getText().toString().trim());
            object.put("mobile", number);
            object.put("language", session.getLanguage().get("language"));

            Log.w("BVTAG", "object" + object);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCheckDuplication, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        if (response.getInt("success") == 1) {
                            Log.w("BVTAG", "response" + response);
                            ll_basic_info.setVisibility(View.VISIBLE);
                            ll_address_info.setVisibility(View.GONE);
                            ll_area.setVisibility(View.VISIBLE);
                            ll_first.setVisibility(View.GONE);
                            ll_next.setVisibility(View.GONE);
                        } else {
                            Log.w("BVTAG", "response" + response);
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException ex) {
            pd.dismiss();
            ex.printStackTrace();
        }

    }

    /**
     * Builds the profession list with the placeholder first. For example, data
     * [{"id":"7","profession":"Teacher"}] yields names [placeholder, "Teacher"] and ids ["0","7"],
     * so picking position 1 sets profession_id to "7". If success is not 1, no adapter is set and
     * the first-panel check keeps blocking. Unlike the other loaders, it catches every Exception,
     * not just JSONException.
     */
    private void loadSpinnerDataProfession() {
        try {
            ProfessionName = new ArrayList<>();
            ProfessionNameId = new ArrayList<>();
            ProfessionName.add(getResources().getString(R.string.tv_profession_sp));
            ProfessionNameId.add("0");
            JSONObject object = new JSONObject();
            object.put("language", session.getLanguage().get("language"));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getProfession, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        pd.show();
                        if (response.getInt("success") == 1) {
                            Log.w("CTAG", "profession data" + response);
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);


                                if (jsonObject.getString("profession").equals(professionNam)) {
                                    professionNamPos = i + 1;
                                }
                                String ProfName = jsonObject.getString("profession");
                                String ProfId = jsonObject.getString("id");
                                ProfessionName.add(ProfName);
                                ProfessionNameId.add(ProfId);
                            }

                            sp_profession.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, ProfessionName));
                            sp_profession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // getSelectedItemPosition equals the position argument here.
                                    // Because the id list is indexed like the name list, position
                                    // 0 gives profession_id "0".
                                    profession_id = ProfessionNameId.get(sp_profession.getSelectedItemPosition());
                                    String categoryName = sp_profession.getItemAtPosition(sp_profession.getSelectedItemPosition()).toString();
                                    if (!categoryName.equals(getResources().getString(R.string.tv_profession_sp))) {
                                        tv_sppro_gone.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Preselects the entry whose name matched professionNam, or the
                            // placeholder at 0 when none matched.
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
            });

            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current screen values. The five ids come from the spinner listeners, and the
     * country id is the fixed "101" that the state load also uses. The counts are sent as raw
     * edit-text strings, so a blank side is sent as "". On success the returned citizen fields
     * fill a new LoginModel, which goes to RegistrationOtpActivity, and this screen finishes so
     * Back does not return to the form.
     */
    private void getRegistration() {


        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("name", et_name.getText().toString().trim());
            object.put("email", et_email.getText().toString().trim());
            object.put("mobile", number);
            object.put("dob", tv_dob.getText().toString().trim());
            object.put("gender", gender);
            object.put("adhar_no", et_adhar.getText().toString().trim());
            object.put("voter_no", et_voter.getText().toString().trim());
            object.put("country_id", "101");
            object.put("state_id", state_id);
            object.put("city_id", city_id);
            object.put("zone_id", zone_id);
            object.put("district_id", district_id);
            object.put("total_members", et_total_member.getText().toString());
            object.put("total_female", et_total_female.getText().toString());
            object.put("total_male", et_total_male.getText().toString());
            object.put("profession_id", profession_id);
            object.put("player_id", player_id);
            object.put("language", session.getLanguage().get("language"));

            Log.w("BVTAG", "object" + object);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.CitizenRegistration, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        if (response.getInt("success") == 1) {
                            Toast.makeText(RegistrationActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            LoginModel model = new LoginModel();
                            model.setId(response.getString("citizen_id"));
                            model.setName(response.getString("name"));
                            model.setEmail(response.getString("email"));
                            model.setMobile(response.getString("mobile"));
                            model.setIs_checked(response.getString("is_checked"));
                            // The user type does not come from the response but from
                            // AppController's static loginusertype.
                            model.setUserType(AppController.loginusertype);
                            mobile = response.getString("mobile");
                            Intent intent = new Intent(RegistrationActivity.this, RegistrationOtpActivity.class);
                            intent.putExtra("model", model);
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
                    pd.dismiss();
                    Log.w("BVTAG", "response error reg " + error);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException ex) {
            pd.dismiss();
            ex.printStackTrace();
        }
    }


    /**
     * Inflates otp_xml into the shared dialog and links the four OTP boxes through
     * GenericTextWatcher, passing each box the whole array. It then starts a 60 000 ms countdown
     * with 1 000 ms ticks: the label reads "Resend OTP in 59 sec" and so on down, then "Resend
     * OTP". Tapping that label requests a resend, and the verify button submits the code.
     */
    private void showOtpDialog() {
        dialog.setContentView(R.layout.otp_xml);
        otp_textbox_one = dialog.findViewById(R.id.otp_edit_box1);
        otp_textbox_two = dialog.findViewById(R.id.otp_edit_box2);
        otp_textbox_three = dialog.findViewById(R.id.otp_edit_box3);
        otp_textbox_four = dialog.findViewById(R.id.otp_edit_box4);
        tv_sec_buyer = dialog.findViewById(R.id.tv_sec_buyer);

        tv_change_no = dialog.findViewById(R.id.tv_change_no);
        tv_mobile_number = dialog.findViewById(R.id.tv_mobile_number);
        // Shows the mobile field, which getRegistration's success handler sets from the response's
        // "mobile".
        tv_mobile_number.setText(mobile);

        EditText[] edit = {otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four};

        otp_textbox_one.addTextChangedListener(new GenericTextWatcher(otp_textbox_one, edit));
        otp_textbox_two.addTextChangedListener(new GenericTextWatcher(otp_textbox_two, edit));
        otp_textbox_three.addTextChangedListener(new GenericTextWatcher(otp_textbox_three, edit));
        otp_textbox_four.addTextChangedListener(new GenericTextWatcher(otp_textbox_four, edit));

        verify_otp_btn = dialog.findViewById(R.id.btn_verify);

        dialog.show();

        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_sec_buyer.setText("Resend OTP" + " in " + millisUntilFinished / 1000 + " sec");
            }

            @Override
            public void onFinish() {
                tv_sec_buyer.setText("Resend OTP");
            }
        };

        tv_sec_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCitizenResendOtp();
            }
        });
        countDownTimer.start();

        verify_otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCheckOTP();
            }
        });
    }


    /**
     * Joins the four trimmed boxes in order, so "1", "2", "3", "4" becomes "1234" and any empty
     * box makes the code shorter. Mobile and user type come from the intent's model. On success, a
     * session is created from that model and MainActivity is opened without finishing this
     * activity. Otherwise the server message is shown.
     */
    private void getCheckOTP() {


        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("mobile", model.getMobile());
            object.put("loginusertype", model.getUserType());
            object.put("language", session.getLanguage().get("language"));
            object.put("otp", otp_textbox_one.getText().toString().trim() + otp_textbox_two.getText().toString().trim() +
                    otp_textbox_three.getText().toString().trim() + otp_textbox_four.getText().toString().trim());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCheckOTP, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        if (response.getInt("success") == 1) {

                            session.createUserSession(model);
                            Toast.makeText(RegistrationActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(RegistrationActivity.this, MainActivity.class);
                            startActivity(intent);
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                            Toast.makeText(RegistrationActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("RTAG", "error rtag" + error);
                    Toast.makeText(RegistrationActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                }
            });

            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send a new code for the model's mobile number. On success,
     * countDownTimer.start() runs the 60-second countdown again from the full length. The timer
     * exists at that point because this method is reached only through the listener that
     * showOtpDialog installs.
     */
    private void getCitizenResendOtp() {


        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", model.getMobile());
            jsonObject.put("language", session.getLanguage().get("language"));
            jsonObject.put("loginusertype", model.getUserType());

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getresendOTP, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        if (response.getInt("success") == 1) {

                            Toast.makeText(RegistrationActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            countDownTimer.start();
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                            Toast.makeText(RegistrationActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(RegistrationActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                }
            });

            AppController.instatnce.addRequestQueue(objectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * The action-bar home arrow, enabled in onCreate, closes this screen. Other items, and the
     * home item as well, are passed on to the superclass for its return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each lookahead scans the whole string from the start, and then .{4,} needs at least four
     * characters. For example, "ab1@" matches, "ab1 @" fails the no-whitespace lookahead, and
     * "AB1@" fails for lack of a lowercase letter. The pattern is compiled again on each call.
     */
    public static boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;
        // At least 4 characters with a digit, a lowercase letter, a special character and no whitespace
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[@#$%^&+=!])(?=\\S+$).{4,}$";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();

    }

    /**
     * Requests the states for the fixed country id "101". Success fills the spinner, and each pick
     * stores state_id and loads that state's districts. Because a spinner also reports its initial
     * selection, a district request with id "0" is sent as soon as the list appears. Failure
     * installs only the placeholder, so the address check rejects it.
     */
    private void loadSpinnerDataState() {


        StateName = new ArrayList<>();
        StateNameId = new ArrayList<>();
        StateName.add(getResources().getString(R.string.tv_state_sp));
        StateNameId.add("0");
        JSONObject jsonObject = new JSONObject();
        try {
            // Shown before the request is queued and dismissed on every response or error path.
            // The chained district, city and zone loads show the same dialog again as they start.
            pd.show();
            jsonObject.put("country_id", "101");
            jsonObject.put("language", session.getLanguage().get("language"));

            Log.w("BTAG", "STATE " + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getRegisterState, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        Log.w("BTAG", "State Rsep " + response);

                        if (response.getInt("success") == 1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.getString("state_name").equals(StateNam)) {
                                    StateNamPos = i + 1;
                                }
                                String Name = jsonObject.getString("state_name");
                                String Id = jsonObject.getString("id");
                                StateName.add(Name);
                                StateNameId.add(Id);
                            }

                            sp_state.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, StateName));
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                    String categoryName = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();
                                    // Unlike the profession listener, this compares against a
                                    // fixed English label rather than the resource string. The
                                    // label is shown for any item whose text differs from that
                                    // literal.
                                    if (!categoryName.equals("-- Select State --")) {
                                        tv_state_gone.setVisibility(View.VISIBLE);
                                    }
                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            sp_state.setSelection(StateNamPos);
                        } else {
                            // The listener installed for the non-success case still loads
                            // districts for whatever id is picked. With only the placeholder
                            // present, that id is "0".
                            pd.dismiss();
                            sp_state.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, StateName));
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());

                                    String categoryName = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();

                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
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
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException ex) {
            pd.dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * Each call makes new name and id lists, so districts of an earlier state do not remain.
     * district_id keeps its previous value until the new spinner reports its first selection. A
     * pick then stores district_id and loads that district's cities.
     */
    private void loadSpinnerDataDistrict(String state_id) {
        DistrictName = new ArrayList<>();
        DistrictNameId = new ArrayList<>();
        DistrictName.add(getResources().getString(R.string.tv_district_sp));
        DistrictNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();
            jsonObject.put("state_id", state_id);
            jsonObject.put("language", session.getLanguage().get("language"));


            Log.w("DTAG", "District " + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getDistrict, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        Log.w("DTAG", "District Rsep " + response);

                        if (response.getInt("success") == 1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                if (jsonObject.getString("district_name").equals(districtNam)) {
                                    districtNamPos = i + 1;
                                }
                                String Name = jsonObject.getString("district_name");
                                String Id = jsonObject.getString("id");
                                DistrictName.add(Name);
                                DistrictNameId.add(Id);
                            }
                            sp_district.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName));
                            sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                    String categoryName = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();


                                    if (!categoryName.equals("-- Select District --")) {
                                        tv_district_gone.setVisibility(View.VISIBLE);
                                    }

                                    loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Preselects the district matched to districtNam, or the placeholder.
                            // Either way the listener fires and starts the city load for that id.
                            sp_district.setSelection(districtNamPos);
                        } else {
                            pd.dismiss();
                            sp_district.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName));
                            sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                    String categoryName = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();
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
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException ex) {
            pd.dismiss();
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern as the district loader, one level down: it rebuilds the city lists for the
     * given district, and a pick stores city_id and loads zones for that city. The non-success
     * branch installs only the placeholder, whose id "0" still drives a zone request.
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
            jsonObject.put("language", session.getLanguage().get("language"));

            Log.w("BSTAG", "City " + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getRegisterCities, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.w("CITYTAG", "City Rsep " + response);

                        if (response.getInt("success") == 1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.getString("city_name").equals(cityNam)) {
                                    cityNamPos = i + 1;
                                }
                                String Name = jsonObject.getString("city_name");
                                String Id = jsonObject.getString("id");
                                CityName.add(Name);
                                CityNameId.add(Id);
                            }

                            sp_city.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName));
                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());

                                    String categoryName = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();
                                    // A fixed English label is compared again here, so the label
                                    // is shown for any item whose text differs from it.
                                    if (!categoryName.equals("-- Select City --")) {
                                        tv_city_gone.setVisibility(View.VISIBLE);
                                    }

                                    loadSpinnerDataZones(CityNameId.get(sp_city.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            sp_city.setSelection(cityNamPos);
                        } else {
                            pd.dismiss();
                            sp_city.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName));
                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());

                                    String categoryName = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();

                                    loadSpinnerDataZones(CityNameId.get(sp_city.getSelectedItemPosition()));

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
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException ex) {
            pd.dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * The last level of the chain: a zone pick only stores zone_id and shows its label, and
     * nothing further is loaded. This is the only request here with its own retry policy.
     */
    private void loadSpinnerDataZones(String ciyId) {
        ZoneName = new ArrayList<>();
        ZoneNameId = new ArrayList<>();

        ZoneName.add(getResources().getString(R.string.tv_select_zone_sp));
        ZoneNameId.add("0");
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("city_id", ciyId);
            jsonObject.put("language", session.getLanguage().get("language"));
            Log.w("LTAG","language"+ session.getLanguage().get("language"));
            Log.w("DTAG", "zone object" + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getRegisterZones, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("DTAG", "zone Rsep " + response);
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // The match index is taken before the entry is appended, so it
                                // lines up with the spinner position i+1, after the placeholder.
                                if (jsonObject.getString("zone_name").equals(zoneNam)) {
                                    zoneNamPos = i + 1;
                                }

                                String ID = jsonObject.getString("id");
                                String Name = jsonObject.getString("zone_name");
                                // The log labels are swapped relative to the values: the "name"
                                // line prints the id and the "Id" line prints the zone name.
                                Log.w("DTAG", "zones name Rsep " + jsonObject.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + jsonObject.getString("zone_name"));
                                ZoneName.add(Name);
                                ZoneNameId.add(ID);
                            }
                            sp_zone.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, ZoneName));
                            sp_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    zone_id = ZoneNameId.get(sp_zone.getSelectedItemPosition());


                                    String categoryName = sp_zone.getItemAtPosition(sp_zone.getSelectedItemPosition()).toString();
                                    if (!categoryName.equals("-- Select Zones --")) {
                                        tv_zone_gone.setVisibility(View.VISIBLE);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            sp_zone.setSelection(zoneNamPos);
                        } else {
                            pd.dismiss();
                            sp_zone.setAdapter(new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_dropdown_item, ZoneName));
                            sp_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    zone_id = ZoneNameId.get(sp_zone.getSelectedItemPosition());
                                    String categoryName = sp_zone.getItemAtPosition(sp_zone.getSelectedItemPosition()).toString();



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
            // Volley allows a 10 000 ms timeout, with up to three retries after the first attempt.
            // Each retry adds the current timeout times the backoff multiplier, which is 1, so the
            // attempts wait 10, 20, 40 and then 80 seconds before the error listener runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Applies the stored language every time the screen comes to the front, including the first
     * time after onCreate. Views already inflated keep their text. Only resources read afterwards,
     * such as toast strings and validation placeholders, use the new locale.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    /**
     * "English", "Hindi" and "Marathi" map to "en", "hi" and "mr". Any other stored value leaves
     * the current locale as it is.
     */
    private void getLanguageResume() {
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(RegistrationActivity.this, "en");
            Log.w("LTAG","language"+ session.getLanguage().get("language"));
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(RegistrationActivity.this, "hi");
            Log.w("LTAG","language"+ session.getLanguage().get("language"));
        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(RegistrationActivity.this, "mr");
        }
    }
    /**
     * Sets the process-wide default Locale and updates the configuration of this activity's
     * Resources in place. Later getString calls on these Resources return strings for
     * languageCode, falling back to the default resources when no translation exists.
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
