/*
 * Lists police stations with their criminal totals as cards, narrows them by a station-name query,
 * and opens PoliceStationDetailsActivity on tap. The displayed list feeds onBindViewHolder and
 * getItemCount, while the full list is the one ValueFilter always searches. Both start as the
 * caller's own list. Each query swaps a new subset into the displayed field, an empty query swaps
 * the full list back, and every swap ends in notifyDataSetChanged.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.PoliceStationDetailsActivity;
import com.galvevex.epolice.model.HP_PoliceStationCriminalModel;

import java.util.ArrayList;
import java.util.List;

public class HP_Police_station_criminal_CountAdapter extends RecyclerView.Adapter<HP_Police_station_criminal_CountAdapter.SlidderViewHolder> implements Filterable {
    /**
     * Shown rows; publishResults reassigns this field, so adapter positions index this list.
     */
    private List<HP_PoliceStationCriminalModel> HP_PoliceStationCriminalModels;
    /**
     * Full list, never reassigned, so a shorter query can widen the results again.
     */
    private List<HP_PoliceStationCriminalModel> HP_PoliceStationCriminalModelsNew;
    ValueFilter valueFilter;
    Context mcontext;
    OnClick onClick;




    /**
     * Both fields hold the caller's list itself, not a copy.
     */
    public HP_Police_station_criminal_CountAdapter(List<HP_PoliceStationCriminalModel> arylst, Context mcontext) {
        this.HP_PoliceStationCriminalModels = arylst;
        this.HP_PoliceStationCriminalModelsNew = arylst;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public HP_Police_station_criminal_CountAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HP_Police_station_criminal_CountAdapter.SlidderViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_dashboard, parent, false)));
    }

    @Override
    public Filter getFilter() {
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(HP_Police_station_criminal_CountAdapter.SlidderViewHolder holder, int position) {
        final HP_PoliceStationCriminalModel orderbject = HP_PoliceStationCriminalModels.get(position);


        // With a total of 12 the card reads "Criminal 12".
        holder.tv_count.setText("Criminal "+orderbject.getTotal_criminals());
        holder.tv_name.setText(orderbject.getPolice_station_name());


        // A fresh listener is set on each bind, so a recycled card opens the station it now shows,
        // sent as the "id" extra.
        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mcontext, PoliceStationDetailsActivity.class);
                intent.putExtra("id",orderbject.getId());
                mcontext.startActivity(intent);
            }
        });
    }




    @Override
    public int getItemCount() {
        return HP_PoliceStationCriminalModels.size();
    }

    public interface OnClick {
        void onItemclick(HP_PoliceStationCriminalModel playerModel, int adapterPosition, String type);

    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_count;
        CardView cv_gps_qr;





        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        SlidderViewHolder(View itemView) {
            super(itemView);

           tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            cv_gps_qr = itemView.findViewById(R.id.cv_gps_qr);
        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty query, such as a cleared search box, restores every station.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HP_PoliceStationCriminalModel> filterList = new ArrayList<HP_PoliceStationCriminalModel>();

                // Match against the full list, not the currently shown subset
                for (int i = 0; i < HP_PoliceStationCriminalModelsNew.size(); i++) {

                    // Both sides are lowercased with the default locale, so "nor" matches "North
                    // Station".
                    if ((HP_PoliceStationCriminalModelsNew.get(i).getPolice_station_name().toLowerCase()).contains((constraint.toString().toLowerCase()))) {
                        filterList.add(HP_PoliceStationCriminalModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = HP_PoliceStationCriminalModelsNew.size();
                results.values = HP_PoliceStationCriminalModelsNew;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and this method on the UI thread, so
            // the list swap and notify happen where RecyclerView allows changes.
            HP_PoliceStationCriminalModels = (ArrayList<HP_PoliceStationCriminalModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
