/*
 * Lists police stations with their name, address and criminal total, and each row opens a station
 * details screen. A tap starts PoliceStationDetailsActivity from the constructor's context, with
 * the station id under the key "id". A name query narrows the shown list through a Filter, while
 * the constructor's list stays as the source. Binding, counting and taps all read the shown list.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.PoliceStationDetailsActivity;
import com.galvevex.epolice.model.OverAllPoliceStationModel;

import java.util.ArrayList;
import java.util.List;

public class OverallHP_Police_station_criminal_CountAdapter extends RecyclerView.Adapter<OverallHP_Police_station_criminal_CountAdapter.SlidderViewHolder> implements Filterable {

    /**
     * List on screen. Each published filter result replaces it, and bind, count and taps read it.
     */
    private List<OverAllPoliceStationModel> OverAllPoliceStationModels;
    /**
     * Same reference as the constructor argument; every query scans it.
     */
    private List<OverAllPoliceStationModel> OverAllPoliceStationModelsNew;
    Context mcontext;
    ValueFilter valueFilter;
    OnClick onClick;

    public OverallHP_Police_station_criminal_CountAdapter(List<OverAllPoliceStationModel> OverAllPoliceStationModels, Context mcontext) {
        this.OverAllPoliceStationModels = OverAllPoliceStationModels;
        this.OverAllPoliceStationModelsNew = OverAllPoliceStationModels;
        // Used to start the details activity from a tap, so it must be able to launch activities.
        this.mcontext = mcontext;

    }

    public interface OnClick {
        void onItemclick(OverAllPoliceStationModel obj, int position, String type);
    }

    @NonNull
    @Override
    public OverallHP_Police_station_criminal_CountAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_police_station, parent, false);
        OverallHP_Police_station_criminal_CountAdapter.SlidderViewHolder mViewHolder = new OverallHP_Police_station_criminal_CountAdapter.SlidderViewHolder(v);
        return mViewHolder;
    }

    @Override
    public Filter getFilter() {
        return valueFilter=new ValueFilter();
    }




    @Override
    public void onBindViewHolder(@NonNull OverallHP_Police_station_criminal_CountAdapter.SlidderViewHolder holder, int position) {
        final OverAllPoliceStationModel orderbject = OverAllPoliceStationModels.get(position);


        holder.tv_police_st_add.setText(orderbject.getAddress());
        holder.tv_name.setText(orderbject.getPolice_station_name());
        // A fixed prefix is prepended to the count, so a total of 12 shows "Criminal: 12".
        holder.tv_police_st_criminal_count.setText("Criminal: "+orderbject.getTotal_criminals());

        // The whole card (view id cv) is the tap target; the listener is reattached on each bind
        // so it carries this row's model.
        holder.cv_gps_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                Intent intent=new Intent(mcontext, PoliceStationDetailsActivity.class);
                // Only the id travels to the details screen; address, name and count are not
                // passed along.
                intent.putExtra("id",orderbject.getId());
                mcontext.startActivity(intent);

            }
        });

    }



    @Override
    public int getItemCount() {
        return OverAllPoliceStationModels.size();
    }





    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // This is a case-insensitive substring match on the station name only, run over the
            // constructor's list. A null or empty query restores the constructor's list.
            if(constraint != null && constraint.length()>0) {
                ArrayList<OverAllPoliceStationModel> filterList=new ArrayList<>();
                for (int i = 0; i < OverAllPoliceStationModelsNew.size(); i++) {


                    // The address is not searched, and both sides are lowercased, so the query
                    // "NOR" matches a name such as "North Station".
                    if  ((OverAllPoliceStationModelsNew.get(i).getPolice_station_name().toLowerCase()).contains(constraint.toString().toLowerCase()))
                    {
                        filterList.add(OverAllPoliceStationModelsNew.get(i));
                    }
                }

                results.count=filterList.size();
                results.values=filterList;
            }else {

                results.count = OverAllPoliceStationModelsNew.size();
                results.values = OverAllPoliceStationModelsNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty query this is the constructor's list itself; otherwise it is a new list
            // of the same model objects.
            OverAllPoliceStationModels = (ArrayList<OverAllPoliceStationModel>) results.values;
            notifyDataSetChanged();
        }
    }



    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView   tv_police_st_criminal_count,tv_name,tv_police_st_add;
        CardView cv_gps_qr;

        SlidderViewHolder(View itemView) {
            super(itemView);



            tv_name = itemView.findViewById(R.id.tv_police_st_name);
            tv_police_st_add = itemView.findViewById(R.id.tv_police_st_add);
            tv_police_st_criminal_count=itemView.findViewById(R.id.tv_police_st_criminal_count);
            cv_gps_qr = itemView.findViewById(R.id.cv);

        }
    }

}
