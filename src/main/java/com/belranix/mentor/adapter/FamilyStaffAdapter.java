/*
 * Lists the family members of one child in a RecyclerView. Batches of MemberInfo are appended with
 * addList, each bind fills the avatar through Glide plus the name, role and phone, and getInfo
 * maps a tapped position back to its member. Entries are only appended, never removed.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belranix.mentor.R;
import com.belranix.mentor.model.MemberInfo;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * desc 亲友团成员: avatar, name, role and phone of each family member of one child.
 */
public class FamilyStaffAdapter extends RecyclerView.Adapter<FamilyStaffAdapter.ViewHolder> {

    /**
     * Passed to Glide so image loads follow this screen's lifecycle.
     */
    Activity activity;
    ArrayList<MemberInfo> list = new ArrayList<>();

    public FamilyStaffAdapter(Activity activity) {
        this.activity = activity;
    }

    public MemberInfo getInfo(int pos) {
        // Positions share the list getItemCount sizes; an out-of-range position throws
        // IndexOutOfBoundsException.
        return list.get(pos);
    }

    /**
     * Appends; a null or empty batch is ignored.
     */
    public void addList(ArrayList<MemberInfo> list1) {
        if (list1 != null && !list1.isEmpty()) {
            list.addAll(list1);
            // Redraws the whole set after an append rather than only the new range.
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_staff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MemberInfo info = list.get(position);
        // Avatar comes from a getter while name and phone are read from fields; role is also taken
        // through its getter.
        Glide.with(activity).load(info.getHeadphotourl()).into(holder.childIcon);
        holder.stallName.setText(info.membername);
        holder.role.setText(info.getRole());
        holder.mobile.setText(info.membermobile);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView childIcon;
        TextView stallName;
        TextView role;
        TextView mobile;

        /**
         * Resolves the four views once, when the holder is created for a freshly inflated cell.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            childIcon = (CircleImageView) convertView.findViewById(R.id.childIcon);
            stallName = (TextView) convertView.findViewById(R.id.stallName);
            role = (TextView) convertView.findViewById(R.id.role);
            mobile = (TextView) convertView.findViewById(R.id.mobile);
        }
    }
}
