/*
 * Collector login screen where the OTP sent to a mobile number is checked. The screen reads a
 * LoginModel from the starting intent, shows its mobile number and starts a 60-second countdown
 * whose label also works as a resend button. Verify joins the four text boxes into one OTP and
 * posts it with the mobile, user type and language. On success it stores the model in LoginSession
 * and moves to CollectorMainActivity. Both requests share one progress dialog, and onResume
 * reapplies the saved language as the app locale.
 */
package com.galvevex.epolice.activity.collector;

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

public class CollectorOTPActivity extends AppCompatActivity {

    EditText otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four;
    TextView tv_sec_buyer, tv_change_no, tv_number;
    Button btn_verify_collector;
    CountDownTimer countDownTimer;
    /**
     * One progress dialog shared by the resend and verify requests; every response, error and
     * JSON-failure path dismisses it.
     */
    SpotsDialog pd;
    LoginSession session;
    /**
     * Set once in onCreate and read by both requests for the mobile number, so the activity must
     * be started with a "model" extra.
     */
    LoginModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_o_t_p);

        // The intent extra under key "model" is required: the mobile number shown below and sent
        // in every request comes from it.
        model = (LoginModel) getIntent().getSerializableExtra("model");
        session = new LoginSession(this);
        pd = new SpotsDialog(this, R.style.Custom);
        otp_textbox_one = findViewById(R.id.otp_edit_box1);
        otp_textbox_two = findViewById(R.id.otp_edit_box2);
        otp_textbox_three = findViewById(R.id.otp_edit_box3);
        otp_textbox_four = findViewById(R.id.otp_edit_box4);
        tv_sec_buyer = findViewById(R.id.tv_sec_buyer);
        tv_change_no = findViewById(R.id.tv_change_no);
        tv_number = findViewById(R.id.tv_number);

        // The same box-ordered array is passed to each box's watcher.
        EditText[] edit = {otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four};
        otp_textbox_one.addTextChangedListener(new GenericTextWatcher(otp_textbox_one, edit));
        otp_textbox_two.addTextChangedListener(new GenericTextWatcher(otp_textbox_two, edit));
        otp_textbox_three.addTextChangedListener(new GenericTextWatcher(otp_textbox_three, edit));
        otp_textbox_four.addTextChangedListener(new GenericTextWatcher(otp_textbox_four, edit));

        btn_verify_collector = findViewById(R.id.btn_verify_collector);
        // The stored mobile is shown with a "+" prepended, with no other formatting.
        tv_number.setText("+" + model.getMobile());

        // 60000 ms total with a tick every 1000 ms; millisUntilFinished / 1000 gives whole
        // seconds, so 45300 ms shows as 45.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // English puts the "resend in" text before the seconds, while Hindi and Marathi
                // put the seconds first. Any other saved language leaves the label unchanged on
                // each tick.
                if (session.getLanguage().get("language").equals("English")) {
                    tv_sec_buyer.setText(getResources().getString(R.string.tv_resend_in) + millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec));
                } else if (session.getLanguage().get("language").equals("Hindi")) {
                    tv_sec_buyer.setText(millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec) + getResources().getString(R.string.tv_resend_in));
                } else if (session.getLanguage().get("language").equals("Marathi")) {
                    tv_sec_buyer.setText(millisUntilFinished / 1000 + getResources().getString(R.string.tv_sec) + getResources().getString(R.string.tv_resend_in));

                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label switches to the plain resend text.
                tv_sec_buyer.setText(R.string.tv_resend);
            }
        };

        // The click listener is active from the start, so a resend can be requested before the
        // countdown ends, and a resend does not restart the timer.
        tv_sec_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSellerResendOtp();
            }
        });

        countDownTimer.start();

        btn_verify_collector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckOTP();
            }
        });

        tv_change_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen again without calling finish, so this screen stays on the
                // back stack.
                Intent intent = new Intent(CollectorOTPActivity.this, CollectorLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the mobile, user type and language to the resend endpoint. The server's message is
     * shown as a toast whether the success flag is 1 or not.
     */
    private void getSellerResendOtp() {
        pd.show();
        try {
            JSONObject object = new JSONObject();
            object.put("mobile", model.getMobile());
            object.put("loginusertype", AppController.loginusertype);
            object.put("language", session.getLanguage().get("language"));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getresendOTP, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only a success value of 1 counts as success; any other value just shows
                        // the message.
                        if (response.getInt("success") == 1) {
                            Toast.makeText(CollectorOTPActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        } else {
                            Toast.makeText(CollectorOTPActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    Toast.makeText(CollectorOTPActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
            });

            // The request is queued on the shared controller and its callbacks arrive later, so
            // the dialog stays up until then.
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends the entered OTP for checking and, only when the server reports success, saves the
     * session and replaces this screen with the collector main screen.
     */
    private void getCheckOTP() {
        pd.show();
        try {
            JSONObject object = new JSONObject();
            object.put("mobile", model.getMobile());
            object.put("loginusertype", AppController.loginusertype);
            object.put("language", session.getLanguage().get("language"));
            // Each box is trimmed and concatenated in order; boxes "1","2","3","4" give "1234". An
            // empty box yields a shorter string, which is sent as is.
            object.put("otp", otp_textbox_one.getText().toString().trim() + otp_textbox_two.getText().toString().trim() +
                    otp_textbox_three.getText().toString().trim() + otp_textbox_four.getText().toString().trim());

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getCheckOTP, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            // The user session is created only after the server confirms the OTP,
                            // before navigation.
                            session.createUserSession(model);
                            Toast.makeText(CollectorOTPActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(CollectorOTPActivity.this, CollectorMainActivity.class);
                            startActivity(intent);
                            // finish removes the OTP screen so back does not return to it after
                            // login.
                            finish();
                            pd.dismiss();
                        } else {
                            Toast.makeText(CollectorOTPActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    Toast.makeText(CollectorOTPActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sets both the JVM default locale and the activity's resource configuration. Strings loaded
     * after this call use the new language, but text already set on views is not refreshed.
     */
    public static void setLocale(Activity activity, String languageCode) {

        Locale locale = new Locale(languageCode);

        Locale.setDefault(locale);

        Resources resources = activity.getResources();

        Configuration config = resources.getConfiguration();

        config.setLocale(locale);

        resources.updateConfiguration(config, resources.getDisplayMetrics());

    }

    /**
     * Runs after onCreate, so the first layout is inflated before the locale is applied here;
     * strings fetched later, such as the countdown text, use the saved language.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    /**
     * Maps the saved language name to a locale code: English to en, Hindi to hi, Marathi to mr.
     * Any other value leaves the current locale in place.
     */
    private void getLanguageResume() {
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(this, "en");

        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(this, "hi");
        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(this, "mr");
        }

    }
}
