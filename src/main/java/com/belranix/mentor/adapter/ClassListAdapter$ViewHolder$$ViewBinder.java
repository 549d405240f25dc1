/*
 * Connects each view field of ClassListAdapter.ViewHolder to its view in an inflated class row,
 * and clears those fields again. ButterKnife.bind, called from the ViewHolder constructor, reaches
 * bind with the row view as source. bind finds each id through the finder and casts it to the
 * field's type. unbind sets the same ten fields back to null.
 */
package com.belranix.mentor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClassListAdapter$ViewHolder$$ViewBinder<T extends ClassListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is fetched with findRequiredView, so an id missing from item_class_list stops
   * binding with an error naming that field. castView then turns the plain View into the field's
   * declared type, for example CircleImageView for childIcon and TextView for the four action
   * labels.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.childIcon, "field 'childIcon'");
    target.childIcon = finder.castView(view, R.id.childIcon, "field 'childIcon'");
    view = finder.findRequiredView(source, R.id.class_cover, "field 'classCover'");
    target.classCover = finder.castView(view, R.id.class_cover, "field 'classCover'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.status_tag, "field 'status_tag'");
    target.status_tag = finder.castView(view, R.id.status_tag, "field 'status_tag'");
    view = finder.findRequiredView(source, R.id.class_desc, "field 'classDesc'");
    target.classDesc = finder.castView(view, R.id.class_desc, "field 'classDesc'");
    view = finder.findRequiredView(source, R.id.thouse, "field 'thouse'");
    target.thouse = finder.castView(view, R.id.thouse, "field 'thouse'");
    view = finder.findRequiredView(source, R.id.tphoto, "field 'tphoto'");
    target.tphoto = finder.castView(view, R.id.tphoto, "field 'tphoto'");
    view = finder.findRequiredView(source, R.id.tbell, "field 'tbell'");
    target.tbell = finder.castView(view, R.id.tbell, "field 'tbell'");
    view = finder.findRequiredView(source, R.id.tsetting, "field 'tsetting'");
    target.tsetting = finder.castView(view, R.id.tsetting, "field 'tsetting'");
  }

  /**
   * Nulls exactly the ten fields that bind fills, so the holder no longer keeps references to
   * those views.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.childIcon = null;
    target.classCover = null;
    target.className = null;
    target.status_tag = null;
    target.classDesc = null;
    target.thouse = null;
    target.tphoto = null;
    target.tbell = null;
    target.tsetting = null;
  }
}
