/*
 * Shows departments as cards with name and image, and searches them by department name. A master
 * list reference stays fixed as the search source, and the displayed list is swapped by the filter
 * and read by binding and count. The "view more" button opens the citizen info screen for that
 * department.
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
import com.galvevex.epolice.activity.citizen.CitizenInfoActivity;
import com.galvevex.epolice.model.DepartmentModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.SlidderViewHolder> implements Filterable {


    private List<DepartmentModel> DeptModels;
    /**
     * Master list searched on every filter pass; it starts as the same object as the displayed
     * list.
     */
    private List<DepartmentModel> DeptModelsNew;
    ValueFilter valueFilter;

    Context mcontext;

    public DepartmentAdapter(List<DepartmentModel> DeptModels, Context mcontext) {
        this.DeptModels = DeptModels;
        this.DeptModelsNew = DeptModels;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public SlidderViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new SlidderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_departmet_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {

       // Indexes the displayed list, which may be a filtered subset.
       final DepartmentModel deptObject = DeptModels.get(position);

        holder.tv_department_title.setText(deptObject.getDepartment_name());

        // Glide fetches the image in the background and shows the building icon if the load fails.
        Glide.with(mcontext).load(deptObject.getImage()).error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_apartment_24)).into(holder.dept_img);

        holder.btn_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the department id is passed, under the key "dept_id"; the info screen
                // starts from the adapter's context.
                Intent intent = new Intent(mcontext, CitizenInfoActivity.class);
                intent.putExtra("dept_id",deptObject.getId());
              mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return DeptModels.size();
    }

    /**
     * A new filter is made on each call, and it reads the adapter's shared list fields.
     */
    @Override
    public Filter getFilter() {
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_department_title,tv_department_desc;
        CircularImageView dept_img;
        Button btn_view_more;
        SlidderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_department_title = itemView.findViewById(R.id.tv_department_title);
            dept_img = itemView.findViewById(R.id.dept_img);
            btn_view_more = itemView.findViewById(R.id.btn_view_more);
        }
    }

    /**
     * Case-insensitive substring search on the department name, the same text the row shows as its
     * title.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<DepartmentModel> filterList = new ArrayList<DepartmentModel>();
                for (int i = 0; i < DeptModelsNew.size(); i++) {
                    // Example: the query "traf" keeps "Traffic Police" because "traffic police"
                    // contains "traf".
                    if ( (DeptModelsNew.get(i).getDepartment_name().toLowerCase() ).contains(constraint.toString().toLowerCase()) ) {
                        filterList.add(DeptModelsNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = DeptModelsNew.size();
                // A null or empty query returns the whole master list, which restores every
                // department.
                results.values = DeptModelsNew;
            }
            return results;

        }
        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Publishes the result as the displayed list and redraws every row. With an empty
            // query this is the master list object, so the cast needs that list to be an
            // ArrayList.
            DeptModels =  (ArrayList<DepartmentModel>)results.values;
            notifyDataSetChanged();
        }
    }
}
