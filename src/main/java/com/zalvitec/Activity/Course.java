/*
 * A fragment that holds a two-page ViewPager, Courses and Programs, with a SlidingTabLayout strip
 * bound to it. SectionsPagerAdapter creates the pages through the child fragment manager, because
 * the pages live inside this fragment.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tech.dheyaias.R;

import custom.slidingtabs.SlidingTabLayout.SlidingTabLayout;

public class Course extends Fragment {

    public static final String TAG = "Course";

    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    public static Course newInstance() {
        return new Course();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.course, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.course_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        viewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.courese_pager_title_strip);
        tabLayout.setViewPager(viewPager);


        return view;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The number of titles sets getCount, so each title needs a matching branch in getItem.
         */
        private final String[] TITLES = {"Courses", "Programs"};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new courses();
            } else if (position == 1) {
                return new Programs();
            }

            // ViewPager asks only for positions below getCount, so with two titles this line is
            // not reached.
            return null;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return TITLES[position];

        }
    }

}
