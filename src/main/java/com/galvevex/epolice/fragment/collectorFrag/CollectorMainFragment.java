/*
 * Home menu for the collector role: it greets the user by the name stored in the session and turns
 * each of seven cards into a launcher for a separate activity. Nothing is loaded from the network
 * here. Each click starts its activity with an Intent that carries no extras, and the current
 * screen stays beneath the new one.
 */
package com.galvevex.epolice.fragment.collectorFrag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.CitizenChairPersonActivity;
import com.galvevex.epolice.activity.citizen.CitizenSamvidhanActivity;
import com.galvevex.epolice.activity.citizen.ParentDepartmentActivity;
import com.galvevex.epolice.activity.citizen.PlacesListActivity;
import com.galvevex.epolice.activity.citizen.ProfessionActivity;
import com.galvevex.epolice.activity.collector.CollectorAppoitmentActivity;
import com.galvevex.epolice.activity.collector.CollectorComplaintsActivity;
import com.galvevex.epolice.session.LoginSession;

public class CollectorMainFragment extends Fragment {

    LoginSession session;

    TextView tv_main;

    /**
     * Each card opens one activity: departments, samvidhan, complaints, chair person, nearby
     * places, appointments and professions.
     */
    CardView cv_dept,cv_samvidhan,cv_complaint,cv_chair_person,cv_near_by,cv_appointment,cv_prof;

    public CollectorMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_collector_main, container, false);

        session = new LoginSession(getActivity());

        tv_main = v.findViewById(R.id.tv_main);

        cv_dept = v.findViewById(R.id.cv_dept);
        cv_samvidhan = v.findViewById(R.id.cv_samvidhan);
        cv_complaint = v.findViewById(R.id.cv_complaint);
        cv_chair_person = v.findViewById(R.id.cv_chair_person);
        cv_near_by = v.findViewById(R.id.cv_near_by);
        cv_appointment = v.findViewById(R.id.cv_appointment);
        cv_prof =v.findViewById(R.id.cv_prof);

        // Shows the name entry from the session's user data.
        tv_main.setText(session.getUserData().get("name"));

        cv_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The department card opens the parent department list rather than a specific
                // department.
                Intent intent = new Intent(getActivity(), ParentDepartmentActivity.class);
                startActivity(intent);

            }
        });

        cv_chair_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), CitizenChairPersonActivity.class));

            }
        });

        cv_prof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ProfessionActivity.class));
            }
        });

        // Opens the collector's own appointment screen, where this role fixes citizens' requested
        // appointments.
        cv_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), CollectorAppoitmentActivity.class));
            }
        });

        // Opens the collector complaints screen, not the citizen one.
        cv_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), CollectorComplaintsActivity.class));
            }
        });

        cv_near_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PlacesListActivity.class));
            }
        });

        cv_samvidhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CitizenSamvidhanActivity.class));
            }
        });

        return v;
    }

}
