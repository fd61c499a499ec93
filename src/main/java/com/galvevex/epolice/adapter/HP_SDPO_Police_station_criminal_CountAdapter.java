/*
 * Shows police stations in a RecyclerView, each labelled with its criminal total. A tap starts the
 * station screen with that station's id. The adapter keeps two lists. One is fixed at construction
 * and holds every row. The other is what binding and counting read. Its filter matches station
 * names against the full list in the background, then publishResults installs the matching rows as
 * the shown list and refreshes the view. A cleared query puts the full list back.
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
import com.galvevex.epolice.activity.police.HP_POLiceStationMainActivity;
import com.galvevex.epolice.model.HP_SDPO_PoliceStationCriminalModel;

import java.util.ArrayList;
import java.util.List;

public class HP_SDPO_Police_station_criminal_CountAdapter extends RecyclerView.Adapter<HP_SDPO_Police_station_criminal_CountAdapter.SlidderViewHolder>
        implements Filterable {
    /**
     * Rows currently displayed. Filter results replace this list, and each bind and count reads
     * it.
     */
    private List<HP_SDPO_PoliceStationCriminalModel> HP_SDPO_PoliceStationCriminalModels;
    /**
     * Complete row set kept from the constructor. Every query is matched against it.
     */
    private List<HP_SDPO_PoliceStationCriminalModel> HP_SDPO_PoliceStationCriminalModelsNew;
    Context mcontext;
    OnClick onClick;
    ValueFilter valueFilter;

    public interface OnClick {
        void onItemclick(HP_SDPO_PoliceStationCriminalModel item, int position, String action);
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        CardView cv_gps_qr;
        TextView tv_count;
        TextView tv_name;

        SlidderViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
            cv_gps_qr = view.findViewById(R.id.cv_gps_qr);
        }
    }


    /**
     * The two list fields start as the same reference, so the shown rows equal the full rows until
     * the first filter publishes.
     */
    public HP_SDPO_Police_station_criminal_CountAdapter(List<HP_SDPO_PoliceStationCriminalModel> HP_SDPO_PoliceStationCriminalModels, Context context) {
        this.HP_SDPO_PoliceStationCriminalModels = HP_SDPO_PoliceStationCriminalModels;
        this.HP_SDPO_PoliceStationCriminalModelsNew = HP_SDPO_PoliceStationCriminalModels;
        this.mcontext = context;
    }

    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_dashboard, parent, false));
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter and keeps it in valueFilter.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    /**
     * The position is an index into the displayed list, so it counts rows that survived the last
     * filter.
     */
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        HP_SDPO_PoliceStationCriminalModel HP_SDPO_PoliceStationCriminalModel = HP_SDPO_PoliceStationCriminalModels.get(position);
        // The count is prefixed with a word, so a total of 12 reads "Criminal 12".
        holder.tv_count.setText("Criminal "+HP_SDPO_PoliceStationCriminalModel.getTotal_criminals());
        holder.tv_name.setText(HP_SDPO_PoliceStationCriminalModel.getPolice_station_name());
        // The listener closes over this row's model. Rebinding a recycled holder replaces it, so
        // taps follow the row now shown.
        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mcontext, HP_POLiceStationMainActivity.class);
                // The station id is the only extra passed on, under the key "id".
                i.putExtra("id", HP_SDPO_PoliceStationCriminalModel.getId());
                mcontext.startActivity(i);
            }
        });


    }

    public int getItemCount() {
        return HP_SDPO_PoliceStationCriminalModels.size();
    }

    private class ValueFilter extends Filter {

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or zero-length query yields the full list object, so clearing the search
            // restores every station.
            if (constraint == null || constraint.length() <= 0) {
                results.count = HP_SDPO_PoliceStationCriminalModelsNew.size();
                results.values = HP_SDPO_PoliceStationCriminalModelsNew;
            } else {
                // Match against the full list so a shorter query brings items back
                ArrayList<HP_SDPO_PoliceStationCriminalModel> filterList = new ArrayList<>();
                for (int i = 0; i < HP_SDPO_PoliceStationCriminalModelsNew.size(); i++) {
                    // Lower-casing both the name and the query makes this a case-insensitive
                    // contains test. For example, "EAST" keeps "East Market Station".
                    if ((HP_SDPO_PoliceStationCriminalModelsNew.get(i).getPolice_station_name()).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(HP_SDPO_PoliceStationCriminalModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. It swaps the displayed list for the result and redraws
            // every row.
            HP_SDPO_PoliceStationCriminalModels = (ArrayList<HP_SDPO_PoliceStationCriminalModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
