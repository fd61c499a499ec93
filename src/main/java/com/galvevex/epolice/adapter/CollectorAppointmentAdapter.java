/*
 * Binds appointment models to RecyclerView rows, each showing name, date, time and purpose plus a
 * confirm and a cancel button whose text, background, enabled state and visibility depend on the
 * row's status. Button taps go to the host's OnClick callback with the model, its bind-time
 * position and an action string. The adapter holds two list references: the list currently
 * displayed, and the full list captured at construction, which every search scans and an empty
 * search restores. ValueFilter swaps the displayed reference and refreshes every row, so positions
 * always index the displayed list.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.Collector_appointment_model;

import java.util.ArrayList;
import java.util.List;

//Collector Appointment Adapter Class
public class CollectorAppointmentAdapter extends RecyclerView.Adapter<CollectorAppointmentAdapter.SlidderViewHolder> implements Filterable {

    /**
     * Displayed list that binding and the item count read from; it starts as the constructor's
     * list and is replaced by each published filter result.
     */
    private List<Collector_appointment_model> Collector_appointment_models;
    /**
     * Full list for searching; it is not reassigned in this class, so every search starts from all
     * items given to the constructor.
     */
    private List<Collector_appointment_model> Collector_appointment_modelsNew;
    Context mcontext;
    ValueFilter valueFilter;

    OnClick onClick;

    public CollectorAppointmentAdapter(List<Collector_appointment_model> Collector_appointmentList, Context mcontext, OnClick onClick) {
        this.Collector_appointment_models = Collector_appointmentList;
        // Both fields refer to the same list object, so until a filter result is published, the
        // displayed list and the full list are one list.
        this.Collector_appointment_modelsNew = Collector_appointmentList;
        this.mcontext = mcontext;
        this.onClick = onClick;
    }

    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adb_collector_appointment, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // A new ValueFilter is built on each call and also stored in valueFilter.
        return valueFilter = new ValueFilter();
    }


    @Override
    public void onBindViewHolder(final SlidderViewHolder holder, final int position) {
        // position indexes the displayed list, which may be a filtered subset of the full one.
        final Collector_appointment_model deptObject = Collector_appointment_models.get(position);
        holder.tv_appoitment_with.setText(deptObject.getName());
        holder.tv_appointment_date.setText(deptObject.getDate());
        holder.tv_appoitment_time.setText(deptObject.getTime());
        holder.tv_appoitment_purpose.setText(deptObject.getPurpose());
        // Status checks are exact and case-sensitive, and a null status would throw here. Any
        // status other than "Confirmed", empty or "Cancelled" reaches the last branch.
        if (deptObject.getStatus().equals("Confirmed")) {
            // A booked row disables confirm and hides cancel, so neither callback action can be
            // triggered for it.
            holder.btn_apt_confirm.setText(mcontext.getResources().getString(R.string.tv_booked));
            holder.btn_apt_confirm.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_blue_rect));
            holder.btn_apt_confirm.setEnabled(false);
            holder.btn_apt_cancel.setVisibility(View.GONE);
        } else if (deptObject.getStatus().equals("")) {
            holder.btn_apt_cancel.setVisibility(View.GONE);
            holder.btn_apt_confirm.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_ripple_start));
            holder.btn_apt_confirm.setText(mcontext.getResources().getString(R.string.tv_cancelled));
            holder.btn_apt_confirm.setEnabled(false);
        } else if (deptObject.getStatus().equals("Cancelled")) {
            holder.btn_apt_cancel.setVisibility(View.GONE);
            holder.btn_apt_confirm.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_ripple_start));
            holder.btn_apt_confirm.setText(mcontext.getResources().getString(R.string.tv_cancelled));
            holder.btn_apt_confirm.setEnabled(false);
        } else {
            // Recycled views keep their old state, so every branch sets cancel's visibility and
            // confirm's enabled state; without this, a row reused from a booked item would keep
            // cancel hidden.
            holder.btn_apt_cancel.setVisibility(View.VISIBLE);
            holder.btn_apt_confirm.setText(mcontext.getResources().getString(R.string.tv_confirm));
            holder.btn_apt_confirm.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_ripple_start_green));
            holder.btn_apt_confirm.setEnabled(true);
        }
        // The listener is attached in every branch, but a disabled Button does not dispatch
        // clicks, so only open appointments reach the callback with "fixed_appointment".
        holder.btn_apt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemclick(deptObject, position, "fixed_appointment");
            }
        });

        // Cancel sends "cancel_appointment"; it only receives taps while visible, which is the
        // final status branch.
        holder.btn_apt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemclick(deptObject, position, "cancel_appointment");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a search only matching rows exist.
        return Collector_appointment_models.size();
    }

    /**
     * Implemented by the host; value is "fixed_appointment" or "cancel_appointment" and tells it
     * which button was tapped.
     */
    public interface OnClick {
        public void onItemclick(Collector_appointment_model deptObject, int position, String value);
    }


    //ViewHolder Class
    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_appoitment_with;
        TextView tv_appointment_date;
        TextView tv_appoitment_time;
        TextView tv_appoitment_purpose;
        Button btn_apt_confirm;
        Button btn_apt_cancel;


        /**
         * Looks up the row's views once per inflated layout, so binding doesn't repeat
         * findViewById.
         */
        SlidderViewHolder(View view) {
            super(view);

            tv_appoitment_with = view.findViewById(R.id.tv_appoitment_with);
            tv_appointment_date = view.findViewById(R.id.tv_appointment_date);
            tv_appoitment_time = view.findViewById(R.id.tv_appoitment_time);
            tv_appoitment_purpose = view.findViewById(R.id.tv_appoitment_purpose);
            btn_apt_confirm = view.findViewById(R.id.btn_apt_confirm);
            btn_apt_cancel = view.findViewById(R.id.btn_apt_cancel);
        }
    }


    //Filter Class
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty search scans the full list, not the one currently shown, so a shorter
            // search brings rows back. An empty or null constraint restores the full list. The match is a case-insensitive substring of name or purpose, e.g. "pass"
            // matches purpose "Passport Verification".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Collector_appointment_model> filterList = new ArrayList<>();
                // Matches are appended in the full list's order, and getName and getPurpose must
                // be non-null for every item.
                for (int i = 0; i < Collector_appointment_modelsNew.size(); i++) {
//here we are using the contains method so that any words which we will type and those chars are
// present in any of items of list then those will be shown in search result
                    if (Collector_appointment_modelsNew.get(i).getName().toLowerCase().contains((constraint.toString().toLowerCase()))
                            || (Collector_appointment_modelsNew.get(i).getPurpose().toLowerCase()).contains((constraint.
                            toString().toLowerCase()))) {
//Adds the filtered item in the filterList
                        filterList.add(Collector_appointment_modelsNew.get(i));
                    }
                }//for loop ends
                results.count = filterList.size();
                results.values = filterList;
            } else {
//if constraint is empty then the original list will be shown
                results.count = Collector_appointment_modelsNew.size();
                results.values = Collector_appointment_modelsNew;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the UI
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty search this assigns the full list object itself. notifyDataSetChanged
            // rebinds all rows because no per-item change is computed.
            Collector_appointment_models = (ArrayList<Collector_appointment_model>) results.values;
            notifyDataSetChanged();
        }
    }


}
