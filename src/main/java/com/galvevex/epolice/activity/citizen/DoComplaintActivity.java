/*
 * Screen where a citizen files a complaint. onCreate wires up the views and loads two spinners
 * from the server. Each spinner has a parallel id list (BranchId, ZoneId) that gets a placeholder
 * id at index 0, so a spinner position maps straight to an id. Picking a photo stores it as a
 * Base64 JPEG string with a generated file name. Submit validates the form before saveComplaint
 * posts everything with the session's citizen id and language. A successful save closes the
 * screen; otherwise only the server's message is shown.
 */
package com.galvevex.epolice.activity.citizen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files a complaint about a branch (extra "branch_id", preselected): zone, title, description and an optional photo,
 * sent to Login/SaveComplaint.
 */
public class DoComplaintActivity extends AppCompatActivity {
    Spinner sp_branch, sp_zone;
    EditText et_comp_title, et_comp_description;
    ImageView img_do_complaint;
    Button btn_submit;
    SpotsDialog pd;
    LoginSession session;
    /**
     * Index i holds the id of the branch spinner's item i, with "0" at index 0 for the
     * placeholder; ZoneId works the same way for zones.
     */
    List<String> BranchId = new ArrayList<>();
    List<String> ZoneId = new ArrayList<>();
    /**
     * Both stay empty when no photo is picked, so the complaint is then sent with an empty image
     * and an empty name.
     */
    String imagedelivered = "", imageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_complaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_do_complaint);
        pd = new SpotsDialog(this, R.style.Custom);
        session = new LoginSession(this);
        sp_branch = findViewById(R.id.sp_branch);
        sp_zone = findViewById(R.id.sp_zone);
        et_comp_title = findViewById(R.id.et_comp_title);
        et_comp_description = findViewById(R.id.et_comp_description);
        img_do_complaint = findViewById(R.id.img_do_complaint);
        btn_submit = findViewById(R.id.btn_submit);
        img_do_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches request code 100 to recognise this pick.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, and -1 means nothing is selected (for example
                // when the list never loaded), so both count as no choice.
                if (sp_branch.getSelectedItemPosition() <= 0) {
                    Toast.makeText(DoComplaintActivity.this, R.string.please_select_branch, Toast.LENGTH_LONG).show();
                } else if (sp_zone.getSelectedItemPosition() <= 0) {
                    Toast.makeText(DoComplaintActivity.this, R.string.tv_please_select_zone, Toast.LENGTH_LONG).show();
                } else if (et_comp_title.getText().toString().trim().isEmpty()) {
                    Toast.makeText(DoComplaintActivity.this, R.string.please_enter_title, Toast.LENGTH_LONG).show();
                } else if (et_comp_description.getText().toString().trim().isEmpty()) {
                    Toast.makeText(DoComplaintActivity.this, R.string.please_enter_description, Toast.LENGTH_LONG).show();
                } else {
                    saveComplaint();
                }
            }
        });
        // The branch list preselects the id passed in the launching intent. If that extra is
        // absent or not in the list, indexOf gives -1 and the placeholder stays selected.
        loadSpinner("getBranch", "branch_name", R.string.tv_select_branch_sp, sp_branch, BranchId, getIntent().getStringExtra("branch_id"));
        // Both loads run at once and share the single progress dialog, so whichever reply arrives
        // first dismisses it.
        loadSpinner("ComplaintZones", "zone_name", R.string.tv_select_zone_sp, sp_zone, ZoneId, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Fills the spinner with a placeholder (id "0") and the names the endpoint lists, selecting the id given. */
    private void loadSpinner(String method, final String nameKey, int placeholder, final Spinner spinner, final List<String> ids, final String selectId) {
        // The placeholder goes into both lists before the request, so names and ids stay
        // index-aligned. ids is the activity's own field and is only appended to, so loading the
        // same spinner twice would duplicate its entries.
        final List<String> names = new ArrayList<>();
        names.add(getResources().getString(placeholder));
        ids.add("0");
        try {
            JSONObject obj = new JSONObject();
            obj.put("language", session.getLanguage().get("language"));
            pd.show();
            // The two spinner lists differ only in the final path segment of the endpoint; both
            // requests carry the user's language.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://203.0.113.10/citizen/AndroidApis/index.php/Login/" + method, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // If success is not 1, or parsing fails midway, the spinner is still
                        // filled with whatever was added so far, which is at least the
                        // placeholder.
                        if (response.getInt("success") == 1) {
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                names.add(array.getJSONObject(i).getString(nameKey));
                                ids.add(array.getJSONObject(i).getString("id"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    spinner.setAdapter(new ArrayAdapter<String>(DoComplaintActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
                    // Example: selectId "7" with ids ["0","3","7"] selects position 2. A null or
                    // unknown id gives -1, which is clamped to the placeholder at 0.
                    spinner.setSelection(Math.max(0, ids.indexOf(selectId)));
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // A failed load leaves the spinner without an adapter, so its position stays
                    // -1 and validation at submit keeps refusing it.
                    Log.w("CTAG", method + " Error = " + error);
                }
            });
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier photo and its encoded string in place.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                img_do_complaint.setImageBitmap(bm);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The image is re-encoded as JPEG at quality 60 and then Base64-encoded without
                // line breaks, so it fits into a JSON string field. Its name is the current time
                // in milliseconds with a ".png" suffix.
                bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                imagedelivered = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                imageName = System.currentTimeMillis() + ".png";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveComplaint() {
        try {
            pd.show();
            JSONObject obj = new JSONObject();
            obj.put("citizen_id", session.getUserData().get("id"));
            // Validation has already rejected positions 0 and -1, so these lookups return real
            // server ids.
            obj.put("branch_id", BranchId.get(sp_branch.getSelectedItemPosition()));
            obj.put("zone_id", ZoneId.get(sp_zone.getSelectedItemPosition()));
            obj.put("title", et_comp_title.getText().toString().trim());
            obj.put("description", et_comp_description.getText().toString().trim());
            obj.put("image_name", imageName);
            obj.put("image", imagedelivered);
            obj.put("language", session.getLanguage().get("language"));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConstant.getComplaint, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Toast.makeText(DoComplaintActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        // The server's message is shown whether or not the save worked. Only
                        // success 1 closes the screen; otherwise the form stays filled for another
                        // try.
                        if (response.getInt("success") == 1) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(DoComplaintActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Each attempt waits up to 10 seconds, with up to 3 retries at Volley's default
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(request);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
