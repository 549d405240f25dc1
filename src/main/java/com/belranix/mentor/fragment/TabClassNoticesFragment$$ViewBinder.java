/*
 * Binds the fragment's list and action bar fields to views found by id in the given source; bind
 * looks up and casts each required view, and unbind sets both fields back to null.
 */
package com.belranix.mentor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.ui.view.XRecyclerView;

public class TabClassNoticesFragment$$ViewBinder<T extends TabClassNoticesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets the field description so its error can name the field when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'action_bar'");
    target.action_bar = finder.castView(view, R.id.action_bar, "field 'action_bar'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.action_bar = null;
  }
}
