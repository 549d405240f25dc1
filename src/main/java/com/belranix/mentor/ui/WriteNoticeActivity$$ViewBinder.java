/*
 * Binds the eight views of a write-notice screen into fields of the target and clears them again.
 * bind runs the same two steps for each id: findRequiredView looks the view up in source, then
 * castView casts it to the field's type; unbind sets each of those fields back to null.
 */
package com.belranix.mentor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belranix.mentor.R;

public class WriteNoticeActivity$$ViewBinder<T extends WriteNoticeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fields are filled in the listed order; if an id is not found or the view has the wrong type,
     * ButterKnife throws with the quoted field name, and fields after it stay unassigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.context, "field 'context'");
        target.context = finder.castView(view, R.id.context, "field 'context'");
        view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
        target.picture = finder.castView(view, R.id.picture, "field 'picture'");
        view = finder.findRequiredView(source, R.id.sound_recording, "field 'sound_recording'");
        target.sound_recording = finder.castView(view, R.id.sound_recording, "field 'sound_recording'");
        view = finder.findRequiredView(source, R.id.audio_time, "field 'audio_time'");
        target.audio_time = finder.castView(view, R.id.audio_time, "field 'audio_time'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
        target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
        view = finder.findRequiredView(source, R.id.bar_title, "field 'bar_title'");
        target.bar_title = finder.castView(view, R.id.bar_title, "field 'bar_title'");
        view = finder.findRequiredView(source, R.id.barImage, "field 'barImage'");
        target.barImage = finder.castView(view, R.id.barImage, "field 'barImage'");
    }

    /**
     * After this the target holds no view references, so it must be bound again before its views
     * are used.
     */
    @Override public void unbind(T target) {
        target.context = null;
        target.picture = null;
        target.sound_recording = null;
        target.audio_time = null;
        target.recyclerView = null;
        target.go_back = null;
        target.bar_title = null;
        target.barImage = null;
    }
}
