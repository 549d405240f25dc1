/*
 * Shows thumbnails of local photo paths in a RecyclerView. addList swaps in a whole new pick,
 * copying its entries into the adapter's own list, and each bind loads the path with Glide,
 * center-cropped into the single ImageView of the cell.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belranix.mentor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Thumbnails of the local photos picked for a notice.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    ArrayList<String> list;

    public PhotoAdapter(Activity activity) {
        this.activity = activity;
        // Starts empty so getItemCount is 0 before the first pick arrives.
        list = new ArrayList<>();
    }

    /**
     * Replaces the shown photos with the newest pick; null shows none.
     */
    public void addList(ArrayList<String> list) {
        // Clearing first makes each call a replacement: after picks of 3 then 2 paths, 2 are
        // shown, not 5.
        this.list.clear();
        if (list != null) {
            // Entries are copied, so changing the caller's list afterwards shows nothing until
            // addList is called again.
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_thumb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder origin, int position) {
        // onCreateViewHolder creates only this adapter's ViewHolder, so the cast holds for every
        // holder passed in.
        ViewHolder holder = (ViewHolder) origin;
        Glide.with(activity).load(list.get(position)).centerCrop().into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public ViewHolder(View convertView) {
            super(convertView);
            photo = (ImageView) convertView.findViewById(R.id.photo_thumb);
        }
    }
}
