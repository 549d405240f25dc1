/*
 * Binds the four TextView fields of ExistingClassActivity to views looked up by resource id, and
 * clears them on unbind. Each field is filled by a required lookup followed by a typed cast, so a
 * layout missing any of these ids fails during bind instead of leaving a null field behind.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class ExistingClassActivity$$ViewBinder<T extends ExistingClassActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_scanner, "field 'btn_scanner'");
        target.btn_scanner = finder.castView(view, R.id.btn_scanner, "field 'btn_scanner'");
        view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code'");
        target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
        view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
        target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
        view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
        target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
    }

    /**
     * Nulls every bound field so the target no longer holds references to the views after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.btn_scanner = null;
        target.btn_code = null;
        target.go_back = null;
        target.bar_title = null;
    }
}
