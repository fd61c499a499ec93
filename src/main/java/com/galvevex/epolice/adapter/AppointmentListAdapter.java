/*
 * Shows a list of appointments, one row per model, with date, time, name, purpose and a status
 * label, and lets the rows be narrowed by part of a name. The adapter keeps two list references:
 * one the rows are read from and one holding the list given at construction. Filtering always
 * reads the second, replaces the first, and then redraws every row. A pending row has a cancel
 * button that reports back through the OnClick callback with the action "cancel_appointment". The
 * adapter itself never removes or edits an appointment.
 */
package com.galvevex.epolice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.CitizenAppoitmentModel;

import java.util.ArrayList;
import java.util.List;

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.SlidderViewHolder> implements Filterable {

    /**
     * The list that onBindViewHolder and getItemCount read from. It starts as the constructor list
     * and is replaced by each published filter result.
     */
    private List<CitizenAppoitmentModel> CitizenAppoitmentModels;
    /**
     * The full list given to the constructor. Filtering reads it but never writes it, so clearing
     * the query brings back every row.
     */
    private List<CitizenAppoitmentModel> CitizenAppoitmentModelsNew;
    Context mcontext;
    ValueFilter valueFilter;

    OnClick onClick;

    /**
     * Callback to the owning screen. The action string says which control was tapped; this adapter
     * only ever sends "cancel_appointment".
     */
    public interface OnClick {
        void onItemclick(CitizenAppoitmentModel categoryModel, int position, String action);
    }


    /**
     * Both fields start as the same list object, so until a filter runs, changes the caller makes
     * to trackList show up after a notify call.
     */
    public AppointmentListAdapter(List<CitizenAppoitmentModel> trackList, Context context, OnClick onClick) {
        this.CitizenAppoitmentModels = trackList;
        this.CitizenAppoitmentModelsNew = trackList;
        mcontext = context;
        this.onClick = onClick;
    }


    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_appointment_list, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // A fresh filter is built on each call. It holds no state of its own and works on the
        // adapter's two list fields.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        final CitizenAppoitmentModel orderbject = CitizenAppoitmentModels.get(position);
        holder.tv_apt_date.setText(orderbject.getDate());
        holder.tv_apt_time.setText(orderbject.getTime());
        holder.tv_apt_name.setText(orderbject.getName());
        holder.tv_apt_purpose.setText(orderbject.getPurpose());
        // The raw status is set first, and every branch below then overwrites it with a localized
        // label.
        holder.tv_apt_status.setText(orderbject.getStatus());

        // The status chooses the label, its color and whether the cancel button shows. "Pending"
        // shows the button in orange. An empty string or "Cancelled" hides it and uses the
        // cancelled label. Any other value, for example "Approved", hides it and uses the
        // confirmed label. Visibility is set in every branch because a recycled holder keeps the
        // state of the row it last showed.
        if (orderbject.getStatus().equals("Pending")){
            holder.btn_cancel_appointmnet.setVisibility(View.VISIBLE);
            holder.tv_apt_status.setText(mcontext.getResources().getString(R.string.tv_pending));
            holder.tv_apt_status.setTextColor(mcontext.getResources().getColor(R.color.logoOrange));
        } else if (orderbject.getStatus().equals("")){
            holder.btn_cancel_appointmnet.setVisibility(View.GONE);
            holder.tv_apt_status.setText(mcontext.getResources().getString(R.string.tv_cancelled));
            holder.tv_apt_status.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
        } else if (orderbject.getStatus().equals("Cancelled")){
            holder.btn_cancel_appointmnet.setVisibility(View.GONE);
            holder.tv_apt_status.setText(mcontext.getResources().getString(R.string.tv_cancelled));
            holder.tv_apt_status.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.btn_cancel_appointmnet.setVisibility(View.GONE);
            holder.tv_apt_status.setText(mcontext.getResources().getString(R.string.tv_confirm));
            holder.tv_apt_status.setTextColor(mcontext.getResources().getColor(R.color.green500));
        }

        // The listener captures this row's model and its position at bind time and passes both to
        // the callback.
        holder.btn_cancel_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.onItemclick(orderbject,position,"cancel_appointment");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list currently shown, so after a filter it equals the number of matches
        // rather than the full size.
        return CitizenAppoitmentModels.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_apt_date, tv_apt_time, tv_apt_name, tv_apt_purpose, tv_apt_status;
        Button btn_cancel_appointmnet;

        public SlidderViewHolder(View itemView) {
            super(itemView);

            tv_apt_date = itemView.findViewById(R.id.tv_apt_date);
            tv_apt_time = itemView.findViewById(R.id.tv_apt_time);
            tv_apt_name = itemView.findViewById(R.id.tv_apt_name);
            tv_apt_purpose = itemView.findViewById(R.id.tv_apt_purpose);
            tv_apt_status = itemView.findViewById(R.id.tv_apt_status);

            btn_cancel_appointmnet = itemView.findViewById(R.id.btn_cancel_appointmnet);

        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query skips matching and hands back the constructor list itself, not
            // a copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CitizenAppoitmentModel> filterList = new ArrayList<CitizenAppoitmentModel>();
                // The loop scans the constructor list, not the one currently displayed. Matching
                // is a case-insensitive substring test on the name, so "ram" matches "Ramesh".
                for (int i = 0; i < CitizenAppoitmentModelsNew.size(); i++) {
                    if ((CitizenAppoitmentModelsNew.get(i).getName().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(CitizenAppoitmentModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = CitizenAppoitmentModelsNew.size();
                results.values = CitizenAppoitmentModelsNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering. Swapping the field and then
            // notifying makes every row rebind from the new list.
            CitizenAppoitmentModels = (ArrayList<CitizenAppoitmentModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
