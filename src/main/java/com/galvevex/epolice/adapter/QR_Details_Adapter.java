/*
 * Shows QR detail records as rows from adb_qr_details, each with a name, date, time and location
 * taken straight from the model. Binding is display only: onBindViewHolder attaches no listener.
 * The list given to the constructor is used as is, without copying or filtering.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.BPatrak_listModel;
import com.galvevex.epolice.model.QR_details_Model;

import java.util.List;

public class QR_Details_Adapter extends RecyclerView.Adapter<QR_Details_Adapter.SlidderViewHolder> {
    Context mcontext;

    /**
     * Backing rows in display order; its size sets the item count.
     */
    private List<QR_details_Model> BPatrak_listModels;
    OnClick onClick;

    public QR_Details_Adapter(List<QR_details_Model> BPatrak_listModels, Context context) {
        this.BPatrak_listModels = BPatrak_listModels;
        mcontext = context;

    }

    @Override
    public SlidderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_qr_details, parent, false);
        return new SlidderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlidderViewHolder holder, int position) {

        // Each of the four getters fills one TextView, and the values are set as returned, with no
        // formatting of date or time.
        final QR_details_Model BPatrak_listModel = BPatrak_listModels.get(position);


        holder.tv_incident_name.setText(BPatrak_listModel.getName());
        holder.tv_date.setText(BPatrak_listModel.getDate());
        holder.tv_time.setText(BPatrak_listModel.getTime());
        holder.tv_address.setText(BPatrak_listModel.getLocation());
    }

    @Override
    public int getItemCount() {
        return BPatrak_listModels.size();
    }


    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_incident_name, tv_date, tv_time, tv_desc, tv_address;
        CardView cv_qr_list;

        /**
         * The lookups run once per inflated row; the card is found under the id cv.
         */
        SlidderViewHolder(View itemView) {
            super(itemView);
            cv_qr_list = itemView.findViewById(R.id.cv);
            tv_incident_name = itemView.findViewById(R.id.tv_incident_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);


        }
    }

    /**
     * Callback contract for a row action, which receives an item, its position and a string tag.
     */
    public interface OnClick {
        public void onItemclick(BPatrak_listModel country, int pos, String isSt);
    }

}
