/*
 * Hosts a two-tab pager, Test and Result, and builds its adapter lazily: either in onCreateView
 * when the visibility hint came before the view, or in setUserVisibleHint once a view exists. The
 * isViewShown and isUserVisible flags carry that state between those two methods. The fragment
 * registers itself with NavigationActivity so the activity can ask it to step back to the first
 * tab. Intent extras and a submitted test move the pager to a given tab or rebuild it on resume.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tech.dheyaias.R;

public class TestCenterNew extends Fragment implements NavigationActivity.OnTesListListener {
    public static final String TAG = "TestCenterNew";
    /**
     * Set once an adapter is attached; setUserVisibleHint treats a true value as already built and
     * clears it instead of building again.
     */
    private boolean isViewShown = false;
    /**
     * Written only while no view exists, so onCreateView can tell whether the visibility hint
     * arrived before the view.
     */
    private boolean isUserVisible = false;
    private SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * Child fragments kept across adapter rebuilds, so every new SectionsPagerAdapter hands back
     * the same Test and Result instances.
     */
    private Fragment testList;
    private Fragment testpackage;
    public String[] packageName = {"Class Test", "AITS", "AITS 2018 PRELIUMS", "AITS 2018 MAINS"};
    public int[] packageIdList = {90, 91, 92, 93};
    private TabLayout tabs;
    private ViewPager mViewPager;

    public static TestCenterNew newInstance() {
        TestCenterNew fragment = new TestCenterNew();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_center_new, container, false);
        tabs = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.test_pager);
        // Clears the activity's test-list listener before this fragment registers its own tab
        // callback further down.
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).setOnTesListListener(null);
        }
        // Builds here only when the hint said visible before the view existed; otherwise
        // setUserVisibleHint does the building.
        if (!isViewShown && isUserVisible) {
            sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), 1);
            mViewPager.setAdapter(sectionsPagerAdapter);
            mViewPager.setOffscreenPageLimit(1);
            tabs.setupWithViewPager(mViewPager);
            isViewShown = true;
        }
        if (getActivity() != null) {
            // A result notification opens the Result tab (index 1); anything else starts on Test
            // (index 0).
            if (getActivity().getIntent().getBooleanExtra("notiftyperesult", false)) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).setOnHomeTabListener(this);
        }
        return view;
    }

    /**
     * Does nothing until an adapter exists; the index is handed on to refreshPages.
     */
    public void showFragment(int index) {
        if (sectionsPagerAdapter != null) {
            sectionsPagerAdapter.refreshPages(index);
        }
    }

    public void filterData(String query) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With a view present, calls alternate: one that finds isViewShown set only clears it, and
        // the next builds a new adapter and sets it again.
        if (getView() != null) {
            if (isViewShown) {
                isViewShown = false;
                return;
            }
            isViewShown = true;
            sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), 1);
            mViewPager.setAdapter(sectionsPagerAdapter);
            mViewPager.setOffscreenPageLimit(1);
            tabs.setupWithViewPager(mViewPager);
            if (getActivity() instanceof NavigationActivity) {
                ((NavigationActivity) getActivity()).setOnHomeTabListener(this);
            }
        } else {
            // Without a view, only the visibility is recorded, and onCreateView is left to do the
            // build.
            isViewShown = false;
            isUserVisible = isVisibleToUser;
        }
    }

    @Override
    public boolean isTestListLoaded() {
        // Returns true when it moved the pager back to the Test tab and false when it was already
        // there, so the caller can tell whether the request was handled here.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
            return true;
        } else {
            return false;
        }
    }

    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES = {"Test", "Result"};

        SectionsPagerAdapter(FragmentManager fm, int behaviour) {
            super(fm);
        }

        /**
         * Ignores the index and makes the pager re-query its pages.
         */
        void refreshPages(int index) {
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 yields the TestPackage fragment with test_list 80, and position 1 yields
            // the Results fragment with test_list 81. The arguments are set again on every call.
            // Because getCount is 2, the trailing null is not reached through the pager.
            if (position == 0) {
                if (testList == null) {
                    testList = new TestPackage();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("test_list", 80);
                testList.setArguments(bundle);
                return testList;
            } else if (position == 1) {
                if (testpackage == null) {
                    testpackage = new Results();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("test_list", 81);
                testpackage.setArguments(bundle);
                return testpackage;
            }
            return null;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0..1 throw ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        // A test notification rebuilds the adapter with an offscreen limit of 3. Removing the
        // extra keeps later resumes of the same intent from rebuilding again.
        if (getActivity().getIntent().getBooleanExtra("isNotifTest", false)) {
            sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), 1);
            mViewPager.setAdapter(sectionsPagerAdapter);
            mViewPager.setOffscreenPageLimit(3);
            tabs.setupWithViewPager(mViewPager);

            getActivity().getIntent().removeExtra("isNotifTest");
        }
        // After a test submission, returns to the Test tab and asks the cached TestPackage to
        // refresh; the instanceof check also skips a null testList.
        if (TestListNew.isTestSubmitted) {
            mViewPager.setCurrentItem(0);
            if (testList != null && testList instanceof TestPackage) {
                ((TestPackage) testList).testSubmitRefresh();
            }
        }
    }
}
