/*
 * Displays one programme as three swipeable tabs. onCreate reads the list position and the heading
 * text from the intent extras, binds a ViewPager to SectionsPagerAdapter and then attaches the
 * sliding tab strip to the pager. The adapter builds each tab's fragment on demand and hands it
 * the stored programPosition, so that field must be set before the adapter is attached.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.tech.dheyaias.R;

import custom.slidingtabs.SlidingTabLayout.SlidingTabLayout;

/**
 * Shows one programme in three tabs: information, fees and important dates. Each tab receives the
 * programme's list position ("position" extra) as "programlistposition".
 */
public class ProgramDataActivity extends ParentActivity {

    /**
     * Index of the programme in the list that opened this screen. getInt gives 0 when the extra is
     * absent.
     */
    int programPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_data);

        Bundle extras = getIntent().getExtras();
        programPosition = extras.getInt("position");
        ((TextView) findViewById(R.id.program_text_heading)).setText(extras.getString("courseItem"));

        ViewPager viewPager = (ViewPager) findViewById(R.id.programdata_pager);
        // The adapter reads programPosition, which was assigned just above.
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        ((SlidingTabLayout) findViewById(R.id.programdata_pager_title_strip)).setViewPager(viewPager);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Its length fixes the number of tabs, and the order of the titles must match the branches
         * in getItem.
         */
        private final String[] TITLES = {"Information", "Fee", "Important Dates"};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment page;
            if (position == 0) {
                page = new ProgramInformationFragment();
            } else if (position == 1) {
                page = new ProgramFeeFragment();
            } else {
                // Any position past 1 gets the dates tab. With three titles, only position 2
                // reaches this branch.
                page = new ProgramImportantDates();
            }
            Bundle dataBundle = new Bundle();
            // Each new fragment gets its own arguments bundle carrying the same programme index.
            dataBundle.putInt("programlistposition", programPosition);
            page.setArguments(dataBundle);
            return page;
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
