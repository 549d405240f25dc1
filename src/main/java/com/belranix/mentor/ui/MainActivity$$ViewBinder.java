/*
 * Binds the main screen's tab bar and pager into MainActivity's fields and nulls both on unbind.
 * The field commonTabLayout is found by the id tabLayout, and the quoted string names the field
 * for error messages.
 */
package com.belranix.mentor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.flyco.tablayout.CommonTabLayout;

public class MainActivity$$ViewBinder<T extends com.belranix.mentor.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'commonTabLayout'");
    target.commonTabLayout = (CommonTabLayout) finder.castView(view, R.id.tabLayout, "field 'commonTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.commonTabLayout = null;
    target.viewPager = null;
  }
}
