/*
 * Shows a class's children in a RecyclerView grid cell by cell. The owning screen appends server
 * batches with addChildList, each bind loads the child's avatar URL with Glide and sets the name,
 * and getChildData lets a tap handler turn a position back into its ChildInfo. Entries are only
 * ever appended; nothing here removes or replaces them.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ChildInfo;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * desc 班级学生名单: one cell per child, avatar above name.
 */
public class ClassStaffAdapter extends RecyclerView.Adapter<ClassStaffAdapter.ViewHolder> {

    /**
     * Passed to Glide so image loads are tied to this screen's lifecycle.
     */
    Activity activity;
    ArrayList<ChildInfo> list = new ArrayList<>();

    public ClassStaffAdapter(Activity activity) {
        this.activity = activity;
    }

    public ChildInfo getChildData(int pos) {
        // Reads the same list that getItemCount sizes, so any position the RecyclerView reports
        // resolves; a position outside it throws IndexOutOfBoundsException.
        return list.get(pos);
    }

    /**
     * Appends; a null or empty batch is ignored.
     */
    public void addChildList(ArrayList<ChildInfo> list1) {
        if (list1 != null && !list1.isEmpty()) {
            list.addAll(list1);
            // A full refresh rather than a ranged insert; with 4 shown and 3 added, all 7 cells
            // are rebound.
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_staff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChildInfo info = list.get(position);
        Glide.with(activity).load(info.getHeadPhotoUrl()).into(holder.childIcon);
        holder.stallName.setText(info.name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView childIcon;
        TextView stallName;

        public ViewHolder(View convertView) {
            super(convertView);
            childIcon = (CircleImageView) convertView.findViewById(R.id.childIcon);
            stallName = (TextView) convertView.findViewById(R.id.stallName);
        }
    }
}
