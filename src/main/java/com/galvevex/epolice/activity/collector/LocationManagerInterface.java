/*
 * Callback contract for delivering a fetched location with its latitude and longitude strings.
 */
package com.galvevex.epolice.activity.collector;

import android.location.Location;

public interface LocationManagerInterface {
    String TAG = LocationManagerInterface.class.getSimpleName();
    void locationFetched(Location location, Location loc, String latitude, String longitude);

}
