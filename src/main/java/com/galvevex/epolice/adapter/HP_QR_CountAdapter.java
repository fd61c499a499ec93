/*
 * Lists stations with two counts each, narrows them by a station-name query, and opens
 * QRListActivity on tap. Binding and the item count read the displayed list, while the full list
 * is the only one ValueFilter searches. Both begin as the caller's list. A query swaps a fresh
 * subset into the displayed field, an empty query restores the full list, and each swap is
 * followed by notifyDataSetChanged.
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
import com.galvevex.epolice.activity.police.QRListActivity;
import com.galvevex.epolice.model.HP_QR_CountModel;

import java.util.ArrayList;
import java.util.List;

public class HP_QR_CountAdapter extends RecyclerView.Adapter<HP_QR_CountAdapter.SlidderViewHolder> implements Filterable {
    /**
     * Shown rows, reassigned on every filter result; positions index this list.
     */
    private List<HP_QR_CountModel> HP_QR_CountModels;
    /**
     * Full list that every query starts from; never reassigned.
     */
    private List<HP_QR_CountModel> HP_QR_CountModelsNew;
    ValueFilter valueFilter;
    Context mcontext;
    OnClick onClick;




    public HP_QR_CountAdapter(List<HP_QR_CountModel> arylst, Context mcontext) {
        this.HP_QR_CountModels = arylst;
        this.HP_QR_CountModelsNew = arylst;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public HP_QR_CountAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HP_QR_CountAdapter.SlidderViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_dashboard, parent, false)));
    }

    @Override
    public Filter getFilter() {
        // A new filter is made per call, carrying nothing from earlier queries.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(HP_QR_CountAdapter.SlidderViewHolder holder, int position) {
        final HP_QR_CountModel orderbject = HP_QR_CountModels.get(position);


        // Total comes first, then completed: values of 10 and 4 show as "10 / 4".
        holder.tv_count.setText(orderbject.getSt_total()+" / "+orderbject.getSt_complete());
        holder.tv_name.setText(orderbject.getSt_name());


        // The listener is set again on every bind, so a recycled card passes the station id it now
        // shows as the "id" extra.
        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mcontext, QRListActivity.class);
                intent.putExtra("id",orderbject.getSt_id());
                mcontext.startActivity(intent);
            }
        });
    }




    @Override
    public int getItemCount() {
        return HP_QR_CountModels.size();
    }

    public interface OnClick {
        void onItemclick(HP_QR_CountModel playerModel, int adapterPosition, String type);

    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_count;
        CardView cv_gps_qr;




        /**
         * Lookups happen once per holder; binds only set text and listeners.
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

            // Null or empty input returns the full list itself rather than a copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HP_QR_CountModel> filterList = new ArrayList<HP_QR_CountModel>();

                // Match against the full list, not the currently shown subset
                for (int i = 0; i < HP_QR_CountModelsNew.size(); i++) {

                    // Case is ignored on both sides, so "gate" matches "Eastgate".
                    if ((HP_QR_CountModelsNew.get(i).getSt_name().toLowerCase()).contains((constraint.toString().toLowerCase()))) {
                        filterList.add(HP_QR_CountModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = HP_QR_CountModelsNew.size();
                results.values = HP_QR_CountModelsNew;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread after performFiltering has run on a worker thread, so
            // swapping the list and notifying here is allowed.
            HP_QR_CountModels = (ArrayList<HP_QR_CountModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
