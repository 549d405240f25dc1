/*
 * Connects the six views of a teacher row to the fields of ClassTeacherAdapter.ViewHolder.
 * ButterKnife.bind in the holder's constructor reaches bind, and unbind clears the same six fields
 * again.
 */
package com.belranix.mentor.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClassTeacherAdapter$ViewHolder$$ViewBinder<T extends ClassTeacherAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up under the given source and cast to the field's declared type. The
   * lookup is required, so an id missing from the row fails here with the quoted field name in the
   * message rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.childIcon, "field 'childIcon'");
    target.childIcon = finder.castView(view, R.id.childIcon, "field 'childIcon'");
    view = finder.findRequiredView(source, R.id.stallName, "field 'stallName'");
    target.stallName = finder.castView(view, R.id.stallName, "field 'stallName'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.teacher_msg, "field 'teacher_msg'");
    target.teacher_msg = finder.castView(view, R.id.teacher_msg, "field 'teacher_msg'");
    view = finder.findRequiredView(source, R.id.ll_msg, "field 'll_msg'");
    target.ll_msg = finder.castView(view, R.id.ll_msg, "field 'll_msg'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.status = null;
    target.childIcon = null;
    target.stallName = null;
    target.mobile = null;
    target.teacher_msg = null;
    target.ll_msg = null;
  }
}
