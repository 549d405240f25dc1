/*
 * Shows one class, passed in as a ClassInfo in the launching intent, with a cover image and three
 * tabs: latest, notices and gallery. onCreate reads the class and an optional notice flag, builds
 * the pager, stores the class id in preferences, and wires up the back and staff-list buttons. The
 * same ClassInfo is passed to each tab fragment and forwarded to the staff screen.
 */
package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.fragment.TabClassGalleryFragment;
import com.belranix.mentor.fragment.TabClassNewsFragment;
import com.belranix.mentor.fragment.TabClassNoticesFragment;
import com.belranix.mentor.model.ClassInfo;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 班级页面
 */
public class MainClassActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tl_9)
    SlidingTabLayout tabLayout;

    @Bind(R.id.iv_classpic)
    ImageView iv_classpic;

    @Bind(R.id.go_back)
    TextView go_back;

    @Bind(R.id.bar_title)
    TextView bar_title;

    @Bind(R.id.barImage)
    ImageView barImage;

    @Bind(R.id.vp)
    ViewPager vp;

    ClassInfo classInfo;

    /**
     * Used both as the extra key and as the value compared in setupViewPager, so a caller passes
     * "notice" under the key "notice" to open on the notices tab.
     */
    private final static String mClickNoticeTag = "notice";//是否是点击通知跳转过来的
    private String notice = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_class);
        ButterKnife.bind(this);

        // The launching intent must carry a ClassInfo extra; without it, the title line below
        // fails on null.
        classInfo = getIntent().getParcelableExtra("ClassInfo");
        bar_title.setText(classInfo.className);
        notice = getIntent().getStringExtra(mClickNoticeTag);
        // Must run after classInfo and notice are read, because the fragments and the starting tab
        // depend on both.
        setupViewPager();

        // Stored under classId, and each class opened here overwrites the previous value.
        Prefs.putLong("classId", classInfo.classId);

        barImage.setImageResource(R.drawable.navicon_namelist);
        barImage.setOnClickListener(this);
        barImage.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(this);
        go_back.setVisibility(View.VISIBLE);
        Glide.with(this).load(classInfo.classCover).into(iv_classpic);

    }

    /**
     * 用viewpage来显示3个fragment
     */
    private void setupViewPager() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The order of the addFrag calls sets the tab positions: 0 latest, 1 notices, 2 gallery.
        viewPagerAdapter.addFrag(TabClassNewsFragment.newInstance(classInfo, ""), "最新");
        viewPagerAdapter.addFrag(TabClassNoticesFragment.newInstance(classInfo, ""), "通知");
        viewPagerAdapter.addFrag(TabClassGalleryFragment.newInstance(classInfo, ""), "相册");

        vp.setAdapter(viewPagerAdapter);

        //将tabLayout与viewPager绑定在一起
        tabLayout.setViewPager(vp);

        // When notice equals "notice", the pager starts on position 1, the notices tab; any other
        // value, or none, leaves it on position 0.
        if (notice != null) {
            if (notice.equals("notice")) {
                vp.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.barImage:
                Intent intent = new Intent(this, ClassStaffActivity.class);
                intent.putExtra("ClassInfo", classInfo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps fragments and titles in two lists that addFrag grows together, so the same index gives
     * a page and its title.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
