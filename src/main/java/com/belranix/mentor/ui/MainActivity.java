/*
 * Hosts the three main tabs in a pager that is kept in step with a tab bar, and closes the screen
 * when it receives a close signal. onCreate broadcasts CLOSE_NAVIGATION, builds tab entries from
 * three parallel arrays, sets the adapter and connects the listeners in both directions. It then
 * registers a receiver that finishes the activity on EXIT_PROGRESS. The back key must be pressed
 * twice within two seconds to close the screen.
 */
package com.belranix.mentor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.fragment.ClassListFragment;
import com.belranix.mentor.fragment.ClassMoreFragment;
import com.belranix.mentor.fragment.ClassTimeLineFragment;
import com.belranix.mentor.model.TabEntity;
import com.belranix.mentor.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * @desc 主页面
 */
public class MainActivity extends BaseActivity implements OnTabSelectListener, ViewPager.OnPageChangeListener {
    @Bind(R.id.tabLayout)
    CommonTabLayout commonTabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The titles, unselected-icon and selected-icon arrays are read by the same index, and both
     * the adapter count and its fragment list follow titles. All of them must therefore hold the
     * same number of entries, currently three.
     */
    private String[] titles = {"班级", "动态", "更多"};
    private int[] iconUnSelectIds = {
            R.mipmap.mainicon_baby, R.mipmap.mainicon_class,
            R.mipmap.mainicon_more};
    private int[] iconSelectIds = {
            R.mipmap.mainicon_baby_on, R.mipmap.mainicon_class_on,
            R.mipmap.mainicon_more_on};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Registered in exitProgress, which onCreate calls, and unregistered in onDestroy, so each
     * instance registers and unregisters it once.
     */
    private BroadcastReceiver receiver;

    /**
     * Helper that starts this screen from another activity without adding any extras.
     */
    public static void openMainActivity(Activity activity) {

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Broadcast with no extras once each time this activity is created, to whatever receivers
        // listen for CLOSE_NAVIGATION.
        Intent intent = new Intent();
        intent.setAction(Config.CLOSE_NAVIGATION);
        sendBroadcast(intent);
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], iconSelectIds[i], iconUnSelectIds[i]));
        }

        viewPager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager()));
        commonTabLayout.setTabData(tabEntities);

        // Two-way sync: tapping a tab moves the pager through onTabSelect, and swiping the pager
        // moves the tab through onPageSelected.
        viewPager.addOnPageChangeListener(MainActivity.this);
        commonTabLayout.setOnTabSelectListener(this);

        viewPager.setCurrentItem(0);

        exitProgress();
    }

    private void exitProgress() {

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only EXIT_PROGRESS, so this check passes for every intent that
                // arrives.
                if (intent.getAction().equals(Config.EXIT_PROGRESS)) {
                    finish();
                }
            }
        };

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Config.EXIT_PROGRESS);
        registerReceiver(receiver, myIntentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Creates its three fragments once, in the constructor, and returns the same instances by
     * position. The order of the add calls is the tab order.
     */
    private class ClassPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments = new ArrayList<>();

        public ClassPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ClassListFragment.newInstance("", ""));
            fragments.add(ClassTimeLineFragment.newInstance("", ""));
            fragments.add(ClassMoreFragment.newInstance("", ""));

        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


    }

    @Override
    public void onTabSelect(int position) {

        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        commonTabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Double-press guard: it stays true for two seconds after the first back press, then r resets
     * it.
     */
    private boolean isExit = false;
    private Handler handler = new Handler();
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            String className = getClass().getName();
            // True only when the running class is MainActivity itself, so a subclass falls through
            // to the default back handling.
            if (className.equals(MainActivity.class.getName())) {
                // Example: a press at 0 s shows the toast and sets the flag, and a second press at
                // 1.5 s finishes the activity. A press at 2.5 s instead finds the flag already
                // reset by r and shows the toast again.
                if (!isExit) {
                    isExit = true;
                    ToastUtils.showToast(this, "再次点击退出");
                    handler.postDelayed(r, 2000);
                    return true;
                } else {
                    finish();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
