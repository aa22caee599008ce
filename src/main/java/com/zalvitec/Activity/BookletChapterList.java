/*
 * Shows one booklet in three tabs (overview, table of contents, notes) under a custom action bar,
 * and passes details from the launching Intent's extras to each tab's fragment as arguments. The
 * pager adapter creates each tab fragment once and keeps it in a field, so filterData, the menu
 * button and the scroll listener can reach tabs 1 and 2 by casting those fields. Text typed into
 * the action bar's search box is forwarded to the current tab's fragment.
 * onCreateOptionsMenuCustom switches between the search bar and the normal action items according
 * to isSearchView, and it is called again each time that flag changes.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

public class BookletChapterList extends AdmobParentActivity {

    public static final String TAG = "BookletChapterList";

    private ViewPager mViewPager;
    /**
     * Intent extras kept so getItem can rebuild the overview tab's argument bundle whenever the
     * pager asks for it.
     */
    private String bookletdescp, totalchapter, bookletname, totalfile, totalhtml, totalvideo, bookletimage, createDate;
    /**
     * Starts false, so the first onCreateOptionsMenuCustom call shows the normal items and binds
     * their click listeners.
     */
    private boolean isSearchView;

    /**
     * Both default to 0 when the launching Intent lacks the extra.
     */
    private int totalread, pos;
    /**
     * Tab fragments are created lazily by getItem and stay null until the pager first requests
     * that tab, so every caller checks for null or relies on the tab being current.
     */
    private Fragment overview, testpackage, testList;
    private CustomActionBarAll customActionBarAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaptercontentnew);

        setActionBarAll();

        mViewPager = (ViewPager) findViewById(R.id.test_pager);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The indicator is 2 scaled pixels high: a scaledDensity of 3.0 gives 6 px.
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        int pixels = (int) (scale * 2.0F);
        tabs.setIndicatorHeight(pixels);

        // With three tabs, a limit of 2 keeps both other tabs alive from any page.
        mViewPager.setOffscreenPageLimit(2);

        TextView no_int = (TextView) findViewById(R.id.noInternet);

        bookletname = getIntent().getStringExtra("bookletName");
        bookletdescp = getIntent().getStringExtra("bookletdescp");
        totalchapter = getIntent().getStringExtra("totalchapter");
        totalfile = getIntent().getStringExtra("totalfile");
        totalhtml = getIntent().getStringExtra("totalhtml");
        totalvideo = getIntent().getStringExtra("totalvideo");
        totalread = getIntent().getIntExtra("totalread", 0);
        createDate = getIntent().getStringExtra("createDate");
        pos = getIntent().getIntExtra("position", 0);
        bookletimage = getIntent().getStringExtra("bookletimage");
        FragmentManager fm = getSupportFragmentManager();
        // The extras are read before the adapter is attached because getItem copies them into the
        // fragments' arguments.
        mViewPager.setAdapter(new SectionsPagerAdapter(fm));

        // The tab strip is bound only after the pager has its adapter, since it reads the page
        // titles and count from that adapter.
        tabs.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSearchFor(position);
            }
        });
        // Connectivity is checked only once, at creation; the notice is not hidden again later.
        if (!Connection.getInstance(BookletChapterList.this).isOnline()) {
            no_int.setVisibility(View.VISIBLE);
        }
        mViewPager.setPageMargin(5);
        // At creation the pager is on tab 0, so this hides the icon just as showSearchFor(0)
        // would.
        if (mViewPager.getCurrentItem() == 0) {
            customActionBarAll.searchicon.setVisibility(View.GONE);
        } else {
            customActionBarAll.searchicon.setVisibility(View.VISIBLE);
        }
        onCreateOptionsMenuCustom();
    }

    /**
     * Search is offered only on tabs 1 and 2. Its visibility is refreshed on text changes and on
     * page changes.
     */
    private void showSearchFor(int page) {
        if (page == 0) {
            customActionBarAll.searchicon.setVisibility(View.GONE);
        } else {
            customActionBarAll.searchicon.setVisibility(View.VISIBLE);
        }
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each keystroke first re-applies the icon rule for the current tab, then filters that
            // tab's list with the whole search text.
            showSearchFor(mViewPager.getCurrentItem());
            filterData(s.toString());

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * getCount returns the length of this array, so the pager has exactly three tabs, at
         * positions 0 to 2.
         */
        public String TITLES[] = {"Overview", "Table of Content", "Notes"};

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each branch reuses the cached fragment when there is one and gives it a freshly
            // built argument bundle.
            if (position == 0) {
                if (overview == null) {
                    overview = new OverView();
                }
                Bundle bundle = new Bundle();
                bundle.putString("bookletdescp", bookletdescp);
                bundle.putString("totalchapter", totalchapter);
                bundle.putString("headername", bookletname);
                bundle.putString("totalfile", totalfile);
                bundle.putString("totalhtml", totalhtml);
                bundle.putString("totalvideo", totalvideo);
                bundle.putInt("totalread", totalread);
                System.out.println("total read =" + totalread);
                bundle.putString("bookletimage", bookletimage);
                bundle.putString("createDate", createDate);
                overview.setArguments(bundle);
                return overview;
            } else if (position == 1) {
                if (testpackage == null) {
                    testpackage = new ChapterListFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("headername", TITLES[position]);
                bundle.putInt("position", pos);
                // The booklet id is read straight from the Intent rather than from a field; only
                // the table-of-contents tab receives it.
                bundle.putString("bookletId", getIntent().getStringExtra("bookletId"));
                testpackage.setArguments(bundle);
                return testpackage;
            } else if (position == 2) {
                if (testList == null) {
                    testList = new ChapterRevisionFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("headername", TITLES[position]);
                bundle.putInt("position", pos);
                testList.setArguments(bundle);
                return testList;
            }
            // Unreachable through the pager, whose count keeps positions within 0 to 2.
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

    /**
     * Only tabs 1 and 2 filter; on tab 0 the text is ignored. For example, typing "ab" on tab 2
     * calls ChapterRevisionFragment.filterData("ab") once that fragment exists.
     */
    public void filterData(String SearchData) {
        if (mViewPager.getCurrentItem() == 1) {
            if (testpackage != null) {
                ((ChapterListFragment) testpackage).filterData(SearchData);
            }
        } else if (mViewPager.getCurrentItem() == 2) {
            if (testList != null) {
                ((ChapterRevisionFragment) testList).filterData(SearchData);
            }
        }
    }

    private void setActionBarAll() {
        customActionBarAll = new CustomActionBarAll(this, getSupportActionBar());
        // The watcher is attached here, before onCreateOptionsMenuCustom first runs, so search
        // text is handled from the start.
        customActionBarAll.searchEditText.addTextChangedListener(searchTextWatcher);
        customActionBarAll.actionbartitle.setText(getIntent().getStringExtra("bookletName"));

    }

    public boolean onCreateOptionsMenuCustom() {
        customActionBarAll.image_icnavigation.setVisibility(View.GONE);
        // In search mode only the search bar is shown; the listeners bound in the else branch of
        // an earlier call stay attached.
        if (isSearchView) {
            customActionBarAll.searchview_main.setVisibility(View.VISIBLE);
            customActionBarAll.allitemsView.setVisibility(View.GONE);
        } else {
            customActionBarAll.searchview_main.setVisibility(View.GONE);
            customActionBarAll.allitemsView.setVisibility(View.VISIBLE);
            customActionBarAll.searchicon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The flag is set before the re-call so the next pass takes the search branch.
                    isSearchView = true;
                    customActionBarAll.searchEditText.requestFocus();
                    CommonUtils.showKeyBoard(BookletChapterList.this);
                    onCreateOptionsMenuCustom();
                }
            });
            customActionBarAll.backbutton_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Leaving search hides the keyboard, clears the text, restores the normal
                    // items and shows the current tab unfiltered.
                    isSearchView = false;
                    CommonUtils.hidekeyboard(BookletChapterList.this, customActionBarAll.searchEditText);
                    customActionBarAll.searchEditText.setText("");
                    onCreateOptionsMenuCustom();
                    filterData("");
                }
            });
            customActionBarAll.closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clearing keeps the search bar open and removes the filter from the current
                    // tab.
                    customActionBarAll.searchEditText.setText("");
                    filterData("");
                }
            });
            // This button shows a menu icon and opens the chapter popup of the current tab; on tab
            // 0 it does nothing.
            customActionBarAll.backbtn.setImageResource(R.drawable.ic_menu);
            customActionBarAll.backbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewPager.getCurrentItem() == 1) {
                        ((ChapterListFragment) testpackage).popupChapterList();
                    } else if (mViewPager.getCurrentItem() == 2) {
                        ((ChapterRevisionFragment) testList).popupChapterList();
                    }
                }
            });
            // The askme view shows a back arrow here and closes the screen.
            customActionBarAll.askme.setImageResource(R.drawable.ic_action_back);
            customActionBarAll.askme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            });
        }
        return true;
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,

                             int visibleItemCount, int totalItemCount) {
            // Picks the list view of the current tab; it stays null on tab 0 or when that tab's
            // fragment has not been created yet.
            AbsListView listView = null;

            if (mViewPager.getCurrentItem() == 1 && testpackage != null) {
                listView = ((ChapterListFragment) testpackage).chapterListView;
            }
            if (mViewPager.getCurrentItem() == 2 && testList != null) {
                listView = ((ChapterRevisionFragment) testList).chapterListView;
            }

            if (listView != null) {
                listView.getChildCount();
            }
        }
    };
}
