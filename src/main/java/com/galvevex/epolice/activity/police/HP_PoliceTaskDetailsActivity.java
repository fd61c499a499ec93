/*
 * Shows the details of one police station activity and lets the officer close it out by capturing
 * a photo, a short video or both, which are uploaded with the device location. onCreate posts the
 * ids from the launching intent in showTaskDetails, which fills the views and stores the
 * police_task_completion_id that the completion request later sends. The complete button opens a
 * dialog that starts location fetching and wires the capture buttons. onActivityResult turns each
 * captured file into a Base64 string held in fields, and locationFetched writes coordinates and an
 * address into static AppController fields. saveTaskcompletion then reads both sets of state and
 * posts them in one JSON request.
 */
package com.galvevex.epolice.activity.police;

import android.app.Activity;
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
import android.view.ViewGroup;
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
 * Implements LocationManagerInterface so that the SmartLocationManager created in getLatiLongi can
 * deliver each fix to locationFetched.
 */
public class HP_PoliceTaskDetailsActivity extends AppCompatActivity implements LocationManagerInterface {
    TextView tv_head, tv_autho, tv_status, tv_desc, tv_cmaera_name, tv_camera_district, tv_camera_city,tv_address,tv_st_name;
    Button btn_complete;
    LoginSession session;
    SpotsDialog pd;
    Dialog dialog;
    ImageView img_do_complaint;
    Button btn;

    FusedLocationProviderClient fusedLocationProviderClient;
    SmartLocationManager mLocationManager;

    String address="";

    /**
     * Base64 payloads and generated file names for the captured photo and video. The payload
     * strings stay empty until onActivityResult fills them, and the submit button treats an empty
     * string as nothing captured. Once set they persist for the life of the activity, even when
     * the dialog is closed and reopened.
     */
    String imagedelivered = "";
    String imageName = "";
    String videoDelivered = "";
    String videoName = "";
    /**
     * Content URI created in startingCameraIntent that the camera writes into. onActivityResult
     * reads the photo back from it, so it must be set before a request code 1 result arrives.
     */
    Uri fileUri;
    String photoPath = "";
    ByteArrayOutputStream byteBuffer;
    ImageView video_do_complaint;
    String baseVideo;
    private Uri videoUri = null;
    /**
     * Filled from the details response and stays empty until that request succeeds. It is sent
     * unchanged as the task id when completing.
     */
    String police_task_completion_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_p__police_task_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Police Task Details");

        session = new LoginSession(this);
        tv_desc = findViewById(R.id.tv_desc);
        tv_cmaera_name = findViewById(R.id.tv_cmaera_name);
        tv_address = findViewById(R.id.tv_address);
        tv_camera_district = findViewById(R.id.tv_camera_district);
        tv_camera_city = findViewById(R.id.tv_camera_city);
        tv_head = findViewById(R.id.tv_head);
        tv_autho = findViewById(R.id.tv_autho);
        tv_status = findViewById(R.id.tv_status);
        tv_st_name = findViewById(R.id.tv_st_name);
        btn_complete = findViewById(R.id.btn_complete);
        // One progress dialog and one completion dialog are created here and reused by every
        // request and every press of the complete button.
        pd = new SpotsDialog(this, R.style.Custom);
        dialog = new Dialog(this, R.style.full_screen_dialog);

        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompletionDialog();
            }
        });

        // Runs on each creation. Completion depends on the police_task_completion_id that this
        // call stores.
        showTaskDetails();
    }

    /**
     * Sets the layout on the shared dialog each time it opens, which inflates fresh views, so the
     * image, video and button fields are rebound to the views currently on screen.
     */
    private void showCompletionDialog() {
        dialog.setContentView(R.layout.adb_task_completion_dialog);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        img_do_complaint = dialog.findViewById(R.id.img_do_complaint);
        video_do_complaint = dialog.findViewById(R.id.video_do_complaint);
        btn = dialog.findViewById(R.id.btn_complete);

        // Location fetching starts when the dialog opens, so the coordinates sent on submit come
        // from whichever fix has arrived by then.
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
                // At least one of photo or video must have been captured, and either one alone is
                // enough to submit.
                if (imagedelivered.equals("") && videoDelivered.equals("")) {
                    Toast.makeText(HP_PoliceTaskDetailsActivity.this, "Please upload image or video.", Toast.LENGTH_LONG).show();
                } else {
                    saveTaskcompletion(dialog, police_task_completion_id);
                }
            }
        });

        video_do_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Asks the camera app to stop recording after 15 seconds. Request code 199 routes
                // the result to the video branch of onActivityResult.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, 199);
            }
        });

        dialog.show();
    }

    /**
     * Posts the completion with the officer id from the login session, the task id, both media
     * payloads and names, and the latitude, longitude and address last stored in AppController by
     * locationFetched. A medium that was not captured is sent as empty strings.
     */
    private void saveTaskcompletion(Dialog dialog, String id) {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("police_id", session.getUserData().get("id"));
            object.put("police_task_completion_id", id);
            object.put("image", imagedelivered);
            object.put("image_name", imageName);
            object.put("video", videoDelivered);
            object.put("video_name", videoName);

            object.put("latitude", AppController.latitude);
            object.put("longitude", AppController.longitude);
            object.put("current_location", AppController.current_address);
            Log.w("BTAG", "json object" + object);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.savePoliceTaskdata, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // On success the dialog closes and the activity finishes. On any other
                        // value the message is shown and the dialog closes, but the activity stays
                        // and the captured media remain in the fields for another try.
                        if (response.getInt("success") == 1) {
                            Toast.makeText(HP_PoliceTaskDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            finish();

                        } else {
                            Toast.makeText(HP_PoliceTaskDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                public void onErrorResponse(VolleyError error) {
                    // A network failure only hides the progress spinner; the completion dialog
                    // stays open with its captured media.
                    pd.dismiss();
                }
            });

            // Uses a 60-second timeout and zero retries, so a large Base64 upload is sent at most
            // once.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    /**
     * Posts the task id and station id taken from the launching intent's extras "id" and
     * "statio_id", then fills the detail views from the "data" object in the response.
     */
    private void showTaskDetails() {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("id", getIntent().getStringExtra("id"));
            object.put("police_station_id", getIntent().getStringExtra("statio_id"));

            Log.w("SMTAG", "comp response" + object);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStationActivityDetails, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    try {
                        // In this branch the tv_camera_district and tv_camera_city views receive
                        // from_date and to_date.
                        if (response.getInt("success") == 1) {
                            JSONObject jsonObject = response.getJSONObject("data");
                            tv_cmaera_name.setText(jsonObject.getString("activity_name"));
                            tv_camera_district.setText(jsonObject.getString("from_date"));
                            tv_camera_city.setText(jsonObject.getString("to_date"));
                            tv_address.setText(jsonObject.getString("address"));
                            tv_autho.setText(jsonObject.getString("higher_authority_name"));
                            tv_head.setText(jsonObject.getString("police_station_head_name"));
                            tv_desc.setText(jsonObject.getString("description"));
                            // Kept for saveTaskcompletion, which sends it as the task being
                            // completed.
                            police_task_completion_id = jsonObject.getString("police_task_completion_id");
                            tv_st_name.setText(jsonObject.getString("name"));
                            tv_status.setText(jsonObject.getString("activity_status"));
                            // "Completed" turns the status text green and "Pending" turns it red.
                            // Any other text keeps the default color.
                            if (jsonObject.getString("activity_status").equals("Completed")) {
                                tv_status.setTextColor(getResources().getColor(R.color.green500));
                            } else if (jsonObject.getString("activity_status").equals("Pending")) {
                                tv_status.setTextColor(getResources().getColor(R.color.google_red));
                            } else if (jsonObject.getString("activity_status").equals("null") ||
                                    jsonObject.getString("activity_status").isEmpty()) {

                                // org.json getString returns the text "null" for a JSON null, so
                                // both that and an empty status are shown as a dash.
                                tv_status.setText("-");
                            }
                        } else {
                            pd.dismiss();
                            Toast.makeText(HP_PoliceTaskDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    Log.w("SMTAG", "comp response" + error);
                    pd.dismiss();
                    Toast.makeText(HP_PoliceTaskDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // Uses a 10-second initial timeout with up to 3 retries and Volley's default backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Inserts an image row into external MediaStore, titled with the current millisecond time, and
     * passes its URI as EXTRA_OUTPUT. The camera app therefore writes the full photo to that URI
     * rather than returning it in the result intent.
     */
    private void startingCameraIntent() {
        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the photo from startingCameraIntent and 199 is the video. Any result
        // other than RESULT_OK leaves the stored media unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            try {

                // photoPath is only printed; the photo itself is read back through fileUri.
                photoPath = getPath(fileUri);
                System.out.println("Image Path : " + photoPath);
                // The upload uses this downsampled bitmap, not the full camera image. It is
                // recompressed as JPEG at quality 60 and Base64-encoded without line breaks.
                Bitmap bitmap = decodeUri(fileUri);
                img_do_complaint.setImageBitmap(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                byte[] image = stream.toByteArray();
                imagedelivered = Base64.encodeToString(image, Base64.NO_WRAP);
                imageName = System.currentTimeMillis() + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 199) {
            // The video comes back as a content URI in the result intent. Its DATA column gives
            // the file path that ThumbnailUtils needs to build the preview frame.
            videoUri = data.getData();

            Cursor cursor = this.managedQuery(videoUri, new String[]{MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION}, null, null, null);

            cursor.moveToFirst();

            String imageLocation = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            Log.d("File Name:", imageLocation);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imageLocation, MediaStore.Video.Thumbnails.MINI_KIND);

            video_do_complaint.setImageBitmap(bitmap);

            InputStream iStream = null;
            try {
                iStream = getContentResolver().openInputStream(videoUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Copies the whole video into memory in 1024-byte chunks before Base64 encoding, so
            // memory use grows with the length of the recording.
            byte[] buffer = new byte[1024];
            byteBuffer = new ByteArrayOutputStream();
            int len;
            String stringVideo;
            try {
                while ((len = iStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("converted!");
            stringVideo = Base64.encodeToString(byteBuffer.toByteArray(), Base64.NO_WRAP);
            videoName = System.currentTimeMillis() + ".mp4";
            Log.d("VideoData**>  ", stringVideo);

            stringVideo = stringVideo.trim();
            stringVideo = stringVideo.replaceAll("\n", "");
            Log.d("VideoData**>  ", stringVideo);
            baseVideo = stringVideo;
            videoDelivered = baseVideo;

        }
        // Called for every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Decodes the image twice: first bounds only to read its size, then the pixels with a
     * power-of-two inSampleSize. Halving continues while both halves stay at least 72 pixels. For
     * example, 4000x3000 goes through 2000x1500, 1000x750, 500x375, 250x187 and 125x93, then stops
     * because 62 is below 72, which gives a scale of 32.
     */
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 72;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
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
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
    }

    /**
     * Resolves the file path of a MediaStore URI through its DATA column. When the query returns
     * no cursor, it falls back to the URI's own path.
     */
    private String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return uri.getPath();
    }

    /**
     * Creates and starts a new SmartLocationManager on every dialog opening, passing the
     * application context and this activity.
     */
    private void getLatiLongi() {
        mLocationManager = new SmartLocationManager(this.getApplicationContext(), this, this, 0, 100, 10000, 1000, 0);
        mLocationManager.startLocationFetching();
        Log.w("Btag", "mlocation" + mLocationManager);

    }

    /**
     * Stores the fix's coordinates first, then reverse-geocodes the fix to at most one address. If
     * the geocoder finds nothing or throws IOException, the new coordinates are kept but
     * AppController.current_address keeps its earlier value.
     */
    @Override
    public void locationFetched(Location currentLocation, Location previousLocation, String latitude, String longitude) {

        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            AppController.latitude = String.valueOf(currentLocation.getLatitude());
            AppController.longitude = String.valueOf(currentLocation.getLongitude());
            List<Address> addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return;
            address = addresses.get(0).getAddressLine(0);
            AppController.current_address=address;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow, enabled in onCreate, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
