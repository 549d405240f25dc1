// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity (not served by any registry here):
// only the members the app calls, written from its callers.
package com.flyco.tablayout.listener;

/**
 * One tab of a {@link com.flyco.tablayout.CommonTabLayout}: its title and its two icons.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
