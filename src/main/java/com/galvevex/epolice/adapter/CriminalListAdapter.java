/*
 * Lists criminal records with name, crime and photo, and lets the user narrow the list by
 * searching on address. A master list reference stays fixed for searching, and a displayed list
 * reference is what binding reads and what the filter replaces. Tapping a row opens the criminal
 * details screen with the criminal id and police station id.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.CriminalDetailsActivity;
import com.galvevex.epolice.model.CriminalModel;

import java.util.ArrayList;
import java.util.List;

public class CriminalListAdapter extends RecyclerView.Adapter<CriminalListAdapter.SlidderViewHolder> implements Filterable {


    private List<CriminalModel> CriminalModel;
    /**
     * Master list that every filter pass reads; the displayed list starts as this same object.
     */
    private List<CriminalModel> CriminalModelNew;
    ValueFilter valueFilter;

    Context mcontext;
    OnClick onClick;

    public CriminalListAdapter(List<CriminalModel> CriminalModel, Context mcontext, CriminalListAdapter.OnClick onClick) {
        this.CriminalModel = CriminalModel;
        this.CriminalModelNew = CriminalModel;
        this.mcontext = mcontext;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_camera_eye_list, parent, false));
    }

    @Override
    public Filter getFilter() {
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(SlidderViewHolder holder, final int position) {

        // Reads from the displayed list, so after a search the position counts within the filtered
        // result.
        final CriminalModel orderbject = CriminalModel.get(position);

        holder.tv_department_title.setText(orderbject.getCriminal_name());
        holder.tv_department_desc.setText(orderbject.getCrime());

        // Glide loads the image in the background and shows the person icon if the load fails.
        Glide.with(mcontext).load(orderbject.getImage()).error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_perm_identity_24)).into(holder.dept_img);

        holder.ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The details screen needs both extras: "criminal_id" and "police_station_id" are
               // taken from the tapped record.
               Intent intent =new  Intent(mcontext, CriminalDetailsActivity.class);
               intent.putExtra("criminal_id",orderbject.getId());
               intent.putExtra("police_station_id",orderbject.getPolice_station_id());
                Log.w("SMTAG","police station id"+orderbject.getPolice_station_id());
               mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return CriminalModel.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_department_title,tv_department_desc;
        ImageView dept_img;
        LinearLayout ll_camera;
        SlidderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_department_title = itemView.findViewById(R.id.tv_department_title);
            tv_department_desc = itemView.findViewById(R.id.tv_department_desc);
            dept_img = itemView.findViewById(R.id.dept_img);
            ll_camera = itemView.findViewById(R.id.ll_camera);
        }
    }

    /**
     * Matching uses the address field, which no row shows, so a search can keep rows whose visible
     * name and crime do not contain the query.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CriminalModel> filterList = new ArrayList<CriminalModel>();
                for (int i = 0; i < CriminalModelNew.size(); i++) {
                    // Example: the query "main" matches the address "12 Main Road" because both
                    // sides are lowercased, so "12 main road" contains "main".
                    if ( (CriminalModelNew.get(i).getAddress().toLowerCase() ).contains(constraint.toString().toLowerCase()) ) {
                        filterList.add(CriminalModelNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = CriminalModelNew.size();
                // A null or empty query publishes the master list itself, bringing back every
                // record.
                results.values = CriminalModelNew;
            }
            return results;

        }
        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the displayed list and redraws all rows. The cast needs an ArrayList, and
            // when the query is empty that list is the one given to the constructor.
            CriminalModel =  (ArrayList<CriminalModel>)results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Host callback contract for row actions; the third argument names the action.
     */
    public interface OnClick {
        void onItemclick(CriminalModel objects, int pos, String feed_back);
    }
}
