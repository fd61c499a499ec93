/*
 * Shows employees with name, role, mobile number, email and photo, and searches them by name. Rows
 * are display-only: binding sets no click handling. A fixed master list feeds each search, and the
 * filter swaps the displayed list that binding and count read.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.model.EmployeeModel;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.SlidderViewHolder> implements Filterable {


    private List<EmployeeModel> EmployeeModels;
    /**
     * Master list searched by every filter pass; it is the same object as the displayed list until
     * a search is published.
     */
    private List<EmployeeModel> EmployeeModelsNew;
    ValueFilter valueFilter;

    Context mcontext;

    public EmployeeListAdapter(List<EmployeeModel> EmployeeModels, Context mcontext) {
        this.EmployeeModels = EmployeeModels;
        this.EmployeeModelsNew = EmployeeModels;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_employee_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {

       // Reads from the displayed list, so positions follow the current search result.
       EmployeeModel orderbject = EmployeeModels.get(position);

        holder.tv_emp_name.setText(orderbject.getName());
        holder.tv_emp_desc.setText(orderbject.getRole());
        holder.tv_emp_no.setText(orderbject.getMobile());
        holder.tv_emp_email.setText(orderbject.getEmail());
        // Glide loads the photo in the background and shows the person-outline icon if the load
        // fails.
        Glide.with(mcontext).load(orderbject.getImage()).error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_person_outline_24)).into(holder.img_emp_person);

    }

    @Override
    public int getItemCount() {
        return EmployeeModels.size();
    }

    /**
     * Caches the five child views once per inflated row for reuse during binding.
     */
    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_emp_name,tv_emp_desc,tv_emp_no,tv_emp_email;
        CircularImageView img_emp_person;
        SlidderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_emp_name = itemView.findViewById(R.id.tv_emp_name);
            tv_emp_desc = itemView.findViewById(R.id.tv_emp_desc);
            tv_emp_no = itemView.findViewById(R.id.tv_emp_no);
            tv_emp_email = itemView.findViewById(R.id.tv_emp_email);
            img_emp_person = itemView.findViewById(R.id.img_emp_person);
        }
    }

    /**
     * Case-insensitive substring search on employee name, the same text the row shows first.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<EmployeeModel> filterList = new ArrayList<EmployeeModel>();
                for (int i = 0; i < EmployeeModelsNew.size(); i++) {
                    // Example: the query "an" keeps both "Anil" and "Sandhya", since "anil" and
                    // "sandhya" each contain "an".
                    if ( (EmployeeModelsNew.get(i).getName().toLowerCase() ).contains(constraint.toString().toLowerCase()) ) {
                        filterList.add(EmployeeModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty query publishes the master list itself, bringing back every
                // employee.
                results.count = EmployeeModelsNew.size();
                results.values = EmployeeModelsNew;
            }
            return results;

        }
        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Sets the result as the displayed list and redraws every row. The cast needs an
            // ArrayList, and when the query is empty that is the list given to the constructor.
            EmployeeModels =  (ArrayList<EmployeeModel>)results.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Each call returns a new filter, and every instance works on the same adapter fields.
     */
    @Override
    public Filter getFilter() {
        valueFilter = new ValueFilter();
        return valueFilter;
    }
}
