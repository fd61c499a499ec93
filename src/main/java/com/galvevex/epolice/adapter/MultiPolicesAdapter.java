/*
 * Shows a list of police names where each row toggles between an empty and a filled check icon,
 * and narrows the list by a name query through a Filter. The constructor's list is kept in one
 * field and the list on screen in another. Filtering swaps only the one on screen, and binding,
 * counting and clicks all read that one. A click flips the icons, writes isclicked on the row's
 * model object, then reports the row's position. Filtered lists hold the same model objects as the
 * constructor's list, so checks made while filtered remain after the query is cleared.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.Multi_police_list_Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists police names with a check toggle on each row, and the list can be filtered by name.
 * Checked state is kept in each row's isclicked and shown by the two icons. Changes are reported
 * through OnItemClickListner.
 */
public class MultiPolicesAdapter extends RecyclerView.Adapter<MultiPolicesAdapter.SlidderViewHolder> implements Filterable {

    /**
     * List currently on screen. It starts as the constructor's list and is replaced by each
     * published filter result, so positions in bind and click refer to it.
     */
    private List<Multi_police_list_Model> Multi_police_list_Model;
    /**
     * Source list that every query is matched against; filtering never replaces this field.
     */
    private List<Multi_police_list_Model> Multi_police_list_ModelNew;
    Context mcontext;
    ValueFilter valueFilter;
    String check;
    boolean isChecked;
    boolean[] checkBoxState;

    public MultiPolicesAdapter(List<Multi_police_list_Model> OverAllPoliceStationModels, Context mcontext) {
        // Both fields take the same list reference, so until a filter runs, changes the caller
        // makes to that list show up through either field.
        this.Multi_police_list_Model = OverAllPoliceStationModels;
        this.Multi_police_list_ModelNew = OverAllPoliceStationModels;
        this.mcontext = mcontext;

    }

    /**
     * Read only when a holder is created, so set it before the RecyclerView creates rows; holders
     * made earlier keep the listener, possibly null, that they were given.
     */
    private OnItemClickListner mListner;
    public interface OnItemClickListner {
        void onChecked(int position);
        void onUnChecked(int position);
    }
    public void setOnItemClickListner(OnItemClickListner listner) {
        mListner = listner;
    }


    @NonNull
    @Override
    public MultiPolicesAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_multiple_police_list, parent, false);
        return new MultiPolicesAdapter.SlidderViewHolder(v, mListner);
    }


    @Override
    public void onBindViewHolder(@NonNull MultiPolicesAdapter.SlidderViewHolder holder, int position) {
        Multi_police_list_Model Object = Multi_police_list_Model.get(position);


        holder.tv_police_name.setText(Object.getPolice_name());
        // Both icons are set on every bind so a recycled holder never keeps the previous row's
        // state; exactly one of the two is visible.
        holder.img_check_fill.setVisibility(Object.isclicked ? View.VISIBLE : View.GONE);
        holder.img_check.setVisibility(Object.isclicked ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return Multi_police_list_Model.size();
    }

    @Override
    public Filter getFilter() {
        return valueFilter = new ValueFilter();
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test on the police name. It walks the
            // constructor's list, so a shorter query brings rows back. A null or
            // empty query returns the constructor's list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Multi_police_list_Model> filterList = new ArrayList<>();
                for (int i = 0; i < Multi_police_list_ModelNew.size(); i++) {


                    if ((Multi_police_list_ModelNew.get(i).getPolice_name().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(Multi_police_list_ModelNew.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {

                results.count = Multi_police_list_ModelNew.size();
                results.values = Multi_police_list_ModelNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty query this is the constructor's list itself; otherwise it is a new
            // ArrayList holding the same model objects.
            Multi_police_list_Model = (ArrayList<Multi_police_list_Model>) results.values;
            notifyDataSetChanged();
        }
    }


    class SlidderViewHolder extends RecyclerView.ViewHolder {


        TextView tv_police_name;
        ImageView img_check, img_check_fill;

        SlidderViewHolder(View itemView, final OnItemClickListner listner) {
            super(itemView);
            tv_police_name = itemView.findViewById(R.id.tv_police_name);
            img_check = itemView.findViewById(R.id.img_check);
            img_check_fill = itemView.findViewById(R.id.img_check_fill);

            img_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The icons are flipped directly instead of rebinding the row, and the model
                    // is updated so the next bind shows the same state.
                    img_check_fill.setVisibility(View.VISIBLE);
                    img_check.setVisibility(View.GONE);
                    // getAdapterPosition() returns NO_POSITION while the holder has no known
                    // position, for example after notifyDataSetChanged and before the next layout;
                    // both the model write and the callback are skipped then.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) Multi_police_list_Model.get(getAdapterPosition()).isclicked = true;
                    if (listner != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The position indexes the list on screen, so while a filter is active
                            // it is the index in the filtered list, not in the constructor's list.
                            listner.onChecked(position);
                        }
                    }
                }
            });
            img_check_fill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the check handler: it shows the empty icon, clears isclicked and
                    // reports onUnChecked under the same position guard.
                    img_check_fill.setVisibility(View.GONE);
                    img_check.setVisibility(View.VISIBLE);
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) Multi_police_list_Model.get(getAdapterPosition()).isclicked = false;
                    if (listner != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listner.onUnChecked(position);
                        }
                    }
                }
            });


        }
    }


}
