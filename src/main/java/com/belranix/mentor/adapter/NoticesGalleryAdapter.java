package com.belranix.mentor.adapter;

import android.app.Activity;

import com.belranix.mentor.model.TimeRecord;

import java.util.ArrayList;

/**
 * The images of one notice: the same grid of TimeRecord images as a day of the class album.
 */
public class NoticesGalleryAdapter extends GalleryListAdapter {

    public NoticesGalleryAdapter(Activity activity, ArrayList<TimeRecord> list) {
        super(activity, list);
    }
}
