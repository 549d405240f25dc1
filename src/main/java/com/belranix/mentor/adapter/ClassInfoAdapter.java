/*
 * A RecyclerView adapter listing classes. Each row shows the class name with its year, the head
 * teacher's name and a join button. The button's state comes from the ClassInfo. It is disabled
 * and marked joined when teachermsg equals 班主任 or teacherstatus is 1, and enabled when
 * teacherstatus is 0. An enabled button opens PopBoxActivity with the row's ClassInfo as the
 * "info" extra.
 */
package com.belranix.mentor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.ui.PopBoxActivity;

import java.util.ArrayList;

public class ClassInfoAdapter  extends RecyclerView.Adapter<ClassInfoAdapter.ViewHolder> {

    ArrayList<ClassInfo> list;
    Activity activity;
    public ClassInfoAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<>();
    }

    /**
     * A null argument is ignored; entries are appended, never replaced.
     */
    public void addList(ArrayList<ClassInfo> infos) {
        if(infos != null) {
            list.addAll(infos);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_class_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ClassInfo info = list.get(position);
        // The checks run in order, so the teachermsg test wins over teacherstatus. A teacherstatus
        // other than 0 or 1 leaves the button's text and enabled state unchanged, so they carry
        // over from the row this holder last showed.
        if (info.teachermsg != null && info.teachermsg.equals("班主任")) {
            holder.btn_join.setText("已加入");
            holder.btn_join.setEnabled(false);
        } else if (info.teacherstatus == 1) {
            holder.btn_join.setText("已加入");
            holder.btn_join.setEnabled(false);
        } else if (info.teacherstatus == 0){
            holder.btn_join.setText("加入");
            holder.btn_join.setEnabled(true);
        }
        holder.class_name.setText(info.className + "(" + info.classYear + ")");
        holder.teacher_name.setText("班主任:" + info.username);
        // The listener is set on every bind whatever the state; a disabled button does not deliver
        // the click.
        holder.btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PopBoxActivity.class);
                // This putExtra overload compiles only because ClassInfo is Serializable or
                // Parcelable. PopBoxActivity reads it back under the key "info".
                intent.putExtra("info", info);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor and never reassigned, so no null check is needed.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.class_name)
        TextView class_name;
        @Bind(R.id.teacher_name)
        TextView teacher_name;
        @Bind(R.id.btn_join)
        Button btn_join;
        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
