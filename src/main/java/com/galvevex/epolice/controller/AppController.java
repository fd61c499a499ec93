/*
 * Application subclass that stores itself in a static field, starts the OneSignal SDK and owns one
 * Volley request queue, which screens reach through that field. The queue is created with the
 * application context on the first request, so it is not tied to any single screen.
 */
package com.galvevex.epolice.controller;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;

public class AppController extends Application {
    /**
     * Set in onCreate, which runs before any activity starts, so screens can call addRequestQueue
     * through it.
     */
    public static AppController instatnce;
    public static String loginusertype = "Citizen";
    public static String latitude, longitude, current_address;
    public static String isChecked = "";
    public static String locationType = "";
    public static String total_complaint;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instatnce = this;
        OneSignal.init(this);
    }

    public <T> void addRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
