/*
 * Verifies the one-time password sent to the mobile number carried in the LoginModel extra, and
 * lets the user ask for a new one. onCreate reads the model, wires the four OTP boxes, starts a
 * 60-second countdown on the resend label and attaches the click handlers. The verify button posts
 * the joined digits to the check endpoint, and the label posts a resend request. Both requests
 * share one SpotsDialog and read the current language from LoginSession. When verification returns
 * a success flag of 1, the model is saved as the user session and MainActivity replaces this
 * screen.
 */
package com.galvevex.epolice.activity;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.LoginActivity;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {

    TextView tv_sec_buyer, tv_change_no, tv_number;
    /**
     * Set to "1" once the server reports a successful resend.
     */
    String otpVerify = "0";
    LoginSession session;
    EditText otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four,otp_edit_box_five, otp_edit_box_six;
    Button verify_otp_btn;
    /**
     * Shared progress dialog, shown at the start of each request and dismissed in its callbacks.
     */
    SpotsDialog pd;
    LoginModel model;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p);

        session = new LoginSession(OTPActivity.this);
        pd = new SpotsDialog(OTPActivity.this, R.style.Custom);

        //GET DATA FROM INTENT
        model=(LoginModel)getIntent().getSerializableExtra("model");

        //OTP EDITTEXT INITIALIZATION
        otp_textbox_one = findViewById(R.id.otp_edit_box1);
        otp_textbox_two = findViewById(R.id.otp_edit_box2);
        otp_textbox_three = findViewById(R.id.otp_edit_box3);
        otp_textbox_four = findViewById(R.id.otp_edit_box4);

        //TEXTVIEW INITIALIZATION
        tv_sec_buyer = findViewById(R.id.tv_sec_buyer);
        tv_change_no = findViewById(R.id.tv_change_no);
        tv_number = findViewById(R.id.tv_number);

        //SET MOBILE NUMBER
        tv_number.setText("+"+model.getMobile());

        // Each watcher gets its own box plus the array of all four boxes in on-screen order.
        final EditText[] edittext = {otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four};
        otp_textbox_one.addTextChangedListener(new GenericTextWatcher(otp_textbox_one, edittext));
        otp_textbox_two.addTextChangedListener(new GenericTextWatcher(otp_textbox_two, edittext));
        otp_textbox_three.addTextChangedListener(new GenericTextWatcher(otp_textbox_three, edittext));
        otp_textbox_four.addTextChangedListener(new GenericTextWatcher(otp_textbox_four, edittext));

        verify_otp_btn = findViewById(R.id.btn_verify);

        // Counts down 60000 ms in 1000 ms steps, so the label changes about once a second until it
        // switches to the resend text.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Integer division drops the remainder, so 42700 ms left shows as 42. English puts
                // the resend prefix before the seconds, while Hindi and Marathi put the seconds
                // first. Any other stored language leaves the label unchanged for that tick.
                if (session.getLanguage().get("language").equals("English")) {
                    tv_sec_buyer.setText(getResources().getString(R.string.tv_resend_in) + millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec));
                } else if (session.getLanguage().get("language").equals("Hindi")) {
                    tv_sec_buyer.setText(millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec)+ getResources().getString(R.string.tv_resend_in));
                } else if (session.getLanguage().get("language").equals("Marathi")) {
                    tv_sec_buyer.setText(millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec)+getResources().getString(R.string.tv_resend_in));
                }
            }

            // Only after the full minute does the label switch to the plain resend text.
            public void onFinish() {
                tv_sec_buyer.setText(getResources().getString(R.string.tv_resend));
            }
        };
        // This handler is attached before the countdown starts, so tapping the label sends a
        // resend request at any point, not only after onFinish.
        tv_sec_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSellerResendOtp();
            }
        });
        countDownTimer.start();

        //onclick verify button callled Check otp
        verify_otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getCheckOTP();

            }
        });

        //REDIRECT TO MOBILE NUMBER SCREEN FOR CHANGE NUMBER
        tv_change_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the number-entry screen without finishing this one, so this screen stays
                // on the back stack.
                Intent i=new Intent(OTPActivity.this,LoginActivity.class);
                startActivity(i);
            }
        });

    }

    //FOR CHECKING OPT FOR CORRECTNESS
    private void getCheckOTP() {
        // The dialog is shown before the body is built. Every callback path below dismisses it:
        // success, server failure, JSON error and network error.
        pd.show();
        try {
            Intent i=getIntent();
            JSONObject loginObject = new JSONObject();
            loginObject.put("mobile",model.getMobile());
            loginObject.put("loginusertype",AppController.loginusertype);
            loginObject.put("language", session.getLanguage().get("language"));
            // Each box is trimmed and the four are joined in order, so boxes holding 1, 2, 3, 4
            // give "1234". An empty box only shortens the string; nothing fails at this step.
            String otp_txt = otp_textbox_one.getText().toString().trim() + otp_textbox_two.getText().toString().trim() +
                    otp_textbox_three.getText().toString().trim() + otp_textbox_four.getText().toString().trim();
            loginObject.put("otp", otp_txt);
            Log.w("STAG", "checkOTP request sent");
            // Volley posts this JSON body to the check endpoint and delivers the response or error
            // to these listeners on the main thread.
            JsonObjectRequest jsonObjectRequestlogin = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getCheckOTP,
                    loginObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {


                                // A success value of 1 means the code matched. Any other value
                                // only shows the server message and leaves the user here to try
                                // again. A missing "success" or "message" key throws
                                // JSONException, which the catch below handles by dismissing the
                                // dialog.
                                if (response.getInt("success") == 1) {
                                    // The session is created from the intent's model before
                                    // navigating, so MainActivity opens with the user already
                                    // logged in.
                                    session.createUserSession(model);
                                    Toast.makeText(OTPActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                    Intent intent1 = new Intent(OTPActivity.this, MainActivity.class);
                                    startActivity(intent1);
                                    // finish removes this screen so pressing back from
                                    // MainActivity does not return to OTP entry.
                                    finish();

                                    pd.dismiss();

                                } else {
                                    Toast.makeText(OTPActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();

                                }
                                pd.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.w("STAG", "loginObject = " + error);
                            Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            pd.dismiss();

                        }
                    });
            // Adds the request to the queue held by the AppController instance. The call returns
            // at once, and the result arrives later through the listeners above.
            AppController.instatnce.addRequestQueue(jsonObjectRequestlogin);

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


    //FOR RESENDING OTP
    private void getSellerResendOtp() {
        // Sends the same body as verification minus the otp field, this time to the resend
        // endpoint.
        pd.show();
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("mobile",model.getMobile());
            loginObject.put("loginusertype",AppController.loginusertype);
            loginObject.put("language",session.getLanguage().get("language"));
            JsonObjectRequest jsonObjectRequestlogin = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getresendOTP,
                    loginObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // On success the server message is shown and otpVerify becomes
                                // "1". The countdown is not restarted here, so the label keeps
                                // whatever text it last had.
                                if (response.getInt("success") == 1) {
                                    Toast.makeText(OTPActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                    otpVerify = "1";
                                    pd.dismiss();
                                } else {
                                    Toast.makeText(OTPActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        }
                    });
            AppController.instatnce.addRequestQueue(jsonObjectRequestlogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored language is reapplied every time the activity returns to the foreground.
        getLanguageResume();
    }

    private void getLanguageResume() {
        // Maps the stored names to language codes: English to en, Hindi to hi, Marathi to mr. Any
        // other value leaves the locale as it is.
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(OTPActivity.this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(OTPActivity.this, "hi");

        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(OTPActivity.this, "mr");

        }
    }
    /**
     * Sets the JVM default locale and updates the activity's Resources configuration in place.
     * Strings fetched afterwards, such as the countdown texts, then resolve in the chosen
     * language, but text already shown in views is not redrawn by this call.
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
