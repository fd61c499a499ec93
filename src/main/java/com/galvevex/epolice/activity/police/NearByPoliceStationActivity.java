/*
 * Shows the user's position and nearby police stations on a map. onCreate requests the map and
 * connects a GoogleApiClient. onConnected checks the fine-location permission and asks for it if
 * needed. getMyLocation then subscribes to high-accuracy fused updates and prompts the user to
 * turn on location settings when required. The first fix centres the map, marks "you" and posts
 * its coordinates to the nearby-stations endpoint. The response adds a marker per station and fits
 * the camera to the user and the stations. mMap, builder, located and the current coordinates are
 * shared across these callbacks.
 */
package com.galvevex.epolice.activity.police;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvevex.epolice.R;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;

import dmax.dialog.SpotsDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The police stations near the current location on a map, as CameraEyeMapActivity shows cameras. The first
 * location fix asks Police_masters/getNearByPoliceStation for the stations around it.
 */
public class NearByPoliceStationActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private GoogleMap mMap;
    /**
     * Request code passed to startResolutionForResult when the location-settings dialog is shown.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 1;
    /**
     * Request code for the permission dialog. onRequestPermissionsResult does not compare it; it
     * only rechecks the permission.
     */
    private static final int REQUEST_ID_MULTIPLE_LOCATION = 2;
    /**
     * Set from the first fix, and used as the first point of the camera bounds when stations
     * arrive.
     */
    double currentcLatitude, currentLogitude;
    GoogleApiClient mGoogleApiClient;
    SpotsDialog pd;
    /**
     * Set to true on the first fix and never reset in this class, so the station lookup runs at
     * most once per activity instance.
     */
    boolean located = false;
    /**
     * Recreated on each successful response. drawMarker adds to it, so drawMarker must only run
     * after the response has created a new builder.
     */
    private LatLngBounds.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_police_station);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Near By Police Station");
        pd = new SpotsDialog(this, R.style.Custom);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The map and the client start independently. onLocationChanged draws on mMap, so it
        // expects onMapReady to have run before the first fix arrives.
        setUpGClient();
    }

    private void getNearByPoliceStation(double latitude, double longitude) {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // The server receives the coordinates as strings, for example "19.07" rather than a
            // JSON number.
            jsonObject.put("latitude", String.valueOf(latitude));
            jsonObject.put("longitude", String.valueOf(longitude));
            Log.w("SMTAG", "comp response" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getNearByLatLongPoliceStation, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    try {
                        if (response.getInt("success") == 1) {
                            builder = new LatLngBounds.Builder();
                            // The user's own position goes in first, so the bounds always include
                            // the user. If no station has coordinates, the bounds hold just that
                            // one point.
                            builder.include(new LatLng(currentcLatitude, currentLogitude));
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (!jsonObject.getString("latitude").equals("") && !jsonObject.getString("longitude").equals("")) {
                                    // The title joins the name and the server's distance. A
                                    // station named "City" with distance "1.2" gets the title
                                    // "City (1.2 km)".
                                    drawMarker(new LatLng(Double.parseDouble(jsonObject.getString("latitude")), Double.parseDouble(jsonObject.getString("longitude"))),
                                            jsonObject.getString("name") + " (" + jsonObject.getString("distance") + " km)");
                                }
                            }
                            // The camera is fitted once, after all markers are added, with no
                            // padding. This replaces the zoom-13 view set on the first fix.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
                        } else {
                            // On a failure flag the server's own message is shown to the user.
                            Toast.makeText(NearByPoliceStationActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("SMTAG", "comp response" + error);
                    Toast.makeText(NearByPoliceStationActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Adds one station marker and widens the shared bounds with it. It also sets the map-wide
     * info-window listener. Each call installs an identical listener, so one listener serves every
     * marker, including "you".
     */
    private void drawMarker(final LatLng point, final String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_baseline_local_police_24));
        mMap.addMarker(markerOptions);
        builder.include(markerOptions.getPosition());

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // A google.navigation URI with "lat,lng" asks the maps app to start turn-by-turn
                // navigation to the tapped marker.
                Uri mapUri = Uri.parse("google.navigation:q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
                Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
                intent.setPackage("com.google.android.apps.maps");
                // resolveActivity returns null when no installed app handles the intent. In that
                // case the tap does nothing, because startActivity would otherwise throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    private void setUpGClient() {
        // enableAutoManage ties the client to this activity's lifecycle, and this activity also
        // receives unresolved connection failures. Client id 0 identifies the managed client.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this,
                0,/* clientId */
                this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        chechpermission();
    }

    private void chechpermission() {
        // Fused location updates need fine-location permission. Without it, the system dialog is
        // shown and the result continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ID_MULTIPLE_LOCATION);
        } else {
            getMyLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /** The first fix marks "you" and looks the stations around it up; later fixes change nothing. */
    @Override
    public void onLocationChanged(Location location) {
        // Null locations are ignored, and once located is set every later fix is dropped.
        if (location != null && !located) {
            located = true;
            currentcLatitude = location.getLatitude();
            currentLogitude = location.getLongitude();
            // Centres on the user at zoom level 13 while the station lookup is in flight.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentcLatitude, currentLogitude), 13));
            mMap.addMarker(new MarkerOptions().position(new LatLng(currentcLatitude, currentLogitude)).title("you"));
            getNearByPoliceStation(currentcLatitude, currentLogitude);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // This is the only place mMap is set; the marker and camera code in the other callbacks
        // uses it.
        mMap = googleMap;
    }

    private void getMyLocation() {
        // Updates are requested only when the client is connected and the permission is granted,
        // because the fused API needs both.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationRequest mLocationRequest = new LocationRequest();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                // setAlwaysShow(true) makes the settings prompt appear even if the user declined
                // it before.
                builder.setAlwaysShow(true);
                // Updates are requested before the settings check, so when location is already on,
                // fixes arrive without waiting for the check.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        // Only RESOLUTION_REQUIRED triggers any action: the system dialog to turn
                        // on location. A successful check, or one the user cannot resolve, does
                        // nothing here.
                        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                            try {
                                status.startResolutionForResult(NearByPoliceStationActivity.this, REQUEST_CHECK_SETTINGS_GPS);
                            } catch (IntentSender.SendIntentException e) {
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
