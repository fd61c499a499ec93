/*
 * Downloads and parses a nearby-places JSON answer off the main thread, then turns it into map
 * markers. doInBackground takes the map and the URL from its arguments, reads the whole response
 * body into one string and hands the decoded JSON to JsonParesr.parseResult. onPostExecute then
 * runs on the UI thread and adds a marker for each entry. The map is kept in a field so that this
 * later UI-thread step can reach it.
 */
package com.galvevex.epolice.activity;

import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads a Places Nearby Search answer and adds one marker per place to the map. Takes
 * {GoogleMap, url, latitude, longitude}.
 */
public class GetNearByPlacesData extends AsyncTask<Object, Integer, List<HashMap<String, String>>> {
    GoogleMap mMap;

    @Override
    protected List<HashMap<String, String>> doInBackground(Object... objects) {
        mMap = (GoogleMap) objects[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) objects[1]).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            return new JsonParesr().parseResult(new JSONObject(builder.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here (network, I/O or JSON) yields an empty list, so onPostExecute adds
            // no markers instead of failing.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<HashMap<String, String>> places) {
        for (HashMap<String, String> place : places) {
            LatLng latLng = new LatLng(Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng")));
            mMap.addMarker(new MarkerOptions().position(latLng).title(place.get("name")));
        }
    }
}
