/*
 * Shows one course under a heading, with three tabs of fragments, Information, Syllabus/Books and
 * Unsolved Paper, in a ViewPager. onCreate reads the course name and list position from the intent
 * extras. The position is handed to every tab fragment as its "listposition" argument. The action
 * bar gets the header colour, and the chapterback menu item closes the activity.
 */
package com.zalvitec.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.tech.dheyaias.R;

import custom.slidingtabs.SlidingTabLayout.SlidingTabLayout;

public class CourseDataActivity extends ParentActivity {

    ViewPager viewPager;
    SlidingTabLayout tabLayout;
    TextView headingText;
    String courseName;
    int listPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_data);

        ActionBar actionBar = getSupportActionBar();
        // getColor with a Theme argument exists only from API 23 (M); older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor, getTheme())));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
        }

        // The launching intent must carry extras: "courseItem" is the heading text, and "position"
        // is read with getInt, which gives 0 when the key is absent.
        Bundle bundel = getIntent().getExtras();
        listPosition = bundel.getInt("position");
        courseName = bundel.getString("courseItem");

        headingText = (TextView) findViewById(R.id.course_text_heading);
        headingText.setText(courseName);

        viewPager = (ViewPager) findViewById(R.id.coursedata_pager);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

        tabLayout = (SlidingTabLayout) findViewById(R.id.coursedata_pager_title_strip);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chapterlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // chapterback finishes the activity; the item is still passed on to the superclass
        // afterwards.
        if (id == R.id.chapterback) {

            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Three titles give three pages; each index in getItem maps to the title at the same
         * index.
         */
        private final String[] TITLES = {"Information", "Syllabus/Books", "Unsolved Paper"};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A fresh Bundle for each call, so every fragment gets its own arguments, each holding
            // the same listposition.
            Bundle dataBundle = new Bundle();
            if (position == 0) {
                dataBundle.putInt("listposition", listPosition);
                InformationFragment information = new InformationFragment();
                information.setArguments(dataBundle);
                return information;
            } else if (position == 1) {
                dataBundle.putInt("listposition", listPosition);
                SyllabusFragment syllabus = new SyllabusFragment();
                syllabus.setArguments(dataBundle);
                return syllabus;
            } else if (position == 2) {
                dataBundle.putInt("listposition", listPosition);
                UnsolvedFragment unsolved = new UnsolvedFragment();
                unsolved.setArguments(dataBundle);
                return unsolved;
            }
            // Only positions 0 to 2 are requested, because getCount is 3.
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
