/*
 * Connects the business card screen's five views to the activity's fields: name, message editor,
 * save button, bar title and back button. unbind nulls those same five fields.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class BusinessCardActivity$$ViewBinder<T extends BusinessCardActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup fails with the quoted field name if the id is missing from the layout or the
     * view cannot be cast, so binding stops there.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.teacher_name, "field 'teacher_name'");
        target.teacher_name = finder.castView(view, R.id.teacher_name, "field 'teacher_name'");
        view = finder.findRequiredView(source, R.id.teacher_msg, "field 'teacher_msg'");
        target.teacher_msg = finder.castView(view, R.id.teacher_msg, "field 'teacher_msg'");
        view = finder.findRequiredView(source, R.id.preservation, "field 'preservation'");
        target.preservation = finder.castView(view, R.id.preservation, "field 'preservation'");
        view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
        target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
        view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
        target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    }

    /**
     * Clears exactly the fields that bind assigned.
     */
    @Override public void unbind(T target) {
        target.teacher_name = null;
        target.teacher_msg = null;
        target.preservation = null;
        target.bar_title = null;
        target.go_back = null;
    }
}
