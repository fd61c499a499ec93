/*
 * Stand-in for Google Play services' SupportMapFragment, whose library only talks to the Google Play services app,
 * which can't be had here. It shows a plain view and hands its map (a GoogleMap stand-in that keeps the markers
 * added) to onMapReady, posted on the main thread as the real one does, ahead of answers already queued.
 * getMap() is the stand-in's own, for tests.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> callback.onMapReady(map));
    }

    public GoogleMap getMap() {
        return map;
    }
}
