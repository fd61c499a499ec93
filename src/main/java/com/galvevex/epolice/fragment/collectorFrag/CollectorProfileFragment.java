/*
 * Shows the logged-in user's profile and lets them change their name and photo, using two JSON
 * POST requests queued through AppController's Volley queue. When the view is created, it sends
 * the user id, user type and language from LoginSession and fills the views from the reply.
 * Tapping the photo opens the gallery; the picked image is previewed and kept as Base64 JPEG text
 * in fields. The update button posts the name and that image. On success it updates the session
 * name and starts CollectorMainActivity. The shared progress dialog pd is shown while each request
 * runs and closed in its callbacks.
 */
package com.galvevex.epolice.fragment.collectorFrag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.activity.collector.CollectorMainActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CollectorProfileFragment extends Fragment {
    /**
     * pd is the progress dialog shared by both requests, and session supplies the id, user type
     * and language that both request bodies carry.
     */
    Button btn_update;
    SpotsDialog pd;
    LoginSession session;
    LinearLayout ll_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_collector_profile, container, false);
        btn_update = view.findViewById(R.id.btn_update);
        tv_voter = view.findViewById(R.id.tv_voter);
        tv_adhar = view.findViewById(R.id.tv_adhar);
        tv_address = view.findViewById(R.id.tv_address);
        tv_profession = view.findViewById(R.id.tv_profession);
        tv_gender = view.findViewById(R.id.tv_gender);
        et_user_email = view.findViewById(R.id.et_user_email);
        tv_dob = view.findViewById(R.id.tv_dob);
        et_user_mobile = view.findViewById(R.id.et_user_mobile);
        et_user_name = view.findViewById(R.id.et_user_name);
        img_user_photo = view.findViewById(R.id.img_user_photo);
        pd = new SpotsDialog(getActivity(), R.style.Custom);
        session = new LoginSession(getActivity());
        ll_main=view.findViewById(R.id.ll_main);
        // The anim_right layout animation is applied to ll_main's children when that layout is
        // next laid out.
        final LayoutAnimationController controller= AnimationUtils.loadLayoutAnimation(getActivity(),R.anim.anim_right);
        img_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 100 is matched in onActivityResult to recognise this gallery
                // result.
                startActivityForResult(intent, 100);
            }
        });
        // Runs only after every view is bound, because the response callback writes straight into
        // them.
        getUserDeatils();
        ll_main.setLayoutAnimation(controller);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUpdateUserProfile();
            }
        });
        return view;
    }

    ImageView img_user_photo;
    /**
     * imagedelivered holds the picked photo as Base64 JPEG text and imageName holds a generated
     * file name. getUpdateUserProfile sends both, and they keep their initial values if no photo
     * was picked.
     */
    String imagedelivered = "", imageName = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed pick for request 100 is handled; a cancelled pick leaves the previous
        // preview and image fields in place.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            Bitmap bitmap = null;
            try {
                // Decodes the full image through the content resolver taken from MainActivity's
                // application context.
                bitmap = MediaStore.Images.Media.getBitmap(MainActivity.getContextOfApplication().getContentResolver(), uri);
                img_user_photo.setImageBitmap(bitmap);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Re-encodes the image as JPEG at quality 60 to shrink the upload, while the
                // preview above still shows the full bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                byte[] byteofimage = byteArrayOutputStream.toByteArray();
                // NO_WRAP keeps the Base64 text on one line, so it fits in a JSON string value
                // without embedded newlines.
                imagedelivered = android.util.Base64.encodeToString(byteofimage, Base64.NO_WRAP);
                // The name is the current epoch milliseconds plus an extension; for example,
                // 1234567890123 becomes 1234567890123.png.
                imageName = System.currentTimeMillis() + ".png";
            } catch (IOException e) {
                // If decoding fails, the preview and both image fields are left as they were.
                e.printStackTrace();
            }
        }

    }

    /**
     * Only et_user_name is an EditText. Email, mobile and the rest are display-only TextViews
     * filled from the server, and only the name is sent back on update.
     */
    TextView tv_voter, tv_adhar, tv_address, tv_profession, tv_gender, et_user_email, tv_dob, et_user_mobile;
    EditText et_user_name;

    /**
     * Posts the edited name, the picked image, and the user's id, type and language to
     * getchange_profile, then branches on the integer success flag in the reply.
     */
    private void getUpdateUserProfile() {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("id", this.session.getUserData().get("id"));
            object.put("loginusertype", this.session.getUserData().get("Usertype"));
            object.put("name", this.et_user_name.getText().toString());
            object.put("image_name", this.imageName);
            object.put("image", this.imagedelivered);
            object.put("language", this.session.getLanguage().get("language"));
            Log.w("MTAG", "profile object" + object);
            JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.POST, ApiConstant.getchange_profile, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A success value of 1 means the update was accepted; any other value
                        // shows the server's message to the user.
                        if (response.getInt("success") == 1) {
                            Log.w("MTAG", "profile response" + response);
                            // Stores the trimmed name in the session, so later reads of the
                            // session user data return the new name.
                            session.updateUserSession(et_user_name.getText().toString().trim());
                            Log.w("MTAG", "profile getUserData" + session.getUserData().get("Usertype"));
                            // Stops if the fragment has been detached, because getActivity() would
                            // then be null for the Toast and the Intent.
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getActivity(), CollectorMainActivity.class);
                            // Opens CollectorMainActivity afresh after a successful update.
                            startActivity(intent);
                        } else {
                            if (getActivity() == null) return;
                            Log.w("MTAG", "profile object" + response);
                            pd.dismiss();
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        // Closes the progress dialog after either branch.
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) return;
                    Log.w("MTAG", "profile update error" + error);
                    pd.dismiss();
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
// Adding request to request queue
            AppController.instatnce.addRequestQueue(obreq);
            // Each attempt waits 10000 ms, with up to 3 retries using Volley's default backoff
            // multiplier.
            obreq.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }

    }

    /**
     * Fetches the session user's profile from getviewProfile and copies fields from the reply's
     * data object into the views when success is 1.
     */
    private void getUserDeatils() {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("loginusertype", this.session.getUserData().get("Usertype"));
            object.put("id", this.session.getUserData().get("id"));
            object.put("language", this.session.getLanguage().get("language"));
            Log.w("MTAG", "profile object" + object);
            JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.POST, ApiConstant.getviewProfile, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Skips all view updates once the fragment is detached.
                    if (getActivity() == null) return;
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("MTAG", "profile response" + response);
                            JSONObject object = response.getJSONObject("data");
                            et_user_name.setText(object.getString("name"));
                            et_user_mobile.setText(object.getString("mobile"));
                            et_user_email.setText(object.getString("email"));
                            // Labelled fields get a fixed English prefix; for example, a dob value
                            // X is shown as "Date of birth: X".
                            tv_dob.setText("Date of birth: " + object.getString("dob"));
                            tv_gender.setText("Gender: " + object.getString("gender"));
                            tv_adhar.setText("Adhar Number: " + object.getString("adhar_no"));
                            tv_voter.setText("VoterId Number: " + object.getString("voter_no"));
                            // The photo URL is the reply's image_path joined directly to the file
                            // name, and c_logo is shown if loading fails.
                            Glide.with(getActivity()).load(response.getString("image_path") + object.getString("image")).error(getResources().getDrawable(R.drawable.c_logo)).into(img_user_photo);
                        } else {
                            Log.w("MTAG", "profile object" + response);
                            pd.dismiss();
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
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
                    if (getActivity() == null) return;
                    pd.dismiss();
                    Log.w("MTAG", "profile error" + error);
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
// Adding request to request queue
            AppController.instatnce.addRequestQueue(obreq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
