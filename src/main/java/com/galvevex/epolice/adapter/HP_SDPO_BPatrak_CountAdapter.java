/*
 * Lists police stations with a count each, narrows them by a station-name query, and opens
 * HP_BPatrak_CountActivity on tap. onBindViewHolder and getItemCount read the displayed list,
 * while ValueFilter reads only the full list. Both fields begin as the caller's list. A query
 * stores a new matching list in the displayed field, an empty query restores the full list, and
 * each change ends in notifyDataSetChanged.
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
import com.galvevex.epolice.activity.police.HP_BPatrak_CountActivity;
import com.galvevex.epolice.model.HP_BPatrak_count_Model;

import java.util.ArrayList;
import java.util.List;

public class HP_SDPO_BPatrak_CountAdapter extends RecyclerView.Adapter<HP_SDPO_BPatrak_CountAdapter.SlidderViewHolder> implements Filterable {
    /**
     * Displayed rows; each filter result replaces this list, so positions index it.
     */
    private List<HP_BPatrak_count_Model> HP_BPatrak_count_Models;
    /**
     * Unfiltered list that every query searches; never reassigned.
     */
    private List<HP_BPatrak_count_Model> HP_BPatrak_count_ModelsNew;
    ValueFilter valueFilter;
    Context mcontext;
    OnClick onClick;




    public HP_SDPO_BPatrak_CountAdapter(List<HP_BPatrak_count_Model> arylst, Context mcontext) {
        this.HP_BPatrak_count_Models = arylst;
        this.HP_BPatrak_count_ModelsNew = arylst;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public HP_SDPO_BPatrak_CountAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HP_SDPO_BPatrak_CountAdapter.SlidderViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_dashboard, parent, false)));
    }

    @Override
    public Filter getFilter() {
        // A new filter per call keeps no state between queries.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(HP_SDPO_BPatrak_CountAdapter.SlidderViewHolder holder, int position) {
        final HP_BPatrak_count_Model orderbject = HP_BPatrak_count_Models.get(position);


        holder.tv_count.setText(orderbject.getTotal_bpatrak());
        holder.tv_name.setText(orderbject.getPolice_station_name());


        // The listener is reset on every bind, so a recycled card sends the id of the station it
        // now shows as the "id" extra.
        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mcontext, HP_BPatrak_CountActivity.class);
                intent.putExtra("id",orderbject.getId());
                mcontext.startActivity(intent);
            }
        });
    }




    @Override
    public int getItemCount() {
        return HP_BPatrak_count_Models.size();
    }

    public interface OnClick {
        void onItemclick(HP_BPatrak_count_Model playerModel, int adapterPosition, String type);

    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_count;
        CardView cv_gps_qr;




        /**
         * Child views are found once here rather than on each bind.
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

            // A null or empty query restores all stations by returning the full list itself.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HP_BPatrak_count_Model> filterList = new ArrayList<HP_BPatrak_count_Model>();

                // Match against the full list, not the currently shown subset
                for (int i = 0; i < HP_BPatrak_count_ModelsNew.size(); i++) {

                    // This is a case-insensitive substring match on the station name: "hill"
                    // matches "Hill Post".
                    if ((HP_BPatrak_count_ModelsNew.get(i).getPolice_station_name().toLowerCase()).contains((constraint.toString().toLowerCase()))) {
                        filterList.add(HP_BPatrak_count_ModelsNew.get(i));
                    }
                }
                // When nothing matches, the count is 0 and the list is empty, so the view shows no
                // cards.
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = HP_BPatrak_count_ModelsNew.size();
                results.values = HP_BPatrak_count_ModelsNew;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread after its worker-thread search, which is where
            // the adapter's data may be swapped and announced.
            HP_BPatrak_count_Models = (ArrayList<HP_BPatrak_count_Model>) results.values;
            notifyDataSetChanged();
        }

    }
}
