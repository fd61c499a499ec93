/*
 * Loads entries from ApiConstant.getConstitutionList and shows them in a RecyclerView.
 * onCreateView builds the dialog and session, then sends a POST holding only the session language,
 * with a SpotsDialog shown while waiting. On success each element of the data array becomes a
 * SavidhanModel holding id, title and count as strings. A new SamvidhanListAdapter is then set on
 * the list, and otherwise a fixed try-again toast appears.
 */
package com.galvevex.epolice.fragment.citizen;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.SamvidhanListAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.SavidhanModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamvidhanMainFragment extends Fragment {
    RecyclerView rv_savidhan;
    SpotsDialog pd;
    LoginSession session;
    @Override
    public View onCreateView(LayoutInflater   inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v =  inflater.inflate(R.layout.fragment_samvidhan_main, container, false);
           // The dialog must exist before getSavidhanlist calls show on it.
           pd=new SpotsDialog(getActivity(),R.style.Custom);
        rv_savidhan=v.findViewById(R.id.rv_savidhan);
        session = new LoginSession(getActivity());

        // The request fires on every view creation, so coming back to this fragment reloads the
        // list.
        getSavidhanlist();
        return v;
    }

    private void getSavidhanlist() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language",session.getLanguage().get("language"));
            pd.show();
            JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, ApiConstant.getConstitutionList, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A detached fragment returns here before building the adapter or showing a
                    // toast.
                    if (getActivity() == null) return;
                    try {
                        if(response.getInt("success")==1){
                            Log.w("SMTAG", "comp response" + response);
                            List<SavidhanModel> list = new ArrayList<>();
                           JSONArray jsonArray=response.getJSONArray("data");
                           // Models are built in array order, so the list shows entries in server
                           // order. An empty array yields an adapter with no rows.
                           for(int i=0;i<jsonArray.length();i++){
                               JSONObject jsonObject1=jsonArray.getJSONObject(i);
                               SavidhanModel wardModel = new SavidhanModel();
                               wardModel.setId(jsonObject1.getString("id"));
                               wardModel.setTitle(jsonObject1.getString("title"));
                               // getString also accepts numeric JSON values and turns them into
                               // text, so count is kept as a string either way.
                               wardModel.setCount(jsonObject1.getString("count"));
                               list.add(wardModel);
                           }
                            // A fresh adapter replaces any earlier one on each successful reply.
                            SamvidhanListAdapter adapter=new SamvidhanListAdapter(list,getActivity());
                            rv_savidhan.setAdapter(adapter);
                        }else {

                            // Failures show this fixed text rather than any message from the
                            // server.
                            Toast.makeText(getActivity(), "try Again",Toast.LENGTH_LONG).show();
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
                    Log.w("SMTAG", "comp Error = " + error);
                    pd.dismiss();
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // The request joins the shared queue with Volley's default retry policy.
            AppController.instatnce.addRequestQueue(request); } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
