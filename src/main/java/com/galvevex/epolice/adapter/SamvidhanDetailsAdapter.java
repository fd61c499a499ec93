/*
 * Shows detail entries as rows from adb_savidhan_details, each with an article title above its
 * description. Rows are read straight from the list given to the constructor, with no filtering or
 * click handling.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.SamvidhanDetailsModel;

import java.util.List;

public class SamvidhanDetailsAdapter extends RecyclerView.Adapter<SamvidhanDetailsAdapter.SlidderViewHolder> {
    private List<SamvidhanDetailsModel> SamvidhanDetailsModels;
    Context mcontext;

    public SamvidhanDetailsAdapter(List<SamvidhanDetailsModel> landingPageModels, Context context) {
        this.SamvidhanDetailsModels = landingPageModels;
        mcontext = context;

    }

    @Override
    public SamvidhanDetailsAdapter.SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_savidhan_details, parent, false);
        return new SamvidhanDetailsAdapter.SlidderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SamvidhanDetailsAdapter.SlidderViewHolder holder, int position) {

        // Title and description map one to one onto the two TextViews, and the text is set exactly
        // as returned.
        final SamvidhanDetailsModel DeptObject = SamvidhanDetailsModels.get(position);
        holder.tv_savidhan_text.setText(DeptObject.getArticle_title());
        holder.tv_savidhan_desc.setText(DeptObject.getDescription());


    }

    @Override
    public int getItemCount() {
        // The count tracks the constructor's list; later changes to it show only after a notify
        // call on this adapter.
        return SamvidhanDetailsModels.size();
    }


    /**
     * Looks up the two text views once per inflated row, so binding only sets text.
     */
    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_savidhan_text, tv_savidhan_desc;
        Button btn_view_more;

        SlidderViewHolder(View itemView) {
            super(itemView);
            tv_savidhan_desc = itemView.findViewById(R.id.tv_savidhan_desc);
            tv_savidhan_text = itemView.findViewById(R.id.tv_savidhan_text);


        }
    }
}
