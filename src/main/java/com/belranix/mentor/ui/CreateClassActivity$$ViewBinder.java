/*
 * Binds the seven view fields of the class-creation screen to views looked up by id in a source,
 * and clears them again. In each bind step the view is first required to exist, then cast to the
 * field's type. The quoted string passed with each id names the field in the library's error
 * message.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.ui.view.EditLayout;

public class CreateClassActivity$$ViewBinder<T extends CreateClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source instead of returning null, so
    // a layout lacking any of these ids stops binding at that step.
    view = finder.findRequiredView(source, R.id.school_name, "field 'school_name'");
    target.school_name = (EditLayout) finder.castView(view, R.id.school_name, "field 'school_name'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'class_name'");
    target.class_name = (EditLayout) finder.castView(view, R.id.class_name, "field 'class_name'");
    view = finder.findRequiredView(source, R.id.class_year, "field 'class_year'");
    target.class_year = (EditLayout) finder.castView(view, R.id.class_year, "field 'class_year'");
    view = finder.findRequiredView(source, R.id.class_count, "field 'class_count'");
    target.class_count = (EditLayout) finder.castView(view, R.id.class_count, "field 'class_count'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = (TextView) finder.castView(view, R.id.bar_title, "field 'bar_title'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = (TextView) finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.join_class, "field 'join_class'");
    target.join_class = (Button) finder.castView(view, R.id.join_class, "field 'join_class'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity stops holding references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.school_name = null;
    target.class_name = null;
    target.class_year = null;
    target.class_count = null;
    target.bar_title = null;
    target.go_back = null;
    target.join_class = null;
  }
}
