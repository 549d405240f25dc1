/*
 * Shows a class's members in two swipeable tabs, children and teachers, with the class name as the
 * title. onCreate reads the class from the intent and gives the pager an adapter that builds one
 * fragment per tab from that class. It then links the tab strip to the pager. The adapter must be
 * set before setViewPager, because the strip reads the page count and titles from it.
 */
package com.belranix.mentor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.R;
import com.belranix.mentor.fragment.BaseFragment;
import com.belranix.mentor.fragment.ChildStaffFragment;
import com.belranix.mentor.fragment.TeacherStaffFragment;
import com.belranix.mentor.model.ClassInfo;
import com.flyco.tablayout.SlidingTabLayout;

public class ClassStaffActivity extends BaseActivity {

    @Bind(R.id.tab)
    SlidingTabLayout tab;
    @Bind(R.id.vp)
    ViewPager vp;
    ClassInfo classData;
    @Bind(R.id.bar_title)
    TextView bar_title;
    @Bind(R.id.go_back)
    TextView go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_staff);
        ButterKnife.bind(this);

        // classData must be set before the adapter creates any fragment, since getItem hands it to
        // each one.
        classData = getIntent().getParcelableExtra("ClassInfo");
        vp.setAdapter(new ClassPagerAdapter(getSupportFragmentManager()));
        tab.setViewPager(vp);

        bar_title.setText(classData.className);
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private class ClassPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length sets the page count and its order sets the tab order: index 0 is
         * children, index 1 is teachers.
         */
        private final String[] titles = {"孩子", "老师"};

        public ClassPagerAdapter(FragmentManager fm) {
            super(fm);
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
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = ChildStaffFragment.newInstance(classData, "");
                    break;
                case 1:
                    fragment = TeacherStaffFragment.newInstance(classData, "");
                    break;
                default:
                    fragment = ChildStaffFragment.newInstance(classData, "");
                    break;
            }
            return fragment;
        }
    }
}
