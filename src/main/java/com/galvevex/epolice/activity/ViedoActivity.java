/*
 * Plays a video from the path passed in the "videoUri" extra, with a progress dialog covering the
 * wait until the player reports a video size. Playback is started immediately, again when the
 * player is prepared, and again when the size is known. The up arrow closes the screen. On each
 * resume the stored language from LoginSession is reapplied to the app resources.
 */
package com.galvevex.epolice.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.epolice.R;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.Locale;

public class ViedoActivity extends AppCompatActivity {

    VideoView video_complaint_img;
    LoginSession session;
    SpotsDialog pd;
    String video;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viedo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Video Details");
        session=new LoginSession(ViedoActivity.this);
        pd=new SpotsDialog(ViedoActivity.this,R.style.Custom);
        //INITIALIZATION
        video_complaint_img=findViewById(R.id.video_complaint_img);
        progressBar=findViewById(R.id.progressbar);
        //GET VIDEO PATH FROM INTENT
        video=getIntent().getExtras().getString("videoUri");
        video_complaint_img.setVideoPath(video);
        video_complaint_img.start();


        // The dialog is dismissed only in onVideoSizeChanged, the first point at which the video
        // has dimensions to draw.
        pd.show();
        video_complaint_img.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // start is called here and again after the size callback. Calling start on a
                // MediaPlayer that is already playing keeps it playing.
                mediaPlayer.start();
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            pd.dismiss();
                            mp.start();
                    }
                });

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Handles the up arrow enabled in onCreate by closing the activity. Other items fall
        // through to the superclass.
        if(id==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    private void getLanguageResume() {
        // Uses the same mapping as elsewhere: English to en, Hindi to hi, Marathi to mr. Any other
        // stored value leaves the locale unchanged.
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(ViedoActivity.this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(ViedoActivity.this, "hi");

        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(ViedoActivity.this, "mr");

        }
    }
    /**
     * Changes the default locale and this activity's resource configuration in place, so strings
     * loaded afterwards use the chosen language.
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
