/*
 * Binds the seven views of InvitedClassActivity: the kindergarten name, class name, head teacher,
 * class logo, title bar back button and title, and the QR code image. Each field is filled by a
 * required lookup followed by a typed cast, so a missing id or a view of the wrong type fails
 * during bind instead of later when the activity fills it.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class InvitedClassActivity$$ViewBinder<T extends InvitedClassActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.kindergarten_name, "field 'kindergarten_name'");
        target.kindergarten_name = finder.castView(view, R.id.kindergarten_name, "field 'kindergarten_name'");
        view = finder.findRequiredView(source, R.id.class_name, "field 'class_name'");
        target.class_name = finder.castView(view, R.id.class_name, "field 'class_name'");
        view = finder.findRequiredView(source, R.id.headmaster, "field 'headmaster'");
        target.headmaster = finder.castView(view, R.id.headmaster, "field 'headmaster'");
        // Receives the class cover image loaded with Glide.
        view = finder.findRequiredView(source, R.id.class_logo, "field 'class_logo'");
        target.class_logo = finder.castView(view, R.id.class_logo, "field 'class_logo'");
        view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
        target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
        view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
        target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
        // Receives the generated QR code bitmap.
        view = finder.findRequiredView(source, R.id.scanner, "field 'scanner'");
        target.scanner = finder.castView(view, R.id.scanner, "field 'scanner'");
    }

    /**
     * Clears all seven bound fields so the activity stops holding its views.
     */
    @Override
    public void unbind(T target) {
        target.kindergarten_name = null;
        target.class_name = null;
        target.headmaster = null;
        target.class_logo = null;
        target.go_back = null;
        target.bar_title = null;
        target.scanner = null;
    }
}
