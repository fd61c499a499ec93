/*
 * Lists police stations with activity totals, narrows them by a station-name query, and opens
 * HP_PoliceAssignTaskMainActivity on tap. Two list fields share the work: the displayed one feeds
 * binding and getItemCount, and the full one is what ValueFilter searches. Both start as the
 * caller's list. Each query puts a new matching list in the displayed field, an empty query puts
 * the full list back, and notifyDataSetChanged then rebinds all rows.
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
import com.galvevex.epolice.activity.police.HP_PoliceAssignTaskMainActivity;
import com.galvevex.epolice.model.HP_AssignTaskCountModel;

import java.util.ArrayList;
import java.util.List;

public class HP_SDPO_AssignTask_CountAdapter extends RecyclerView.Adapter<HP_SDPO_AssignTask_CountAdapter.SlidderViewHolder> implements Filterable {
    /**
     * Rows on screen; replaced after each filter run, so positions index this list.
     */
    private List<HP_AssignTaskCountModel> HP_AssignTaskCountModels;
    /**
     * Full list kept for searching; never reassigned after construction.
     */
    private List<HP_AssignTaskCountModel> HP_AssignTaskCountModelsNew;
    ValueFilter valueFilter;
    Context mcontext;
    OnClick onClick;




    public HP_SDPO_AssignTask_CountAdapter(List<HP_AssignTaskCountModel> arylst, Context mcontext) {
        this.HP_AssignTaskCountModels = arylst;
        this.HP_AssignTaskCountModelsNew = arylst;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public HP_SDPO_AssignTask_CountAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HP_SDPO_AssignTask_CountAdapter.SlidderViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_dashboard, parent, false)));
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter, so earlier queries leave no state behind.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(HP_SDPO_AssignTask_CountAdapter.SlidderViewHolder holder, int position) {
        final HP_AssignTaskCountModel orderbject = HP_AssignTaskCountModels.get(position);


        // Total comes first, then completed activities: values of 8 and 3 show as "8 / 3".
        holder.tv_count.setText(orderbject.getTotal_Activities()+" / "+orderbject.getTotal_ActivitiesCom());
        holder.tv_name.setText(orderbject.getPolice_station_name());


        // The listener is replaced on each bind, so a recycled card sends the id of the station it
        // now shows as the "id" extra.
        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mcontext, HP_PoliceAssignTaskMainActivity.class);
                intent.putExtra("id",orderbject.getId());
                mcontext.startActivity(intent);
            }
        });
    }




    @Override
    public int getItemCount() {
        return HP_AssignTaskCountModels.size();
    }

    public interface OnClick {
        void onItemclick(HP_AssignTaskCountModel playerModel, int adapterPosition, String type);

    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_count;
        CardView cv_gps_qr;





        /**
         * Views are found once per holder and reused on every later bind.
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

            // A null or empty query shows every station again by returning the full list itself.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HP_AssignTaskCountModel> filterList = new ArrayList<HP_AssignTaskCountModel>();

                // Match against the full list, not the currently shown subset
                for (int i = 0; i < HP_AssignTaskCountModelsNew.size(); i++) {

                    // Lowercasing both sides makes the match case-insensitive, so "west" matches
                    // "West Zone".
                    if ((HP_AssignTaskCountModelsNew.get(i).getPolice_station_name().toLowerCase()).contains((constraint.toString().toLowerCase()))) {
                        filterList.add(HP_AssignTaskCountModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = HP_AssignTaskCountModelsNew.size();
                results.values = HP_AssignTaskCountModelsNew;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread after performFiltering finishes on a worker thread, so
            // the swap and notify here may change RecyclerView data.
            HP_AssignTaskCountModels = (ArrayList<HP_AssignTaskCountModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
