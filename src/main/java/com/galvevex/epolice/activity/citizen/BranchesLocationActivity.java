/*
 * Shows one branch's location on a map, using coordinates and a name passed as string extras in
 * the launching intent. onCreate checks and parses those extras, then getBranchCurrentLocation
 * asks for the device's last known location. When that arrives it loads the map, adds the branch
 * marker through the shared bounds builder and animates the camera to those bounds. Tapping the
 * marker's info window asks the maps app to navigate to the branch, and onResume reapplies the
 * saved language.
 */
package com.galvevex.epolice.activity.citizen;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galvevex.epolice.R;
import com.galvevex.epolice.session.LoginSession;

public class BranchesLocationActivity extends AppCompatActivity{
    private LatLngBounds.Builder builder;
    private LatLngBounds bounds;
    SupportMapFragment supportMapFragment;
    FusedLocationProviderClient fusedLocationProviderClient;
    LoginSession loginSession;
    GoogleMap map;
    String branch_name;
   /**
    * currentcLatitude and currentLogitude hold the branch position from the intent; currentLat and
    * currentLog hold the device position and stay 0 when no last location is known.
    */
   double currentcLatitude,currentLogitude,currentLat=0,currentLog=0;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches_location);
        loginSession=new LoginSession(this);
      // Obtain the SupportMapFragment and get notified when the map is ready to be used.
       supportMapFragment=(SupportMapFragment)getSupportFragmentManager()
               .findFragmentById(R.id.google_map);
       // Initialize fused location
        fusedLocationProviderClient= LocationServices.getFusedLocationProviderClient(this);
        // The extras hold coordinates as text, so an empty latitude or longitude means there is
        // nothing to place, and only a retry toast is shown.
        if (!getIntent().getExtras().getString("latitude").equals("")&&
                !getIntent().getExtras().getString("longitude").equals("")) {

            currentcLatitude=Double.parseDouble(getIntent().getExtras().getString("latitude"));
            currentLogitude=Double.parseDouble(getIntent().getExtras().getString("longitude"));
            branch_name=getIntent().getExtras().getString("branch_name");
            Log.w("LTAG", "location lat" + currentcLatitude);
            Log.w("LTAG", "location currentLogitude" + currentLogitude);
            Log.w("LTAG", "location branch_name" + branch_name);
            // Map work starts only after both branch coordinates are parsed, because the marker
            // callback reads those fields.
            getBranchCurrentLocation();
        }else{
            Toast.makeText(BranchesLocationActivity.this,R.string.please_try_again, Toast.LENGTH_LONG).show();
        }
    }

    private void getBranchCurrentLocation( ) {
        // Initialize task location
        Task<Location> task=fusedLocationProviderClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // getLastLocation can succeed with a null location when no fix is cached; the
                // device fields then keep 0,0 and the first camera move targets that point.
                if(location!=null){
                    currentLat=location.getLatitude();
                    currentLog=location.getLongitude();
                }
                    Log.w("LTAG", "location currentLog" + currentLat);
                    Log.w("LTAG", "location currentLog" + currentLog);
                    // The map is requested inside the location callback, so the device position is
                    // already stored when onMapReady runs.
                    supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap mapp) {
                            //when map is loaded
                            map=mapp;
                            // This zoom-12 move to the device position is followed at once by the
                            // bounds animation below, which takes over the camera.
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLog),12));
                            // The builder must exist before drawMarker runs, since drawMarker adds
                            // the branch point to it; build() needs at least one included point.
                            builder=new LatLngBounds.Builder();
                            BitmapDescriptor icon=BitmapDescriptorFactory.fromResource(R.drawable.building);
                            MarkerOptions options=new MarkerOptions();
                            options.position(new LatLng(currentcLatitude, currentLogitude));
                            options.title(branch_name);
                            options.icon(icon);
                            map.addMarker(options);
                            drawMarker(new LatLng(currentcLatitude, currentLogitude),branch_name);

                            // Create bounds
                            bounds=builder.build();
                            // Padding is 0 and only the branch point is in the builder, so the
                            // camera settles on the branch itself.
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                            map.animateCamera(cu);
                         }
                    });
            }
        });
    }

    /**
     * Adds a marker, records its position in builder, and sets the map-wide info window listener;
     * each call replaces the previous listener, and the listener navigates to the point captured
     * in that call.
     */
    private void drawMarker(LatLng point,String nameAarea) {
        // Creating an instance of MarkerOptions
        MarkerOptions markerOptions = new MarkerOptions();
             // Creating an instance of BitmapDescriptorFactory
        BitmapDescriptor icon=BitmapDescriptorFactory.fromResource(R.drawable.building);
        // Setting latitude and longitude of the marker position
        markerOptions.position(point).title(nameAarea).icon(icon);
        // Adding marker on the Google Map
        map.addMarker(markerOptions);
        builder.include(markerOptions.getPosition());
         map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Create URI
                Uri uri = Uri.parse("google.navigation:q=" +point.latitude + "," + point.longitude);
                // Create Intent
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Set package
                intent.setPackage("com.google.android.apps.maps");
                // Navigation starts only when the intent resolves to an activity in the named maps
                // package; otherwise the tap does nothing.
                try {
                    // Check package
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // When google map installed
                        startActivity(intent);
                    }
                } catch (NullPointerException e) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    /**
     * Maps the stored language name to a locale code; any other stored value leaves the locale as
     * it is.
     */
    private void getLanguageResume() {
        if (loginSession.getLanguage().get("language").equals("English")) {
            MainActivity.setLocale(BranchesLocationActivity.this, "en");
        } else if (loginSession.getLanguage().get("language").equals("Hindi")) {
            MainActivity.setLocale(BranchesLocationActivity.this, "hi");
        } else if (loginSession.getLanguage().get("language").equals("Marathi")) {
            MainActivity.setLocale(BranchesLocationActivity.this, "mr");
        }
    }
}
