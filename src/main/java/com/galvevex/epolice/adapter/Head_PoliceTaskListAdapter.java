/*
 * Lists police tasks in a RecyclerView and reports a tap on a task to a caller-supplied callback
 * with the action "task_details". The adapter keeps the full task list and a shown list, which
 * begin as the same object. Its filter matches each task's address against the full list in the
 * background. publishResults then makes the matches the shown list and redraws. The caller must
 * pass a non-null callback, because every tap calls it directly.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.Head_PoliceTaskModel;

import java.util.ArrayList;
import java.util.List;

public class Head_PoliceTaskListAdapter extends RecyclerView.Adapter<Head_PoliceTaskListAdapter.SlidderViewHolder>
        implements Filterable {
    /**
     * Tasks currently displayed. The filter replaces this list, and binding and counting read it.
     */
    private List<Head_PoliceTaskModel> Head_PoliceTaskModel;
    /**
     * Every task from the constructor. Each query searches this list.
     */
    private List<Head_PoliceTaskModel> headPoliceTaskModelNew;
    Context mcontext;
    OnClick onClick;
    ValueFilter valueFilter;

    public interface OnClick {
        void onItemclick(Head_PoliceTaskModel item, int position, String action);
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
     TextView tv_activity_name,tv_highr_name,tv_police_station_head_name,tv_zone,tv_name,tv_area,tv_from,tv_to;

        SlidderViewHolder(View view) {
            super(view);
            tv_activity_name = view.findViewById(R.id.tv_activity_name);
            tv_highr_name = view.findViewById(R.id.tv_highr_name);
            tv_police_station_head_name = view.findViewById(R.id.tv_police_station_head_name);
            tv_zone = view.findViewById(R.id.tv_zone);
            tv_name = view.findViewById(R.id.tv_name);
            tv_area = view.findViewById(R.id.tv_area);
            tv_from = view.findViewById(R.id.tv_from);
            tv_to = view.findViewById(R.id.tv_to);

        }
    }


    /**
     * The callback is stored for row taps. Both list fields take the same reference, so shown and
     * full tasks match until a filter publishes.
     */
    public Head_PoliceTaskListAdapter(List<Head_PoliceTaskModel> Head_PoliceTaskModel, Context context, OnClick onClick) {
        this.Head_PoliceTaskModel = Head_PoliceTaskModel;
        this.headPoliceTaskModelNew = Head_PoliceTaskModel;
        this.mcontext = context;
        this.onClick = onClick;
    }

    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the task row layout for each new holder.
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_task_list, parent, false));
    }

    @Override
    public Filter getFilter() {
        // Every call creates a new filter and records it in valueFilter.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        // The model is taken from the filtered list, so position counts rows after filtering.
        final Head_PoliceTaskModel task = this.Head_PoliceTaskModel.get(position);
        holder.tv_to.setText(task.getTo_date());
        holder.tv_from.setText(task.getFrom_date());
        holder.tv_activity_name.setText(task.getActivity_name());
        holder.tv_highr_name.setText(task.getHigher_authority_name());
        holder.tv_police_station_head_name.setText(task.getPolice_station_head_name());
        holder.tv_name.setText(task.getName());
        // The row's content is the tap target: the ScrollView around it performs no clicks.
        holder.itemView.findViewById(R.id.ll_task).setOnClickListener(v -> onClick.onItemclick(task, position, "task_details"));


    }

    public int getItemCount() {
        // Counts the displayed tasks, which after a query are only the matches.
        return this.Head_PoliceTaskModel.size();
    }
    private class ValueFilter extends Filter {

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list object, so clearing the search brings
            // back every task.
            if (constraint == null || constraint.length() <= 0) {
                results.count = headPoliceTaskModelNew.size();
                results.values = headPoliceTaskModelNew;
            } else {
                // Match against the full list so a shorter query brings items back
                ArrayList<Head_PoliceTaskModel> filterList = new ArrayList<>();
                for (int i = 0; i < headPoliceTaskModelNew.size(); i++) {
                    // Matching is on the address, which this row layout does not display. A query
                    // can therefore keep a task whose visible text lacks it. Both sides are
                    // lower-cased, so "main" keeps an address containing "Main Road".
                    if ((headPoliceTaskModelNew.get(i).getAddress()).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(headPoliceTaskModelNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. The displayed list becomes the result, and every row
            // rebinds.
            Head_PoliceTaskModel = (ArrayList<Head_PoliceTaskModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
