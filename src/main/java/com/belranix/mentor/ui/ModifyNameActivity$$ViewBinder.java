/*
 * Fills ModifyNameActivity's four view fields from its layout by id, casting each view to the
 * field's type, and nulls them again in unbind.
 */
package com.belranix.mentor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class ModifyNameActivity$$ViewBinder<T extends com.belranix.mentor.ui.ModifyNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name, so a layout lacking
    // any of these views fails during bind rather than later.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
    view = finder.findRequiredView(source, R.id.bar_more, "field 'bar_more'");
    target.bar_more = finder.castView(view, R.id.bar_more, "field 'bar_more'");
  }

  /**
   * Nulling drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.go_back = null;
    target.bar_title = null;
    target.bar_more = null;
  }
}
