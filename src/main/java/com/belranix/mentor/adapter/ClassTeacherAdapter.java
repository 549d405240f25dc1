/*
 * Shows teachers in a RecyclerView, grouped under status headers, and each row has a photo, name,
 * mobile number and a status badge. Callers append data through addTeacherList, which triggers a
 * full rebind. onBindViewHolder reads each item and the one before it from the shared list to
 * decide whether the header shows. Grouping only compares neighbours, so the list must already be
 * ordered with equal statuses next to each other.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.TeacherInfo;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ClassTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    ArrayList<TeacherInfo> list = new ArrayList<>();

    public ClassTeacherAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public TeacherInfo getTeacherData(int pos) {
        return list.get(pos);
    }

    /**
     * A null or empty batch is ignored and causes no refresh. Otherwise items are appended after
     * the existing ones, and nothing here removes items, so loading the same page twice shows
     * duplicates.
     */
    public void addTeacherList(ArrayList<TeacherInfo> list1) {
        if (list1 != null && !list1.isEmpty()) {
            list.addAll(list1);
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_teacher, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder staffHolder = (ViewHolder) holder;
        TeacherInfo info = list.get(position);

        Glide.with(activity).load(info.headphotourl).into(staffHolder.childIcon);
        staffHolder.stallName.setText(info.name);
        staffHolder.mobile.setText(info.mobile);
        // 同一状态只在第一项显示分组标题
        staffHolder.status.setVisibility(View.VISIBLE);
        /*0-待审核*/
        if (info.teacherstatus == 0) {
            staffHolder.teacher_msg.setBackgroundResource(R.drawable.bluetage);
            staffHolder.teacher_msg.setText("审核");
            staffHolder.status.setText("待审核");
            staffHolder.teacher_msg.setTextColor(Color.WHITE);
            // The header hides when the previous item has the same teacherstatus. For example,
            // statuses 0, 0, 1 show headers at positions 0 and 2 only. A recycled holder may still
            // carry a hidden header, which is why visibility is reset to visible before this
            // branch.
            if(position>0){
                TeacherInfo previous=list.get(position-1);
                if(info.teacherstatus==previous.teacherstatus){
                    staffHolder.status.setVisibility(View.GONE);
                }

            }

        } else {
            // For joined teachers the badge shows the item's own teachermsg instead of a fixed
            // label.
            staffHolder.teacher_msg.setText(info.teachermsg);
            // 复用自待审核行时去掉蓝底白字, 回到布局里的样式
            staffHolder.teacher_msg.setBackgroundResource(0);
            staffHolder.teacher_msg.setTextColor(activity.getResources().getColor(R.color.text_sub));
            staffHolder.status.setText("已加入");
            // The comparison uses the exact status value, so two different nonzero statuses in a
            // row each get their own "已加入" header.
            if(position>0){
                TeacherInfo previous=list.get(position-1);
                if(info.teacherstatus==previous.teacherstatus){
                    staffHolder.status.setVisibility(View.GONE);
                }

            }

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.childIcon)
        CircleImageView childIcon;
        @Bind(R.id.stallName)
        TextView stallName;
        @Bind(R.id.mobile)
        TextView mobile;
        @Bind(R.id.teacher_msg)
        TextView teacher_msg;
        @Bind(R.id.ll_msg)
        LinearLayout ll_msg;
        @Bind(R.id.status)
        TextView status;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
