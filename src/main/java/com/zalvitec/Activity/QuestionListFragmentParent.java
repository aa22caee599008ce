/*
 * Shows the question-of-the-day tabs in a ViewPager, one child QuestionListFragment per tab, and
 * sends the submit button to the page on screen. When the fragment becomes visible with its view
 * present, GetDataFromDataBase reads the stored tabs and today's questions from the local Database
 * off the main thread. If those are stamped with today's date it builds the pager from them.
 * Otherwise, when online, it fetches the tab list, then the questions for all tabs, and stores
 * both before building the pager. The task and the network callbacks share state through fields
 * such as tabList_db_been, currentDate, db and date.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.QodCountAdaptor;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.Bean.TabList_db_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionListFragmentParent extends Fragment implements QodCountAdaptor.OnItemClickInterface {

    public static final String TAG = "QuestionListFragmentParent";

    private ViewPager qod_pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Today's date in "dd-MMM-yyyy" form, set in doInBackground; each stored tab and question row
     * carries it, and onPostExecute compares it with date to decide whether stored data is
     * current.
     */
    private String currentDate;
    /**
     * Created in doInBackground, so getQODTabs and getQODQuestionsList can only run after that
     * task has started a load.
     */
    private Database db;
    /**
     * Backs the pager's page count and titles; onPostExecute and getQODTabs each replace it with a
     * new list.
     */
    private ArrayList<TabList_db_bean> tabList_db_been;
    /**
     * Today's stored questions; only its size is checked, to require at least one question before
     * stored data is reused.
     */
    private ArrayList<QuestionList_db_bean> arrayList;
    /**
     * Comma-joined question-of-day ids of all tabs, sent as one TabID parameter.
     */
    private String tabid;
    private String url, studentID;
    public Button btn_previous, btn_submit;

    /************
     * defining variables
     ***********/
    private String QuestionId;
    /**
     * Scratch fields filled for one question at a time while parsing the questions response, then
     * written to the database.
     */
    private String BodyText;
    private String opt1;
    private String opt2;
    private String opt3;
    private String opt4;
    /**
     * For choice questions, the letters of the correct options joined as "(a), (c)"; for
     * subjective questions, the answer text.
     */
    private String correctAnsId = "";
    /**
     * Zero-based index of the last correct option seen, so with several correct options only the
     * highest one stays here.
     */
    private String AnswerId;
    private String VedioURL;
    private String IsAnswer;
    private String explation;
    /**
     * One-based position of the option being parsed; it picks the letter and the index used below.
     */
    private int count = 1;
    /**
     * Matched as strings against the QuestionType field; this class compares only the subjective
     * value.
     */
    public static int QUESTIONTYPE_MCQ = 1;
    public static int QUESTIONTYPE_SUBJECTIVE = 2;
    public static int QUESTIONTYPE_MATRIX = 3;
    /**
     * The date stamp of the first stored tab, compared with currentDate; it stays null until
     * stored tabs have been read.
     */
    private String date;
    private TextView txt_nodatafound;
    int defaultIndex = 0;
    /**
     * True once a load has started for the current visible period while the view existed.
     */
    private boolean isViewShown = false;
    /**
     * A visibility request that arrived before the view was created.
     */
    boolean pendingUserVisible = false;
    /**
     * The AnswerId field of the question being parsed.
     */
    private String userselectedid;

    /**
     * Hidden together with showing txt_nodatafound when the tab list cannot be loaded.
     */
    private LinearLayout buttons;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getView() != null) {
            // Once the view exists, hiding clears the flag and showing starts a load unless one
            // already ran while shown. Before the view exists the request is only
            // recorded, and onCreateView acts on it.
            if(isViewShown || !isVisibleToUser){
                // Example: two visible hints in a row start one load; hidden then visible starts
                // another, so each return to the page reloads.
                isViewShown = isVisibleToUser;
            } else {
                isViewShown = true;
                /**
                 * Fetching Tabs and displaying according to data*
                 */
                new GetDataFromDataBase().execute();
            }
        } else {
            // Cleared here so that the check in onCreateView depends only on pendingUserVisible.
            isViewShown = false;
            pendingUserVisible = isVisibleToUser;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires the two buttons and starts a deferred load. Views and lists
        // are ready before any load reads them.
        View view = inflater.inflate(R.layout.question_list_fragment_parent, container, false);
        qod_pager = (ViewPager) view.findViewById(R.id.qod_pager);
        SessionManager sessionManager = new SessionManager(getActivity());
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.pagerSlidingTabStrip);
        btn_previous = (Button) view.findViewById(R.id.btn_previous);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        txt_nodatafound = (TextView) view.findViewById(R.id.txt_nodatafound);
        buttons = (LinearLayout) view.findViewById(R.id.buttons);

        // Read once per view creation and sent with the questions request.
        studentID = sessionManager.getStudentId();

        // Empty lists keep size checks and getCount from failing before the first load replaces
        // them.
        arrayList = new ArrayList<QuestionList_db_bean>();
        tabList_db_been = new ArrayList<TabList_db_bean>();
        // Five pixels of gap between pages.
        qod_pager.setPageMargin(5);

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PreviousQuestionsparent.class);
                getActivity().startActivity(intent);
            }
        });

        // A visible hint that came before the view existed starts its load here. isViewShown stays
        // false, so a later visible hint with the view present starts another load.
        if (!isViewShown && pendingUserVisible) {
            new GetDataFromDataBase().execute();
        }


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the pager has an adapter and a primary page, or when that page is not a
                // QuestionListFragment, a click does nothing.
                MyPagerAdapter adapter = (MyPagerAdapter) qod_pager.getAdapter();
                if (adapter != null) {
                    if (adapter.getCurrentFragment() != null) {
                        if(adapter.getCurrentFragment() instanceof QuestionListFragment) {
                            ((QuestionListFragment) adapter.getCurrentFragment()).submitAnswerofQOD();
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Pages are built from tabList_db_been, so that list must not be replaced while this adapter
     * is attached without notifying it or building a new adapter.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The page the pager last made primary; null until the first setPrimaryItem call.
         */
        private Fragment mCurrFragment;

        FragmentManager fragmentManager;

        /**
         * The child fragment manager from setAdaptorData, kept for the extra removal in
         * destroyItem.
         */
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;

        }

        Fragment getCurrentFragment() {
            return mCurrFragment;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Keeps the page object so the submit button can reach the page on screen.
            if (getCurrentFragment() != object) {
                mCurrFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new page from the tab bean at this position; position must be below
            // getCount.
            return QuestionListFragment.newInstance(tabList_db_been.get(position));
        }

        @Override
        public int getCount() {
            // Reads the field on every call, so after the list is replaced, notifyDataSetChanged
            // changes the number of pages.
            return tabList_db_been.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList_db_been.get(position).tabname;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // After the base class lets the page go, a separate transaction on the same manager
            // removes that fragment and commits at once.
            super.destroyItem(container, position, object);
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
    }




    /**
     * Builds a new adapter each time there is at least one tab. Example: with one tab the pager
     * gets a single page and the strip is hidden. With none, no adapter is set, whatever adapter
     * was there stays, and the strip is hidden.
     */
    public void setAdaptorData() {

        if (tabList_db_been.size() > 0) {
            MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
            qod_pager.setAdapter(adapter);
            tabs.setViewPager(qod_pager);
            /**
             * Maintain Page forth
             * */
           qod_pager.setOffscreenPageLimit(1);

        }
        if(tabList_db_been.size() < 2){
            tabs.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int item) {
        // The clicked item number is used directly as the pager index.
        qod_pager.setCurrentItem(item);
    }

    /**
     * True when id occurs in ids as a whole id, not as part of a longer one.
     */
    private static boolean containsId(String ids, String id) {
        // Pattern.quote makes id match literally, and the lookarounds reject a letter or digit
        // just before or after. Example: in "12,123" the id "12" matches at the start, while "23"
        // does not, because "1" precedes it.
        return Pattern.compile("(?<![A-Za-z0-9])" + Pattern.quote(id) + "(?![A-Za-z0-9])").matcher(ids).find();
    }

    /**
     * Fetches the tab list, replaces the stored tabs and the in-memory list, then requests
     * questions for every tab. It relies on db and currentDate set by GetDataFromDataBase.
     */
    private void getQODTabs() {
        String TAB_URL = "http://service.example/api/GetListOfQODTabs?PartnerId=YOUR_PARTNER_ID";
        RestApiController.getInstance(getActivity()).get(getActivity(), TAB_URL, new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    // Stored tabs are deleted only for a non-empty response, so an empty reply
                    // leaves the old rows in the database while the list below becomes empty.
                    if (response.length() > 0) {
                        db.open();
                        db.deleteAllTabData();
                        db.close();
                    }

                    // Each bean is stamped with currentDate, which a later load reads back as date
                    // to decide whether stored data is current.
                    tabList_db_been = new ArrayList<TabList_db_bean>();

                    // A missing key throws and jumps to the catch, which shows the no-data text;
                    // tabs parsed before that stay in the list and are still used below.
                    for (int k = 0; k < response.length(); k++) {
                        JSONObject jsonObject = response.getJSONObject(k);
                        TabList_db_bean bean = new TabList_db_bean();
                        String QuestionOfDayId = jsonObject.getString("QuestionOfDayId");
                        String TabName = jsonObject.getString("TabName");
                        String StartTime = jsonObject.getString("StartTime");
                        String EndTime = jsonObject.getString("EndTime");
                        String AnswerDisplayTime = jsonObject.getString("AnswerDisplayTime");
                        String ExplDisplayTime = jsonObject.getString("ExplDisplayTime");
                        bean.questoinofday = QuestionOfDayId;
                        bean.tabname = TabName;
                        bean.starttime = StartTime;
                        bean.AnswerDisplayTime = AnswerDisplayTime;
                        bean.ExplDisplayTime = ExplDisplayTime;
                        bean.endtime = EndTime;
                        bean.currentDate = currentDate;
                        tabList_db_been.add(bean);
                        db.open();
                        db.insertTabList(QuestionOfDayId, TabName, StartTime, EndTime, AnswerDisplayTime, ExplDisplayTime, currentDate);
                        db.close();
                    }
                    // An existing pager is told the list changed; without an adapter,
                    // setAdaptorData creates one after the questions arrive.
                    if (qod_pager.getAdapter() != null) {
                        qod_pager.getAdapter().notifyDataSetChanged();
                    }
                    if(tabList_db_been.size() < 2){
                        tabs.setVisibility(View.GONE);
                    } else {
                        tabs.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    txt_nodatafound.setVisibility(View.VISIBLE);
                    buttons.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                try {
                    tabid = "";
                    // Example: ids "7" and "9" give "7,9". With no tabs, tabid stays empty, no
                    // question request is made and the pager is not rebuilt.
                    for (int k = 0; k < tabList_db_been.size(); k++) {
                        if (tabid.equalsIgnoreCase("")) {
                            tabid = tabList_db_been.get(k).questoinofday;
                        } else {
                            tabid = tabid + "," + tabList_db_been.get(k).questoinofday;
                        }
                    }

                    if (tabid.length() >= 1) {
                        getQODQuestionsList(tabid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String message) {
                    txt_nodatafound.setVisibility(View.VISIBLE);
                    buttons.setVisibility(View.GONE);

            }

            });

    }



    /**
     * Requests the questions for all tabs in one call. Each question row replaces any stored copy,
     * and the pager is then built from tabList_db_been.
     */
    private void getQODQuestionsList(String tabid) {

        String query = "?PartnerId=YOUR_PARTNER_ID&TabID=" + tabid + "&StudentId=" + studentID;
        RestApiController.getInstance(getActivity()).get(getActivity(), "http://service.example/api/GetGetQODQuestionClass" + query, new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    // Reset per response so option numbering restarts at 1.
                    count = 1;
                    for (int k = 0; k < response.length(); k++) {
                        JSONObject jsonObject = response.getJSONObject(k);
                        String optionA = "";
                        // Fields such as opt1 to opt4 are not reset per question, so a question
                        // with fewer options stores whatever the previous question left in them.
                        // correctAnsId and AnswerId are cleared here so letters and indices never
                        // carry over.
                        correctAnsId = null;
                        AnswerId = "";
                        // Zero-based positions of the options the student chose, comma-joined, or
                        // "-1" for none. Example: options with OptId 11, 12, 13 and 14 and
                        // AnswerId "12,14" give "1,3".
                        String selectedUserAsnwer = "-1";
                        String IsMultichoice = "";
                        QuestionId = jsonObject.getString("QuestionId");
                        BodyText = jsonObject.getString("BodyText");
                        // The value is not kept, but getString throws if the key is absent, so the
                        // key is still required.
                        jsonObject.getString("GroupId");
                        String GroupText =  jsonObject.getString("GroupText");
                        IsMultichoice =  jsonObject.getString("IsMultiChoice");
                        String QuestionType = jsonObject.getString("QuestionType");
                        String QodId = jsonObject.getString("QODId");
                        jsonObject.getString("QURL");
                        // AnswerId lists the options the student already chose; "0" means nothing
                        // was chosen, and an option counts as chosen when its OptId occurs
                        // in this string as a whole id.
                        userselectedid = jsonObject.optString("AnswerId");
                        // A subjective question keeps its answer text and skips Options, so
                        // optionA stays "" and selectedUserAsnwer stays "-1".
                        if(QuestionType.equalsIgnoreCase(QUESTIONTYPE_SUBJECTIVE+"")){
                            correctAnsId = jsonObject.getString("AnsText");
                        } else {
                            JSONArray jsonArray = jsonObject.getJSONArray("Options");
                            // The raw Options JSON text is stored with the question alongside the
                            // parsed results.
                            optionA = jsonArray.toString();
                            count = 1;
                            // Options are handled by position, up to five; later ones only advance
                            // count. Example: IsAnswer true on the first and third gives
                            // correctAnsId "(a), (c)" and AnswerId "2".
                            if (jsonArray.length() > 0)
                                for (int f = 0; f < jsonArray.length(); f++) {
                                    JSONObject jsonObjectoption = jsonArray.getJSONObject(f);
                                    IsAnswer  = jsonObjectoption.getString("IsAnswer");
                                    if (count == 1) {
                                        opt1 = "";
                                        if (IsAnswer.equalsIgnoreCase("true")) {
                                            AnswerId = "0";
                                            // The first option sets the letter directly because
                                            // correctAnsId was just cleared to null.
                                            correctAnsId = "(a)";
                                        }
                                        if (jsonObjectoption.getString("OptId") != null && !userselectedid.equals("0")) {
                                            if (containsId(userselectedid, jsonObjectoption.getString("OptId"))) {
                                                selectedUserAsnwer = "" + (count - 1);
                                            }
                                        }
                                    }
                                    if (count == 2) {
                                        opt2 = "";
                                        if (IsAnswer.equalsIgnoreCase("true")) {
                                            if (correctAnsId == null) {
                                                correctAnsId = "(b)";
                                            } else {
                                                correctAnsId = correctAnsId + ", " + "(b)";
                                            }
                                            AnswerId = "1";
                                        }
                                        if (jsonObjectoption.getString("OptId") != null && !userselectedid.equals("0")) {
                                            if (containsId(userselectedid, jsonObjectoption.getString("OptId"))) {
                                                // The first chosen option replaces "-1"; later ones
                                                // are appended after a comma.
                                                if (selectedUserAsnwer.toString().equalsIgnoreCase("-1")) {
                                                    selectedUserAsnwer = "" + (count - 1);
                                                } else {
                                                    selectedUserAsnwer = selectedUserAsnwer + "," + (count - 1);
                                                }
                                            }
                                        }

                                    }
                                    if (count == 3) {
                                        opt3 = "";

                                        if (IsAnswer.equalsIgnoreCase("true")) {
                                            if (correctAnsId == null) {
                                                correctAnsId = "(c)";
                                            } else {
                                                correctAnsId = correctAnsId + ", " + "(c)";
                                            }
                                            AnswerId = "2";
                                        }
                                        if (jsonObjectoption.getString("OptId") != null && !userselectedid.equals("0")) {
                                            if (containsId(userselectedid, jsonObjectoption.getString("OptId"))) {
                                                if (selectedUserAsnwer.toString().equalsIgnoreCase("-1")) {
                                                    selectedUserAsnwer = "" + (count - 1);
                                                } else {
                                                    selectedUserAsnwer = selectedUserAsnwer + "," + (count - 1);
                                                }
                                            }
                                        }

                                    }
                                    if (count == 4) {
                                        opt4 = "";
                                        if (IsAnswer.equalsIgnoreCase("true")) {

                                            if (correctAnsId == null) {
                                                correctAnsId = "(d)";
                                            } else {
                                                correctAnsId = correctAnsId + ", " + "(d)";
                                            }
                                            AnswerId = "3";
                                        }
                                        if (jsonObjectoption.getString("OptId") != null && !userselectedid.equals("0")) {
                                            if (containsId(userselectedid, jsonObjectoption.getString("OptId"))) {
                                                if (selectedUserAsnwer.toString().equalsIgnoreCase("-1")) {
                                                    selectedUserAsnwer = "" + (count - 1);
                                                } else {
                                                    selectedUserAsnwer = selectedUserAsnwer + "," + (count - 1);
                                                }
                                            }
                                        }

                                    }
                                    // The fifth option gets a letter and an index, but no opt
                                    // field is cleared for it.
                                    if (count == 5) {
                                        if (IsAnswer.equalsIgnoreCase("true")) {

                                            if (correctAnsId == null) {
                                                correctAnsId = "(e)";
                                            } else {
                                                correctAnsId = correctAnsId + ", " + "(e)";
                                            }
                                            AnswerId = "4";
                                        }
                                        if (jsonObjectoption.getString("OptId") != null && !userselectedid.equals("0")) {
                                            if (containsId(userselectedid, jsonObjectoption.getString("OptId"))) {
                                                if (selectedUserAsnwer.toString().equalsIgnoreCase("-1")) {
                                                    selectedUserAsnwer = "" + (count - 1);
                                                } else {
                                                    selectedUserAsnwer = selectedUserAsnwer + "," + (count - 1);
                                                }
                                            }
                                        }
                                    }
                                    count++;
                                }
                        }

                        // Read after the options, so if one of these keys is missing the question
                        // is not stored and the rest of the response is skipped.
                        explation = jsonObject.getString("Expl");
                        url = jsonObject.getString("QURL");
                        VedioURL = jsonObject.getString("VedioURL");

                        // When no option is marked correct, an empty string is stored rather than
                        // null.
                        if (correctAnsId == null) {
                            correctAnsId = "";
                        }
                        /**
                         * Replacing any stored copy of this question
                         */
                        db.open();
                        // Deleting by QuestionId before inserting means fetching the same question
                        // again replaces its row.
                        db.deleteSingleQuestionDate(QuestionId);
                        db.insertQuestionList(QuestionId, BodyText, opt1, opt2, opt3, opt4, optionA, correctAnsId, AnswerId, VedioURL, url, currentDate,explation,IsMultichoice,QuestionType,GroupText,selectedUserAsnwer,QodId);
                        db.close();

                        // Cleared so the next question starts without this one's values.
                        correctAnsId = null;
                        BodyText = null;
                        QuestionId = null;
                    }

                } catch (Exception e) {
                    // Any parse error ends the loop for the remaining questions; db is closed in
                    // case the error came between open and close.
                    e.printStackTrace();
                    if (db != null) {
                        db.close();
                    }

                }

                try {
                    // Runs even after a parse error, building the pager from whatever tabs were
                    // parsed.
                    setAdaptorData();

                } catch (Exception e) {
                       // The toast is shown only while the fragment is attached to an activity.
                       if (getActivity() != null) {
                           Toast toast = Toast.makeText(getActivity(), "Something went wrong ....", Toast.LENGTH_LONG);
                           toast.setGravity(Gravity.CENTER, 0, 0);
                           toast.show();

                       }
                }

            }

            // A failed questions request changes nothing on screen; the pager keeps whatever state
            // it already had.
            @Override
            public void onErrorResponse(String error) {

            }
        });
    }




    /**
     * Reads stored tabs and questions in the background, then on completion either reuses them or
     * starts the network requests.
     */
    private class GetDataFromDataBase extends AsyncTask<Void, Void, Void> {
        /**
         * Hands the tabs read in doInBackground to onPostExecute.
         */
        private ArrayList<TabList_db_bean> storedTabs;

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Replaces the backing list before any adapter is notified, so an existing pager shows
            // the stored tabs right away.
            tabList_db_been = storedTabs;
            if (qod_pager.getAdapter() != null) {
                qod_pager.getAdapter().notifyDataSetChanged();
            }

            if(tabList_db_been != null && tabList_db_been.size() < 2){
                tabs.setVisibility(View.GONE);
            }
            // Stored data is reused only when the first tab's stamp equals today's date string and
            // there is at least one question and at least one tab. A stamp from another day does
            // not match, so the network path is tried.
            if (date != null && date.equalsIgnoreCase(currentDate) && arrayList.size() >= 1 && (tabList_db_been != null?tabList_db_been.size():0)>=1) {
                setAdaptorData();
            } else {
                if (Connection.getInstance(getActivity()).isOnline()) {
                    getQODTabs();
                } else {
                    // Offline, the pager is built from whatever was stored, even if it is from an
                    // earlier day.
                    setAdaptorData();

                    Toast toast = Toast.makeText(getActivity(), "No Internet Connection Available !", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            }
            // This runs before any network reply arrives, so on the online path it acts on the
            // pager as it is now.
            qod_pager.setCurrentItem(0);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Calendar c = Calendar.getInstance();
            // Uses the default locale, so the month abbreviation in the stamp depends on the
            // device language.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            df.format(c.getTime());
            currentDate = df.format(c.getTime());

            // A new Database object is made for each load and shared with the network callbacks
            // through the field.
            db = new Database(getActivity());
            db.open();
            storedTabs = db.getTabListData();
            db.close();

            // When no tabs are stored, arrayList and date keep their earlier values, empty and
            // null on the first load.
            if (getActivity() != null && storedTabs != null && storedTabs.size() > 0) {
                db.open();
                arrayList = db.getQuestionDetailDataByDate(currentDate);
                db.close();

                // Every tab from one fetch gets the same stamp, so the first tab stands for all of
                // them.
                date = storedTabs.get(0).currentDate;
            }

            return null;
        }
    }





}
