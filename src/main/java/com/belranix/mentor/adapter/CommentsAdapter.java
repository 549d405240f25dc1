/*
 * Fills a ListView with the comments under one photo. Callers append batches with addList, and
 * getView reuses each row's views through a ViewHolder kept in the row's tag, so findViewById runs
 * only when a row is first inflated. The avatar and nickname come from the comment's userinfo, the
 * text from the comment itself.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belranix.mentor.R;
import com.belranix.mentor.model.Comments;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The comments under one photo: the commenter's avatar and nickname, then the comment.
 */
public class CommentsAdapter extends BaseAdapter {

    /**
     * Built once from the activity in the constructor and used for every new row.
     */
    private final LayoutInflater mInflater;
    private Activity activity;
    private ArrayList<Comments> list;

    public CommentsAdapter(Activity activity) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        list = new ArrayList<>();
    }

    public void addList(ArrayList<Comments> list) {
        if (list != null) {
            // Appends to the held list, so a null batch is skipped while an empty one still
            // triggers a redraw.
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Comments getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across appends.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available: inflate, build the holder and
        // store it in the tag; otherwise the tag set here is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comments comments = list.get(position);
        // Avatar and nickname are set only when userinfo is present; the comment text is set in
        // every case.
        if (comments.userinfo != null) {
            Glide.with(activity).load(comments.userinfo.headphotourl).into(holder.commentIcon);
            holder.commentName.setText(comments.userinfo.nickname);
        }
        holder.commentContent.setText(comments.content);
        return convertView;
    }

    static class ViewHolder {
        CircleImageView commentIcon;
        TextView commentName;
        TextView commentContent;

        /**
         * Looks up the three views once per inflated row.
         */
        public ViewHolder(View convertView) {
            commentIcon = (CircleImageView) convertView.findViewById(R.id.commentIcon);
            commentName = (TextView) convertView.findViewById(R.id.commentName);
            commentContent = (TextView) convertView.findViewById(R.id.commentContent);
        }
    }
}
