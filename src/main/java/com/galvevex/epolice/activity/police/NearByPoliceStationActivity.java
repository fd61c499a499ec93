package com.galvevex.epolice.activity.police;

import androidx.appcompat.app.AppCompatActivity;

public class NearByPoliceStationActivity extends AppCompatActivity {
}
