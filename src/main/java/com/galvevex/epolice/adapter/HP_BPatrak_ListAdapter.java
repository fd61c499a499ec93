/*
 * Lists incident entries as cards showing name, date, time, location and description. Each card
 * has two actions. Tapping the card opens a detail screen for that entry. The delete button hands
 * the entry to the host through the OnClick callback given to the constructor. A search box
 * narrows the cards by incident name. The constructor keeps the caller's list both as the
 * displayed rows and as the full search source; each filter pass swaps a fresh matching list into
 * the displayed field and redraws all rows.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.HP_BP_DetailsActivity;
import com.galvevex.epolice.model.BPatrak_listModel;

import java.util.ArrayList;
import java.util.List;

public class HP_BPatrak_ListAdapter extends RecyclerView.Adapter<HP_BPatrak_ListAdapter.SlidderViewHolder> implements Filterable   {
    /**
     * Rows currently bound and counted; replaced by each filter result.
     */
    private List<BPatrak_listModel> BPatrak_listModels;
    /**
     * Full set of entries that every search scans; an empty query puts this list back on screen.
     */
    private List<BPatrak_listModel> BPatrak_listModelsNew;
    Context mcontext;
    OnClick onClick;

    ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        // A new filter per call; it has no state of its own, so any number of calls behave alike.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    public interface OnClick {
        void onItemclick(BPatrak_listModel item, int pos, String action);
    }

    /**
     * The OnClick passed here receives the delete action; the card tap does not go through it.
     */
    public HP_BPatrak_ListAdapter(List<BPatrak_listModel> BPatrak_listModels, Context mcontext, OnClick onClick) {
        this.BPatrak_listModels = BPatrak_listModels;
        // Starts as the same list object as the displayed field, so both see the same entries
        // until a filter result is published.
        this.BPatrak_listModelsNew = BPatrak_listModels;
        this.mcontext = mcontext;
        this.onClick = onClick;
    }


    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        // The int argument is RecyclerView's view type, not a position; it is not read, so all
        // rows use the same list item layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adb_b_patrak_list, parent, false);
        return new SlidderViewHolder(view);
    }


    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_incident_name, tv_date, tv_time, tv_address, tv_desc;
        CardView cv_qr_list;
        Button btn_delete;

        SlidderViewHolder(View itemView) {
            super(itemView);
            // The card is looked up by the id cv in the item layout and is the tap target for
            // opening details.
            cv_qr_list = itemView.findViewById(R.id.cv);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            tv_incident_name = itemView.findViewById(R.id.tv_incident_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }

    public void onBindViewHolder(final SlidderViewHolder holder, final int position) {
        final BPatrak_listModel orderbject = BPatrak_listModels.get(position);

        holder.tv_incident_name.setText(orderbject.getIncident_name());
        holder.tv_date.setText(orderbject.getDate());
        holder.tv_time.setText(orderbject.getTime());
        holder.tv_address.setText(orderbject.getCurrent_location());
        // Each text view takes one field of the entry directly, with no formatting or null
        // handling here.
        holder.tv_desc.setText(orderbject.getDescription());


        holder.cv_qr_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mcontext, HP_BP_DetailsActivity.class);
                // The entry id is passed to the detail screen under the extra key "id".
                intent.putExtra("id",orderbject.getId());
                mcontext.startActivity(intent);
            }
        });



        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry, the position it was bound at and the action string "delete" to
                // the host, which performs the actual removal.
                onClick.onItemclick(orderbject,position,"delete");
            }
        });
       }




    @Override
    public int getItemCount() {
        return BPatrak_listModels.size();
    }




    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list itself, showing every entry again.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<BPatrak_listModel> filterList = new ArrayList<>();
                for (int i = 0; i < BPatrak_listModelsNew.size(); i++) {
                    // Case-insensitive substring test on the incident name; query "fire" keeps an
                    // entry named "House Fire".
                    if ((BPatrak_listModelsNew.get(i).getIncident_name().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        filterList.add(BPatrak_listModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = BPatrak_listModelsNew.size();
                results.values = BPatrak_listModelsNew;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the bound rows with the filter result and rebinds everything, since no
            // per-row change is reported.
            BPatrak_listModels = (ArrayList<BPatrak_listModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
