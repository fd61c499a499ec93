/*
 * Login screen that first shows a full-screen chooser of user type and records the choice in the
 * shared static AppController.loginusertype. Choosing citizen opens a language picker and keeps
 * this screen for mobile login; choosing other opens the collector login; choosing police opens a
 * second chooser of three roles, each leading to the police login. A citizen login checks the
 * mobile number, then posts it to the login endpoint with the user type, the OneSignal player id
 * and the saved language. On success it passes a LoginModel to OTPActivity. The saved language is
 * reapplied through the static setLocale each time the activity resumes.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.card.MaterialCardView;
import com.onesignal.OneSignal;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.OTPActivity;
import com.galvevex.epolice.activity.collector.CollectorLoginActivity;
import com.galvevex.epolice.activity.police.PoliceLoginActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are views looked up in onCreate or inside the chooser dialogs, so they stay null
 * until the matching dialog has been shown.
 */
public class LoginActivity extends AppCompatActivity {
    Button btn_login, btn_select;
    TextView tv_signup;
    EditText et_email_login, et_password_login;
    LoginSession session;
    ImageView img_password, img_password_hide, img_citizen, img_other, img_done_other;
    LinearLayout ll_citizen, ll_other, ll_police, ll_main, ll_Head_Person, ll_Station_Head, ll_policee;
    Animation animation_up, animation_inter;
    /**
     * Both dialogs are created once in onCreate and reused, and showUserDialog and
     * showPoliceDialog set their content each time they run.
     */
    Dialog dialog, dialog_police;
    MaterialCardView cv_citizen, cv_other;
    RadioGroup rg_select_user_type;
    RadioButton rb_citizen, rb_other;
    /**
     * Stays empty until the OneSignal callback in onCreate runs, and getCheckLogin sends whatever
     * value it holds at the moment the request is built.
     */
    String player_id = "";
    String cv_check = "0";
    SpotsDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The dialogs and the SpotsDialog must exist before showUserDialog and getCheckLogin use
        // them, so they are created before anything else is wired.
        dialog = new Dialog(LoginActivity.this, R.style.full_screen_dialog);
        dialog_police = new Dialog(LoginActivity.this, R.style.full_screen_dialog);
        pd = new SpotsDialog(LoginActivity.this,R.style.Custom);
        ll_main = findViewById(R.id.ll_main);
        session = new LoginSession(LoginActivity.this);
        // Applies the loaded layout animation to the children of ll_main when the layout is first
        // drawn.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(LoginActivity.this, R.anim.anim_bottom);
        ll_main.setLayoutAnimation(controller);
        animation_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_up);
        animation_inter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_interpolator);

        // The handler may run after onCreate returns, so player_id is filled asynchronously rather
        // than read here.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                player_id = playerId;
                Log.d("TAG", "login app_id " + player_id);
            }
        });

        img_password = findViewById(R.id.img_password);
        img_password_hide = findViewById(R.id.img_password_hide);
        et_password_login = findViewById(R.id.et_password_login);
        et_email_login = findViewById(R.id.et_email_login);
        tv_signup = findViewById(R.id.tv_signup);
        btn_login = findViewById(R.id.btn_login);

        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(i);
            }
        });


        // Only the mobile field is validated and sent; getCheckLogin reads the number again from
        // the EditText rather than taking these locals.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email_login = et_email_login.getText().toString().trim();
                String password_login = et_password_login.getText().toString().trim();
                if (email_login.isEmpty()) {
                    Toast.makeText(LoginActivity.this, R.string.tv_please_enter_mobile_nu, Toast.LENGTH_SHORT).show();
                } else {
                    // Only the length is checked after trimming. "98765" has 5 characters and gets
                    // the invalid toast, while any text of 10 or more characters goes on to the
                    // request.
                    if (email_login.length() < 10) {
                        Toast.makeText(LoginActivity.this, R.string.tv_please_enter_valid_mobile_nu, Toast.LENGTH_SHORT).show();
                    } else {
                        getCheckLogin();
                    }
                }
            }
        });

        // Clearing the transformation method shows the password as plain text, and the two icons
        // swap so that only one toggle is visible at a time.
        img_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_password_login.setTransformationMethod(null);
                img_password_hide.setVisibility(View.VISIBLE);
                img_password.setVisibility(View.GONE);
            }
        });

        img_password_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores masking with a new PasswordTransformationMethod and swaps the icons
                // back.
                et_password_login.setTransformationMethod(new PasswordTransformationMethod());
                img_password_hide.setVisibility(View.GONE);
                img_password.setVisibility(View.VISIBLE);
            }
        });
        // The chooser is shown last, after the screen's own views and listeners are set up.
        showUserDialog();
    }

    /**
     * Shows the progress dialog, builds the JSON body and queues a POST. Every path out of the
     * request (success, server failure, bad JSON, network error) dismisses the progress dialog
     * again.
     */
    private void getCheckLogin() {
        pd.show();
        final JSONObject loginObject = new JSONObject();
        try {
            loginObject.put("mobile", et_email_login.getText().toString().trim());
            // The user type comes from the static set by the chooser, so this request assumes the
            // citizen tile was picked first.
            loginObject.put("loginusertype", AppController.loginusertype);
            loginObject.put("player_id", player_id);
            // The saved language is the display name stored by createLangaugeSession, such as
            // "Hindi", not a locale code.
            loginObject.put("language", session.getLanguage().get("language"));
            Log.w("LTAG", "language" + loginObject);
            Log.w("STAG", "loginObject = " + loginObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getLogin, loginObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int success = response.getInt("success");
                        // Only success == 1 counts as a login. Any other value shows the server's
                        // message and leaves the user on this screen.
                        if (success == 1) {
                            JSONObject dataArray = response.getJSONObject("data");
                            LoginModel loginModel = new LoginModel();
                            loginModel.setId(dataArray.getString("id"));
                            loginModel.setName(dataArray.getString("name"));
                            loginModel.setEmail(dataArray.getString("email"));
                            loginModel.setMobile(dataArray.getString("mobile"));
                            loginModel.setIs_checked(dataArray.getString("is_checked"));
                            // The user type is copied from the static rather than read from the
                            // response data.
                            loginModel.setUserType(AppController.loginusertype);
                            Log.w("STAG", "value = " + dataArray.getString("id"));
                            Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
                            intent.putExtra("model", loginModel);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack once
                            // OTPActivity has been started.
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
                    // Network and HTTP errors are only logged, so the user sees the spinner close
                    // with no message.
                    pd.dismiss();
                    Log.w("STAG", "error = " + error);
                }
            });
            // Sets a 10 second initial timeout, 3 retries and Volley's default backoff multiplier
            // of 1. Each retry grows the timeout by itself times the multiplier, so the attempts
            // wait 10, 20, 40 and 80 seconds.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Sends the request through the application-wide queue held by
            // AppController.instatnce; the response listeners run on the main thread.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }


    /**
     * Fills the reusable full-screen dialog with the three type tiles and shows it. It can be
     * cancelled, which leaves loginusertype at whatever value it held before.
     */
    private void showUserDialog() {
        dialog.setContentView(R.layout.select_user_type);
        dialog.setCancelable(true);
        btn_select = dialog.findViewById(R.id.btn_select);
        ll_citizen = dialog.findViewById(R.id.ll_citizen);
        ll_other = dialog.findViewById(R.id.ll_other);
        ll_police = dialog.findViewById(R.id.ll_police);
        img_other = dialog.findViewById(R.id.img_other);
        img_citizen = dialog.findViewById(R.id.img_citizen);
        // rotationY(360) spins each tile once around its vertical axis over 3 seconds; the view
        // animator starts without an explicit start call.
        ll_citizen.animate().rotationY(360).setDuration(3000);
        ll_other.animate().rotationY(360).setDuration(3000);
        ll_police.animate().rotationY(360).setDuration(3000);
        dialog.show();


        // Citizen is the only choice that dismisses the chooser and stays on this activity, so the
        // mobile login form below is used only for citizens.
        ll_citizen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppController.loginusertype = "Citizen";
                dialog.dismiss();
                showLanguageDialog();
            }
        });

        ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is set to a single space before the collector login is opened and this
                // activity is finished.
                AppController.loginusertype = " ";
                showLanguageDialog();
                Intent i = new Intent(LoginActivity.this, CollectorLoginActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Opens the police role chooser on top; the first chooser is left open underneath.
        ll_police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPoliceDialog();
            }
        });
    }

    /**
     * Builds a new dialog on each call. It cannot be cancelled, so one of the three languages must
     * be picked. Each choice saves the language name in the session, applies the matching locale
     * code and closes the dialog.
     */
    private void showLanguageDialog() {
        // This local dialog hides the dialog field, so the listeners below dismiss only the
        // language dialog and not the type chooser.
        Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_language);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView tv_english = dialog.findViewById(R.id.tv_english);
        TextView tv_hindi = dialog.findViewById(R.id.tv_hindi);
        TextView tv_marathi = dialog.findViewById(R.id.tv_marathi);

        tv_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored name "English" is what getLanguageResume later maps back to the code
                // "en"; the other two options pair "Hindi" with "hi" and "Marathi" with "mr" the
                // same way.
                session.createLangaugeSession("English");
                setLocale(LoginActivity.this, "en");
                Log.w("LTAG", "language" + session.getLanguage().get("language"));
                dialog.dismiss();
            }
        });
        tv_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.createLangaugeSession("Hindi");
                setLocale(LoginActivity.this, "hi");
                Log.w("LTAG", "language" + session.getLanguage().get("language"));
                dialog.dismiss();
            }
        });
        tv_marathi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.createLangaugeSession("Marathi");
                setLocale(LoginActivity.this, "mr");
                Log.w("LTAG", "language" + session.getLanguage().get("language"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each of the three role tiles stores its role string in AppController.loginusertype, then
     * opens PoliceLoginActivity and finishes this activity, so PoliceLoginActivity can read which
     * role was chosen.
     */
    private void showPoliceDialog() {
        dialog_police.setContentView(R.layout.select_user_type_police);
        dialog_police.setCancelable(true);
        ll_Head_Person = dialog_police.findViewById(R.id.ll_Head_Person);
        ll_Station_Head = dialog_police.findViewById(R.id.ll_Station_Head);
        ll_policee = dialog_police.findViewById(R.id.ll_policee);
        ll_Head_Person.animate().rotationY(360).setDuration(3000);
        ll_Station_Head.animate().rotationY(360).setDuration(3000);
        ll_policee.animate().rotationY(360).setDuration(3000);

        ll_Head_Person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.loginusertype = "Head_Person";
                Intent i = new Intent(LoginActivity.this, PoliceLoginActivity.class);
                startActivity(i);
                finish();
            }
        });

        ll_Station_Head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.loginusertype = "Station_Head";
                Intent i = new Intent(LoginActivity.this, PoliceLoginActivity.class);
                startActivity(i);
                finish();
            }
        });

        ll_policee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.loginusertype = "Police";
                Intent i = new Intent(LoginActivity.this, PoliceLoginActivity.class);
                startActivity(i);
                finish();
            }
        });

        dialog_police.show();
    }

    /**
     * Reapplies the saved locale each time the activity comes to the front, including the first
     * start after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    /**
     * Maps the three stored names to locale codes. Any other stored value leaves the current
     * locale unchanged.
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

    /**
     * Changes both the JVM default locale and the locale of the activity's resources. Text already
     * set on visible views is not reloaded by this call.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
