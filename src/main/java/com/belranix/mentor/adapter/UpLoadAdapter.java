/*
 * Shows thumbnails of local photo paths about to be uploaded, in a grid or list backed by
 * BaseAdapter. addList keeps the caller's own list, so the caller can grow it and hand it in again
 * to redraw, and getView recycles rows by storing the ImageView in the row's tag.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belranix.mentor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Thumbnails of the local photos about to be uploaded.
 */
public class UpLoadAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Activity activity;
    /**
     * Stays null until addList is called; getCount treats null as empty.
     */
    private ArrayList<String> list;

    public UpLoadAdapter(Activity activity) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Keeps the caller's list itself, which the caller grows and hands in again; null shows none.
     */
    public void addList(ArrayList<String> list) {
        // Stored by reference: adding a path to the caller's list and calling addList again
        // redraws with it included.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards null, so the view shows no rows before the first addList or after one with null.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView photo;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_photo_thumb, parent, false);
            photo = (ImageView) convertView.findViewById(R.id.photo_thumb);
            convertView.setTag(photo);
        } else {
            photo = (ImageView) convertView.getTag();
        }
        // Loads the local path center-cropped to fill the thumbnail cell.
        Glide.with(activity).load(list.get(position)).centerCrop().into(photo);
        return convertView;
    }
}
