/*
 * Viewfinder overlay contract: setup, framing rectangle, and its width and height.
 */
package com.belranix.mentor.ui.view.scannerview;

import android.graphics.Rect;

public interface IViewFinder {
    public void setupViewFinder();
    public Rect getFramingRect();
    public int getWidth();
    public int getHeight();
}
