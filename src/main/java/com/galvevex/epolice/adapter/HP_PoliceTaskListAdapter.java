/*
 * Lists police tasks as cards showing activity name, station, date range and status, plus a
 * one-line sentence built from those fields. Status text is coloured by its value. A missing
 * status is shown as a dash. Tapping a card opens the task detail screen with the completion id
 * and station id, then reports the tap to the host through the OnClick given to the constructor. A
 * search box narrows the cards by activity name. Each filter pass swaps a fresh matching list into
 * the displayed field and redraws all rows, while the full list kept from the constructor stays as
 * the search source.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.HP_PoliceTaskDetailsActivity;
import com.galvevex.epolice.model.PoliceTaskModel;

import java.util.ArrayList;
import java.util.List;

public class HP_PoliceTaskListAdapter extends RecyclerView.Adapter<HP_PoliceTaskListAdapter.SlidderViewHolder> implements Filterable   {
    /**
     * Rows currently bound and counted; publishResults replaces it after each search.
     */
    private List<PoliceTaskModel> PoliceTaskModel;
    /**
     * Full task list that searches scan; an empty query brings it back on screen.
     */
    private List<PoliceTaskModel> headPoliceTaskModelNew;
    Context mcontext;
    HP_PoliceTaskListAdapter.OnClick onClick;

    ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        // Builds a new filter on every call; it has no state of its own, so each call acts the
        // same.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    public interface OnClick {
        void onItemclick(PoliceTaskModel item, int pos, String action);
    }

    public HP_PoliceTaskListAdapter(List<PoliceTaskModel> PoliceTaskModel, Context mcontext, HP_PoliceTaskListAdapter.OnClick onClick) {
        this.PoliceTaskModel = PoliceTaskModel;
        // Starts as the same list object as the displayed field, so both see the same tasks until
        // a filter result is published.
        this.headPoliceTaskModelNew = PoliceTaskModel;
        this.mcontext = mcontext;
        this.onClick = onClick;
    }


    @Override
    public HP_PoliceTaskListAdapter.SlidderViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        // The int argument is RecyclerView's view type, not a position; it is not read, so every
        // row uses the same task card layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adb_police_task_main, parent, false);
        return new HP_PoliceTaskListAdapter.SlidderViewHolder(view);
    }


    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_activity_name, tv_from, tv_to, tv_police_st, tv_status,tv_activity_all;
        Button btn_complete;
        CardView cv_comp_show;

        SlidderViewHolder(View itemView) {
            super(itemView);
            tv_activity_name = itemView.findViewById(R.id.tv_activity_name);
            tv_from = itemView.findViewById(R.id.tv_from);
            tv_to = itemView.findViewById(R.id.tv_to);
            tv_police_st = itemView.findViewById(R.id.tv_police_st);
            btn_complete = itemView.findViewById(R.id.btn_complete);
            cv_comp_show = itemView.findViewById(R.id.cv_comp_show);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_activity_all = itemView.findViewById(R.id.tv_activity_all);
        }
    }

    public void onBindViewHolder(final HP_PoliceTaskListAdapter.SlidderViewHolder holder, final int position) {
        final PoliceTaskModel orderbject = PoliceTaskModel.get(position);

        holder.tv_to.setText(orderbject.getTo_date());
        holder.tv_from.setText(orderbject.getFrom_date());
        holder.tv_police_st.setText(orderbject.getStation_name());
        holder.tv_activity_name.setText(orderbject.getActivity_name());
        holder.tv_status.setText(orderbject.getActivity_status());
        // Builds a sentence from the same fields shown above; activity "Patrol", station
        // "Central", from D1 to D2 gives "The Patrol task assigned to Central from D1 to D2."
        holder.tv_activity_all.setText("The "+orderbject.getActivity_name()+" task assigned to "+orderbject.getStation_name()+" from "+orderbject.getFrom_date()+" to "+
                orderbject.getTo_date()+".");



        // The constant goes first in equals so a null status does not throw and falls through to
        // the last branch.
        if ("Completed".equals(orderbject.getActivity_status())){
            holder.tv_status.setTextColor(mcontext.getResources().getColor(R.color.green500));
        }else if ("Pending".equals(orderbject.getActivity_status())){
            holder.tv_status.setTextColor(mcontext.getResources().getColor(R.color.google_red));
        }else if (orderbject.getActivity_status() == null || orderbject.getActivity_status().equals("null")||orderbject.getActivity_status().isEmpty()){
            holder.tv_status.setText("-");
        }


        holder.cv_comp_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qr_intent = new Intent(mcontext,HP_PoliceTaskDetailsActivity.class);
                // The detail screen receives the completion id under "id" and the station id under
                // the key "statio_id", spelled as written here.
                qr_intent.putExtra("id",orderbject.getPolice_task_completion_id());
                qr_intent.putExtra("statio_id",orderbject.getPolice_station_id());
                mcontext.startActivity(qr_intent);
                // The host is told after the detail screen has been started; it gets the task, the
                // position it was bound at and the action "complete_task".
                onClick.onItemclick(orderbject,position,"complete_task");
            }
        });
    }


    @Override
    public int getItemCount() {
        return PoliceTaskModel.size();
    }


    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list itself instead of scanning it.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PoliceTaskModel> filterList = new ArrayList<>();
                for (int i = 0; i < headPoliceTaskModelNew.size(); i++) {
                    // Case-insensitive substring test on the activity name; query "night" keeps a
                    // task named "Night Patrol".
                    if ((headPoliceTaskModelNew.get(i).getActivity_name().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        filterList.add(headPoliceTaskModelNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = headPoliceTaskModelNew.size();
                results.values = headPoliceTaskModelNew;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the filtered tasks and rebinds every row, since no per-row change is
            // reported.
            PoliceTaskModel = (ArrayList<PoliceTaskModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
