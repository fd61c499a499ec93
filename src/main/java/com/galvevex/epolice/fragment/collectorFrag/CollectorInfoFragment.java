/*
 * Shows the corporate user's complaint summary per branch and records a permission flag for the
 * app. onCreateView binds the views and wires three buttons that all open
 * ComplaintDetailsListFragment in frame_container_info. It then starts two asynchronous requests.
 * getComplaintList posts only the language to AllCorporateComplaintList and fills rv_comp_list.
 * getcollectorisChecked posts the user id and language to SaveCorporatePermission and stores the
 * returned is_checked value in AppController.isChecked. Both requests share one progress dialog,
 * pd, and their responses can arrive in either order.
 */
package com.galvevex.epolice.fragment.collectorFrag;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.ComplaintListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.ComplaintListModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectorInfoFragment extends Fragment {

    /**
     * Base path; endpoint names are appended to it directly.
     */
    private static final String SERVER_URL = "https://203.0.113.10/citizen/AndroidApis/index.php/Login/";

    LoginSession session;

    Button btn_pending,btn_resolved,btn_total;

    CardView cv_dept;

    LinearLayout ll_dept;

    ImageView img_dept;

    TextView tv_department_title;

    RecyclerView rv_comp_list;

    /**
     * Single progress dialog shared by both requests; because there is only one, any dismiss hides
     * it for both.
     */
    SpotsDialog pd;

    public CollectorInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =inflater.inflate(R.layout.fragment_collector_info, container, false);

        btn_pending = v.findViewById(R.id.btn_pending);

        session = new LoginSession(getActivity());

        btn_total = v.findViewById(R.id.btn_total);
        btn_resolved = v.findViewById(R.id.btn_resolved);

        cv_dept = v.findViewById(R.id.cv_dept);

        ll_dept = v.findViewById(R.id.ll_dept);

        img_dept = v.findViewById(R.id.img_dept);

        tv_department_title = v.findViewById(R.id.tv_department_title);

        rv_comp_list =v.findViewById(R.id.rv_comp_list);

        // Pending, total and resolved all call the same showComplaintList, so the button pressed
        // does not change which screen opens.
        btn_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showComplaintList();

            }
        });

        btn_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showComplaintList();
            }
        });

        btn_resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showComplaintList();
            }
        });

        // Must be created before the two requests below, since both of them use it.
        pd = new SpotsDialog(getActivity(), R.style.Custom);

        // Both calls only queue requests. getcollectorisChecked shows pd before sending, while
        // getComplaintList shows and dismisses it inside its own response handler.
        getComplaintList();

        getcollectorisChecked();

        return v;
    }

    /**
     * Posts corporate_id and language. On success 1 it reads is_checked from a nested object of
     * the same name and stores it in the static AppController.isChecked, so the value outlives
     * this fragment. Other outcomes show the server message or the Volley error message.
     */
    private void getcollectorisChecked() {

        try {

            // The success, failure and parse-error branches of the response handler all dismiss
            // it.
            pd.show();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("corporate_id",session.getUserData().get("id"));
            jsonObject.put("language", session.getLanguage().get("language"));

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST ,SERVER_URL + "SaveCorporatePermission", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response is dropped if the fragment is detached by the time it arrives.
                    if (getActivity() == null) return;

                    try {

                        if (response.getInt("success") ==1){

                            // is_checked is expected to be an object holding a string field also
                            // named is_checked; any other shape throws JSONException.
                            JSONObject responsedata = response.getJSONObject("is_checked");
                            AppController.isChecked = responsedata.getString("is_checked");

                            Log.w("DTAG", "App controller "+ responsedata.getString("is_checked"));


                        }
                        else {

                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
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
                    if (getActivity() == null) return;
                    pd.dismiss();
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

                }
            });

            AppController.instatnce.addRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts only the language, with no user id. On success 1 it maps each data element to a
     * ComplaintListModel holding the branch, department and the total, pending and resolved
     * counts, then installs a new ComplaintListAdapter. Any other success value shows a fixed try
     * Again toast.
     */
    private void getComplaintList() {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language", session.getLanguage().get("language"));

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST ,SERVER_URL+"AllCorporateComplaintList",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (getActivity() == null) return;

                    try {

                        // pd is shown and then dismissed on the same pass through this handler.
                        pd.show();

                        if (response.getInt("success") ==1){

                            Log.w("SMTAG", "comp response"+response);

                            List<ComplaintListModel> complaintListModels = new ArrayList<>();

                            JSONArray dataarray = response.getJSONArray("data");

                            for (int i=0;i<dataarray.length();i++){

                                JSONObject jsonObject1 = dataarray.getJSONObject(i);

                                ComplaintListModel complaintListModel = new ComplaintListModel();

                                complaintListModel.setBranch_name(jsonObject1.getString("branch_name"));
                                complaintListModel.setBranch_id(jsonObject1.getString("branch_id"));
                                // The counts are kept as strings exactly as the server sent them;
                                // no number parsing is done here.
                                complaintListModel.setTotal_complaint(jsonObject1.getString("total_complaint"));
                                complaintListModel.setTotal_pending(jsonObject1.getString("total_pending"));
                                complaintListModel.setTotal_resolved(jsonObject1.getString("total_resolved"));
                                complaintListModel.setDepartment_name(jsonObject1.getString("department_name"));

                                complaintListModels.add(complaintListModel);
                            }

                            ComplaintListAdapter complaintListAdapter = new ComplaintListAdapter(complaintListModels, getActivity());
                            rv_comp_list.setAdapter(complaintListAdapter);

                        }
                        else {

                            Toast.makeText(getActivity(), "try Again", Toast.LENGTH_LONG).show();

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

                    // Errors are only logged; no adapter is set, so the list stays empty.
                    Log.w("SMTAG", "comp Error = "+error);

                }
            });

            AppController.instatnce.addRequestQueue(jsonObjectRequest);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces whatever is in frame_container_info with a new ComplaintDetailsListFragment and
     * passes it no arguments; the transaction is not added to the back stack.
     */
    private void showComplaintList() {

        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container_info, new ComplaintDetailsListFragment())
                .commit();

    }
}
