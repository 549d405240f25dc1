/*
 * Binds RemindAdapter.ViewHolder's childIcon field to the required childIcon view in a row, so
 * binding fails if the layout lacks that id, and unbind nulls the field again.
 */
package com.belranix.mentor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class RemindAdapter$ViewHolder$$ViewBinder<T extends RemindAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.childIcon, "field 'childIcon'");
    target.childIcon = finder.castView(view, R.id.childIcon, "field 'childIcon'");
  }

  @Override public void unbind(T target) {
    target.childIcon = null;
  }
}
