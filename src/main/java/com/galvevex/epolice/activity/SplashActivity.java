/*
 * Shows an animated splash screen, makes sure the runtime permissions are granted, then after four
 * seconds opens the home screen that matches the stored login. On API 23 and newer it checks seven
 * permissions and requests all of them if any is missing. The reply to that request either
 * continues to the same delayed routing or closes the splash. Routing reads the login flag and the
 * "Usertype" value from LoginSession and sends the user to one of three police role screens, the
 * collector screen, the citizen main screen, or the police login screen.
 */
package com.galvevex.epolice.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.activity.collector.CollectorMainActivity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.activity.police.PoliceLoginActivity;
import com.galvevex.epolice.activity.police.PoliceMainActivity;
import com.galvevex.epolice.activity.police.StationHeadMainActivity;
import com.galvevex.epolice.model.Language_model;
import com.galvevex.epolice.session.LoginSession;

public class SplashActivity extends AppCompatActivity {
    /**
     * Request code used to match the permission reply in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS = 65;
    ImageView img_logo;
    Animation animation_up,animation_inter;
    TextView tv_slogan,tv_name;
    LoginSession session;
    Language_model language_model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        session=new LoginSession(this);
        tv_slogan=findViewById(R.id.tv_slogan);
        tv_name=findViewById(R.id.tv_name);
        img_logo=findViewById(R.id.img_logo);
        animation_up= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_up);
        animation_inter= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_interpolator);
        tv_name.startAnimation(animation_inter);
        tv_slogan.startAnimation(animation_inter);
        img_logo.startAnimation(animation_inter);




        // Runtime permission prompts exist only from Marshmallow (API 23). Older versions grant
        // permissions at install, so routing starts directly.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            takePermissionsForMarsh();
        }else {
            doRegularProcess();
        }

        }

    public void takePermissionsForMarsh(){
        Log.w("TAG","TAKE PERMISSION ENTERED");
        // All seven permissions must already be granted to skip the prompt. If even one is
        // missing, the full list is requested again.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED  )) {
            doRegularProcess();
        }
        else{
            // The order of this list matters, because onRequestPermissionsResult looks only at the
            // first entry, fine location.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO},
                    MY_PERMISSIONS);
        }
    }

    private void doRegularProcess() {
        // The Handler binds to the looper of the calling thread. Here that is the main thread,
        // since this runs from onCreate or the permission callback, so routing runs on the UI
        // thread 4000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each branch finishes the splash after starting its target, so pressing back from
                // the home screen exits instead of returning here.
                if (session.checkUserLogin()) {
                    if (session.getUserData().get("Usertype").equals("Head_Person")) {
                        Intent i=new Intent(SplashActivity.this,HeadPersonMainActivity.class);
                        startActivity(i);
                        finish();
                    }else if (session.getUserData().get("Usertype").equals("Station_Head")) {
                        Intent i=new Intent(SplashActivity.this,StationHeadMainActivity.class);
                        startActivity(i);
                        finish();
                    }else if (session.getUserData().get("Usertype").equals("Police")) {
                        Intent i=new Intent(SplashActivity.this,PoliceMainActivity.class);
                        startActivity(i);
                        finish();

                    }else if (session.getUserData().get("Usertype").equals(" ")) {
                        startActivity(new Intent(SplashActivity.this, CollectorMainActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    // Without a stored login, every user goes to the police login screen first.
                    Intent i = new Intent(SplashActivity.this, PoliceLoginActivity.class);
                    startActivity(i);
                    finish();

                }
            }
        }, 4000);
    }

    private void goToLogin(){
        startActivity(new Intent(this,PoliceLoginActivity.class));
        finish();
    }

    @Override
        public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            switch (requestCode) {
                case MY_PERMISSIONS: {
                    // Only grantResults[0], fine location, decides the outcome. If it is granted,
                    // the delayed routing starts even when other permissions were denied. An empty
                    // result array or a denial closes the splash.
                    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        doRegularProcess();

                    } else {
                        finish();
                    }
                    return;
                }
            }
        }
}
