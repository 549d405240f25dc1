/*
 * Binds the edit field, back button and title of the edit-class-information screen by id and
 * clears them on unbind. Each view must exist in the source and is cast to its field's type.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class EditClassInformationActivity$$ViewBinder<T extends EditClassInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id edit_change is bound to the differently named field textChange.
    view = finder.findRequiredView(source, R.id.edit_change, "field 'textChange'");
    target.textChange = (EditText) finder.castView(view, R.id.edit_change, "field 'textChange'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = (TextView) finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = (TextView) finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  @Override public void unbind(T target) {
    target.textChange = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
