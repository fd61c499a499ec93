/*
 * Verifies a mobile number with a four-digit code during registration. onCreate reads the
 * LoginModel passed in the intent, shows its number, links the four digit boxes and starts a
 * 60-second countdown, after which the label offers a resend. The verify button calls getCheckOTP
 * and the countdown label calls getSellerResendOtp; both post through the AppController request
 * queue. When the check succeeds, the model is stored as the logged-in session and the app moves
 * to the main screen.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.galvevex.epolice.activity.GenericTextWatcher;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationOtpActivity extends AppCompatActivity {

    EditText otp_textbox_one,otp_textbox_two,
            otp_textbox_three, otp_textbox_four
            , otp_edit_box_five, otp_edit_box_six;
    Button verify_otp_btn;
    LoginSession session;
    TextView tv_sec_buyer,tv_change_no,tv_number;
    CountDownTimer countDownTimer;
    SpotsDialog pd;

    LoginModel model;
    /**
     * Starts at "0" and is set to "1" after a resend succeeds.
     */
    String otpVerify = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_otp);
        session=new LoginSession(this);
        pd = new SpotsDialog(RegistrationOtpActivity.this, R.style.Custom);

        // The launching intent must carry a LoginModel under "model". Its mobile number is used
        // for display and for both requests.
        model=(LoginModel)getIntent().getSerializableExtra("model");
        otp_textbox_one = findViewById(R.id.otp_edit_box1);
        otp_textbox_two = findViewById(R.id.otp_edit_box2);
        otp_textbox_three = findViewById(R.id.otp_edit_box3);
        otp_textbox_four = findViewById(R.id.otp_edit_box4);
        tv_sec_buyer = findViewById(R.id.tv_sec_buyer);
        tv_change_no = findViewById(R.id.tv_change_no);
        tv_number = findViewById(R.id.tv_number);
        // A plus sign is added in front of the stored mobile value for display.
        tv_number.setText("+"+model.getMobile());
        // Each watcher gets its own box plus the shared array of all four boxes, in entry order.
        EditText[] edit = {otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four};

        otp_textbox_one.addTextChangedListener(new GenericTextWatcher(otp_textbox_one, edit));
        otp_textbox_two.addTextChangedListener(new GenericTextWatcher(otp_textbox_two, edit));
        otp_textbox_three.addTextChangedListener(new GenericTextWatcher(otp_textbox_three, edit));
        otp_textbox_four.addTextChangedListener(new GenericTextWatcher(otp_textbox_four, edit));

        verify_otp_btn = findViewById(R.id.btn_verify);

        // Counts down 60 seconds in 1-second steps. Each tick shows the remaining whole seconds;
        // for example, 42,300 ms left displays 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {

                // English puts the resend prefix before the number, while Hindi and Marathi put
                // the number and the seconds label first. For any other language the label is left
                // unchanged on that tick.
                if (session.getLanguage().get("language").equals("English")) {
                    tv_sec_buyer.setText(getResources().getString(R.string.tv_resend_in) + millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec));
                } else if (session.getLanguage().get("language").equals("Hindi")) {
                    tv_sec_buyer.setText(millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec) + getResources().getString(R.string.tv_resend_in));
                } else if (session.getLanguage().get("language").equals("Marathi")) {
                    tv_sec_buyer.setText(millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec) + getResources().getString(R.string.tv_resend_in));
                }
            }
            public void onFinish() {
                // When the countdown ends, the label switches to the plain resend text.
                tv_sec_buyer.setText(getResources().getString(R.string.tv_resend));
            }
        };

        tv_sec_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the countdown label asks the server for a fresh code.
                getSellerResendOtp();
            }
        });

        countDownTimer.start();

        verify_otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCheckOTP();
            }
        });

        tv_change_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login screen on top of this one without finishing it, so pressing back
                // returns here.
                Intent intent = new Intent(RegistrationOtpActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Posts the mobile, the user type held statically on AppController, the language and the code.
     * The code joins the trimmed text of the four boxes, so digits 1, 2, 3, 4 send "1234" and an
     * empty box just makes the code shorter.
     */
    private void getCheckOTP() {
        pd.show();
        try {
            getIntent();
            JSONObject json = new JSONObject();

            json.put("mobile", model.getMobile());
            json.put("loginusertype", AppController.loginusertype);
            json.put("language",session.getLanguage().get("language"));
            json.put("otp", otp_textbox_one.getText().toString().trim() + otp_textbox_two.getText().toString().trim() +
                    otp_textbox_three.getText().toString().trim() + otp_textbox_four.getText().toString().trim());

            final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCheckOTP, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only success=1 saves the model as the user session and opens
                        // MainActivity. Finishing removes this screen, so pressing back does not
                        // return to code entry.
                        if (response.getInt("success") == 1) {
                              session.createUserSession(model);
                            Toast.makeText(RegistrationOtpActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(RegistrationOtpActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            pd.dismiss();
                        } else {
                            // Any other success value keeps the user on this screen and shows the
                            // server's message.
                            Toast.makeText(RegistrationOtpActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    // Network failures show the Volley error's message as a toast and hide the
                    // dialog.
                    Toast.makeText(RegistrationOtpActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
            });
            AppController.instatnce.addRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Asks the server to resend a code to the same mobile, using the same user type and language
     * and no otp field.
     */
    private void getSellerResendOtp() {
        pd.show();
        try {
            JSONObject json = new JSONObject();

            json.put("mobile", model.getMobile());
            json.put("loginusertype", AppController.loginusertype);
            json.put("language",session.getLanguage().get("language"));
            final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiConstant.getresendOTP, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        if (response.getInt("success") == 1) {
                            Toast.makeText(RegistrationOtpActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            otpVerify = "1";
                            pd.dismiss();
                        } else {
                            Toast.makeText(RegistrationOtpActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    Toast.makeText(RegistrationOtpActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
            });
            // Queued like the verify request. Replies arrive on the main thread, so the callbacks
            // can update views and show toasts directly.
            AppController.instatnce.addRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language each time the screen comes to the front.
        getLanguageResume();
    }

    /**
     * English, Hindi and Marathi map to en, hi and mr; other stored names leave the locale as it
     * is.
     */
    private void getLanguageResume() {
        if(session.getLanguage().get("language").equals("English")){
            setLocale(RegistrationOtpActivity.this,"en");
        }else if(session.getLanguage().get("language").equals("Hindi")){
            setLocale(RegistrationOtpActivity.this,"hi");
        }else if(session.getLanguage().get("language").equals("Marathi")){
            setLocale(RegistrationOtpActivity.this,"mr");
        }
    }
    /**
     * Updates the default locale and this activity's resource configuration, so later string
     * lookups, such as the countdown text, resolve in that language.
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
