package com.galvevex.epolice.activity.police;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.epolice.R;
import com.galvevex.epolice.session.LoginSession;

/**
 * The police officer's home.
 */
public class PoliceMainActivity extends AppCompatActivity {
    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_wish_police_main);
        loginSession = new LoginSession(this);
        setTitle(loginSession.getUserData().get("name"));
        findViewById(R.id.cv_station_details).setOnClickListener(v -> startActivity(new Intent(this, Police_PolicestationDetailsActivity.class)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_logout) {
            HeadPersonMainActivity.showLogoutAlert(this, loginSession);
        }
        return super.onOptionsItemSelected(item);
    }
}
