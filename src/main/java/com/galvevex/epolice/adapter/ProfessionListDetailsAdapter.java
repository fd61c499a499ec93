/*
 * Binds a list of profession detail entries to rows inflated from adp_profession_list_details,
 * each showing only the entry's description. The list passed to the constructor is read directly
 * by position, with no filtering or click handling.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.ProfessionDetailsModel;

import java.util.List;

public class ProfessionListDetailsAdapter extends RecyclerView.Adapter<ProfessionListDetailsAdapter.SlidderViewHolder> {
    private List<ProfessionDetailsModel> DeptModels;
    Context mcontext;

    public ProfessionListDetailsAdapter(List<ProfessionDetailsModel> landingPageModels, Context context) {
        this.DeptModels = landingPageModels;
        mcontext = context;

    }

    @Override
    public ProfessionListDetailsAdapter.SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_profession_list_details, parent, false);
        return new ProfessionListDetailsAdapter.SlidderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfessionListDetailsAdapter.SlidderViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, which is the size of this same list,
        // so the get stays in range.
        final ProfessionDetailsModel DeptObject = DeptModels.get(position);


        holder.tv_profession_details.setText(DeptObject.getDescription());


    }

    @Override
    public int getItemCount() {
        // The count follows the list given at construction; later changes to that list appear only
        // after a notify call on this adapter.
        return DeptModels.size();
    }


    /**
     * Caches the single description TextView for each inflated row.
     */
    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_profession_details;

        SlidderViewHolder(View itemView) {
            super(itemView);
            tv_profession_details = itemView.findViewById(R.id.tv_profession_details);


        }
    }
}
