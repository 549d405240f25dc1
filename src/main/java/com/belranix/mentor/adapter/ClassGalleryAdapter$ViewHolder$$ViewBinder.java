/*
 * Fills the three views of a gallery row's ViewHolder by id when ButterKnife.bind runs, and clears
 * them on unbind.
 */
package com.belranix.mentor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class ClassGalleryAdapter$ViewHolder$$ViewBinder<T extends ClassGalleryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails, naming the field, if the id is absent, so item_class_gallery must
    // contain photoCover, monthLabel and photoCount.
    target.photoCover = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.photoCover, "field 'photoCover'"), R.id.photoCover, "field 'photoCover'");
    target.monthLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.monthLabel, "field 'monthLabel'"), R.id.monthLabel, "field 'monthLabel'");
    target.photoCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.photoCount, "field 'photoCount'"), R.id.photoCount, "field 'photoCount'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.photoCover = null;
    target.monthLabel = null;
    target.photoCount = null;
  }
}
