/*
 * Shows the camera locations for one police station on a Google map, along with the device's own
 * position. onCreate asks for the map asynchronously, and onMapReady stores it before starting two
 * independent flows. getBranchesLocation posts the station id, adds a camera marker for each entry
 * that has coordinates, widens a bounds builder and moves the camera to fit. setUpGClient connects
 * the location client, whose onConnected checks the fine location permission; getMyLocation then
 * requests high-accuracy updates and checks the device's location settings, and each update
 * recentres the map on the user. The latitude and longitude fields are scratch state written by
 * both flows.
 */
package com.galvevex.epolice.activity.police;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.GetNearByPlacesData;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraEyeMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Set in onMapReady before getBranchesLocation and setUpGClient are started, so the marker and
     * location code that follows sees a ready map.
     */
    private GoogleMap mMap;
    /**
     * Request code passed to startResolutionForResult when the location settings dialog is shown.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 1;
    /**
     * Request code for the fine location permission prompt.
     */
    private static final int REQUEST_ID_MULTIPLE_LOCATION = 2;
    /**
     * Points to the most recently created instance; it is set in onCreate.
     */
    public static CameraEyeMapActivity instance = null;
    /**
     * Written by each parsed camera entry and by each location update, and read by
     * getNearByHospitals, so the value depends on whichever ran last.
     */
    double currentcLatitude, currentLogitude;
    GoogleApiClient mGoogleApiClient;
    Location MyLocation;
    LoginSession session;
    /**
     * Created afresh on each successful camera reply and fed by drawMarker; bounds is rebuilt from
     * it after every included point.
     */
    private LatLngBounds.Builder builder;
    private LatLngBounds bounds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_eye_map);
        instance = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Camera Eye");
        session=new LoginSession(this);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back with the map once it is ready.
        mapFragment.getMapAsync(this);

    }
    private void getBranchesLocation() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The station id comes from the launching intent's "id" extra and is sent to the
            // server as police_station_id.
            jsonObject.put("police_station_id", getIntent().getStringExtra("id"));
            Log.w("SMTAG", "comp response" + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceEyes, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("SMTAG", "comp response" + response);
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            // A new builder for each reply, so the bounds cover only this reply's
                            // cameras; it must exist before drawMarker calls include on it.
                            builder = new LatLngBounds.Builder();

                            JSONArray jsonArray = response.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Entries with an empty latitude or longitude string are skipped;
                                // any other value is parsed with Double.parseDouble and must be
                                // numeric.
                                if (!jsonObject.getString("latitude").equals("")&&!jsonObject.getString("longitude").equals("")){
                                    currentcLatitude = Double.parseDouble(jsonObject.getString("latitude"));
                                    currentLogitude = Double.parseDouble(jsonObject.getString("longitude"));

                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.camera_icon);
                                    MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(currentcLatitude, currentLogitude)).title(jsonObject.getString("address")).icon(icon);
                                    // drawMarker below adds another marker at the same point with
                                    // the same title and icon, and it is drawMarker that includes
                                    // the point in the bounds.
                                    mMap.addMarker(markerOptions);



                                    drawMarker(new LatLng(Double.parseDouble(jsonObject.getString("latitude")), Double.parseDouble(jsonObject.getString("longitude"))), jsonObject.getString("address"));

                                    // The bounds are rebuilt and the camera animated after every
                                    // camera, so the view widens step by step. For example, after
                                    // cameras at latitudes 10 and 12 the bounds span 10 to 12.
                                    bounds = builder.build();
                                    // 00 is an octal literal for zero, so the fitted markers can
                                    // sit right at the map's edges.
                                    int padding = 00; // offset from edges of the map in pixels


                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                                    mMap.animateCamera(cu);
                                }
                            }
                        } else {
                            // Any success value other than 1 shows a fixed "Data not found" toast.
                            Toast.makeText(CameraEyeMapActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Log.w("SMTAG", "comp response" + e);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are only logged; the map keeps whatever markers it already
                    // shows.
                    Log.w("SMTAG", "comp response" + error);
                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a camera marker at point, includes that point in builder, and sets the map's info
     * window click listener; builder must already exist when this is called.
     */
    private void drawMarker(final LatLng point, final String title) {
        // Creating an instance of MarkerOptions
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.camera_icon);
        // Setting latitude and longitude for the marker
        markerOptions.position(point).title(title).icon(icon);

        // Adding marker on the Google Map
        mMap.addMarker(markerOptions);
        builder.include(markerOptions.getPosition());

        // The map holds a single info window listener, so each call replaces the previous one.
        // Because it reads the clicked marker's position, the last one set still works for every
        // marker.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent;
                // The google.navigation scheme asks for turn-by-turn navigation to the marker's
                // coordinates, for example q=12.5,77.25.
                Uri mapUri = Uri.parse("google.navigation:q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
                intent = new Intent(Intent.ACTION_VIEW, mapUri);
                intent.setPackage("com.google.android.apps.maps");
                try {
                    // resolveActivity returns null when no installed app handles the intent, so
                    // nothing starts if the Maps app is absent.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }

                } catch (NullPointerException e) {
                }
            }
        });

    }

    private void setUpGClient() {
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // unresolved failures to the given listener; 0 is the client id for this auto-managed
        // client.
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
        // Location work waits until the client connects, because getMyLocation does nothing while
        // the client is not connected.
        chechpermission();
    }

    private void chechpermission() {

        int locatioPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        // When fine location is not granted, the prompt asks for that one permission under
        // REQUEST_ID_MULTIPLE_LOCATION; when it is already granted, location starts at once.
        if (locatioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

            if (!listPermissionsNeeded.isEmpty()) {

                ActivityCompat.requestPermissions(this,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        REQUEST_ID_MULTIPLE_LOCATION);
            }
        } else {
            getMyLocation();
        }
    }
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        // The request code and grantResults are not read. Instead the permission is checked
        // afresh, and location starts only if fine location is now granted, so a denial leaves the
        // map without the user's position.
        int locatioPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (locatioPermission == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each non-null update animates the camera to zoom level 15 on the new position and adds
        // another "you" marker there; a null location is stored but otherwise ignored.
        MyLocation = location;
        if (location != null) {
            currentcLatitude = location.getLatitude();
            currentLogitude = location.getLongitude();
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentcLatitude, currentLogitude), 15));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(currentcLatitude, currentLogitude));
            markerOptions.title("you");
            mMap.addMarker(markerOptions);
        }
    }
    /**
     * Builds a Places Nearby Search address from the shared latitude and longitude fields rather
     * than from its parameters, with a 10000 metre radius and the hospital type. It hands the map,
     * the address and the two parameters, in that order, to a new GetNearByPlacesData task.
     */
    private void getNearByHospitals(Double lat, Double lan) {

        String location = "location=" + String.valueOf(currentcLatitude) + "," + String.valueOf(currentLogitude);
        String key = "&key=" + getResources().getString(R.string.google_maps_key);
        String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?" + location + "&radius=10000&type=hospital" + key;

        Object dataTransfer[] = {mMap, url, lat, lan};
        GetNearByPlacesData getNearByPlacesData = new GetNearByPlacesData();
        getNearByPlacesData.execute(dataTransfer);


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before either flow starts, since both draw on it.
        mMap = googleMap;
        getBranchesLocation();
        setUpGClient();

    }
    private void getMyLocation() {
        // Proceeds only when the client exists, is connected and fine location is granted;
        // otherwise it returns without doing anything.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                int locatioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (locatioPermission == PackageManager.PERMISSION_GRANTED) {
                    // The last known fix may be null; fresh positions then arrive through
                    // onLocationChanged.
                    MyLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    LocationRequest mLocationRequest = new LocationRequest();
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                    // setAlwaysShow makes the settings dialog appear without a "never" choice.
                    builder.setAlwaysShow(true);
                    // Updates are requested before the settings check replies, so they begin
                    // flowing once the device settings allow them.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    // On SUCCESS the permission is checked again before the last
                                    // known fix is re-read into MyLocation.
                                    int locatioPermission = ContextCompat.checkSelfPermission(CameraEyeMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (locatioPermission == PackageManager.PERMISSION_GRANTED) {
                                        MyLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied. But could be fixed by showing the user
                                    try {
                                        // Show the dialog by calling startResolutionForResult().
                                        status.startResolutionForResult(CameraEyeMapActivity.this, REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    // Location settings are not satisfied. However, we have no way to fix the
                                    // settings so we won't show the dialog.
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts as back by finishing this activity; every item still goes on to the
        // default handling.
        if (id ==  android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Replaces the default Locale and the activity's resource configuration with the given
     * language code, for example "hi". Text already set on views keeps the old language until it
     * is loaded again.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
