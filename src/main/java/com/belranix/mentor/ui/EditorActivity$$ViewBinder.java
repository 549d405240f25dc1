/*
 * Binds the seven view fields of the photo editor by id and clears them on unbind. Each view must
 * exist in the source and is cast to the field's declared type. A missing id or a wrong type stops
 * binding with an error naming that field.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class EditorActivity$$ViewBinder<T extends EditorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id iv_return is bound to the field go_back, cast to TextView.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'go_back'");
    target.go_back = (TextView) finder.castView(view, R.id.iv_return, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.remind, "field 'remind'");
    target.remind = (ImageView) finder.castView(view, R.id.remind, "field 'remind'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (ImageView) finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = (ImageView) finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.upload, "field 'upload'");
    target.upload = (ImageView) finder.castView(view, R.id.upload, "field 'upload'");
    view = finder.findRequiredView(source, R.id.reminder, "field 'reminder'");
    target.reminder = (TextView) finder.castView(view, R.id.reminder, "field 'reminder'");
    // et_description is cast to TextView, so the field offers no EditText-specific API.
    view = finder.findRequiredView(source, R.id.et_description, "field 'et_description'");
    target.et_description = (TextView) finder.castView(view, R.id.et_description, "field 'et_description'");
  }

  @Override public void unbind(T target) {
    target.go_back = null;
    target.remind = null;
    target.description = null;
    target.photo = null;
    target.upload = null;
    target.reminder = null;
    target.et_description = null;
  }
}
