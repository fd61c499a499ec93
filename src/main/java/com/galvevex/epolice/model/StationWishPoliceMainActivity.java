package com.galvevex.epolice.model;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.epolice.R;

/**
 * Only inflates its layout. It holds no state and reads no extras.
 */
public class StationWishPoliceMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_wish_police_main);

    }
}
