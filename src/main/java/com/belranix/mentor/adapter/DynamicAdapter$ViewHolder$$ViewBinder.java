/*
 * Connects the six views of a feed row to the fields of DynamicAdapter.ViewHolder.
 * ButterKnife.bind in the holder's constructor reaches bind, which must finish before that
 * constructor attaches its click listener to the row container. unbind clears the same six fields.
 */
package com.belranix.mentor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DynamicAdapter$ViewHolder$$ViewBinder<T extends DynamicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. An id missing from the layout fails with the quoted field name instead
   * of leaving a null that the holder would later dereference.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_test_item_person_view, "field 'recycler_view_test_item_person_view'");
    target.recycler_view_test_item_person_view = finder.castView(view, R.id.recycler_view_test_item_person_view, "field 'recycler_view_test_item_person_view'");
    view = finder.findRequiredView(source, R.id.userIcon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.userIcon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.time_line, "field 'time_line'");
    target.time_line = finder.castView(view, R.id.time_line, "field 'time_line'");
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
  }

  /**
   * The holder's position field is left alone, since it is plain state set by the adapter and not
   * a bound view.
   */
  @Override public void unbind(T target) {
    target.recycler_view_test_item_person_view = null;
    target.userIcon = null;
    target.title = null;
    target.time_line = null;
    target.describe = null;
    target.pic = null;
  }
}
