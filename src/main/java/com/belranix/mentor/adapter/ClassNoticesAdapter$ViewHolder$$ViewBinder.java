/*
 * Connects the eight view fields of ClassNoticesAdapter.ViewHolder to their views in an inflated
 * notice row. bind receives the row as source from ButterKnife.bind in the holder constructor,
 * finds each id and casts it to the field's type. unbind nulls those same fields.
 */
package com.belranix.mentor.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.ui.view.FullGridView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClassNoticesAdapter$ViewHolder$$ViewBinder<T extends ClassNoticesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the field's name if item_class_notices lacks the id. castView then
   * yields the declared types, such as FullGridView for gallery and LinearLayout for
   * layout_recording.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.childIcon, "field 'childIcon'");
    target.childIcon = finder.castView(view, R.id.childIcon, "field 'childIcon'");
    view = finder.findRequiredView(source, R.id.teacherName, "field 'teacherName'");
    target.teacherName = finder.castView(view, R.id.teacherName, "field 'teacherName'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.gallery, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.tv_play, "field 'tv_play'");
    target.tv_play = finder.castView(view, R.id.tv_play, "field 'tv_play'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.layout_recording, "field 'layout_recording'");
    target.layout_recording = finder.castView(view, R.id.layout_recording, "field 'layout_recording'");
  }

  /**
   * Clears exactly the eight fields set in bind.
   */
  @Override public void unbind(T target) {
    target.childIcon = null;
    target.teacherName = null;
    target.content = null;
    target.gallery = null;
    target.duration = null;
    target.tv_play = null;
    target.tv_name = null;
    target.layout_recording = null;
  }
}
