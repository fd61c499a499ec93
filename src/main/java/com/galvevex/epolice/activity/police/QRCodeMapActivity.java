/*
 * Shows the QR code points visible to the logged-in user as markers on a Google map. onCreate only
 * starts asynchronous map loading, and the network request is sent from onMapReady, so mMap is set
 * before any response can add markers. The request carries the session's user id and user type.
 * Each returned row with non-empty coordinates becomes a marker titled with its station name and
 * address, and the camera then animates to a box enclosing all placed markers.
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
 * Every QR point the user may see, as markers on the map.
 */
public class QRCodeMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady. The response handler depends on it, which holds because the request is
     * only sent after this assignment.
     */
    private GoogleMap mMap;
    LoginSession session;
    /**
     * Rebuilt on each successful reply and extended with every plotted point, so it spans exactly
     * the markers placed by that reply.
     */
    private LatLngBounds.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_code_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("QR Code");
        session = new LoginSession(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback arrives in onMapReady on this activity.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        getQRLocations();
    }

    private void getQRLocations() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("police_id", session.getUserData().get("id"));
            // The server scopes the points by both the user id and the user type from the session.
            jsonObject.put("loginusertype", session.getUserData().get("Usertype"));
            Log.w("SMTAG", "qr map" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getOverallPoliceQR, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            builder = new LatLngBounds.Builder();
                            boolean found = false;
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Rows whose latitude or longitude is the empty string are
                                // skipped, so they get no marker and do not widen the bounds.
                                if (!jsonObject.getString("latitude").equals("") && !jsonObject.getString("longitude").equals("")) {
                                    LatLng point = new LatLng(Double.parseDouble(jsonObject.getString("latitude")), Double.parseDouble(jsonObject.getString("longitude")));
                                    MarkerOptions markerOptions = new MarkerOptions().position(point)
                                            .title(jsonObject.getString("police_station_name") + ": " + jsonObject.getString("address"))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_baseline_qr_code_24));
                                    mMap.addMarker(markerOptions);
                                    builder.include(point);
                                    // This records that at least one point went into the builder.
                                    // LatLngBounds.Builder.build throws IllegalStateException when
                                    // nothing was included, hence the check before animating.
                                    found = true;
                                }
                            }
                            if (found) {
                                // With padding 0 the box fits edge to edge. For example, markers
                                // at (19.0, 72.8) and (19.2, 73.0) give a south-west corner of
                                // (19.0, 72.8) and a north-east corner of (19.2, 73.0).
                                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
                            }
                        } else {
                            // A reply with success other than 1 leaves the map empty and shows a
                            // fixed text instead of the server's message.
                            Toast.makeText(QRCodeMapActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are only logged, so the user sees an empty map.
                    Log.w("SMTAG", "qr map" + error);
                }
            });
            // The first timeout is 10 s with up to 3 retries. Volley's default multiplier of 1
            // doubles the timeout on each retry: 10, 20, 40 and 80 s across the four attempts.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
