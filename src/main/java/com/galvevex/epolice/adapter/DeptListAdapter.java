/*
 * Shows department branches as cards with branch name, description and image, and searches them by
 * branch name. The constructor's list serves as the fixed search source, and a second reference is
 * the displayed list that the filter replaces and binding reads. The "view more" button opens the
 * department detail screen for the tapped branch.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.DepartmentViewMoreActivity;
import com.galvevex.epolice.model.DeptModel;

import java.util.ArrayList;
import java.util.List;

public class DeptListAdapter extends RecyclerView.Adapter<DeptListAdapter.SlidderViewHolder> implements Filterable {


    private List<DeptModel> DeptModels;
    /**
     * Master list that each filter pass searches; the displayed field points to this same object
     * until the first search.
     */
    private List<DeptModel> DeptModelsNew;
    ValueFilter valueFilter;

    Context mcontext;

    public DeptListAdapter(List<DeptModel> DeptModels, Context mcontext) {
        this.DeptModels = DeptModels;
        this.DeptModelsNew = DeptModels;
        this.mcontext = mcontext;
    }
    /**
     * A fresh filter is made on every call; it shares state only through the adapter's list
     * fields.
     */
    @Override
    public Filter getFilter() {
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_dept_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {

       // Position refers to the displayed list, so after a search it counts within the filtered
       // branches.
       final DeptModel deptObject = DeptModels.get(position);

        // The title shows the branch name, which is also the field the search matches on.
        holder.tv_department_title.setText(deptObject.getBranch_name());
        holder.tv_department_desc.setText(deptObject.getDescription());

        // Glide loads the branch image in the background and shows the building icon if the load
        // fails.
        Glide.with(mcontext).load(deptObject.getImage()).error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_apartment_24)).into(holder.dept_img);

        holder.btn_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped branch's id goes to the detail screen under the key "dept_id".
                Intent intent = new Intent(mcontext,DepartmentViewMoreActivity.class);
                intent.putExtra("dept_id",deptObject.getId());
              mcontext.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        return DeptModels.size();
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_department_title, tv_department_desc;
        CircularImageView dept_img;
        Button btn_view_more;
        SlidderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_department_title = itemView.findViewById(R.id.tv_department_title);
            tv_department_desc = itemView.findViewById(R.id.tv_department_desc);
            dept_img = itemView.findViewById(R.id.dept_img);
            btn_view_more = itemView.findViewById(R.id.btn_view_more);
            // Selecting the description lets it scroll when the layout sets marquee ellipsizing.
            tv_department_desc.setSelected(true);
        }
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<DeptModel> filterList = new ArrayList<DeptModel>();
                for (int i = 0; i < DeptModelsNew.size(); i++) {
                    // Example: the query "NORTH" keeps "North Zone" because both sides are
                    // lowercased to "north" and "north zone".
                    if ( (DeptModelsNew.get(i).getBranch_name().toLowerCase() ).contains(constraint.toString().toLowerCase()) ) {
                        filterList.add(DeptModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty query returns the master list itself, restoring every branch.
                results.count = DeptModelsNew.size();
                results.values = DeptModelsNew;
            }
            return results;

        }
        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the displayed list and redraws all rows. With an empty query the master
            // list is published, so the cast needs the constructor's list to be an ArrayList.
            DeptModels =  (ArrayList<DeptModel>)results.values;
            notifyDataSetChanged();
        }
    }
}
