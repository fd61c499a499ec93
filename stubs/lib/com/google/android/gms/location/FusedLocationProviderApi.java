/*
 * Stand-in for Google Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi), which can't be
 * had here. Locations come from the platform LocationManager: the last one (GPS, then network), and for updates
 * that one posted at once, then each new GPS fix.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return FusedLocationProviderClient.lastLocation(client.getContext());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        Location last = getLastLocation(client);
        if (last != null) new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(last));
        LocationManager manager = client.getContext().getSystemService(LocationManager.class);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener::onLocationChanged, Looper.getMainLooper());
    }
}
