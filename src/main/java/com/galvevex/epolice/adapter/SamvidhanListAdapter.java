/*
 * Shows a searchable list of SavidhanModel entries as cards with a title and a count, and opens
 * SavidhanDetailsActivity with the tapped entry's id and title. SavidhanModelsNew keeps the full
 * list and SavidhanModels the rows shown; both begin as the constructor's list. A ValueFilter from
 * getFilter matches the query against titles in the full list, and publishResults then swaps the
 * shown list and redraws.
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
import com.galvevex.epolice.activity.citizen.SavidhanDetailsActivity;
import com.galvevex.epolice.model.SavidhanModel;

import java.util.ArrayList;
import java.util.List;

public class SamvidhanListAdapter extends RecyclerView.Adapter<SamvidhanListAdapter.SlidderViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults reassigns this field after every filter pass.
     */
    private List<SavidhanModel> SavidhanModels;
    Context mcontext;
    ValueFilter valueFilter;
    /**
     * Full source list; it is never reassigned, so both narrowing and widening a search start from
     * all entries.
     */
    private List<SavidhanModel> SavidhanModelsNew;

    public SamvidhanListAdapter(List<SavidhanModel> landingPageModels, Context context) {
        this.SavidhanModels = landingPageModels;
        this.SavidhanModelsNew = landingPageModels;
        mcontext = context;

    }

    @Override
    public SamvidhanListAdapter.SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_savidhan, parent, false);
        return new SamvidhanListAdapter.SlidderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SamvidhanListAdapter.SlidderViewHolder holder, int position) {

        final SavidhanModel DeptObject = SavidhanModels.get(position);
        holder.tv_savidhan_part.setText(DeptObject.getTitle());
        holder.tv_savidhan_count.setText(DeptObject.getCount());


        // The whole card is the tap target. DeptObject is captured per bind, so a recycled card
        // opens its current entry.
        holder.cv_samvidhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, SavidhanDetailsActivity.class);
                // The title is passed under "art_title" alongside the id under "savidhan_id", so
                // the details screen gets both from the intent.
                i.putExtra("savidhan_id", DeptObject.getId());
                i.putExtra("art_title", DeptObject.getTitle());
                mcontext.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return SavidhanModels.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter and stores it in valueFilter.
        return valueFilter = new ValueFilter();
    }

    private class ValueFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query takes the else branch and shows the full list again.
            if (constraint != null && constraint.length() > 0) {

                // Always filter the full list so that shortening the query widens the results again
                ArrayList<SavidhanModel> filterList = new ArrayList<SavidhanModel>();
                for (int i = 0; i < SavidhanModelsNew.size(); i++) {
                    // Case-insensitive substring test on the title. The query "II" lowercases to
                    // "ii" and matches "Part III", since "part iii" contains "ii".
                    if ((SavidhanModelsNew.get(i).getTitle().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        SavidhanModel contacts = SavidhanModelsNew.get(i);
                        filterList.add(contacts);
                    }
                }


                results.count = filterList.size();
                results.values = filterList;

            } else {
                results.count = SavidhanModelsNew.size();
                results.values = SavidhanModelsNew;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The shown list is pointed at the result before the full redraw, so getItemCount and
            // binding see the new rows together.
            SavidhanModels = (ArrayList<SavidhanModel>) results.values;
            notifyDataSetChanged();
        }

    }

    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_savidhan_count, tv_savidhan_part;
        Button btn_view_more;
        CardView cv_samvidhan;

        SlidderViewHolder(View itemView) {
            super(itemView);
            tv_savidhan_count = itemView.findViewById(R.id.tv_savidhan_count);
            tv_savidhan_part = itemView.findViewById(R.id.tv_savidhan_part);
            cv_samvidhan = itemView.findViewById(R.id.cv_samvidhan);


        }
    }
}
