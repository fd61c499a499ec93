/*
 * Shows chairpersons, one row per model, with name, role, email text and a circular photo loaded
 * with Glide. Each row has a button that reports the model, its position and the action
 * "take_appointment" to the OnClick callback. The rows can be narrowed by a query that matches
 * either the name or the branch name. The constructor list is kept for filtering, and a second
 * field holds the rows now shown. Each filter result replaces that field and redraws all rows.
 */
package com.galvevex.epolice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.model.ChairPersonModel;

import java.util.ArrayList;
import java.util.List;

public class ChairPersonListAdapter extends RecyclerView.Adapter<ChairPersonListAdapter.SlidderViewHolder> implements Filterable {

    /**
     * The list the rows are bound from, and the source of the item count; each published filter
     * result replaces it.
     */
    private List<ChairPersonModel> ChairPersonModels;
    /**
     * The full constructor list. The filter reads it without changing it, so clearing the query
     * restores every person.
     */
    private List<ChairPersonModel> ChairPersonModelsNew;
    Context mcontext;
    ValueFilter valueFilter;

    OnClick onClick;

    /**
     * Callback to the owning screen. This adapter only sends "take_appointment", which comes from
     * the row button.
     */
    public interface OnClick {
        void onItemclick(ChairPersonModel categoryModel, int position, String action);
    }


    /**
     * Both list fields start as the same object. The callback is called on every button tap, so
     * passing null here makes a tap throw a NullPointerException.
     */
    public ChairPersonListAdapter(List<ChairPersonModel> trackList, Context context, OnClick onClick) {
        this.ChairPersonModels = trackList;
        this.ChairPersonModelsNew = trackList;
        mcontext = context;
        this.onClick = onClick;
    }


    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_chair_person_list, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter that works on the adapter's list fields.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        final ChairPersonModel deptObject = ChairPersonModels.get(position);
        holder.tv_collector_name.setText(deptObject.getName());
        holder.tv_collector_desc.setText(deptObject.getRole());
        // The email is shown in the view named tv_text_link. No link handling is attached to it
        // here.
        holder.tv_text_link.setText(deptObject.getEmail());

        // The photo loads asynchronously into the circular view, and the person icon is shown if
        // the load fails.
        Glide.with(mcontext).load(deptObject.getImage())
                .error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_perm_identity_24))
                .into(holder.img_chair_person);

        // The listener captures this row's model and the position it was bound at, and hands both
        // to the callback.
        holder.btn_tak_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.onItemclick(deptObject,position,"take_appointment");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the rows shown now, which after a filter is the number of people matching by name
        // or branch.
        return ChairPersonModels.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_collector_name, tv_collector_desc, tv_text_link;
        CircularImageView img_chair_person;
        Button btn_tak_appointmnet;

        public SlidderViewHolder(View itemView) {
            super(itemView);

            tv_collector_name = itemView.findViewById(R.id.tv_collector_name);
            tv_collector_desc = itemView.findViewById(R.id.tv_collector_desc);
            tv_text_link = itemView.findViewById(R.id.tv_text_link);
            img_chair_person = itemView.findViewById(R.id.img_chair_person);

            btn_tak_appointmnet = itemView.findViewById(R.id.btn_tak_appointmnet);
        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the constructor list itself, so every person shows
            // again.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ChairPersonModel> filterList = new ArrayList<ChairPersonModel>();
                for (int i = 0; i < ChairPersonModelsNew.size(); i++) {
                    // A row is kept if either its name or its branch name contains the query,
                    // ignoring case. The branch name is not displayed, so the query "north" keeps
                    // a person whose branch is "North Zone" even when that text is nowhere on the
                    // row. The loop scans the constructor list.
                    if ((ChairPersonModelsNew.get(i).getName().toLowerCase())
                            .contains(constraint.toString().toLowerCase()) || (ChairPersonModelsNew.get(i).getBranch_name().toLowerCase())
                               .contains(constraint.toString().toLowerCase())) {
                        filterList.add(ChairPersonModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = ChairPersonModelsNew.size();
                results.values = ChairPersonModelsNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering. The displayed list is replaced and
            // every row is rebound.
            ChairPersonModels = (ArrayList<ChairPersonModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
