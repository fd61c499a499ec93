/*
 * Inflates the nearby screen and keeps its location button and text view in fields, which stay
 * valid for as long as that view exists.
 */
package com.galvevex.epolice.fragment.citizen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvevex.epolice.R;

public class NearByFragment extends Fragment {
    Button btn_view_location_elect;
    TextView tv_ele_loc;
    String map;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_near_by, container, false);
        // Lookups run on the freshly inflated view, so these fields are replaced with new widgets
        // each time the view is recreated.
        btn_view_location_elect=v.findViewById(R.id.btn_view_location_elect);
        tv_ele_loc=v.findViewById(R.id.tv_ele_loc);
        btn_view_location_elect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return  v;
    }

}
