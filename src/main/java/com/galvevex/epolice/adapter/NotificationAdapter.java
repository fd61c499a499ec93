/*
 * Shows notification rows with a message, a modified time and one action button, and filters them
 * by message text. The row's type decides which button is visible: TaskAccepted rows show clear,
 * and all others show accept. A click passes the bound model, its bind-time position and the
 * action string "accept" or "clear" to the OnClick given to the constructor. Filtering swaps the
 * shown list, while the constructor's list stays as the source for every query.
 */
package com.galvevex.epolice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.R;
import com.galvevex.epolice.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.SlidderViewHolder> implements Filterable {

    /**
     * List on screen. Each published filter result replaces it, and bind and count read it.
     */
    private List<NotificationModel> CartModels;
    /**
     * Same reference as the constructor argument; every query scans it.
     */
    private List<NotificationModel> CartModelsNew;
    Context mcontext;
    OnClick onClick;
    ValueFilter valueFilter;

    public NotificationAdapter(List<NotificationModel> CartModels, Context mcontext,OnClick onClick) {
        this.CartModels = CartModels;
        this.CartModelsNew = CartModels;
        this.mcontext = mcontext;
        // Called on each button click without a null check, so a callback must be supplied.
        this.onClick=onClick;

    }

    public interface OnClick {
        /**
         * type is "accept" or "clear", the only two strings this adapter passes.
         */
        void onItemclick(NotificationModel obj, int position, String type);
    }

    @NonNull
    @Override
    public NotificationAdapter.SlidderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_notification_list, parent, false);
        NotificationAdapter.SlidderViewHolder mViewHolder = new NotificationAdapter.SlidderViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationAdapter.SlidderViewHolder holder, int position) {
        final NotificationModel cartPbject = CartModels.get(position);


        holder.notif_title.setText(cartPbject.getMessage());
        holder.notif_time.setText(cartPbject.getModified());

            // equals is called on getType(), so each model needs a non-null type; the match is
            // exact and case-sensitive, so "taskaccepted" would show accept.
            if(cartPbject.getType().equals("TaskAccepted")) {
                holder.tv_clear.setVisibility(View.VISIBLE);
                holder.tv_accept.setVisibility(View.GONE);
            } else {
                holder.tv_clear.setVisibility(View.GONE);
                holder.tv_accept.setVisibility(View.VISIBLE);
            }

            // Listeners are reattached on every bind so a recycled holder reports its current
            // model; the position is the one captured at bind time.
            holder.tv_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onItemclick(cartPbject,position,"accept");
                }
            });
            holder.tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onItemclick(cartPbject,position,"clear");
                }
            });

    }

    @Override
    public int getItemCount() {
        return CartModels.size();
    }





    @Override
    public Filter getFilter() {
        return valueFilter=new ValueFilter();
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // This is a case-insensitive substring match on the message, run over the
            // constructor's list. A null or empty query restores the constructor's list.
            if(constraint != null && constraint.length()>0) {
                ArrayList<NotificationModel> filterList=new ArrayList<>();
                for (int i = 0; i < CartModelsNew.size(); i++) {


                    if  ((CartModelsNew.get(i).getMessage().toLowerCase()).contains(constraint.toString().toLowerCase()))
                    {
                        filterList.add(CartModelsNew.get(i));
                    }
                }

                results.count=filterList.size();
                results.values=filterList;
            }else {

                results.count = CartModelsNew.size();
                results.values = CartModelsNew;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty query this is the constructor's list itself; otherwise it is a new list
            // of the same model objects.
            CartModels = (ArrayList<NotificationModel>) results.values;
            notifyDataSetChanged();
        }
    }



    class SlidderViewHolder extends RecyclerView.ViewHolder {
        TextView notif_title, notif_time,tv_accept,tv_clear;


        SlidderViewHolder(View itemView) {
            super(itemView);


            notif_title = itemView.findViewById(R.id.notif_title);
            notif_time =  itemView.findViewById(R.id.notif_time);
            tv_accept =  itemView.findViewById(R.id.tv_accept);
            tv_clear =  itemView.findViewById(R.id.tv_clear);


        }
    }

}
