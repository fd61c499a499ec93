/*
 * Lists the scans recorded for one QR code, whose id arrives in the intent extra "id". onCreate
 * binds the views, creates the progress dialog and at once posts the id to the QR details API. The
 * reply becomes one model per scan (name, date, time, location), handed to the recycler view in
 * one adapter. A reply without success shows the "none" text and the server's message. The dialog
 * is dismissed on success, server failure, malformed JSON, network error and failure to build the
 * request.
 */
package com.galvevex.epolice.activity.police;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.galvevex.epolice.adapter.QR_Details_Adapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.QR_details_Model;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scans of the QR code in extra "id": who scanned it, when and where.
 */
public class QRDetailsActivity extends AppCompatActivity {
    RecyclerView rv_qr;
    TextView tv_no;
    /**
     * Progress dialog shown from the start of the request until its reply or error is handled.
     */
    SpotsDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("QR Code");
        rv_qr = findViewById(R.id.rv_qr);
        tv_no = findViewById(R.id.tv_no);
        pd = new SpotsDialog(QRDetailsActivity.this, R.style.Custom);
        showQrDetails();
    }

    private void showQrDetails() {
        try {
            pd.show();
            JSONObject jnew = new JSONObject();
            // When the extra is absent, getStringExtra returns null, and org.json's put with a
            // null value leaves qr_id out of the body.
            jnew.put("qr_id", getIntent().getStringExtra("id"));
            Log.w("SMTAG", "qr details" + jnew);

            final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getQrcodeDetails, jnew, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 1) {
                            List<QR_details_Model> compList = new ArrayList<QR_details_Model>();
                            JSONArray arr = response.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                QR_details_Model item = new QR_details_Model();
                                item.setName(obj.getString("name"));
                                item.setDate(obj.getString("date"));
                                item.setTime(obj.getString("time"));
                                item.setLocation(obj.getString("location"));
                                compList.add(item);
                            }
                            // An empty data array with success 1 yields an empty list without
                            // showing tv_no, which appears only when success is not 1.
                            rv_qr.setAdapter(new QR_Details_Adapter(compList, QRDetailsActivity.this));
                        } else {
                            // Nothing here hides tv_no again, since the screen makes just this one
                            // request.
                            tv_no.setVisibility(View.VISIBLE);
                            Toast.makeText(QRDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        // Runs after either branch, so the dialog closes whether rows or the
                        // "none" text are shown.
                        pd.dismiss();
                    } catch (JSONException e) {
                        // A malformed reply leaves the list unset but still closes the dialog.
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(QRDetailsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            // Same timing as the other QR screens: a 10 s first timeout and up to 3 retries.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonRequest);

        } catch (JSONException e) {
            // Only reached if the body cannot be built. No request is queued, so the dialog must
            // be closed here.
            pd.dismiss();
            e.printStackTrace();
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
