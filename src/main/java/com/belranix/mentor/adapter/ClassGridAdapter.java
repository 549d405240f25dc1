/*
 * A RecyclerView adapter for a timeline grouped by day. Each ChildTime row shows a date label and
 * a FullGridView of that day's records. Tapping a grid cell copies the day's records into a fresh
 * list and opens PictureMessageActivity with that list, the tapped record's data, the day's date
 * and an empty string. Rows only grow through addList, which appends and refreshes everything.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ChildTime;
import com.belranix.mentor.model.TimeRecord;
import com.belranix.mentor.ui.PictureMessageActivity;
import com.belranix.mentor.ui.view.FullGridView;
import com.belranix.mentor.util.TimeUtils;

import java.util.ArrayList;

public class ClassGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    ArrayList<ChildTime> list;

    public ClassGridAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<>();
    }

    public void addList(ArrayList<ChildTime> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public ChildTime getData(int pos) {
        return list.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder origin, int position) {
        final ChildTime c = list.get(position);
        ViewHolder holder = (ViewHolder) origin;
        // A new grid adapter is built on every bind, so a recycled row never keeps the previous
        // day's records.
        GalleryListAdapter adapter = new GalleryListAdapter(activity, c.getRecords());
        holder.gallery.setAdapter(adapter);
        holder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                // The activity gets its own copy rather than the list held by the ChildTime.
                ArrayList<TimeRecord> records = new ArrayList<>();
                for(TimeRecord temp: c.getRecords()) {
                    records.add(temp);
                }
                // The tapped item is read back from the grid's adapter and cast, so
                // GalleryListAdapter.getItem must return TimeRecord objects.
                TimeRecord record = (TimeRecord) adapterView.getAdapter().getItem(itemPosition);
                PictureMessageActivity.openActivity(activity, records, record.data, c.date, "");
            }
        });
        // Only the text before the first space is kept: a result of "A B" shows as "A".
        holder.dateLabel.setText(TimeUtils.getTimeAgo(c.date).split(" ")[0]);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.gallery)
        FullGridView gallery;
        @Bind(R.id.dateLabel)
        TextView dateLabel;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
