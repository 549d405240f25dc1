/*
 * Wires the nine fields of TimeMachineAdapter.ViewHolder to views in a time_line_item row by id.
 * Each lookup is required, so binding fails if the layout lacks any of them. unbind nulls the same
 * nine fields so the holder no longer points at the row's views.
 */
package com.belranix.mentor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class TimeMachineAdapter$ViewHolder$$ViewBinder<T extends TimeMachineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every lookup; each castView converts it to the type of
    // the field being assigned.
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.time_line, "field 'time_line'");
    target.time_line = finder.castView(view, R.id.time_line, "field 'time_line'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.userIcon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.userIcon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.text_conet, "field 'text_conet'");
    target.text_conet = finder.castView(view, R.id.text_conet, "field 'text_conet'");
    view = finder.findRequiredView(source, R.id.inlineicon_like, "field 'inlineicon_like'");
    target.inlineicon_like = finder.castView(view, R.id.inlineicon_like, "field 'inlineicon_like'");
    view = finder.findRequiredView(source, R.id.image_view, "field 'image_view'");
    target.image_view = finder.castView(view, R.id.image_view, "field 'image_view'");
    view = finder.findRequiredView(source, R.id.all_photos, "field 'all_photos'");
    target.all_photos = finder.castView(view, R.id.all_photos, "field 'all_photos'");
  }

  /**
   * Mirrors bind field by field, so a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.tv = null;
    target.time_line = null;
    target.photo = null;
    target.userIcon = null;
    target.title = null;
    target.text_conet = null;
    target.inlineicon_like = null;
    target.image_view = null;
    target.all_photos = null;
  }
}
