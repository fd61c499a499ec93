/*
 * Screen with two lists: a fixed list of place types and a searchable list of branches loaded from
 * the server. getBranches posts the user's language and builds a BranchesAddresssModel with name
 * and coordinates for each branch. It then installs the adapter and after that the search
 * listener.
 */
package com.galvevex.epolice.activity.citizen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.NearByPlacesActivity;
import com.galvevex.epolice.adapter.BranchesAddressListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.BranchesAddresssModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chooser of near-by place types (each opens NearByPlacesActivity with its "type") above the list of
 * branches (each opens the branch on the map).
 */
public class PlacesListActivity extends AppCompatActivity {
    ListView lv_places;
    RecyclerView rv_branches;
    SearchView searchView;
    TextView tv_no;
    SpotsDialog pd;
    LoginSession session;
    // The place types NearByPlacesActivity knows; "branches" are listed below them instead.
    String[] placeTypeList = {"atm", "bank", "hospital", "movie_theater", "restaurant", "embassy", "local_government_office", "post_office", "police", "courthouse",
            "airport", "fire_station", "insurance_agency", "school", "library", "supermarket"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.str_near_by);
        session = new LoginSession(PlacesListActivity.this);
        lv_places = findViewById(R.id.lv_places);
        rv_branches = findViewById(R.id.rv_branches);
        searchView = findViewById(R.id.searchView);
        tv_no = findViewById(R.id.tv_no);
        pd = new SpotsDialog(PlacesListActivity.this, R.style.Custom);

        String[] placeName = new String[placeTypeList.length];
        for (int i = 0; i < placeTypeList.length; i++) {
            // Labels share indexes with placeTypeList. For example, "movie_theater" is shown as
            // "movie theater".
            placeName[i] = placeTypeList[i].replace('_', ' ');
        }
        lv_places.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, placeName));
        // The click looks up placeTypeList by position, so the raw key is put into the extra, not
        // the displayed label.
        lv_places.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(PlacesListActivity.this, NearByPlacesActivity.class).putExtra("type", placeTypeList[position])));
        // The place list is already usable while branches load, so only the branch section waits
        // on the network.
        getBranches();
    }

    private void getBranches() {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("language", session.getLanguage().get("language"));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getBranchLatLong, object,
                    response -> {
                        // The dialog is dismissed first, so it closes even when the parsing below
                        // fails.
                        pd.dismiss();
                        try {
                            if (response.getInt("success") == 1) {
                                Log.w("SMTAG", "branch response" + response);
                                List<BranchesAddresssModel> branchList = new ArrayList<>();
                                JSONArray array = response.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    BranchesAddresssModel model = new BranchesAddresssModel();
                                    model.setBranch_name(object1.getString("branch_name"));
                                    // The coordinates stay strings here and go to the adapter
                                    // unparsed.
                                    model.setLattitude(object1.getString("lattitude"));
                                    model.setLongitude(object1.getString("longitude"));
                                    branchList.add(model);
                                }
                                // The adapter is set only on success 1; otherwise rv_branches
                                // stays empty and tv_no is shown.
                                rv_branches.setAdapter(new BranchesAddressListAdapter(branchList, PlacesListActivity.this));
                                // The listener is attached after loading and captures this
                                // branchList, so searching before a successful load does nothing.
                                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        // A new adapter over the full list is built on each
                                        // change, so every query filters from scratch. Unlike the
                                        // department screen, an empty query is filtered too, and
                                        // what it matches is up to the adapter's filter.
                                        BranchesAddressListAdapter adp = new BranchesAddressListAdapter(branchList, PlacesListActivity.this);
                                        rv_branches.setAdapter(adp);
                                        // The filtering finishes asynchronously on the new
                                        // adapter.
                                        adp.getFilter().filter(newText);
                                        return true;
                                    }
                                });
                            } else {
                                tv_no.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        pd.dismiss();
                        // Unlike a JSON error, a network error is shown to the user as the error's
                        // text.
                        Toast.makeText(PlacesListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    });
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            // Only building the request body can throw here; the dialog shown just before is
            // closed.
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow just closes this screen and returns to whichever activity started it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
