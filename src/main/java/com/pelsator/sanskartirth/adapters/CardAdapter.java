/*
 * Binds DataModel items to item_card rows, one per list entry: name and description go into text
 * views, and Picasso fetches the image from the model's img URL in the background into the card's
 * ImageView.
 */
package com.pelsator.sanskartirth.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.sanskartirth.R;
import com.pelsator.sanskartirth.models.DataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Cards of a co-curricular kind: image, name and description.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private Context context;
    private ArrayList<DataModel> list;

    public CardAdapter(Context context, ArrayList<DataModel> list) {
        this.context = context;
        // Holds the caller's list itself, not a copy, so items the caller adds show up once it
        // calls a notify method on this adapter.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataModel model = list.get(position);
        holder.name.setText(model.getName());
        holder.desc.setText(model.getDescc());
        // Picasso cancels any pending load for the same ImageView, so a recycled card is not
        // filled by the earlier card's late image.
        Picasso.with(context).load(model.getImg()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, desc;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
        }
    }
}
