/*
 * Wraps the platform LocationManager to deliver one location to a LocationManagerInterface
 * callback. startLocationFetching first tries cached fixes and only subscribes to live updates
 * when none exist. onLocationChanged unsubscribes and then reports. It keeps the fix it replaces,
 * so the callback receives both the new and the previous location along with the coordinates as
 * strings.
 */
package com.galvevex.epolice.activity.collector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Gets a fix from the platform LocationManager (the last known one, else the next update) and hands it to the
 * callback once.
 */
public class SmartLocationManager implements LocationListener {
    private final LocationManager locationManager;
    private final LocationManagerInterface callback;
    private final long minTime;
    private Location lastLocation;

    public SmartLocationManager(Context context, Activity activity, LocationManagerInterface callback, int providerType,
                                int priority, long interval, long fastestInterval, int accuracy) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
        // fastestInterval, in milliseconds, becomes the minimum time between updates passed to
        // requestLocationUpdates.
        this.minTime = fastestInterval;
    }

    @SuppressLint("MissingPermission")
    public void startLocationFetching() {
        // GPS is checked before network, so a cached GPS fix is used even when a cached network
        // fix is newer.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null) {
                onLocationChanged(known);
                return;
            }
        }
        // getProviders(true) lists only enabled providers, and each one is registered. A minimum
        // distance of 0 lets any update through, and callbacks arrive on the main looper.
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, minTime, 0, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing this listener stops every provider registered above, so the first update from
        // any of them ends the fetch. On the cached-fix path nothing is registered, and the call
        // has no effect.
        locationManager.removeUpdates(this);
        // previous is null for the first fix this instance reports.
        Location previous = lastLocation;
        lastLocation = location;
        callback.locationFetched(location, previous, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
