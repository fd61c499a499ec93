/*
 * Shows one card per police station with two activity totals side by side, lets a search box
 * narrow the cards by station name, and opens that station's task list when a card is tapped. The
 * constructor stores the caller's list in two fields. One is the list the RecyclerView reads for
 * counting and binding; the other stays as the full set that every search scans. Each filter pass
 * builds a fresh list of matches and swaps it into the displayed field on the UI thread, then asks
 * the view to redraw every row.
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
import com.galvevex.epolice.activity.police.HP_PoliceTaskListActivity;
import com.galvevex.epolice.model.HP_AssignTaskCountModel;

import java.util.ArrayList;
import java.util.List;

public class HP_AssignTask_CountAdapter extends RecyclerView.Adapter<HP_AssignTask_CountAdapter.SlidderViewHolder> implements Filterable   {
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read this field, and publishResults
     * replaces it after every filter pass.
     */
    private List<HP_AssignTaskCountModel> HP_AssignTaskCountModels;
    /**
     * Full, unfiltered set that every search scans; it is not reassigned after construction, so
     * clearing the search text brings back all rows.
     */
    private List<HP_AssignTaskCountModel> HP_AssignTaskCountModelsNew;
    Context mcontext;
    OnClick onClick;

    ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        // A new filter is built on every call and kept in the field; the filter holds no state of
        // its own, so each call behaves the same.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    public interface OnClick {
        void onItemclick(HP_AssignTaskCountModel item, int pos, String action);
    }

    public HP_AssignTask_CountAdapter(List<HP_AssignTaskCountModel> HP_AssignTaskCountModels, Context mcontext) {
        this.HP_AssignTaskCountModels = HP_AssignTaskCountModels;
        // Both fields start as the same list object, so until a filter runs the displayed rows and
        // the search source are one list.
        this.HP_AssignTaskCountModelsNew = HP_AssignTaskCountModels;
        this.mcontext = mcontext;
    }


    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        // The int argument is the view type that RecyclerView supplies, not a position; it is not
        // read, so every row uses the same dashboard card layout.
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
        final HP_AssignTaskCountModel orderbject = HP_AssignTaskCountModels.get(position);

        // Joins the two totals with a slash, so values 12 and 5 show as "12 / 5".
        holder.tv_count.setText(orderbject.getTotal_Activities() + " / " + orderbject.getTotal_ActivitiesCom());
        holder.tv_name.setText(orderbject.getPolice_station_name());

        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qr_intent = new Intent(mcontext, HP_PoliceTaskListActivity.class);
                // The tapped station's id is passed to the task list screen under the extra key
                // "id".
                qr_intent.putExtra("id", orderbject.getId());
                mcontext.startActivity(qr_intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return HP_AssignTaskCountModels.size();
    }


    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query skips the scan and returns the full list object itself, which
            // restores every row.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HP_AssignTaskCountModel> filterList = new ArrayList<>();
                for (int i = 0; i < HP_AssignTaskCountModelsNew.size(); i++) {
                    // Case-insensitive substring match on the station name: the query "ward" keeps
                    // a station named "North Ward" because both sides are lowercased first.
                    if ((HP_AssignTaskCountModelsNew.get(i).getPolice_station_name().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        filterList.add(HP_AssignTaskCountModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = HP_AssignTaskCountModelsNew.size();
                results.values = HP_AssignTaskCountModelsNew;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the result; notifyDataSetChanged then rebinds all
            // rows, since no per-item change is tracked.
            HP_AssignTaskCountModels = (ArrayList<HP_AssignTaskCountModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
