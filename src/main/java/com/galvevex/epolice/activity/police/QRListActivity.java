/*
 * Lists QR codes for the police station id passed in the intent extra "id", sent together with the
 * session's user id and user type. On success each row becomes a model whose image URL joins a
 * response-level image_path to the row's image name. The same step installs the adapter and
 * attaches the search listener. Each search keystroke rebuilds the adapter from the full list
 * before filtering, so filters never stack on earlier results. The progress dialog is shown before
 * the request and closed on each outcome.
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.HP_QR_ListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.HP_QR_List_Model;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The QR codes of the police station in extra "id", or, with no "id", every QR code the user may see.
 */
public class QRListActivity extends AppCompatActivity {
    RecyclerView rv_qr;
    TextView tv_no;
    SearchView searchView;
    LoginSession session;
    /**
     * Holds only the adapter most recently built by the search listener. The first adapter set
     * after loading is not stored here.
     */
    HP_QR_ListAdapter adpCategories;
    SpotsDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("QR Code");
        searchView = findViewById(R.id.searchView);
        session = new LoginSession(this);
        rv_qr = findViewById(R.id.rv_qr);
        tv_no = findViewById(R.id.tv_no);
        pd = new SpotsDialog(QRListActivity.this, R.style.Custom);
        getQRList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getQRList() {
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            // With no "id" extra the value is null and org.json drops the key, so the body then
            // carries only the user id and type.
            obj.put("police_station_id", getIntent().getStringExtra("id"));
            obj.put("police_id", session.getUserData().get("id"));
            obj.put("loginusertype", session.getUserData().get("Usertype"));
            Log.w("SMTAG", "qr list object" + obj);
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, ApiConstant.getQrcodeList, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            rv_qr.setVisibility(View.VISIBLE);
                            tv_no.setVisibility(View.GONE);
                            // Final because the search listener captures it. It stays the
                            // unfiltered source for every adapter the listener builds.
                            final List<HP_QR_List_Model> compList = new ArrayList<HP_QR_List_Model>();
                            JSONArray arr = response.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                HP_QR_List_Model item = new HP_QR_List_Model();
                                item.setId(obj.getString("id"));
                                // image_path is read from the top level of the response, not from
                                // each row. For example, prefix "p/" and image "a.png" give
                                // "p/a.png".
                                item.setImg(response.getString("image_path") + obj.getString("image"));
                                item.setQr_station(obj.getString("police_station_name"));
                                item.setQr_address(obj.getString("address"));
                                item.setQr_status(obj.getString("status"));
                                compList.add(item);
                            }
                            rv_qr.setAdapter(new HP_QR_ListAdapter(compList, QRListActivity.this));
                            // Attached only after a successful load, so typing before data arrives
                            // or after a failed load does nothing.
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    // Returning false leaves submit to the SearchView's default
                                    // handling. Filtering happens as the text changes.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String s) {
                                    // A new adapter over the full list is built on every change,
                                    // so each query filters all rows rather than the previous
                                    // result.
                                    adpCategories = new HP_QR_ListAdapter(compList, QRListActivity.this);
                                    rv_qr.setAdapter(adpCategories);
                                    // An empty query skips the filter, which brings back the full
                                    // list, for example after the box is cleared.
                                    if (s.length() > 0) {
                                        adpCategories.getFilter().filter(s);
                                    }
                                    return true;
                                }
                            });
                        } else {
                            // On failure the list is hidden and the "none" text shown, with no
                            // server message displayed.
                            tv_no.setVisibility(View.VISIBLE);
                            rv_qr.setVisibility(View.GONE);
                        }
                        // Runs after either branch of the success check.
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
                    Log.w("SMTAG", "qr list Error = " + error);
                    // The list keeps whatever visibility it had before the error.
                    Toast.makeText(QRListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // A 10 s first timeout with up to 3 retries, matching the other QR screens.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonobj);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
