/*
 * Verifies a four-digit one-time code for a police-side login and sends the user to a home screen
 * chosen by role. onCreate reads the LoginModel from the launching intent, links the four
 * single-character boxes through GenericTextWatcher, and starts a 60-second countdown shown in
 * tv_sec_buyer. Verify posts the mobile number, user type and joined code. On success the session
 * is created first, and the Usertype stored in it picks PoliceMainActivity, HeadPersonMainActivity
 * or StationHeadMainActivity. Tapping the countdown text posts a resend request, and each resume
 * reapplies the language saved in the session.
 */
package com.galvevex.epolice.activity.police;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.GenericTextWatcher;
import com.galvevex.epolice.activity.citizen.LoginActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliceOtpActivity extends AppCompatActivity {
    /**
     * Built in onCreate with 60000 ms in total and 1000 ms ticks, and started once there.
     */
    CountDownTimer countDownTimer;
    /**
     * Comes from the intent extra "model". onCreate reads getMobile from it at once, so the
     * launching screen must supply it.
     */
    LoginModel model;
    SpotsDialog pd;
    Button verify_otp_btn;
    EditText otp_textbox_one;
    EditText otp_textbox_two;
    EditText otp_textbox_three;
    EditText otp_textbox_four;
    EditText otp_edit_box_five;
    EditText otp_edit_box_six;
    LoginSession session;
    /**
     * Set to "1" only after a successful resend response.
     */
    String otpVerify = "0";
    TextView tv_sec_buyer,tv_change_no, tv_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_otp);
        session=new LoginSession(this);
        pd = new SpotsDialog(this, R.style.Custom);
        // The extra must hold a LoginModel serialized under the key "model", or the cast and the
        // getMobile call below fail.
        model= (LoginModel) getIntent().getSerializableExtra("model");

        otp_textbox_one = findViewById(R.id.otp_edit_box1);
        otp_textbox_two = findViewById(R.id.otp_edit_box2);
        otp_textbox_three = findViewById(R.id.otp_edit_box3);
        otp_textbox_four = findViewById(R.id.otp_edit_box4);
        tv_sec_buyer = findViewById(R.id.tv_sec_buyer);
        tv_change_no = findViewById(R.id.tv_change_no);
        tv_number = findViewById(R.id.tv_number);
        tv_number.setText("+"+model.getMobile());
        // Every watcher gets the same ordered array of all four boxes, along with the box it is
        // attached to.
        EditText[] edit = { otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four};
        otp_textbox_one.addTextChangedListener(new GenericTextWatcher(otp_textbox_one,edit));
        otp_textbox_two.addTextChangedListener(new GenericTextWatcher(otp_textbox_two,edit));
        otp_textbox_three.addTextChangedListener(new GenericTextWatcher(otp_textbox_three,edit));
        otp_textbox_four.addTextChangedListener(new GenericTextWatcher(otp_textbox_four,edit));
        verify_otp_btn = findViewById(R.id.btn_verify);
        // The seconds shown come from integer division. For example, millisUntilFinished = 45999
        // gives 45 and the text "Resend OTP in 45" plus the tv_sec string. onFinish replaces this
        // with the resend prompt.
        this.countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_sec_buyer.setText("Resend OTP in " + (millisUntilFinished / 1000) + getResources().getString(R.string.tv_sec));
            }
            public void onFinish() {
                tv_sec_buyer.setText(getResources().getString(R.string.tv_resend));
            }
        };
        // The click handler does not check the countdown, so a resend request is sent whether or
        // not the timer has finished.
        tv_sec_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSellerResendOtp();
            }
        });
        // Started only after tv_sec_buyer is bound, because onTick writes into it.
        countDownTimer.start();
        verify_otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckOTP();
            }
        });
        tv_change_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity is started without finishing this screen, so this screen stays on
                // the back stack.
                Intent intent=new Intent(PoliceOtpActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the busy dialog and posts the code to the police check endpoint. The success listener,
     * error listener and JSON catch inside the callback each dismiss the dialog.
     */
    private void getCheckOTP() {
        pd.show();
        try{
            JSONObject loginObject = new JSONObject();
            loginObject.put("mobile", model.getMobile());
            loginObject.put("loginusertype", model.getUserType());
            // Trimmed box contents are joined in order, and an empty box adds nothing. For
            // example, boxes "1", "2", "" and "4" send "124".
            loginObject.put("otp", otp_textbox_one.getText().toString().trim() + otp_textbox_two.getText().toString().trim() + otp_textbox_three.getText().toString().trim() + otp_textbox_four.getText().toString().trim());
            Log.w("STAG", "loginObject = " + loginObject);
            JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceCheckOtp,loginObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject loginResponse) {
                            try {
                                // getInt throws JSONException when "success" is missing or not
                                // numeric, and the catch below handles that case.
                                if (loginResponse.getInt("success") == 1) {
                                    // The session must be written before the branches below,
                                    // because they read Usertype back from the session rather than
                                    // from the model.
                                    session.createUserSession(model);
                                    Toast.makeText(PoliceOtpActivity.this, loginResponse.getString("message"),Toast.LENGTH_LONG).show();
                                    // If the stored Usertype matches none of the three roles, no
                                    // screen opens and this activity stays visible.
                                    if(session.getUserData().get("Usertype").equals("Police")){
                                        Log.w("LLTAG","session.getUserData()"+session.getUserData().get("Usertype"));
                                        Intent intent=new Intent(PoliceOtpActivity.this, PoliceMainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        pd.dismiss();
                                    }else if(session.getUserData().get("Usertype").equals("Head_Person")){
                                        Log.w("LLTAG","session.getUserData()"+session.getUserData().get("Usertype"));
                                        Intent intent=new Intent(PoliceOtpActivity.this, HeadPersonMainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        pd.dismiss();
                                    }else if(session.getUserData().get("Usertype").equals("Station_Head")){
                                        Log.w("LLTAG","session.getUserData()"+session.getUserData().get("Usertype"));
                                        Intent intent=new Intent(PoliceOtpActivity.this, StationHeadMainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        pd.dismiss();
                                    }
                                } else {
                                    Toast.makeText(PoliceOtpActivity.this, loginResponse.getString("message"),Toast.LENGTH_LONG).show();
                                }
                                // Covers the failed-code branch and an unmatched Usertype. After a
                                // matched role the dialog has already been dismissed once.
                                pd.dismiss();
                            } catch (JSONException error) {
                                error.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Log.w("STAG", "loginObject = " + error);
                            Toast.makeText(PoliceOtpActivity.this, error.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        }
                    });
            // Starts with a 10000 ms timeout and allows 3 retries with the default backoff
            // multiplier, so up to four attempts are made.
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide AppController instance. Volley delivers the listeners on the
            // main thread, so they can touch views directly.
            AppController.instatnce.addRequestQueue(loginRequest);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the mobile number with AppController.loginusertype, not the model's user type, to the
     * resend endpoint. The countdown is not touched here.
     */
    private void getSellerResendOtp(){
        pd.show();
        try{
            JSONObject loginObject = new JSONObject();
            loginObject.put("mobile", model.getMobile());
            loginObject.put("loginusertype", AppController.loginusertype);
            JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceResendOtp,loginObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject loginResponse) {
                            try {
                                if (loginResponse.getInt("success") == 1) {
                                    Toast.makeText(PoliceOtpActivity.this, loginResponse.getString("message"),
                                            Toast.LENGTH_LONG).show();
                                    otpVerify = "1";
                                    pd.dismiss();
                                } else {
                                    Toast.makeText(PoliceOtpActivity.this, loginResponse.getString("message"),
                                            Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                }

                            } catch (JSONException error) {
                                error.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(PoliceOtpActivity.this, error.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        }
                    });
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(loginRequest);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a language changed on another screen is applied when the user
        // returns here.
        getLanguageResume();
    }
    private void getLanguageResume() {
        // The stored names English, Hindi and Marathi map to the codes en, hi and mr. Any other
        // value leaves the current locale as it is.
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(this, "hi");
        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(this, "mr");
        }
    }

    /**
     * Sets the process default locale and updates this activity's resource configuration. Text
     * already placed in views is not reloaded. Only later getResources lookups, such as the
     * countdown strings in onTick, pick up the new language.
     */
    public static void setLocale(Activity act, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = act.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
