/*
 * Shows one police task fetched from the server and lets the officer submit its completion with a
 * photo or a short video plus the current location. onCreate posts the "id" intent extra to fetch
 * the task, and the reply fills the text views and stores police_task_completion_id. The complete
 * button opens a full-screen dialog that starts location fetching and offers photo and video
 * capture; onActivityResult turns each capture into a Base64 string held in a field.
 * locationFetched writes coordinates and a geocoded address into static fields on AppController,
 * and saveTaskcompletion reads those together with the media strings when the dialog's own button
 * is pressed.
 */
package com.galvevex.epolice.activity.police;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.collector.LocationManagerInterface;
import com.galvevex.epolice.activity.collector.SmartLocationManager;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationManagerInterface so the SmartLocationManager started in getLatiLongi can call
 * back into locationFetched with each new fix.
 */
public class PoliceTaskDetailsActivity extends AppCompatActivity implements LocationManagerInterface {
    TextView tv_cmaera_name, tv_address, tv_camera_city, tv_camera_district, tv_desc;
    LoginSession session;
    SpotsDialog pd;
    Button btn_complete, btn;
    Dialog dialog;
    ImageView img_do_complaint, video_do_complaint;
    /**
     * Media fields start as empty strings because the submit check compares against "" to decide
     * whether anything was captured. Only onActivityResult fills them, and they keep their values
     * across repeated openings of the dialog.
     */
    String address = "", imagedelivered = "", imageName = "", videoDelivered = "", videoName = "", photoPath = "";
    /**
     * Content Uri created before the camera starts; kept in a field because the photo result is
     * read from it rather than from the returned intent.
     */
    Uri fileUri;
    String baseVideo;
    ByteArrayOutputStream byteBuffer;
    private Uri videoUri = null;
    SmartLocationManager mLocationManager;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Set from the details reply; it stays empty if that request fails or has not answered by the
     * time the task is submitted.
     */
    String police_task_completion_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_task_details);

        session = new LoginSession(PoliceTaskDetailsActivity.this);
        tv_desc = findViewById(R.id.tv_desc);
        tv_cmaera_name = findViewById(R.id.tv_cmaera_name);
        tv_address = findViewById(R.id.tv_address);
        tv_camera_city = findViewById(R.id.tv_camera_city);
        tv_camera_district = findViewById(R.id.tv_camera_district);
        btn_complete = findViewById(R.id.btn_complete);
        // One progress dialog shared by both network calls; each response, error and
        // JSON-exception path dismisses it.
        pd = new SpotsDialog(PoliceTaskDetailsActivity.this, R.style.Custom);
        // A single Dialog instance is reused on every tap of the complete button, and
        // showCompletionDialog sets its content view each time.
        dialog = new Dialog(PoliceTaskDetailsActivity.this, R.style.full_screen_dialog);
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCompletionDialog();
            }
        });

        // The details request starts at creation, and its reply supplies the
        // police_task_completion_id that the submit sends.
        showTaskDetails();
    }

    /**
     * Rebuilds the dialog's views on each call, so the image and video previews start blank while
     * the Base64 fields keep any earlier capture. It also starts a fresh location fetch so
     * AppController coordinates update while the officer captures media.
     */
    private void showCompletionDialog() {
        // custom dialog
        dialog.setContentView(R.layout.adb_task_completion_dialog);
        // The window size is applied after setContentView so the dialog spans the screen width and
        // wraps its content height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        img_do_complaint = dialog.findViewById(R.id.img_do_complaint);
        video_do_complaint = dialog.findViewById(R.id.video_do_complaint);
        btn = dialog.findViewById(R.id.btn_complete);
        getLatiLongi();
        img_do_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startingCameraIntent();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one capture is required; a photo alone or a video alone is enough to
                // pass.
                if (imagedelivered.equals("") && videoDelivered.equals("")) {
                    Toast.makeText(PoliceTaskDetailsActivity.this, "Please upload image or video.", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The outer dialog is passed in so the response handler can dismiss it.
                    saveTaskcompletion(dialog, police_task_completion_id);
                }
            }
        });
        video_do_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Limits recording to 15 seconds and asks for high quality (1). The whole clip is
                // later held in memory and Base64-encoded, so the length limit keeps that payload
                // bounded.
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Request code 199 routes the result to the video branch of onActivityResult.
                startActivityForResult(takeVideoIntent, 199);


            }

        });
        dialog.show();


    }


    /**
     * Posts the police id from the session, the task id, both media strings with their names
     * (empty when not captured) and the last location stored on AppController. On success == 1 it
     * shows the server message, closes the dialog and finishes the activity. Any other value shows
     * the message and closes only the dialog, so the captured strings remain for another attempt.
     */
    private void saveTaskcompletion(Dialog dialog, String police_task_completion_id) {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("police_id", session.getUserData().get("id"));
            object.put("police_task_completion_id", police_task_completion_id);
            object.put("image", imagedelivered);
            object.put("image_name", imageName);
            object.put("video", videoDelivered);
            object.put("video_name", videoName);
            // These come from whichever location fetch last completed; if none has completed yet,
            // they are whatever AppController already held.
            object.put("latitude", AppController.latitude);
            object.put("longitude", AppController.longitude);
            object.put("current_location", AppController.current_address);
            Log.w("BTAG", "json object" + object);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.savePoliceTaskdata, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        int success = jsonObject.getInt("success");

                        if (success == 1) {

                            Toast.makeText(PoliceTaskDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            finish();
                        } else {
                            Toast.makeText(PoliceTaskDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            dialog.dismiss();

                        }
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    pd.dismiss();
                }
            });
            // A 60-second timeout with zero retries, so an upload that times out is not sent a
            // second time.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    /**
     * Requests the task by the "id" intent extra and, on success == 1, copies fields of data into
     * the views. to_date and from_date are shown in the views whose ids name city and district.
     */
    private void showTaskDetails() {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("police_task_completion_id", getIntent().getStringExtra("id"));

            object.put("police_task_completion_id", getIntent().getStringExtra("id"));

            Log.w("SMTAG", "comp response" + object);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceTaskDetails, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.w("SMTAG", "comp response" + jsonObject);
                    try {
                        int success = jsonObject.getInt("success");

                        if (success == 1) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            tv_cmaera_name.setText(object.getString("activity_name"));
                            tv_address.setText(object.getString("address"));
                            tv_camera_city.setText(object.getString("to_date"));
                            tv_camera_district.setText(object.getString("from_date"));
                            tv_desc.setText(object.getString("description"));
                            // The id used for submission comes from this reply, not from the
                            // intent extra.
                            police_task_completion_id = object.getString("police_task_completion_id");


                        } else {
                            pd.dismiss();
                            Toast.makeText(PoliceTaskDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    Log.w("SMTAG", "comp response" + volleyError);
                    pd.dismiss();
                    Toast.makeText(PoliceTaskDetailsActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // A 10-second timeout with up to 3 retries, using Volley's default backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Inserts an empty image row into external MediaStore to obtain a Uri for the camera app to
     * write the full-size photo to, titled with the current time in milliseconds. Request code 1
     * routes the result to the photo branch.
     */
    private void startingCameraIntent() {
        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(cameraIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // Photo branch: with EXTRA_OUTPUT set, the camera writes to fileUri, so the image is read
        // from that field and the returned intent is not consulted.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Bitmap bitmap = null;
            try {
                //the address of the image on the SD Card
                photoPath = getPath(fileUri);
                //print the address of the image on the SD card to test
                System.out.println("Image Path : " + photoPath);
                // The downsampled bitmap, not the full photo, is what gets displayed and encoded.
                bitmap = decodeUri(fileUri);
                img_do_complaint.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 60 trades detail for a smaller payload. NO_WRAP keeps the Base64
                // output on one line for the JSON body.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                imagedelivered = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                imageName = System.currentTimeMillis() + ".png";

            } catch (Exception e) {
                // A failure here leaves imagedelivered at its earlier value, so the submit check
                // reflects only a successful encode.
                e.printStackTrace();
            }
        } else if (requestCode == 199 && resultCode == RESULT_OK) {

            // Video branch: the recorder returns the clip's content Uri in the result intent.
            videoUri = intent.getData();
            // The DATA column yields a file path, which createVideoThumbnail needs instead of a
            // Uri.
            Cursor cursor = managedQuery(videoUri, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.SIZE, MediaStore.Video.VideoColumns.DURATION}, null, null, null);
            cursor.moveToFirst();
            //here you will get the file name
            String filepath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            Log.d("File Name:", filepath);
            // A MINI_KIND thumbnail replaces the video icon as a preview of the recorded clip.
            Bitmap ThumbImage = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MINI_KIND);
            video_do_complaint.setImageBitmap(ThumbImage);


            InputStream iStream = null;
            try {
                iStream = getContentResolver().openInputStream(videoUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Copies the stream in 1024-byte chunks until read returns -1, so the entire clip ends
            // up in byteBuffer in memory.
            byte[] inputData = new byte[1024];
            byteBuffer = new ByteArrayOutputStream();

            int bytesRead;
            try {
                while ((bytesRead = iStream.read(inputData)) != -1) {
                    byteBuffer.write(inputData, 0, bytesRead);

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            System.out.println("converted!");
            // Base64 grows the data by a third; for example, 3,000,000 bytes of video become a
            // 4,000,000-character string.
            String videosData = Base64.encodeToString(byteBuffer.toByteArray(), Base64.NO_WRAP);
            videoName = System.currentTimeMillis() + ".mp4";
            Log.d("VideoData**>  ", videosData);

            String videosData1 = videosData.trim().replaceAll("\n", "");
            Log.d("VideoData**>  ", videosData1);
            baseVideo = videosData1;
            // Setting videoDelivered is what lets the submit check pass with a video alone.
            videoDelivered = baseVideo;
        }

        // Called after both branches so that result codes other than 1 and 199 still reach the
        // superclass.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //helper method used for scaling the photo down before it is shown and encoded

    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
        // Decode image size only
        BitmapFactory.Options o = new  BitmapFactory.Options();
        // The first pass reads only the dimensions into o, without allocating pixels. It consumes
        // its stream, so the second decode opens a new one.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(
                getContentResolver().openInputStream(selectedImage), null, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 72;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves while both halved sides stay at least 72. A 4000x3000 photo goes to 2000x1500,
        // 1000x750, 500x375, 250x187 and 125x93, then stops because 62 < 72. That gives a scale of
        // 32 and a decode of about 125x93. Any side under 144 keeps the scale at 1.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // The loop only produces powers of two, which the decoder applies exactly as the sample
        // size.
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(getContentResolver()
                .openInputStream(selectedImage), null, o2);

    }


    /**
     * Resolves a content Uri to its file path by reading DATA from the first row; when the query
     * returns no cursor, it falls back to the Uri's own path.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return uri.getPath();
    }

    /**
     * Each call creates a new SmartLocationManager and starts it, with this activity registered
     * for the callback.
     */
    private void getLatiLongi() {

        mLocationManager = new SmartLocationManager(getApplicationContext(), this, this, 0, 100, 10000L, 1000L, 0);
        mLocationManager.startLocationFetching();
        Log.w("Btag", "mlocation" + mLocationManager);
    }

    /**
     * Coordinates are stored on AppController before geocoding, so they are set even when the
     * geocoder finds nothing or throws IOException; in those cases current_address keeps its
     * earlier value.
     */
    @Override
    public void locationFetched(Location lastBestLocation, Location previousLocation, String lat, String lng) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            AppController.latitude = String.valueOf(lastBestLocation.getLatitude());
            // latitude
            AppController.longitude = String.valueOf(lastBestLocation.getLongitude());
            // longitude
            List<Address> addresses = geocoder.getFromLocation(lastBestLocation.getLatitude(), lastBestLocation.getLongitude(), 1);
            // Asks for one result at most; only the first address line of that result is stored.
            if (addresses == null || addresses.isEmpty()) return;
            address = addresses.get(0).getAddressLine(0);
            AppController.current_address = address;
            Address returnedAddress = addresses.get(0);
            String longitude = String.valueOf(returnedAddress.getLongitude());
            if (address.equals("")) {
            } else if (!longitude.equals("")) {
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The Up or home item closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
