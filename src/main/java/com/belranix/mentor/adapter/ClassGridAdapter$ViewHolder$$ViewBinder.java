/*
 * Fills the gallery grid and date label of a ClassGridAdapter row by id when ButterKnife.bind
 * runs, and clears both on unbind.
 */
package com.belranix.mentor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.ui.view.FullGridView;

public class ClassGridAdapter$ViewHolder$$ViewBinder<T extends ClassGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Fails with the field name if item_class_grid lacks the gallery or dateLabel id.
    target.gallery = (FullGridView) finder.castView((View) finder.findRequiredView(source, R.id.gallery, "field 'gallery'"), R.id.gallery, "field 'gallery'");
    target.dateLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dateLabel, "field 'dateLabel'"), R.id.dateLabel, "field 'dateLabel'");
  }

  @Override
  public void unbind(T target) {
    target.gallery = null;
    target.dateLabel = null;
  }
}
