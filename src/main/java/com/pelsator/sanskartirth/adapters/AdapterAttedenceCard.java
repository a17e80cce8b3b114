/*
 * Shows attendance records as two-line rows of the platform's simple_list_item_2 layout: the owner
 * passes one date's records to addAll, which copies them into the adapter's own list and redraws,
 * and onBindViewHolder fills each row from that list.
 */
package com.pelsator.sanskartirth.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsator.sanskartirth.activitys.AttedanceSetGet;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance cards of one date. addAll replaces the cards shown before, so only the date
 * loaded last is shown.
 */
public class AdapterAttedenceCard extends RecyclerView.Adapter<AdapterAttedenceCard.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: addAll copies items in, so later changes to the caller's list are not
     * shown; an empty list clears every card, and a null list throws from ArrayList.addAll.
     */
    private ArrayList<AttedanceSetGet.AttendanceWithDetail> list = new ArrayList<>();

    public AdapterAttedenceCard(Context context) {
        this.context = context;
    }

    public void addAll(List<AttedanceSetGet.AttendanceWithDetail> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttedanceSetGet.AttendanceWithDetail item = list.get(position);
        // The top line joins lecture and status, so lecture 2 with status Present reads 2 :
        // Present; a null field prints as null.
        holder.text1.setText(item.lecture + " : " + item.status);
        holder.text2.setText(item.date);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;

        ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(android.R.id.text1);
            text2 = itemView.findViewById(android.R.id.text2);
        }
    }
}
