/*
 * Binds the back button, title and password field of the dismiss-class screen by id and clears
 * them on unbind. Each view must exist and is cast to its field's type.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class DismissClassActivity$$ViewBinder<T extends DismissClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = (TextView) finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = (TextView) finder.castView(view, R.id.bar_title, "field 'bar_title'");
    // The id et_dismiss_class is bound to the differently named field etDismissClass.
    view = finder.findRequiredView(source, R.id.et_dismiss_class, "field 'etDismissClass'");
    target.etDismissClass = (EditText) finder.castView(view, R.id.et_dismiss_class, "field 'etDismissClass'");
  }

  @Override public void unbind(T target) {
    target.go_back = null;
    target.bar_title = null;
    target.etDismissClass = null;
  }
}
