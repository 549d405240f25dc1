/*
 * Fills PersonalActivity's five view fields (avatar, name, exit, back and title) from its layout
 * by id, casting each view to its field type, and nulls them in unbind. ButterKnife.bind(this) in
 * onCreate runs bind before initData touches any of these fields.
 */
package com.belranix.mentor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class PersonalActivity$$ViewBinder<T extends com.belranix.mentor.ui.PersonalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name, and castView reports a
    // view whose type does not match the field.
    view = finder.findRequiredView(source, R.id.userIcon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.userIcon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_exit, "field 'et_exit'");
    target.et_exit = finder.castView(view, R.id.et_exit, "field 'et_exit'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  @Override public void unbind(T target) {
    target.userIcon = null;
    target.et_name = null;
    target.et_exit = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
