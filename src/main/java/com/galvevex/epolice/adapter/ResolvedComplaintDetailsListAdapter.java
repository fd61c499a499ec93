/*
 * Lists complaints as cards showing the code, title, creation date and status, along with a name,
 * department and branch. A search filter works on the name, and a view-details link opens
 * CitizenComplaintDetailsActivity for the complaint. ComplaintDetailsListModel holds the rows
 * currently shown and ComplaintDetailsListModelNew the full list; both start as the constructor's
 * list. getFilter creates a ValueFilter that builds a matching sublist from the full list, and
 * publishResults points the shown list at it before a full redraw. The accept button from the
 * layout is hidden for every row.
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
import com.galvevex.epolice.model.ComplaintDetailsListModel;

import java.util.ArrayList;
import java.util.List;

public class ResolvedComplaintDetailsListAdapter extends RecyclerView.Adapter<ResolvedComplaintDetailsListAdapter.SlidderViewHolder> implements Filterable {
    Context mcontext;
    OnClick onClick;
    ValueFilter valueFilter;
    /**
     * This field shares its name with the model type. Where the name appears in an expression,
     * such as ComplaintDetailsListModel.get(position), Java resolves it to this field; in type
     * positions such as List<ComplaintDetailsListModel> it still means the class.
     */
    private List<ComplaintDetailsListModel> ComplaintDetailsListModel;
    /**
     * Full source list; it is never reassigned, so each search runs over all complaints.
     */
    private List<ComplaintDetailsListModel> ComplaintDetailsListModelNew;

    public ResolvedComplaintDetailsListAdapter(List<ComplaintDetailsListModel> landingPageModels, Context context, OnClick onClick) {
        this.ComplaintDetailsListModel = landingPageModels;
        this.ComplaintDetailsListModelNew = landingPageModels;
        mcontext = context;
        this.onClick = onClick;
    }

    @Override
    public Filter getFilter() {
        return valueFilter = new ValueFilter();
    }

    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_comp_details_list, parent, false);
        return new SlidderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {

        final ComplaintDetailsListModel DeptObject = ComplaintDetailsListModel.get(position);


        holder.tv_comp_no.setText(DeptObject.getComp_code());
        holder.tv_comp_title.setText(DeptObject.getTitle());
        holder.tv_comp_date.setText(DeptObject.getCreated());
        holder.tv_comp_status.setText(DeptObject.getComplaint_status());

        // The literal text "null" is treated as a missing name and shown as the tv_others string
        // resource; this compares text, not a null reference.
        if (DeptObject.getName().equals("null")) {
            holder.tv_comp_ww_name.setText(mcontext.getResources().getString(R.string.tv_others));

        } else {
            holder.tv_comp_ww_name.setText(DeptObject.getName());

        }
        // The same literal-"null" rule applies to the department name.
        if (DeptObject.getDepartment_name().equals("null")) {
            holder.tv_comp_dept_name.setText(mcontext.getResources().getString(R.string.tv_others));

        } else {
            holder.tv_comp_dept_name.setText(DeptObject.getDepartment_name());

        }
        // The same literal-"null" rule applies to the branch name.
        if (DeptObject.getBranch_name().equals("null")) {
            holder.tv_comp_branch_name.setText(mcontext.getResources().getString(R.string.tv_others));

        } else {
            holder.tv_comp_branch_name.setText(DeptObject.getBranch_name());

        }


        // Only the view-details label opens the details screen. DeptObject is captured from this
        // bind, so a recycled row opens its current complaint.
        holder.tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, CitizenComplaintDetailsActivity.class);
                // The details screen reads the complaint's id under the "complaint_id" extra key.
                i.putExtra("complaint_id", DeptObject.getId());
                mcontext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return ComplaintDetailsListModel.size();
    }


    private class ValueFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query takes the else branch and shows the full list again.
            if (constraint != null && constraint.length() > 0) {

                // Always filter the full list so that shortening the query widens the results again
                ArrayList<ComplaintDetailsListModel> filterList = new ArrayList<ComplaintDetailsListModel>();
                for (int i = 0; i < ComplaintDetailsListModelNew.size(); i++) {
                    // Case-insensitive substring match on the raw name. A row whose name is the
                    // text "null" therefore matches the query "nu", even though it displays the
                    // tv_others label.
                    if ((ComplaintDetailsListModelNew.get(i).getName().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        ComplaintDetailsListModel contacts = ComplaintDetailsListModelNew.get(i);
                        filterList.add(contacts);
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


        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The list reference is replaced first, so the full notify that follows redraws every
            // row against the new size.
            ComplaintDetailsListModel = (ArrayList<ComplaintDetailsListModel>) results.values;
            notifyDataSetChanged();
        }

    }


    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_comp_no, tv_comp_dept_name, tv_comp_branch_name, tv_comp_ww_name, tv_comp_date, tv_comp_status, tv_comp_title, tv_view_details;
        Button btn_accept;
        CardView cv;

        SlidderViewHolder(View itemView) {
            super(itemView);
            tv_comp_no = itemView.findViewById(R.id.tv_comp_no);
            btn_accept = itemView.findViewById(R.id.btn_accept_time);
            tv_comp_title = itemView.findViewById(R.id.tv_comp_title);
            tv_comp_dept_name = itemView.findViewById(R.id.tv_comp_dept_name);
            tv_comp_ww_name = itemView.findViewById(R.id.tv_comp_ww_name);
            tv_comp_date = itemView.findViewById(R.id.tv_comp_date);
            tv_comp_status = itemView.findViewById(R.id.tv_comp_status);
            tv_comp_branch_name = itemView.findViewById(R.id.tv_comp_branch_name);
            tv_view_details = itemView.findViewById(R.id.tv_view_details);

            cv = itemView.findViewById(R.id.cv);


            // The accept button is hidden once, when the holder is created. Binding never changes
            // it, so it stays gone on recycled rows.
            btn_accept.setVisibility(View.GONE);

        }
    }

    /**
     * Callback contract receiving a complaint, its position and a string tag; the instance given
     * to the constructor is kept in onClick.
     */
    public interface OnClick {
        public void onItemclick(ComplaintDetailsListModel country, int pos, String isSt);
    }

}
