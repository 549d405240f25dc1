/*
 * Binds the gallery screen's recycler view, title text and back button by id into
 * ClassGalleryActivity's fields. Each lookup is required, so a missing or wrongly typed view fails
 * at bind time, and unbind sets the same three fields to null so the activity releases them.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.ui.view.XRecyclerView;

public class ClassGalleryActivity$$ViewBinder<T extends com.belranix.mentor.ui.ClassGalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.<TextView>castView(view, R.id.bar_title, "field 'bar_title'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.<TextView>castView(view, R.id.go_back, "field 'go_back'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.bar_title = null;
    target.go_back = null;
  }
}
