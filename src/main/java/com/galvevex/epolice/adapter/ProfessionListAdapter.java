/*
 * Shows a searchable list of professions as cards with a name and a Glide-loaded image, and opens
 * ProfessionDetailsActivity with the tapped item's id. The two list fields start as the same list
 * passed to the constructor. DeptModelsNew stays the full source, while DeptModels is what binding
 * and counting read. Each getFilter call builds a fresh ValueFilter: performFiltering matches
 * against the full list, and publishResults swaps DeptModels and redraws every row.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.ProfessionDetailsActivity;
import com.galvevex.epolice.model.ProfessionModel;

import java.util.ArrayList;
import java.util.List;

public class ProfessionListAdapter extends RecyclerView.Adapter<ProfessionListAdapter.SlidderViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults replaces the whole reference after each filter pass.
     */
    private List<ProfessionModel> DeptModels;
    Context mcontext;
    ValueFilter valueFilter;
    /**
     * Full source list; it is never reassigned after construction, so every query searches all
     * items.
     */
    private List<ProfessionModel> DeptModelsNew;

    public ProfessionListAdapter(List<ProfessionModel> landingPageModels, Context context) {
        this.DeptModels = landingPageModels;
        this.DeptModelsNew = landingPageModels;
        mcontext = context;

    }

    @Override
    public ProfessionListAdapter.SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_profession_list, parent, false);
        return new ProfessionListAdapter.SlidderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfessionListAdapter.SlidderViewHolder holder, int position) {
        final ProfessionModel DeptObject = DeptModels.get(position);


        holder.tv_profession.setText(DeptObject.getName());


        // If the image fails to load, Glide shows the ic_baseline_perm_identity_24 drawable in its
        // place.
        Glide
                .with(mcontext)

                .load(DeptObject.getImage())
                .error(mcontext.getResources().getDrawable(R.drawable.ic_baseline_perm_identity_24))
                .into(holder.role_img);


        // The listener captures DeptObject from this bind, so a recycled holder gets a new
        // listener for its current item.
        holder.cv_profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(mcontext, ProfessionDetailsActivity.class);
                // The details screen reads the profession's id under the "id" extra key.
                i.putExtra("id", DeptObject.getId());
                mcontext.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return DeptModels.size();
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter and stores it in valueFilter, replacing any earlier one.
        return valueFilter = new ValueFilter();
    }

    private class ValueFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query takes the else branch and restores the full list.
            if (constraint != null && constraint.length() > 0) {

                // Always filter the full list so that shortening the query widens the results again
                ArrayList<ProfessionModel> filterList = new ArrayList<ProfessionModel>();
                for (int i = 0; i < DeptModelsNew.size(); i++) {
                    // Case-insensitive substring match on the name. The query "ENG" lowercases to
                    // "eng" and keeps "Engineer", whose lowercase form "engineer" contains it.
                    // Matches keep the full list's order.
                    if ((DeptModelsNew.get(i).getName().toLowerCase()).contains(constraint.toString().toLowerCase())) {

                        ProfessionModel contacts = DeptModelsNew.get(i);
                        filterList.add(contacts);
                    }
                }


                results.count = filterList.size();
                results.values = filterList;

            } else {
                results.count = DeptModelsNew.size();
                results.values = DeptModelsNew;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The whole dataset may change, so after swapping the reference a full notify redraws
            // every row and picks up the new size.
            DeptModels = (ArrayList<ProfessionModel>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Looks up the row's three views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_profession;
        CardView cv_profession;

        CircularImageView role_img;

        SlidderViewHolder(View itemView) {
            super(itemView);
            tv_profession = itemView.findViewById(R.id.tv_profession);

            cv_profession = itemView.findViewById(R.id.cv_profession);
            role_img = itemView.findViewById(R.id.role_img);

        }
    }
}
