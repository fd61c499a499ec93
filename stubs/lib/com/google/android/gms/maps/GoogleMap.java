/*
 * Stand-in for Google Play services' GoogleMap, whose library only talks to the Google Play services app, which
 * can't be had here. It draws nothing and keeps the markers added. getMarkers() and
 * clickInfoWindow(index) are the stand-in's own, for tests.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private OnInfoWindowClickListener infoWindowClickListener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker(options);
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** Taps the info window of the marker added at this index. */
    public void clickInfoWindow(int index) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(new Marker(markers.get(index)));
        }
    }
}
