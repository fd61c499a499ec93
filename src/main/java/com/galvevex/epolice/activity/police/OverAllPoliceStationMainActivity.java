/*
 * Loads per-police-station criminal counts for the logged-in user and shows them in a searchable
 * RecyclerView. onCreate binds the views, the LoginSession and the progress dialog, then calls
 * getQRList once. getQRList posts the session's id and user type with Volley, and its response
 * listener turns the "data" array into OverAllPoliceStationModel rows for the adapter. The same
 * listener then attaches the SearchView listener over that list, so search only works after a
 * non-empty successful load. The progress dialog is opened before the request and closed on both
 * the success and the failure paths.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.OverallHP_Police_station_criminal_CountAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.OverAllPoliceStationModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverAllPoliceStationMainActivity extends AppCompatActivity {

    /**
     * Empty-state label, made visible when the server reports failure or returns an empty "data"
     * array.
     */
    TextView tv_no;
    RecyclerView rv_qr;
    SpotsDialog pd;
    LoginSession session;
    SearchView searchView;
    CardView cv_gps_task,cv_gps_assign;
    /**
     * Adapter from the most recent search text change; it is replaced on every keystroke, so it
     * never outlives the next query.
     */
    OverallHP_Police_station_criminal_CountAdapter adpCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_all_police_station_main);

        // Turns on the up arrow, which onOptionsItemSelected maps to finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Police Station");

        searchView = findViewById(R.id.searchView);
        session = new LoginSession(OverAllPoliceStationMainActivity.this);
        rv_qr = findViewById(R.id.rv_qr);
        tv_no = findViewById(R.id.tv_no);
        pd = new SpotsDialog(OverAllPoliceStationMainActivity.this, R.style.Custom);

        // The list is fetched once per activity creation; returning to the screen does not reload
        // it.
        getQRList();
    }

    /**
     * The up arrow (android.R.id.home) closes this screen, and every item, that one included, is
     * still passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void getQRList() {
        try {
            // The dialog is shown before the body is built, so each exit below, including the
            // JSONException catch, has to dismiss it.
            pd.show();
            JSONObject object = new JSONObject();
            // The session's "id" entry is sent as police_id and its "Usertype" entry as
            // loginusertype.
            object.put("police_id", session.getUserData().get("id"));
            object.put("loginusertype", session.getUserData().get("Usertype"));
            Log.w("QTAG", "citizen_id object" + object);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    ApiConstant.getPoliceStationCriminalsCountList, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing "success" key makes getInt throw, which lands in the catch:
                        // the dialog closes but the empty-state label stays hidden.
                        if (response.getInt("success") == 1) {
                            Log.w("SMTAG", "comp response" + response);
                            List<OverAllPoliceStationModel> compList = new ArrayList<OverAllPoliceStationModel>();
                            JSONArray jsonArray = response.getJSONArray("data");
                            // A present but zero-length array is treated the same as a failed call
                            // and shows the empty-state label.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    OverAllPoliceStationModel model = new OverAllPoliceStationModel();
                                    // Each key is read with getString, so one row without "id",
                                    // "police_station_name", "total_criminals" or "address" throws
                                    // and discards the whole list.
                                    model.setId(jsonObject.getString("id"));
                                    model.setPolice_station_name(jsonObject.getString("police_station_name"));
                                    model.setTotal_criminals(jsonObject.getString("total_criminals"));
                                    model.setAddress(jsonObject.getString("address"));
                                    compList.add(model);
                                }

                                OverallHP_Police_station_criminal_CountAdapter adp = new OverallHP_Police_station_criminal_CountAdapter(compList,
                                        OverAllPoliceStationMainActivity.this);
                                rv_qr.setAdapter(adp);

                                // The listener captures compList from this response, so searches
                                // run over the rows of this load only.
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        // Returning false leaves submit handling to the
                                        // SearchView; filtering happens as the text changes.
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        // Typing "ra" builds a fresh adapter over the full
                                        // compList and applies the filter to it. Deleting back to
                                        // "" installs an unfiltered adapter, which brings every
                                        // row back.
                                        if (newText.length() > 0) {
                                            adpCategories = new OverallHP_Police_station_criminal_CountAdapter(compList,
                                                    OverAllPoliceStationMainActivity.this);
                                            rv_qr.setAdapter(adpCategories);
                                            adpCategories.getFilter().filter(newText);
                                        } else {
                                            adpCategories = new OverallHP_Police_station_criminal_CountAdapter(compList,
                                                    OverAllPoliceStationMainActivity.this);
                                            rv_qr.setAdapter(adpCategories);
                                        }
                                        return true;
                                    }
                                });
                            } else {
                                tv_no.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_no.setVisibility(View.VISIBLE);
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
                    pd.dismiss();
                    Log.w("SMTAG", "comp Error = " + error);
                    Toast.makeText(OverAllPoliceStationMainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Sets a 10,000 ms initial timeout and up to 3 retries with Volley's default backoff
            // multiplier of 1, so the timeouts grow 10 s, 20 s, 40 s, 80 s across the four
            // attempts.
            req.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request goes onto the app-wide queue, and Volley delivers both callbacks on the
            // main thread, which is why they can touch views directly.
            AppController.instatnce.addRequestQueue(req);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
