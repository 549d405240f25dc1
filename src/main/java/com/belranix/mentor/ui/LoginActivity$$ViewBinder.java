/*
 * Binds the seven login-screen views, including the two EditLayout inputs, into LoginActivity's
 * fields and nulls them all on unbind. Every view is looked up as required, so a missing id in the
 * layout stops binding with an error that quotes the field name.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.ui.view.EditLayout;

public class LoginActivity$$ViewBinder<T extends com.belranix.mentor.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id and then casts it to the field's type. A view of a different
   * type fails here in castView rather than later in the activity.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditLayout) finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = (EditLayout) finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login'");
    target.tv_login = (TextView) finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = (TextView) finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'action_bar'");
    target.action_bar = (RelativeLayout) finder.castView(view, R.id.action_bar, "field 'action_bar'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = (TextView) finder.castView(view, R.id.bar_title, "field 'bar_title'");
    view = finder.findRequiredView(source, R.id.tv_find_pwd, "field 'tv_find_pwd'");
    target.tv_find_pwd = (TextView) finder.castView(view, R.id.tv_find_pwd, "field 'tv_find_pwd'");
  }

  /**
   * Clears every reference set in bind so the activity no longer holds these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_pwd = null;
    target.tv_login = null;
    target.go_back = null;
    target.action_bar = null;
    target.bar_title = null;
    target.tv_find_pwd = null;
  }
}
