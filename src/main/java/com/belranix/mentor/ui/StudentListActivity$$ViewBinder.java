/*
 * Assigns StudentListActivity's recycler view and title-bar views from the layout by id when
 * ButterKnife.bind runs. A missing id or a wrong view type fails binding with the quoted field
 * name.
 */
package com.belranix.mentor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class StudentListActivity$$ViewBinder<T extends com.belranix.mentor.ui.StudentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  /**
   * Clears all three fields so the views can be released along with the layout.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
