/*
 * Shows a Google Map centred on the device's last known location and marks either one branch given
 * in the launching intent or nearby places of the type named in the intent's "type" extra. Control
 * runs from onCreate through the location-permission check into getCurrentLocation, which waits
 * first for a location and then for the map before choosing a path. Nearby places are downloaded
 * by PlaceTask, handed as raw text to ParserTask, and drawn as markers in its onPostExecute.
 * Branch markers come from getBranchCurrentLocation and drawMarker, which share the builder field
 * to fit the camera. The map field is set only once the map is ready, so all marker code depends
 * on running after that point, and the session language is applied as the locale on each resume.
 */
package com.galvevex.epolice.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearByPlacesActivity extends AppCompatActivity {
    Spinner sp_type;
    EditText placeText;
    ImageButton btn_find;
    /**
     * Both start at 0 and are overwritten with the last known device position, which centres the
     * camera and becomes the "location" parameter of the nearby search.
     */
    double currentLat = 0, currentLog = 0;
    SupportMapFragment supportMapFragment;
    GoogleMap map;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Set from the intent's "type" extra only on the non-branch path, before PlaceTask starts, so
     * ParserTask always sees it when it chooses marker icons.
     */
    String type;
    double currentcLatitude;
    double currentLogitude;
    /**
     * builder collects the positions that drawMarker includes, and bounds is built from it so the
     * camera can fit every included marker.
     */
    private LatLngBounds bounds;
    private LatLngBounds.Builder builder;
    LoginSession session;
    /**
     * Branch coordinates and name are read from the intent extras in getBranchCurrentLocation.
     */
    double currentLatbranch;
    double currentLogbranch;
    String branch_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_places);
        session = new LoginSession(NearByPlacesActivity.this);
        sp_type = findViewById(R.id.sp_type);
        placeText = findViewById(R.id.placeText);
        btn_find = findViewById(R.id.btn_find);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.str_near_by);
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        // The spinner shows these raw type strings as its labels; the type that is actually
        // searched comes from the intent extra, not from the spinner selection.
        String[] placeTypeList = {"branches", "atm", "bank", "hospital", "movie_theater", "restaurant", "embassy", "local_government_office", "post_office", "police", "courthouse"};
        String[] placeName = {"branches", "atm", "bank", "hospital", "movie_theater", "restaurant", "embassy", "local_government_office", "post_office", "police", "courthouse"};
        sp_type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, placeName));
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // With fine location already granted the location is read at once; otherwise the system
        // dialog is shown and onRequestPermissionsResult resumes the flow under request code 44.
        if (ActivityCompat.checkSelfPermission(NearByPlacesActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
        } else {
            ActivityCompat.requestPermissions(NearByPlacesActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
        }
    }

    /**
     * Reads the cached last location, then waits for the map asynchronously. If no location is
     * cached, the callback does nothing, so the map stays uncentred and gets no markers.
     */
    private void getCurrentLocation() {

        @SuppressLint("MissingPermission") Task<Location> task = fusedLocationProviderClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                //if a last known location is available
                if (location != null) {
                    currentLat = location.getLatitude();
                    currentLog = location.getLongitude();
                    supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            map = googleMap;
                            // Zoom 12 centres on the device before any marker exists; the branch
                            // path later refits the camera to the branch bounds.
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLog), 12));
                            // When the shared locationType holds "braches", the branch view is
                            // drawn without reading the "type" extra, and locationType is
                            // cleared first, so the next visit reads its "type" again.
                            if (AppController.locationType.equals("braches")){

                                AppController.locationType = "";
                                getBranchCurrentLocation();
                            }else {

                                // The launching intent must carry extras with a "type" string;
                                // without it, type is null and the following equals call throws.
                                type = getIntent().getExtras().getString("type");
                                if (type.equals("branches")) {
                                    getBranchCurrentLocation();
                                } else {

                                    Log.w("MTAG", "type " + type);
                                    // For a device at 10.5, 20.25 and type "atm" this builds
                                    // location=10.5,20.25&radius=5000&types=atm&sensor=true and
                                    // then the key from the google_maps_key string resource; the
                                    // radius is in metres.
                                    String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?" + "location=" +
                                            currentLat + "," + currentLog + "&radius=5000" +"&types=" + type  + "&sensor=true" + "&key=" + getResources()
                                            .getString(R.string.google_maps_key);
                                    // execute runs the download on a background thread, because
                                    // network access on the main thread is refused by the
                                    // platform.
                                    new PlaceTask().execute(url);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // 44 matches the code passed to requestPermissions in onCreate. If the user denies the
        // permission nothing else runs, so no location is read and no markers appear.
        if (requestCode == 44) {
            //if permissin granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            }
        }
    }

    /**
     * Opens a plain HTTP(S) connection, reads the whole body line by line and returns it as one
     * string. Any connect or read failure is thrown as IOException to the caller.
     */
    private String downLoadurl(String string) throws IOException {
        URL url = new URL(string);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.connect();

        InputStream stream = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader((stream)));
        StringBuilder builder = new StringBuilder();
        String line = "";
        // Lines are joined without separators; JSON text treats newlines as whitespace, so parsing
        // is unaffected.
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        String data = builder.toString();
        //close reader
        reader.close();
        return data;
    }


    /**
     * First stage of the nearby-place pipeline: downloads the search response off the main thread
     * and passes the body to ParserTask.
     */
    private class PlaceTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String data = null;
            try {
                // data stays null when the download fails; then nothing is parsed or drawn.
                data = downLoadurl(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            // execute parser task
            if (s != null) new ParserTask().execute(s);
        }
    }

    /**
     * Second stage: turns the response text into a list of maps read by the keys "lat", "lng" and
     * "name", then draws one marker per entry on the main thread.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {

        @Override
        protected List<HashMap<String, String>> doInBackground(String... strings) {
            JsonParesr jsonParesr = new JsonParesr();
            // Stays null when the body is not valid JSON; then no marker is drawn.
            List<HashMap<String, String>> mapList = null;
            JSONObject object = null;
            try {
                // Only JSONException is caught here; the parsed result goes back to onPostExecute,
                // which runs on the main thread and can touch the map.
                object = new JSONObject(strings[0]);
                mapList = jsonParesr.parseResult(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mapList;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> hashMaps) {
            if (hashMaps == null) return;
            for (int i = 0; i < hashMaps.size(); i++) {
                HashMap<String, String> hashMapList = hashMaps.get(i);
                // The "lat" and "lng" values are strings and are parsed here; every entry needs
                // both, or parseDouble throws.
                double lat = Double.parseDouble(hashMapList.get("lat"));
                double lon = Double.parseDouble(hashMapList.get("lng"));
                String name = hashMapList.get("name");
                LatLng latlng = new LatLng(lat, lon);
                MarkerOptions options = new MarkerOptions();

                // Every branch sets the same position and title and adds the marker; only the icon
                // differs. Of the spinner's types, atm, hospital, police and courthouse get their
                // own icons, while bank, embassy, local_government_office, post_office,
                // movie_theater, restaurant and any unlisted type use small_apt.
                if (type.equals("atm")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_atm_24));
                    //add murk om map
                    map.addMarker(options);
                } else if (type.equals( "airport")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_local_airport_24));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("fire_station" ) ) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_local_fire_department_24));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("insurance_agency")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.small_apt));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("school")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_school_24));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals( "library")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_library_books_24));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("supermarket")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_family_restroom_24));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("bank")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.small_apt));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("courthouse")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_account_balance_24));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("embassy")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.small_apt));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("hospital" ) ) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_local_hospital_24));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("local_government_office")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.small_apt));
                    //add murk om map
                    map.addMarker(options);
                }
                else if (type.equals("police")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.ic_baseline_local_police_24));
                    //add murk om map
                    map.addMarker(options);
                }else if (type.equals("post_office")) {
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.small_apt));
                    //add murk om map
                    map.addMarker(options);
                }

                else{
                    options.position(latlng);
                    options.title(name);
                    options.icon(bitmapDescriptorFromVector(NearByPlacesActivity.this, R.drawable.small_apt));
                    //add murk om map
                    map.addMarker(options);
                }
            }
        }
    }
    /**
     * Builds a marker image by drawing the red_location pin at its intrinsic size and then
     * painting the given icon over it. The vectorResId icon is stretched into the box from (25,15)
     * to (width+40, height+20); for a 24 by 24 icon that is 25..64 by 15..44, a 39 by 29 area.
     * Anything past the pin's edges is clipped by the canvas.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        //use for marker
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.red_location);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        //use for vector drawable

        Drawable vactorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vactorDrawable.setBounds(25, 15,
                vactorDrawable.getIntrinsicWidth()+40, vactorDrawable.getIntrinsicHeight()+20);
        // The bitmap takes the pin's size, so the marker is exactly as large as the pin, and the
        // pin must be drawn first so the icon ends up on top.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        vactorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
    /**
     * Posts the session language to the branch endpoint through the shared Volley queue. When
     * "success" is 1, it marks each branch in "data" whose "lattitude" and "longitude" strings are
     * both non-empty. The key names must match the server's spelling exactly.
     */
    private void getBranchesLocation(){

        try {
            JSONObject object = new JSONObject();
            object.put("language",session.getLanguage().get("language"));

            // Volley runs both lambdas on the main thread, so they can add markers and show toasts
            // directly.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getBranchLatLong, object,
                    response -> {
                        try {
                            if (response.getInt("success") == 1) {
                                Log.w("SMTAG", "comp response" + response);
                                // A fresh builder per response keeps branches from an earlier
                                // response out of the bounds.
                                builder = new LatLngBounds.Builder();
                                JSONArray array = response.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    // Empty coordinate strings are skipped, because parseDouble
                                    // would throw on them and stop the whole loop.
                                    if (!object1.getString("lattitude").equals("") && !object1.getString("longitude").equals("")){
                                        currentcLatitude = Double.parseDouble(object1.getString("lattitude"));
                                        currentLogitude = Double.parseDouble(object1.getString("longitude"));
                                        BitmapDescriptor icons = BitmapDescriptorFactory.fromResource(R.drawable.building);
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(new LatLng(currentcLatitude, currentLogitude));
                                        markerOptions.title(object1.getString("branch_name"));
                                        markerOptions.icon(icons);
                                        map.addMarker(markerOptions);
                                        drawMarker(new LatLng(Double.parseDouble(object1.getString("lattitude")), Double.parseDouble(object1.getString("longitude"))), object1.getString("branch_name"));
                                        //convert into bound
                                        bounds = builder.build();
                                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                                        map.animateCamera(cameraUpdate);
                                    }

                                }

                            } else {

                                // Any other success value only shows a toast, and no markers are
                                // drawn.
                                Toast.makeText(NearByPlacesActivity.this, "try Again", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    },
                    error -> {
                        // Network and HTTP errors show the error's message in a toast.
                        Toast.makeText(NearByPlacesActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    });
            // The request only runs once it is queued through AppController.instatnce.
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //add a branch marker; tapping its info window starts navigation to it
    private void drawMarker(LatLng point, String title) {
        // Creating an instance of MarkerOptions
        MarkerOptions markerOptions = new MarkerOptions();
        // Uses the building bitmap as is, without the pin composite used for nearby places.
        BitmapDescriptor icons = BitmapDescriptorFactory.fromResource(R.drawable.building);
        // Setting latitude and longitude for the marker
        markerOptions.position(point);
        markerOptions.title(title);
        markerOptions.icon(icons);

        // Adding marker on the GoogleMap
        map.addMarker(markerOptions);

        //create bound
        builder.include(markerOptions.getPosition());
        // The map keeps a single info-window listener, so each call replaces the previous one.
        // Navigation targets the marker tapped.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Builds a turn-by-turn navigation URI from the tapped marker's coordinates, e.g.
                // google.navigation:q=10.5,20.25.
                Uri navigationIntentUri = Uri.parse("google.navigation:q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude);//creating intent with latlng
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
                // setPackage limits the intent to the Google Maps app; resolveActivity returns
                // null when that app is missing, so the tap then does nothing instead of failing
                // to start an activity.
                mapIntent.setPackage("com.google.android.apps.maps");
                try {
                    if (mapIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(mapIntent);
                    }
                } catch (NullPointerException e) {
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Marks the single branch passed in the "latitude", "longitude" and "branch_name" extras. It
     * re-reads the last location and waits for the map again, but the device position is only
     * logged and is never added to the bounds.
     */
    private void getBranchCurrentLocation() {

        // Both extras must be present; a missing one gives null and the equals call throws. Empty
        // strings end in a toast because they cannot be parsed.
        if(!getIntent().getExtras().getString("latitude").equals("") && !getIntent().getExtras().getString("longitude").equals("")){

            @SuppressLint("MissingPermission") Task<Location> task = fusedLocationProviderClient.getLastLocation();
            task.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    //if a last known location is available
                    if (location != null) {
                        currentLat = location.getLatitude();
                        currentLog = location.getLongitude();

                        Log.w("LTAG", "location currentLog" + currentLat);
                        Log.w("LTAG", "location currentLog" + currentLog);

                        //sync map fragment
                        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {


                                // A new builder here means only this branch's point is included,
                                // even if the screen showed markers before.
                                builder = new LatLngBounds.Builder();
                                currentLatbranch = Double.parseDouble(getIntent().getExtras().getString("latitude"));
                                currentLogbranch = Double.parseDouble(getIntent().getExtras().getString("longitude"));
                                branch_name = getIntent().getExtras().getString("branch_name");

                                BitmapDescriptor icons = BitmapDescriptorFactory.fromResource(R.drawable.building);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(new LatLng(currentLatbranch, currentLogbranch));
                                markerOptions.title(branch_name);
                                markerOptions.icon(icons);
                                map.addMarker(markerOptions);
                                // The round trip through a string gives back the same double
                                // values, so this marker sits exactly where the one just added
                                // does.
                                drawMarker(new LatLng(Double.parseDouble(currentLatbranch + ""), Double.parseDouble(currentLogbranch + "")), branch_name);
                                //convert into bound
                                bounds = builder.build();
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                                map.animateCamera(cameraUpdate);




                            }
                        });
                    }
                }
            });
        }else{
            Toast.makeText(NearByPlacesActivity.this, "please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied on every resume, so resource lookups made after this point follow
        // a language changed elsewhere in the app.
        getLanguageResume();
    }

    /**
     * Only "English", "Hindi" and "Marathi" are mapped, to en, hi and mr; any other stored value
     * leaves the current locale unchanged. The session must hold a "language" entry, or the equals
     * call throws.
     */
    private void getLanguageResume() {

        if ((session.getLanguage().get("language")).equals("English")) {

            setLocale(NearByPlacesActivity.this, "en");
        } else
        if ((session.getLanguage().get("language")).equals("Hindi")) {
            setLocale(NearByPlacesActivity.this, "hi");
        } else
        if ((session.getLanguage().get("language")).equals("Marathi")) {
            setLocale(NearByPlacesActivity.this, "mr");
        }
    }
    /**
     * Sets the process-wide default locale and updates this activity's resources in place. Text
     * already on screen, such as the title set in onCreate, is not reloaded by this call.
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
