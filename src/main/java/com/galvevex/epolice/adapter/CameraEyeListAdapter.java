/*
 * Shows camera entries, one row per model, with the address as title, the police station name
 * below it, and an image loaded with Glide. Tapping a row opens CameraDetailsActivity and passes
 * only that entry's id. The rows can be narrowed by part of the address. The constructor list is
 * kept in one field for filtering, and a second field holds what is shown. Each filter result
 * replaces the second field and redraws all rows.
 */
package com.galvevex.epolice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.galvevex.epolice.activity.police.CameraDetailsActivity;
import com.galvevex.epolice.model.CameraEyeModel;

import java.util.ArrayList;
import java.util.List;

public class CameraEyeListAdapter extends RecyclerView.Adapter<CameraEyeListAdapter.SlidderViewHolder> implements Filterable {

    /**
     * This field has the same name as the model type. Java tells them apart by context, so
     * CameraEyeModel.get(position) calls this list, while List<CameraEyeModel> names the type.
     */
    private List<CameraEyeModel> CameraEyeModel;
    /**
     * The full constructor list. The filter reads it and never changes it, so an empty query can
     * restore every entry.
     */
    private List<CameraEyeModel> CameraEyeModelNew;
    Context mcontext;
    ValueFilter valueFilter;

    OnClick onClick;

    public interface OnClick {
        void onItemclick(CameraEyeModel categoryModel, int position, String action);
    }


    /**
     * Both fields refer to the same list object until a filter result is published.
     */
    public CameraEyeListAdapter(List<CameraEyeModel> trackList, Context context, OnClick onClick) {
        this.CameraEyeModel = trackList;
        this.CameraEyeModelNew = trackList;
        mcontext = context;
        this.onClick = onClick;
    }


    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_camera_eye_list, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // A new filter is created on each call and works on the adapter's fields.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        final CameraEyeModel orderbject = CameraEyeModel.get(position);
        // The title view shows the address and the description view shows the station name, so a
        // filter on the address matches the visible title.
        holder.tv_department_title.setText(orderbject.getAddress());
        holder.tv_department_desc.setText(orderbject.getPolice_station_name());

        // Glide loads the image asynchronously into this holder's ImageView and shows the person
        // icon if the load fails. Starting a new load into a recycled view replaces the earlier
        // request for that view.
        Glide.with(mcontext)
                .load(orderbject.getImage())
                .error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_perm_identity_24))
                .into(holder.dept_img);

        // The whole row container takes the tap. Only the id goes into the intent under the key
        // "id".
        holder.ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, CameraDetailsActivity.class);
                intent.putExtra("id", orderbject.getId());
                mcontext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list shown now, which after a filter holds only the matching entries.
        return CameraEyeModel.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_department_title, tv_department_desc;
        ImageView dept_img;
        LinearLayout ll_camera;

        public SlidderViewHolder(View itemView) {
            super(itemView);

            tv_department_title = itemView.findViewById(R.id.tv_department_title);
            tv_department_desc = itemView.findViewById(R.id.tv_department_desc);
            dept_img = itemView.findViewById(R.id.dept_img);
            ll_camera = itemView.findViewById(R.id.ll_camera);
        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the constructor list itself rather than a filtered
            // copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CameraEyeModel> filterList = new ArrayList<CameraEyeModel>();
                // The loop scans the constructor list. Matching is a case-insensitive
                // substring test on the address shown as the row title.
                for (int i = 0; i < CameraEyeModelNew.size(); i++) {
                    if ((CameraEyeModelNew.get(i).getAddress().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(CameraEyeModelNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = CameraEyeModelNew.size();
                results.values = CameraEyeModelNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // On the main thread, the displayed list is swapped for the result and every row is
            // rebound.
            CameraEyeModel = (ArrayList<CameraEyeModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
