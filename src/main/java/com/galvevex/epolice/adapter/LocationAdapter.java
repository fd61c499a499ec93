/*
 * Backs a RecyclerView with a list of location items. Each row is inflated from the appointment
 * list layout, and its three text views are looked up once per holder. The list is held by the
 * reference the caller passes, and the row count follows its size.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.LocationModel;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.SlidderViewHolder> {
    /**
     * The caller's list, not a copy. Items added to it show up once the RecyclerView is notified.
     */
    private List<LocationModel> LocationModel;

    Context mcontext;

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_apt_date,tv_apt_time,tv_apt_name;

        SlidderViewHolder(View view) {
            super(view);
            tv_apt_date = view.findViewById(R.id.tv_apt_date);
            tv_apt_time = view.findViewById(R.id.tv_apt_time);
            tv_apt_name = view.findViewById(R.id.tv_apt_name);
        }
    }


    public LocationAdapter(List<LocationModel> LocationModel, Context context) {
        this.LocationModel = LocationModel;
        this.mcontext = context;
    }

    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates the appointment row layout without attaching it, and RecyclerView
        // adds it.
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_appointment_list, parent, false));
    }



    public void onBindViewHolder(SlidderViewHolder holder, int position) {
       // Reads the item at the bound position from the caller's list.
       final LocationModel location = this.LocationModel.get(position);

    }

    public int getItemCount() {
        // One row per item, so an empty list shows no rows.
        return this.LocationModel.size();
    }


}
