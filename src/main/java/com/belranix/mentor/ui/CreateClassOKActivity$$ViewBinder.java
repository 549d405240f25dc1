/*
 * Binds the four view fields of the class-created screen by id and clears them on unbind. Each
 * view must exist in the source and is cast to its field's type. A missing id or a wrong type
 * stops binding with an error naming that field.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class CreateClassOKActivity$$ViewBinder<T extends CreateClassOKActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_name, "field 'class_name'");
    target.class_name = (TextView) finder.castView(view, R.id.class_name, "field 'class_name'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = (TextView) finder.castView(view, R.id.bar_title, "field 'bar_title'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = (TextView) finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.back_home, "field 'back_home'");
    target.back_home = (Button) finder.castView(view, R.id.back_home, "field 'back_home'");
  }

  /**
   * Clears the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.class_name = null;
    target.bar_title = null;
    target.go_back = null;
    target.back_home = null;
  }
}
