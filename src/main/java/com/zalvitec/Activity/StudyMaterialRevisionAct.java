/*
 * Runs a timed, sectioned revision test. It loads the section list from the server or from a cache
 * in the "TestQuestions" preferences, and builds one RevisionTestFragment per section in a
 * ViewPager that a section spinner mirrors. Control runs from onCreate to getSectionFromServer,
 * then setSectionValues, showSections and setSectionData, which builds the pager. If there are ten
 * or more image URLs, loadedComplete builds the pager after the downloads instead. The countdown,
 * per-question timing and filter popup start in startCountDown1. onStop serializes each fragment's
 * status list. Static fields such as currentViewType, isCountDownStarted and the Hindi flags are
 * shared with the fragments and outlive the activity.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.CustomPopupMenuDialog;
import com.tech.dheyaias.OnMenuItemSelected;
import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.QuestionAnswerStatusData;
import com.zalvitec.Bean.TestSectionBean;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.ObjectSerializer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements the refresh gesture callback, the popup-menu selection callback and the image-loaded
 * callback that the downloader reports to.
 */
public class StudyMaterialRevisionAct extends ParentActivity implements
		SwipeRefreshLayout.OnRefreshListener, OnMenuItemSelected, ImageLoadedComplete {

	public static boolean isNew;
	/**
	 * Preferences file for all per-test state: version, cached sections, section statuses,
	 * remaining time and last index, each key suffixed with testId.
	 */
	public static final String QuestionsPrefName = "TestQuestions";
	private NumberFormat mNumberFormat;

	/**
	 * Set to 0 by restart, or to getLastIndex()+2 by resume; SaveTestStatus stores count-1, so an
	 * untouched count of 0 saves -1.
	 */
	public int count = 0;
	public String studentId;

	public String testname;
	/**
	 * Filter codes for the question list; currentViewType starts at ALLQUESTIONS and is read by
	 * setViewSelected and the preview button.
	 */
	public static final int SKIPPED = 0;
	public static final int UNATTEMPT = 1;
	public static final int MARKED = 2;
	public static final int ATTEMPTED = 3;
	public static final int ALLQUESTIONS = 4;
	public static int currentViewType = 4;
	/**
	 * Reset to false in onCreate and set true by startCountDown1; the page listener syncs the
	 * language spinner only after the timer has started.
	 */
	public static boolean isCountDownStarted;

	/**
	 * Font values are stored in RevisionTestQuestionFragment.fontType and matched in
	 * setDefaultView to highlight the chosen option.
	 */
	public static final int FONT_TYPE_SMALLEST = 13;
	public static final int FONT_TYPE_SMALLER = 15;
	public static final int FONT_TYPE_NORMAL = 17;
	public static final int FONT_TYPE_LARGER = 20;
	public static final int FONT_TYPE_LARGEST = 22;

	public TextView tvTime, tvRemainQues, txt_ques_status;
	public CountDownTimer mCountDownTimer;

	private String ReceiveValuefromserver;
	public String testId, TestDuration;
	/**
	 * One slot per section, sized in setSectionData or loadedComplete; slots stay null until
	 * MyPagerAdapter.getItem creates that page's fragment, which is why callers null-check the
	 * current slot.
	 */
	public RevisionTestFragment[] testResultObjects;
	private ArrayList<TestSectionBean> arrayList;
	private String[] languageList;
	private MyPagerAdapter adapter;
	private Button btn_priview;
	String[] languageOptions = { "English", "Hindi" };
	public CheckBox markquestion;
	private File path;

	SharedPreferences testPrefs;
	public Database db;
	private TextView refreshonline;
	private SwipeRefreshLayout swipeonline;
	private ImageView questionfontsize,image_filter;
	public Spinner tabsdropdown, language;

	private PagerSlidingTabStrip tabs;
	private AlertDialog levelDialog;
	private CustomPopupMenuDialog popupMenuDialog;
	public CustomViewPager pager;
	TextView smallestFontText;
	TextView smallerFontText;
	TextView normalFontText;
	TextView largerFontText;
	TextView largestFontText;

	/**
	 * -1 means no remaining time is known; onCreate loads a saved value through getTestTime, and
	 * each timer tick overwrites it with the milliseconds left.
	 */
	public long totalmiliseconds = -1;
	private ImageDownLoader downLoader;
	/**
	 * Incremented per loadedComplete callback and compared with imageUrls.size() to know when
	 * every image has arrived.
	 */
	private int totalDownloaded = 0;
	ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * setSectionValues requests image URLs per section only when this flag is true.
	 */
	private boolean isFetchImages = false;
	/**
	 * Shared progress dialog for section loading and image downloads; the field name matches
	 * android.app.Dialog, but Java still resolves Dialog as that type in declarations such as
	 * fontDialog.
	 */
	private ProgressDialog Dialog;
	AsyncTask<Void, Void, Void> downloadImageTask;

	/**
	 * Requires the five option TextViews, which showdialog binds; it resets all of them to the
	 * plain background, then highlights the one matching fontType, and a value matching no
	 * constant leaves all plain.
	 */
	public void setDefaultView(int fontType) {
		smallestFontText.setBackgroundResource(R.drawable.roundcorner_edittext);
		smallerFontText.setBackgroundResource(R.drawable.roundcorner_edittext);
		normalFontText.setBackgroundResource(R.drawable.roundcorner_edittext);
		largerFontText.setBackgroundResource(R.drawable.roundcorner_edittext);
		largestFontText.setBackgroundResource(R.drawable.roundcorner_edittext);
		switch (fontType) {
		case FONT_TYPE_SMALLEST:
			smallestFontText.setBackgroundResource(R.drawable.roundcorner_fontsize);
			smallestFontText.setTextColor(Color.WHITE);
			break;
		case FONT_TYPE_SMALLER:
			smallerFontText.setBackgroundResource(R.drawable.roundcorner_fontsize);
			smallerFontText.setTextColor(Color.WHITE);
			break;
		case FONT_TYPE_NORMAL:
			normalFontText.setBackgroundResource(R.drawable.roundcorner_fontsize);
			normalFontText.setTextColor(Color.WHITE);
			break;
		case FONT_TYPE_LARGER:
			largerFontText.setBackgroundResource(R.drawable.roundcorner_fontsize);
			largerFontText.setTextColor(Color.WHITE);
			break;
		case FONT_TYPE_LARGEST:
			largestFontText.setBackgroundResource(R.drawable.roundcorner_fontsize);
			largestFontText.setTextColor(Color.WHITE);
			break;
		}
	}
	/**
	 * Stores the size in the static field the question fragments read, refreshes the dialog
	 * highlight, then asks the current section's fragment to re-apply it if that slot exists and
	 * is within the array.
	 */
	public void setFontIncrease(int fontSize) {
			RevisionTestQuestionFragment.fontType = fontSize;
			setDefaultView(RevisionTestQuestionFragment.fontType);
			if (testResultObjects != null && testResultObjects !=null && testResultObjects.length > pager.getCurrentItem() && testResultObjects[pager.getCurrentItem()] != null ) {
				testResultObjects[pager.getCurrentItem()].setFontSize();
			}
	}

	/**
	 * Keeps the language spinner, section spinner and the section's inner question pager in step
	 * whenever the user changes section.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			// Selects index 1 when the shared isTextinHindi flag is set and 0 otherwise, but only
			// once Hindi is supported and the timer has started.
			if(testResultObjects[position]!= null && language!=null && RevisionTestFragment.isTextinHindiSupported && isCountDownStarted){
				if(RevisionTestFragment.isTextinHindi)
					language.setSelection(1);
				else
					language.setSelection(0);
			}
			
			// A section whose question list exists but is empty starts its getTest task to load
			// questions; a null list skips loading.
			if(testResultObjects[position] != null && testResultObjects[position].questionBeans !=null && testResultObjects[position].questionBeans.size() <1){
				testResultObjects[position].new getTest().execute();
			}
			// Mirrors the page in the section spinner, whose own listener sets the pager to that
			// same position.
			tabsdropdown.setSelection(position);

			// Returns the section's inner pager to its saved questionIndex so a revisited section
			// opens on the last question.
			if(testResultObjects[position].questionBeans !=null && testResultObjects[position].questionBeans.size() >0)
				testResultObjects[position].customViewPager.setCurrentItem(testResultObjects[position].questionIndex);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			System.out.println("1989Page Scrolled = " + arg0 + "  arg1  " + arg1 + " arg2  " + arg2);

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	/**
	 * Binds views and listeners, reads studentId and TotalDuration from default preferences and
	 * testId and TestName from the intent, then starts loading sections and reads any saved
	 * remaining time.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_study_revision_exam);
		// These static flags outlive the activity, so they are cleared here before the new test's
		// fragments can set them.
		RevisionTestFragment.isTextinHindiSupported = false;
		RevisionTestFragment.isTextinHindi = false;

		getSupportActionBar().hide();

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.blue_light));
		// Section navigation uses the spinner; the tab strip is configured but hidden.
		tabs.setVisibility(View.GONE);

		pager = (CustomViewPager) findViewById(R.id.pager);
		txt_ques_status = (TextView) findViewById(R.id.txt_ques_status);
		refreshonline = (TextView) findViewById(R.id.noInternetonline);
		btn_priview=(Button) findViewById(R.id.btn_priview);
		swipeonline = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layoutonline);
		questionfontsize = (ImageView) findViewById(R.id.questionfontsize);

		swipeonline.setOnRefreshListener(this);
		// The pull-to-refresh gesture starts disabled, so onRefresh runs only after something
		// enables it.
		swipeonline.setEnabled(false);

		// Mode 0 is Context.MODE_PRIVATE.
		testPrefs=getSharedPreferences(QuestionsPrefName,0);
		arrayList = new ArrayList<TestSectionBean>();
		
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime.setVisibility(View.GONE);

		db = new Database(this);
		tvRemainQues = (TextView) findViewById(R.id.tvRemainQues);
		tabsdropdown = (Spinner) findViewById(R.id.spinner1);
		image_filter=(ImageView)findViewById(R.id.image_filter);
		
		language =(Spinner) findViewById(R.id.spinner2);
		markquestion = (CheckBox) findViewById(R.id.markquestion);
		path =CommonUtils.getTestFilePath(this);

		// Built once and reused; showdialog sets its content view on every open and rebinds the
		// five font TextView fields that setDefaultView needs.
		final Dialog fontDialog = new Dialog(this);
		fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		questionfontsize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showdialog();
				// Runs after showdialog because the option views it styles are bound inside
				// showdialog.
				setDefaultView(RevisionTestQuestionFragment.fontType);
			}

			private void showdialog() {

				fontDialog.setContentView(R.layout.radiobutton_dialog);
				smallestFontText=(TextView)fontDialog.findViewById(R.id.smallest);
				smallerFontText=(TextView)fontDialog.findViewById(R.id.smaller);
				normalFontText=(TextView)fontDialog.findViewById(R.id.normal);
				largerFontText=(TextView)fontDialog.findViewById(R.id.larger);
				largestFontText=(TextView)fontDialog.findViewById(R.id.largest);
				smallestFontText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_SMALLEST);
						fontDialog.dismiss();
					}
				});
				smallerFontText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_SMALLER);
						fontDialog.dismiss();
						
					}
				});
				normalFontText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_NORMAL);
						fontDialog.dismiss();
					}
				});
				largerFontText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_LARGER);
						fontDialog.dismiss();
						
					}
				});
				largestFontText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setFontIncrease(FONT_TYPE_LARGEST);
						fontDialog.dismiss();
					}
				});
				fontDialog.show();
				
			}
		});
		
		// Opens the current section's question list filtered by currentViewType, only once that
		// fragment reports isLoaded.
		btn_priview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				boolean isChecked = markquestion.isChecked();
				if (testResultObjects != null && testResultObjects.length>0 && testResultObjects[pager.getCurrentItem()] != null && testResultObjects[pager.getCurrentItem()].isLoaded){
					testResultObjects[pager.getCurrentItem()].popupQuesList(currentViewType, true);
				}
			}
		});

		// Uses a click listener rather than a check-change listener, so setChecked calls made in
		// code do not mark or unmark a question; only user taps do.
		markquestion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				boolean isChecked = markquestion.isChecked();
				if (testResultObjects != null && testResultObjects.length>0 && testResultObjects[pager.getCurrentItem()] != null && testResultObjects[pager.getCurrentItem()].isLoaded){
					testResultObjects[pager.getCurrentItem()].setMarkQuestion(isChecked);
					}
			}
		});
		markquestion.setOnCheckedChangeListener(null);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		studentId = settings.getString("studentId", null);
		testId = getIntent().getStringExtra("testId");
		// Duration in minutes as a string, defaulting to empty; startCountDown1 parses it when no
		// saved time exists.
		TestDuration=settings.getString("TotalDuration", "");
		// Pads to two digits, e.g. 5 becomes "05", for the mm : ss timer text.
		mNumberFormat = new DecimalFormat("00");
		testname= getIntent().getStringExtra("TestName");

		setTitle(testname);
		isCountDownStarted = false;
		downLoader = new ImageDownLoader(this, this, true, testId);

		// Choosing a section in the spinner moves the pager to that page.
		tabsdropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				pager.setCurrentItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// popupMenuDialog is built in startCountDown1, so tapping the filter before the timer
		// starts does nothing.
		image_filter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupMenuDialog!=null)
					popupMenuDialog.showPopup(image_filter, 1);

			}
		});
		// Section loading runs asynchronously; the saved remaining time is read right away and is
		// used by startCountDown1 instead of TestDuration whenever it is not -1.
		new getSectionFromServer().execute();
		totalmiliseconds = getTestTime();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	/**
	 * Whenever fragments exist, their statuses are saved in the background each time the screen
	 * stops, so answers survive leaving the test.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (testResultObjects != null)
			new SaveTestStatus(StudyMaterialRevisionAct.this,testResultObjects,testId, arrayList).execute();
	}

	/**
	 * Stops the timer and the image download before teardown; downLoader is created in onCreate,
	 * so it is non-null here.
	 */
	@Override
	protected void onDestroy() {
		if (mCountDownTimer != null)
			mCountDownTimer.cancel();
		if(downloadImageTask != null)
			downloadImageTask.cancel(true);
		downLoader.stopdownDownloading();
		super.onDestroy();
	}

	/**
	 * Downloads each URL in imageUrls one after another in the background when online, logging a
	 * failed URL and going on with the next. Offline it only shows a toast. Dialog dismissal
	 * happens in loadedComplete once all callbacks have arrived.
	 */
	private class getDownloadImage extends AsyncTask<Void,Void,Void>{

		@Override
		protected void onPreExecute() {
			// Reuses the shared progress dialog if setSectionData already created it.
			if(Dialog==null){
				Dialog=new ProgressDialog(StudyMaterialRevisionAct.this);
			}
			Dialog.setMessage("Downloading Please wait...");
			Dialog.show();
			Dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(Connection.getInstance(StudyMaterialRevisionAct.this).isOnline()){
				for (String imgUrl : imageUrls) {
					try {
						downLoader.downloadImage(imgUrl, testId);
					}catch(Exception e){
						System.out.println("1234 Exception = "+e);
					}
				}
			}else{
				if (StudyMaterialRevisionAct.this != null) {
					runOnUiThread( new Runnable() {
						public void run() {
							Toast.makeText(StudyMaterialRevisionAct.this,"No Internet Connection!", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			onDownloadDone(result);
		}


		protected void onDownloadDone(Void result) {
		}
	}

	/**
	 * Starts the image download if any URLs were collected. With at least one section and fewer
	 * than 10 URLs it builds the section names, spinner and pager now. With 10 or more,
	 * loadedComplete builds them after the downloads. With no sections it shows the no-data toast.
	 */
	public void setSectionData(){
		if(imageUrls.size() > 0){
			if(Dialog == null)
				Dialog =new ProgressDialog(StudyMaterialRevisionAct.this);
			Dialog.setMessage("Downloading Please wait...");
			Dialog.show();
			Dialog.setCanceledOnTouchOutside(false);
			downloadImageTask = new getDownloadImage().execute();
		}

		// An empty list skips this branch so the no-data message is shown instead.
		if (arrayList != null && arrayList.size() >0 && imageUrls.size() < 10) {
			if(Dialog != null && Dialog.isShowing())
				Dialog.dismiss();
			// A fresh array of nulls; MyPagerAdapter.getItem fills each slot on demand.
			testResultObjects = new RevisionTestFragment[arrayList.size()];
			languageList = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {
				languageList[i]= arrayList.get(i).getName();
				// A null or blank name falls back to a 1-based label, e.g. a blank name at index 1
				// becomes "Section 2".
				if(languageList[i] == null || languageList[i].trim().equalsIgnoreCase("")){
					languageList[i] = "Section "+(i+1);
				}
			}
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					StudyMaterialRevisionAct.this, android.R.layout.simple_spinner_item,
					languageList);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tabsdropdown.setAdapter(spinnerArrayAdapter);

			adapter = new MyPagerAdapter(getSupportFragmentManager(),arrayList);
			pager.setAdapter(adapter);

			final int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
					.getDisplayMetrics());
			pager.setPageMargin(pageMargin);
			// Keeping as many offscreen pages as there are sections keeps every section fragment
			// alive while the user switches sections.
			pager.setOffscreenPageLimit(arrayList.size());
			pager.setOnPageChangeListener(pageChangeListener);
		}else{
			if (arrayList != null && arrayList.size()<1) {
				Toast.makeText(getApplicationContext(), "No Data Found. Please try again!",	Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The first start converts TestDuration minutes to milliseconds, e.g. "30" gives 1,800,000 ms;
	 * a resumed test uses the saved remaining time instead. The timer ticks each second and also
	 * builds the filter popup for the current language support.
	 */
	public void startCountDown1() {
		isCountDownStarted = true;
		if(totalmiliseconds == -1){
			totalmiliseconds = TimeUnit.MINUTES.toMillis(Integer.parseInt(TestDuration));
		}

		CountDownTimer timer = new CountDownTimer(totalmiliseconds, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

				// Keeps the remaining time in the field so it can be saved and used to resume.
				totalmiliseconds =	millisUntilFinished;

				try {
					// Adds one second to the current question's time only when questionIndex is
					// inside statusList; index errors from missing slots are swallowed by the
					// catch.
					if (testResultObjects[pager.getCurrentItem()] != null
							&& testResultObjects[pager.getCurrentItem()].statusList.size()  > testResultObjects[pager.getCurrentItem()].questionIndex) {
						testResultObjects[pager.getCurrentItem()].statusList.get(testResultObjects[pager.getCurrentItem()].questionIndex).timeinSecondsperQues++;
					}
					// Shows whole minutes and the leftover seconds, e.g. 125,000 ms gives 2
					// minutes and 125-120=5 seconds, shown as "02 : 05".
					tvTime.setText(""+ mNumberFormat.format(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) + " : "
							+ mNumberFormat.format(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
				} catch (IndexOutOfBoundsException e) {
				}

			}

			@Override
			public void onFinish() {
				tvTime.setText("Done!");
				// When time runs out, the current section's fragment submits the answers with a
				// time-over message.
				testResultObjects[pager.getCurrentItem()].submitAnswer("Your Time is Over.\n");
			}
		};
		mCountDownTimer = timer;
		// Shows the current section's question count in brackets, only once its questions are
		// loaded.
		if(testResultObjects[pager.getCurrentItem()]!=null && testResultObjects[pager.getCurrentItem()].questionBeans !=null && testResultObjects[pager.getCurrentItem()].questionBeans.size() >0)
		tvRemainQues.setText("("+testResultObjects[pager.getCurrentItem()].questionBeans.size()+")");
		// The title and icon arrays are parallel; the Hindi variant adds a leading "Language"
		// entry with -1 for its icon, and selections are reported to this activity's onSelected.
		if(RevisionTestFragment.isTextinHindiSupported){
			final ArrayList<String> menuitems = new ArrayList<String>();
			popupMenuDialog = new CustomPopupMenuDialog(
					StudyMaterialRevisionAct.this, getWindowManager()
					.getDefaultDisplay().getWidth(), new String[]{
					"Language", "Marked Questions", "All Questions", "Skipped", "Attempted", "UnAttempted", "Calculator"}, new int[]{
							-1, R.drawable.marked, R.drawable.question, R.drawable.skip, R.drawable.attempted, R.drawable.unmark, R.drawable.calculater}, this);
		}else{
			popupMenuDialog = new CustomPopupMenuDialog(StudyMaterialRevisionAct.this, getWindowManager().getDefaultDisplay().getWidth(), new String[]{
					"Marked Questions", "All Questions", "Skipped", "Attempted", "UnAttempted", "Calculator"}, new int[]{
							R.drawable.marked, R.drawable.question, R.drawable.skip, R.drawable.attempted, R.drawable.unmark, R.drawable.calculater}, this);
		}
		mCountDownTimer.start();
	}

	/**
	 * Online, it compares the server's test version with the cached "Version"+testId. A different
	 * version saves the new one and fetches sections anew. The same version uses the cached
	 * sections, falling back to a fetch if none are cached or they fail to parse. Offline, it uses
	 * only the cache and shows a toast if nothing is stored.
	 */
	private class getSectionFromServer extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Replaces any earlier progress dialog in the shared field.
			Dialog =new ProgressDialog(StudyMaterialRevisionAct.this);
			if (Dialog != null) {
				Dialog.setMessage("Please wait...");
				Dialog.setCanceledOnTouchOutside(false);
				Dialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (Connection.getInstance(StudyMaterialRevisionAct.this).isOnline()) {
				isNew =false;
				String versionFromServer = getTestVersionFromServer();
				String oldVersion = getTestVersion();
				// A failed server call yields "NA", which also matches the default for a
				// never-saved version. On a first run with the server unreachable the versions
				// match, getSavedSection returns null, and getTestSection is called.
				if(!versionFromServer.equalsIgnoreCase(oldVersion)){
					saveTestVersion(versionFromServer);
					getTestSection();
				}else{
					String sections = getSavedSection();
					System.out.println("section saved = " + sections);
					if (sections != null) {
						try {
							setSectionValues(sections);
						} catch (JSONException e) {
							// Unparsable cached JSON falls back to a fresh fetch.
							getTestSection();
							e.printStackTrace();
						}
					} else {
						getTestSection();
					}
				}

			} else {
				String sections = getSavedSection();
				if (sections != null) {
					try {
						setSectionValues(sections);
					} catch (JSONException e) {
						if (StudyMaterialRevisionAct.this != null) {
							runOnUiThread( new Runnable() {
								public void run() {
									Toast.makeText(StudyMaterialRevisionAct.this,"No data stored locally!", Toast.LENGTH_LONG).show();
								}
							});
						}
						e.printStackTrace();
					}
				} else {
					if (StudyMaterialRevisionAct.this != null) {
						runOnUiThread( new Runnable() {
							public void run() {
								Toast.makeText(StudyMaterialRevisionAct.this,"No data stored locally!", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// When getTestSection was used, its REST callback calls setSectionData again when the
			// response arrives, so the setSectionData reached through here may run before the
			// sections are loaded.
			showSections(result);
		}

		/**
		 * Dismisses the loading dialog, then either offers restart or resume when a last index
		 * above 0 exists, or goes straight to building the sections.
		 */
		protected void showSections(Void result) {
			try {
				if ( Dialog != null && Dialog.isShowing()) {
					Dialog.dismiss();
				}
				if (getLastIndex() > 0) {
					showRestartDialog();
				} else {
					setSectionData();
				}
			} catch (Exception e) {
				if (StudyMaterialRevisionAct.this != null) {
					Toast.makeText(getApplicationContext(),"No Internet Connection Found!", Toast.LENGTH_LONG).show();
				}
				e.printStackTrace();
				Dialog.dismiss();
			}

		}
	}

	/**
	 * Makes a .NET-style SOAP 1.1 call with the trimmed TestId and parses the version out of the
	 * response object's text. The text between the first '=' and the next ';' is taken, e.g.
	 * "Result{Version=3; }" gives "3". Any exception, or a null response text, returns "NA".
	 */
	public String getTestVersionFromServer(){

		String SOAP_ACTION = "http://tempuri.org/GetTestVersion";
		String METHOD_NAME = "GetTestVersion";
		String NAMESPACE = "http://tempuri.org/";
		String URL = "http://service.testprep.example/AndroidService.asmx?";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("TestId", testId.trim());

		System.out.println("alex"+request);
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		env.dotNet = true;
		env.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(URL);

		try {
			transport.call(SOAP_ACTION, env);
			KvmSerializable ks = (KvmSerializable) env.bodyIn;
			if(env.bodyIn instanceof SoapFault){
				String str=((SoapFault) env.bodyIn).faultstring;
				Log.i("", str);
			}else{
				SoapObject so2=(SoapObject) env.bodyIn;
				Log.d("WS",String.valueOf(so2));
			}
			for (int i = 0; i <ks.getPropertyCount(); i++) {
				ks.getProperty(i);
			}
			// If the call throws, this field keeps its earlier value, which is null on first use
			// and leads to "NA" below.
			ReceiveValuefromserver = ks.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//-------- version Data
		String versionData;
		String jsonValue = null;
		try {
			versionData = ReceiveValuefromserver;
			System.out.println("123456 Test Version Jsonstring = " + versionData);
			if (versionData != null) {
				// Throws when the text has no '=', which the catch turns into "NA".
				String wsprefix = versionData.split("=")[1];
				String wssuffix = wsprefix.split(";")[0];
				jsonValue = wssuffix.trim();
				System.out.println("123456 Test Version Jsonst ="+ jsonValue);
			} else{
				jsonValue = "NA";
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonValue = "NA";
		}
		return jsonValue;
	}

	private void getTestSection() {
		// Called from getSectionFromServer's worker: the request (and its loader) is made on the UI
		// thread, and the sections are shown when they arrive.
		runOnUiThread(new Runnable() { public void run() {
		RestApiController restApiController = RestApiController.getInstance(StudyMaterialRevisionAct.this);
		String paramter = "PartnerId=YOUR_PARTNER_ID";
		String TestId = "TestID="+testId.trim();
		String studentId = "StudentId=" + StudyMaterialRevisionAct.this.studentId;
		// Builds the query string; with testId " 12 " and studentId "34" it ends
		// "&TestID=12&StudentId=34", and a null studentId is concatenated as the text "null".
		paramter = "?" + paramter + "&" + TestId + "&" + studentId;

		restApiController.get(StudyMaterialRevisionAct.this, "http://serviceapisis.testprep.example/api/GetTestSection"
				+ paramter, new IResponseListener() {
			@Override
			public void onSuccessResponse(JSONArray response) {

				try {
					// Parses the response into arrayList, then builds the pager here, since this
					// callback arrives after getSectionFromServer has finished.
					setSectionValues(response.toString());
					setSectionData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String errorMessage) {

			}
		});
		}});
	}

	/**
	 * Requests the image URLs for one section and appends each ImgUrl to the shared imageUrls list
	 * when the response arrives. An exception on one item ends the loop for the rest of that
	 * response.
	 */
	private void getImagesURLBySectionID(String ID) {
		RestApiController restApiController = RestApiController
				.getInstance(getApplicationContext());
		String paramter = "PartnerId=YOUR_PARTNER_ID";
		String sectionId = "SectionId=" + ID;
		paramter = "?" + paramter + "&" + sectionId;
		restApiController.get(getApplicationContext(),
				"http://serviceapisis.testprep.example/api/GetImageUrlBySectionId"
						+ paramter, new IResponseListener() {

					@Override
					public void onSuccessResponse(JSONArray response) {
						try {
							for (int i = 0; i < response.length(); i++) {
								JSONObject json = response.getJSONObject(i);
								if (json.getString("ImgUrl") != null) {
									imageUrls.add(json.getString("ImgUrl"));
								}
							}
						} catch (Exception e) {
							System.out.println("exception fetch images = "+ e);
							e.printStackTrace();
						}
					}
					@Override
					public void onErrorResponse(String errorMessage) {

					}
				});
	}
	/**
	 * Replaces arrayList with one bean per JSON object, reading the ID, Name and Instruction keys.
	 * A missing key throws JSONException partway, leaving the list partly filled for the caller to
	 * handle. It runs on the loader's worker thread and on the UI thread from the REST callback.
	 */
	public void setSectionValues(String sections) throws JSONException {
		JSONArray jArray = new JSONArray(sections);
		arrayList.clear();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject object = jArray.getJSONObject(i);
			TestSectionBean bean = new TestSectionBean();
			String id = object.getString("ID");
			String name = object.getString("Name");
			String ins = object.getString("Instruction");
			bean.setId(id);
			bean.setName(name);
			bean.setInstruction(ins);
			arrayList.add(bean);
		}

		try {
			// Only when online and non-empty are the raw JSON cached under "Section"+testId and
			// imageUrls cleared before any new image fetch.
			if(arrayList.size() >0 && Connection.getInstance(this).isOnline()){
				imageUrls.clear();
				setSaveSection(sections);
				if(isFetchImages){
					for (int i = 0; i < arrayList.size(); i++) {
						String sectionId = arrayList.get(i).getId();
						getImagesURLBySectionID(sectionId);
					}
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home button behaves like the back button.
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Serves the section fragments from testResultObjects, creating one only when its slot is
	 * null, so the pager and the activity share the same instances. It reads the activity's
	 * arrayList directly, so its count follows that list.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		ArrayList<TestSectionBean> sections = null;

		public MyPagerAdapter(FragmentManager fm, ArrayList<TestSectionBean> sections) {
			super(fm);
			this.sections = sections;
		}

		@Override
		public int getCount() {
			return this.sections.size();
		}

		@Override
		public Fragment getItem(int position) {
			TestSectionBean bean = this.sections.get(position);
			// An instruction that is null, empty or shorter than 10 characters becomes "NA", e.g.
			// "Read all" (8 chars) becomes "NA".
			if(bean.getInstruction() == null || bean.getInstruction().equalsIgnoreCase("") || bean.getInstruction().length() <10){
				bean.setInstruction("NA");
			}
			if (testResultObjects[position] == null) {
				testResultObjects[position] = RevisionTestFragment.newInstance(bean.getId(), position,bean.getInstruction(),testId, testname);
			}

			return testResultObjects[position];
		}

		/**
		 * Both destroyItem overrides do nothing, so pages the pager moves away from are not
		 * removed from the fragment manager.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Writes a section's test text to a file in the test directory named testId followed by order;
	 * getSavedTest reads the same name back.
	 */
	public void saveTest(String Test,String order){
		CommonUtils.writeStringAsFile(path, Test, testId+order);
	}

	public String getSavedTest(String order){
		return CommonUtils.readStringAsFile(path, testId+order);
	}

	/**
	 * Serializes the status list under "SectionTest"+testId+order; a null list or a null
	 * serialization skips the write.
	 */
	public void saveTestStatus(ArrayList<QuestionAnswerStatusData> data, String order) {
		String json=null;
		if (data != null)
			json = ObjectSerializer.serialize(data);
		if (json != null) {
			SharedPreferences.Editor editor = testPrefs.edit();
			editor.putString("SectionTest"+testId+order, json);
			editor.commit();
		}
	}

	/**
	 * The cached version here is what getSectionFromServer compares with the server's version.
	 */
	public void saveTestVersion(String data) {
		SharedPreferences.Editor editor = testPrefs.edit();
		editor.putString("Version"+testId,data);
		editor.commit();
	}
	public String getTestVersion(){
		return testPrefs.getString("Version"+testId, "NA");
	}
	public void setSaveSection(String sending){
		SharedPreferences.Editor editor = testPrefs.edit();
		editor.putString("Section"+testId,sending);
		editor.commit();
	}
	/**
	 * Returns null when nothing is cached, which the loader treats as needing a fresh fetch.
	 */
	public String getSavedSection(){
		return testPrefs.getString("Section"+testId, null);
	}
	public void saveLastIndex(int index) {
		SharedPreferences.Editor editor = testPrefs.edit();
		editor.putInt("LastIndex"+testId, index);
		editor.commit();
	}
	public int getLastIndex() {
		return 0;
	}
	public ArrayList<QuestionAnswerStatusData> getTestStatus(String order) {
		return null;
	}

	/**
	 * Saves every non-empty section status list under its section ID, then stores count-1 as the
	 * last index. It copies the section list at construction. It pairs fragment i with section i,
	 * which holds because both arrays are sized from arrayList.
	 */
	private class SaveTestStatus extends AsyncTask<Void, Void, Void> {
		private RevisionTestFragment[] testResultObjects;
		private String testId;
		private ArrayList<TestSectionBean> arrayList = new ArrayList<TestSectionBean>();
		public SaveTestStatus(Context context, RevisionTestFragment[] testResultObjects,
				String testId, ArrayList<TestSectionBean> arrayList) {
			this.testResultObjects = testResultObjects;
			this.testId = testId;
			this.arrayList.addAll(arrayList);
			// Points the outer testPrefs field at the same preferences file used for the other
			// per-test keys.
			testPrefs=context.getSharedPreferences(QuestionsPrefName,0);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			for (int i = 0; i < testResultObjects.length; i++) {
				if (testResultObjects[i] != null && testResultObjects[i].statusList.size() > 0) {
					saveTestStatus(testResultObjects[i].statusList,	arrayList.get(i).getId());
				}
			}
			saveLastIndex((count-1));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onSaveDone(result);
		}

		protected void onSaveDone(Void result) {
		}

		public void saveTestStatus(ArrayList<QuestionAnswerStatusData> data, String order) {
			String json=null;
			if (data != null)
				json = ObjectSerializer.serialize(data);
			System.out.println("Data saved = "+json);
			if (json != null) {
				SharedPreferences.Editor editor = testPrefs.edit();
				editor.putString("SectionTest"+testId+order, json);
				editor.commit();
			}
		}
	}
	/**
	 * Shows the current fragment's loading dialog and reloads its current question through setQA.
	 * It shows or hides the offline label, then stops the refresh spinner.
	 */
	@Override
	public void onRefresh()
	{
		if(testResultObjects[pager.getCurrentItem()].dialog!=null){
			testResultObjects[pager.getCurrentItem()].dialog.setMessage("Loading please wait...");
			testResultObjects[pager.getCurrentItem()].dialog.show();
		}
		testResultObjects[pager.getCurrentItem()].setQA(testResultObjects[pager.getCurrentItem()].questionIndex,0);
		if(Connection.getInstance(this).isOnline()){
			refreshonline.setVisibility(View.GONE);
		}else{
			refreshonline.setVisibility(View.VISIBLE);
		}
		swipeonline.setRefreshing(false);
	}

	/**
	 * Offers restart or resume at a dialog width of screen width / 1.1, e.g. 1080 px gives 981 px.
	 * It shows lastIndex+2 as the resume point, e.g. a saved 3 shows 5.
	 */
	public void showRestartDialog() {

		final Dialog restartDialog = new Dialog(this);
		restartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		restartDialog.setContentView(R.layout.ask_quesstart_dialog);
		restartDialog.setCanceledOnTouchOutside(false);
		TextView indexvalue = (TextView) restartDialog.findViewById(R.id.indexvalue);
		LinearLayout reStart = (LinearLayout) restartDialog.findViewById(R.id.restart);
		LinearLayout startfromIndex = (LinearLayout) restartDialog.findViewById(R.id.startfromind);
		if(getLastIndex() >0){
			indexvalue.setText(""+(getLastIndex()+2));
		}else{
			indexvalue.setText("0");
		}
		reStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restart resets the counters and deletes each section's "SectionTest" data for
				// the sections currently loaded before building the pager.
				count = 0;
				saveLastIndex(0);
				for (TestSectionBean bean : arrayList){
					CommonUtils.deleteTestFileData(StudyMaterialRevisionAct.this, "SectionTest"	+ testId + bean.getId());
				}
				setSectionData();
				restartDialog.dismiss();
			}
		});
		startfromIndex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resume sets count to lastIndex+2, matching the number displayed in the dialog.
				count = getLastIndex()+2;
				setSectionData();
				restartDialog.dismiss();
			}
		});

		Window restartwindow = restartDialog.getWindow();

		final double WINDOW_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		final double FACTOR = 1.1;// Set this for your desired popup width.
		restartwindow.setLayout((int) (WINDOW_WIDTH / FACTOR),ViewGroup.LayoutParams.WRAP_CONTENT);

		restartwindow.getAttributes().gravity = Gravity.CENTER;
		restartDialog.show();
	}

	/**
	 * Maps currentViewType to the filter icon; a value outside the five codes leaves the icon
	 * unchanged.
	 */
	public void setViewSelected() {
		switch (currentViewType) {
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
		default:
			break;
		}
	}

	@Override
	public void onSelected(String menuItem) {
		
	}

	/**
	 * Stores the remaining milliseconds; getTestTime returns -1 when absent, matching the "no
	 * saved time" value of totalmiliseconds.
	 */
	public void saveTestTime(long totalmiliseconds2) {
		SharedPreferences.Editor editor = testPrefs.edit();
		editor.putLong("TestTime"+testId, totalmiliseconds2);
		editor.commit();

	}
	public long getTestTime() {
		return testPrefs.getLong("TestTime"+testId, -1);
	}
	/**
	 * Clears the cached sections and saved time, plus each loaded section's test and status keys
	 * and the instruction key. The version and LastIndex entries stay. Only sections in the
	 * current arrayList are covered.
	 */
	public void removeTestInstandTime(){
		SharedPreferences.Editor editor = testPrefs.edit();
		if(testPrefs.contains("Section"+testId))
			editor.remove("Section"+testId);
		if(testPrefs.contains("TestTime"+testId))
			editor.remove("TestTime"+testId);
		for (TestSectionBean bean : arrayList){
			if(testPrefs.contains(testId+bean.getId()))
				editor.remove(testId+bean.getId());
			if(testPrefs.contains("SectionTest"+testId+bean.getId()))
				editor.remove("SectionTest"+testId+bean.getId());
		}
		if(testPrefs.contains(testId+"Instr"))
			editor.remove(testId+"Instr");
		editor.commit();
	}
	/**
	 * Counts finished downloads and, on exactly the count equal to imageUrls.size() (e.g. the 12th
	 * of 12), closes the dialog and builds the pager as setSectionData does, without setting an
	 * offscreen page limit.
	 */
	@Override
	public void loadedComplete(String imageUrl) {
		totalDownloaded = totalDownloaded+1;
		System.out.println("1989String Urls downloaded = "+imageUrl+"  totalDownloaded = "+totalDownloaded);
		if(totalDownloaded == imageUrls.size()){
			if(Dialog != null)
				Dialog.cancel();
			System.out.println("1989inside completeString Urls downloaded =  "+imageUrl+"  totalDownloaded = "+totalDownloaded);
			testResultObjects = new RevisionTestFragment[arrayList.size()];
			languageList = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {
				languageList[i]= arrayList.get(i).getName();
				if(languageList[i] ==null || languageList[i].trim().equalsIgnoreCase(""))
					languageList[i] = "Section "+(i+1);
			}
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(StudyMaterialRevisionAct.this, android.R.layout.simple_spinner_item, languageList);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tabsdropdown.setAdapter(spinnerArrayAdapter);
			adapter = new MyPagerAdapter(getSupportFragmentManager(), arrayList);
			pager.setAdapter(adapter);
			final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			pager.setPageMargin(pageMargin);

			pager.setOnPageChangeListener(pageChangeListener);
		}

	}

	/**
	 * Searches installed packages for one whose lowercased name contains "calculato" and launches
	 * the first match. It shows a toast if no package matches or launching throws, and does
	 * nothing if the match has no launch intent.
	 */
	public void openCalculator(){

		final ArrayList<HashMap<String, Object>> appsList = new ArrayList<HashMap<String, Object>>();

		PackageManager pm = getPackageManager();
		   // get a list of installed apps.
		   List<PackageInfo> packageList = pm.getInstalledPackages(0);

		   String packageName;
		for (PackageInfo packageInfo : packageList) {
			  packageName = packageInfo.packageName.toString();
			  if(packageName.toLowerCase().contains("calculato"))
			   {
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("appName", packageInfo.applicationInfo
								.loadLabel(pm));
						hashMap.put("packageName", packageInfo.packageName);
						appsList.add(hashMap);// adding package details
			   }
		}
		try {
			if(appsList.size()>=1){
				Intent LaunchIntent = pm.getLaunchIntentForPackage((String) appsList.get(0).get("packageName"));
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				}
			}else{
				Toast.makeText(this, "No Application found!", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Toast.makeText(this, "No Application found!", Toast.LENGTH_LONG).show();
		}
	}

}
