/*
 * Shows a child's timeline in a RecyclerView, one time_line_item card per ChildTime record. addAll
 * replaces the whole record list and redraws. onBindViewHolder fills a card in order: it hides the
 * optional views, shows a date header only when the date differs from the previous record's, loads
 * the uploader's avatar and like count, then fills the content by recordtype. Photo records (type
 * 1) split up to 16 timerecords into rows of four, hand them to a new GridAdapter, and size the
 * GridView through setListViewHeightBasedOnChildren so every row is laid out.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ChildTime;
import com.belranix.mentor.model.TimeRecord;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeMachineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced on each photo-record bind, so it refers only to the adapter of the most recently
     * bound photo card.
     */
    GridAdapter gridAdapter;
    /**
     * Date of the last bound item. The date header is decided by the previous item's date instead,
     * so it does not depend on bind order.
     */
    private String date = "";
    private Activity activity;
    private ArrayList<ChildTime> childTimes;
    private List<TimeRecord> list;
    /**
     * Compared with "1" in onBindViewHolder; any other value makes the first card show its tv
     * view.
     */
    private String mParam1;

    public TimeMachineAdapter(Activity activity, String mParam1) {
        this.activity = activity;
        childTimes = new ArrayList<ChildTime>();
        list = new ArrayList<>();
        this.mParam1 = mParam1;

    }

    public void addAll(ArrayList<ChildTime> details) {
        childTimes.clear();
        childTimes.addAll(details);
        notifyDataSetChanged();
    }

    public ChildTime getActivityDetail(int position) {
        return childTimes.get(position);
    }

    @Override
    public int getItemCount() {
        return childTimes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never hands a holder bound at one
        // position to a different position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_line_item, parent, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChildTime childTime = childTimes.get(position);
        ViewHolder viewHolder= (ViewHolder) holder;
        // Hide the optional views first; the praise and record-type branches below show again only
        // what the current record needs.
        viewHolder.text_conet.setVisibility(View.GONE);
        viewHolder.photo.setVisibility(View.GONE);
        viewHolder.inlineicon_like.setVisibility(View.GONE);
        if (!mParam1.equals("1")) {
            if (position == 0) {
                viewHolder.tv.setVisibility(View.VISIBLE);
            }
        }
            // 与上一项同一天则不显示日期
            if (position > 0 && childTimes.get(position - 1).date.equals(childTimes.get(position).date)) {

                viewHolder.time_line.setVisibility(View.GONE);
            } else {


                date = childTimes.get(position).date;

                viewHolder.time_line.setVisibility(View.VISIBLE);

                // Shows only the text before the first 'T', so a value shaped like
                // YYYY-MM-DDThh:mm:ss becomes YYYY-MM-DD; a date with no 'T' makes indexOf return
                // -1 and substring throw.
                viewHolder.time_line.setText(childTimes.get(position).date.substring(0, childTimes.get(position).date.indexOf("T")));

            }
            Glide.with(activity).load(childTimes.get(position).user.headphotourl).into(viewHolder.userIcon);
        // praisecount is a string, and the like label appears only when it is not exactly "0".
        if (!childTime.praisecount.equals("0")) {
            viewHolder.inlineicon_like.setVisibility(View.VISIBLE);
            viewHolder.inlineicon_like.setText(childTime.praisecount);
        }


//按记录类型设置内容

        switch (childTimes.get(position).recordtype) {
            case 1:
                Map<Integer, List<TimeRecord>> map = new HashMap<>();
                viewHolder.photo.setVisibility(View.VISIBLE);

                int mp;
                // At most 16 photos go into the grid; mp is the number actually placed, the
                // smaller of the list size and 16.
                if (childTime.timerecords.size() > 16) {
                    mp = 16;
                } else {
                    mp = childTime.timerecords.size();
                }
                // Rows hold four photos each: ps full rows, then one shorter row when ts is
                // non-zero. For 10 records, mp=10, ts=2 and ps=2, so rows 0 and 1 take indexes 0-3
                // and 4-7 and row 2 takes 8-9. For 3 records ps=0, so row 0 takes 0-2; with no
                // records the map stays empty.
                int ts = mp % 4;
                int ps;
                int index;
                //能够除尽，说明正好能够分成每行四张
                if (ts == 0) {
                    ps = mp / 4;
                    for (index = 0; index < ps; index++) {
                        // subList returns a view backed by timerecords, so each map row shares its
                        // elements with the record.
                        list = childTime.timerecords.subList(index * 4, (index + 1) * 4);
                        map.put(index, list);
                    }
                } else {
                    ps = mp / 4;
                    for (index = 0; index < ps; index++) {
                        list = childTime.timerecords.subList(index * 4, (index + 1) * 4);
                        map.put(index, list);
                    }
                    //不能正好除尽说明只有这一行有剩余几张图片
                    if (index != 0) {
                        list = childTime.timerecords.subList(index * 4, mp);
                        map.put(index, list);
                    } else {
                        list = childTime.timerecords.subList(0, mp);
                        map.put(index, list);
                    }
                }
                // count, which also feeds the picture total in the title, is checked separately
                // from timerecords; all_photos appears only when count exceeds 16.
                if (childTime.count > 16) {
                    viewHolder.all_photos.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.all_photos.setVisibility(View.GONE);
                }
                gridAdapter = new GridAdapter(activity, map,childTime);
                viewHolder.image_view.setAdapter(gridAdapter);
                // Must come after setAdapter, because the height is computed from the grid's
                // current adapter.
                setListViewHeightBasedOnChildren(viewHolder.image_view);
                gridAdapter.notifyDataSetChanged();
                viewHolder.title.setText(childTime.user.nickname+"上传了" + childTime.count + "张图片");
                viewHolder.all_photos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                });
                break;
            // Audio records reuse the like label as a play prompt with a play icon on its right,
            // replacing any praise count set above.
            case 2:
                viewHolder.inlineicon_like.setVisibility(View.VISIBLE);
                viewHolder.inlineicon_like.setText("点击播放");
                viewHolder.inlineicon_like.setCompoundDrawablePadding(10);
                viewHolder.inlineicon_like.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.func_play, 0);
                viewHolder.title.setText(childTime.user.nickname + "的录音");
                break;
            // Diary, height (cm) and weight (kg) records all read their text from
            // timerecords.get(0), so they need at least one timerecord.
            case 3:
                viewHolder.title.setText(childTime.user.nickname + "为王乐乐写的日记");
                viewHolder.text_conet.setVisibility(View.VISIBLE);
                viewHolder.text_conet.setText(childTime.timerecords.get(0).data);
                break;
            case 4:
                viewHolder.title.setText(childTime.user.nickname + "纪录了王乐乐今天的身高:" + childTime.timerecords.get(0).data + "cm");
                break;
            case 5:
                viewHolder.title.setText(childTime.user.nickname + "纪录了王乐乐今天的体重:" + childTime.timerecords.get(0).data + "kg");
                break;
        }

    }


    /**
     * Adds up the measured heights of all adapter items, one item per row because col is 1, and
     * fixes the grid's height to that total with 10-pixel margins. measure(0, 0) passes an
     * UNSPECIFIED spec, so each item reports its natural size. The cast to MarginLayoutParams
     * needs the grid's parent to supply layout params that support margins.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 按每行一项累加高度
        int totalHeight = 0;
        int col = 1;
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight;
        // 设置margin
        ((ViewGroup.MarginLayoutParams) params)
                .setMargins(10,10,10, 10);
        // 设置参数
        listView.setLayoutParams(params);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv)
        TextView tv;
        @Bind(R.id.time_line)
        TextView time_line;
        @Bind(R.id.photo)
        LinearLayout photo;
        @Bind(R.id.userIcon)
        CircleImageView userIcon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.text_conet)
        TextView text_conet;
        @Bind(R.id.inlineicon_like)
        TextView inlineicon_like;
        @Bind(R.id.image_view)
        GridView image_view;
        @Bind(R.id.all_photos)
        TextView all_photos;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
