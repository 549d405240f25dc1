/*
 * Connects each annotated view field of ClassMangerActivity to its view in the layout, and clears
 * those fields again. bind looks up every id in source through the Finder, then casts the view to
 * the field's declared type before assigning it. unbind sets the same eighteen fields to null.
 * ButterKnife supplies the Finder when the activity calls ButterKnife.bind, so bind runs after
 * setContentView, and every id listed here must exist in that layout.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class ClassMangerActivity$$ViewBinder<T extends ClassMangerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView fails with an exception naming the quoted field
   * when the id is absent from source. castView fails when the view has a different type, for
   * example a TextView at R.id.classcard where a LinearLayout field is declared. The single view
   * variable is reused for every lookup, because each value is needed only until its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classcard, "field 'classcard'");
    target.classcard = finder.castView(view, R.id.classcard, "field 'classcard'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.cover_map, "field 'cover_map'");
    target.cover_map = finder.castView(view, R.id.cover_map, "field 'cover_map'");
    view = finder.findRequiredView(source, R.id.class_information, "field 'class_information'");
    target.class_information = finder.castView(view, R.id.class_information, "field 'class_information'");
    view = finder.findRequiredView(source, R.id.business_card, "field 'business_card'");
    target.business_card = finder.castView(view, R.id.business_card, "field 'business_card'");
    view = finder.findRequiredView(source, R.id.student_list, "field 'student_list'");
    target.student_list = finder.castView(view, R.id.student_list, "field 'student_list'");
    view = finder.findRequiredView(source, R.id.teacher_list, "field 'teacher_list'");
    target.teacher_list = finder.castView(view, R.id.teacher_list, "field 'teacher_list'");
    view = finder.findRequiredView(source, R.id.invite_join, "field 'invite_join'");
    target.invite_join = finder.castView(view, R.id.invite_join, "field 'invite_join'");
    view = finder.findRequiredView(source, R.id.quit_class, "field 'quit_class'");
    target.quit_class = finder.castView(view, R.id.quit_class, "field 'quit_class'");
    view = finder.findRequiredView(source, R.id.kindergarten_name, "field 'kindergarten_name'");
    target.kindergarten_name = finder.castView(view, R.id.kindergarten_name, "field 'kindergarten_name'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'class_name'");
    target.class_name = finder.castView(view, R.id.class_name, "field 'class_name'");
    view = finder.findRequiredView(source, R.id.headmaster, "field 'headmaster'");
    target.headmaster = finder.castView(view, R.id.headmaster, "field 'headmaster'");
    view = finder.findRequiredView(source, R.id.class_logo, "field 'class_logo'");
    target.class_logo = finder.castView(view, R.id.class_logo, "field 'class_logo'");
    view = finder.findRequiredView(source, R.id.total_students, "field 'total_students'");
    target.total_students = finder.castView(view, R.id.total_students, "field 'total_students'");
    view = finder.findRequiredView(source, R.id.total_pic, "field 'total_pic'");
    target.total_pic = finder.castView(view, R.id.total_pic, "field 'total_pic'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    // go_back and bar_title are the title-bar views, and they are required like all the others, so
    // the activity layout must include the bar.
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  /**
   * Drops every reference so the target no longer holds the view tree, and any use of these fields
   * afterwards sees null. The fields cleared here must match the ones bind set; otherwise a view
   * stays referenced.
   */
  @Override public void unbind(T target) {
    target.classcard = null;
    target.ll = null;
    target.cover_map = null;
    target.class_information = null;
    target.business_card = null;
    target.student_list = null;
    target.teacher_list = null;
    target.invite_join = null;
    target.quit_class = null;
    target.kindergarten_name = null;
    target.class_name = null;
    target.headmaster = null;
    target.class_logo = null;
    target.total_students = null;
    target.total_pic = null;
    target.tv_nickname = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
