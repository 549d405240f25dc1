/*
 * Wires the views of ClassDataModificationActivity into its fields and clears them again. bind
 * looks up each of eight view ids in the given source and casts each to the field's declared
 * widget type, and unbind sets the same eight fields back to null so the activity stops holding
 * the views.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class ClassDataModificationActivity$$ViewBinder<T extends com.belranix.mentor.ui.ClassDataModificationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids, or holding a view of another
   * type, fails here at bind time rather than later as a null field; the quoted text names the
   * field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_name, "field 'school_name'");
    target.school_name = finder.<TextView>castView(view, R.id.school_name, "field 'school_name'");
    view = finder.findRequiredView(source, R.id.class_information, "field 'class_information'");
    target.class_information = finder.<RelativeLayout>castView(view, R.id.class_information, "field 'class_information'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'class_name'");
    target.class_name = finder.<TextView>castView(view, R.id.class_name, "field 'class_name'");
    view = finder.findRequiredView(source, R.id.year_information, "field 'year_information'");
    target.year_information = finder.<RelativeLayout>castView(view, R.id.year_information, "field 'year_information'");
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = finder.<TextView>castView(view, R.id.year, "field 'year'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.<TextView>castView(view, R.id.bar_title, "field 'bar_title'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.<TextView>castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.dismiss_class, "field 'dismiss_class'");
    target.dismiss_class = finder.<RelativeLayout>castView(view, R.id.dismiss_class, "field 'dismiss_class'");
  }

  /**
   * This must clear exactly the fields that bind sets, so a new binding added above needs a
   * matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.school_name = null;
    target.class_information = null;
    target.class_name = null;
    target.year_information = null;
    target.year = null;
    target.bar_title = null;
    target.go_back = null;
    target.dismiss_class = null;
  }
}
