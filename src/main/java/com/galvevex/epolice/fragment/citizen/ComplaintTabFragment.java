/*
 * One tab of the citizen's complaints pager. Its page number, stored in the arguments by
 * newInstance, selects both the API method and the row type. getList posts the citizen id and
 * language, plus a status filter on the two complaint pages, then turns the data array into an
 * adapter through pending, resolved or appointments. Row actions open showFeedbackDialog or start
 * a cancellation. Both go through send, which posts to the named method and then calls getList
 * again, so the tab shows the server's new state.
 */
package com.galvevex.epolice.fragment.citizen;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.AppointmentListAdapter;
import com.galvevex.epolice.adapter.CompleteCompListAdapter;
import com.galvevex.epolice.adapter.PendingCompListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.CitizenAppoitmentModel;
import com.galvevex.epolice.model.CompListModel;
import com.galvevex.epolice.model.CompleteCompListModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of MyComplaintFragment: the citizen's pending and approved complaints (page 0), his resolved ones, on which
 * he gives feedback (page 1), or his appointments (page 2).
 */
public class ComplaintTabFragment extends Fragment {
    /**
     * Base of every request URL in this class. The API method name is appended, for example URL +
     * "AllComplaintList".
     */
    static final String URL = "https://203.0.113.10/citizen/AndroidApis/index.php/Login/";
    RecyclerView rv_complaint;
    TextView tv_no;
    SpotsDialog pd;
    LoginSession session;
    /**
     * Set only by showFeedbackDialog. send dismisses it when a reply arrives.
     */
    Dialog dialog;
    /**
     * 0, 1 or 2 as given by the pager adapter, read from the arguments in onCreateView.
     */
    int page;

    /**
     * The page goes into the arguments bundle so the framework can restore it if it recreates the
     * fragment.
     */
    public static ComplaintTabFragment newInstance(int page) {
        ComplaintTabFragment fragment = new ComplaintTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_complaint_tab, container, false);
        // Read before getList is called below, since getList branches on it.
        page = getArguments().getInt("page");
        pd = new SpotsDialog(getActivity(), R.style.Custom);
        session = new LoginSession(getActivity());
        rv_complaint = v.findViewById(R.id.rv_complaint);
        tv_no = v.findViewById(R.id.tv_no);
        // The list is fetched each time the view is created, for example when the pager rebuilds
        // this tab's view.
        getList();
        return v;
    }

    private void getList() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("citizen_id", session.getUserData().get("id"));
            obj.put("language", session.getLanguage().get("language"));
            // Page 2 keeps this default method and sends no complaint_status.
            String method = "getCitizenAppointments";
            if (page < 2) {
                // Page 0 asks for ["Pending","Approved"] and page 1 for ["Resolved"]. Both use
                // AllComplaintList.
                obj.put("complaint_status", page == 0 ? new JSONArray().put("Pending").put("Approved") : new JSONArray().put("Resolved"));
                method = "AllComplaintList";
            }
            pd.show();
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, URL + method, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A failure reply is treated as an empty array. The "none" text then shows
                        // and an empty adapter replaces any stale rows.
                        JSONArray array = response.getInt("success") == 1 ? response.getJSONArray("data") : new JSONArray();
                        tv_no.setVisibility(array.length() == 0 ? View.VISIBLE : View.GONE);
                        // The page selects the builder: 0 pending, 1 resolved, any other value
                        // appointments.
                        rv_complaint.setAdapter(page == 0 ? pending(array) : page == 1 ? resolved(array) : appointments(array));
                    } catch (JSONException e) {
                        // A missing key in any row skips setting the adapter, leaving the earlier
                        // list, but the dialog still closes just below.
                        e.printStackTrace();
                    }
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("CTTAG", "list error " + error);
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            AppController.instatnce.addRequestQueue(jr);
        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Each builder reads a fixed set of keys with getString, which throws JSONException on a
     * missing key and so aborts the whole list.
     */
    private PendingCompListAdapter pending(JSONArray array) throws JSONException {
        List<CompListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject sub = array.getJSONObject(i);
            CompListModel model = new CompListModel();
            model.setId(sub.getString("id"));
            model.setComp_code(sub.getString("comp_code"));
            model.setTitle(sub.getString("title"));
            model.setCreated(sub.getString("created"));
            model.setComplaint_status(sub.getString("complaint_status"));
            model.setBranch_name(sub.getString("branch_name"));
            model.setDepartment_name(sub.getString("department_name"));
            model.setName(sub.getString("name"));
            model.setApproved_by_name(sub.getString("approved_by_name"));
            list.add(model);
        }
        // Only the "feed_back" action is handled here. It opens a blank form, since pending rows
        // carry no feedback fields.
        return new PendingCompListAdapter(list, getActivity(), new PendingCompListAdapter.OnClick() {
            @Override
            public void onItemclick(CompListModel item, int position, String type) {
                if (type.equals("feed_back")) {
                    showFeedbackDialog(item.getId(), "", "");
                }
            }
        });
    }

    private CompleteCompListAdapter resolved(JSONArray array) throws JSONException {
        List<CompleteCompListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject sub = array.getJSONObject(i);
            CompleteCompListModel model = new CompleteCompListModel();
            model.setId(sub.getString("id"));
            model.setComp_code(sub.getString("comp_code"));
            model.setTitle(sub.getString("title"));
            model.setCreated(sub.getString("created"));
            model.setComplaint_status(sub.getString("complaint_status"));
            model.setBranch_name(sub.getString("branch_name"));
            model.setDepartment_name(sub.getString("department_name"));
            model.setName(sub.getString("name"));
            model.setFeedback_title(sub.getString("feedback_title"));
            model.setFeedback_description(sub.getString("feedback_description"));
            list.add(model);
        }
        return new CompleteCompListAdapter(list, getActivity(), new CompleteCompListAdapter.OnClick() {
            @Override
            public void onItemclick(CompleteCompListModel item, int pos, String type) {
                // Resolved complaints fill the form with the stored feedback, so submitting sends
                // the edited text.
                if (type.equals("feed_back")) {
                    showFeedbackDialog(item.getId(), item.getFeedback_title(), item.getFeedback_description());
                }
            }
        });
    }

    private AppointmentListAdapter appointments(JSONArray array) throws JSONException {
        List<CitizenAppoitmentModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject sub = array.getJSONObject(i);
            CitizenAppoitmentModel model = new CitizenAppoitmentModel();
            model.setId(sub.getString("id"));
            model.setCitizen_id(sub.getString("citizen_id"));
            model.setCorporate_id(sub.getString("corporate_id"));
            model.setCreated(sub.getString("created"));
            model.setModified(sub.getString("modified"));
            model.setName(sub.getString("name"));
            model.setDate(sub.getString("date"));
            model.setTime(sub.getString("time"));
            model.setPurpose(sub.getString("purpose"));
            model.setStatus(sub.getString("status"));
            list.add(model);
        }
        return new AppointmentListAdapter(list, getActivity(), new AppointmentListAdapter.OnClick() {
            @Override
            public void onItemclick(CitizenAppoitmentModel item, int position, String action) {
                // Only "cancel_appointment" sends a request, carrying just the appointment id to
                // CancelAppointment.
                if (action.equals("cancel_appointment")) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("id", item.getId());
                        send("CancelAppointment", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** The feedback form (title and description) on the complaint, filled with the feedback already given. */
    private void showFeedbackDialog(final String complaint_id, String title, String description) {
        // A new Dialog replaces the field each time, so send dismisses the most recently opened
        // form.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.feed);
        final EditText et_feed_title = dialog.findViewById(R.id.et_feed_title);
        final EditText et_feed_desc = dialog.findViewById(R.id.et_feed_desc);
        // The upload control in this layout is hidden, so the form sends text only.
        dialog.findViewById(R.id.img_upload).setVisibility(View.GONE);
        et_feed_title.setText(title);
        et_feed_desc.setText(description);
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission is blocked only when both fields are blank after trimming. One
                // non-blank field is enough, and the untrimmed text is what gets sent.
                if (et_feed_desc.getText().toString().trim().isEmpty() && et_feed_title.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), R.string.feedback_title_description, Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("complaint_id", complaint_id);
                    obj.put("citizen_id", session.getUserData().get("id"));
                    obj.put("title", et_feed_title.getText().toString());
                    obj.put("description", et_feed_desc.getText().toString());
                    // The form stays open while the request runs. send closes it when a reply
                    // arrives, and on a network error it stays open.
                    send("SaveComplaintfeedback", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /** Sends the feedback or the cancellation, shows the answer and reloads the list. */
    private void send(String method, JSONObject obj) throws JSONException {
        // Adds language to the caller's object, so both feedback and cancellation bodies carry it.
        obj.put("language", session.getLanguage().get("language"));
        pd.show();
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, URL + method, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();
                // dialog is null only if no feedback form has been opened yet, as when the first
                // action is a cancellation.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // optString gives "" when the reply has no message, so the toast may be empty
                // instead of throwing.
                Toast.makeText(getActivity(), response.optString("message"), Toast.LENGTH_LONG).show();
                // The list reloads whatever the reply's success flag says, so the tab shows the
                // server's current data.
                getList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // On error the list is not reloaded and any open form stays up.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.instatnce.addRequestQueue(jr);
    }
}
