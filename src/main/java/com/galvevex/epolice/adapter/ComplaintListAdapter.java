/*
 * Binds one summary row per department and branch, showing a "department (branch)" title and three
 * buttons that carry the total, resolved and pending complaint counts. Tapping the card or the
 * total button opens CollectorComplaintdetailsActivity with the row's branch_id. The resolved and
 * pending buttons first write the shared AppController.total_complaint field, then open their own
 * activities with the same extra. No callback interface is used; rows navigate directly through
 * the constructor's context. A search scans the full list kept from construction across four text
 * fields, and ValueFilter replaces the displayed list.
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
import com.galvevex.epolice.activity.collector.CollectorComplaintdetailsActivity;
import com.galvevex.epolice.activity.collector.CollectorPendingCompDetailsActivity;
import com.galvevex.epolice.activity.collector.CollectorResolvedCompDetailsActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.ComplaintListModel;

import java.util.ArrayList;
import java.util.List;

//Complaint List Adapter Class
public class ComplaintListAdapter extends RecyclerView.Adapter<ComplaintListAdapter.SlidderViewHolder> implements Filterable {

    /**
     * Displayed list; it shares the model class's name, and in expressions the simple name means
     * this field. The field below keeps the full list for searching.
     */
    private List<ComplaintListModel> ComplaintListModel;
    private List<ComplaintListModel> ComplaintListModelNew;
    Context mcontext;

    ValueFilter valueFilter;


    public ComplaintListAdapter(List<ComplaintListModel> itemUserModelList, Context mcontext) {
        this.ComplaintListModel = itemUserModelList;
        // Both fields start as the same list object, so until a filter publishes, displayed and
        // full lists are one list.
        this.ComplaintListModelNew = itemUserModelList;
        this.mcontext = mcontext;
    }

    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adb_cmplaint_list, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SlidderViewHolder holder, final int position) {
        // position indexes the displayed, possibly filtered, list.
        final ComplaintListModel deptObject = ComplaintListModel.get(position);
        // This title is always overwritten by the if/else below, which repeats it or replaces it
        // with the others string.
        holder.tv_c_department_title.setText(deptObject.getDepartment_name() + " (" + deptObject.getBranch_name() + ")");

        // Label and count are joined with no separator, so any spacing must come from the string
        // resource; for example a label "Total " and a count of 12 would read "Total 12".
        holder.btn_total.setText(mcontext.getResources().getString(R.string.str_total_complaint) + deptObject.getTotal_complaint());
        holder.btn_resolved.setText(mcontext.getResources().getString(R.string.str_complaint_resolved) + deptObject.getTotal_resolved());
        holder.btn_pending.setText(mcontext.getResources().getString(R.string.str_complaint_pending) + deptObject.getTotal_pending());

        // When the department is the literal text "null", the title shows only the others string
        // and the branch name is dropped; a null reference would throw on equals.
        if (deptObject.getDepartment_name().equals("null")) {
            holder.tv_c_department_title.setText(mcontext.getResources().getString(R.string.tv_others));
        } else {
            holder.tv_c_department_title.setText(deptObject.getDepartment_name() + " (" + deptObject.getBranch_name() + ")");
        }

        // Tapping the card and tapping the total button have the same effect: both open the
        // complaint details screen for this branch.
        holder.cv_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(mcontext, CollectorComplaintdetailsActivity.class);
                iv.putExtra("branch_id", deptObject.getBranch_id());
                mcontext.startActivity(iv);
            }
        });

        holder.btn_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(mcontext, CollectorComplaintdetailsActivity.class);
                iv.putExtra("branch_id", deptObject.getBranch_id());
                mcontext.startActivity(iv);
            }
        });
        holder.btn_resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(mcontext, CollectorResolvedCompDetailsActivity.class);
                // The shared field is written before the launch, so anything reading it afterwards
                // sees the last button tapped, "resolved" or "pending".
                AppController.total_complaint = "resolved";
                iv.putExtra("branch_id", deptObject.getBranch_id());
                mcontext.startActivity(iv);
            }
        });

        holder.btn_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(mcontext, CollectorPendingCompDetailsActivity.class);
                AppController.total_complaint = "pending";
                iv.putExtra("branch_id", deptObject.getBranch_id());
                mcontext.startActivity(iv);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so filtering changes how many rows exist.
        return ComplaintListModel.size();
    }

    //ViewHolder Class
    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_c_department_title;
        Button btn_total;
        Button btn_resolved;
        Button btn_pending;
        CardView cv_dept;

        SlidderViewHolder(View view) {
            super(view);
            tv_c_department_title = view.findViewById(R.id.tv_c_department_title);
            btn_total = view.findViewById(R.id.btn_total);

            btn_resolved = view.findViewById(R.id.btn_resolved);
            btn_pending = view.findViewById(R.id.btn_pending);
            cv_dept = view.findViewById(R.id.cv_dept);
        }
    }

    //Filter Class
    @Override
    public Filter getFilter() {
        // A new ValueFilter is created and stored on each call.
        return valueFilter = new ValueFilter();
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty search scans the full list, not the one currently shown, so a shorter
            // search brings rows back. An empty or null constraint restores the full list. A row matches if the text is a case-insensitive substring of its name, branch,
            // department or description.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ComplaintListModel> filterList = new ArrayList<>();
                // A row matches if the typed text is a case-insensitive substring of its name,
                // branch, department or description. For example, "civil" matches branch "Civil
                // Lines". All four getters must return non-null text for every item.
                for (int i = 0; i < ComplaintListModelNew.size(); i++) {
                    if ((ComplaintListModelNew.get(i).getName().toLowerCase()).contains((constraint.
                            toString().toLowerCase()))
                            || (ComplaintListModelNew.get(i).getBranch_name().toLowerCase()).contains((constraint.
                            toString().toLowerCase()))

                            || (ComplaintListModelNew.get(i).getDepartment_name().toLowerCase()).contains((constraint.
                            toString().toLowerCase()))

                            || (ComplaintListModelNew.get(i).getDescription().toLowerCase()).contains((constraint.
                            toString().toLowerCase()))

                            ) {
//here we are using the contains method so that any words which we will type and those chars are present in any of items of list then those will be shown in search result
                        filterList.add(ComplaintListModelNew.get(i));
                    }
                }//for loop ends
                // The count always equals the size of the list stored in values.
                results.count = filterList.size();
                results.values = filterList;
            } else {

//if constraint is empty then the original list will be shown
                results.count = ComplaintListModelNew.size();
                results.values = ComplaintListModelNew;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty search this assigns the full list object itself; notifyDataSetChanged
            // then rebinds every row, because no per-item change is computed.
            ComplaintListModel = (ArrayList<ComplaintListModel>) results.values;
            notifyDataSetChanged();
        }
    }


}
