/*
 * Shows one card per police station with a single total and lets a search box narrow the cards by
 * station name. Tapping a card opens the list screen for that station. The constructor keeps the
 * caller's list twice: once as the rows the RecyclerView reads, and once as the full set each
 * search scans. A filter pass builds the matching rows off the UI thread, then swaps them into the
 * displayed field and redraws everything.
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
import com.galvevex.epolice.activity.police.HpBPatrakListActivity;
import com.galvevex.epolice.model.HP_BPatrak_count_Model;

import java.util.ArrayList;
import java.util.List;

public class HP_BPatrak_CountAdapter extends RecyclerView.Adapter<HP_BPatrak_CountAdapter.SlidderViewHolder> implements Filterable   {
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read it, and publishResults replaces
     * it after each search.
     */
    private List<HP_BPatrak_count_Model> HP_BPatrak_count_Models;
    /**
     * Complete set that searches scan; because it keeps the original list, an empty query can
     * restore all stations.
     */
    private List<HP_BPatrak_count_Model> HP_BPatrak_count_ModelsNew;
    Context mcontext;
    OnClick onClick;

    ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        // Each call builds a fresh filter; it carries no state between searches, so reuse and
        // re-creation act the same.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    public interface OnClick {
        void onItemclick(HP_BPatrak_count_Model item, int pos, String action);
    }

    public HP_BPatrak_CountAdapter(List<HP_BPatrak_count_Model> HP_BPatrak_count_Models, Context mcontext) {
        this.HP_BPatrak_count_Models = HP_BPatrak_count_Models;
        // Same list object as the displayed field until the first filter result replaces the
        // displayed one.
        this.HP_BPatrak_count_ModelsNew = HP_BPatrak_count_Models;
        this.mcontext = mcontext;
    }


    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        // The int argument is RecyclerView's view type, not a position, and it is not read; every
        // row inflates the shared dashboard card.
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
        final HP_BPatrak_count_Model orderbject = HP_BPatrak_count_Models.get(position);

        // Only one figure is shown here, in the count slot of the card.
        holder.tv_count.setText(orderbject.getTotal_bpatrak());
        holder.tv_name.setText(orderbject.getPolice_station_name());

        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qr_intent = new Intent(mcontext, HpBPatrakListActivity.class);
                // The station id goes to the list screen under the extra key "id".
                qr_intent.putExtra("id",orderbject.getId());
                mcontext.startActivity(qr_intent);
            }
        });
    }




    @Override
    public int getItemCount() {
        return HP_BPatrak_count_Models.size();
    }




    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list unchanged instead of scanning it.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HP_BPatrak_count_Model> filterList = new ArrayList<>();
                for (int i = 0; i < HP_BPatrak_count_ModelsNew.size(); i++) {
                    // Lowercases both the station name and the query, then keeps the row if the
                    // name contains the query; "east" matches "North East Station".
                    if ((HP_BPatrak_count_ModelsNew.get(i).getPolice_station_name().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        filterList.add(HP_BPatrak_count_ModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = HP_BPatrak_count_ModelsNew.size();
                results.values = HP_BPatrak_count_ModelsNew;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the filtered rows and redraws the whole list, because the adapter does not
            // track which rows changed.
            HP_BPatrak_count_Models = (ArrayList<HP_BPatrak_count_Model>) results.values;
            notifyDataSetChanged();
        }
    }
}
