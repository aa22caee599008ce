/*
 * Runs a timed online test: sections are loaded on a background task, from a locally saved copy or
 * from a web service, and each section becomes one page of a pager whose fragment holds that
 * section's questions. A spinner mirrors the current page. One CountDownTimer covers either the
 * whole test or, for section-wise tests, one section at a time, and each tick adds a second to the
 * current question's time. On stop, answer status per section, the remaining time and the section
 * index are written to a private SharedPreferences file keyed by test id; onCreate reads the time
 * and index back so a test resumes. A popup menu filters questions by status, switches language
 * and opens a calculator app, and once every section image reports as downloaded the pager is
 * rebuilt.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.CustomPopupMenuDialog;
import com.tech.dheyaias.OnMenuItemSelected;
import com.tech.dheyaias.R;
import com.tech.dheyaias.SynchTestResponseTimeBwTest;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.QuestionAnswerStatusData;
import com.zalvitec.Bean.TestSectionBean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.ObjectSerializer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online_ExamActivity extends ParentActivity implements
		OnRefreshListener, OnMenuItemSelected, ImageLoadedComplete{
    String[] languageNames = {"English", "Hindi"};
	public Spinner tabsdropdown,language;
	/**
	 * Holds one display title per section for tabsdropdown, at the same index as arrayList;
	 * setData replaces a blank name with "Section n", counting from 1.
	 */
	public String[] languageList;
	public String testId, TestDuration,testname;
	public TextView tvTime, tvRemainQues;
	/**
	 * In section-wise tests, sectioncount is the index of the running section: onFinish advances
	 * it, and it is saved under "sectioncount"+testId so a reopened test starts on the same page.
	 */
	public int count=0,sectioncount=0;
	/**
	 * Holds one fragment per section, at the same index as arrayList and the pager position.
	 * Entries stay null until MyPagerAdapter.getItem creates them, and setData and loadedComplete
	 * replace the whole array.
	 */
	public SuperAwesomeCardFragment[] testResultObjects;
	private AlertDialog levelDialog;
	public CheckBox markquestion; 
	SharedPreferences prefs;
	/**
	 * Names the private preferences file that holds every per-test key written below: answer
	 * status, remaining time and section index.
	 */
	public static final String QuestionsPrefName = "TestQuestions";
	/**
	 * Chooses the search direction in pageChangeListener: false finds the first question matching
	 * the filter, true the last one. Choosing a section from tabsdropdown resets it to false.
	 */
	public boolean isPreviousButtonPressed=false;
	private NumberFormat mNumberFormat;	
	public ArrayList<TestSectionBean> arrayList;
	public CustomViewPager pager;
	private MyPagerAdapter adapter;
	private TextView refreshonline;
	private SwipeRefreshLayout swipeonline;
	public String studentId;
	private ImageView image_filter;
	private TextView smallest,smaller,normal,larger,largest;
	/**
	 * These are the status codes compared against question_stat and passed to popupQuesList;
	 * pageChangeListener also compares against the literals 3 and 1 for ATTEMPTED and UNATTEMPT.
	 */
	public static final int SKIPPED=0;
	public static final int UNATTEMPT=1;
	public static final int MARKED=2;
	public static final int ATTEMPTED=3;
	public static final int ALLQUESTIONS=4;
	/**
	 * Font sizes for question text; the font dialog passes the same literal numbers and
	 * setDefaultView switches on them.
	 */
	public static final int FONT_TYPE_SMALLEST=13;
	public static final int FONT_TYPE_SMALLER=15;
	public static final int FONT_TYPE_NORMAL=17;
	public static final int FONT_TYPE_LARGER=20;
	public static final int FONT_TYPE_LARGEST=22;
	/**
	 * The active question filter. It is static, so it outlives this activity; onBackPressed resets
	 * it to ALLQUESTIONS before finishing.
	 */
	public static int currentViewType=ALLQUESTIONS;
	private CustomPopupMenuDialog popupMenuDialog;
    /**
     * Static flag set by startCountDown. The marking, language and filter actions do nothing until
     * it is true, and onCreate clears it for each new screen.
     */
    public static boolean isCountDownStarted=false;
    public CountDownTimer mCountDownTimer;
    /**
     * Remaining time in milliseconds. -1 means no remainder is known, so startCountDown derives it
     * from the test or section duration; each tick overwrites it and onStop saves it.
     */
    public long totalmiliseconds= -1;
    private ImageDownLoader downLoader;
    /**
     * Counts loadedComplete callbacks; the pager is rebuilt when the count equals
     * imageUrls.size().
     */
    private int totalDownloaded=0;
    ArrayList<String> imageUrls=new ArrayList<String>();
	private ProgressDialog progressDialog;
	/**
	 * Set only by getTestSection, so section image URLs are requested only when sections come from
	 * the server and not from the saved copy.
	 */
	private boolean isFetchImages=false;
	/**
	 * When true, getSection skips the locally saved sections and always asks the server.
	 */
	public static boolean isNew=false;
	int imageUrlResponseCount=0;
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_online__exam);
		System.out.println("Online_ExamActivity.onCreate");
		// Called first so the restriction on screenshots covers everything the screen shows.
		CommonUtils.restrictscreenshot(Online_ExamActivity.this);
		progressDialog=new ProgressDialog(this);
		// These language flags are static, so they are cleared here; otherwise a previous test's
		// setting would carry into this one.
		SuperAwesomeCardFragment.isTextinHindiSupported=false;
		SuperAwesomeCardFragment.isTextinHindi=false;

		ActionBar actionBar = getSupportActionBar();

		// From API 23 on, colors are resolved through the theme; older releases use the
		// one-argument lookup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			assert actionBar != null;
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor, getTheme())));
		} else {
			assert actionBar != null;
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
		}

		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
		pager = (CustomViewPager) findViewById(R.id.pager);
	    refreshonline = (TextView) findViewById(R.id.noInternetonline);
	    swipeonline = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layoutonline);
	    swipeonline.setOnRefreshListener(this);
		// Pull-to-refresh starts disabled; onRefresh stays wired for when it is enabled.
		swipeonline.setEnabled(false);
		prefs = getSharedPreferences(QuestionsPrefName, MODE_PRIVATE);
		arrayList = new ArrayList<TestSectionBean>();
		tvTime = (TextView) findViewById(R.id.tvTime);
		// The remaining-time label uses a typeface loaded from the app's assets.
		Typeface face=Typeface.createFromAsset(getAssets(), "DS-DIGIB.TTF");
    	tvTime.setTypeface(face);
		tvRemainQues = (TextView) findViewById(R.id.tvRemainQues);
		final ImageView questionsize = (ImageView) findViewById(R.id.questionfontsize);
		tabsdropdown = (Spinner) findViewById(R.id.spinner1);
		image_filter=(ImageView) findViewById(R.id.image_filter);
		language=(Spinner) findViewById(R.id.spinner2);
		markquestion= (CheckBox) findViewById(R.id.markquestion);
		// One title-less dialog is created here and given its content again on every font-button
		// click.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		questionsize.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showdialog();
				// Runs after showdialog has bound the five size views, because setDefaultView
				// writes to them.
				setDefaultView(SuperAwesomeCardFragment.fontType);
			}

			// Binds the five size choices; each stores its size through setFontIncrease and closes
			// the dialog.
			private void showdialog() {
				dialog.setContentView(R.layout.radiobutton_dialog);
				smallest = (TextView) dialog.findViewById(R.id.smallest);
				smaller = (TextView) dialog.findViewById(R.id.smaller);
				normal = (TextView) dialog.findViewById(R.id.normal);
				larger = (TextView) dialog.findViewById(R.id.larger);
				largest = (TextView) dialog.findViewById(R.id.largest);
				smallest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						setFontIncrease(13);
						dialog.dismiss();
						
					}
				});
				smaller.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						setFontIncrease(15);
						dialog.dismiss();
						
					}
				});
				normal.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						setFontIncrease(17);
						dialog.dismiss();
						
					}
				});
				larger.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						setFontIncrease(20);
						dialog.dismiss();
						
					}
				});
				largest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						setFontIncrease(22);
						dialog.dismiss();
						
					}
				});
				dialog.show();
			}
		});
		markquestion.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Marking goes through click events only; the check state is read after the click
				// has toggled it.
				boolean checkbox=markquestion.isChecked();
				// Ignored until the timer runs and the current section's fragment reports its
				// questions as loaded.
				if (testResultObjects != null && testResultObjects.length > 0
						&& testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
					testResultObjects[pager.getCurrentItem()].setMarkQuestion(checkbox);
				}
			}
		});
		// With no checked-change listener, calling setChecked from code marks nothing; only user
		// clicks reach setMarkQuestion.
		markquestion.setOnCheckedChangeListener(null);
		SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(this);
		studentId = SessionManager.getInstance(this).getStudentId();
		testId = getIntent().getStringExtra("testId");
	    // The whole-test duration in minutes, as startCountDown parses it with TimeUnit.MINUTES;
	    // it comes from the default preferences, not from QuestionsPrefName.
	    TestDuration = sp1.getString("TotalDuration", "");
	    // Formatter for the time
		mNumberFormat = new DecimalFormat("00");
		testname=getIntent().getStringExtra("TestName");
		setTitle(testname);
		isCountDownStarted=false;
		
		     // In section-wise tests the user cannot pick a section; pages change only when a
		     // section's time runs out.
		     if(SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId))
		     {
		    	 tabsdropdown.setEnabled(false);
		     }
	     
		
		tabsdropdown.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Picking a section in the spinner moves the pager, and pageChangeListener then
				// selects that section's question.
				pager.setCurrentItem(position);
				isPreviousButtonPressed=false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		// The downloader reports each finished image back through loadedComplete on this activity.
		downLoader = new ImageDownLoader(this, this,true,""+ testId);
		image_filter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupMenuDialog != null) {
	            	popupMenuDialog.showPopup(image_filter,2);
				}
			}
		});
		// Section loading runs in the background, so the lines below run before arrayList is
		// filled.
		new getSectionFromServer().execute();
		if(SessionManager.getInstance(this).getissectionwisetest(testId))
		{
			// Restores the section index and remaining time that onStop saved. With nothing saved
			// these are 0 and -1, and -1 makes startCountDown start from the section's full time.
			sectioncount=getSectionCount();
			totalmiliseconds= getSectionwiseTestTime();
			
			// The pager gets its adapter only after getSectionFromServer finishes. setData makes
			// the jump to the saved section then; this one, posted 500 ms later, repeats it.
			new Handler().postDelayed(new Runnable() {
				 
				  @Override
				  public void run() {
					  pager.setCurrentItem(sectioncount);
				  }
				  
				}, 500);
		}
		else
		{
			// -1 when nothing was saved, so the first startCountDown uses TestDuration.
			totalmiliseconds= getTestTime();
		}

	}
	/**
	 * Gives all five size choices the plain background, then highlights only the one whose size
	 * equals type; any other value leaves none highlighted.
	 */
	public void setDefaultView(int type) {
		smallest.setBackgroundResource(R.drawable.roundcorner_edittext);
		smaller.setBackgroundResource(R.drawable.roundcorner_edittext);
		normal.setBackgroundResource(R.drawable.roundcorner_edittext);
		larger.setBackgroundResource(R.drawable.roundcorner_edittext);
		largest.setBackgroundResource(R.drawable.roundcorner_edittext);
		
		switch(type){
		case 13:
			smallest.setBackgroundResource(R.drawable.roundcorner_fontsize);
			smallest.setTextColor(Color.WHITE);
			break;
		case 15:
			smaller.setBackgroundResource(R.drawable.roundcorner_fontsize);
			smaller.setTextColor(Color.WHITE);
			break;
		case 17:
			normal.setBackgroundResource(R.drawable.roundcorner_fontsize);
			normal.setTextColor(Color.WHITE);
			break;
		case 20:
			larger.setBackgroundResource(R.drawable.roundcorner_fontsize);
			larger.setTextColor(Color.WHITE);
			break;
		case 22:
			largest.setBackgroundResource(R.drawable.roundcorner_fontsize);
			largest.setTextColor(Color.WHITE);
			break;
		}
	}

	/**
	 * Stores the size in the fragment class's static field, so every section uses it, then redraws
	 * the current question at its current index.
	 */
	public void setFontIncrease(int fontSize)
	{
		SuperAwesomeCardFragment.fontType=fontSize;
		setDefaultView(SuperAwesomeCardFragment.fontType);
		if(testResultObjects != null && testResultObjects.length > pager.getCurrentItem() && testResultObjects[pager.getCurrentItem()] !=null)
		{
			testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex,0);
		}
	}
	/**
	 * Starts a fresh timer from the current remainder, so onResume and the next-section dialog can
	 * both call it. It reads testResultObjects at the current page, so the fragments must already
	 * exist.
	 */
	public void startCountDown() {
		isCountDownStarted = true;
		if (totalmiliseconds == -1) {
			if (SessionManager.getInstance(this).getissectionwisetest(testId)) 
			{
				// A section-wise test takes the running section's SecTimeInMin value; for example
				// "30" gives 1,800,000 ms.
				totalmiliseconds = TimeUnit.MINUTES.toMillis(Long.parseLong(arrayList.get(sectioncount).getSectiontime()));
				  }
			   else 
			   {
				  totalmiliseconds = TimeUnit.MINUTES.toMillis(Long.parseLong(TestDuration));
			   }
		}			  
		mCountDownTimer = new CountDownTimer(totalmiliseconds, 1000) {


					
			@SuppressLint("SetTextI18n")
			@Override
			public void onTick(long millisUntilFinished) {
				// Keeping the remainder here lets onPause/onResume and onStop resume or save from
				// the last tick.
				totalmiliseconds = millisUntilFinished;
				try {
					if (testResultObjects[pager.getCurrentItem()] != null) {
						// Only an index inside questionAnswerStatus gets the extra second; the
						// index may be -1 before the first question is shown.
						if (testResultObjects[pager.getCurrentItem()]
								.questionAnswerStatus.size() > testResultObjects[pager
								.getCurrentItem()].questionIndex && testResultObjects[pager
								.getCurrentItem()].questionIndex >= 0) {
							testResultObjects[pager.getCurrentItem()].questionAnswerStatus
									.get(testResultObjects[pager
											.getCurrentItem()].questionIndex).timeinSecondsperQues++;
						}

					}

					// Shown as minutes : seconds; for example 754,000 ms gives 12 minutes and 754
					// − 720 = 34 seconds, which prints as "12 : 34".
					tvTime.setText(mNumberFormat.format(TimeUnit.MILLISECONDS
							.toMinutes(millisUntilFinished))
							+ " : "
							+ mNumberFormat.format(TimeUnit.MILLISECONDS
									.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
									.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(millisUntilFinished))));
				}catch(IndexOutOfBoundsException e){
					
				}
			}

			@Override
			public void onFinish() {
				tvTime.setText("00:00");
				// The index advances on every finish. With three sections, finishing section 0
				// gives 1 and the dialog below; finishing section 2 gives 3, which is not below 3,
				// so the test is submitted.
				sectioncount++;
				if(SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId) && sectioncount<arrayList.size())
				{
					// Setting -1 makes the next startCountDown read the new section's SecTimeInMin
					// instead of the used-up remainder.
					totalmiliseconds =-1;
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Online_ExamActivity.this);
					 // The dialog cannot be dismissed; the user must confirm to start the next
					 // section's timer, turn the page and save the new index.
					 alertDialog.setCancelable(false);
					 alertDialog.setMessage("Your Section Time is over click Yes to move towards next Section.");
					 alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					
						 @Override
						 public void onClick(DialogInterface dialog, int which) { 
							 startCountDown();
							pager.setCurrentItem(sectioncount);
							 saveSectionCount();
						    }});
					 alertDialog.show();
					
				}
				else
				{
					tvTime.setText("Done!");
					// Whole-test runs, and the last section of a section-wise run, end by
					// submitting the current section's fragment with a time-over message.
					testResultObjects[pager.getCurrentItem()].submitAnswer("Your Time is Over.\n");
				}
				
			}
			
		};
		if (testResultObjects[pager.getCurrentItem()] != null) {
		if (testResultObjects[pager.getCurrentItem()].questionList != null && testResultObjects[pager.getCurrentItem()].questionList.size() > 0 ) {
			// Shows the question count of the current section in brackets.
			tvRemainQues.setText("("+ testResultObjects[pager.getCurrentItem()].questionList.size() + ")");
		}
	}
		// The menu is rebuilt on each start. The Language entry, with no icon (-1), appears only
		// when isTextinHindiSupported is set, and image_filter clicks do nothing before the first
		// start because popupMenuDialog is still null.
		if(SuperAwesomeCardFragment.isTextinHindiSupported)
		{
			popupMenuDialog = new CustomPopupMenuDialog(Online_ExamActivity.this,getWindowManager().getDefaultDisplay().getWidth(), new String[]{"Language", "Marked Questions", "All Questions","Skipped","Attempted","UnAttempted","Calculator"},new int[]{-1, R.drawable.marked, R.drawable.question,R.drawable.skip,R.drawable.attempted,R.drawable.unmark,R.drawable.calculater}, Online_ExamActivity.this);
		}
		else
		{
			popupMenuDialog = new CustomPopupMenuDialog(Online_ExamActivity.this,getWindowManager().getDefaultDisplay().getWidth(), new String[]{"Marked Questions", "All Questions","Skipped","Attempted","UnAttempted","Calculator"},new int[]{R.drawable.marked, R.drawable.question,R.drawable.skip,R.drawable.attempted,R.drawable.unmark,R.drawable.calculater}, Online_ExamActivity.this);
		}
		mCountDownTimer.start();
		}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause cancels the timer, and here a new one is started from the saved remainder.
		// totalmiliseconds is 0 or -1 only after a finish, and then no restart happens.
		if(isCountDownStarted && totalmiliseconds > 0 && mCountDownTimer != null)
		{	
			startCountDown();
		}
			}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling keeps totalmiliseconds at the last tick's value, which onResume restarts
		// from.
		if(isCountDownStarted && mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves only after the fragments exist and while the static submission flag in TestListNew
		// is false, so a submitted test is not saved again.
		if (testResultObjects != null && TestListNew.isTestSubmitted==false) {
			saveTest(testResultObjects, testId, arrayList);
			if(testResultObjects[pager.getCurrentItem()] !=null)
			{
				new SynchTestResponseTimeBwTest().synchMiddleDataToserver(this);
			}
			// Time is stored under a different key for section-wise tests, together with the
			// running section index.
			if(SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId)) {
		      saveSectionwiseTestTime(totalmiliseconds);
		      saveSectionCount();
			}else {
			  saveTestTime(totalmiliseconds);
			}
		}
		
	}

	/**
	 * Pairs fragment i with section i of sectionlists, relying on both following arrayList's
	 * order; null fragments and empty status lists are skipped.
	 */
	private void saveTest(SuperAwesomeCardFragment[] testResultObjects,
			String testId, ArrayList<TestSectionBean> sectionlists) {
		for (int i = 0; i < testResultObjects.length; i++) {
			if (testResultObjects[i] != null
					&& testResultObjects[i].questionAnswerStatus.size() > 0) {
				saveTestStatus(testResultObjects[i].questionAnswerStatus,
						sectionlists.get(i).getId());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops downloads that are still running so they do not outlive the screen.
		downLoader.stopdownDownloading();
		super.onDestroy();
	}

	/**
	 * Reads the raw section JSON that setSaveSection stored for this test, or null if none.
	 */
	private String getSavedSection1() {
		return CommonUtils.getTestFileData(this, "Section"+testId);
	}
	
	/**
	 * Runs on the getSectionFromServer worker thread. Online, a saved copy is used unless isNew is
	 * set, and the server is asked when the copy is absent or fails to parse. Offline, only the
	 * saved copy is tried.
	 */
	private void getSection() {
		if(Connection.getInstance(this).isOnline())
		{
			if(isNew==false)
			{
				String sectionData=getSavedSection1();
				if(sectionData != null)
				{
					try 
					{
						setSectionValues(sectionData);
					} catch (Exception e)
					{
						getTestSection();
					       e.printStackTrace();
					}
				}
				else
				{
					getTestSection();
				}
			}
			else
			{
				getTestSection();
			}
		}
		else
		{
			String sectionData=getSavedSection1();
			if(sectionData != null)
			{
				try 
				{
					setSectionValues(sectionData);
				} catch (JSONException e) 
				{
					// Toasts need the UI thread, and this method runs in the background.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(Online_ExamActivity.this, "No data stored locally!", Toast.LENGTH_LONG).show();
						}
					});
			       e.printStackTrace();
				}
			}
			else
			{
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Online_ExamActivity.this, "No data stored locally!", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		
	}

	/**
	 * Runs on the UI thread after getSection. It builds an empty fragment array, the section
	 * spinner and the pager adapter for the loaded sections; any exception shows a connection
	 * toast.
	 */
	private void setData() 
	{
		try
		{
		System.out.println("Online_ExamActivity.setData");
        if(imageUrls.size() >0)
        {
        	// Image download starts only if URL responses have already filled imageUrls by now.
        	new downloadImages().execute();
        }
		if (arrayList != null && arrayList.size() > 0) {
			testResultObjects = new SuperAwesomeCardFragment[arrayList.size()];
			languageList = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {
				languageList[i] = arrayList.get(i).getName();
	            if(languageList[i] == null || languageList[i].trim().equalsIgnoreCase(""))
	            {
	            	languageList[i] = "Section "+(i+1);
	            }
			}
			// Keeps every section's page alive rather than destroyed when it scrolls away, so each
			// cached fragment keeps its state.
			pager.setOffscreenPageLimit(arrayList.size());
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, languageList);

			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tabsdropdown.setAdapter(spinnerArrayAdapter);
			
            adapter = new MyPagerAdapter(getSupportFragmentManager(),arrayList);					
    		pager.setAdapter(adapter);
    		//Set the margin between pages
    		final int pageMargin = (int) TypedValue.applyDimension(
    				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
    						.getDisplayMetrics());
    		pager.setPageMargin(pageMargin);
    		
    		pager.addOnPageChangeListener(pageChangeListener);
    		if(SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId))
    		{
    			// Opens the section restored in onCreate.
    			pager.setCurrentItem(sectioncount);
    		}
		}
		else if (arrayList != null) {
	        Toast.makeText(getApplicationContext(), "No Data Found. Please try again!", Toast.LENGTH_LONG).show();
		}
		}
		catch(Exception e)
		{
			 Toast.makeText(getApplicationContext(), "No Internet Connection Found!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Shows the filter icon that matches currentViewType; any other value leaves the icon as it
	 * is.
	 */
	public void setViewSelected() {
		switch(currentViewType){
		case SKIPPED:
			image_filter.setImageResource(R.drawable.skip_menu);
			break;
		case UNATTEMPT:
			image_filter.setImageResource(R.drawable.unmark_menu);
			break;
		case MARKED:
			image_filter.setImageResource(R.drawable.marked_menu);
			break;
		case ATTEMPTED:
			image_filter.setImageResource(R.drawable.attempted_menu);
			break;
		case ALLQUESTIONS:
			image_filter.setImageResource(R.drawable.filter_question);
			break;
			
		}
	}
	private void getTestSection() {
		// Marks this load as coming from the server, so setSectionValues requests image URLs for
		// each section.
		isFetchImages=true;
		RestApiController getAllTest = RestApiController.getInstance(this);
		String getSection1 = "?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim()+"&StudentId="+studentId;
		// Errors are ignored; on success the JSON array goes through the same parser as the saved
		// copy.
		getAllTest.get(Online_ExamActivity.this,"http://serviceapi.example/api/GetTestSection" + getSection1,new IResponseListener(){

		@Override
		public void onErrorResponse(String error) {
			
		}

		@Override
		public void onSuccessResponse(JSONArray result) {
			  try {
					setSectionValues(result.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			
		} });
	}
	/**
	 * Adds each ImgUrl value in the response to imageUrls, skipping objects without one; one
	 * request is made per section, and responses may arrive in any order.
	 */
	private void getImagesURLBySectionID(String sectionId)
	{
		RestApiController restApiController=RestApiController.getInstance(getApplicationContext());
		String getAllTest = "?PartnerId=YOUR_PARTNER_ID&SectionId=" + sectionId;
		restApiController.get(Online_ExamActivity.this,"http://serviceapi.example/api/GetImageUrlBySectionId"+getAllTest,new IResponseListener()
	    {

		@Override
		public void onSuccessResponse(JSONArray response) {
			try {
				imageUrlResponseCount++;
				for(int i=0;i<response.length();i++)
				{
					JSONObject jObj=response.getJSONObject(i);
					if(jObj.has("ImgUrl"))
					{
						imageUrls.add(jObj.getString("ImgUrl"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(String error) {
			
		}} );
		
	}
	/**
	 * Parses a JSON array of sections. ID, Name and Instruction are required, and a missing one
	 * throws JSONException, which getSection catches; SecTimeInMin is optional and becomes "" when
	 * absent.
	 */
	public void setSectionValues(String sectionData) throws JSONException {
		  JSONArray response =new JSONArray(sectionData);
		  // Clearing first keeps a repeated load from adding duplicate sections.
		  arrayList.clear();
		  for(int i=0;i<response.length();i++)
		  {
			  TestSectionBean testSectionBean;
			  
				JSONObject jObj=response.getJSONObject(i);
				String id = jObj.getString("ID");
				String sectionName = jObj.getString("Name");
				String sectionInstruction = jObj.getString("Instruction");
				testSectionBean = new TestSectionBean();
				testSectionBean.setSectiontime(jObj.optString("SecTimeInMin"));
				testSectionBean.setId(id);
				testSectionBean.setName(sectionName);
				testSectionBean.setInstruction(sectionInstruction);
				arrayList.add(testSectionBean);
		  }
		  if (arrayList.size() > 0) {
			  // Online, the URL list is reset and the raw JSON is saved to file, so a later
			  // offline run can read it through getSavedSection1.
			  if(Connection.getInstance(this).isOnline())
			  {
	          imageUrls.clear();
			  setSaveSection(sectionData);
			   
				if(isFetchImages)
				{
					for(int i=0;i<arrayList.size();i++)
					{
						 getImagesURLBySectionID(arrayList.get(i).getId());
					}
				}
			  }
		  }
		
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.video_list, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow asks for the same confirmation as the back key.
			onBackPressed();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle("Alert").setMessage("Do you want to cancel your current test?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								currentViewType=ALLQUESTIONS;
								finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setIcon(R.drawable.alert).show();
	}

	
	/**
	 * Writes to a file named by test id plus section id, not to prefs.
	 */
	public void saveTest(String stringAns, String sectionId)
	{
		CommonUtils.setTestFileData(this, testId+sectionId, stringAns);
	}
	
	/**
	 * Stores the serialized list under "SectionTest"+testId+sectionId; a null list, or a null
	 * serialization, writes nothing.
	 */
	public void saveTestStatus(ArrayList<QuestionAnswerStatusData> allAnswers, String sectionId) {
		String json = null;
		if (allAnswers != null) {
			json = ObjectSerializer.serialize(allAnswers);
		}
		if (json != null) {
			Editor editor = prefs.edit();
			editor.putString("SectionTest" + testId + sectionId, json); 
			editor.apply();
		}

	}
	/**
	 * Reverses saveTestStatus for one section; returns null when nothing is stored.
	 */
	public ArrayList<QuestionAnswerStatusData> getTestStatus(String sectionId) {
		String json = null;
		json = prefs.getString("SectionTest" + testId+sectionId, null);
		if (json != null) {
			return (ArrayList<QuestionAnswerStatusData>) ObjectSerializer.deserialize(json);
		}
		return null;

	}
	public void setSaveSection(String stringAns)
	{
		CommonUtils.setTestFileData(this, "Section"+testId, stringAns);
	}
	public void saveTestTime(long milliSeconds) {
		Editor editor = prefs.edit();
		editor.putLong("TestTime" + testId, milliSeconds);
		editor.apply();
	}
	/**
	 * Returns -1 when no time was saved, which startCountDown reads as "use the full duration".
	 */
	public long getTestTime() {
		return prefs.getLong("TestTime" + testId, -1);
	}
	public void saveSectionwiseTestTime(long milliSeconds) {
		Editor editor = prefs.edit();
		editor.putLong("SectionTestTime" + testId, milliSeconds);
		editor.apply();
	}
	public void saveSectionCount() {
		Editor editor = prefs.edit();
		editor.putInt("sectioncount" + testId, sectioncount);
		editor.apply();
	}
	public long getSectionwiseTestTime() {
		return prefs.getLong("SectionTestTime" + testId, -1);
	}

	/**
	 * Returns 0 when nothing was saved, so a test with no saved index starts at the first section.
	 */
	public int getSectionCount() {
		return prefs.getInt("sectioncount" + testId, 0);
	}
	
	/**
	 * Removes, in one batched edit, this test's time, section index and Instr keys from prefs,
	 * plus the per-section keys for each section in arrayList.
	 */
	public void removeTestInstandTime() {
		Editor editor = prefs.edit();
		if (prefs.contains("Section"+testId))
			editor.remove("Section"+testId);
		if (prefs.contains("TestTime" + testId))
			editor.remove("TestTime" + testId);
		for(TestSectionBean tsb : arrayList) {
			if (prefs.contains("SectionTestTime" + testId))
				editor.remove("SectionTestTime" + testId);
			if (prefs.contains("sectioncount" + testId))
				editor.remove("sectioncount" + testId);
			if (prefs.contains(testId+tsb.getId()))
				editor.remove(testId+tsb.getId());
			if (prefs.contains("SectionTest" + testId + tsb.getId()))
				editor.remove("SectionTest" + testId + tsb.getId());
		}
		if (prefs.contains(testId +"Instr"))
			editor.remove(testId +"Instr");
		editor.apply();
	}
	 

		@Override
		public void onRefresh() {
			// Redraws the current question before updating the offline banner and stopping the
			// refresh spinner.
			testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex,0);
			if(Connection.getInstance(this).isOnline())
			{
				refreshonline.setVisibility(View.GONE);
			}
			else
			{
				refreshonline.setVisibility(View.VISIBLE);
			}
			swipeonline.setRefreshing(false);
		}
		
		/**
		 * Builds section pages from the list it is given. getItem caches each new fragment in
		 * testResultObjects, so the activity can reach it by position.
		 */
		public class MyPagerAdapter extends FragmentStatePagerAdapter {
			ArrayList<TestSectionBean> sections;
			MyPagerAdapter(FragmentManager fm,ArrayList<TestSectionBean> sections) {
				super(fm);
				this.sections=sections;
			}

			@Override
			public int getCount() {
				return sections.size();
			}

			@Override
			public Fragment getItem(int position) {
				TestSectionBean sectionBean=sections.get(position);
				// Instructions that are null, empty or under 10 characters become "NA"; for
				// example "Read all" has 8 characters and is replaced.
				if(sectionBean.getInstruction()==null || sectionBean.getInstruction().equalsIgnoreCase("") || sectionBean.getInstruction().length()<10) {
					sectionBean.setInstruction("NA");
				}
				if(testResultObjects[position] == null)
					testResultObjects[position] = SuperAwesomeCardFragment.newInstance(sectionBean.getId(),position,sectionBean.getInstruction());
				return testResultObjects[position];
			}

		}

		@Override
		public void loadedComplete(String url) {
			totalDownloaded += 1;
			if (totalDownloaded==imageUrls.size()) {
				if(progressDialog!=null && progressDialog.isShowing())
				{
				progressDialog.dismiss();
				}
				testResultObjects = new SuperAwesomeCardFragment[arrayList.size()];
				languageList = new String[arrayList.size()];
				for (int i = 0; i < arrayList.size(); i++) {
					languageList[i] = arrayList.get(i).getName();
				}
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, languageList);

				spinnerArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				tabsdropdown.setAdapter(spinnerArrayAdapter);
				adapter = new MyPagerAdapter(getSupportFragmentManager(),arrayList);
				pager.setAdapter(adapter);
	    		//Set the margin between pages
	    		final int pageMargin = (int) TypedValue.applyDimension(
	    				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
	    						.getDisplayMetrics());
	    		pager.setPageMargin(pageMargin);
	    		// Removing before adding keeps the listener registered only once after setData has
	    		// already added it.
	    		pager.removeOnPageChangeListener(pageChangeListener);
	    		pager.addOnPageChangeListener(pageChangeListener);
	    		if(SessionManager.getInstance(Online_ExamActivity.this).getissectionwisetest(testId))
	    		{
	    			pager.setCurrentItem(sectioncount);
	    		}
			}
			
		}
		
		/**
		 * On every page change it syncs the language spinner and the section dropdown, starts
		 * loading questions for a section with an empty list, and then chooses which question to
		 * show.
		 */
		OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
			public void onPageSelected(int position) {
               if(testResultObjects[position] != null){
            	   if (testResultObjects[position] != null && language != null && SuperAwesomeCardFragment.isTextinHindiSupported && isCountDownStarted) {
       				if(SuperAwesomeCardFragment.isTextinHindi)
       				{
       					language.setSelection(1);
       				}
       				else
       				{
       					language.setSelection(0);
       				}
       			}
               }
				if(testResultObjects[position] !=null && testResultObjects[position].questionList != null && testResultObjects[position].questionList.size()<1)
				{
				// An empty list means the section's questions are not loaded yet, so the
				// fragment's loading task starts.
				testResultObjects[position].new getQuestions().execute();
				}
				tabsdropdown.setSelection(position);
				if(testResultObjects[position].questionList != null && testResultObjects[position].questionList.size()>0)
				{
				// An index of -1 means the section was never shown, so it opens at question 0.
				if (testResultObjects[position].questionIndex==-1)
				{
					testResultObjects[position].setQA(0,0);
				}
				else if(!isPreviousButtonPressed)
				{
				if(currentViewType==ALLQUESTIONS)
				{
					testResultObjects[position].setQA(testResultObjects[position].questionIndex,0);	
				}
				else {
					// Reached when the user did not come from the previous button: the search runs
					// forward for the first question matching the filter and stays at 0 when none
					// matches. With questions 2 and 4 marked and the MARKED filter, it picks 2.
					testResultObjects[position].questionIndex=0;
				if(currentViewType==MARKED) {
					for(int i =0;i<testResultObjects[position].questionList.size();i++)
					{
						if(testResultObjects[position].questionList.get(i).isMarked) {
							testResultObjects[position].questionIndex = i;
							break;
						}
					}
				}else if(currentViewType==ATTEMPTED) {
					for(int i =0;i<testResultObjects[position].questionList.size();i++) {
						if(testResultObjects[position].questionList.get(i).question_stat==3) {
							testResultObjects[position].questionIndex = i;
							break;
						}
					}
				}else if(currentViewType==SKIPPED) {
					for(int i =0;i<testResultObjects[position].questionList.size();i++) {
						if(testResultObjects[position].questionList.get(i).question_stat== SKIPPED) {
							testResultObjects[position].questionIndex = i;
							break;
						}
					}
				}else if(currentViewType==UNATTEMPT) {
					for(int i =0;i<testResultObjects[position].questionList.size();i++) {
						if(testResultObjects[position].questionList.get(i).question_stat==1) {
							testResultObjects[position].questionIndex = i;
							break;
						}
					}
				}
				testResultObjects[position].setQA(testResultObjects[position].questionIndex,0);
				}
				}
				else {
					if(currentViewType==ALLQUESTIONS)
					{
						testResultObjects[position].setQA(testResultObjects[position].questionIndex,0);
					}
					else {
						// Reached after the previous button: the search runs backward from the
						// last question, so with 2 and 4 marked the MARKED filter picks 4; with no
						// match it stays at 0.
						testResultObjects[position].questionIndex=0;
					if(currentViewType==MARKED) {
						for(int i =testResultObjects[position].questionList.size()-1;i>0;i--)
						{
							if(testResultObjects[position].questionList.get(i).isMarked) {
								testResultObjects[position].questionIndex = i;
								break;
							}
						}
					}else if(currentViewType==ATTEMPTED) {
						for(int i =testResultObjects[position].questionList.size()-1;i>=0;i--) {
							if(testResultObjects[position].questionList.get(i).question_stat==3) {
								testResultObjects[position].questionIndex =i;
								break;
							}
						}
					}else if(currentViewType==SKIPPED) {
						for(int i =testResultObjects[position].questionList.size()-1;i>0;i--) {
							if(testResultObjects[position].questionList.get(i).question_stat== SKIPPED) {
								testResultObjects[position].questionIndex = i;
								break;
							}
						}
					}else if(currentViewType==UNATTEMPT) {
						for(int i =testResultObjects[position].questionList.size()-1;i>0;i--) {
							if(testResultObjects[position].questionList.get(i).question_stat==1) {
								testResultObjects[position].questionIndex = i;
								break;
							}
						}
					}
					testResultObjects[position].setQA(testResultObjects[position].questionIndex,0);
					}
			}
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		};
     @SuppressLint("StaticFieldLeak")
	 private class getSectionFromServer extends AsyncTask<Void, Void, Void> {

				@Override
				protected Void doInBackground(Void... params) {
					getSection();
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					onSectionLoaded(result);
				}
				protected void onSectionLoaded(Void result) {
					super.onPostExecute(result);
					setData();
				}
			}
	 @SuppressLint("StaticFieldLeak")
     private class downloadImages extends AsyncTask <Void, Void, String>{

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(Online_ExamActivity.this);
			progressDialog.setMessage("Please Wait....");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			for(String urls : imageUrls)
			{
				try {
					downLoader.downloadImage(urls, testId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
	}
	@Override
	public void onSelected(String selectedType) {
		if (selectedType.equalsIgnoreCase("Language")) {
			final Dialog dialog = new Dialog(
					Online_ExamActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.language_filter_radio);
			final RadioButton english = (RadioButton) dialog.findViewById(R.id.english_radio_button);
			final RadioButton hindi = (RadioButton) dialog.findViewById(R.id.hindi_radio_button);
			// The radio buttons start from the current static language flag.
			if (SuperAwesomeCardFragment.isTextinHindi) {
				hindi.setChecked(true);
			} else {
				english.setChecked(true);
			}
			english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					english.setSelected(true);
					// The flag changes and the question redraws only when the section is loaded,
					// the timer runs and Hindi is supported; the dialog closes either way.
					if (testResultObjects != null && testResultObjects.length > 0
							&& testResultObjects[pager.getCurrentItem()] != null&& language!=null && SuperAwesomeCardFragment.isTextinHindiSupported && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
						SuperAwesomeCardFragment.isTextinHindi=false;
						testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex,0);
					}
					dialog.dismiss();
				}
			});
			hindi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					hindi.setSelected(true);
					if (testResultObjects != null && testResultObjects.length > 0
							&& testResultObjects[pager.getCurrentItem()] != null&& language!=null && SuperAwesomeCardFragment.isTextinHindiSupported && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
						SuperAwesomeCardFragment.isTextinHindi=true;
						testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex,0);
					}
					dialog.dismiss();
				}
			});
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// The dialog is made as wide as the screen and centred.
			dialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT);
			params.gravity= Gravity.CENTER;
			dialog.show();
		}else if (selectedType.equalsIgnoreCase("Calculator")) {
			openCalculator();
		}
		else if (selectedType.equalsIgnoreCase("All Questions")) {
			// Each filter entry opens the question list only after the timer has started and the
			// current section is loaded.
			if (testResultObjects != null && testResultObjects.length > 0
					&& testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
				testResultObjects[pager.getCurrentItem()].alertTitle = "All Questions";
				testResultObjects[pager.getCurrentItem()].popupQuesList(
						ALLQUESTIONS,false);
			}
		}
		else if (selectedType.equalsIgnoreCase("Marked Questions")) {
			if (testResultObjects != null && testResultObjects.length > 0
					&& testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
				testResultObjects[pager.getCurrentItem()].alertTitle = "Marked Questions";
				testResultObjects[pager.getCurrentItem()].popupQuesList(
						MARKED,false);
			}
		}else if (selectedType.equalsIgnoreCase("Skipped")) {
			if (testResultObjects != null && testResultObjects.length > 0
					&& testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
				testResultObjects[pager.getCurrentItem()].alertTitle = "Skipped Questions";
				testResultObjects[pager.getCurrentItem()].popupQuesList(
						SKIPPED,false);
			}
		}
		else if (selectedType.equalsIgnoreCase("UnAttempted")) {
			if (testResultObjects != null && testResultObjects.length > 0
					&& testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
				testResultObjects[pager.getCurrentItem()].alertTitle = "UnAttempted Questions";
				testResultObjects[pager.getCurrentItem()].popupQuesList(
						UNATTEMPT,false);
			}
		}
		else if (selectedType.equalsIgnoreCase("Attempted")) {
			if (testResultObjects != null && testResultObjects.length > 0
					&& testResultObjects[pager.getCurrentItem()] != null && isCountDownStarted && testResultObjects[pager.getCurrentItem()].isLoaded) {
				testResultObjects[pager.getCurrentItem()].alertTitle = "Attempted Questions";
				testResultObjects[pager.getCurrentItem()].popupQuesList(
						ATTEMPTED,false);
			}
		}
	}
	/**
	 * Looks through installed packages for a package name that contains "calculato", ignoring
	 * case, and launches the first match. If that match has no launch intent nothing opens; if
	 * there is no match, or an exception is thrown, a toast is shown.
	 */
	public void openCalculator(){
		ArrayList<HashMap<String,Object>> packlist = new ArrayList<HashMap<String, Object>>();
		PackageManager packageManager=getPackageManager();
		List<PackageInfo> packs=packageManager.getInstalledPackages(0);
		for (PackageInfo pi : packs) {
			if(pi.packageName.toLowerCase().contains("calculato"))
			{
				HashMap<String,Object> hm= new HashMap<String,Object>();
				hm.put("appName",pi.applicationInfo.loadLabel(packageManager));
				hm.put("packageName", pi.packageName);
				packlist.add(hm);
			}

		}
		try
		{
			if(packlist.size() >= 1)
			{
				Intent intent=packageManager.getLaunchIntentForPackage((String) packlist.get(0).get("packageName"));
				if (null != intent) {
					startActivity(intent);
				}
			}
			else
			{
				Toast.makeText(this, "No Application found!",Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e)
		{
			Toast.makeText(this, "No Application found!",Toast.LENGTH_LONG).show();
		}
	}
}
