/*
 * Shows police stations in a RecyclerView, each with its camera total, and opens a detail screen
 * for the tapped station. A text query narrows the rows by station name. Two list fields share
 * state: one always holds every row, and the other holds the rows on screen. The filter builds its
 * result from the full list on a worker thread, then publishResults swaps the shown list and
 * redraws.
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
import com.galvevex.epolice.activity.police.HP_CameraCountMainActivity;
import com.galvevex.epolice.model.HP_CameraCountModel;

import java.util.ArrayList;
import java.util.List;

public class HP_SDPO_CameraCountAdapter extends RecyclerView.Adapter<HP_SDPO_CameraCountAdapter.SlidderViewHolder>
        implements Filterable {
    /**
     * Rows now on screen. Each filter result replaces this list, and getItemCount and
     * onBindViewHolder both read it.
     */
    private List<HP_CameraCountModel> HP_CameraCountModels;
    /**
     * Every row given to the constructor. The filter searches this list, never the shown one.
     */
    private List<HP_CameraCountModel> HP_CameraCountModelsNew;
    Context mcontext;
    OnClick onClick;
    ValueFilter valueFilter;

    public interface OnClick {
        void onItemclick(HP_CameraCountModel item, int position, String action);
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
     * Both fields take the same list reference, so before any filtering the shown rows and the
     * full rows are one object.
     */
    public HP_SDPO_CameraCountAdapter(List<HP_CameraCountModel> HP_CameraCountModels, Context context) {
        this.HP_CameraCountModels = HP_CameraCountModels;
        this.HP_CameraCountModelsNew = HP_CameraCountModels;
        this.mcontext = context;
    }

    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_dashboard, parent, false));
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter and also stores it in valueFilter.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    /**
     * Position indexes the shown list, so after a filter it counts matching rows only.
     */
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        HP_CameraCountModel HP_CameraCountModel = HP_CameraCountModels.get(position);
        holder.tv_count.setText(HP_CameraCountModel.getTotal_police_eyes());
        holder.tv_name.setText(HP_CameraCountModel.getPolice_station_name());
        // Every bind replaces the card's listener with one tied to this row's model, so a reused
        // holder never opens an earlier row's station.
        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mcontext, HP_CameraCountMainActivity.class);

                // Only the station id goes to the next screen, under the key "id".
                i.putExtra("id", HP_CameraCountModel.getId());
                mcontext.startActivity(i);

            }
        });


    }

    public int getItemCount() {
        return HP_CameraCountModels.size();
    }

    private class ValueFilter extends Filter {

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list itself, which undoes any earlier
            // narrowing.
            if (constraint == null || constraint.length() <= 0) {
                results.count = HP_CameraCountModelsNew.size();
                results.values = HP_CameraCountModelsNew;
            } else {
                // Match against the full list so a shorter query brings items back
                ArrayList<HP_CameraCountModel> filterList = new ArrayList<>();
                for (int i = 0; i < HP_CameraCountModelsNew.size(); i++) {
                    // Both sides are lower-cased, so this is a case-insensitive substring test:
                    // the query "nor" keeps a station named "North Gate".
                    if ((HP_CameraCountModelsNew.get(i).getPolice_station_name()).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(HP_CameraCountModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering. The shown list becomes the result,
            // and the whole RecyclerView redraws.
            HP_CameraCountModels = (ArrayList<HP_CameraCountModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
