/*
 * Shows photo records in rows of an adapter view, each row holding one to four images. The caller
 * supplies rows as a map from row index to that row's records, plus a ChildTime shared by all
 * clicks, and addList swaps in a new map and refreshes. getView picks a layout by the row's size
 * and binds each record's image to the matching slot. Every image opens PictureMessageActivity
 * with the ChildTime and the tapped image's path.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ChildTime;
import com.belranix.mentor.model.TimeRecord;
import com.belranix.mentor.ui.PictureMessageActivity;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class GridAdapter extends BaseAdapter {

    /**
     * Created once from the activity and reused for every row.
     */
    private final LayoutInflater mInflater;

    private Activity activity;

    /**
     * Keys must be the Integers 0 to size-1, because getCount returns the map size while getItem
     * and getView look rows up by position. For example, keys 0, 1 and 3 give a count of 3 but no
     * row for position 2, where the lookup yields null.
     */
    private Map<Integer, List<TimeRecord>> rows;
    /**
     * Sent with every tap under "timerecords", whichever image was tapped.
     */
    private ChildTime childTime;

    public GridAdapter(Activity context, Map<Integer, List<TimeRecord>> rows, ChildTime childTime) {
        this.activity = context;

        mInflater = LayoutInflater.from(activity);

        this.rows = rows;

        this.childTime = childTime;
    }

    /**
     * Replaces the current map rather than merging into it, so the new map must hold every row to
     * show, keyed as described for rows.
     */
    public void addList(Map<Integer, List<TimeRecord>> rows) {

        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Autoboxes the position to an Integer key and returns that row's record list.
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow a row when a new map reorders the
        // records.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder and a freshly inflated view are made on every call. The recycled
        // convertView is replaced whenever the row has one to four records.
        ViewHolder holder = new ViewHolder();
        // The layout follows the record count: 4 records use photo_grid_item3, 3 use
        // photo_grid_item2, 2 use photo_grid_item1 and 1 uses photo_grid_item. Inflating with a
        // null parent means the layout root's layout parameters are not applied.
        if (rows.get(position).size() == 4) {
            convertView = mInflater.inflate(R.layout.photo_grid_item3, null);
        } else if (rows.get(position).size() == 3) {
            convertView = mInflater.inflate(R.layout.photo_grid_item2, null);
        } else if (rows.get(position).size() == 2) {
            convertView = mInflater.inflate(R.layout.photo_grid_item1, null);
        } else if (rows.get(position).size() == 1) {

            convertView = mInflater.inflate(R.layout.photo_grid_item, null);


        }
        // All four ids are looked up whatever the layout. An id absent from the inflated layout
        // gives a null slot, and only as many slots as the row has records are used below.
        holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        holder.iv_image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
        holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
        holder.iv_image3 = (ImageView) convertView.findViewById(R.id.iv_image3);

        // Slot i shows record i, so the branches below index the array and the record list with
        // the same number.
        holder.imageViews = new ImageView[]{holder.iv_image, holder.iv_image1, holder.iv_image2, holder.iv_image3};

        convertView.setTag(holder);

        // Declared final so that the click listeners created below can capture it.
        final List<TimeRecord> timeRecords = rows.get(position);


        // Each size branch binds exactly that many slots. For example, a row of 3 inflates
        // photo_grid_item2, loads records 0 to 2 into slots 0 to 2 and leaves slot 3 untouched.
        if (timeRecords.size() == 1) {
            // Loads the record's data as a bitmap, cropped to fill the slot.
            Glide.with(activity)
                    .load(timeRecords.get(0).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[0]);

            // Opens PictureMessageActivity with the shared ChildTime under "timerecords" and this
            // record's data under "path". The record is read when the image is tapped, from the
            // list captured for this row.
            holder.imageViews[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(0).data);
                    activity.startActivity(intent);

                }

            });
        }
        // Two records fill slots 0 and 1, each slot with its own path.
        if (timeRecords.size() == 2) {
            Glide.with(activity)
                    .load(timeRecords.get(0).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[0]);

            holder.imageViews[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(0).data);
                    activity.startActivity(intent);

                }

            });
            Glide.with(activity)
                    .load(timeRecords.get(1).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[1]);

            holder.imageViews[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(1).data);
                    activity.startActivity(intent);

                }

            });
        }

        // Three records fill slots 0 to 2.
        if (timeRecords.size() == 3) {
            Glide.with(activity)
                    .load(timeRecords.get(0).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[0]);

            holder.imageViews[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(0).data);
                    activity.startActivity(intent);

                }

            });
            Glide.with(activity)
                    .load(timeRecords.get(1).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[1]);

            holder.imageViews[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(1).data);
                    activity.startActivity(intent);

                }

            });
            Glide.with(activity)
                    .load(timeRecords.get(2).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[2]);

            holder.imageViews[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(2).data);
                    activity.startActivity(intent);

                }

            });
        }
        // Four records fill every slot, and this is the only case in which iv_image3 is used.
        if (timeRecords.size() == 4) {
            Glide.with(activity)
                    .load(timeRecords.get(0).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[0]);

            holder.imageViews[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(0).data);
                    activity.startActivity(intent);

                }

            });
            Glide.with(activity)
                    .load(timeRecords.get(1).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[1]);

            holder.imageViews[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(1).data);
                    activity.startActivity(intent);

                }

            });
            Glide.with(activity)
                    .load(timeRecords.get(2).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[2]);

            holder.imageViews[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(2).data);
                    activity.startActivity(intent);

                }

            });
            Glide.with(activity)
                    .load(timeRecords.get(3).data)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(0)
                    .error(0)
                    .into(holder.imageViews[3]);

            // The last slot's listener sends record 3's path.
            holder.imageViews[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, PictureMessageActivity.class);
                    intent.putExtra("timerecords", childTime);
                    intent.putExtra("path", timeRecords.get(3).data);
                    activity.startActivity(intent);

                }

            });
        }


        return convertView;
    }

    /**
     * Groups one row's slot views. imageViews holds the same four views in index order for use by
     * the size branches.
     */
    class ViewHolder {

        ImageView iv_image;
        ImageView iv_image1;
        ImageView iv_image2;
        ImageView iv_image3;
        ImageView[] imageViews;

    }
}
