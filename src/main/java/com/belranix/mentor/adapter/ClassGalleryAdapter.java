/*
 * A RecyclerView adapter that shows one tile per ClassGallery entry: a cover image loaded with
 * Glide, a month label and a bracketed photo count. Entries only accumulate through addList, which
 * appends and refreshes the whole list. getData reads an entry back by position. Each ViewHolder
 * sizes its cover from the screen width when it is created.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassGallery;
import com.belranix.mentor.util.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ClassGalleryAdapter extends RecyclerView.Adapter<ClassGalleryAdapter.ViewHolder> {
    Activity activity;
    ArrayList<ClassGallery> list;

    public ClassGalleryAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<>();
    }

    /**
     * A null list is ignored; a non-null one is appended, never replacing earlier entries.
     */
    public void addList(ArrayList<ClassGallery> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public ClassGallery getData(int pos) {
        return list.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassGallery g = list.get(position);
        Glide.with(activity)
                .load(g.getPhotoUrl())
                .into(holder.photoCover);
        // Drops the first four characters of month, so "201605" would show as "05". A value
        // shorter than four characters throws here.
        holder.monthLabel.setText(g.month.substring(4));
        // A count of 12 is shown as "(12)".
        holder.photoCount.setText("(" + g.count + ")");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.photoCover)
        ImageView photoCover;
        @Bind(R.id.monthLabel)
        TextView monthLabel;
        @Bind(R.id.photoCount)
        TextView photoCount;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            DisplayMetrics dm = Utils.getDisplayMetrics(activity);
            ViewGroup.LayoutParams params = photoCover.getLayoutParams();
            // Three tiles share the screen width less 24dp. If dip2px gives 72 px on a 1080 px
            // screen, width = (1080 - 72) / 3 = 336.
            params.width = (int) ((dm.widthPixels - Utils.dip2px(activity, 24.0F)) / 3.0);
            // Height is two thirds of the width, a 3:2 tile; 336 wide gives 224 high.
            params.height = (int) (params.width / 3.0 * 2.0);
            photoCover.setLayoutParams(params);
        }
    }
}
