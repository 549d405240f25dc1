/*
 * Fills the class name, teacher name and join button of a ClassInfoAdapter row by id when
 * ButterKnife.bind runs, and clears them on unbind.
 */
package com.belranix.mentor.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class ClassInfoAdapter$ViewHolder$$ViewBinder<T extends ClassInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Each lookup fails with the field name if item_class_info lacks that id.
    target.class_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.class_name, "field 'class_name'"), R.id.class_name, "field 'class_name'");
    target.teacher_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.teacher_name, "field 'teacher_name'"), R.id.teacher_name, "field 'teacher_name'");
    target.btn_join = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_join, "field 'btn_join'"), R.id.btn_join, "field 'btn_join'");
  }

  @Override
  public void unbind(T target) {
    // Clearing releases the row's views once the holder is unbound.
    target.class_name = null;
    target.teacher_name = null;
    target.btn_join = null;
  }
}
