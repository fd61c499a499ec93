/*
 * Shows a list of complaints as cards and narrows them with a case-insensitive search on each
 * complaint's name. The adapter keeps two list references: a master list that every search pass
 * reads, and the displayed list that binding and item count read, which the filter replaces.
 * Binding fills each card and marks resolved complaints with a green status colour and a visible
 * extra card. The feedback button reports back to the host through the OnClick callback. The
 * details link opens the complaint screen directly with the complaint id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.CitizenComplaintDetailsActivity;
import com.galvevex.epolice.model.CompleteCompListModel;

import java.util.ArrayList;
import java.util.List;

public class CompleteCompListAdapter extends RecyclerView.Adapter<CompleteCompListAdapter.SlidderViewHolder> implements Filterable {


    /**
     * Displayed list: onBindViewHolder and getItemCount read it, and publishResults swaps in each
     * filter result.
     */
    private List<CompleteCompListModel> CompleteCompListModels;
    /**
     * Master list that every filter pass searches, so a shorter or cleared query can bring back
     * rows that an earlier query dropped.
     */
    private List<CompleteCompListModel> CompleteCompListModelsNew;
    ValueFilter valueFilter;

    Context mcontext;

    OnClick onClick;


    public CompleteCompListAdapter(List<CompleteCompListModel> CompleteCompListModels, Context mcontext, CompleteCompListAdapter.OnClick onClick) {
        this.CompleteCompListModels = CompleteCompListModels;
        // Both fields start as the same list object, so until the first filter runs, the displayed
        // list and the master list are one.
        this.CompleteCompListModelsNew = CompleteCompListModels;
        this.mcontext = mcontext;
        this.onClick = onClick;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, which works because the filter keeps no list of its
        // own and reads the adapter's fields.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_comp_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SlidderViewHolder holder, final int position) {

        // Position indexes the displayed list, so after a search it counts rows within the
        // filtered result, not within the master list.
        final CompleteCompListModel orderbject = CompleteCompListModels.get(position);

        holder.tv_comp_no.setText(orderbject.getComp_code());
        holder.tv_comp_title.setText(orderbject.getTitle());
        holder.tv_comp_dept.setText(orderbject.getDepartment_name());
        holder.tv_comp_date.setText(orderbject.getCreated());
        // Only the exact, case-sensitive text "Resolved" takes this branch, and the status must
        // not be null because equals is called on it.
        if(orderbject.getComplaint_status().equals("Resolved")){
            holder.tv_comp_status.setTextColor(mcontext.getResources().getColor(R.color.green500));
            holder.cv_comp_show.setVisibility(View.VISIBLE);

        }else {
            // Any other status hides both the extra card and the timer row.
            holder.cv_comp_show.setVisibility(View.GONE);
            holder.ll_timer.setVisibility(View.GONE);
        }

        holder.btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item and the position captured at bind time, plus the action tag
                // "feed_back", so the host can tell which control was tapped.
                onClick.onItemclick(orderbject,position,"feed_back");
            }
        });
        holder.tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen receives only the complaint id under the key "complaint_id",
                // and it starts from the adapter's context.
                Intent intent  = new Intent(mcontext, CitizenComplaintDetailsActivity.class);
                intent.putExtra("complaint_id",orderbject.getId());
                mcontext.startActivity(intent);
            }
        });

        // The literal text "null" counts as missing and shows the shared "others" string instead;
        // the name itself must be non-null for equals to run.
        if(orderbject.getName().equals("null")){
            holder.tv_comp_wm.setText(mcontext.getResources().getString(R.string.tv_others));
        }else {
            holder.tv_comp_wm.setText(orderbject.getName());
        }

        // The branch name follows the same rule: the text "null" falls back to the "others"
        // string.
        if(orderbject.getBranch_name().equals("null")){
            holder.tv_comp_branch.setText(mcontext.getResources().getString(R.string.tv_others));
        }
        else {
            holder.tv_comp_branch.setText(orderbject.getBranch_name());
        }
    }

    @Override
    public int getItemCount() {
        return CompleteCompListModels.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values on cached
     * references.
     */
    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_comp_no,tv_comp_status,tv_comp_title,tv_comp_dept,tv_comp_date,tv_comp_wm,tv_comp_branch;
        TextView tv_view_details,tv_no;
        Button btn_feedback,btn_view_details;
        CardView cv_comp_show;
        LinearLayout ll_complaint_apr_by,ll_complaint_status,ll_timer;
        SlidderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_comp_no  = itemView.findViewById(R.id.tv_comp_no);
            tv_comp_status = itemView.findViewById(R.id.tv_comp_status);
            tv_comp_title = itemView.findViewById(R.id.tv_comp_title);
            tv_comp_dept = itemView.findViewById(R.id.tv_comp_dept);
            tv_comp_date = itemView.findViewById(R.id.tv_comp_date);
            tv_comp_wm = itemView.findViewById(R.id.tv_comp_wm);
            tv_comp_branch = itemView.findViewById(R.id.tv_comp_branch);
            btn_feedback = itemView.findViewById(R.id.btn_feedback);
            btn_view_details = itemView.findViewById(R.id.btn_view_details);
            cv_comp_show = itemView.findViewById(R.id.cv_comp_show);
            ll_timer = itemView.findViewById(R.id.ll_timer);
            ll_complaint_apr_by = itemView.findViewById(R.id.ll_complaint_apr_by);
            ll_complaint_status = itemView.findViewById(R.id.ll_complaint_status);
            tv_view_details = itemView.findViewById(R.id.tv_view_details);
            tv_no= itemView.findViewById(R.id.tv_no);

            // Selecting these TextViews lets them scroll their text when the layout gives them
            // marquee ellipsizing.
            tv_comp_date.setSelected(true);
            tv_comp_wm.setSelected(true);
            tv_comp_dept.setSelected(true);
            tv_comp_title.setSelected(true);
            tv_comp_no.setSelected(true);


            // These sections are hidden here, and no binding step makes the approver or status
            // sections visible again.
            ll_complaint_apr_by.setVisibility(View.GONE);
            ll_complaint_status.setVisibility(View.GONE);
            ll_timer.setVisibility(View.GONE);



        }
    }
    /**
     * Searches the master list by complaint name, and the result becomes the displayed list.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the master list itself, which restores every row.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CompleteCompListModel> filterList = new ArrayList<CompleteCompListModel>();
                for (int i = 0; i < CompleteCompListModelsNew.size(); i++) {
                    // Case-insensitive substring match: the query "ram" keeps "Ramesh" ("ramesh"
                    // contains "ram") and drops "Karan".
                    if ( (CompleteCompListModelsNew.get(i).getName().toLowerCase() ).contains(constraint.toString().toLowerCase()) ) {
                        filterList.add(CompleteCompListModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = CompleteCompListModelsNew.size();
                results.values = CompleteCompListModelsNew;
            }
            return results;

        }
        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // With an empty query the master list object is published as is, so this cast holds
            // only if the constructor's list is an ArrayList.
            CompleteCompListModels =  (ArrayList<CompleteCompListModel>)results.values;
            // Redraws every row, because no finer change notification is computed.
            notifyDataSetChanged();
        }
    }
    /**
     * Host callback; the third argument carries an action tag, and this adapter sends only
     * "feed_back".
     */
    public interface OnClick {
        void onItemclick(CompleteCompListModel objects, int pos, String feed_back);
    }
}
