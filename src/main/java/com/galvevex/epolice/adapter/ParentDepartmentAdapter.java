/*
 * Shows parent departments as cards with a title and a Glide-loaded image, and sends a tap to one
 * of two screens based on the static title. "Ward Member" and "MLA" both open
 * CitizenChairPersonActivity with no extras, and the choice is stored in the static parentType
 * just before the screen starts. Any other entry opens CitizenDepartmentActivity with its id as
 * "dept_id". Filtering matches the visible title and swaps the shown list, while the constructor's
 * list stays as the source for every query.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.CitizenChairPersonActivity;
import com.galvevex.epolice.activity.citizen.CitizenDepartmentActivity;
import com.galvevex.epolice.model.ParentDepartmentModel;

import java.util.ArrayList;
import java.util.List;

public class ParentDepartmentAdapter extends RecyclerView.Adapter<ParentDepartmentAdapter.SlidderViewHolder> implements Filterable {

    /**
     * List on screen. Each published filter result replaces it, and bind, count and taps read it.
     */
    private List<ParentDepartmentModel> DeptModels;
    /**
     * Same reference as the constructor argument; every query scans it.
     */
    private List<ParentDepartmentModel> DeptModelsNew;
    Context mcontext;
    ValueFilter valueFilter;
    /**
     * Static, so one value is shared by every instance and outlives the adapter. It holds the last
     * chair-person choice and is left unchanged when a department card is tapped.
     */
    public static String  parentType="";

    public ParentDepartmentAdapter(List<ParentDepartmentModel> DeptModels, Context mcontext) {
        this.DeptModels = DeptModels;
        this.DeptModelsNew = DeptModels;
        this.mcontext = mcontext;

    }


    @NonNull
    @Override
    public ParentDepartmentAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_parent_departmet_list, parent, false);
        ParentDepartmentAdapter.SlidderViewHolder mViewHolder = new ParentDepartmentAdapter.SlidderViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentDepartmentAdapter.SlidderViewHolder holder, int position) {
        final ParentDepartmentModel deptObject = DeptModels.get(position);


        holder.tv_parent_dept.setText(deptObject.getTitle());
        // A failed load, such as an unreachable image address, shows the apartment drawable in its
        // place.
        Glide.with(mcontext)
                .load(deptObject.getImage())
                .error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_apartment_24))
                .into(holder.img_parent_dept);

        holder.cv_parent_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exact, case-sensitive match on getStatic_title(), which must be non-null; the
                // displayed title plays no part in routing.
                if(deptObject.getStatic_title().equals("Ward Member")){


                    // Written before startActivity, so code that reads parentType after this tap
                    // sees "Ward Member".
                    parentType="Ward Member";
                    Intent intent=new Intent(mcontext, CitizenChairPersonActivity.class);
                    mcontext.startActivity(intent);


                }
                else if(deptObject.getStatic_title().equals("MLA")){

                    // Same screen as the Ward Member branch; only the value left in parentType
                    // tells the two apart.
                    parentType="MLA";

                    Intent intent=new Intent(mcontext, CitizenChairPersonActivity.class);
                    mcontext.startActivity(intent);
                }
                else {


                    Intent intent=new Intent(mcontext, CitizenDepartmentActivity.class);
                    // The department screen receives the row's id as "dept_id"; the chair-person
                    // branches send no extra.
                    intent.putExtra("dept_id",deptObject.getId());
                    mcontext.startActivity(intent);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return DeptModels.size();
    }





    @Override
    public Filter getFilter() {
        return valueFilter=new ValueFilter();
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Filtering matches the displayed title, not the static title. It is a
            // case-insensitive substring test over the constructor's list, and a null or empty
            // query restores the constructor's list.
            if(constraint != null && constraint.length()>0) {
                ArrayList<ParentDepartmentModel> filterList=new ArrayList<>();
                for (int i = 0; i < DeptModelsNew.size(); i++) {


                    if  ((DeptModelsNew.get(i).getTitle().toLowerCase()).contains(constraint.toString().toLowerCase()))
                    {
                        filterList.add(DeptModelsNew.get(i));
                    }
                }

                results.count=filterList.size();
                results.values=filterList;
            }else {

                results.count = DeptModelsNew.size();
                results.values = DeptModelsNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty query this is the constructor's list itself; otherwise it is a new list
            // of the same model objects.
            DeptModels = (ArrayList<ParentDepartmentModel>) results.values;
            notifyDataSetChanged();
        }
    }



    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_parent_dept;
        CircularImageView img_parent_dept;
        Button btn_view_more;
        CardView cv_parent_dept;


        SlidderViewHolder(View itemView) {
            super(itemView);



            tv_parent_dept = itemView.findViewById(R.id.tv_parent_dept);
            img_parent_dept = itemView.findViewById(R.id.img_parent_dept);
            cv_parent_dept=itemView.findViewById(R.id.cv_parent_dept);

        }
    }

}
