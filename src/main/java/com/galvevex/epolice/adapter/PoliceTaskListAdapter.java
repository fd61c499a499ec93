/*
 * Lists police tasks in a RecyclerView, showing each task's activity name with its from and to
 * dates. Tapping the card opens the task-details screen, passing the task's completion id under
 * "id". Filtering matches activity names case-insensitively against the constructor list, swaps
 * the displayed list and redraws.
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
import com.galvevex.epolice.activity.police.PoliceTaskDetailsActivity;
import com.galvevex.epolice.model.PoliceTaskModel;

import java.util.ArrayList;
import java.util.List;

public class PoliceTaskListAdapter extends RecyclerView.Adapter<PoliceTaskListAdapter.SlidderViewHolder> implements Filterable {
    Context mcontext;
    /**
     * PoliceTaskModel is the list on screen and is replaced by each filter publish.
     * headPoliceTaskModelNew keeps the constructor list that every filter pass scans. Both start
     * as the same reference.
     */
    private List<PoliceTaskModel> PoliceTaskModel,headPoliceTaskModelNew;
    ValueFilter valueFilter;
    OnClick onClick;
    public PoliceTaskListAdapter(List<com.galvevex.epolice.model.PoliceTaskModel> listItem, Context mcontext, OnClick onClick) {
        PoliceTaskModel = listItem;
        headPoliceTaskModelNew = listItem;
        this.mcontext = mcontext;
        this.onClick=onClick;
    }


    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_task_list_police, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // A new filter is built per call; the field holds only the latest instance.
        valueFilter=new ValueFilter();
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(final SlidderViewHolder holder, final int position) {
        // In the declaration the name resolves to the model class, and in the expression to the
        // filtered list field of the same name. position indexes that filtered list.
        final PoliceTaskModel orderbject=PoliceTaskModel.get(position);
        holder.tv_to.setText(orderbject.getTo_date());
        holder.tv_from.setText(orderbject.getFrom_date());
        holder.tv_activity_name.setText(orderbject.getActivity_name());


        // The whole card is the tap target, so a tap anywhere on the row opens the details.
        holder.cv_comp_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mcontext, PoliceTaskDetailsActivity.class);
                // The extra is the completion id rather than another id on the record, and it is
                // sent under the key "id".
                i.putExtra("id",orderbject.getPolice_task_completion_id());
                mcontext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the count shrinks and grows with each filter publish.
        return PoliceTaskModel.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_activity_name,tv_from,tv_to;
        Button btn_complete;
        CardView cv_comp_show;

        /**
         * Looks up the row's text views, button and card once, so binding only sets values.
         */
        public SlidderViewHolder(View parentView) {
            super(parentView);
            tv_activity_name =parentView.findViewById(R.id.tv_activity_name);
            tv_from =parentView.findViewById(R.id.tv_from);
            tv_to =parentView.findViewById(R.id.tv_to);
            btn_complete=parentView.findViewById(R.id.btn_complete);
            cv_comp_show=parentView.findViewById(R.id.cv_comp_show);
        }
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query republishes the full constructor list. Otherwise activity
            // names and the query are lowered with the default locale and matched as a substring.
            // For example, "pat" matches "Night Patrol".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PoliceTaskModel> filterList = new ArrayList<PoliceTaskModel>();
                // The scan runs over the constructor list, so a shorter query brings rows back.
                for (int i = 0; i < headPoliceTaskModelNew.size(); i++) {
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
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the shown list with the filter result and redraws every row.
            PoliceTaskModel = (ArrayList<PoliceTaskModel>) results.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Host callback taking the task, its position and a string tag naming the action.
     */
    public interface OnClick {
        void onItemclick(PoliceTaskModel item, int position, String type);
    }
}
