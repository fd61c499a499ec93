/*
 * Shows stations in a RecyclerView with a total and a complete count per station. A tap opens the
 * QR screen for that station's id. The adapter holds the full row set and the shown row set, which
 * start as one list. Its filter matches station names against the full set off the main thread,
 * and publishResults then makes the matches the shown set and redraws. Binding, counting and
 * clicks all use the shown set.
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
import com.galvevex.epolice.activity.police.HP_QR_MainActivity;
import com.galvevex.epolice.model.HP_SDPO_QR_CountModel;

import java.util.ArrayList;
import java.util.List;

public class HP_SDPO_QR_CountAdapter extends RecyclerView.Adapter<HP_SDPO_QR_CountAdapter.SlidderViewHolder>
        implements Filterable {
    /**
     * Rows on screen. Replaced by every published filter result.
     */
    private List<HP_SDPO_QR_CountModel> HP_SDPO_QR_CountModels;
    /**
     * All rows from the constructor. The filter reads only this list, so a shorter query can widen
     * the result again.
     */
    private List<HP_SDPO_QR_CountModel> HP_SDPO_QR_CountModelsNew;
    Context mcontext;
    OnClick onClick;
    ValueFilter valueFilter;

    public interface OnClick {
        void onItemclick(HP_SDPO_QR_CountModel item, int position, String action);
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
     * Both fields get the same reference, so until a filter runs the shown set is the full set.
     */
    public HP_SDPO_QR_CountAdapter(List<HP_SDPO_QR_CountModel> HP_SDPO_QR_CountModels, Context context) {
        this.HP_SDPO_QR_CountModels = HP_SDPO_QR_CountModels;
        this.HP_SDPO_QR_CountModelsNew = HP_SDPO_QR_CountModels;
        this.mcontext = context;
    }

    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_dashboard, parent, false));
    }

    @Override
    public Filter getFilter() {
        // A fresh filter is built per call and saved to valueFilter.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    /**
     * Position refers to the shown list, so after filtering it indexes the matching stations only.
     */
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        HP_SDPO_QR_CountModel HP_SDPO_QR_CountModel = HP_SDPO_QR_CountModels.get(position);
        // The label puts the total first and the complete count second: a total of 10 with 4
        // complete reads "10 / 4".
        holder.tv_count.setText(HP_SDPO_QR_CountModel.getSt_total() + " / " + HP_SDPO_QR_CountModel.getSt_complete());
        holder.tv_name.setText(HP_SDPO_QR_CountModel.getSt_name());
        // Each bind installs a listener for the row's own model, so recycled holders do not keep a
        // previous station.
        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mcontext, HP_QR_MainActivity.class);
                // Passes the station id under "id" as the only extra to the QR screen.
                i.putExtra("id", HP_SDPO_QR_CountModel.getSt_id());
                mcontext.startActivity(i);
            }
        });


    }

    public int getItemCount() {
        return HP_SDPO_QR_CountModels.size();
    }

    private class ValueFilter extends Filter {

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list unchanged, which shows every station
            // again.
            if (constraint == null || constraint.length() <= 0) {
                results.count = HP_SDPO_QR_CountModelsNew.size();
                results.values = HP_SDPO_QR_CountModelsNew;
            } else {
                // Match against the full list so a shorter query brings items back
                ArrayList<HP_SDPO_QR_CountModel> filterList = new ArrayList<>();
                for (int i = 0; i < HP_SDPO_QR_CountModelsNew.size(); i++) {
                    // Matching lower-cases both strings, so it is case-insensitive and partial:
                    // "cen" keeps "Central Station".
                    if ((HP_SDPO_QR_CountModelsNew.get(i).getSt_name()).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(HP_SDPO_QR_CountModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. It installs the result as the shown list and redraws all
            // rows.
            HP_SDPO_QR_CountModels = (ArrayList<HP_SDPO_QR_CountModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
