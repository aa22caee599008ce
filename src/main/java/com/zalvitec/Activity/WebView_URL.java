/*
 * Shows a test's result: a header with the name, id, rank, score and progress taken from the
 * intent, above a ViewPager with three tabs. The tabs hold a SummaryFragment, a
 * SectionWiseFragment and an AnswerKeysFragment, and the header is visible only on the first tab.
 * Static fields on AnswerKeysFragment are reset both when the screen is created and when back is
 * pressed. setsectionList forwards section data to the answer-key fragment together with this
 * screen's test id.
 */
package com.zalvitec.Activity;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class WebView_URL extends AdmobParentActivity {

    private ViewPager mViewPager;
    private String testid;


    private Fragment fragsummary;
    private Fragment frag_sectionwise;

    private View resultItem;
    private Fragment frag_analysis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_analysis);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        CommonUtils.restrictscreenshot(this);
        // Resets the answer-key fragment's shared static state before its fragment is created;
        // onBackPressed resets it again on the way out.
        AnswerKeysFragment.currentViewType = 4;
        AnswerKeysFragment.isOnCreate = true;

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The theme-aware getColor overload exists from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            assert actionBar != null;
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor, this.getTheme())));
        } else {
            assert actionBar != null;
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        // tabs is also captured by the page listener below, which rebinds it on every page
        // selection.
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        resultItem = findViewById(R.id.result_item);
        TextView tv_test_name = (TextView) resultItem.findViewById(R.id.tv_test_name1);
        TextView tv_test_exam = (TextView) resultItem.findViewById(R.id.tv_test_exam1);
        TextView tv_Score = (TextView) resultItem.findViewById(R.id.tvScore);
        TextView tv_Rank = (TextView) resultItem.findViewById(R.id.tvRank);
        TextView txtProgress = (TextView) resultItem.findViewById(R.id.txtProgress);
        String testname = getIntent().getStringExtra("testName");
        tv_test_name.setText(testname);
        actionBar.setTitle(testname);
        testid = getIntent().getStringExtra("testId");
        tv_test_exam.setText("Test Id : " + testid);
        tv_Rank.setText(getIntent().getStringExtra("rank") + "\n Rank");
        // Numbers are shown with at most two decimals, so "72.456" becomes "72.46".
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        try {
            // A missing extra throws on equalsIgnoreCase and a non-numeric one throws in
            // parseDouble; both cases land in the catch and show NA.
            if (!getIntent().getStringExtra("progress").equalsIgnoreCase(getString(R.string.na))) {
                txtProgress.setText(format.format(Double.parseDouble(getIntent().getStringExtra("progress"))) + "\n Progress");
            } else {
                txtProgress.setText(R.string.na);
            }
        } catch (Exception e) {
            e.printStackTrace();
            txtProgress.setText(R.string.na);

        }
        try {
            if (!getIntent().getStringExtra("Score").equalsIgnoreCase(getString(R.string.na))) {
                tv_Score.setText(format.format(Double.parseDouble(getIntent().getStringExtra("Score"))) + "\n Score");
            } else {
                tv_Score.setText(R.string.na);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv_Score.setText(R.string.na);

        }


        mViewPager = (ViewPager) findViewById(R.id.resultanalysis_pager);
        // With only three pages, a limit of 3 keeps all three fragments created and attached at
        // once.
        mViewPager.setOffscreenPageLimit(3);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        tabs.setUnderlineColor(getResources().getColor(R.color.graph_bar2));
        tabs.setUnderlineHeight(1);
        tabs.setTypeface(null, Typeface.BOLD);
        tabs.setAllCaps(false);
        tabs.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                tabs.setViewPager(mViewPager);
                // The result summary header is shown only on the first tab
                if (arg0 == 0) {
                    resultItem.setVisibility(View.VISIBLE);
                } else {
                    resultItem.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }


            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home acts like back, and the call still falls through to the superclass afterwards.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands out one cached fragment per tab position, and the TITLES array sets the tab count.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Order matches getItem: 0 is the summary, 1 the section-wise fragment and 2 the answer
         * keys.
         */
        private final String[] TITLES = {"Summary", "Quick Stats", " Ques/Ans"};

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (fragsummary == null) {
                    fragsummary = new SummaryFragment();
                }
                return fragsummary;
            } else if (position == 1) {
                if (frag_sectionwise == null) {
                    frag_sectionwise = new SectionWiseFragment();
                }

                return frag_sectionwise;
            } else if (position == 2) {
                if (frag_analysis == null) {
                    frag_analysis = new AnswerKeysFragment();
                }
                return frag_analysis;
            }
            // Positions beyond 2 are never requested, because getCount returns 3.
            return null;

        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 2) {
                frag_analysis = (Fragment) item;
            }
            return item;
        }


    }


    @Override
    public void onBackPressed() {
        AnswerKeysFragment.currentViewType = 4;
        AnswerKeysFragment.isOnCreate = true;
        super.onBackPressed();
    }

    /**
     * Does nothing until the answer-key fragment exists; otherwise it runs that fragment's
     * setsectionList task with the given sections and this test's id.
     */
    public void setsectionList(ArrayList<SectionWise_bean> sectionWisebeans) {
        if (frag_analysis != null) {
            ((AnswerKeysFragment) frag_analysis).new setsectionList(sectionWisebeans, testid).execute();
        }

    }

}
