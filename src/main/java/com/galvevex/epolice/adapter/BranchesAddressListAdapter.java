/*
 * Shows branch names and, when a name is tapped, opens NearByPlacesActivity with that branch's
 * name and coordinates. It also filters the rows by part of the branch name. The constructor list
 * is kept unchanged for filtering, while a second field holds the rows now shown. Before each
 * launch, a static field on AppController is set to "braches". That field is shared by the whole
 * app rather than sent with the intent.
 */
package com.galvevex.epolice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.NearByPlacesActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.BranchesAddresssModel;

import java.util.ArrayList;
import java.util.List;

public class BranchesAddressListAdapter extends RecyclerView.Adapter<BranchesAddressListAdapter.SlidderViewHolder> implements Filterable {

    /**
     * The list rows are bound from; each published filter result replaces it.
     */
    private List<BranchesAddresssModel> BranchesAddresssModels;
    /**
     * The full constructor list, read by the filter and never changed by it.
     */
    private List<BranchesAddresssModel> BranchesAddresssModelsNew;
    Context mcontext;
    ValueFilter valueFilter;

    OnClick onClick;

    public interface OnClick {
        void onItemclick(BranchesAddresssModel categoryModel, int position, String action);
    }


    /**
     * This constructor takes no callback. Taps are handled inside onBindViewHolder by starting an
     * activity directly.
     */
    public BranchesAddressListAdapter(List<BranchesAddresssModel> trackList, Context context) {
        this.BranchesAddresssModels = trackList;
        this.BranchesAddresssModelsNew = trackList;
        mcontext = context;
    }


    @Override
    public Filter getFilter() {
        // Each call makes a new filter that reads and writes the adapter's own list fields.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_branch_address, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        final BranchesAddresssModel orderbject = BranchesAddresssModels.get(position);
        holder.tv_branch_name.setText(orderbject.getBranch_name());
        // Only the name text view is clickable. The listener captures this row's model, so the
        // values sent are the ones bound here.
        holder.tv_branch_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, NearByPlacesActivity.class);
                // This is a static value, not an intent extra. It is set before startActivity and
                // stays set after the new screen closes.
                AppController.locationType = "braches";
                intent.putExtra("branch_name", orderbject.getBranch_name());
                // The extra keys "branch_name", "latitude" and "longitude" are the names the
                // receiving activity must use to read these values.
                intent.putExtra("latitude", orderbject.getLattitude());
                intent.putExtra("longitude", orderbject.getLongitude());
                mcontext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the rows shown now, which after a filter is the number of matching branches.
        return BranchesAddresssModels.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_branch_name;

        public SlidderViewHolder(View itemView) {
            super(itemView);

            tv_branch_name = itemView.findViewById(R.id.tv_branch_name);

        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // A null or empty query skips the loop and returns the constructor list itself,
            // restoring all branches.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<BranchesAddresssModel> filterList = new ArrayList<BranchesAddresssModel>();
                // The loop scans the constructor list. Matching is a case-insensitive
                // substring test on the branch name, so "cent" matches "Central".
                for (int i = 0; i < BranchesAddresssModelsNew.size(); i++) {
                    if ((BranchesAddresssModelsNew.get(i).getBranch_name().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(BranchesAddresssModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = BranchesAddresssModelsNew.size();
                results.values = BranchesAddresssModelsNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs on the main thread. Replacing the displayed list and notifying causes every
            // visible row to rebind.
            BranchesAddresssModels = (ArrayList<BranchesAddresssModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
