/*
 * Contract for a detector fed MotionEvents that reports gestures to one listener and exposes its
 * scale or drag state.
 */
package com.belranix.mentor.ui.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean isScaling();

    public boolean isDragging();

    public void setOnGestureListener(OnGestureListener listener);

    public boolean onTouchEvent(MotionEvent ev);

}
