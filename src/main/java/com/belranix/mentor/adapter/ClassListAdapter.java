/*
 * Fills a RecyclerView with a teacher's classes, or with a single placeholder row when there are
 * none. addList fills the shared list and notifies the view. onBindViewHolder sizes the cover
 * image from the screen width, then either shows the placeholder, which opens JoinClassActivity,
 * or shows the class details and attaches listeners that open class screens with the ClassInfo
 * attached. Every class action shows an error toast instead of opening a screen while
 * teacherstatus is 0.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.SchoolInfo;
import com.belranix.mentor.ui.ClassMangerActivity;
import com.belranix.mentor.ui.JoinClassActivity;
import com.belranix.mentor.ui.MainClassActivity;
import com.belranix.mentor.ui.PhotoMethodActivity;
import com.belranix.mentor.ui.WriteNoticeActivity;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * desc 班级列表
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {
    /**
     * Used for Glide loads, screen metrics, dp conversion and starting every screen opened from a
     * row.
     */
    Activity activity;
    /**
     * Backing rows in display order; after an empty load it holds exactly one entry built by
     * ClassInfo(true).
     */
    ArrayList<ClassInfo> list = new ArrayList<ClassInfo>();

    public ClassListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty batch replaces everything with the single placeholder, whatever isFirst is,
     * so an empty later page also replaces rows already shown. Otherwise isFirst true replaces the
     * list and false appends: with 3 rows, addList(two items, false) gives 5.
     */
    public void addList(ArrayList<ClassInfo> temps, boolean isFirst) {
        if (temps == null || temps.isEmpty()) {
            addEmpty();
        } else {
            if (isFirst) list.clear();
            list.addAll(temps);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears first so the placeholder is the only entry; getItemCount then reports 1.
     */
    private void addEmpty() {
        ClassInfo empty = new ClassInfo(true);
        list.clear();
        list.add(empty);
    }

    /**
     * pos must lie in 0..getItemCount()-1; ArrayList.get throws IndexOutOfBoundsException
     * otherwise.
     */
    public ClassInfo getData(int pos) {
        return list.get(pos);
    }


    /**
     * Holds the ten views bound from the row plus rootView, which receives the whole-row click for
     * class rows.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.layout)
        LinearLayout layout;
        @Bind(R.id.childIcon)
        CircleImageView childIcon;
        @Bind(R.id.class_cover)
        ImageView classCover;
        @Bind(R.id.class_name)
        TextView className;
        @Bind(R.id.status_tag)
        TextView status_tag;
        @Bind(R.id.class_desc)
        TextView classDesc;
        @Bind(R.id.thouse)
        TextView thouse;
        @Bind(R.id.tphoto)
        TextView tphoto;
        @Bind(R.id.tbell)
        TextView tbell;
        @Bind(R.id.tsetting)
        TextView tsetting;

        View rootView;
        public ViewHolder(View convertView) {
            super(convertView);
            this.rootView = convertView;
            // Fills the @Bind fields, so the inflated layout must contain all ten ids or
            // construction fails.
            ButterKnife.bind(this, convertView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params without attaching
        // it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // classData is final so each click listener below keeps the item bound at this position.
        final ClassInfo classData = list.get(position);
        final ViewHolder infoHolder = holder;
        final DisplayMetrics dm = Utils.getDisplayMetrics(activity);
        ViewGroup.LayoutParams params = infoHolder.classCover.getLayoutParams();
        // Placeholder rows get a 4:3 cover, and class rows get a 2:1 cover; both are the screen
        // width minus 19dp.
        if (classData.isEmpty) {
            //宽度:用像素宽度 - 两边边距 * 3 / 4 = 高度
            params.width = dm.widthPixels - Utils.dip2px(activity, 19f);
            // The cast truncates before multiplying: if 19dp is 57 px on a 1080 px screen, width
            // is 1023 and height is (int)(1023/4.0)*3 = 255*3 = 765.
            params.height = (int) (params.width / 4.000) * 3;
            infoHolder.classCover.setLayoutParams(params);
            infoHolder.childIcon.setImageResource(R.mipmap.navicon_plus);
            infoHolder.classCover.setImageResource(R.mipmap.noclass_pic);
            // The placeholder listener sits on layout, not rootView, and only opens
            // JoinClassActivity.
            infoHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classData.isEmpty) {
                        activity.startActivity(new Intent(activity, JoinClassActivity.class));
                    }
                }
            });
        } else {
            // Class rows need a non-null schoolInfo, because its schoolName is read below.
            SchoolInfo schoolinfo = classData.schoolInfo;
            params.width = dm.widthPixels - Utils.dip2px(activity, 19f);
            // With width 1023, 1023/2.0 = 511.5 truncates to 511.
            params.height = (int) (params.width / 2.000);
            infoHolder.classCover.setLayoutParams(params);
            infoHolder.className.setText(classData.className);

            infoHolder.classDesc.setText(schoolinfo.schoolName);
            // Glide loads the cover asynchronously into the view, which has just been given its
            // computed size.
            Glide.with(activity).load(classData.classCover).into(infoHolder.classCover);

            //还没有审核通过哦
            if(classData.teacherincharge.equals("班主任")){
                // teacherincharge must be non-null because equals is called on it. The head
                // teacher gets a star icon with no text, whatever teacherstatus is.
                infoHolder.status_tag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inlineicon_tstar, 0, 0, 0);
                infoHolder.status_tag.setText("");
            }else {
                // Status 0 shows the pending-approval text. Any other status clears both icon and
                // text, so a reused row shows nothing.
                if (classData.teacherstatus == 0) {
                    infoHolder.status_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    infoHolder.status_tag.setText("等待班主任审核");
                } else {
                    // 复用的行可能带着班主任的星标, 一并清掉
                    infoHolder.status_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    infoHolder.status_tag.setText("");
                }
            }

            //点击进入
            infoHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(classData.teacherstatus == 0){
                        ToastUtils.showError("等待审核");
                    }else {
                        Intent intent = new Intent(activity, MainClassActivity.class);
                        // The whole ClassInfo travels under the key "ClassInfo", the same key used
                        // by all five class-row launches.
                        intent.putExtra("ClassInfo", classData);
                        activity.startActivity(intent);
                    }
                }
            });
            //班房
            infoHolder.thouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(classData.teacherstatus == 0){
                        ToastUtils.showError("等待审核");
                    }else{
                        Intent intent = new Intent(activity, MainClassActivity.class);
                        intent.putExtra("ClassInfo", classData);
                        activity.startActivity(intent);
                    }

                }
            });
            //相册
            infoHolder.tphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(classData.teacherstatus == 0){
                        ToastUtils.showError("等待审核");
                    }else {
                        Intent intent = new Intent(activity, PhotoMethodActivity.class);
                        intent.putExtra("ClassInfo", classData);
                        activity.startActivity(intent);
                    }
                }
            });
            //通知
            infoHolder.tbell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(classData.teacherstatus == 0){
                        ToastUtils.showError("等待审核");
                    }else {
                        Intent intent = new Intent(activity, WriteNoticeActivity.class);
                        intent.putExtra("ClassInfo", classData);
                        activity.startActivity(intent);
                    }
                }
            });
            //设置
            infoHolder.tsetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(classData.teacherstatus == 0){
                        ToastUtils.showError("等待审核");
                    }else {
                        Intent intent = new Intent(activity, ClassMangerActivity.class);
                        intent.putExtra("ClassInfo", classData);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder too, so a load with no classes still shows one row.
        return list.size();
    }


}
