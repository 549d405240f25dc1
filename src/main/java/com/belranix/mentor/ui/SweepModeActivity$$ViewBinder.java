/*
 * Binds SweepModeActivity's three invite views and its title-bar views by id when ButterKnife.bind
 * runs, casting each to its field type, and nulls all five fields on unbind.
 */
package com.belranix.mentor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class SweepModeActivity$$ViewBinder<T extends com.belranix.mentor.ui.SweepModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the Java field (wechatInvite), not the id (wechat_invite). It only
    // appears in the error raised when the view is missing or has another type.
    view = finder.findRequiredView(source, R.id.wechat_invite, "field 'wechatInvite'");
    target.wechatInvite = finder.castView(view, R.id.wechat_invite, "field 'wechatInvite'");
    view = finder.findRequiredView(source, R.id.msg_invite, "field 'msgInvite'");
    target.msgInvite = finder.castView(view, R.id.msg_invite, "field 'msgInvite'");
    view = finder.findRequiredView(source, R.id.qq_invite, "field 'qqInvite'");
    target.qqInvite = finder.castView(view, R.id.qq_invite, "field 'qqInvite'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
  }

  @Override public void unbind(T target) {
    target.wechatInvite = null;
    target.msgInvite = null;
    target.qqInvite = null;
    target.go_back = null;
    target.bar_title = null;
  }
}
