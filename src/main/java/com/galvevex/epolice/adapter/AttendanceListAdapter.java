/*
 * Shows attendance records, one row per model, with the date and the in and out times, and lets
 * the rows be narrowed by text from the date. The constructor list is kept in one field and the
 * displayed list in another. The filter reads the first, writes the second, and then redraws all
 * rows. Binding only sets text; no row in this adapter handles taps.
 */
package com.galvevex.epolice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.Attendancemodel;

import java.util.ArrayList;
import java.util.List;

public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.SlidderViewHolder> implements Filterable {

    /**
     * The list the rows are bound from. Its size is the item count, and each published filter
     * result replaces it.
     */
    private List<Attendancemodel> Attendancemodels;
    /**
     * The full list passed to the constructor. The filter only reads it, so an empty query
     * restores all records.
     */
    private List<Attendancemodel> AttendancemodelsNew;
    Context mcontext;
    ValueFilter valueFilter;

    OnClick onClick;

    public interface OnClick {
        void onItemclick(Attendancemodel categoryModel, int position, String action);
    }


    /**
     * Both fields point at the same list object until the first filter result is published.
     */
    public AttendanceListAdapter(List<Attendancemodel> trackList, Context context, OnClick onClick) {
        this.Attendancemodels = trackList;
        this.AttendancemodelsNew = trackList;
        mcontext = context;
        this.onClick = onClick;
    }


    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_attendance_list, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // A new filter object is created on every call; it works directly on the adapter's fields.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        // The date and times are shown exactly as the model returns them; no formatting or parsing
        // happens here.
        final Attendancemodel attendancemodel = Attendancemodels.get(position);
        holder.tv_date.setText(attendancemodel.getAttendance_date());
        holder.tv_in_time.setText(attendancemodel.getIn_time());
        holder.tv_out_time.setText(attendancemodel.getOut_time());

    }

    @Override
    public int getItemCount() {
        return Attendancemodels.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date, tv_in_time, tv_out_time;

        public SlidderViewHolder(View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_in_time = itemView.findViewById(R.id.tv_in_time);
            tv_out_time = itemView.findViewById(R.id.tv_out_time);

        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the constructor list itself as the result, so every
            // record shows again.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Attendancemodel> filterList = new ArrayList<Attendancemodel>();
                // The loop scans the constructor list. Matching is a case-insensitive
                // substring test on the attendance date text, so any fragment of that string keeps
                // the row.
                for (int i = 0; i < AttendancemodelsNew.size(); i++) {
                    if ((AttendancemodelsNew.get(i).getAttendance_date().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(AttendancemodelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = AttendancemodelsNew.size();
                results.values = AttendancemodelsNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the main thread with the result of performFiltering. The displayed list is
            // swapped and every row is rebound.
            Attendancemodels = (ArrayList<Attendancemodel>) results.values;
            notifyDataSetChanged();
        }
    }
}
