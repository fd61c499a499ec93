/*
 * Converts the decoded JSON of a places search into flat string maps, which GetNearByPlacesData
 * turns into map markers.
 */
package com.galvevex.epolice.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Places Nearby Search answer: one map per result with its "name", "lat" and "lng".
 */
public class JsonParesr {

    public List<HashMap<String, String>> parseResult(JSONObject object) throws JSONException {
        List<HashMap<String, String>> dataList = new ArrayList<>();
        // A missing "results" array, or any result lacking geometry.location, name, lat or lng,
        // throws JSONException and aborts the whole parse. An empty array gives an empty list.
        JSONArray results = object.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject place = results.getJSONObject(i);
            JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> placeData = new HashMap<>();
            placeData.put("name", place.getString("name"));
            placeData.put("lat", location.getString("lat"));
            placeData.put("lng", location.getString("lng"));
            dataList.add(placeData);
        }
        return dataList;
    }
}
