/*
 * Wires RegisterActivity's eleven view fields to the views with the same ids found in the given
 * source, and resets every field to null on unbind. The fields are four TextViews, four EditLayout
 * inputs, the auth-code Button, a LinearLayout and the action-bar RelativeLayout. Each lookup uses
 * findRequiredView, so the layout must contain every id. castView then gives each view the type
 * declared on its field.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.ui.view.EditLayout;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in declaration order, so if a lookup throws, the fields before it stay set
   * and the later ones stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.sign_up_phone, "field 'sign_up_phone'");
    target.sign_up_phone = finder.castView(view, R.id.sign_up_phone, "field 'sign_up_phone'");
    view = finder.findRequiredView(source, R.id.sign_up_auth_code, "field 'sign_up_auth_code'");
    target.sign_up_auth_code = finder.castView(view, R.id.sign_up_auth_code, "field 'sign_up_auth_code'");
    view = finder.findRequiredView(source, R.id.btn_auth_code, "field 'btn_auth_code'");
    target.btn_auth_code = finder.castView(view, R.id.btn_auth_code, "field 'btn_auth_code'");
    view = finder.findRequiredView(source, R.id.sign_up_create_pwd, "field 'sign_up_create_pwd'");
    target.sign_up_create_pwd = finder.castView(view, R.id.sign_up_create_pwd, "field 'sign_up_create_pwd'");
    view = finder.findRequiredView(source, R.id.playout, "field 'playout'");
    target.playout = finder.castView(view, R.id.playout, "field 'playout'");
    view = finder.findRequiredView(source, R.id.again_input_pwd, "field 'again_input_pwd'");
    target.again_input_pwd = finder.castView(view, R.id.again_input_pwd, "field 'again_input_pwd'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'action_bar'");
    target.action_bar = finder.castView(view, R.id.action_bar, "field 'action_bar'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  @Override public void unbind(T target) {
    target.btn_next = null;
    target.tv_title = null;
    target.sign_up_phone = null;
    target.sign_up_auth_code = null;
    target.btn_auth_code = null;
    target.sign_up_create_pwd = null;
    target.playout = null;
    target.again_input_pwd = null;
    target.go_back = null;
    target.action_bar = null;
    target.bar_title = null;
  }
}
