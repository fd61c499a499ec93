/*
 * Runs the police login screen: it takes a mobile number, sends it to the login endpoint with the
 * OneSignal player id, and on success hands the returned profile to the OTP screen. onCreate plays
 * the entry animations, registers the OneSignal id callback, and binds the sign-up link, the login
 * button and the show/hide password icons. The login button validates the number before calling
 * getCheckLogin. getCheckLogin packs the server's "data" object into a LoginModel and passes it to
 * PoliceOtpActivity as the "model" extra, then finishes this screen. showPoliceDialog offers three
 * officer roles and stores the choice in AppController.loginusertype.
 */
package com.galvevex.epolice.activity.police;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.onesignal.OneSignal;
import com.galvevex.epolice.R;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliceLoginActivity extends AppCompatActivity {

    EditText et_email_login,et_password_login;
    Button btn_login,btn_select;
    TextView tv_signup;
    LoginSession session;
    /**
     * Starts empty and is filled asynchronously by the OneSignal callback; a login sent before
     * that callback runs carries the empty string.
     */
    String player_id = "";
    SpotsDialog pd;
    LinearLayout ll_main;
    ImageView img_password,img_password_hide;
    /**
     * Loaded in onCreate but not started by any code in this activity.
     */
    Animation animation_up,animation_inter;
    /**
     * dialog_police hosts the role picker built in showPoliceDialog; dialog is created alongside
     * it but not shown here.
     */
    Dialog dialog,dialog_police;
    LinearLayout ll_other,ll_citizen,ll_police,ll_Head_Person,ll_Station_Head,ll_policee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_login);

        dialog = new Dialog(PoliceLoginActivity.this, R.style.full_screen_dialog);
        dialog_police = new Dialog(PoliceLoginActivity.this, R.style.full_screen_dialog);

        pd = new SpotsDialog(PoliceLoginActivity.this, R.style.Custom);
        ll_main = findViewById(R.id.ll_main);

        session = new LoginSession(PoliceLoginActivity.this);

        // Applies the bottom-entry layout animation to the children of ll_main when the screen is
        // first laid out.
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(PoliceLoginActivity.this, R.anim.anim_bottom);
        ll_main.setLayoutAnimation(animationController);

        animation_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_up);
        animation_inter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_interpolator);

        // The handler may run after onCreate returns, so player_id is read only at the moment
        // getCheckLogin builds the request.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                player_id = playerId;
                Log.d("TAG", "login app_id " + player_id);
            }
        });

        img_password= findViewById(R.id.img_password);
        img_password_hide= findViewById(R.id.img_password_hide);
        et_password_login = findViewById(R.id.et_password_login);
        et_email_login = findViewById(R.id.et_email_login);
        tv_signup = findViewById(R.id.tv_signup);
        btn_login = findViewById(R.id.btn_login);

        // Sign-up opens the registration screen without finishing this one, so Back returns to
        // login.
        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PoliceLoginActivity.this, PoliceRegistrationActivity.class);
                startActivity(intent);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so leading or trailing spaces count neither toward
                // emptiness nor toward the 10-character minimum.
                String mobile = et_email_login.getText().toString().trim();
                String password = et_password_login.getText().toString().trim();

                if (mobile.isEmpty()) {
                    Toast.makeText(PoliceLoginActivity.this, R.string.tv_please_enter_mobile_nu, Toast.LENGTH_SHORT).show();
                } else if (mobile.length() < 10) {
                    Toast.makeText(PoliceLoginActivity.this, R.string.tv_please_enter_valid_mobile_nu, Toast.LENGTH_SHORT).show();
                } else {
                    getCheckLogin();
                }
            }
        });

        img_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null transformation method shows the password as plain text; the two icons
                // swap so only the matching one is visible.
                et_password_login.setTransformationMethod(null);
                img_password_hide.setVisibility(View.VISIBLE);
                img_password.setVisibility(View.GONE);
            }
        });

        img_password_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores masking, reversing the show-icon handler above.
                et_password_login.setTransformationMethod(new PasswordTransformationMethod());
                img_password_hide.setVisibility(View.GONE);
                img_password.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Inflates the role layout each time it is called and rebinds the three options on the same
     * dialog_police instance.
     */
    private void showPoliceDialog() {
        dialog_police.setContentView(R.layout.select_user_type_police);
        dialog_police.setCancelable(true);

        ll_Head_Person = dialog_police.findViewById(R.id.ll_Head_Person);
        ll_Station_Head = dialog_police.findViewById(R.id.ll_Station_Head);
        ll_policee = dialog_police.findViewById(R.id.ll_policee);

        // Each option spins one full turn around the Y axis over 3,000 ms as the dialog opens.
        ll_Head_Person.animate().rotationY(360).setDuration(3000);
        ll_Station_Head.animate().rotationY(360).setDuration(3000);
        ll_policee.animate().rotationY(360).setDuration(3000);

        ll_Head_Person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is kept in a static field on AppController rather than in the session,
                // so it lasts only as long as the process.
                AppController.loginusertype = "Head_Person";
                dialog_police.dismiss();
            }
        });

        ll_Station_Head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.loginusertype = "Station_Head";
                dialog_police.dismiss();
            }
        });

        ll_policee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.loginusertype = "Police";
                dialog_police.dismiss();
            }
        });

        dialog_police.show();
    }

    private void getCheckLogin() {
        // The dialog is shown outside the try, so every exit path, including the JSONException
        // catch, dismisses it.
        pd.show();
        try {
            JSONObject object = new JSONObject();
            // The body carries the trimmed mobile number and the player id; the login form's
            // password field is not included.
            object.put("mobile", et_email_login.getText().toString().trim());
            object.put("player_id", player_id);
            Log.w("STAG", "loginObject = " + object);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPoliceLogin, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Any "success" value other than 1 shows the server's "message" text; if
                        // that key is missing, getString throws and the catch only closes the
                        // dialog.
                        if (response.getInt("success") == 1) {
                            Log.w("STAG", "Response received");
                            // Every profile key is read with getString, so a missing "id",
                            // "police_name", "email", "mobile", "buckal_number" or "loginusertype"
                            // aborts the login without moving to the OTP screen.
                            JSONObject jsonObject = response.getJSONObject("data");

                            LoginModel model = new LoginModel();
                            model.setId(jsonObject.getString("id"));
                            model.setName(jsonObject.getString("police_name"));
                            model.setEmail(jsonObject.getString("email"));
                            model.setMobile(jsonObject.getString("mobile"));
                            model.setBuckal_number(jsonObject.getString("buckal_number"));
                            // The checked flag is always reset to an empty string for a fresh
                            // login.
                            model.setIs_checked("");
                            model.setUserType(jsonObject.getString("loginusertype"));

                            Log.w("STAG", "value buckal_number = " + jsonObject.getString("buckal_number"));
                            Intent intent = new Intent(PoliceLoginActivity.this, PoliceOtpActivity.class);
                            // The model travels as an Intent extra, so LoginModel must be
                            // Serializable or Parcelable for putExtra to accept it.
                            intent.putExtra("model", model);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back from
                            // the OTP screen does not return here. pd is still dismissed after
                            // this call.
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
                    // Network errors only close the dialog and write a log line; the user sees no
                    // message.
                    pd.dismiss();
                    Log.w("STAG", "error = " + error);
                }
            });
            // 10,000 ms initial timeout and up to 3 retries with Volley's default multiplier of 1,
            // giving attempts of 10 s, 20 s, 40 s and 80 s.
            req.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(req);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
