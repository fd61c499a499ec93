/*
 * Shows QR entries as cards with station, address, status and an image, narrows them by an address
 * query, and opens QRDetailsActivity on tap. Binding and the item count read the displayed list.
 * ValueFilter searches only the full list and swaps its result into the displayed field, restoring
 * the full list when the query is empty, before calling notifyDataSetChanged. Glide loads each
 * image into its card.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.QRDetailsActivity;
import com.galvevex.epolice.model.HP_QR_List_Model;

import java.util.ArrayList;
import java.util.List;

public class HP_QR_ListAdapter extends RecyclerView.Adapter<HP_QR_ListAdapter.SlidderViewHolder> implements Filterable {
    /**
     * Displayed rows; each filter result replaces this list, and positions in binding index it.
     */
    private List<HP_QR_List_Model> HP_QR_List_Models;
    /**
     * Unfiltered list, never reassigned, shared by reference with the caller.
     */
    private List<HP_QR_List_Model> HP_QR_List_ModelsNew;
    ValueFilter valueFilter;
    Context mcontext;
    OnClick onClick;




    public HP_QR_ListAdapter(List<HP_QR_List_Model> arylst, Context mcontext) {
        this.HP_QR_List_Models = arylst;
        this.HP_QR_List_ModelsNew = arylst;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public HP_QR_ListAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HP_QR_ListAdapter.SlidderViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_list_qr, parent, false)));
    }

    @Override
    public Filter getFilter() {
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(HP_QR_ListAdapter.SlidderViewHolder holder, int position) {
        final HP_QR_List_Model orderbject = HP_QR_List_Models.get(position);


        holder.tv_qr_value.setText("Station Name: "+orderbject.getQr_station());
        holder.tv_address.setText("Address: "+orderbject.getQr_address());
        holder.tv_qr_status.setText("Status: "+orderbject.getQr_status());
// If the image load fails, Glide shows the QR-code drawable instead.
Glide.with(mcontext)
        .load(orderbject.getImg()).error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_qr_code_24))
        .into(holder.img_qr);



        // The listener is set again on every bind, so a recycled card opens the entry it now
        // shows, passed as the "id" extra.
        holder.cv_qr_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mcontext, QRDetailsActivity.class);
                intent.putExtra("id",orderbject.getId());
                mcontext.startActivity(intent);
            }
        });


        // Both branches set a colour because holders are recycled: a card that showed "Pending" in
        // red would otherwise stay red for a later entry. Only the exact text "Pending" turns red;
        // any other status, including "pending", is green.
        if (orderbject.getQr_status().equals("Pending")) {
            holder.tv_qr_status.setTextColor(mcontext.getResources().getColor(R.color.google_red));
        } else {
            holder.tv_qr_status.setTextColor(mcontext.getResources().getColor(R.color.green500));
        }
    }




    @Override
    public int getItemCount() {
        return HP_QR_List_Models.size();
    }

    public interface OnClick {
        void onItemclick(HP_QR_List_Model playerModel, int adapterPosition, String type);

    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_address,tv_qr_value,tv_qr_status;
        CardView cv_qr_list;
        ImageView img_qr;





        /**
         * Each child view is found once here and reused by every later bind.
         */
        SlidderViewHolder(View itemView) {
            super(itemView);

           tv_address = itemView.findViewById(R.id.tv_address);
            tv_qr_value = itemView.findViewById(R.id.tv_qr_value);
            tv_qr_status = itemView.findViewById(R.id.tv_qr_status);
            cv_qr_list = itemView.findViewById(R.id.cv_qr_list);
             img_qr = itemView.findViewById(R.id.img_qr);
        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty query gives back the full list, so clearing the search shows all
            // entries.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HP_QR_List_Model> filterList = new ArrayList<HP_QR_List_Model>();

                // Match against the full list, not the currently shown subset
                for (int i = 0; i < HP_QR_List_ModelsNew.size(); i++) {

                    // Matches on address, not station name: "mall" finds "Mall Road" in either
                    // case.
                    if ((HP_QR_List_ModelsNew.get(i).getQr_address().toLowerCase()).contains((constraint.toString().toLowerCase()))) {
                        filterList.add(HP_QR_List_ModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = HP_QR_List_ModelsNew.size();
                results.values = HP_QR_List_ModelsNew;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The framework calls this on the UI thread once the worker-thread search is done,
            // which is where RecyclerView data may change.
            HP_QR_List_Models = (ArrayList<HP_QR_List_Model>) results.values;
            notifyDataSetChanged();
        }

    }
}
