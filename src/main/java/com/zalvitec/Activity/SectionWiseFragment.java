/*
 * Hosts the three-page section-wise result view for the current test. It loads the per-section
 * rows from the local database first and otherwise from the summary web service, then hands the
 * shared arrayList to a pager of SectionQuesCountSubFragment pages. getSection decides the source,
 * and setSectionValues parses a network response, stores each row and calls setData. setData
 * installs the adapter, links page changes to the header text and later passes the list to the
 * host activity. The arrow images step the pager between its three pages.
 */
package com.zalvitec.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.SectionWise_bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment which displays the SectionWise report for every test
 */
public class SectionWiseFragment extends Fragment {

    private CustomViewPager_Graph pager;
    /**
     * MyPagerAdapter caches the pages in these fields, so each position keeps one instance for the
     * life of this fragment.
     */
    private Fragment questCount;
    private Fragment score;
    private Fragment peerIndices;
    /**
     * Public because each child page reads it directly; getSection replaces it with the database
     * result and setSectionValues refills it in place.
     */
    public ArrayList<SectionWise_bean> arrayList;
    private TextView head2;
    private String testId, studentId;
    private Database db;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.sectionwise_summary, container, false);
        pager = (CustomViewPager_Graph) rootview.findViewById(R.id.pager1);
        pager.setVisibility(View.VISIBLE);
        head2 = (TextView) rootview.findViewById(R.id.head2);
        ImageView left_img = (ImageView) rootview.findViewById(R.id.arrow_left);
        ImageView right_img = (ImageView) rootview.findViewById(R.id.arrow_right);
        RelativeLayout overall = (RelativeLayout) rootview.findViewById(R.id.relative_top);
        overall.setVisibility(View.GONE);

        CustomViewPager summaryPager = (CustomViewPager) rootview.findViewById(R.id.pager);
        summaryPager.setVisibility(View.GONE);
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The test id comes from the host activity's launching intent and the student id from
        // default preferences; both go into the request query later.
        testId = getActivity().getIntent().getStringExtra("testId");
        studentId = defaultPref.getString("studentId", null);
        db = new Database(getActivity());

        // The left arrow steps back one page and does nothing on page 0; the right arrow below
        // mirrors it and stops at page 2.
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() == 1) {
                    pager.setCurrentItem(0);
                } else if (pager.getCurrentItem() == 2) {
                    pager.setCurrentItem(1);
                }
            }
        });
        right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() == 0) {
                    pager.setCurrentItem(1);
                } else if (pager.getCurrentItem() == 1) {
                    pager.setCurrentItem(2);
                }
            }
        });

        // Starts empty so that setData and the children never meet a null list before loading
        // finishes.
        arrayList = new ArrayList<>();

        getSection();
        return rootview;
    }

    /**
     * Reads cached rows for this test and goes to the network only when there are none and the
     * device is online. Otherwise setData runs on the cached rows, so an empty cache while offline
     * leaves the pager without an adapter.
     */
    private void getSection(){
        try{
            if (getActivity() != null) {
                db.open();
                arrayList = db.getResultAnalysisListdata(testId);
                db.close();

                if (arrayList.size() == 0&&  Connection.getInstance(getActivity()).isOnline())
                    getTestSectionWiseSummary();
                else {
                    setData();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the header text for the selected page
     *
     * @param currentPos selected page index
     */
    public void setDefaultSelection(int currentPos) {
        // Positions match the adapter order (0 question count, 1 score, 2 peer indices); any other
        // value leaves the header unchanged.
        if (currentPos == 0) {
            head2.setText("QUESTION COUNT");
        } else if (currentPos == 1) {
            head2.setText("SCORE");
        } else if (currentPos == 2) {
            head2.setText("PEER INDICES");
        }

    }

    private void getTestSectionWiseSummary() {
        RestApiController restApi = RestApiController.getInstance(getActivity());
        StringBuilder builder = new StringBuilder();
        builder.append("?PartnerId=YOUR_PARTNER_ID");
        // The query carries the trimmed test id and the student id. The response arrives
        // asynchronously, so setData runs later from onSuccessResponse rather than from
        // getSection.
        builder.append("&TestID=" + testId.trim());
        builder.append("&StudentId=" + studentId);
        String url = "http://api.example/api/GetTestSectionWiseSummary" + builder.toString();
        restApi.get(getActivity(), url, new IResponseListener() {

            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    // Any parse failure, including a missing key, is caught here, so a bad
                    // response leaves the pager unset.
                    setSectionValues(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }


    /**
     * Parses a JSON array of section objects into beans, appends them to arrayList, writes each
     * one to the database and then builds the pages. getString throws JSONException when a key is
     * absent; the loop stops there and setData is never reached, though rows read before the
     * failure stay in the list and the database.
     */
    public void setSectionValues(String result) throws JSONException {
        JSONArray arrays = new JSONArray(result);
        // The old list is cleared only when the response has rows, so an empty response keeps any
        // earlier data.
        if (arrays.length() > 0 && arrayList != null)
            arrayList.clear();
        for (int i = 0; i < arrays.length(); i++) {
            JSONObject objects = arrays.getJSONObject(i);
            SectionWise_bean bean = new SectionWise_bean();
            // Every field is kept as a string; the chart page parses the numeric ones later.
            bean.SectionId = "" + objects.getString("SectionId");
            bean.Name = "" + objects.getString("Name");
            bean.CorrectAns = "" + objects.getString("Correct");
            bean.InCorrect = "" + objects.getString("InCorrect");
            bean.PartialCorrect = "" + objects.getString("PartialCorrect");
            bean.Left = "" + objects.getString("Left");
            bean.Total = "" + objects.getString("Total");
            bean.High = "" + objects.getString("High");
            bean.Average = "" + objects.getString("Average");
            bean.Your = "" + objects.getString("Your");
            bean.CutOffStatus = "" + objects.getString("CutOffStatus");
            bean.Rank = "" + objects.getString("Rank");
            bean.Percentile = "" + objects.getString("Percentile");
            bean.Aptitude = "" + objects.getString("Aptitude");
            arrayList.add(bean);
            try {
                db.open();
                // The row key joins the test id and section id with a separator, so the same
                // section in different tests gets different keys. A failed insert is ignored and
                // parsing continues, and the finally block closes the database on every iteration.
                db.insertResultAnalysisList(testId, testId + "####" + bean.SectionId, bean.Name, bean.CorrectAns, bean.InCorrect, bean.PartialCorrect, bean.Left, bean.Total, bean.High, bean.Average, bean.Your, bean.CutOffStatus, bean.Rank, bean.Percentile, bean.Aptitude);

            } catch (Exception e) {
            } finally {
                db.close();
            }
        }
        setData();
    }


    public void setData() {
        try {
            if (arrayList != null && arrayList.size() > 0) {
                // Built only when rows exist; it uses the child fragment manager because the pages
                // are nested inside this fragment.
                MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), arrayList);
                pager.setAdapter(adapter);
                Handler mHandler=new Handler();
                // The list is handed to the host activity one second later, and the cast only
                // succeeds when the host is a WebView_URL.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // the fragment may have been detached during the delay
                        if (getActivity() != null)
                            ((WebView_URL) getActivity()).setsectionList(arrayList);

                    }
                },1000);

                // The header is set for page 0 directly because the listener only fires on later
                // page changes.
                pager.setOnPageChangeListener(pageChangeListener);
                setDefaultSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error....", Toast.LENGTH_LONG).show();
        }

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setDefaultSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Three fixed pages: each position creates its page once, passes the position as the page's
     * type, and returns the cached instance on later calls.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES = {"Question Count", "Score", "Peer Indices"};
        ArrayList<SectionWise_bean> sections;

        MyPagerAdapter(FragmentManager fm, ArrayList<SectionWise_bean> sections) {
            super(fm);
            this.sections = sections;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            if (position == 0) {
                if (questCount == null) {
                    questCount = new SectionQuesCountSubFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    questCount.setArguments(bundle);
                }

                return questCount;
            } else if (position == 1) {
                if (score == null) {
                    score = new SectionQuesCountSubFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    score.setArguments(bundle);
                }
                return score;
            } else if (position == 2) {
                if (peerIndices == null) {
                    peerIndices = new SectionQuesCountSubFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 2);
                    peerIndices.setArguments(bundle);
                }
                return peerIndices;
            }
            // Reached only for positions outside 0..2, which getCount never produces.
            return fragment;
        }
    }
}
