/*
 * Hosts three package-list tabs (tests, e-books, combo) in a pager and builds the adapter only
 * when the fragment becomes visible. If setUserVisibleHint arrives before the view exists, the
 * hint is kept in pendingVisibleHint and onCreateView builds the adapter instead. Once the view
 * exists, calls alternate on isViewShown: one builds the adapter and sets the flag, the next only
 * clears it, whatever isVisibleToUser says. The fragment registers itself with NavigationActivity,
 * and isTestListLoaded lets that activity pull the pager back to the first tab.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tech.dheyaias.R;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

import paymentgateway.PackageListActivity;

public class BuyPackageMasterPage extends Fragment implements NavigationActivity.OnTesListListener {

    private ViewPager pager;


    private PagerSlidingTabStrip tabs;

    private boolean isViewShown = false;

    public static final String TAG = "BuyPackageMasterPage";

    public BuyPackageMasterPage() {
    }

    public static BuyPackageMasterPage newInstance() {
        BuyPackageMasterPage f = new BuyPackageMasterPage();
        return f;
    }

    boolean pendingVisibleHint = false;

    @Override
    @SuppressLint("SimpleDateFormat")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.noticationmasterpage, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // The indicator is 2 scaled pixels high; for example, a scaledDensity of 3.0 gives (int)
        // 6.0 = 6 px.
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        tabs.setIndicatorHeight((int) (2 * scale));
        // A limit of 3 on each side keeps all three tabs alive once they are created.
        pager.setOffscreenPageLimit(3);

        // Handles a visible hint that arrived before the view existed; setting isViewShown stops
        // the next hint from rebuilding the pager straight away.
        if (!isViewShown && pendingVisibleHint) {
            pager.setAdapter(new PagerAdapter(getChildFragmentManager()));
            tabs.setViewPager(pager);
            isViewShown = true;
            menuChange();

        }
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).setOnHomeTabListener(this);

        }
        return view;
    }

    private void menuChange() {
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).menuChange(false);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            if (isViewShown) {
                isViewShown = false;
                return;
            } else {
                menuChange();
                isViewShown = true;
                pager.setAdapter(new PagerAdapter(getChildFragmentManager()));
                tabs.setViewPager(pager);
                if (getActivity() instanceof NavigationActivity) {
                    ((NavigationActivity) getActivity()).setOnHomeTabListener(this);

                }
            }
        } else {
            // There is no view yet to build into, so the hint is stored for onCreateView.
            isViewShown = false;
            pendingVisibleHint = isVisibleToUser;

        }


    }

    /**
     * Returns true after moving back to the first tab and false when the pager is already there;
     * pager is only set in onCreateView, so this needs the view to have been created.
     */
    @Override
    public boolean isTestListLoaded() {
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
            return true;
        }
        return false;

    }


    /**
     * The length of TITLES sets the tab count, and getPageTitle indexes it directly, so positions
     * stay between 0 and 2.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES = {"TESTS", "E-Books", "COMBO PACK"};

        PagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Each call makes a new PackageListActivity fragment whose "position" argument selects the
         * list type; getCount limits positions to the three cases below.
         */
        @Override
        public Fragment getItem(int position) {
            PackageListActivity fragment = new PackageListActivity();
            switch (position) {
                case 0:

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("position", "Test_Package");
                    // set Fragmentclass Arguments
                    fragment.setArguments(bundle1);
                    break;
                case 1:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("position", "Study_Material");
                    // set Fragmentclass Arguments
                    fragment.setArguments(bundle2);
                    break;
                case 2:
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("position", "Combo");
                    // set Fragmentclass Arguments
                    fragment.setArguments(bundle3);
                    break;

            }

            return fragment;
        }
    }


}
