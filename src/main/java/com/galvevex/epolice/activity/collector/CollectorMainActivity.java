package com.galvevex.epolice.activity.collector;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.epolice.R;

/**
 * The collector's home.
 */
public class CollectorMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_main);
    }
}
