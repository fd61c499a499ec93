/*
 * Binds complaint records into card rows of a RecyclerView, filling the text views from each
 * record and styling the card by its complaint status. Tapping the details text opens the
 * complaint-details screen with the record's id. The feedback button passes the record, its
 * position and the tag "feed_back" to the OnClick callback supplied by the host. Filtering swaps
 * the displayed list for a title-matched subset built from the constructor list, then redraws. A
 * nested Runnable writes the time left until an end time into a text view as hours, minutes and
 * seconds.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.CitizenComplaintDetailsActivity;
import com.galvevex.epolice.model.CompListModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PendingCompListAdapter extends RecyclerView.Adapter<PendingCompListAdapter.SlidderViewHolder> implements Filterable {
    Context mcontext;
    /**
     * CompListModels is the list on screen and is replaced by each filter publish.
     * CompListModelsNew keeps the constructor list as the source that every filter pass scans.
     * Both start as the same reference.
     */
    private List<CompListModel> CompListModels,CompListModelsNew;
    ValueFilter valueFilter;
    OnClick onClick;
    public PendingCompListAdapter(List<CompListModel> listItem, Context mcontext, OnClick onClick) {
        CompListModels = listItem;
        CompListModelsNew = listItem;
        this.mcontext = mcontext;
        this.onClick=onClick;
    }

    @Override
    public Filter getFilter() {
        // A new filter is built on every call, so the field only ever holds the latest one.
        valueFilter=new ValueFilter();
        return valueFilter;
    }

    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_comp_list, parent, false);
        return new SlidderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SlidderViewHolder holder, final int position) {
        // position indexes the currently filtered list, not the constructor list. The record is
        // final so the click listeners below can capture it.
        final CompListModel orderbject=CompListModels.get(position);
        holder.tv_comp_no.setText(orderbject.getComp_code());
        holder.tv_comp_title.setText(orderbject.getTitle());
        holder.tv_comp_date.setText(orderbject.getCreated());
        holder.tv_comp_status.setText(orderbject.getComplaint_status());
        holder.tv_comp_dept.setText(orderbject.getDepartment_name());

        holder.tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mcontext, CitizenComplaintDetailsActivity.class);
                // The record's id travels to the details screen under the key "complaint_id".
                i.putExtra("complaint_id",orderbject.getId());
                mcontext.startActivity(i);
            }
        });

        // The literal string "null", not a Java null, marks a missing approver and is shown as a
        // dash. The getter has to return a non-null String, or equals throws.
        if (orderbject.getApproved_by_name().equals("null")) {
            holder.tv_comp_apr_by.setText("-");
        }else {
            holder.tv_comp_apr_by.setText(orderbject.getApproved_by_name());
        }
        // This uses the same "null" string check, but falls back to the localized "others" text
        // instead of a dash.
        if (orderbject.getName().equals("null")) {
            holder.tv_comp_wm.setText(mcontext.getResources().getString(R.string.tv_others));
        }else {
            holder.tv_comp_wm.setText(orderbject.getName());

        }
        if (orderbject.getBranch_name().equals("null")) {
            holder.tv_comp_branch.setText(mcontext.getResources().getString(R.string.tv_others));
        }else {
            holder.tv_comp_branch.setText(orderbject.getBranch_name());
        }
        holder.btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was captured at bind time, so it is an index into the filtered list
                // as it stood then.
                onClick.onItemclick(orderbject,position,"feed_back");
            }
        });

        // Status matching is exact and case-sensitive. "Resolved" hides the card, "Pending" shows
        // it with orange status text and no approver row, and "Approved" shows it in the primary
        // colour with the approver row. Any other status touches none of these views, so a
        // recycled holder keeps whatever its previous row set. For example, a holder bound first
        // to a Pending row keeps orange text if it is rebound to an unknown status.
        if (orderbject.getComplaint_status().equals("Resolved")){
            holder.cv_comp_show.setVisibility(View.GONE);
            // countdownview is never looked up in the view holder
            if (holder.countdownview != null) {
                holder.countdownview.setVisibility(View.GONE);
            }
        }else if (orderbject.getComplaint_status().equals("Pending")){
            holder.cv_comp_show.setVisibility(View.VISIBLE);
            holder.tv_comp_status.setTextColor(mcontext.getResources().getColor(R.color.logoOrange));
            holder.ll_complaint_apr_by.setVisibility(View.GONE);
        }else if (orderbject.getComplaint_status().equals("Approved")){
            holder.cv_comp_show.setVisibility(View.VISIBLE);
            holder.tv_comp_status.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
            holder.ll_complaint_apr_by.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // This counts the filtered list, so the count shrinks after a filter is published.
        return CompListModels.size();
    }

    /**
     * Caches the views of one inflated row so that binding does not repeat findViewById lookups.
     */
    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_comp_no,tv_comp_title,tv_comp_dept,tv_comp_date,tv_comp_wm,tv_comp_status,tv_comp_apr_by,tv_view_details,tv_comp_branch;
        TextView tv_timer,tv_day;
        Button btn_feedback,btn_view_details;
        CountdownView countdownview;
        CardView cv_comp_show;
        LinearLayout ll_timer,ll_complaint_apr_by;

        public SlidderViewHolder(View parentView) {
            super(parentView);
            tv_timer = parentView.findViewById(R.id.tv_timer);
            tv_comp_no = parentView.findViewById(R.id.tv_comp_no);
            tv_comp_title = parentView.findViewById(R.id.tv_comp_title);
            tv_comp_dept = parentView.findViewById(R.id.tv_comp_dept);
            tv_comp_date = parentView.findViewById(R.id.tv_comp_date);
            tv_comp_wm = parentView.findViewById(R.id.tv_comp_wm);
            btn_feedback=parentView.findViewById(R.id.btn_feedback);
            btn_view_details=parentView.findViewById(R.id.btn_view_details);
            tv_comp_status=parentView.findViewById(R.id.tv_comp_status);
            tv_comp_apr_by=parentView.findViewById(R.id.tv_comp_apr_by);
            cv_comp_show=parentView.findViewById(R.id.cv_comp_show);
            ll_complaint_apr_by=parentView.findViewById(R.id.ll_complaint_apr_by);
            tv_view_details=parentView.findViewById(R.id.tv_view_details);
            tv_comp_branch=parentView.findViewById(R.id.tv_comp_branch);

        }
    }


    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint republishes the whole constructor list. Otherwise each
            // title and the query are lowered with the default locale and tested as a substring.
            // For example, the query "Theft" matches the title "Bike theft report".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CompListModel> filterList = new ArrayList<CompListModel>();
                // The scan runs over the constructor list, so a shorter query brings rows back.
                for (int i = 0; i < CompListModelsNew.size(); i++) {
                    if ((CompListModelsNew.get(i).getTitle().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        filterList.add(CompListModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = CompListModelsNew.size();
                results.values = CompListModelsNew;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Swaps the shown list reference and redraws every row, because no per-item change set
            // is computed.
            CompListModels = (ArrayList<CompListModel>) results.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Host callback for row actions; type is a string tag naming the control that fired.
     */
    public interface OnClick {
        void onItemclick(CompListModel item, int position, String type);
    }

    /**
     * Shows endTime minus the current time as a clock reading in the given text view. The Handler
     * binds to the looper of the thread that constructs this object.
     */
    public class DownTimer implements Runnable {

        private TextView yourTextView;
        private long endTime;
        private Handler handler;
        private DateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        public DownTimer(long endTime, TextView yourTextView) {
            handler = new Handler();
            this.endTime = endTime;
            this.yourTextView = yourTextView;
            // With the formatter set to UTC, a Date built from a millisecond span formats as that
            // span. For example, 3,725,000 ms gives "01:02:05". Spans of a day or more wrap,
            // because HH stops at 23.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void start() {
            if (handler != null) {
                // This posts a single run 10 ms later. run does not post itself again, so each
                // call to start updates the text once.
                handler.postDelayed(this, 10);
            }
        }

        public void cancel() {
            if (handler != null) {
                // Drops a posted run that has not fired yet; a run that has already fired is
                // unaffected.
                handler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {


            if (handler == null)
                return;

            // The update is skipped only when both the view is missing and the end time is zero.
            if (yourTextView == null && endTime == 0)
                return;

            long currentTime = System.currentTimeMillis();
            // An end time in the past gives a negative span, which formats as a time counted back
            // from midnight UTC. For example, -1000 ms gives "23:59:59".
            long MyMillis = endTime - currentTime;
            try {
                Date resultdate = new Date(MyMillis);
                yourTextView.setText(formatter.format(resultdate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
