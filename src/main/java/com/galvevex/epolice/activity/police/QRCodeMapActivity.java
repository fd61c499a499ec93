package com.galvevex.epolice.activity.police;

import androidx.appcompat.app.AppCompatActivity;

/** TEMPORARY: the map of QR points comes once the Google Play services map stand-ins are on main. */
public class QRCodeMapActivity extends AppCompatActivity {
}
