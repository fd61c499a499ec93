/*
 * Shows complaint detail rows in a RecyclerView, filling code, title, date, status, department,
 * name and branch from each record. An accept button is shown or hidden by the shared
 * AppController.isChecked value. The accept button reports the record, its position and
 * "is_checked_true" to the host's OnClick callback. The details text opens the complaint-details
 * screen with the record's id. A title filter rebuilds the displayed list from the constructor
 * list and redraws.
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

public class PendingComplaintDetailsListAdapter extends RecyclerView.Adapter<PendingComplaintDetailsListAdapter.SlidderViewHolder> implements Filterable {
    Context mcontext;
    /**
     * The first list is the one on screen and is replaced by each filter publish; the second keeps
     * the constructor list for filtering. The fields share their name with the model class, which
     * is why the constructor spells out the type with its package.
     */
    private List<ComplaintDetailsListModel> ComplaintDetailsListModel,ComplaintDetailsListModelNew;
    ValueFilter valueFilter;
    OnClick onClick;
    public PendingComplaintDetailsListAdapter(List<com.galvevex.epolice.model.ComplaintDetailsListModel> listItem, Context mcontext, OnClick onClick) {
        ComplaintDetailsListModel = listItem;
        ComplaintDetailsListModelNew = listItem;
        this.mcontext = mcontext;
        this.onClick=onClick;
    }

    @Override
    public Filter getFilter() {
        // A fresh filter is made on every call; the field keeps only the latest one.
        valueFilter=new ValueFilter();
        return valueFilter;
    }

    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_comp_details_list, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SlidderViewHolder holder, final int position) {
        // The type and the field share a name. In the declaration the name resolves to the model
        // class, and in the expression it resolves to the filtered list field.
        final ComplaintDetailsListModel deptObject=ComplaintDetailsListModel.get(position);
        holder.tv_comp_no.setText(deptObject.getComp_code());
        holder.tv_comp_title.setText(deptObject.getTitle());
        holder.tv_comp_date.setText(deptObject.getCreated());
        holder.tv_comp_status.setText(deptObject.getComplaint_status());
        // isChecked is static shared state that is read only at bind time. The exact string "No"
        // hides the accept button and any other value shows it. Rows already bound keep their old
        // visibility until they are bound again.
        if (AppController.isChecked.equals("No")) {
            holder.btn_accept.setVisibility(View.GONE);
        }else {
            holder.btn_accept.setVisibility(View.VISIBLE);
        }
        // Only an exact "Pending" shows the card and turns the status orange. Other statuses hide
        // the card but leave the text colour as a recycled holder last set it.
        if (deptObject.getComplaint_status().equals("Pending")) {
            holder.cv.setVisibility(View.VISIBLE);
            holder.tv_comp_status.setTextColor(mcontext.getResources().getColor(R.color.logoOrange));
        }
        else {
            holder.cv.setVisibility(View.GONE);
        }
        holder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the index into the filtered list at bind time, sent with the fixed
                // tag "is_checked_true".
                onClick.onItemclick(deptObject,position,"is_checked_true");
            }
        });
        // The literal string "null", not a Java null, marks a missing department and is replaced
        // by the localized "others" text. The getter must not return null, or equals throws.
        if (deptObject.getDepartment_name().equals("null")) {
            holder.tv_comp_dept_name.setText(mcontext.getResources().getString(R.string.tv_others));
        }else {
            holder.tv_comp_dept_name.setText(deptObject.getDepartment_name());
        }

        // The same "null" string fallback applies to the name and, below, to the branch.
        if (deptObject.getName().equals("null")) {
            holder.tv_comp_ww_name.setText(mcontext.getResources().getString(R.string.tv_others));
        }else {
            holder.tv_comp_ww_name.setText(deptObject.getName());
        }
        if (deptObject.getBranch_name().equals("null")) {
            holder.tv_comp_branch_name.setText(mcontext.getResources().getString(R.string.tv_others));
        }else {
            holder.tv_comp_branch_name.setText(deptObject.getBranch_name());
        }
        holder.tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mcontext, CitizenComplaintDetailsActivity.class);
                // The record's id is passed under "complaint_id", the same key the pending-list
                // adapter uses.
                i.putExtra("complaint_id",deptObject.getId());
                mcontext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // This counts the filtered list, so the count follows each filter publish.
        return ComplaintDetailsListModel.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_comp_no,tv_comp_title,tv_comp_date,tv_comp_status,tv_comp_dept_name,tv_comp_ww_name,tv_comp_branch_name,tv_view_details;
        Button btn_accept;
        CardView cv;

        public SlidderViewHolder(View parentView) {
            super(parentView);
            tv_comp_no = parentView.findViewById(R.id.tv_comp_no);
            // The accept button field is looked up under the btn_accept_time id in the row layout.
            btn_accept = parentView.findViewById(R.id.btn_accept_time);
            tv_comp_title = parentView.findViewById(R.id.tv_comp_title);
            tv_comp_dept_name = parentView.findViewById(R.id.tv_comp_dept_name);
            tv_comp_ww_name = parentView.findViewById(R.id.tv_comp_ww_name);
            tv_comp_date = parentView.findViewById(R.id.tv_comp_date);
            tv_comp_status=parentView.findViewById(R.id.tv_comp_status);
            tv_comp_branch_name=parentView.findViewById(R.id.tv_comp_branch_name);
            tv_view_details=parentView.findViewById(R.id.tv_view_details);
            cv=parentView.findViewById(R.id.cv);
        }
    }

    /**
     * Does a case-insensitive substring match on the title, lowered with the default locale. A
     * null or empty query republishes the constructor list. Otherwise the scan runs over the
     * constructor list, so a shorter query brings rows back.
     */
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ComplaintDetailsListModel> filterList = new ArrayList<ComplaintDetailsListModel>();
                for (int i = 0; i < ComplaintDetailsListModelNew.size(); i++) {
                    if ((ComplaintDetailsListModelNew.get(i).getTitle().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        filterList.add(ComplaintDetailsListModelNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = ComplaintDetailsListModelNew.size();
                results.values = ComplaintDetailsListModelNew;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the shown list with the filter result and redraws every row.
            ComplaintDetailsListModel = (ArrayList<ComplaintDetailsListModel>) results.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Host callback; type is a string tag naming the action, here "is_checked_true".
     */
    public interface OnClick {
        void onItemclick(ComplaintDetailsListModel item, int position, String type);
    }
}
