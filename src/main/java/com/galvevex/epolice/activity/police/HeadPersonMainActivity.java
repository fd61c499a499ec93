/*
 * Serves as a menu of cards, each opening one head-person screen by explicit intent, with the
 * session's user name as the title. The options menu's logout item leads to the static
 * showLogoutAlert. CollectorMainActivity's drawer uses the same method, and it needs only an
 * Activity and a session, so any screen can reuse it.
 */
package com.galvevex.epolice.activity.police;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.NotificationActivity;
import com.galvevex.epolice.session.LoginSession;

/**
 * The head person's home.
 */
public class HeadPersonMainActivity extends AppCompatActivity {
    LoginSession loginSession;
    CardView cv_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_person_main);
        // The session has to exist before setTitle reads the user name from it.
        loginSession = new LoginSession(this);
        setTitle(loginSession.getUserData().get("name"));
        cv_notification = findViewById(R.id.cv_notification);
        // Each lambda uses this activity as the intent's context and starts the target screen on
        // top of this one.
        cv_notification.setOnClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));
        findViewById(R.id.cv_police_station).setOnClickListener(v -> startActivity(new Intent(this, HP_SDPO_POLICE_ST_Activity.class)));
        findViewById(R.id.cv_police_station_list).setOnClickListener(v -> startActivity(new Intent(this, PoliceStationListActivity.class)));
        findViewById(R.id.cv_bpatrak).setOnClickListener(v -> startActivity(new Intent(this, HP_SDPO_BPActivity.class)));
        findViewById(R.id.cv_task).setOnClickListener(v -> startActivity(new Intent(this, HP_SDPO_AssignTaskActivity.class)));
        findViewById(R.id.cv_assigned_task).setOnClickListener(v -> startActivity(new Intent(this, HeadPerson_PoliceTaskActivity.class)));
        findViewById(R.id.cv_camera_eye).setOnClickListener(v -> startActivity(new Intent(this, HP_SDPO_CameraCountActivity.class)));
        // QR codes
        findViewById(R.id.cv_generate_qr).setOnClickListener(v -> startActivity(new Intent(this, GenerateQRActivity.class)));
        findViewById(R.id.cv_qr_code).setOnClickListener(v -> startActivity(new Intent(this, HP_SDPO_QR_Activity.class)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // home_menu provides the nav_logout item handled below. Returning true makes the menu
        // show.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than logout go straight to the superclass.
        if (item.getItemId() == R.id.nav_logout) {
            showLogoutAlert(this, loginSession);
        }
        return super.onOptionsItemSelected(item);
    }

    /** Asks before logging out, as the station head's drawer does. */
    public static void showLogoutAlert(Activity activity, LoginSession loginSession) {
        // Because the dialog is not cancelable, Back and outside taps do nothing; only Yes or No
        // closes it. Yes clears the session and then finishes the calling activity, while No, with
        // a null listener, just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tv_confirm_exit)
                .setIcon(R.drawable.warn)
                .setMessage(R.string.tv_sure_to_logout)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    // The session is cleared before the activity finishes, so the screen that
                    // appears next no longer sees a logged-in user in this session.
                    loginSession.logout();
                    activity.finish();
                })
                .setNeutralButton(R.string.no, null)
                .create().show();
    }
}
