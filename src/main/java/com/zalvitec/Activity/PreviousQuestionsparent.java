/*
 * Activity that pages through earlier question sets, one ViewPager page per tab, with a horizontal
 * strip of numbered counters kept in step with the pager. setOncreate loads the tab list and
 * appends an "Others" tab when questions exist under a fixed extra key. It must run before the
 * size check, because the counters, the pager adapter and the title all index tabList_db_been.
 * Swiping updates the highlighted counter and the title, and tapping a counter calls onItemClick,
 * which moves the pager. With no tabs, neither adapter is set.
 */
package com.zalvitec.Activity;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.zalvitec.Adapter.QodCountAdaptor;
import com.zalvitec.Bean.QodSelector;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.Bean.TabList_db_bean;

import java.util.ArrayList;
import java.util.List;

public class PreviousQuestionsparent extends AdmobParentActivity implements QodCountAdaptor.OnItemClickInterface {
    private ViewPager qod_tabpager;
    private ArrayList<TabList_db_bean> tabList_db_been;
    private QodCountAdaptor qodCountAdaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_questionsparent);
        qod_tabpager = (ViewPager) findViewById(R.id.previous_qod_pager);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_count);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only the height is used: the counter strip is set to a tenth of the screen height, so a
        // 1920-pixel screen gives a 192-pixel strip.
        Point screensize = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            getWindowManager().getDefaultDisplay().getSize(screensize);
        } else {
            // Older platforms lack getSize, so the deprecated getHeight fills only y.
            screensize.y = getWindowManager().getDefaultDisplay().getHeight();
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height=screensize.y/10;
        tabList_db_been = new ArrayList<>();
        ActionBar actionBar = getSupportActionBar();
        // From API 23 the color is resolved with the theme; earlier versions use the one-argument
        // overload.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor, getTheme())));
        }else{
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        actionBar.setTitle("Previous Questions");
        setOncreate();
        qod_tabpager.setPageMargin(5);

        if (tabList_db_been.size() > 0) {
            List<QodSelector> selectorslist = new ArrayList<>();
            for (int i = 0; i < tabList_db_been.size(); i++) {
                QodSelector selector = new QodSelector();
                // Counters are numbered from 1, one per tab, and only the first starts selected to
                // match page 0.
                selector.count = i + 1;
                selector.sel_status = false;
                selectorslist.add(selector);
            }
            selectorslist.get(0).sel_status = true;
            qodCountAdaptor = new QodCountAdaptor(this, selectorslist, this);
            recyclerView.setAdapter(qodCountAdaptor);
            PreviousQuestionListAdapter adapter = new PreviousQuestionListAdapter(getSupportFragmentManager());
            qod_tabpager.setAdapter(adapter);
            qod_tabpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                     @Override
                                                     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                                     }

                                                     @Override
                                                     public void onPageSelected(int position) {
                                                         // Only one counter is selected at a time: all are
                                                         // cleared, then the counter for the new page is set.
                                                         for (int i = 0; i < qodCountAdaptor.qodCountList.size(); i++) {
                                                             qodCountAdaptor.qodCountList.get(i).sel_status = false;
                                                         }
                                                         qodCountAdaptor.qodCountList.get(position).sel_status = true;
                                                         qodCountAdaptor.notifyDataSetChanged();
                                                         getSupportActionBar().setTitle("Previous QOD | " + tabList_db_been.get(position).tabname);
                                                     }

                                                     @Override
                                                     public void onPageScrollStateChanged(int state) {

                                                     }
                                                 }
            );
            // Page 0 is already current, so the listener above does not run for it, and the title
            // is set directly on the next line.
            qod_tabpager.setCurrentItem(0);
            getSupportActionBar().setTitle("Previous QOD | " + tabList_db_been.get(0).tabname);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Moves the pager; when the position differs from the current page, onPageSelected then
        // updates the counters and the title.
        qod_tabpager.setCurrentItem(position);
    }

    /**
     * Each page is a new PreviousQuestionFragment built from that tab's questoinofday value. The
     * state pager adapter may destroy off-screen fragments and recreate them through getItem.
     */
    public class PreviousQuestionListAdapter extends FragmentStatePagerAdapter {

        public PreviousQuestionListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PreviousQuestionFragment.newInstance(tabList_db_been.get(position).questoinofday);
        }

        @Override
        public int getCount() {
            return tabList_db_been.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses a numbered label, "QOD 1" for the first page, when the tab name is null or
            // empty.
            if (tabList_db_been.get(position).tabname != null && !tabList_db_been.get(position).tabname.equalsIgnoreCase(""))
                return tabList_db_been.get(position).tabname;
            else
                return "QOD " + (position + 1);
        }
    }

    private void setOncreate() {
        Database database = new Database(this);
        database.open();
        tabList_db_been = database.getTabListData();
        // Rows stored under this key belong to no regular tab. They get the "Others" tab appended
        // last, which carries the same key so its fragment queries those rows.
        ArrayList<QuestionList_db_bean> questionListData = database.getQuestionListData("abc@123");
        database.close();
        if (questionListData.size() > 0) {
            TabList_db_bean be = new TabList_db_bean();
            be.tabname = "Others";
            be.questoinofday = "abc@123";
            tabList_db_been.add(be);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar home arrow acts like back, and the call still goes on to super
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
