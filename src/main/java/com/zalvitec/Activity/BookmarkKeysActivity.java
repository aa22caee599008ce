/*
 * Shows a single bookmark-review page inside a pager and routes popup-menu choices to the fragment
 * held by that page. onCreate wires the views, resets the shared Hindi-text flags and
 * isCountDownStarted, then setsectionList builds a one-slot fragment array and an adapter that
 * fills it lazily. onSelected handles filter and language choices, acting only when the current
 * fragment exists, isCountDownStarted is true and the fragment reports isLoaded. showcustomDialog
 * and dismisscustomDialog bracket loading with a progress dialog, and the static currentViewType
 * picks the filter icon in setViewSelected.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.CustomPopupMenuDialog;
import com.tech.dheyaias.OnMenuItemSelected;
import com.tech.dheyaias.R;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkKeysActivity extends ParentActivity implements OnMenuItemSelected {

    public static final String TAG = "BookmarkKeysActivity";
    public Fragment peerIndices, questCount, score;
    /**
     * One slot per pager page, indexed by pager.getCurrentItem(); setsectionList sizes it to 1 to
     * match getCount, and MyPagerAdapter.getItem fills the slot on first request.
     */
    public BookmarkAnalysisCardFragment[] testResultObjects;
    public Spinner tabsdropdown, language;
    public Database db;
    /**
     * View-type codes passed to popupQuesList and matched in setViewSelected; the five values 0 to
     * 4 are distinct, so each code maps to exactly one icon.
     */
    public static final int CORRECT = 0, UNATTEMPT = 1, BOOKMARKED = 2, INCORRECT = 3, ALLQUESTIONS = 4;
    /**
     * Static, so the value is shared by every instance and survives the activity being recreated;
     * starts as ALLQUESTIONS.
     */
    public static int currentViewType = ALLQUESTIONS;
    public CheckBox markquestion;
    private ImageView image_filter;
    ProgressDialog progressDialog;
    public ImageView answer_status;
    public CustomViewPager pager;
    /**
     * Static flag reset to false in onCreate; while false, every filter and language action in
     * onSelected does nothing and showcustomDialog shows its progress dialog.
     */
    public static boolean isCountDownStarted;
    public TextView tvRemainQues, nodata;
    public TextView sectionname;
    public ArrayList<SectionWise_bean> arrayList;
    public static final String QuestionsPrefName = "TestResultQuestions";
    private MyPagerAdapter adapter;
    /**
     * The dialog's which index selects from this array, and onSelected compares the chosen entry
     * to "Hindi" ignoring case.
     */
    final String[] languageOptions = {"English", "Hindi"};
    AlertDialog languageDialog;
    /**
     * Handed to each fragment that getItem creates, together with the page position.
     */
    public String testId;
    private PagerSlidingTabStrip tabs;
    public BookmarkKeysActivity() {
    }

    public static BookmarkKeysActivity newInstance() {
        BookmarkKeysActivity f = new BookmarkKeysActivity();
        return f;
    }

    public boolean isFirstTime = true;

    public boolean isDialogShown = false;

    public int count = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sectionwise_summary2);

        // The tab strip is hidden because the pager only ever has one page.
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs1);
        tabs.setVisibility(View.GONE);

        CommonUtils.restrictscreenshot(this);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.headercolor)));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        nodata = (TextView) findViewById(R.id.nodata);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabs);
        linearLayout.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
        relativeLayout.setVisibility(View.VISIBLE);
        image_filter = (ImageView) findViewById(R.id.image_filter);
        markquestion = (CheckBox) findViewById(R.id.markquestion);
        db = new Database(this);
        // This first dialog only dismisses itself on a choice; onSelected replaces languageDialog
        // with one that applies the language. The -1 passed to setSingleChoiceItems means no item
        // starts selected.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Language");
        builder.setSingleChoiceItems(languageOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                languageDialog.dismiss();
            }

        });
        languageDialog = builder.create();
        pager = (CustomViewPager) findViewById(R.id.pager);

        // Resets static flags shared with ResultAnalysisCardFragment so a Hindi setting from an
        // earlier screen does not carry into this one; dismisscustomDialog and onSelected read
        // isTextinHindiSupported.
        ResultAnalysisCardFragment.isTextinHindiSupported = false;
        ResultAnalysisCardFragment.isTextinHindi = false;

        answer_status = (ImageView) findViewById(R.id.answer_status);
        // Reset so filter actions stay disabled until the flag is set true again.
        isCountDownStarted = false;
        tvRemainQues = (TextView) findViewById(R.id.tvRemainQues);
        sectionname = (TextView) findViewById(R.id.section_name_bookmark);
        sectionname.setVisibility(View.VISIBLE);
        tabsdropdown = (Spinner) findViewById(com.payu.payuui.R.id.spinner1);
        language = (Spinner) findViewById(R.id.spinner2);
        PreferenceManager.getDefaultSharedPreferences(this).getString("studentId", null);
        image_filter.setVisibility(View.GONE);
        // isChecked already reflects the new state when the click arrives. The null and size
        // checks run left to right before indexing, so the array and its current slot are tested
        // before questionAnswers is read; if there are no questions, the checkbox is unticked
        // again and a toast is shown.
        markquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = markquestion.isChecked();
                if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && testResultObjects[pager.getCurrentItem()].questionAnswers != null && testResultObjects[pager.getCurrentItem()].questionAnswers.size() > 0) {
                    testResultObjects[pager.getCurrentItem()].setMarkQuestion(check);
                } else {
                    markquestion.setChecked(false);
                    Toast.makeText(BookmarkKeysActivity.this, "No Questions to Bookmark!", Toast.LENGTH_LONG).show();

                }
            }
        });

        // Removes any checked-change listener, so only the click listener above reacts to the
        // checkbox.
        markquestion.setOnCheckedChangeListener(null);
        // Must run after pager is found, because it sets the pager's adapter.
        setsectionList();
    }

    /**
     * method to show custom dialog with message
     */
    public void showcustomDialog() {
        // Skipped once the countdown has started, so no progress dialog appears over a page that
        // is already running.
        if (!isCountDownStarted) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // A touch outside no longer dismisses the dialog; the back key still can, because
            // setCancelable is left at its default.
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow in the action bar closes the activity.
        if (itemId == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * method to build the question filter menu and dismiss the custom dialog
     */
    public void dismisscustomDialog() {
        // The "Language" entry, with icon -1, is added only when Hindi text is supported. Every
        // label must match a string that onSelected compares, ignoring case, or the choice does
        // nothing.
        if (ResultAnalysisCardFragment.isTextinHindiSupported) {
            CustomPopupMenuDialog customPopupMenuDialog = new CustomPopupMenuDialog(this,
                    getWindowManager().getDefaultDisplay().getWidth(),
                    new String[]{"Language", "All Questions", "Correct", "InCorrect",
                            "UnAttempted", "Bookmarked Questions"},
                    new int[]{-1, R.drawable.question,
                            R.drawable.correct_ques, R.drawable.incorrect_ques,
                            R.drawable.unmark, R.drawable.bookmark_ques}, this);

        } else {

            CustomPopupMenuDialog customPopupMenuDialog = new CustomPopupMenuDialog(this,
                    getWindowManager().getDefaultDisplay().getWidth(),
                    new String[]{"All Questions", "Correct", "InCorrect",
                            "UnAttempted", "Bookmarked Questions"},
                    new int[]{
                            R.drawable.question,
                            R.drawable.correct_ques, R.drawable.incorrect_ques,
                            R.drawable.unmark, R.drawable.bookmark_ques}, this);
        }

        // The null check is needed because progressDialog is only created when showcustomDialog
        // ran before the countdown started.
        if (progressDialog != null)
            progressDialog.dismiss();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * method to set the action bar title
     */
    public void setTitleHeader(String section) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(section);
    }

    /**
     * set fragments
     */
    public void setsectionList() {
        // Size 1 matches MyPagerAdapter.getCount; building a new array drops any fragment cached
        // by a previous call.
        testResultObjects = new BookmarkAnalysisCardFragment[1];

        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    @Override
    public void onSelected(String text) {
        // The text is matched ignoring case against the labels that dismisscustomDialog puts in
        // the menu.
        if (text.equalsIgnoreCase("Language")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Choose Language");
            // A new dialog is built on each choice and replaces the one created in onCreate, so
            // languageDialog.dismiss inside the listener closes this dialog.
            builder.setSingleChoiceItems(languageOptions, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The language is applied only when Hindi is supported, the countdown has
                    // started and the current fragment is loaded; otherwise the choice only closes
                    // the dialog.
                    if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && language != null && ResultAnalysisCardFragment.isTextinHindiSupported && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
                        // The static flag is set first and the current question at questionIndex
                        // is then redrawn through setQA, so the redraw picks up the new language.
                        if (languageOptions[which].equalsIgnoreCase("Hindi")) {

                            ResultAnalysisCardFragment.isTextinHindi = true;
                            testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex, 0);


                        } else {

                            ResultAnalysisCardFragment.isTextinHindi = false;

                            testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex, 0);


                        }
                    }
                    languageDialog.dismiss();
                }
            });
            languageDialog = builder.create();
            languageDialog.show();

        } else if (text.equalsIgnoreCase("Calculator"))
            openCalculator();
        else if (text.equalsIgnoreCase("All Questions")) {

            // Each filter branch sets the dialog title first and then passes its view-type code,
            // so popupQuesList can read the title; the guard is the same in each branch.
            if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle = "All Questions";
                testResultObjects[pager.getCurrentItem()].popupQuesList(ALLQUESTIONS, false);
            }

        } else if (text.equalsIgnoreCase("Bookmarked Questions")) {
            if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle = "Bookmarked Questions";
                testResultObjects[pager.getCurrentItem()].popupQuesList(BOOKMARKED, false);
            }

        } else if (text.equalsIgnoreCase("Correct")) {
            if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle = "Correct";
                testResultObjects[pager.getCurrentItem()].popupQuesList(CORRECT, false);

            }

        } else if (text.equalsIgnoreCase("UnAttempted")) {
            if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
                // The title can differ from the menu label: choosing "UnAttempted" shows
                // "Unattempted Questions".
                testResultObjects[pager.getCurrentItem()].dialogTitle = "Unattempted Questions";
                testResultObjects[pager.getCurrentItem()].popupQuesList(UNATTEMPT, false);

            }

        } else if (text.equalsIgnoreCase("InCorrect")) {
            if (testResultObjects != null && testResultObjects.length > 0 && testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
                testResultObjects[pager.getCurrentItem()].dialogTitle = "Incorrect Questions";
                testResultObjects[pager.getCurrentItem()].popupQuesList(INCORRECT, false);

            }
        }


    }


    /**
     * Method to open calculator
     */
    public void openCalculator() {
        // Get calc package name
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // Scans every installed package, keeps those whose lower-cased package name contains
        // "calculato", and launches the first match. For example, a package named
        // com.example.calculator matches, and the first match follows the order returned by
        // getInstalledPackages.
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);

        for (int x = 0; x < infos.size(); x++) {

            // Get the package name
            PackageInfo pinfo = infos.get(x);

            String packName = pinfo.packageName;

            // The substring test matches any package name containing "calculato", such as one
            // ending in "calculator" or "calculatorplus".
            if (packName.toString().toLowerCase().contains("calculato")) {
                // Get the app name
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The app label is stored with the package name, but only the package name is read
                // later.
                CharSequence label = pinfo.applicationInfo.loadLabel(manager);
                map.put("appName", label);
                map.put("packageName", packName);

                // Add the above key-value pair to the list
                list.add(map);
            }
        }

        // If the launch throws, for example when no activity handles the intent, the same toast is
        // shown; a null launch intent is skipped with no message.
        try {
            if (list.size() >= 1) {
                String calculatorActivity = (String) list.get(0).get("packageName");
                Intent LaunchIntent = manager.getLaunchIntentForPackage(calculatorActivity);
                if (LaunchIntent != null)
                    startActivity(LaunchIntent);
            } else {
                Toast.makeText(this, "No Application found!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "No Application found!", Toast.LENGTH_LONG).show();

        }


    }

    /**
     * Sets the filter icon from currentViewType; a value outside 0 to 4 leaves the icon unchanged.
     */
    public void setViewSelected() {

        switch (currentViewType) {
            case CORRECT:
                image_filter.setImageResource(R.drawable.correct_menu);
                break;
            case UNATTEMPT:
                image_filter.setImageResource(R.drawable.unmark_menu);
                break;
            case BOOKMARKED:
                image_filter.setImageResource(R.drawable.bookmark_menu);
                break;
            case INCORRECT:
                image_filter.setImageResource(R.drawable.incorrect_menu);
                break;

            case ALLQUESTIONS:
                image_filter.setImageResource(R.drawable.filter_question);
                break;
        }
    }

    /**
     * Adapter for one page that hands the pager the fragment cached in testResultObjects, so the
     * pager and onSelected work on the same instance.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }

        @Override
        public Fragment getItem(int position) {
            // The position is always 0 because getCount returns 1; the fragment is created only
            // once and reused after that.
            if (testResultObjects[position] == null) {
                testResultObjects[position] = BookmarkAnalysisCardFragment
                        .newInstance("0", position, testId);
            }
            return testResultObjects[position];

        }

        @Override
        public int getCount() {
            return 1;
        }

        /**
         * Both destroyItem overloads are empty and do not call super, so the state adapter never
         * removes or saves the page's fragment.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
