/*
 * Fills the five annotated view fields of TeacherStaffActivity from its layout by id: avatar,
 * name, phone text, back control and title. unbind sets them back to null. Each lookup is
 * required, so bind must run after the layout is set.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class TeacherStaffActivity$$ViewBinder<T extends TeacherStaffActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.childIcon, "field 'childIcon'");
    // The found view is cast to the field's type, so the view with id childIcon must be a
    // CircleImageView.
    target.childIcon = finder.castView(view, R.id.childIcon, "field 'childIcon'");
    view = finder.findRequiredView(source, R.id.stallName, "field 'stallName'");
    target.stallName = finder.castView(view, R.id.stallName, "field 'stallName'");
    view = finder.findRequiredView(source, R.id.call, "field 'call'");
    target.call = finder.castView(view, R.id.call, "field 'call'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  @Override public void unbind(T target) {
    // Setting every field to null drops the activity's references to the views it no longer uses.
    target.childIcon = null;
    target.stallName = null;
    target.call = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
