/*
 * Feeds a RecyclerView of activity entries, each describing a diary, height, weight or photo
 * record, or a comment on a photo. Pages are appended with addList or dropped with clear, and both
 * are followed by a full refresh. onBindViewHolder fills a row from the first record and then lets
 * any comment override it. Row taps go through the holder, which remembers the position it was
 * last bound to and passes it to the listener set with setOnRecyclerViewListener.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.DynamicData;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    ArrayList<DynamicData> listinfo = new ArrayList<>();

    public DynamicAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null is ignored, while an empty list appends nothing but still triggers a refresh. Items are
     * appended, so a reload has to call clear first.
     */
    public void addList(ArrayList<DynamicData> list) {
        if (list != null) {
            this.listinfo.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so callers that change it must notify the adapter
     * themselves.
     */
    public ArrayList<DynamicData> getList() {
        return listinfo;
    }

    /**
     * Notifies the adapter, so rows of the cleared items leave the screen and cannot be tapped
     * while the next page loads.
     */
    public void clear() {
        listinfo.clear();
        notifyDataSetChanged();
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, such as a stale one after
     * clear.
     */
    public DynamicData getData(int pos){
        return listinfo.get(pos);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dynamic_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DynamicData dynamicData = listinfo.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stored so that a tap on this row reports the item index the row now shows. The
        // notifyDataSetChanged calls in addList and clear rebind every row, which refreshes this
        // value.
        viewHolder.position = position;
        // Only the first record drives the row. recordinfo must be non-null, and when it is empty
        // only the comment branch below can change the row.
        if (!dynamicData.recordinfo.isEmpty()) {
            viewHolder.pic.setVisibility(View.GONE);
            // Splits the time on 'T' and joins the first two parts with a space, so "aTb" becomes
            // "a b". Anything after a second 'T' is dropped, and a value without 'T' throws
            // ArrayIndexOutOfBoundsException.
            viewHolder.time_line.setText(dynamicData.createtime.split("T")[0] + " " + dynamicData.createtime.split("T")[1]);
            // Types 3, 4 and 5 read the author from userinfo, which must be non-null for them.
            // Type 3 shows the record's data as text, while types 4 and 5 show dataDesc.
            if (dynamicData.recordinfo.get(0).recordType == 3) {
                Glide.with(activity).load(dynamicData.recordinfo.get(0).userinfo.headphotourl).into(viewHolder.userIcon);
                viewHolder.title.setText(dynamicData.recordinfo.get(0).userinfo.nickname + "发布了日记");
                viewHolder.describe.setText(dynamicData.recordinfo.get(0).data);
            } else if (dynamicData.recordinfo.get(0).recordType == 4) {
                Glide.with(activity).load(dynamicData.recordinfo.get(0).userinfo.headphotourl).into(viewHolder.userIcon);
                viewHolder.title.setText(dynamicData.recordinfo.get(0).userinfo.nickname + "记录了身高");
                viewHolder.describe.setText(dynamicData.recordinfo.get(0).dataDesc);
            } else if (dynamicData.recordinfo.get(0).recordType == 5) {
                Glide.with(activity).load(dynamicData.recordinfo.get(0).userinfo.headphotourl).into(viewHolder.userIcon);
                viewHolder.title.setText(dynamicData.recordinfo.get(0).userinfo.nickname + "记录了体重");
                viewHolder.describe.setText(dynamicData.recordinfo.get(0).dataDesc);

            } else if (dynamicData.recordinfo.get(0).recordType == 1) {
                // For type 1, data holds the image to load and recordcount supplies the photo
                // count in the title. For example, 3 gives a title ending in 上传了3张照片.
                viewHolder.pic.setVisibility(View.VISIBLE);
                Glide.with(activity).load(dynamicData.recordinfo.get(0).data).into(viewHolder.pic);
                viewHolder.describe.setText(dynamicData.recordinfo.get(0).dataDesc);
                // For photo records the user may be absent; the row then shows no icon and no name
                // rather than those of the item the holder showed before.
                if (dynamicData.recordinfo.get(0).userinfo != null) {
                    Glide.with(activity).load(dynamicData.recordinfo.get(0).userinfo.headphotourl).into(viewHolder.userIcon);
                    viewHolder.title.setText(dynamicData.recordinfo.get(0).userinfo.nickname + "上传了" + dynamicData.recordcount + "张照片");
                } else {
                    Glide.clear(viewHolder.userIcon);
                    viewHolder.title.setText("上传了" + dynamicData.recordcount + "张照片");
                }

            }

        }
        // A comment takes precedence: it overwrites icon, title and text set above and shows the
        // first record's image, if it has a record.
        if (dynamicData.commentinfo != null) {
            // When there is a comment, the picture shows exactly when a record exists, so an empty
            // record list also hides any image left over from a recycled row.
            viewHolder.pic.setVisibility(dynamicData.recordinfo.isEmpty() ? View.GONE : View.VISIBLE);
            if (!dynamicData.recordinfo.isEmpty()) {
                Glide.with(activity).load(dynamicData.recordinfo.get(0).data).into(viewHolder.pic);
            }
            // Without a commenter, the icon, title and text stay as the record branch left them.
            if (dynamicData.commentinfo.userinfo != null) {
                Glide.with(activity).load(dynamicData.commentinfo.userinfo.headphotourl).into(viewHolder.userIcon);
                viewHolder.title.setText(dynamicData.commentinfo.userinfo.nickname + "在这张照片上留言");
                viewHolder.describe.setText(dynamicData.commentinfo.content);
            }
        }


    }

    @Override
    public int getItemCount() {
        return listinfo == null ? 0 : listinfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind({R.id.recycler_view_test_item_person_view})
        LinearLayout recycler_view_test_item_person_view;
        public int position;
        @Bind(R.id.userIcon)
        CircleImageView userIcon;
        @Bind(R.id.time_line)
        TextView time_line;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.describe)
        TextView describe;
        @Bind(R.id.pic)
        ImageView pic;

        public ViewHolder(View convertView) {
            super(convertView);

            ButterKnife.bind(this, convertView);
            // The click target is the row container bound just above, so binding must run before
            // this line.
            recycler_view_test_item_person_view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position);
            }

        }
    }

}
