/*
 * Shows one card per police station with a single camera total and lets a search box narrow the
 * cards by station name. Tapping a card opens a map screen for that station. The caller's list is
 * kept both as the rows the RecyclerView reads and as the full search source. Each filter pass
 * builds the matching rows, then swaps them into the displayed field on the UI thread and redraws
 * the whole list.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.CameraEyeMapActivity;
import com.galvevex.epolice.model.HP_CameraCountModel;

import java.util.ArrayList;
import java.util.List;

public class HP_CameraCountAdapter extends RecyclerView.Adapter<HP_CameraCountAdapter.SlidderViewHolder> implements Filterable   {
    /**
     * Rows currently shown and counted; publishResults overwrites this after each search.
     */
    private List<HP_CameraCountModel> HP_CameraCountModels;
    /**
     * Unfiltered station list that searches scan; an empty query puts it back on screen.
     */
    private List<HP_CameraCountModel> HP_CameraCountModelsNew;
    Context mcontext;
    OnClick onClick;

    ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        // A fresh filter per call; it keeps nothing between searches.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    public interface OnClick {
        void onItemclick(HP_CameraCountModel item, int pos, String action);
    }

    public HP_CameraCountAdapter(List<HP_CameraCountModel> HP_CameraCountModels, Context mcontext) {
        this.HP_CameraCountModels = HP_CameraCountModels;
        // Both fields refer to the same list object until the first filter result is published.
        this.HP_CameraCountModelsNew = HP_CameraCountModels;
        this.mcontext = mcontext;
    }


    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        // The int argument is RecyclerView's view type, not a position; it is not read, so every
        // row uses the shared dashboard card.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adb_dashboard, parent, false);
        return new SlidderViewHolder(view);
    }


    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_count;
        CardView cv_gps_qr;

        SlidderViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            cv_gps_qr = itemView.findViewById(R.id.cv_gps_qr);
        }
    }

    public void onBindViewHolder(final SlidderViewHolder holder, final int position) {
        final HP_CameraCountModel orderbject = HP_CameraCountModels.get(position);

        // The count slot shows the single camera figure for the station.
        holder.tv_count.setText(orderbject.getTotal_police_eyes());
        holder.tv_name.setText(orderbject.getPolice_station_name());

        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qr_intent = new Intent(mcontext, CameraEyeMapActivity.class);
                        // The station id is passed to the map screen under the extra key "id".
                        qr_intent.putExtra("id", orderbject.getId());
                mcontext.startActivity(qr_intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return HP_CameraCountModels.size();
    }


    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query skips the scan and returns the original list, restoring all
            // stations.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HP_CameraCountModel> filterList = new ArrayList<>();
                for (int i = 0; i < HP_CameraCountModelsNew.size(); i++) {
                    // Both the station name and the query are lowercased, then a substring test
                    // decides the match; "central" keeps "Central Station".
                    if ((HP_CameraCountModelsNew.get(i).getPolice_station_name().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        filterList.add(HP_CameraCountModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = HP_CameraCountModelsNew.size();
                results.values = HP_CameraCountModelsNew;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the result and redraws every row.
            HP_CameraCountModels = (ArrayList<HP_CameraCountModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
