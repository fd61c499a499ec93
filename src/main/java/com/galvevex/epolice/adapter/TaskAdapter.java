/*
 * Lists tasks as rows showing an activity name and labelled from and to dates. Taps on a row go to
 * the OnClick callback given at construction; the adapter starts no screen itself. The list is
 * read directly by position, with no filtering.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.TaskModel;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.SlidderViewHolder> {
    Context mcontext;
    OnClick onClick;
    private List<TaskModel> TaskModelL;

    public TaskAdapter(List<TaskModel> TaskModelL, Context context, OnClick onClick) {
        this.TaskModelL = TaskModelL;
        mcontext = context;
        this.onClick = onClick;
    }

    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_task, parent, false);
        return new SlidderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {

        final TaskModel orderbject = TaskModelL.get(position);

        holder.tv_task_name.setText(orderbject.getActivity_name());
        // Dates are shown as returned after fixed English labels, which are literals rather than
        // string resources.
        holder.tv_task_to.setText("To Date: "+orderbject.getTo_date());
        holder.tv_task_from.setText("From Date: "+orderbject.getFrom_date());


        // Tapping the row's layout sends the task, its position and the tag "select" to the
        // callback.
        holder.ll_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position used here is the value captured when this row was bound. onClick
                // must be non-null, because it is called without a check.
                onClick.onItemclick(orderbject, position, "select");
            }
        });
    }

    @Override
    public int getItemCount() {
        return TaskModelL.size();
    }


    /**
     * Receives the tapped task, its bound position and a string tag; this adapter only ever sends
     * "select".
     */
    public interface OnClick {
        public void onItemclick(TaskModel country, int pos, String isSt);
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_task_name, tv_task_from, tv_task_to;
        LinearLayout ll_task;

        SlidderViewHolder(View itemView) {
            super(itemView);
            tv_task_name = itemView.findViewById(R.id.tv_task_name);
            tv_task_to = itemView.findViewById(R.id.tv_task_to);
            tv_task_from = itemView.findViewById(R.id.tv_task_from);
            ll_task = itemView.findViewById(R.id.ll_task);
        }
    }
}
