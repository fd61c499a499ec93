/*
 * Lists police stations by name in a RecyclerView. Tapping a name opens the station-details screen
 * with the station's id under the key "id". A name filter rebuilds the displayed list from the
 * constructor list, matching case-insensitively, then redraws. The OnClick callback from the host
 * is stored alongside the lists.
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

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.PoliceStationDetailsActivity;
import com.galvevex.epolice.model.PoliceStationListModel;

import java.util.ArrayList;
import java.util.List;

public class PoliceStationListAdapter extends RecyclerView.Adapter<PoliceStationListAdapter.SlidderViewHolder> implements Filterable {
    Context mcontext;
    /**
     * The first list is the one on screen and is swapped on every filter publish. The second keeps
     * the constructor list so each query is matched against all stations. Both start as the same
     * reference.
     */
    private List<PoliceStationListModel> PoliceStationListModel,PoliceStationListModelNew;
    ValueFilter valueFilter;
    OnClick onClick;
    public PoliceStationListAdapter(List<com.galvevex.epolice.model.PoliceStationListModel> listItem, Context mcontext, OnClick onClick) {
        PoliceStationListModel = listItem;
        PoliceStationListModelNew = listItem;
        this.mcontext = mcontext;
        this.onClick=onClick;
    }


    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_police_station, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter, replacing the one held in the field.
        valueFilter=new ValueFilter();
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(final SlidderViewHolder holder, final int position) {
        // position indexes the currently filtered list, so it matches what getItemCount reported.
        final PoliceStationListModel orderbject=PoliceStationListModel.get(position);
        holder.tv_police_st_name.setText(orderbject.getName());
        // The listener sits on the name text rather than the whole row, so only a tap on the name
        // opens the details.
        holder.tv_police_st_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mcontext, PoliceStationDetailsActivity.class);
                i.putExtra("id",orderbject.getId());
                mcontext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the size of the filtered list, not the constructor list.
        return PoliceStationListModel.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_police_st_name,tv_police_st_address,tv_police_st_email,tv_police_st_mobile;
        ImageView img_police;

        /**
         * Looks up the name text and the station image once per inflated row.
         */
        public SlidderViewHolder(View parentView) {
            super(parentView);
            tv_police_st_name =parentView.findViewById(R.id.tv_police_st_name);
            img_police=parentView.findViewById(R.id.img_police);
        }
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query republishes the full constructor list. Otherwise names and
            // query are lowered with the default locale and matched as a substring. For example,
            // "north" matches "North Gate Station".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PoliceStationListModel> filterList = new ArrayList<PoliceStationListModel>();
                // The scan runs over the constructor list, so a shorter query brings rows back.
                for (int i = 0; i < PoliceStationListModelNew.size(); i++) {
                    if ((PoliceStationListModelNew.get(i).getName().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        filterList.add(PoliceStationListModelNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = PoliceStationListModelNew.size();
                results.values = PoliceStationListModelNew;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Swaps in the filter result and redraws all rows.
            PoliceStationListModel = (ArrayList<PoliceStationListModel>) results.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Host callback taking the station, its position and a string tag for the action.
     */
    public interface OnClick {
        void onItemclick(PoliceStationListModel item, int position, String type);
    }
}
