// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (not served by any registry here):
// only the members the app calls, written from its callers.
package com.flyco.tablayout.listener;

/**
 * Tap callbacks of a {@link com.flyco.tablayout.CommonTabLayout}.
 */
public interface OnTabSelectListener {
    /** A tab other than the current one was tapped. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
