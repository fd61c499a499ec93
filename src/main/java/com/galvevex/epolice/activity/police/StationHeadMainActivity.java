/*
 * Main screen for a station-head user. It hosts StationHomeFragment in frame_container under a
 * toolbar and navigation drawer, shows a notification count fetched from the server, and marks
 * attendance with the device's location. Attendance runs in two stages that share state:
 * getLatiLongi starts a SmartLocationManager, and locationFetched writes the fix to the instance
 * latitude field and to the static AppController.latitude/longitude. markAttendance then posts
 * those static values, and refuses to send while latitude is still null. Drawer items swap in the
 * home fragment, open the feedback or rate-us screen in one reused Dialog, or confirm logout. Each
 * of the three network calls reads the user id from LoginSession and goes through AppController's
 * Volley queue.
 */
package com.galvevex.epolice.activity.police;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.material.navigation.NavigationView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.NotificationActivity;
import com.galvevex.epolice.activity.collector.LocationManagerInterface;
import com.galvevex.epolice.activity.collector.SmartLocationManager;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.fragment.police.StationHomeFragment;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StationHeadMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LocationManagerInterface {
    private static final int REQUEST_LOCATION = 1;
    /**
     * Set to the application context in onCreate and returned by getContextOfApplication; it stays
     * null until this activity has been created once, and being static it outlives any single
     * instance.
     */
    public static Context contextOfApplication;
    TextView collector_notification_count;
    ProgressBar progressBar;
    EditText et_feed_desc, et_feed_title;
    Button btn_submit;
    ImageView img_upload;
    ImageView btn_mark, btn_logout;
    Button btn_rsubmit, btn_complain;
    ActionBarDrawerToggle toggle;
    /**
     * Spinner shown while attendance is posted; after pd.show() it is dismissed on every path,
     * whether the server replies, the reply cannot be parsed or Volley reports an error.
     */
    SpotsDialog pd;
    LoginSession loginSession;
    /**
     * Single full-screen Dialog shared by the feedback and rate-us screens; each opener calls
     * setContentView on it, so the views it holds belong to whichever layout was set last.
     */
    Dialog dialog;
    LocationManager locationManager;
    /**
     * latitude is set only in locationFetched; markAttendance uses its null state to tell whether
     * any fix has arrived yet.
     */
    String latitude, longitude;
    /**
     * Filled by getCurrenttime and getCurrenttime_out with the clock time in GMT+1:00; empty
     * strings until those run.
     */
    String in_time = "", out_time = "";
    String in_latitude, in_longitude, out_latitude, out_longitude;
    /**
     * Last reverse-geocoded address line from locationFetched; stays empty when the geocoder
     * returns nothing or throws.
     */
    String address = "";
    FusedLocationProviderClient fusedLocationProviderClient;
    private DrawerLayout drawer;
    boolean attendance_type = false;
    SmartLocationManager mLocationManager;
    private static final int REQUEST_CODE_GET_LOCATION = 1;
    ImageView change_language;
    RelativeLayout rl_notification;

    /**
     * Wires the drawer, toolbar and buttons, loads the home fragment into frame_container, then
     * asks the server for the notification count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_head_main);
        progressBar = new ProgressBar(this);
        pd = new SpotsDialog(this, R.style.Custom);
        loginSession = new LoginSession(this);
        rl_notification=findViewById(R.id.rl_notification);
        btn_mark = findViewById(R.id.btn_mark);
        btn_logout = findViewById(R.id.btn_logout);
        change_language = findViewById(R.id.change_language);
        contextOfApplication = getApplicationContext();
        collector_notification_count = findViewById(R.id.collector_notification_count);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);

        btn_complain = findViewById(R.id.btn_complain);

        toolbar.setActivated(true);


        // Tapping anywhere on the toolbar resets frame_container to a fresh StationHomeFragment,
        // the same action as the drawer's home item.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new StationHomeFragment()).commit();
            }
        });

        // The toggle ties the drawer's open state to the toolbar's drawer icon, and syncState
        // draws that icon to match the drawer's current state.
        this.toggle = new ActionBarDrawerToggle(this, this.drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.toggle.setDrawerIndicatorEnabled(true);
        this.drawer.addDrawerListener(this.toggle);
        this.toggle.syncState();
        // replace removes whatever fragment the container held, so this call and the later ones
        // swap the content instead of stacking it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new StationHomeFragment()).commit();
        // Created once here and reused by showfeedBackdialog and rateus.
        dialog = new Dialog(this, R.style.full_screen_dialog);

        // Opens the notification list; returning from it runs onResume, which fetches the count
        // again.
        rl_notification.setOnClickListener(view -> {
            Intent intent=new Intent(StationHeadMainActivity.this, NotificationActivity.class);
            startActivity(intent);
        });


        // Starts a new location fetch and then posts at once; unless a fix has already come back
        // through locationFetched, markAttendance only shows the retry toast.
        btn_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_mark.setVisibility(View.VISIBLE);
                getLatiLongi();
                markAttendance();
            }
        });

        // Hides the logout icon and shows the mark icon, then runs the same fetch-and-post steps,
        // so both buttons send the same police_id/lat/long payload.
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_logout.setVisibility(View.GONE);
                btn_mark.setVisibility(View.VISIBLE);
                getLatiLongi();
                markAttendance();
            }
        });

        // The listener only clears the spinner, so the pull gesture ends at once without reloading
        // anything.
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh.setRefreshing(false);
            }
        });

        getNotificationCount();
    }

    /**
     * Posts receiver_id and shows the returned count in the badge. A reply whose success is not 1
     * sets the badge to 0, while a Volley error leaves the old number and only toasts the error
     * message.
     */
    private void getNotificationCount() {
        try {
            JSONObject params = new JSONObject();
            params.put("receiver_id", loginSession.getUserData().get("id"));

            Log.w("LTAG", "language" + params);
            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, ApiConstant.getTaskNotificationsCount, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            collector_notification_count.setText(response.getString("count"));

                        } else {
                            collector_notification_count.setText("0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(StationHeadMainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // The timeout starts at 10 s with up to 3 retries; with a multiplier of 1.0 Volley
            // doubles the timeout on each retry, so the attempts wait 10, 20, 40 and 80 s before
            // the error listener runs.
            request_json.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    1.0f));
            // Volley delivers the listeners on the main thread, so they can update views directly.
            AppController.instatnce.addRequestQueue(request_json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current moment as hours, minutes and an AM/PM marker; HH is the 24-hour field,
     * so 14:05 is written as "14:05 PM".
     */
    private void getCurrenttime_out() {
        // The Calendar's zone has no effect on the Date it returns; only setTimeZone on the
        // formatter decides which clock the text shows.
        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm a");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        out_time = simpleDateFormat.format(date);
    }

    /**
     * Same formatting as getCurrenttime_out, stored in in_time instead.
     */
    private void getCurrenttime() {
        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm a");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        in_time = simpleDateFormat.format(date);
    }

    /**
     * Posts the user's id with the coordinates held in AppController. The guard checks the
     * instance field, which locationFetched writes together with AppController.latitude, so a
     * non-null value means this screen has received a fix.
     */
    private void markAttendance() {
        if (latitude == null) {
            Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            pd.show();
            JSONObject police_login_markAttendance = new JSONObject();
            police_login_markAttendance.put("police_id", loginSession.getUserData().get("id"));
            police_login_markAttendance.put("lat", AppController.latitude);
            police_login_markAttendance.put("long", AppController.longitude);

            Log.w("BTAG", "json object" + police_login_markAttendance);
            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, ApiConstant.markAttendance, police_login_markAttendance, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Both branches toast the server's message; only a reply missing success
                        // or message reaches the catch.
                        if (response.getInt("success") == 1) {
                            Toast.makeText(StationHeadMainActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(StationHeadMainActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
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
                    // A network failure only closes the spinner and shows no message.
                    pd.dismiss();
                }
            });

            request_json.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    1.0f));
            AppController.instatnce.addRequestQueue(request_json);

        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    /**
     * Creates and starts a new SmartLocationManager on every call, passing this activity as the
     * target; the fix is stored when locationFetched runs.
     */
    private void getLatiLongi() {
        attendance_type = true;
        mLocationManager = new SmartLocationManager(
                getApplicationContext(),
                StationHeadMainActivity.this,
                StationHeadMainActivity.this,
                0,
                100,
                10 * 1000,
                1 * 1000,
                0);

        mLocationManager.startLocationFetching();
        Log.w("Btag", "mlocation" + mLocationManager);
    }

    /**
     * Hides the keyboard for whichever view has focus; with no focused view there is no window
     * token, so nothing happens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Unknown ids fall through and only close the drawer. Returning true shows the tapped item as
     * selected.
     */
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.nav_home_police) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new StationHomeFragment()).commit();
        } else if (id == R.id.nav_feedback) {
            showfeedBackdialog();
        } else if (id == R.id.nav_rate_us) {
            rateus();
        } else if (id == R.id.nav_logout) {
            showAlert();
        }
        this.drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void playStorerateUs() {
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * Confirmation that can't be cancelled: yes clears the LoginSession and closes this activity,
     * and no only dismisses the dialog.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tv_confirm_exit);
        builder.setIcon(R.drawable.warn);
        builder.setMessage(R.string.tv_sure_to_logout);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                loginSession.logout();
                finish();
            }
        });
        builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Loads the feedback layout into the shared dialog and finds the fields again each time, since
     * setContentView replaces the previous views.
     */
    private void showfeedBackdialog() {
        dialog.setContentView(R.layout.feed);
        btn_submit = dialog.findViewById(R.id.btn_submit);
        et_feed_title = dialog.findViewById(R.id.et_feed_title);
        et_feed_desc = dialog.findViewById(R.id.et_feed_desc);
        img_upload = dialog.findViewById(R.id.img_upload);
        dialog.show();

        this.btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Blocks only when title and description are both blank after trimming; e.g. a
                // title "App" with an empty description is sent.
                if (et_feed_desc.getText().toString().trim().isEmpty() && et_feed_title.getText().toString().trim().isEmpty()) {
                    Toast.makeText(StationHeadMainActivity.this, R.string.feedback_title_description, Toast.LENGTH_LONG).show();
                } else {
                    getAppFeedBack();
                }
            }
        });

        img_upload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without EXTRA_OUTPUT the camera returns only a small thumbnail, in the result's
                // "data" extra, which onActivityResult reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });


    }

    /**
     * Sends title, description, user type and language, with the user's id under citizen_id; the
     * title and description go as typed, without trimming.
     */
    private void getAppFeedBack() {
        try {
            JSONObject feedbackObject = new JSONObject();
            feedbackObject.put("citizen_id", loginSession.getUserData().get("id"));
            feedbackObject.put("loginusertype", loginSession.getUserData().get("Usertype"));
            feedbackObject.put("title", et_feed_title.getText().toString());
            feedbackObject.put("description", et_feed_desc.getText().toString());
            feedbackObject.put("language", loginSession.getLanguage().get("language"));

            Log.w("FTAG", "feedback object" + feedbackObject);

            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, ApiConstant.getSaveAppFeedback, feedbackObject, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        // Either branch closes the dialog and shows the server's message; on a
                        // Volley error the dialog stays open with the typed text, so the user can
                        // submit again.
                        if (response.getInt("success") == 1) {
                            Log.w("FTAG", "feedback response" + response);
                            Toast.makeText(StationHeadMainActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(StationHeadMainActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Log.w("FTAG", "feedback error" + volleyError);
                    Toast.makeText(StationHeadMainActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            AppController.instatnce.addRequestQueue(request_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code that ties the camera result back to the feedback dialog's image view.
     */
    private final static int CAMERA_REQUEST = 500;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture is ignored and the image stays as it was. img_upload is the view
        // found when the feedback dialog was last opened.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            img_upload.setImageBitmap(photo);
        }
    }

    /**
     * Shows the rate-us layout in the shared dialog; submitting only thanks the user and closes
     * it, with nothing sent to the server.
     */
    private void rateus() {
        dialog.setContentView(R.layout.fragment_rate_us);
        btn_rsubmit = dialog.findViewById(R.id.btn_rsubmit);
        dialog.show();

        this.btn_rsubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(StationHeadMainActivity.this, R.string.thank_you, Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows a confirmation instead of the default back behaviour; yes calls System.exit(0), which
     * ends the whole app process rather than just this activity, and no leaves everything as it
     * was.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tv_confirm_exit);
        builder.setIcon(R.drawable.warn);
        builder.setMessage(R.string.sure_logout);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                System.exit(0);
            }
        });
        builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Stores the fix as text in latitude and the static AppController fields before geocoding, so
     * a geocoder failure or empty result still leaves coordinates for markAttendance.
     * getFromLocation blocks and throws IOException when the service can't be reached, which is
     * caught and printed.
     */
    @Override
    public void locationFetched(Location location, Location oldLocation, String lat, String lng) {
        try {
            latitude = AppController.latitude = String.valueOf(location.getLatitude());
            AppController.longitude = String.valueOf(location.getLongitude());
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return;
            // Keeps the first address line of the single match asked for.
            address = addresses.get(0).getAddressLine(0);
            if (!address.equals("")) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    /**
     * Refreshes the badge each time the screen comes back, e.g. after the notification list is
     * closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getNotificationCount();
    }
}
