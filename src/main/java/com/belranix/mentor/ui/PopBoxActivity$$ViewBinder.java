/*
 * Connects PopBoxActivity's three TextView fields to the views with ids describe, cancel and
 * application_join inside the given source, and clears them again on unbind. Each lookup goes
 * through findRequiredView, so the layout must contain all three ids.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class PopBoxActivity$$ViewBinder<T extends PopBoxActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.application_join, "field 'application_join'");
    target.application_join = finder.castView(view, R.id.application_join, "field 'application_join'");
  }

  /**
   * Nulls each bound field so the activity no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.describe = null;
    target.cancel = null;
    target.application_join = null;
  }
}
