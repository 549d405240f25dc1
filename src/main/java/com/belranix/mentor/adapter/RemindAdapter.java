/*
 * Fills a list-style view with one circular avatar per RemindPeople entry. getView inflates
 * remind_item only when no recycled row is given, keeps the ViewHolder in the row's tag, and loads
 * the avatar URL through Glide. It uses the child's photo when childInfo is set and the member's
 * photo otherwise. addList swaps in a whole list while addAll appends to the current one; both
 * notify the attached view to redraw.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.RemindPeople;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RemindAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<RemindPeople> remindPeoples;
    private Activity activity;

    public RemindAdapter(Activity activity) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        remindPeoples = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so a later addAll appends into that same caller-owned
     * list.
     */
    public void addList(ArrayList<RemindPeople> remindPeoples) {
        this.remindPeoples = remindPeoples;
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<RemindPeople> remindPeoples) {
        this.remindPeoples.addAll(remindPeoples);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return remindPeoples.size();
    }

    @Override
    public RemindPeople getItem(int position) {
        return remindPeoples.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder stored in
        // its tag is reused, which skips both inflation and view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.remind_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RemindPeople remindPeople = remindPeoples.get(position);

        if (remindPeople.childInfo != null) {
            Glide.with(activity).load(remindPeople.childInfo.headphotourl).into(holder.childIcon);

        } else {
            Glide.with(activity).load(remindPeople.memberInfo.headphotourl).into(holder.childIcon);
        }
        return convertView;
    }

    static
    class ViewHolder {
        @Bind(R.id.childIcon)
        CircleImageView childIcon;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
