/*
 * Shows a test's answer review as one pager page per section, each page a
 * ResultAnalysisCardFragment that MyPagerAdapter creates on demand and caches in
 * testResultObjects. Section data enters through the setsectionList task. That task fills
 * sectionwisearrayList and the title array languageList, then on the UI thread calls
 * getSectionImages and so setData, which wires the spinner, pager and tab strip and may start the
 * image download task. getTestVersion1 is a second route to setData: it first compares the
 * server's test version with the one stored in preferences and, when it changed, requests image
 * URLs for each section. A filter popup, a section spinner and a bookmark checkbox all act on the
 * current page, gated by the static isCountDownStarted flag and the page's isLoaded. Meanwhile
 * currentViewType and isPreviousButtonPressed decide which question a page shows when it becomes
 * selected.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.CustomPopupMenuDialog;
import com.tech.dheyaias.OnMenuItemSelected;
import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerKeysFragment extends Fragment
                    implements OnMenuItemSelected,
                    ImageLoadedComplete {

    /**
     * Background task that installs a new section list. It replaces the contents of
     * sectionwisearrayList, sizes testResultObjects and languageList to match, and hands binding
     * off to the UI thread. It must run before setData, because setData reads languageList and the
     * adapter indexes testResultObjects by page position.
     */
    public class setsectionList extends AsyncTask<Void, Void, Void> {

        String sectionKey;
        ArrayList<SectionWise_bean> sections;

        /**
         * Keeps the caller's list reference; its items are copied into sectionwisearrayList only
         * when the task runs.
         */
        setsectionList(ArrayList<SectionWise_bean> sectionList1,
                String sectionKey) {
            sections = sectionList1;
            this.sectionKey = sectionKey;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Clears and refills the existing list object rather than replacing it, so
            // MyPagerAdapter, which reads this field on every call, sees the new sections.
            if (sectionwisearrayList != null) {
                sectionwisearrayList.clear();
                sectionwisearrayList.addAll(sections);
                // Both arrays are rebuilt at the new size, which drops every cached page fragment;
                // pages are then recreated on demand by MyPagerAdapter.getItem.
                testResultObjects =
                                new ResultAnalysisCardFragment[sectionwisearrayList
                                                .size()];
                languageList =
                                new String[sectionwisearrayList.size()];
                for (int i = 0; i < sectionwisearrayList.size(); i++) {
                    languageList[i] = sectionwisearrayList.get(i).Name;
                    // A missing or blank name gets a one-based fallback label: the section at
                    // index 2 with Name "  " becomes "Section 3".
                    if (languageList[i] == null
                            || languageList[i].trim()
                                    .equalsIgnoreCase("")) {
                        languageList[i] = "Section " + (i + 1);
                    }
                }
                // With no sections nothing is bound, so the pager keeps whatever adapter it
                // already had.
                if (sectionwisearrayList.size() > 0) {
                    // Stops if the fragment is no longer attached, since the UI-thread hop below
                    // needs the activity.
                    if (getActivity() == null) return null;
                    // getSectionImages ends in setData, which touches views and adapters, so it is
                    // posted to the UI thread instead of running on this background thread.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            getSectionImages(sectionKey.trim());
                        }
                    });
                }

            }

            return null;
        }

    }

    /** The Database. */
    public Database db;
    /**
     * Display titles for the section spinner, one per entry of sectionwisearrayList and in the
     * same order; built by setsectionList.
     */
    public String[] languageList;
    /**
     * View-type codes shared by currentViewType, setViewSelected, popupQuesList and the
     * page-change listener's question search.
     */
    final public static int CORRECT = 0, UNATTEMPT = 1, BOOKMARKED = 2,
                                    INCORRECT = 3, ALLQUESTIONS = 4;
    /**
     * Static, so the active filter is shared by every instance of this fragment and outlives any
     * one of them; the page-change listener reads it to choose which question a page shows.
     */
    public static int currentViewType = ALLQUESTIONS;
    /**
     * Created in onCreateView for the current testId and stopped in onDestroy; getDownloadImage
     * feeds it URLs.
     */
    private ImageDownLoader downLoader;

    /** The arraylist. */
    public ArrayList<SectionWise_bean> arrayList;

    /**
     * Read from the host activity's intent extra "testId". It prefixes the file keys of saveTest
     * and getSavedTest and ends the version key in preferences.
     */
    public String testId;
    public Spinner tabsdropdown;

    /**
     * Moved by the section spinner; its current item picks the page that the menu, checkbox and
     * language actions apply to.
     */
    public CustomViewPager pager;
    public Fragment score;
    public ImageView answer_status;
    public CheckBox markquestion;

    private ImageView image_filter;
    /**
     * Built by dismisscustomDialog; while it is null, taps on image_filter do nothing.
     */
    private CustomPopupMenuDialog popupMenuDialog;
    private SharedPreferences mprePreferences;
    /**
     * Name of the private preference file that holds the stored version of each test.
     */
    public static final String QuestionsPrefName =
                                                    "TestResultQuestions";

    /**
     * Static gate checked before the bookmark box, the filter menu, the language dialog and the
     * page listeners act on a page; it is set false on each onCreateView and in onDestroy.
     */
    public static boolean isCountDownStarted = false;

    /**
     * Static flag set true on each pager page change and each menu selection.
     */
    public static boolean isOnCreate = true;

    /**
     * Holds the running image download task so onDestroy can cancel it.
     */
    AsyncTask<Void, Void, Void> loadTask;

    private AlertDialog levelDialog;

    private PagerSlidingTabStrip tabs;

    public TextView tvRemainQues;
    /**
     * Language spinner: index 0 means English and index 1 Hindi, as the page listeners set it.
     */
    public Spinner language;
    /**
     * Labels for levelDialog's single-choice list.
     */
    final String[] languageOptions = { "English", "Hindi" };

    /**
     * Set false once the tab strip reports a page selection.
     */
    public boolean isFirstTime = true;
    public int count = 0;
    /**
     * Backing list for the pager and spinner; its size is the page count, and its order matches
     * languageList and testResultObjects.
     */
    private ArrayList<SectionWise_bean> sectionwisearrayList =
                                                                    new ArrayList<SectionWise_bean>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        System.out.println("AnswerKeysFragment.onCreateView");
        View view =
                        inflater.inflate(R.layout.sectionwise_summary,
                                        container, false);

        // The tab strip and the tabs bar are hidden while relative_top is shown; setData still
        // links the strip to the pager.
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs1);
        tabs.setVisibility(View.GONE);

        ((LinearLayout) view.findViewById(R.id.tabs)).setVisibility(View.GONE);
        ((RelativeLayout) view.findViewById(R.id.relative_top)).setVisibility(
                        View.VISIBLE);

        image_filter =
                        (ImageView) view.findViewById(R.id.image_filter);
        markquestion =
                        (CheckBox) view.findViewById(R.id.markquestion);
        db = new Database(getActivity());

        // Single-choice language dialog; -1 means no item starts checked, and tapping any item
        // only dismisses it without recording the choice.
        AlertDialog.Builder languageBuilder = new AlertDialog.Builder(this.getActivity());
        languageBuilder.setTitle("Choose Language");
        languageBuilder.setSingleChoiceItems(languageOptions, -1,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        levelDialog.dismiss();

                    }
                });
        levelDialog = languageBuilder.create();

        pager = (CustomViewPager) view.findViewById(R.id.pager);

        // Both Hindi flags are static on ResultAnalysisCardFragment, so they are reset here to
        // start each view in English with Hindi marked unsupported.
        ResultAnalysisCardFragment.isTextinHindiSupported = false;
        ResultAnalysisCardFragment.isTextinHindi = false;
        answer_status = (ImageView) view.findViewById(R.id.answer_status);

        // Reset so that no gated page action runs until the countdown flag is set again.
        isCountDownStarted = false;
        tvRemainQues = (TextView) view.findViewById(R.id.tvRemainQues);

        // This spinner's id is resolved through a different R class from the other views in the
        // layout.
        tabsdropdown =
                        (Spinner) view.findViewById(com.payu.payuui.R.id.spinner1);
        language = (Spinner) view.findViewById(R.id.spinner2);
        // Private preferences used by saveTestVersion and getTestVersion.
        mprePreferences =
                getActivity().getSharedPreferences(QuestionsPrefName,
                        Context.MODE_PRIVATE);

        arrayList = new ArrayList<SectionWise_bean>();
        String studentId = null;
        SharedPreferences prePreferences = null;

        prePreferences =
                PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
        // If the intent has no "testId" extra, testId stays null, and every key built from it by
        // concatenation contains the text "null".
        testId = getActivity().getIntent().getStringExtra("testId");

        studentId = prePreferences.getString("studentId", null);

        // The downloader gets this fragment as its completion listener and testId as a string; the
        // "" + makes it a string even when testId is null.
        downLoader =
                new ImageDownLoader(getActivity(), this, true, ""
                        + testId);


        // Tab strip listener: on a page selection it syncs the language spinner to the static
        // Hindi flag, mirrors the position in the section spinner and redraws the page's current
        // question.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                if (testResultObjects[position] != null
                                && language != null
                                && ResultAnalysisCardFragment.isTextinHindiSupported
                                && isCountDownStarted) {
                    if (ResultAnalysisCardFragment.isTextinHindi)
                        language.setSelection(1);
                    else
                        language.setSelection(0);
                }

                isFirstTime = false;
                // Keeps the section spinner in step with the pager.
                tabsdropdown.setSelection(position);

                // Only pages that already hold questions are redrawn; setQA gets the page's own
                // questionIndex, so the question shown before is shown again.
                if (testResultObjects[position].questionAnswers != null
                                && testResultObjects[position].questionAnswers
                                                .size() > 0) {
                    testResultObjects[position]
                                    .setQA(testResultObjects[position].questionIndex,
                                                    0);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Picking a section in the spinner moves the pager. isPreviousButtonPressed is cleared
        // first so the page-change listener treats the move as forward and searches from the first
        // question.
        tabsdropdown
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                            AdapterView<?> arg0,
                                            View arg1, int index,
                                            long arg3) {

                                isPreviousButtonPressed = false;

                                pager.setCurrentItem(index);
                            }

                            @Override
                            public void onNothingSelected(
                                            AdapterView<?> arg0) {

                            }

                        });

        // Opens the filter menu built by dismisscustomDialog, anchored to the filter icon.
        image_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupMenuDialog != null)
                    popupMenuDialog.showPopup(
                                    image_filter,
                                    1);
            }
        });

        // Bookmarks or unbookmarks the current page's question, but only once that page has loaded
        // and the countdown flag is set; otherwise the box flips with no effect on the page's
        // data.
        markquestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean ischecked = markquestion.isChecked();

                if (testResultObjects != null
                                && testResultObjects.length > 0
                                && testResultObjects[pager
                                                .getCurrentItem()] != null
                                && isCountDownStarted
                                && testResultObjects[pager
                                                .getCurrentItem()].isLoaded) {
                    testResultObjects[pager.getCurrentItem()]
                                    .setMarkQuestion(ischecked);
                }
            }
        });
        // Leaves only the click listener active, so setting the box's checked state from code does
        // not call setMarkQuestion.
        markquestion.setOnCheckedChangeListener(null);


        return view;
    }


    /**
     * Builds the filter popup menu; the "Language" entry is only offered
     * when the test supports Hindi text.
     */
    public void dismisscustomDialog() {

        // The label and icon arrays are parallel, label i pairing with icon i. The labels must
        // match the strings onSelected compares. The popup is sized to the display width and
        // reports picks back through this fragment's onSelected.
        if (ResultAnalysisCardFragment.isTextinHindiSupported)
            popupMenuDialog =
                            new CustomPopupMenuDialog(
                                            getActivity(),
                                            getActivity()
                                                            .getWindowManager()
                                                            .getDefaultDisplay()
                                                            .getWidth(),
                                            new String[] { "Language",
                                                            "All Questions",
                                                            "Correct",
                                                            "InCorrect",
                                                            "UnAttempted",
                                                            "Bookmarked Questions" },
                                            new int[] {
                                                            -1,
                                                            R.drawable.question,
                                                            R.drawable.correct_ques,
                                                            R.drawable.incorrect_ques,
                                                            R.drawable.unmark,
                                                            R.drawable.bookmark_ques },
                                            this);
        else
            popupMenuDialog =
                            new CustomPopupMenuDialog(
                                            getActivity(),
                                            getActivity()
                                                            .getWindowManager()
                                                            .getDefaultDisplay()
                                                            .getWidth(),
                                            new String[] {
                                                            "All Questions",
                                                            "Correct",
                                                            "InCorrect",
                                                            "UnAttempted",
                                                            "Bookmarked Questions" },
                                            new int[] {
                                                            R.drawable.question,
                                                            R.drawable.correct_ques,
                                                            R.drawable.incorrect_ques,
                                                            R.drawable.unmark,
                                                            R.drawable.bookmark_ques },
                                            this);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        
        // cancel(true) also interrupts the task's thread, asking a running download loop to stop.
        if(loadTask!=null)
            loadTask.cancel(true);
        
        // The flag is static, so it is cleared here or it would carry over to the next instance.
        isCountDownStarted=false;
        // Relies on onCreateView having created downLoader.
        downLoader.stopdownDownloading();
        super.onDestroy();
    }


    /**
     * Resets the new-version flag and binds the sections to the views.
     * @param sectionKey 
     */

    private void getSectionImages(final String sectionKey)
    {

        // Clears the static new-version flag before binding; binding is skipped if the fragment is
        // detached.
        Online_ExamActivity.isNew = false;
        if (this.getActivity() == null)
            return;

        // No image URLs are requested on this route, so setData starts a download only if
        // imageUrls already holds entries.
        setData();

    }

    /**
     * Requests the image URLs of one section and appends each returned ImgUrl value to imageUrls,
     * which the download task later reads; the reply is handled in the listener below.
     */
    private void getImagesURLBySectionID(String sectionId) {

        RestApiController controller =
                        RestApiController.getInstance(getActivity());

        String url =
                        "http://api.example/api/GetImageUrlBySectionId"
                                        + "?PartnerId=YOUR_PARTNER_ID&SectionId="
                                        + sectionId;

        controller.get(getActivity(), url, new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {

                try {

                    // An entry without an ImgUrl key makes getString throw, which ends the loop
                    // and keeps the URLs added so far.
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject obj = response.getJSONObject(i);

                        if (obj.getString("ImgUrl") != null) {

                            imageUrls.add(obj.getString("ImgUrl"));
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // Errors are dropped; imageUrls keeps what it had.
            @Override
            public void onErrorResponse(String error) {

            }
        });


    }

    /**
     * Fetches the server's version list for the test passed as sectionKey, stores any version that
     * differs from the saved one and raises Online_ExamActivity.isNew. When the version changed,
     * it requests image URLs for every section before binding with setData.
     */
    private void getTestVersion1(final String sectionKey) {

        RestApiController controller =
                        RestApiController.getInstance(getActivity());

        String url = "http://api.example/api/GetTestVersion?TestId=" + sectionKey;

        controller.get(getActivity(), url, new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {

                // A null reply returns before setData, leaving the views unbound.
                if (response == null) return;

                try {

                    // Each entry is compared with the stored version, "NA" when none is saved.
                    // With nothing saved and a reply of ["3"], isNew becomes true and "3" is
                    // stored under "Version" + testId. Later entries compare against the value
                    // just saved.
                    for (int i = 0; i < response.length(); i++) {

                        String version = response.getString(i);

                        if (!version
                                        .equalsIgnoreCase(getTestVersion())) {
                            Online_ExamActivity.isNew = true;
                            saveTestVersion(response.getString(i));
                        }

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }



                // Old URLs are dropped before any new requests add to the list.
                if (imageUrls != null) {
                    imageUrls.clear();
                }
                if (Online_ExamActivity.isNew) {
                    for (int i = 0; i < sectionwisearrayList.size(); i++) {

                        // A detached fragment skips the request for this section.
                        if (getActivity() == null) continue;
                        try {
                            // Sections without an id get no image request.
                            if (null == sectionwisearrayList
                                            .get(i).SectionId)
                                continue;
                            // Ids containing "##" are split on "####" and the second piece is
                            // sent, so "A####B" requests "B". An id with "##" but no "####" throws
                            // on the index; the exception is caught and that section is skipped.
                            if (sectionwisearrayList.get(i).SectionId
                                            .contains("##")) {

                                getImagesURLBySectionID(sectionwisearrayList
                                                .get(i).SectionId
                                                .split("####")[1]);

                            }

                            else {

                                getImagesURLBySectionID(sectionwisearrayList
                                                .get(i).SectionId);

                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }


                    }

                    // Both branches bind the views; only the new-version branch queues image
                    // requests first.
                    setData();

                } else {
                    setData();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });

    }


    /**
     * Binds the section names to the dropdown and the sections to the pager,
     * then starts downloading any collected images.
     */
    private void setData() {
        try {
            // The spinner lists languageList, so setsectionList must have filled it before this
            // runs.
            ArrayAdapter<String> dataAdapter =
                            new ArrayAdapter<String>(getActivity(),
                                            android.R.layout.simple_spinner_item,
                                            languageList);
            dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            if (tabsdropdown != null)
                tabsdropdown.setAdapter(dataAdapter);

            // A fresh adapter on every call; it reads sectionwisearrayList and testResultObjects
            // whenever the pager asks.
            MyPagerAdapter adapter =
                            new MyPagerAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
            // The offscreen limit equals the section count, so every created page stays attached;
            // with the empty destroyItem below, pages keep their state while the user swipes.
            pager.setOffscreenPageLimit(sectionwisearrayList
                            .size());
            // The tab strip keeps the listener set in onCreateView, while the pager gets
            // pageChangeListener here.
            tabs.setViewPager(pager);
            pager.setOnPageChangeListener(pageChangeListener);

            // Downloads start only when URLs were collected; the task is kept in loadTask so
            // onDestroy can cancel it.
            if (imageUrls.size() > 0)
                loadTask = new getDownloadImage().execute();
        } catch (Exception e2) {
            
            // Any failure while binding is printed, and the remaining steps of this method are
            // skipped.
            e2.printStackTrace();
        }

    }

   

    /**
     * Direction hint for pageChangeListener: true makes a filtered page open at the last matching
     * question, false at the first. The section spinner clears it.
     */
    public boolean isPreviousButtonPressed = false;

    /**
     * The Class MyPagerAdapter.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Instantiates a new my pager adapter.
         * @param fragmentManager the fragment manager
         */
        public MyPagerAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);
        }

        /* (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
         */
        @Override
        public CharSequence getPageTitle(int position) {

            // Titles use the raw Name, unlike languageList, which substitutes "Section N" for
            // blank names.
            return sectionwisearrayList.get(position).Name;
        }

        /* (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#getCount()
         */
        @Override
        public int getCount() {
            // The page count follows the list, so it has to change together with
            // testResultObjects, which setsectionList resizes.
            return sectionwisearrayList.size();
        }

        /* (non-Javadoc)
         * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
         */
        @Override
        public Fragment getItem(int position) {
            // Creates each page once and caches it; later calls for the same position return the
            // cached fragment.
            if (testResultObjects[position] == null)
              {

                try {

                    // Same id rule as getTestVersion1: an id containing "##" is passed as its
                    // piece after "####". The position and testId go to newInstance as well.
                    if (sectionwisearrayList.get(position).SectionId
                                                    .indexOf("##") != -1) {
                        testResultObjects[position] =
                                        ResultAnalysisCardFragment
                                                        .newInstance(sectionwisearrayList
                                                                        .get(position).SectionId
                                                                        .split("####")[1],position,
                                        				testId);
                    } else {
                        testResultObjects[position] =
                                        ResultAnalysisCardFragment
                                                        .newInstance(sectionwisearrayList
                                                                        .get(position).SectionId,position,
                                        				testId);
                    }


                } catch (Exception e) {

                    // A failure here, such as a null SectionId, leaves the slot null, so null is
                    // returned.
                    e.printStackTrace();
                }

              }
            return testResultObjects[position];
        }

        /* Pages are kept; nothing is destroyed. */
        @Override
        public void destroyItem(ViewGroup container, int position,
                        Object object) {

        }



        /**
         * The View-based overload is empty as well, so neither destroy path removes a page.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

        }
    }


    /**
     * One cached page per section, indexed by pager position. setsectionList sizes it and getItem
     * fills it lazily, so entries stay null until their page is first requested.
     */
    public ResultAnalysisCardFragment[] testResultObjects;

	/**
	 * Reads stored data under the key testId + option; for example, testId "42" with option "_a"
	 * reads key "42_a".
	 */
	public String getSavedTest(String option) {

        return CommonUtils.getTestFileData(getActivity(), testId + option);
}

    /**
     * Writes under the same key scheme as getSavedTest, so the two pair up for a given option.
     */
    public void saveTest(String result, String option) {

        CommonUtils.setTestFileData(getActivity(),
                        testId + option, result);
}

    /**
     * Stores the version under "Version" + testId. apply() updates the in-memory value at once and
     * writes to disk in the background, so getTestVersion sees the new value immediately.
     */
    public void saveTestVersion(String version) {

        SharedPreferences.Editor prefsEditor = mprePreferences.edit();

        prefsEditor.putString("Version" + testId, version);

        prefsEditor.apply();

    }


    /**
     * Returns "NA" when nothing is stored for this test, so the first version fetched counts as
     * new unless it equals "NA" ignoring case.
     */
    public String getTestVersion() {

        return mprePreferences.getString("Version" + testId,
                        "NA");
	}

    /**
     * Pager listener that chooses which question a newly selected page shows. A page whose
     * questionIndex is -1 starts at question 0, and under All Questions a page keeps its index.
     * Under a filter, the index is reset to the first match, or to the last match when
     * isPreviousButtonPressed is true, and then drawn with setQA.
     */
    ViewPager.OnPageChangeListener pageChangeListener =
                    new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {

                            isOnCreate = true;
                            if (testResultObjects[position] != null
                                            && language != null
                                            && SuperAwesomeCardFragment.isTextinHindiSupported
                                            && isCountDownStarted) {
                                if (SuperAwesomeCardFragment.isTextinHindi)
                                    language.setSelection(1);
                                else
                                    language.setSelection(0);
                            }
                            tabsdropdown.setSelection(position);
                            // Pages that hold no questions yet are left as they are.
                            if (testResultObjects[position].questionAnswers != null
                                            && testResultObjects[position].questionAnswers
                                                            .size() > 0) {
                                if (testResultObjects[position].questionIndex == -1)
                                    testResultObjects[position].setQA(0,
                                                    0);
                                else if (isPreviousButtonPressed == false) {

                                    if (currentViewType == ALLQUESTIONS)
                                        testResultObjects[position]
                                                        .setQA(testResultObjects[position].questionIndex,
                                                                        0);
                                    else {
                                        // Index 0 stays the answer when no question matches the
                                        // filter.
                                        testResultObjects[position].questionIndex =
                                                                                0;

                                        // status: 0 = unattempted, 1 = correct, 2 = incorrect
                                        if (currentViewType == BOOKMARKED) {
                                            // Forward search: the first bookmarked question wins;
                                            // marks [false, true, true] give index 1.
                                            for (int i = 0; i < testResultObjects[position].questionAnswers
                                                                            .size(); i++) {
                                                if (testResultObjects[position].questionAnswers
                                                                                .get(i).isMarked) {
                                                    testResultObjects[position].questionIndex =
                                                                                            i;
                                                    break;
                                                }
                                            }

                                        }

                                        else if (currentViewType == CORRECT) {
                                            // With statuses [0, 2, 1, 1], the first correct
                                            // question (status 1) is at index 2.
                                            for (int i = 0; i < testResultObjects[position].questionAnswers
                                                                            .size(); i++) {
                                                if (testResultObjects[position].questionAnswers
                                                                                .get(i).status == 1) {
                                                    testResultObjects[position].questionIndex =
                                                                                            i;
                                                    break;
                                                }
                                            }
                                        } else

                                            if (currentViewType == INCORRECT) {
                                                // The same statuses [0, 2, 1, 1] give index 1 for
                                                // the first incorrect question (status 2).
                                                for (int i = 0; i < testResultObjects[position].questionAnswers
                                                                                .size(); i++) {
                                                    if (testResultObjects[position].questionAnswers
                                                                                    .get(i).status == 2) {
                                                        testResultObjects[position].questionIndex =
                                                                                                i;
                                                        break;
                                                    }
                                                }
                                            } else if (currentViewType == UNATTEMPT) {
                                                // The first unattempted question has status 0; with
                                                // [2, 0, 0] that is index 1.
                                                for (int i = 0; i < testResultObjects[position].questionAnswers
                                                                                .size(); i++) {
                                                    if (testResultObjects[position].questionAnswers
                                                                                    .get(i).status == 0) {
                                                        testResultObjects[position].questionIndex =
                                                                                                i;
                                                        break;
                                                    }
                                                }
                                            }


                                        // Draws whichever index the search left, or 0 if nothing
                                        // matched.
                                        testResultObjects[position]
                                                        .setQA(testResultObjects[position].questionIndex,
                                                                        0);
                                    }
                                } else {
                                    // Under All Questions, a backward move keeps the page's
                                    // current index, as the forward branch does.
                                    if (currentViewType == ALLQUESTIONS)
                                        testResultObjects[position]
                                                        .setQA(testResultObjects[position].questionIndex,
                                                                        0);
                                    else {
                                        // Reset first so that a page with no match shows question
                                        // 0.
                                        testResultObjects[position].questionIndex =
                                                                                0;

                                        // Going back: pick the last matching question
                                        if (currentViewType == BOOKMARKED) {
                                            for (int i = testResultObjects[position].questionAnswers
                                                                            .size()
                                                                            - 1; i > 0; i--) {
                                                if (testResultObjects[position].questionAnswers
                                                                                .get(i).isMarked) {
                                                    testResultObjects[position].questionIndex =
                                                                                            i;
                                                    break;
                                                }
                                            }

                                        }

                                        else if (currentViewType == CORRECT) {
                                            // With statuses [0, 2, 1, 1], the search from the end
                                            // finds the last correct question at index 3.
                                            for (int i = testResultObjects[position].questionAnswers
                                                                            .size()
                                                                            - 1; i >= 0; i--) {
                                                if (testResultObjects[position].questionAnswers
                                                                                .get(i).status == 1) {
                                                    testResultObjects[position].questionIndex =
                                                                                            i;
                                                    break;
                                                }
                                            }
                                        } else

                                            if (currentViewType == INCORRECT) {
                                                // Searches from the end for status 2; with [0, 2, 1,
                                                // 1] that is index 1.
                                                for (int i = testResultObjects[position].questionAnswers
                                                                                .size()
                                                                                - 1; i > 0; i--) {
                                                    if (testResultObjects[position].questionAnswers
                                                                                    .get(i).status == 2) {
                                                        testResultObjects[position].questionIndex =
                                                                                                i;
                                                        break;
                                                    }
                                                }
                                            } else if (currentViewType == UNATTEMPT) {
                                                // Searches from the end for status 0; with [2, 0, 0]
                                                // that is index 2.
                                                for (int i = testResultObjects[position].questionAnswers
                                                                                .size()
                                                                                - 1; i > 0; i--) {
                                                    if (testResultObjects[position].questionAnswers
                                                                                    .get(i).status == 0) {
                                                        testResultObjects[position].questionIndex =
                                                                                                i;
                                                        break;
                                                    }
                                                }
                                            }
                                        // Draws whichever index the backward search left.
                                        testResultObjects[position]
                                                        .setQA(testResultObjects[position].questionIndex,
                                                                        0);
                                    }

                                }
                            }

                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                        int arg2) {}

                        @Override
                        public void onPageScrollStateChanged(int arg0) {}
                    };

    /**
     * Receives the label picked in the filter popup and matches it ignoring case. "Language" opens
     * a radio dialog; every other label sets the current page's dialogTitle and opens its question
     * list for the matching view-type code. Those list actions need the current page loaded and
     * the countdown flag set; otherwise the pick is ignored.
     */
    @Override
    public void onSelected(String menuItem) {

        isOnCreate = true;
        if (menuItem.equalsIgnoreCase("Language")) {
            // Untitled, full-width, centered dialog whose radio buttons start from the static
            // isTextinHindi flag.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.language_filter_radio);
            final RadioButton english =
                            (RadioButton) dialog.findViewById(R.id.english_radio_button);
            final RadioButton hindi =
                            (RadioButton) dialog.findViewById(R.id.hindi_radio_button);
            if (ResultAnalysisCardFragment.isTextinHindi)
                hindi.setChecked(true);
            else
                english.setChecked(true);

            // Choosing English clears the Hindi flag and redraws the current question at its
            // index. This happens only when the page is loaded, Hindi is supported and the
            // countdown flag is set; the dialog closes either way.
            CompoundButton.OnCheckedChangeListener changeListener =
                            new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(
                                                CompoundButton buttonview,
                                                boolean ischecked) {

                                    english.setSelected(true);

                                    if (testResultObjects != null
                                                    && testResultObjects.length > 0
                                                    && testResultObjects[pager
                                                                    .getCurrentItem()] != null
                                                    && language != null
                                                    && ResultAnalysisCardFragment.isTextinHindiSupported
                                                    && isCountDownStarted
                                                    && testResultObjects[pager
                                                                    .getCurrentItem()].isLoaded) {

                                        ResultAnalysisCardFragment.isTextinHindi =
                                                                        false;
                                        testResultObjects[pager
                                                        .getCurrentItem()]
                                                        .setQA(testResultObjects[pager.getCurrentItem()].questionIndex,
                                                                        0);
                                    }
                                    dialog.dismiss();

                                }
                            };

            english.setOnCheckedChangeListener(changeListener);

            // The Hindi handler mirrors the English one but sets the flag to true.
            changeListener =
                            new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(
                                                CompoundButton buttonview,
                                                boolean ischecked) {

                                    hindi.setSelected(true);

                                    if (testResultObjects != null
                                                    && testResultObjects.length > 0
                                                    && testResultObjects[pager
                                                                    .getCurrentItem()] != null
                                                    && language != null
                                                    && ResultAnalysisCardFragment.isTextinHindiSupported
                                                    && isCountDownStarted
                                                    && testResultObjects[pager
                                                                    .getCurrentItem()].isLoaded) {

                                        ResultAnalysisCardFragment.isTextinHindi =
                                                                        true;
                                        testResultObjects[pager
                                                        .getCurrentItem()]
                                                        .setQA(testResultObjects[pager.getCurrentItem()].questionIndex,
                                                                        0);

                                    }
                                    dialog.dismiss();

                                }
                            };

            hindi.setOnCheckedChangeListener(changeListener);

            // Width is the full display width; height wraps the content.
            dialog.getWindow().setLayout(
                            getActivity().getWindowManager()
                                            .getDefaultDisplay()
                                            .getWidth(),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().gravity =
                            Gravity.CENTER;
            dialog.show();
        } else if (menuItem.equalsIgnoreCase("All Questions")) {
            // The page comes from pager.getCurrentItem() on each use, so the action applies to
            // whichever section is showing.
            if (testResultObjects != null
                            && testResultObjects.length > 0
                            && testResultObjects[pager.getCurrentItem()] != null
                            && isCountDownStarted
                            && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle =
                                "All Questions";
                testResultObjects[pager.getCurrentItem()]
                                .popupQuesList(ALLQUESTIONS,
                                                false);
            }
        } else if (menuItem.equalsIgnoreCase("Bookmarked Questions")) {
            if (testResultObjects != null
                            && testResultObjects.length > 0
                            && testResultObjects[pager.getCurrentItem()] != null
                            && isCountDownStarted
                            && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle =
                                "Bookmarked Questions";
                testResultObjects[pager.getCurrentItem()]
                                .popupQuesList(BOOKMARKED, false);
            }
        } else if (menuItem.equalsIgnoreCase("Correct")) {
            if (testResultObjects != null
                            && testResultObjects.length > 0
                            && testResultObjects[pager.getCurrentItem()] != null
                            && isCountDownStarted
                            && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle =
                                "Correct";
                testResultObjects[pager.getCurrentItem()]
                                .popupQuesList(CORRECT, false);
            }

        } else if (menuItem.equalsIgnoreCase("UnAttempted")) {
            // The popup label differs from the list title: "UnAttempted" opens a list titled
            // "Unattempted Questions".
            if (testResultObjects != null
                            && testResultObjects.length > 0
                            && testResultObjects[pager.getCurrentItem()] != null
                            && isCountDownStarted
                            && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle =
                                "Unattempted Questions";
                testResultObjects[pager.getCurrentItem()]
                                .popupQuesList(UNATTEMPT, false);
            }
        }

        else if (menuItem.equalsIgnoreCase("InCorrect")) {

            // Likewise, "InCorrect" opens a list titled "Incorrect Questions".
            if (testResultObjects != null
                            && testResultObjects.length > 0
                            && testResultObjects[pager.getCurrentItem()] != null
                            && isCountDownStarted
                            && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle =
                                "Incorrect Questions";
                testResultObjects[pager.getCurrentItem()]
                                .popupQuesList(INCORRECT, false);
            }
        }



    }

    /**
     * Sets the filter icon from currentViewType; an unknown code leaves the icon unchanged.
     */
    public void setViewSelected() {

        switch (currentViewType) {

        case CORRECT:
            image_filter.setImageResource(R.drawable.correct_menu);
            break;
        case INCORRECT:
            image_filter.setImageResource(R.drawable.incorrect_menu);
            break;
        case UNATTEMPT:
            image_filter.setImageResource(R.drawable.unmark_menu);
            break;
        case BOOKMARKED:
            image_filter.setImageResource(R.drawable.bookmark_menu);
            break;
        case ALLQUESTIONS:
            image_filter.setImageResource(R.drawable.filter_question);
            break;

        default:
            break;
        }
    }

    /**
     * Completion callback from ImageDownLoader; nothing is done when an image finishes.
     */
    @Override
    public void loadedComplete(String url) {

        
        
    }

    /**
     * Downloads each collected image URL through downLoader on a background thread, and only when
     * the device is online. An exception for one URL is swallowed, so the remaining URLs are still
     * tried.
     */
    private class getDownloadImage extends AsyncTask<Void, Void, Void> {

      
        @Override
        protected Void doInBackground(Void... params) {

            // Returns at once if the fragment is detached, since the connection check needs the
            // activity as its context.
            if (getActivity() == null) return null;
            if (Connection.getInstance(getActivity())
                            .isOnline())
                for (String imageUrl : imageUrls) {
                    try {
                        downLoader.downloadImage(imageUrl,
                                        testId);
                    } catch (Exception e) {

                    }
                }
            return null;
        }
    }

    /**
     * Image URLs for the current test: appended by getImagesURLBySectionID, cleared by
     * getTestVersion1 and read by getDownloadImage.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
}
