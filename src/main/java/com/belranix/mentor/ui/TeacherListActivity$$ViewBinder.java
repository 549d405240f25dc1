/*
 * Binds the list, back control and title views that TeacherListActivity marks with @Bind, looking
 * each up by id once its layout is set, and clears those fields on unbind.
 */
package com.belranix.mentor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

// Generated code from Butter Knife. Do not modify!
public class TeacherListActivity$$ViewBinder<T extends TeacherListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup. If the layout has no view with this id, binding fails at once
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // castView casts the found view to the field's declared type, so the view with this id must be
    // a RecyclerView.
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
