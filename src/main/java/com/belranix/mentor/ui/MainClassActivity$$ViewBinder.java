/*
 * Binds the class screen's tab strip, cover image, back button, title, toolbar image and pager
 * into MainClassActivity, and releases them on unbind. Every lookup is required, so the layout
 * must contain all six ids or binding fails with the quoted field name.
 */
package com.belranix.mentor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MainClassActivity$$ViewBinder<T extends com.belranix.mentor.ui.MainClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The tab strip's id is tl_9 while its field is tabLayout; the string names the field, so
    // errors point to the Java side.
    view = finder.findRequiredView(source, R.id.tl_9, "field 'tabLayout'");
    target.tabLayout = (SlidingTabLayout) finder.castView(view, R.id.tl_9, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.iv_classpic, "field 'iv_classpic'");
    target.iv_classpic = (ImageView) finder.castView(view, R.id.iv_classpic, "field 'iv_classpic'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = (TextView) finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = (TextView) finder.castView(view, R.id.bar_title, "field 'bar_title'");
    view = finder.findRequiredView(source, R.id.barImage, "field 'barImage'");
    target.barImage = (ImageView) finder.castView(view, R.id.barImage, "field 'barImage'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = (ViewPager) finder.castView(view, R.id.vp, "field 'vp'");
  }

  /**
   * Nulls every field that bind set.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.iv_classpic = null;
    target.go_back = null;
    target.bar_title = null;
    target.barImage = null;
    target.vp = null;
  }
}
