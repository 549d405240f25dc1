/*
 * Binds the six views of FamilyStaffActivity: the child's avatar and name, the title bar image,
 * back button and title, and the member list. Each field is filled by a required lookup and a
 * typed cast, so a missing id or a view of the wrong type fails during bind rather than later.
 */
package com.belranix.mentor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.ui.view.XRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FamilyStaffActivity$$ViewBinder<T extends FamilyStaffActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.childIcon, "field 'childIcon'");
        target.childIcon = finder.castView(view, R.id.childIcon, "field 'childIcon'");
        view = finder.findRequiredView(source, R.id.stallName, "field 'stallName'");
        target.stallName = finder.castView(view, R.id.stallName, "field 'stallName'");
        view = finder.findRequiredView(source, R.id.barImage, "field 'barImage'");
        target.barImage = finder.castView(view, R.id.barImage, "field 'barImage'");
        // The view with this id must be an XRecyclerView, since the activity relies on its header
        // row offset when mapping taps to list positions.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
        target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
        view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
        target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
    }

    /**
     * Clears every bound field so the activity stops referencing its views once unbound.
     */
    @Override
    public void unbind(T target) {
        target.childIcon = null;
        target.stallName = null;
        target.barImage = null;
        target.recyclerView = null;
        target.go_back = null;
        target.bar_title = null;
    }
}
