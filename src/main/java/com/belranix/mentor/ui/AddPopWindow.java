package com.belranix.mentor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belranix.mentor.R;

/**
 * The "more" popup of the photo viewer. Its two rows report their clicks to the activity that
 * opened it, which must be a View.OnClickListener.
 */
public class AddPopWindow extends PopupWindow {

    /**
     * The "编辑" row; the caller hides it when the photo is not the viewer's own.
     */
    LinearLayout addTaskLayout;

    public AddPopWindow(Activity context) {
        View content = LayoutInflater.from(context).inflate(R.layout.pop_add_window, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets a touch outside the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addTaskLayout = (LinearLayout) content.findViewById(R.id.add_task_layout);
        LinearLayout teamMemberLayout = (LinearLayout) content.findViewById(R.id.team_member_layout);
        addTaskLayout.setOnClickListener((View.OnClickListener) context);
        teamMemberLayout.setOnClickListener((View.OnClickListener) context);
    }

    /**
     * Shows the popup below the anchor, or closes it when it is already showing.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }
}
