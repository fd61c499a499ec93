/*
 * Lets the user narrow a location through three dependent spinners (state, then district, then
 * city) and then lists the police stations returned for the chosen city, with a search box that
 * filters that list. Each spinner is filled by a Volley POST whose response handler installs the
 * adapter and a selection listener that starts the next level's request, so choosing a state
 * reloads districts, choosing a district reloads cities, and choosing a city loads stations. Every
 * list starts with a placeholder at index 0 whose id is "0", keeping the name lists and id lists
 * index-aligned with spinner positions. One SpotsDialog is shared by all four requests: each
 * request shows it, and each success, failure or parse error dismisses it.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.PoliceStationListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.PoliceStationListModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoliceStationListActivity extends AppCompatActivity {
    /**
     * Only the state, district and city spinners are bound in onCreate; the country and profession
     * spinners are never assigned here and stay null.
     */
    Spinner sp_city, sp_state, sp_district,sp_country, sp_profession;
    RecyclerView rv_camera_eye;
    /**
     * Holds the adapter most recently built by the search listener; it is replaced on every query
     * change rather than reused.
     */
    PoliceStationListAdapter adpCategories;
    /**
     * Shared progress dialog for all four requests, created in onCreate before the first request
     * is queued.
     */
    SpotsDialog pd;
    SearchView searchView;
    LinearLayout ll_main;
    LoginSession session;

    /**
     * State names and their ids, kept as parallel lists so that index n in each refers to the same
     * state and matches spinner position n.
     */
    ArrayList<String>StateName=null;
    ArrayList<String>StateNameId=null;
    /**
     * Ids of the current state, district and city selections; city_id stays null until a city
     * listener has fired, which is what the pull-to-refresh handler checks.
     */
    String state_id,district_id,city_id;

    ArrayList<String> CityName,CityNameId;
    ArrayList<String>DistrictName,DistrictNameId;

    /**
     * Name to preselect in the state spinner and the position where it was found; the position
     * keeps its last value if no name in a new response matches.
     */
    String StateNam="";
    int StateNamPos=0;
    /**
     * Name and position used to preselect a city, matched the same way as the state.
     */
    String cityNam="";
    int cityNamPos=0;

    /**
     * Name and position used to preselect a district, matched the same way as the state.
     */
    String districtNam="";
    int districtNamPos=0;
    TextView tv_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_station_list);
        sp_district = findViewById(R.id.sp_district);
        sp_state = findViewById(R.id.sp_state);
        sp_city = findViewById(R.id.sp_city);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Police Station");

        // Pull-to-refresh repeats only the station request for the current city; the state,
        // district and city lists are not reloaded.
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a city yet there is nothing to reload, so the gesture is ignored apart
                // from stopping the indicator.
                if (city_id != null) getShowApponitment(city_id);

                // The indicator is stopped at once instead of when the response arrives; the
                // shared dialog shows the request's progress instead.
                pullToRefresh.setRefreshing(false);
            }
        });
        ll_main = findViewById(R.id.ll_main);

        searchView = findViewById(R.id.searchView);

        session = new LoginSession(PoliceStationListActivity.this);
        rv_camera_eye = findViewById(R.id.rv_camera_eye);
        tv_no = findViewById(R.id.tv_no);

        // Loads a layout animation from a resource and sets it on the main container so its
        // children animate when laid out.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(PoliceStationListActivity.this, R.anim.anim_right);
        ll_main.setLayoutAnimation(controller);


        // The dialog has to exist before loadSpinnerDataState runs, because every loader calls
        // pd.show() first.
        pd = new SpotsDialog(PoliceStationListActivity.this, R.style.Custom);

        // Starts the cascade; the district, city and station requests follow only from spinner
        // selection callbacks.
        loadSpinnerDataState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the activity; with no break the call still falls through to the
        // superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches states and fills sp_state, rebuilding both lists from scratch so repeated calls
     * never append onto old entries.
     */
    private void loadSpinnerDataState(){
        StateName=new ArrayList<>();
        StateNameId=new ArrayList<>();
        // The placeholder label and the id "0" go in first, so real states begin at position 1 in
        // both lists.
        StateName.add(getResources().getString(R.string.tv_state_sp));
        StateNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();
            // Sends a fixed country id; the state list does not depend on any selection in this
            // screen.
            jsonObject.put("country_id","101");
            Log.w("BTAG", "STATE "+jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPoliceStates, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.w("BTAG", "State Rsep "+response);
                        // Any value other than 1 in "success" leaves the spinner with only the
                        // placeholder, handled in the else branch.
                        if (response.getInt("success")==1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // The position is i+1 because the placeholder fills index 0; for
                                // example a match on the third array entry (i = 2) gives position
                                // 3.
                                if (object.getString("state_name").equals(StateNam)) {
                                    StateNamPos = i+1;
                                }
                                String name = object.getString("state_name");
                                String id = object.getString("id");
                                StateName.add(name);
                                StateNameId.add(id);
                            }


                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(PoliceStationListActivity.this, android.R.layout.simple_spinner_dropdown_item, StateName);
                            sp_state.setAdapter(spinnerArrayAdapter);
                            // The listener reads the chosen position and takes the id at the same
                            // index, which works only because the name and id lists were appended
                            // together.
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());

                                    sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString().equals("-- Select State --");

                                    // Every state selection, including the placeholder, requests
                                    // districts; with the placeholder the id sent is "0".
                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });
                            // Moves the spinner to the matched state, or to the position kept from
                            // an earlier match or the initial 0 when nothing matches.
                            sp_state.setSelection(StateNamPos);

                        } else {
                            // With no usable data the spinner still gets an adapter holding only
                            // the placeholder, plus the same listener, so its selection still
                            // cascades with id "0".
                            pd.dismiss();
                            ArrayAdapter<String> statesArrayAdapter = new ArrayAdapter<String>(PoliceStationListActivity.this, android.R.layout.simple_spinner_dropdown_item, StateName);
                            sp_state.setAdapter(statesArrayAdapter);
                            sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                    state_id = StateNameId.get(sp_state.getSelectedItemPosition());

                                    sp_state.getItemAtPosition(sp_state.getSelectedItemPosition()).toString();

                                    loadSpinnerDataDistrict(StateNameId.get(sp_state.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });

                        }
                        // Dismisses after either branch; the else branch has already dismissed
                        // once, and the second call repeats it.
                        pd.dismiss();
                    } catch (JSONException e) {
                        // A missing key or wrong type anywhere in the response leaves the spinner
                        // as it was and only closes the dialog.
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

            // Each attempt times out after 10000 ms, with up to 3 retries and Volley's default
            // backoff multiplier; the other three requests use the same policy.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT

            ));
            // The request is handed to AppController's addRequestQueue; the response listeners run
            // later, after this method has returned.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {

            // Reached only if building the request body fails, before anything is queued.
            pd.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Fetches districts for the given state id and fills sp_district, following the same pattern
     * as the state loader.
     */
    private void loadSpinnerDataDistrict(String state_id){
        // New lists are created on each call, so a state change fully replaces the district
        // entries instead of adding to them.
        DistrictName=new ArrayList<>();
        DistrictNameId=new ArrayList<>();
        DistrictName.add(getResources().getString(R.string.tv_district_sp));
        DistrictNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();
            jsonObject.put("state_id",state_id);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPloiceDistricts, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.w("DTAG", "District Rsep "+response);
                        if (response.getInt("success")==1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Same i+1 offset as for states; districtNamPos is never reset
                                // between calls, so a position found for one state can be reused
                                // for another.
                                if (object.getString("district_name").equals(districtNam)) {
                                    districtNamPos = i+1;
                                }
                                String name = object.getString("district_name");
                                String id = object.getString("id");
                                DistrictName.add(name);
                                DistrictNameId.add(id);

                            }


                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(PoliceStationListActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName);
                            sp_district.setAdapter(spinnerArrayAdapter);
                            // Choosing a district, including the placeholder, stores its id and
                            // requests the matching cities.
                            sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                    district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());

                                    sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString().equals("-- Select District --");

                                    loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });

                            // Selecting a position fires the listener again, so the city request
                            // follows automatically after the districts load.
                            sp_district.setSelection(districtNamPos);



                        } else {
                            // A failed lookup still installs a placeholder-only adapter and
                            // listener, so the city spinner gets a request for id "0".
                            pd.dismiss();
                            ArrayAdapter<String> districtArrayAdapter = new ArrayAdapter<String>(PoliceStationListActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictName);
                            sp_district.setAdapter(districtArrayAdapter);
                            sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                    district_id = DistrictNameId.get(sp_district.getSelectedItemPosition());

                                    sp_district.getItemAtPosition(sp_district.getSelectedItemPosition()).toString();

                                    loadSpinnerDataCity(DistrictNameId.get(sp_district.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });


                        }

                        pd.dismiss();
                    } catch (JSONException e) {

                        // A parsing error leaves the previous district adapter in place and only
                        // closes the dialog.
                        e.printStackTrace();
                        pd.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    error.printStackTrace();

                }
            });
            // Same timeout and retry settings as the state request.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT

            ));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {

            pd.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Fetches cities for the given district id and fills sp_city; a city selection is what finally
     * triggers the station list.
     */
    private void loadSpinnerDataCity(String dt){
        CityName=new ArrayList<>();
        CityNameId=new ArrayList<>();
        // The placeholder is again at index 0 with id "0", keeping city names and ids aligned with
        // spinner positions.
        CityName.add(getResources().getString(R.string.tv_city_sp));
        CityNameId.add("0");

        JSONObject jsonObject = new JSONObject();
        try {
            pd.show();
            jsonObject.put("district_id",dt);
            Log.w("BSTAG", "City "+jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPoliceCities, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.w("CITYTAG", "City Rsep "+response);
                        if (response.getInt("success")==1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Same i+1 offset as the other levels, since the placeholder fills
                                // position 0.
                                if (object.getString("city_name").equals(cityNam)) {
                                    cityNamPos = i+1;
                                }
                                String name = object.getString("city_name");
                                String id = object.getString("id");
                                CityName.add(name);
                                CityNameId.add(id);

                            }


                            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(PoliceStationListActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName);
                            sp_city.setAdapter(spinnerArrayAdapter);
                            // The city listener both stores city_id for pull-to-refresh and loads
                            // stations for the chosen city.
                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                    sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString().equals("-- Select City --");
                                    // The placeholder selection also reaches here, so a station
                                    // request is sent with city id "0".
                                    getShowApponitment(CityNameId.get(sp_city.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });
                            // Applying the stored position makes the listener fire and so loads
                            // stations without a user tap.
                            sp_city.setSelection(cityNamPos);



                        } else {
                            // On a non-success response the placeholder-only adapter is installed
                            // with the same listener.
                            pd.dismiss();
                            ArrayAdapter<String> cityArrayAdapter = new ArrayAdapter<String>(PoliceStationListActivity.this, android.R.layout.simple_spinner_dropdown_item, CityName);
                            sp_city.setAdapter(cityArrayAdapter);
                            sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                                    city_id = CityNameId.get(sp_city.getSelectedItemPosition());
                                    sp_city.getItemAtPosition(sp_city.getSelectedItemPosition()).toString();
                                    getShowApponitment(CityNameId.get(sp_city.getSelectedItemPosition()));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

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
            // Same timeout and retry settings as the other requests.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT

            ));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
           pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the police stations for one city, shows them in the RecyclerView, and wires the
     * search box to filter that result.
     */
    private void getShowApponitment(String cityid) {
        try {
            pd.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("city_id", cityid);
            // Logs the request body before sending.
            Log.w("SMTAG", "citizen_id object" + jsonObject);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, ApiConstant.getPoliceStationPresentAtCity, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Resetting the empty-state text, the adapter and the search
                                // listener first means a failed or empty response never leaves the
                                // previous city's stations or filter active.
                                tv_no.setVisibility(View.GONE);
                                rv_camera_eye.setAdapter(null);
                                searchView.setOnQueryTextListener(null);
                                if (response.getInt("success") == 1) {
                                    Log.w("SMTAG", "comp response" + response);
                                    // Declared final because the search listener below keeps using
                                    // it as the full, unfiltered source after this method returns.
                                    final List<PoliceStationListModel> compList = new ArrayList<>();
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    // An empty "data" array is treated like a failed request and
                                    // shows the no-results text.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // This local shadows the request body of the same
                                            // name; inside the loop it refers to one station
                                            // entry.
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            PoliceStationListModel cateModel = new PoliceStationListModel();
                                            // Every listed key is read with getString, so a single
                                            // station missing any of them throws and aborts the
                                            // whole list.
                                            cateModel.setId(jsonObject.getString("id"));
                                            cateModel.setCreated(jsonObject.getString("created"));
                                            cateModel.setModified(jsonObject.getString("modified"));
                                            cateModel.setStatus(jsonObject.getString("status"));
                                            cateModel.setZone_id(jsonObject.getString("zone_id"));
                                            cateModel.setArea_id(jsonObject.getString("area_id"));
                                            cateModel.setName(jsonObject.getString("name"));
                                            cateModel.setEmail(jsonObject.getString("email"));
                                            cateModel.setMobile(jsonObject.getString("mobile"));
                                            cateModel.setAddress(jsonObject.getString("address"));
                                            cateModel.setIs_delete(jsonObject.getString("is_delete"));
                                            cateModel.setPincode(jsonObject.getString("pincode"));
                                            cateModel.setAddress(jsonObject.getString("address"));
                                            compList.add(cateModel);
                                        }

                                        // The click callback only checks for the
                                        // "cancel_appointment" request and does nothing in either
                                        // case.
                                        PoliceStationListAdapter mAdapter = new PoliceStationListAdapter(compList, PoliceStationListActivity.this, new PoliceStationListAdapter.OnClick() {
                                            @Override
                                            public void onItemclick(PoliceStationListModel item, int pos, String request) {

                                                if (request.equals("cancel_appointment")) {

                                                }
                                            }
                                        });
                                        rv_camera_eye.setAdapter(mAdapter);
                                        // The search listener is attached only after a list with
                                        // at least one station, so it always has a non-empty
                                        // source.
                                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                            @Override
                                            public boolean onQueryTextSubmit(String query) {
                                                // Returning false on submit leaves the SearchView's
                                                // default submit handling in place.
                                                return false;
                                            }

                                            @Override
                                            public boolean onQueryTextChange(String newText) {

                                                // Each keystroke builds a new adapter over the full
                                                // compList and applies the filter to it, so results
                                                // always derive from the complete list rather than
                                                // from the previous filtered view.
                                                if (newText.length() > 0) {
                                                    adpCategories = new PoliceStationListAdapter(compList, PoliceStationListActivity.this, new PoliceStationListAdapter.OnClick() {
                                                        @Override
                                                        public void onItemclick(PoliceStationListModel item, int pos, String request) {

                                                            if (request.equals("cancel_appointment")) {

                                                            }
                                                        }
                                                    });
                                                    rv_camera_eye.setAdapter(adpCategories);
                                                    adpCategories.getFilter().filter(newText);
                                                } else {
                                                    adpCategories = new PoliceStationListAdapter(compList, PoliceStationListActivity.this, new PoliceStationListAdapter.OnClick() {
                                                        @Override
                                                        public void onItemclick(PoliceStationListModel item, int pos, String request) {

                                                            if (request.equals("cancel_appointment")) {

                                                            }
                                                        }
                                                    });
                                                    rv_camera_eye.setAdapter(adpCategories);
                                                }

                                                // Returning true marks the text change as handled by
                                                // this listener.
                                                return true;
                                            }
                                        });
                                    } else {
                                        // The request succeeded but listed no stations.
                                        tv_no.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A "success" value other than 1 also shows the no-results
                                    // text; the list was already cleared above.
                                    tv_no.setVisibility(View.VISIBLE);
                                }
                                // The dialog is closed only after the list and search box are
                                // updated.
                                pd.dismiss();
                            } catch (JSONException e) {

                                // On a parse error the list stays cleared and the no-results text
                                // stays hidden, so the screen shows neither stations nor a
                                // message.
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike the spinner loaders, a failed station request is also shown to the
                    // user as a short toast with the error text.
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                    Toast.makeText(PoliceStationListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();

                }
            });

            // Same timeout and retry settings as the spinner requests.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT

            ));
            // The request is queued the same way; its callbacks update the list and search box
            // later.
            AppController.instatnce.addRequestQueue(req);
        } catch (JSONException e) {

// Reached only if building the request body fails, so no request is sent and only the dialog is
// closed.
pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Only calls the superclass; returning to the screen does not reload any list.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
