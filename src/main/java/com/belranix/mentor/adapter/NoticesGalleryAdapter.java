package com.belranix.mentor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belranix.mentor.R;
import com.belranix.mentor.model.TimeRecord;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The images of one notice, in a grid whose columns the caller sets.
 */
public class NoticesGalleryAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Activity activity;
    private ArrayList<TimeRecord> list;

    public NoticesGalleryAdapter(Activity activity, ArrayList<TimeRecord> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TimeRecord getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gallery_image, parent, false);
            image = (ImageView) convertView.findViewById(R.id.gallery_image);
            convertView.setTag(image);
        } else {
            image = (ImageView) convertView.getTag();
        }
        Glide.with(activity).load(list.get(position).data).centerCrop().into(image);
        return convertView;
    }
}
