/*
 * Inflates the station head's home layout and turns four cards into launchers. Each card opens one
 * activity: STationHeadPoliceStationDetailsActivity, STBPatrakMainActivity, STTaskMainActivity or
 * STCameraMainActivity. The fragment keeps no state of its own, and every tap builds a new Intent.
 */
package com.galvevex.epolice.fragment.police;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.STBPatrakMainActivity;
import com.galvevex.epolice.activity.police.STCameraMainActivity;
import com.galvevex.epolice.activity.police.STationHeadPoliceStationDetailsActivity;
import com.galvevex.epolice.activity.police.STTaskMainActivity;

/**
 * The station head's home, shown inside StationHeadMainActivity.
 */
public class StationHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_home, container, false);
        // getActivity() is read when the tap happens, while the view is on screen, so the Intent's
        // context is the host activity at that moment.
        view.findViewById(R.id.cv_station_details).setOnClickListener(v -> startActivity(new Intent(getActivity(), STationHeadPoliceStationDetailsActivity.class)));
        view.findViewById(R.id.cv_bpatrak).setOnClickListener(v -> startActivity(new Intent(getActivity(), STBPatrakMainActivity.class)));
        view.findViewById(R.id.cv_task).setOnClickListener(v -> startActivity(new Intent(getActivity(), STTaskMainActivity.class)));
        view.findViewById(R.id.cv_camera_eye).setOnClickListener(v -> startActivity(new Intent(getActivity(), STCameraMainActivity.class)));
        return view;
    }
}
