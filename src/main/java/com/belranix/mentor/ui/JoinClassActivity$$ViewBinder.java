/*
 * Looks up the five views the join-class screen uses and stores them in that activity's fields,
 * then clears those fields again on unbind. Each lookup is required, so a layout lacking any of
 * these ids fails at bind time with a message naming the field.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class JoinClassActivity$$ViewBinder<T extends com.belranix.mentor.ui.JoinClassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind on the activity. The fields are assigned directly, so they
   * must keep these names and stay visible within the package in JoinClassActivity.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_school, "field 'btn_school'");
    target.btn_school = (LinearLayout) finder.castView(view, R.id.btn_school, "field 'btn_school'");
    view = finder.findRequiredView(source, R.id.btn_class, "field 'btn_class'");
    target.btn_class = (LinearLayout) finder.castView(view, R.id.btn_class, "field 'btn_class'");
    view = finder.findRequiredView(source, R.id.btn_join, "field 'btn_join'");
    target.btn_join = (TextView) finder.castView(view, R.id.btn_join, "field 'btn_join'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = (TextView) finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = (TextView) finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  @Override public void unbind(T target) {
    target.btn_school = null;
    target.btn_class = null;
    target.btn_join = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
