/*
 * Assigns the tab strip, pager and title-bar views of ClassStaffActivity from its layout and sets
 * them to null again in unbind. Each lookup fails with the quoted field name if the id is missing
 * or the view has another type, so the layout must supply all four.
 */
package com.belranix.mentor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ClassStaffActivity$$ViewBinder<T extends ClassStaffActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
    target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.vp = null;
    target.bar_title = null;
    target.go_back = null;
  }
}
