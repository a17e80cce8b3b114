/*
 * Grid adapter in which each cell is an item_celeb_image view whose ImageView Picasso fills from
 * one URL; the cell count is the size of the URL list, which the adapter holds by reference, so
 * the caller owns its contents.
 */
package com.pelsator.sanskartirth.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsator.sanskartirth.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One grid cell per image URL of a gallery album.
 */
public class CelebrationRecyclerAdapter extends RecyclerView.Adapter<CelebrationRecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> imageUrls;

    public CelebrationRecyclerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_celeb_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes straight into the URL list, so duplicate URLs show as separate
        // cells of the same picture.
        Picasso.with(context).load(imageUrls.get(position)).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
