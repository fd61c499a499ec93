package com.galvevex.epolice.activity;

import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a Places nearby search (params: the map, the url, latitude, longitude) and marks each place found
 * on the map.
 */
public class GetNearByPlacesData extends AsyncTask<Object, String, String> {
    GoogleMap mMap;

    @Override
    protected String doInBackground(Object... objects) {
        mMap = (GoogleMap) objects[0];
        StringBuilder data = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) objects[1]).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) data.append(line);
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            JSONArray results = new JSONObject(s).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject place = results.getJSONObject(i);
                JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                mMap.addMarker(new MarkerOptions().position(new LatLng(location.getDouble("lat"), location.getDouble("lng"))).title(place.getString("name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
