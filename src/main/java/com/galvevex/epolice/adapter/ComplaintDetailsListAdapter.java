/*
 * Binds complaint models to rows showing code, title, creation date, status, and the person,
 * department and branch names, with an accept and an approve button. Accept's visibility is first
 * set from the shared AppController.isChecked flag, then the complaint status may override both
 * buttons and colours the status text. Accept and approve taps go to the host's OnClick callback
 * with an action string, while the view-details text opens CitizenComplaintDetailsActivity with
 * the complaint id. As in the other adapters, a full list kept from construction is searched, and
 * ValueFilter replaces the displayed list and refreshes every row.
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
import com.galvevex.epolice.activity.citizen.CitizenComplaintDetailsActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.ComplaintDetailsListModel;

import java.util.ArrayList;
import java.util.List;

//Complaint Details List Adapter Class
public class ComplaintDetailsListAdapter extends RecyclerView.Adapter<ComplaintDetailsListAdapter.SlidderViewHolder> implements Filterable {

    /**
     * Displayed list; the field has the same name as the model class, which Java allows because a
     * simple name in an expression resolves to the variable before the type.
     */
    private List<ComplaintDetailsListModel> ComplaintDetailsListModel;
    /**
     * Full list kept for searching; each search and each empty-search restore starts from it.
     */
    private List<ComplaintDetailsListModel> ComplaintDetailsListModelNew;
    Context mcontext;
    ValueFilter valueFilter;
    OnClick onClick;

    public ComplaintDetailsListAdapter(List<ComplaintDetailsListModel> ComplaintDetailsListModel, Context mcontext, OnClick onClick) {
        // The parameter also shares the class name and shadows the field, so this. is needed to
        // assign the field.
        this.ComplaintDetailsListModel = ComplaintDetailsListModel;
        this.ComplaintDetailsListModelNew = ComplaintDetailsListModel;
        this.mcontext = mcontext;
        this.onClick = onClick;
    }

    @Override
    public Filter getFilter() {
        return valueFilter = new ValueFilter();
    }

    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adb_comp_details_list, parent, false);

        return new SlidderViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {
        // ComplaintDetailsListModel here is the displayed-list field, not the model class, and
        // position indexes that possibly filtered list.
        final ComplaintDetailsListModel deptObject = ComplaintDetailsListModel.get(position);
        holder.tv_comp_no.setText(deptObject.getComp_code());
        holder.tv_comp_title.setText(deptObject.getTitle());
        holder.tv_comp_date.setText(deptObject.getCreated());
        holder.tv_comp_status.setText(deptObject.getComplaint_status());

        /**
         * Complaint Status
         * Approved - can be marked resolved
         * Pending - can be accepted
         */

        if (AppController.isChecked.equals("No")) {
            // Accept's default visibility comes from the shared flag: "No" hides it and any other
            // value shows it. The status checks below run afterwards, so "Approved" and "Resolved"
            // hide accept whatever the flag says.
            holder.btn_accept.setVisibility(View.GONE);
        } else {
            holder.btn_accept.setVisibility(View.VISIBLE);
        }

        // Status comparison is exact and case-sensitive. A status other than these three sets
        // neither button nor the text colour, so the row keeps whatever the recycled view last
        // had.
        if (deptObject.getComplaint_status().equals("Approved")) {

            // An approved complaint shows the approve button, which sends "resolved", and hides
            // accept.
            holder.btn_approve.setVisibility(View.VISIBLE);
            holder.btn_accept.setVisibility(View.GONE);
            holder.tv_comp_status.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
        } else if (deptObject.getComplaint_status().equals("Pending")) {
            // Pending sets accept's text, background and enabled state but not its visibility, so
            // whether it appears still depends on the AppController flag.
            holder.btn_accept.setText(mcontext.getResources().getString(R.string.tv_accept));
            holder.btn_approve.setVisibility(View.GONE);
            holder.btn_accept.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_ripple_start));
            holder.btn_accept.setEnabled(true);
            holder.tv_comp_status.setTextColor(mcontext.getResources().getColor(R.color.logoOrange));
        } else if (deptObject.getComplaint_status().equals("Resolved")) {
            holder.tv_comp_status.setTextColor(mcontext.getResources().getColor(R.color.green500));
            holder.btn_accept.setVisibility(View.GONE);
            holder.btn_approve.setVisibility(View.GONE);
        }

        // Accept reports "is_checked_true" to the callback. Approve reports "resolved"; the host
        // decides what each means.
        holder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemclick(deptObject, position, "is_checked_true");
            }
        });


        holder.btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onItemclick(deptObject, position, "resolved");
            }
        });


        holder.tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the adapter's context, so the constructor should
                // receive one that can start activities, such as the hosting Activity.
                Intent iv = new Intent(mcontext, CitizenComplaintDetailsActivity.class);
                iv.putExtra("complaint_id", deptObject.getId());
                mcontext.startActivity(iv);
            }
        });
        // The literal text "null", not a null reference, marks a missing value and is replaced by
        // the others string; a real null would throw on equals. The department and branch checks
        // below follow the same rule.
        if (deptObject.getName().equals("null")) {
            holder.tv_comp_ww_name.setText(R.string.tv_others);
        } else {
            holder.tv_comp_ww_name.setText(deptObject.getName());
        }

        if (deptObject.getDepartment_name().equals("null")) {
            holder.tv_comp_dept_name.setText(R.string.tv_others);
        } else {
            holder.tv_comp_dept_name.setText(deptObject.getDepartment_name());
        }

        if (deptObject.getBranch_name().equals("null")) {
            holder.tv_comp_branch_name.setText(R.string.tv_others);
        } else {
            holder.tv_comp_branch_name.setText(deptObject.getBranch_name());
        }



    }

    @Override
    public int getItemCount() {
        return ComplaintDetailsListModel.size();
    }

    public interface OnClick {
        public void onItemclick(ComplaintDetailsListModel deptObject, int position, String value);
    }

    //ViewHolder Class
    class SlidderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_comp_no;
        TextView tv_comp_title;
        TextView tv_comp_status;
        TextView tv_comp_date;
        TextView tv_comp_dept_name;
        TextView tv_comp_ww_name;
        TextView tv_comp_branch_name;
        Button btn_approve;
        Button btn_accept;
        TextView tv_view_details;
        CardView cv;

        //View Holder
        SlidderViewHolder(View view) {
            super(view);

            tv_comp_no = view.findViewById(R.id.tv_comp_no);
            btn_accept = view.findViewById(R.id.btn_accept_time);
            btn_approve = view.findViewById(R.id.btn_approve);
            tv_comp_title = view.findViewById(R.id.tv_comp_title);
            tv_comp_dept_name = view.findViewById(R.id.tv_comp_dept_name);
            tv_comp_ww_name = view.findViewById(R.id.tv_comp_ww_name);
            tv_comp_date = view.findViewById(R.id.tv_comp_date);
            tv_comp_status = view.findViewById(R.id.tv_comp_status);
            tv_comp_branch_name = view.findViewById(R.id.tv_comp_branch_name);
            tv_view_details = view.findViewById(R.id.tv_view_details);
            cv = view.findViewById(R.id.cv);

            // A TextView's marquee only scrolls while it is selected, so these long fields are
            // selected once per view; whether they scroll depends on the layout's ellipsize
            // setting.
            tv_comp_status.setSelected(true);
            tv_comp_no.setSelected(true);
            tv_comp_dept_name.setSelected(true);
            tv_comp_title.setSelected(true);
            tv_comp_ww_name.setSelected(true);
            tv_comp_date.setSelected(true);


        }
    }

    //Filter Class
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty search scans the full list, not the one currently shown, so a shorter
            // search brings rows back. An empty or null constraint restores the full list. Only the name is matched, as a case-insensitive substring.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ComplaintDetailsListModel> filterList = new ArrayList<>();
                // Only the name is compared, so typing part of a title or code finds nothing;
                // every item's getName must be non-null.
                for (int i = 0; i < ComplaintDetailsListModelNew.size(); i++) {
                    if ((ComplaintDetailsListModelNew.get(i).getName().toLowerCase()).contains((constraint.
                            toString().toLowerCase()))) {

//here we are using the contains method so that any words which we will type and those chars are present in any of items of list then those will be shown in search result
//Adds the filtered item in the filterList
                        filterList.add(ComplaintDetailsListModelNew.get(i));
                    }
                }//for loop ends
                results.count = filterList.size();
                results.values = filterList;
            } else {
//if constraint is empty then the original list will be shown
                results.count = ComplaintDetailsListModelNew.size();
                results.values = ComplaintDetailsListModelNew;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed reference, which is the full list itself for an empty search,
            // then rebinds every row.
            ComplaintDetailsListModel = (ArrayList<ComplaintDetailsListModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
