/*
 * Lists a class's children as rows with avatar, name and a check box, to choose whom to remind.
 * setData shares the caller's ClassChildsData list, setFlag toggles one child's flag in that
 * shared list and redraws, and getView sets the check box from the flag on every bind. The caller
 * reads the choices back from the flags on its own list.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassChildsData;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The children of a class to pick as people to remind; each row's mark follows the child's flag.
 */
public class RemindClassAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Activity activity;
    /**
     * Starts empty until setData, so getCount is 0 before data arrives.
     */
    private ArrayList<ClassChildsData> list;

    public RemindClassAdapter(Activity activity) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so setFlag changes the objects the caller reads.
     */
    public void setData(ArrayList<ClassChildsData> list) {
        // No copy is made: the adapter and caller see the same list and the same objects.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Toggles the flag of the child at position in place.
     */
    public void setFlag(int position) {
        ClassChildsData data = list.get(position);
        // With flag false at position 2, one call sets it true and a second sets it back to false.
        data.flag = !data.flag;
        // Redraws so the check box of the toggled row picks up the new flag through getView.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClassChildsData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_remind_class, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row returns its holder from the tag set when the row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        ClassChildsData data = list.get(position);
        Glide.with(activity).load(data.headphotourl).into(holder.remindIcon);
        holder.remindName.setText(data.name);
        // Set on every bind, so a reused row shows this child's flag and not the previous
        // occupant's.
        holder.remindCheck.setChecked(data.flag);
        return convertView;
    }

    static class ViewHolder {
        CircleImageView remindIcon;
        TextView remindName;
        CheckBox remindCheck;

        /**
         * Resolves the avatar, name and check box once per inflated row.
         */
        public ViewHolder(View convertView) {
            remindIcon = (CircleImageView) convertView.findViewById(R.id.remindIcon);
            remindName = (TextView) convertView.findViewById(R.id.remindName);
            remindCheck = (CheckBox) convertView.findViewById(R.id.remindCheck);
        }
    }
}
