/*
 * Copies the four @Bind views of SchoolCodeActivity into its package-private fields when
 * ButterKnife.bind runs, finding each one by id and casting it to the field's type.
 */
package com.belranix.mentor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class SchoolCodeActivity$$ViewBinder<T extends com.belranix.mentor.ui.SchoolCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout has no view with this id,
    // so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.join_school, "field 'join_school'");
    target.join_school = finder.castView(view, R.id.join_school, "field 'join_school'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  /**
   * Nulls each of the four fields so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.join_school = null;
    target.code = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
