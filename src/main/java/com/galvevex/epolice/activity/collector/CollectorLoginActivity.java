/*
 * Takes a collector's mobile number, asks the login API whether it belongs to a known user, and on
 * success hands the returned profile to the OTP screen. A OneSignal push id is captured
 * asynchronously in onCreate and sent with the login request, together with the user type from
 * AppController and the saved language. The request runs through the shared Volley queue with a
 * custom retry policy while a progress dialog blocks the screen until a response or error arrives.
 * onResume reapplies the saved language to the app's resources.
 */
package com.galvevex.epolice.activity.collector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.onesignal.OneSignal;
import com.galvevex.epolice.R;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectorLoginActivity extends AppCompatActivity {
    ImageView img_password, img_password_hide;
    EditText et_number_login;
    Button btn_login_collector;
    String cv_check = "0";
    SpotsDialog pd;
    LoginSession session;
    /**
     * Stays empty until OneSignal's callback fires; a login tapped before then sends an empty
     * player_id.
     */
    String player_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_login);

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                player_id = userId;
                Log.d("TAG", "login app_id " + player_id);
            }
        });

        pd = new SpotsDialog(this, R.style.Custom);
        img_password = findViewById(R.id.img_password);
        img_password_hide = findViewById(R.id.img_password_hide);
        et_number_login = findViewById(R.id.et_number_login);

        session = new LoginSession(CollectorLoginActivity.this);
        btn_login_collector = findViewById(R.id.btn_login_collector);
        btn_login_collector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_number_login.getText().toString().trim();
                // The number is trimmed first, so spaces don't count: "98765" gets the
                // valid-number message, while 10 or more characters, even 12 digits, go on to the
                // request.
                if (mobile.isEmpty()) {
                    Toast.makeText(CollectorLoginActivity.this, R.string.tv_please_enter_mobile_nu, Toast.LENGTH_SHORT).show();
                } else if (mobile.length() < 10) {
                    Toast.makeText(CollectorLoginActivity.this, R.string.tv_please_enter_valid_mobile_nu, Toast.LENGTH_SHORT).show();
                } else {
                    getCheckLogin();
                }
            }
        });
    }

    /**
     * Posts mobile, user type, push id and language; only success equal to 1 moves on, otherwise
     * the server's message is toasted and the user stays on this screen.
     */
    private void getCheckLogin() {
        pd.show();
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("mobile", et_number_login.getText().toString().trim());
            loginObject.put("loginusertype", AppController.loginusertype);
            loginObject.put("player_id", player_id);

            HashMap<String, String> language = session.getLanguage();
            loginObject.put("language", language.get("language"));
            Log.w("STAG", "loginObject = " + loginObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getLogin, loginObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("STAG", "Response = " + response);
                    try {
                        if (response.getInt("success") == 1) {
                            JSONObject jsonObject = response.getJSONObject("data");
                            LoginModel loginModel = new LoginModel();
                            loginModel.setId(jsonObject.getString("id"));
                            loginModel.setName(jsonObject.getString("name"));
                            loginModel.setEmail(jsonObject.getString("email"));
                            loginModel.setMobile(jsonObject.getString("mobile"));
                            loginModel.setIs_checked(jsonObject.getString("is_checked"));
                            // The user type is taken from AppController, not from the response, so
                            // the OTP screen sees the type this login was made as.
                            loginModel.setUserType(AppController.loginusertype);
                            Log.w("STAG", "value = " + jsonObject.getString("id"));

                            // The LoginModel travels as an intent extra under "model" for the OTP
                            // screen to read; finish() removes this screen so back does not return
                            // to it.
                            Intent intent = new Intent(CollectorLoginActivity.this, CollectorOTPActivity.class);
                            intent.putExtra("model", loginModel);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
                    Log.w("STAG", "error = " + error);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            // Volley grows the timeout by the backoff multiplier (default 1) after each failure,
            // so attempts wait 10 s, 20 s, 40 s and 80 s, the first try plus three retries, before
            // the error listener runs.
            int timeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(timeout,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);

            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    /**
     * Same mapping as in CollectorComplaintsActivity: only English, Hindi and Marathi change the
     * locale; any other name keeps the current one.
     */
    private void getLanguageResume() {
        HashMap<String, String> language = session.getLanguage();
        if (language.get("language").equals("English")) {
            setLocale(CollectorLoginActivity.this, "en");
        } else if (language.get("language").equals("Hindi")) {
            setLocale(CollectorLoginActivity.this, "hi");
        } else if (language.get("language").equals("Marathi")) {
            setLocale(CollectorLoginActivity.this, "mr");
        }
    }

    /**
     * Changes the default locale and this activity's resource configuration, so only strings
     * looked up afterwards use the new language.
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
