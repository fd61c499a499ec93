/*
 * Builds a QR code record for a police station from a chain of four dropdowns (state, district,
 * city, police station) and the device's location. Each level is filled by its own Volley POST,
 * and choosing an item in one spinner starts the load for the next. The chosen ids are stored in
 * fields that generateQr reads when the user taps tv_qr. generateQr also reads coordinates that
 * locationFetched stores in AppController's static fields. onCreate starts both the state load and
 * location fetching, so the two run side by side and the coordinates sent are whatever the last
 * fix left in AppController. A successful save opens GeneratedQRDetailsActivity with the returned
 * address, station name and image data.
 */
package com.galvevex.epolice.activity.police;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.collector.LocationManagerInterface;
import com.galvevex.epolice.activity.collector.SmartLocationManager;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the location callback: passing this to SmartLocationManager makes locationFetched
 * receive fixes for as long as the manager keeps fetching.
 */
public class GenerateQRActivity extends AppCompatActivity implements LocationManagerInterface {
    TextView txtBarcodeValue;
    ImageView img_qr;
    Spinner sp_country, sp_profession, sp_state, sp_district, sp_city, sp_police_station, sp_sdpo, sp_police_st_head;
    EditText et_address;
    CardView cv_qr;
    ImageView img_qr_scan;
    LoginSession session;
    LinearLayout ll_main;
    TextView tv_address;
    Dialog dialog;
    SpotsDialog pd;
    SmartLocationManager mLocationManager;
    /**
     * address holds the first geocoded address line and is written only by locationFetched. Each
     * *Nam string is matched against the server names in its load method, and a match records the
     * spinner position in the paired *NamPos field.
     */
    String address = "", StateNam = "";
    int StateNamPos = 0;
    String cityNam = "";
    int cityNamPos = 0;
    String districtNam = "";
    int districtNamPos = 0;
    String PoliceStationNam = "";
    int PoliceStationNamPos = 0;
    String qr_addres = "";
    String police_st = "";

    /**
     * These ids are written only by spinner listeners and stay null until that spinner first
     * reports a selection; generateQr sends them as they are at tap time.
     */
    String state_id, district_id, city_id;
    String PoliceStation_id;
    TextView tv_st, tv_qr;
    TextView tv_st_new, tv_address_new;

    String SdpoNam = "";
    String Sdpo_id;
    int SdpoNamPos = 0;
    /**
     * Each name list runs parallel to its id list: index i of one matches index i of the other.
     * Index 0 is always the placeholder label, paired with the id "0". Both lists are rebuilt at
     * the start of every load, so spinner positions map directly to list indices.
     */
    ArrayList<String> StateName;
    ArrayList<String> StateNameId;
    ArrayList<String> DistrictName;
    ArrayList<String> DistrictNameId;
    ArrayList<String> CityName;
    ArrayList<String> CityNameId;
    ArrayList<String> PoliceStationName;
    ArrayList<String> PoliceStationId;
    ArrayList<String> SdpoName;
    ArrayList<String> SdpoId;
    TextView tv_okay;
    String img_path, img;
    FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Filled from a successful save response and passed on as intent extras to the details screen.
     */
    String qr_genaddress,qr_genstation_name,qr_genimage,qr_genimage_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_q_r);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("QR");

        // One progress dialog is shared by every request on this screen. Each load shows it and
        // dismisses it on response or error, so when requests overlap the first one to finish
        // hides it for all of them.
        pd = new SpotsDialog(this, R.style.Custom);

        tv_qr = findViewById(R.id.tv_qr);
        sp_district = findViewById(R.id.sp_district);
        sp_state = findViewById(R.id.sp_state);
        sp_city = findViewById(R.id.sp_city);
        sp_police_station = findViewById(R.id.sp_police_station);
        sp_sdpo = findViewById(R.id.sp_sdpo);
        et_address = findViewById(R.id.et_address);
        img_qr_scan = findViewById(R.id.img_qr_scan);
        tv_st_new = findViewById(R.id.tv_st_new);
        tv_address_new = findViewById(R.id.tv_address_new);

        cv_qr = findViewById(R.id.cv_qr);

        ll_main = findViewById(R.id.ll_main);


        dialog = new Dialog(GenerateQRActivity.this, R.style.full_screen_dialog);

        // The tap sends whatever selections and coordinates are current; generateQr itself does
        // not check that a real item was chosen at any level.
        tv_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                generateQr();


            }
        });


        // The state load starts the spinner chain, and location fetching runs beside it. Neither
        // waits for the other.
        loadSpinnerDataState();
        getLatiLongi();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow closes the screen; the item is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the chosen ids, the coordinates and the typed address to the save endpoint. When
     * success is 1, it reads the data object and the top-level image_path and opens the details
     * screen. Any other success value shows the form again and hides the QR card.
     */
    private void generateQr() {
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            // The same fixed country_id string is sent here and in the state load, so states and
            // the saved record use the same country.
            obj.put("country_id", "101");
            obj.put("state_id", state_id);
            obj.put("district_id", district_id);
            obj.put("city_id", city_id);
            obj.put("police_station_id", PoliceStation_id);
            // These are the strings locationFetched last stored. If no fix has arrived yet, the
            // request carries whatever AppController held before.
            obj.put("latitude", AppController.latitude);
            obj.put("longitude", AppController.longitude);
            obj.put("address", et_address.getText().toString().trim());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.savePoliceStationsQRCode, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // Only a value of exactly 1 counts as success. A response without the
                        // success key throws JSONException, which the catch below only prints.
                        if (response.getInt("success") == 1) {
                            Log.w("ITAG", "img path " + response);
                            JSONObject jsonObject = response.getJSONObject("data");
                            qr_genaddress = jsonObject.getString("address");
                            qr_genstation_name = jsonObject.getString("police_station_name");
                            qr_genimage = jsonObject.getString("image");
                            // image_path is read from the top level of the response, not from the
                            // data object that holds the file name.
                            qr_genimage_path = response.getString("image_path");

                            Intent intent = new Intent(GenerateQRActivity.this,GeneratedQRDetailsActivity.class);
                            intent.putExtra("qr_genaddress",qr_genaddress);
                            intent.putExtra("qr_genstation_name",qr_genstation_name);
                            intent.putExtra("qr_genimage",qr_genimage);
                            intent.putExtra("qr_genimage_path",qr_genimage_path);
                            startActivity(intent);

                            Log.w("iitag", "image ptah " + response.getString("image_path"));
                            Log.w("iitag", "image ptah " + jsonObject.getString("image"));
                        } else {
                            // On a failed save the form layout is made visible and the QR card
                            // hidden, so the user stays on the input screen.
                            ll_main.setVisibility(View.VISIBLE);
                            cv_qr.setVisibility(View.GONE);

                        }
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                }
            });
            // DefaultRetryPolicy gives a 10000 ms first timeout and 3 retries, and with Volley's
            // default multiplier of 1 each retry doubles the timeout: 10 s, 20 s, 40 s, 80 s, up
            // to four attempts in all. Every request in this class uses the same policy.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queues the request on the app-wide queue held by AppController and returns at once.
            // Volley delivers the listener callbacks on the main thread, so they can touch views
            // directly.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    /**
     * Loads the state list and wires the state spinner, which is the top of the chain. The
     * placeholder is added before the request, so even a failed or unsuccessful response leaves a
     * one-item spinner whose id is "0".
     */
    private void loadSpinnerDataState() {
        StateName = new ArrayList<String>();
        StateNameId = new ArrayList<String>();
        StateName.add((getResources().getString(R.string.tv_state_sp)));
        StateNameId.add("0");
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            obj.put("country_id", "101");
            Log.w("BTAG", "STATE " + obj);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStates, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.w("BTAG", "State Rsep " + response);
                        String name, id;
                        if (response.getInt("success") == 1) {
                            JSONArray vac = response.getJSONArray("data");
                            for (int i = 0; i < vac.length(); i++) {
                                JSONObject obj = vac.getJSONObject(i);
                                // i + 1 skips the placeholder at position 0. For example, a match
                                // at row i = 2 of data becomes spinner position 3, which is
                                // StateName index 3 after the adds below.
                                if (obj.getString("state_name").equals(StateNam)) {
                                    StateNamPos = i + 1;
                                }
                                name = obj.getString("state_name");
                                id = obj.getString("id");
                                StateName.add(name);
                                StateNameId.add(id);
                            }
                            // The adapter is set before the listener and the selection. When the
                            // spinner reports its selection, the listener then reads the newly
                            // built StateNameId.
                            sp_state.setAdapter(new ArrayAdapter<String>(GenerateQRActivity.this, android.R.layout.simple_spinner_dropdown_item, StateName));
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The id is looked up by the selected position in the parallel
                                    // list, so choosing the placeholder stores "0" as state_id.
                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                    String stateName = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();
                                    // the placeholder check has no effect; districts are loaded for every selection
                                    stateName.equals("-- Select State --");
                                    // Each state selection rebuilds the district lists and spinner
                                    // from scratch, which also replaces the listener that drives
                                    // city loading.
                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // Selecting the stored position, or the spinner's initial report of
                            // position 0, fires the listener above. The district load therefore
                            // starts without the user touching the spinner.
                            sp_state.setSelection(StateNamPos);
                        } else {
                            pd.dismiss();
                            // With no states from the server, the spinner holds only the
                            // placeholder. The listener is still installed, so the chain goes on
                            // with state id "0".
                            sp_state.setAdapter(new ArrayAdapter<String>(GenerateQRActivity.this, android.R.layout.simple_spinner_dropdown_item, StateName));
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());
                                    String stateName = sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();

                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                        pd.dismiss();

                    } catch (JSONException e) {
                        // A malformed response leaves the spinner without a new adapter; only the
                        // dialog is closed.
                        pd.dismiss();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    error.printStackTrace();

                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Second level of the chain: posts the given state id and fills the district spinner, keeping
     * the same placeholder-at-0 and parallel-list rules as the state load.
     */
    private void loadSpinnerDataDistrict(String stateId) {
        DistrictName = new ArrayList<String>();
        DistrictNameId = new ArrayList<String>();
        DistrictName.add((getResources().getString(R.string.tv_district_sp)));
        DistrictNameId.add("0");
        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();

            jsonObject.put("state_id", stateId);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPloiceDistricts, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String name, id;
                            try {


                                Log.w("DTAG", "District Rsep " + response);
                                if (response.getInt("success") == 1) {
                                    JSONArray vac = response.getJSONArray("data");
                                    for (int i = 0; i < vac.length(); i++) {
                                        JSONObject obj = vac.getJSONObject(i);
                                        // A match against districtNam stores i + 1, the spinner
                                        // position after the placeholder, and it is selected once
                                        // the adapter is set.
                                        if (obj.getString("district_name").equals(districtNam)) {
                                            districtNamPos = i + 1;
                                        }
                                        name = obj.getString("district_name");
                                        id = obj.getString("id");
                                        DistrictName.add(name);
                                        DistrictNameId.add(id);

                                    }
                                    sp_district.setAdapter(new ArrayAdapter<String>(GenerateQRActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName));

                                    sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Stores the id for the picked position; the
                                            // placeholder yields "0", which is then passed on to
                                            // the city load.
                                            district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                            String district = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();
                                            // the placeholder check has no effect; cities are loaded for every selection
                                            district.equals("-- Select District --");
                                            loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });

                                    // This selection, like the spinner's first report, triggers
                                    // the city load, so choosing a state cascades down to cities
                                    // in one pass.
                                    sp_district.setSelection(districtNamPos);
                                } else {
                                    pd.dismiss();
                                    // The fallback keeps a placeholder-only spinner with a working
                                    // listener, so lower levels are still reloaded, keyed on id
                                    // "0".
                                    sp_district.setAdapter(new ArrayAdapter<String>(GenerateQRActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName));

                                    sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());
                                            String district = sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();

                                            loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                }

                                pd.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            error.printStackTrace();
                        }
                    });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Third level: posts an id taken from DistrictNameId as district_id and fills the city
     * spinner; each city selection then loads the police stations for that city.
     */
    private void loadSpinnerDataCity(String DistNam) {
        CityName = new ArrayList<String>();
        CityNameId = new ArrayList<String>();
        CityName.add((getResources().getString(R.string.tv_city_sp)));
        CityNameId.add("0");
        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();

            jsonObject.put("district_id", DistNam);
            Log.w("BSTAG", "City " + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceCities, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.w("CITYTAG", "City Rsep " + response);
                        String name, id;
                        if (response.getInt("success") == 1) {
                            JSONArray vac = response.getJSONArray("data");
                            for (int i = 0; i < vac.length(); i++) {
                                JSONObject obj = vac.getJSONObject(i);
                                // Rows matching cityNam give a position of i + 1, which
                                // setSelection uses after the adapter is installed.
                                if (obj.getString("city_name").equals(cityNam)) {
                                    cityNamPos = i + 1;
                                }
                                name = obj.getString("city_name");
                                id = obj.getString("id");
                                CityName.add(name);
                                CityNameId.add(id);

                            }
                            sp_city.setAdapter(new ArrayAdapter<String>(GenerateQRActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName));

                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    // Records city_id from the parallel id list by selected
                                    // position before starting the police-station load with the
                                    // same id.
                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                    String city = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();
                                    // the placeholder check has no effect; police stations are loaded for every selection
                                    city.equals("-- Select City --");
                                    loadSpinnerdataPoliceStation(CityNameId.get(sp_city.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // Selecting here fires the listener, so the police-station spinner is
                            // refilled whenever the city list is rebuilt.
                            sp_city.setSelection(cityNamPos);
                        } else {
                            pd.dismiss();
                            // On a non-success reply, cities hold only the placeholder, and
                            // selecting it still loads police stations for id "0".
                            sp_city.setAdapter(new ArrayAdapter<String>(GenerateQRActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName));

                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                    String city = sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();

                                    loadSpinnerdataPoliceStation(CityNameId.get(sp_city.getSelectedItemPosition()));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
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
                    error.printStackTrace();

                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Last level: posts the city id and fills the police-station spinner. Its listener only
     * records PoliceStation_id and starts no further load.
     */
    private void loadSpinnerdataPoliceStation(String CitNam) {
        PoliceStationName = new ArrayList<String>();
        PoliceStationId = new ArrayList<String>();
        PoliceStationName.add((getResources().getString(R.string.str_select_police_station)));
        PoliceStationId.add("0");
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            obj.put("city_id", CitNam);
            Log.w("ATAG", "zone object" + obj);
            // Rows from this endpoint use the keys name and id, unlike the *_name keys of the
            // other levels.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStationPresentAtCity, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            Log.w("", "zone Rsep " + response);
                            String PoliceStationIdNew, PoliceStationIdNewName;

                            JSONArray vac = response.getJSONArray("data");
                            for (int i = 0; i < vac.length(); i++) {
                                JSONObject obj = vac.getJSONObject(i);
                                // PoliceStationNamPos gets i + 1 on a name match, the same
                                // placeholder offset as the other levels.
                                if (obj.getString("name").equals(PoliceStationNam)) {
                                    PoliceStationNamPos = i + 1;
                                }
                                PoliceStationIdNew = obj.getString("id");
                                PoliceStationIdNewName = obj.getString("name");
                                Log.w("DTAG", "zones name Rsep " + obj.getString("id"));
                                Log.w("DTAG", "zones Id Rsep " + obj.getString("name"));
                                PoliceStationName.add(PoliceStationIdNewName);
                                PoliceStationId.add(PoliceStationIdNew);
                            }

                            sp_police_station.setAdapter(new ArrayAdapter<String>(GenerateQRActivity.this, android.R.layout.simple_spinner_dropdown_item, PoliceStationName));

                            sp_police_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The id saved here is the one generateQr sends as
                                    // police_station_id. Until a real station is picked, the
                                    // spinner's initial report leaves it at "0".
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String StationName = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } else {
                            // Both branches install the same listener; the else branch only
                            // differs in that the list holds just the placeholder.
                            sp_police_station.setAdapter(new ArrayAdapter<String>(GenerateQRActivity.this, android.R.layout.simple_spinner_dropdown_item, PoliceStationName));

                            sp_police_station.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    PoliceStation_id = PoliceStationId.get(sp_police_station.getSelectedItemPosition());
                                    String StationName = sp_police_station.getItemAtPosition(sp_police_station.getSelectedItemPosition()).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                        pd.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("DTAG", "zone error " + error);
                    error.printStackTrace();
                    pd.dismiss();
                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    /**
     * Creates the location manager with this activity as both the host and the
     * LocationManagerInterface callback, then starts fetching. Fixes arrive through
     * locationFetched.
     */
    private void getLatiLongi() {
        mLocationManager = new SmartLocationManager(getApplicationContext(), this,
                this, 0, 100, 10000L, 1000L, 0);
        mLocationManager.startLocationFetching();
        Log.w("Btag", "mlocation" + mLocationManager);

    }

    /**
     * Stores each new fix in AppController, where generateQr reads it, then reverse-geocodes the
     * fix to a single address line kept in the address field.
     */
    @Override
    public void locationFetched(Location newLocation, Location previousLocation, String latitude, String longitude) {
        Geocoder geocoder;
        try {
            // Coordinates are saved before geocoding, so they are kept even when the geocoder
            // lookup below fails or finds nothing.
            AppController.latitude = String.valueOf(newLocation.getLatitude());
            AppController.longitude = String.valueOf(newLocation.getLongitude());
            geocoder = new Geocoder(GenerateQRActivity.this, Locale.getDefault());
            List<Address> addressList = null;
            // Asks for at most one result. Geocoder.getFromLocation throws IOException when the
            // lookup service or network is unavailable, and that is caught and printed below.
            addressList = geocoder.getFromLocation(
                    newLocation.getLatitude(), newLocation.getLongitude(), 1);
            // the geocoder may find no address for this position
            if (addressList == null || addressList.isEmpty()) {
                return;
            }
            // Only the first address line of the first result is kept; it overwrites any earlier
            // value of address.
            address = addressList.get(0).getAddressLine(0);
            Address addr = addressList.get(0);
            addr.getLongitude();
            address.equals("");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
