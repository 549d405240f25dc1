/*
 * Fills PhotoMethodActivity's popup background and its two option buttons from the layout by id,
 * casting each to its field type, and nulls them in unbind; bind runs from ButterKnife.bind(this)
 * in onCreate, before initData attaches listeners.
 */
package com.belranix.mentor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class PhotoMethodActivity$$ViewBinder<T extends com.belranix.mentor.ui.PhotoMethodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name if an id is missing.
    view = finder.findRequiredView(source, R.id.pop_layout, "field 'pop_layout'");
    target.pop_layout = finder.castView(view, R.id.pop_layout, "field 'pop_layout'");
    view = finder.findRequiredView(source, R.id.btn_take_photo, "field 'btn_take_photo'");
    target.btn_take_photo = finder.castView(view, R.id.btn_take_photo, "field 'btn_take_photo'");
    view = finder.findRequiredView(source, R.id.btn_pick_photo, "field 'btn_pick_photo'");
    target.btn_pick_photo = finder.castView(view, R.id.btn_pick_photo, "field 'btn_pick_photo'");
  }

  @Override public void unbind(T target) {
    target.pop_layout = null;
    target.btn_take_photo = null;
    target.btn_pick_photo = null;
  }
}
