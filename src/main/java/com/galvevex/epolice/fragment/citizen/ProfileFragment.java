/*
 * Shows and edits the signed-in user's profile. On view creation it POSTs the user id, user type
 * and language from LoginSession to ApiConstant.getviewProfile and fills the fields and photo from
 * the reply. Tapping the photo opens the gallery, and the picked image is shown, compressed and
 * kept as a Base64 string with a timestamp name. The update button POSTs id, type, edited name,
 * that image data and language to ApiConstant.getchange_profile. On success it saves the new name
 * in the session and starts MainActivity, and a SpotsDialog covers each request while it is in
 * flight.
 */
package com.galvevex.epolice.fragment.citizen;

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

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    Button btn_update;
    TextView    tv_voter,tv_adhar,tv_dob,tv_gender,tv_address,tv_profession,et_user_mobile,et_user_email;
    EditText et_user_name;
    ImageView img_user_photo;
    SpotsDialog pd;
    LoginSession session;
    /**
     * onActivityResult sets these from the most recent pick and getUpdateUserProfile reads them. A
     * later pick replaces both.
     */
    String imagedelivered="";
    String imageName ="";
    LinearLayout ll_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_profile, container, false);
        btn_update=v.findViewById(R.id.btn_update);
        tv_voter=v.findViewById(R.id.tv_voter);
        tv_adhar=v.findViewById(R.id.tv_adhar);
        tv_address=v.findViewById(R.id.tv_address);
        tv_profession=v.findViewById(R.id.tv_profession);
        tv_gender=v.findViewById(R.id.tv_gender);
        et_user_email=v.findViewById(R.id.et_user_email);
        tv_dob=v.findViewById(R.id.tv_dob);
        et_user_mobile=v.findViewById(R.id.et_user_mobile);
        et_user_name=v.findViewById(R.id.et_user_name);
        img_user_photo=v.findViewById(R.id.img_user_photo);
        // This one dialog is shared by the load and update requests. Each response path that
        // finishes normally dismisses it.
        pd=new SpotsDialog(getActivity(),R.style.Custom);
        session=new LoginSession(getActivity());
        ll_main=v.findViewById(R.id.ll_main);
        LayoutAnimationController animation1 = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.anim_right);
        img_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started with request code 100, which must match the check in
                // onActivityResult.
                Intent intent = new Intent(android.content.Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 100);
            }
        });
        // Loading starts as soon as the view is built, so the fields fill in after the reply
        // arrives.
        getUserDeatils();
        ll_main.setLayoutAnimation(animation1);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUpdateUserProfile();
            }
        });

         return v;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick with code 100 is handled. A cancelled pick leaves the earlier
        // image data in place.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK)
        {

            if (data != null) {
                Uri selectedImage = data.getData();
                Bitmap bm = null;
                try {
                    // The content resolver comes from the application context held by MainActivity
                    // rather than from this fragment.
                    bm =  MediaStore.Images.Media.getBitmap(MainActivity.getContextOfApplication().getContentResolver(), selectedImage);
                    img_user_photo.setImageBitmap(bm);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Example: a picked photo is re-encoded as JPEG at quality 60, then
                    // Base64-encoded with NO_WRAP, so the string holds no line breaks inside the
                    // JSON body.
                    bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                    byte[] imageBytes = baos.toByteArray();
                    imagedelivered = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                    // The name is the current time in milliseconds plus an extension, so each pick
                    // gets a distinct name.
                    imageName = System.currentTimeMillis() + ".png";
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getUpdateUserProfile() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // The id and Usertype values come from the session map. The name is sent as typed,
            // without trimming.
            jsonObject.put("id",session.getUserData().get("id"));
            jsonObject.put("loginusertype",session.getUserData().get("Usertype"));
            jsonObject.put("name",et_user_name.getText().toString());
            jsonObject.put("image_name", imageName);  //sent image file name
            jsonObject.put("image", imagedelivered);
            jsonObject.put("language",session.getLanguage().get("language"));
            Log.w("MTAG", "profile object" + jsonObject);
            JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getchange_profile, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A success value of 1 means the profile was saved, and any other value
                        // shows the server's message. A missing success key throws, and the catch
                        // block below dismisses the dialog.
                        if(response.getInt("success")==1)
                        {
                            Log.w("MTAG", "profile response" + response);
                            // The session keeps the trimmed name, even though the request body
                            // carried the untrimmed text.
                            session.updateUserSession(et_user_name.getText().toString().trim());
                            Log.w("MTAG", "profile getUserData" + session.getUserData().get("Usertype"));
                            // If the fragment is detached, this returns before the toast and the
                            // dismiss below.
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            Intent intent=new Intent(getActivity(),MainActivity.class);
                            startActivity(intent);
                        }
                        else
                        {
                            if (getActivity() == null) return;
                            Log.w("MTAG", "profile object" + response);
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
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
                if (getActivity() == null) return;
                Log.w("MTAG","profile update error" + error);
                pd.dismiss();
                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();

                }
            });
            AppController.instatnce.addRequestQueue(request);
            // The first attempt gets a 10000 ms timeout, with up to 3 retries, and each retry
            // multiplies the timeout by Volley's default backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    private void getUserDeatils() {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginusertype",session.getUserData().get("Usertype"));
            jsonObject.put("id",session.getUserData().get("id"));
            jsonObject.put("language",session.getLanguage().get("language"));
            Log.w("MTAG","profile object" + jsonObject);
            JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, ApiConstant.getviewProfile, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                // A detached fragment returns here before any view is touched.
                if (getActivity() == null) return;
                try {
                    if(response.getInt("success")==1)
                    {
                        Log.w("MTAG","profile response" + response);
                        // The data object must hold name, mobile, email, dob, gender, adhar_no,
                        // voter_no and image. A missing key throws after the fields before it are
                        // filled, and the catch then dismisses the dialog.
                        JSONObject obj = response.getJSONObject("data");
                        et_user_name.setText(obj.getString("name"));
                        et_user_mobile.setText(obj.getString("mobile"));
                        et_user_email.setText(obj.getString("email"));
                        tv_dob.setText(obj.getString("dob"));
                        tv_gender.setText(obj.getString("gender"));
                        tv_adhar.setText(obj.getString("adhar_no"));
                        tv_voter.setText(obj.getString("voter_no"));
                        // The photo URL joins the top-level image_path with data.image. Glide ties
                        // the load to this fragment and shows c_logo if loading fails.
                        Glide.with(ProfileFragment.this).load(response.getString("image_path")+obj.getString("image")).
                                error(getResources().getDrawable(R.drawable.c_logo)).
                                into(img_user_photo);
                    }
                    else
                    {
                        Log.w("MTAG","profile objectttt"+response);
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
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
                if (getActivity() == null) return;
                Log.w("MTAG","profile error" + error);
                pd.dismiss();
                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();

                }
            });
            // No retry policy is set on this request, so Volley's defaults apply.
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }


}
