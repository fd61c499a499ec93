/*
 * Once the map is ready, posts the logged-in officer's id and user type to the B-patrak endpoint.
 * It drops a red marker, titled with the incident name, for each returned record that has both
 * coordinates, and moves the camera to fit them. Sending the request from onMapReady guarantees
 * mMap is set before the response adds markers. Network errors are only logged, and a success flag
 * other than 1 shows a toast.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvevex.epolice.R;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The incident spots the head person can see, one marker each on the map.
 */
public class B_patrakLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    LoginSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_patrak_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Incidence Spot");
        session = new LoginSession(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap is assigned before the request goes out, so the response listener always has a map
        // to draw on.
        mMap = googleMap;
        getBpatrakLocation();
    }

    private void getBpatrakLocation() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body uses the session's "id" and "Usertype" entries under the server's field
            // names "police_id" and "loginusertype".
            jsonObject.put("police_id", session.getUserData().get("id"));
            jsonObject.put("loginusertype", session.getUserData().get("Usertype"));
            Log.w("SMTAG", "comp response" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getBpatrakData, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    try {
                        if (response.getInt("success") == 1) {
                            // The builder collects every plotted point, so the camera bounds cover
                            // all markers drawn so far.
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Records whose latitude or longitude is an empty string are
                                // skipped. They get no marker and do not widen the bounds.
                                if (!object.getString("latitude").equals("") && !object.getString("longitude").equals("")) {
                                    LatLng point = new LatLng(Double.parseDouble(object.getString("latitude")), Double.parseDouble(object.getString("longitude")));
                                    mMap.addMarker(new MarkerOptions().position(point).title(object.getString("incident_name"))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.red_location)));
                                    builder.include(point);
                                    // The camera animates after each marker to the bounds of all
                                    // points so far, so the last animation wins. With three
                                    // points, the final animation fits all three. If no record has
                                    // coordinates, the camera never moves. A padding of 0 lets
                                    // outer markers sit at the map edge.
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
                                }
                            }
                        } else {
                            Toast.makeText(B_patrakLocationActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("SMTAG", "comp response" + error);
                }
            });
            // Volley starts with a 10 s timeout and retries up to 3 times. With the default
            // multiplier of 1, each retry doubles the timeout, giving 10, 20, 40 and then 80 s.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request goes onto the app-wide queue held by AppController.instatnce, which runs
            // it asynchronously and calls the listeners on the main thread.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
