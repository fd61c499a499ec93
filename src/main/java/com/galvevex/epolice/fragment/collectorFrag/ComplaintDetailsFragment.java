/*
 * Inflates fragment_complaint_details and returns it as the fragment's view, with no data loading,
 * listeners or state of its own.
 */
package com.galvevex.epolice.fragment.collectorFrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galvevex.epolice.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ComplaintDetailsFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_complaint_details, container, false);
        return view;
    }

}
