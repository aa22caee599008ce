/*
 * Shows one past question at a time from the static list held by PreviousQuestionFragment: its
 * text, options, the user's stored answer, the correct answers and the explanation. It also lets
 * the user step to neighbouring entries and download the question's video. onCreate finds the
 * start index by question id and wraps that bean in a one-element list. It then calls initValues,
 * which resets the option widgets, calls databasegetvalue to copy the bean into fields and views,
 * and shows or hides the download icon. HTML fields go through Html.fromHtml with this activity as
 * the ImageGetter; LoadImage later fills each embedded image and re-sets the texts so they redraw.
 * The download icon leads to dialogBox and then DownloadFileFromURL, which streams VedioUrl into
 * videoFolder and reports progress through the notification that initValues builds.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.Utils;
import com.tech.internetconnection.Connection;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing Html.ImageGetter lets this activity be passed to every Html.fromHtml call below, so
 * getDrawable is asked for each image tag found in question, option, explanation and group text.
 */
public class Previous_Qestion extends AdmobParentActivity implements
		Html.ImageGetter {
	private TextView txt_question, txt_correctAns, txt_explation, uranswer,
			questiondate, grouptext;

	private CheckBox txt_option1, txt_option2, txt_option3, txt_option4,
			txt_option5;

	private Button btnVideo;

	private ImageView answer_status, iv_prev_question_download;
	private EditText subjective;
	private LinearLayout ll, lnr_yourans, llexp;
	String videoFileName;
	/**
	 * Copied from the current bean by databasegetvalue; VedioUrl is read again by both click
	 * handlers, by initValues and by the download task, so it must be filled before any of them
	 * runs.
	 */
	private String QuestionId, BodyText, VedioUrl,
			Grouptext, QUrl, explanation, correctans;

	/**
	 * Raw option text by position (opt1 is option (a)), cleaned and rendered inside the runnables
	 * in databasegetvalue.
	 */
	private String opt1, opt2, opt3, opt4, opt5;

	/**
	 * Holds exactly one bean, the entry at pos; onCreate and both navigation handlers replace it
	 * with a new single-element list before calling initValues.
	 */
	private ArrayList<QuestionList_db_bean> arrayList;

	public Button btnSubmit, btn_Priview;

	public Button btnPrev, btnNext;
	String currentDate;

	/**
	 * intentQuestionId starts as the "quesID" extra and is used by getPosition; navigation keeps
	 * it and dateValue in step with the shown bean.
	 */
	String intentQuestionId, dateValue;
	/**
	 * Index into PreviousQuestionFragment.arrayList of the question on screen.
	 */
	private int pos;

	/**
	 * Used by LoadImage.getBitmap to find the on-disk copy of an image, keyed by image url and
	 * QuestionId.
	 */
	FileCache fileCache;

	/**
	 * Static, so every instance shares the screen size measured in the latest onCreate;
	 * displayBitmap reads the width.
	 */
	public static int Measuredwidth = 0;
	public static int Measuredheight = 0;

	/********************* Download************************/
	private NotificationManager mNotifyManager;
	/**
	 * Both the manager and the builder are recreated on each initValues call; a download task uses
	 * whichever builder is current when it posts an update.
	 */
	private NotificationCompat.Builder mBuilder;
	/**
	 * A fixed id makes each progress post replace the same notification instead of adding new
	 * ones.
	 */
	int notificationId = 2;

	/** CREATE VIDEO FOLDER HERE */
	File videoFolder = new File(Environment.getExternalStorageDirectory()
			+ "/DIPS VIDEO/");

	/**
	 * onCreate reassigns both videoFolder and downloadFolder to the same File, so the download
	 * writes into the folder that the click handlers and initValues check for an existing copy.
	 */
	File downloadFolder = new File(videoFolder + "/");
	/********************* Download************************/

	private Database db;
	/**
	 * "-1" marks "not attempted"; otherwise it holds the stored answer: option indexes (comma
	 * separated for multi-choice) or typed text for subjective questions.
	 */
	String selectedAnswer = "-1";

	int counter = 0;

	/**
	 * Binds views, reads the extras, renders the starting question and wires the handlers. The
	 * static list must hold at least one entry, because getPosition falls back to 0 and get(0) on
	 * an empty list throws IndexOutOfBoundsException.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previous__qestion);

		ActionBar actionBar = getSupportActionBar();
		// Expects the theme to supply a support action bar; a null here would throw before any
		// view is bound.
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.headercolor)));

		actionBar.setTitle("Previous Questions Of Day");

		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		subjective = (EditText) findViewById(R.id.subjective_text);
		grouptext = (TextView) findViewById(R.id.group_text_question);
		btn_Priview = (Button) findViewById(R.id.btn_priview);

		// Replaces the field initialiser's external-storage path with the folder from CommonUtils,
		// so all later file checks use this folder.
		videoFolder = new File(CommonUtils.getMainFolderPath(this)
				+ "/DIPS VIDEO/");
		downloadFolder = videoFolder;

		fileCache = new FileCache(this);

		Point size = new Point();
		// getSize exists from Honeycomb (API 11) on; older devices fall back to the deprecated
		// getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Previous_Qestion.this.getWindowManager()
					.getDefaultDisplay().getSize(size);
			Measuredwidth = size.x;
			Measuredheight = size.y;
		} else {
			Display d = Previous_Qestion.this.getWindowManager()
					.getDefaultDisplay();
			Measuredwidth = d.getWidth();
			Measuredheight = d.getHeight();
		}

		uranswer = (TextView) findViewById(R.id.urAnswer);
		txt_question = (TextView) findViewById(R.id.text_question_pre);
		txt_correctAns = (TextView) findViewById(R.id.txt_correctAns_pre);
		txt_explation = (TextView) findViewById(R.id.txt_explation_pre);
		questiondate = (TextView) findViewById(R.id.question_date);
		ll = (LinearLayout) findViewById(R.id.Linear_correct_pre);
		lnr_yourans = (LinearLayout) findViewById(R.id.Linear_yourAnswer);
		llexp = (LinearLayout) findViewById(R.id.Linear_0_pre);
		txt_option1 = (CheckBox) findViewById(R.id.text_option1_pre);
		txt_option2 = (CheckBox) findViewById(R.id.text_option2_pre);
		txt_option3 = (CheckBox) findViewById(R.id.text_option3_pre);
		txt_option4 = (CheckBox) findViewById(R.id.text_option4_pre);
		txt_option5 = (CheckBox) findViewById(R.id.text_option5_pre);
		iv_prev_question_download = (ImageView) findViewById(R.id.iv_que_video_download);
		answer_status = (ImageView) findViewById(R.id.answer_status);
		btnVideo = (Button) findViewById(R.id.btn_video);

		// Both extras are read without a null check, so the activity must be started with extras
		// carrying "quesID" and "value".
		Bundle b = getIntent().getExtras();
		intentQuestionId = b.getString("quesID");
		dateValue = b.getString("value");

		// getPosition returns 0 when no id matches, so an unknown id opens the first list entry.
		pos = getPosition();
		arrayList = new ArrayList<QuestionList_db_bean>();
		QuestionList_db_bean questionList_db_bean = PreviousQuestionFragment.arrayList
				.get(pos);
		arrayList.add(questionList_db_bean);
		initValues();

		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prev moves to the next higher index; at the last index it shows a toast and
				// changes nothing. With 5 entries, pos 2 becomes 3, while pos 4 only shows the
				// toast.
				if (pos < PreviousQuestionFragment.arrayList.size() - 1) {
					pos++;
					arrayList = new ArrayList<QuestionList_db_bean>();
					QuestionList_db_bean questionList_db_bean = PreviousQuestionFragment.arrayList
							.get(pos);
					arrayList.add(questionList_db_bean);
					// Id and date are updated before initValues because initValues writes
					// dateValue into the date label.
					intentQuestionId = arrayList.get(0).getQuestionId();
					dateValue = arrayList.get(0).getCurrenDate();
					initValues();
				} else {
					Toast.makeText(Previous_Qestion.this,
							"You are on first question!", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next moves to the next lower index and stops at 0 with a toast.
				if (pos > 0) {
					pos--;
					arrayList = new ArrayList<QuestionList_db_bean>();
					QuestionList_db_bean questionList_db_bean = PreviousQuestionFragment.arrayList
							.get(pos);
					arrayList.add(questionList_db_bean);
					intentQuestionId = arrayList.get(0).getQuestionId();
					dateValue = arrayList.get(0).getCurrenDate();
					initValues();
				} else {
					Toast.makeText(Previous_Qestion.this,
							"You are on last question!", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		/**
		 * Download Button for Video
		 * */
		iv_prev_question_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local file name is the last URL segment with "%20" removed:
				// ".../My%20Clip.mp4" gives "MyClip.mp4". initValues and the download task derive
				// the name the same way, so all three agree on where the video lives.
				String str[] = VedioUrl.split("/");
				videoFileName = str[str.length - 1];
				videoFileName = videoFileName.replaceAll("%20", "");
				File fileforView = new File(videoFolder + "/" + videoFileName);
				String path = fileforView.toString();
				// An existing file hides the icon; otherwise a connectivity check comes before the
				// confirmation dialog.
				if (fileforView.exists()) {
					iv_prev_question_download.setVisibility(View.GONE);
					Toast.makeText(Previous_Qestion.this, "Already Downloaded",
							Toast.LENGTH_LONG).show();
				} else {
					if (Connection.getInstance(Previous_Qestion.this)
							.isOnline()) {
						dialogBox();
					} else {
						Toast.makeText(Previous_Qestion.this,
								"No Internet Available", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});

		btnVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String str[] = VedioUrl.split("/");
				videoFileName = str[str.length - 1];
				videoFileName = videoFileName.replaceAll("%20", "");
				File fileforView = new File(videoFolder + "/" + videoFileName);
				String path = fileforView.toString();
				fileforView.exists();
			}
		});
	}

	/**
	 * Scans the static list and returns the index of the first entry whose id matches
	 * intentQuestionId, ignoring case, or 0 if none matches.
	 */
	private int getPosition() {
		int pos = 0;
		for (QuestionList_db_bean questionList_db_bean : PreviousQuestionFragment.arrayList) {
			if (questionList_db_bean.getQuestionId().equalsIgnoreCase(
					intentQuestionId))
				return pos;
			pos++;
		}
		return 0;
	}

	/**
	 * Initialize the Pages
	 **/
	private void initValues() {
		// Reset before databasegetvalue so the previous question's answer cannot leak into the new
		// one when the bean has none.
		selectedAnswer = "-1";
		questiondate.setText(" Date -" + dateValue);
		// Restores each option's own drawable and clears every check, because databasegetvalue
		// only restyles the options it matches and would otherwise leave marks from the previous
		// question.
		txt_option1.setButtonDrawable(R.drawable.custom_radio_button_selector);
		txt_option2.setButtonDrawable(R.drawable.custom_radio_button_selectorb);
		txt_option3.setButtonDrawable(R.drawable.custom_radio_button_selectorc);
		txt_option4.setButtonDrawable(R.drawable.custom_radio_button_selectord);
		txt_option5.setButtonDrawable(R.drawable.custom_radio_button_selectore);
		txt_option1.setChecked(false);
		txt_option2.setChecked(false);
		txt_option3.setChecked(false);
		txt_option4.setChecked(false);
		txt_option5.setChecked(false);
		
		// Must run before the video-name step below, because it is what sets VedioUrl for the
		// current bean.
		databasegetvalue();
		// For Downloader
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A fresh builder per question starts each download notification from the "in progress"
		// text and icon.
		mBuilder = new NotificationCompat.Builder(getApplicationContext());
		mBuilder.setContentTitle("Download")
				.setContentText("Download in progress")
				.setSmallIcon(android.R.drawable.stat_sys_download);
		mBuilder.setAutoCancel(true);

		// For Video
		String str[] = VedioUrl.split("/");
		// Same naming rule as the click handlers; the download icon stays visible only while no
		// local copy exists.
		videoFileName = str[str.length - 1];
		videoFileName = videoFileName.replaceAll("%20", "");
		File fileforView = new File(videoFolder + "/" + videoFileName);
		if (fileforView.exists()) {
			iv_prev_question_download.setVisibility(View.GONE);
		} else {
			iv_prev_question_download.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Collects labels of the options the user chose, such as "(a), (c)", for exact comparison with
	 * the correct-answer labels.
	 */
	String selectedOptionLabels = "";

	/**
	 * Copies the single bean into fields and fills every view. All runnables here are posted from
	 * the UI thread, where runOnUiThread runs them at once, so each cleaned value is in place
	 * before the next statement. Any exception, such as malformed options JSON or a null text
	 * field, ends in the empty catch and leaves the screen partly filled.
	 */
	public void databasegetvalue() {
		try {
			selectedOptionLabels = "";
			if (arrayList.size() > 0) {
				QuestionId = arrayList.get(0).getQuestionId();
				BodyText = arrayList.get(0).getBodyText();
				currentDate = arrayList.get(0).getCurrenDate();
				VedioUrl = arrayList.get(0).getVedioUrl();
				QUrl=arrayList.get(0).getQUrl();
				Grouptext = arrayList.get(0).grouptext;
				explanation = arrayList.get(0).getExplain();
				selectedAnswer = arrayList.get(0).getAnsSelected();
				correctans = arrayList.get(0).getCorrectans();

				// The "your answer" row is hidden for every question; unattempted ones report
				// through uranswer instead.
				lnr_yourans.setVisibility(View.GONE);
				// A missing stored answer is treated exactly like an unattempted one.
				if (selectedAnswer==null) {
					selectedAnswer = "-1";
				} 

				// Every HTML field goes through the same four steps. Text from a '<' up to the
				// next line break becomes a space. Then everything up to and including the first
				// '>' becomes one space. Last, "&nbsp;" and "&amp;" become spaces. For
				// "<p>Why?</p>" with no line break the result is " Why?</p>", which Html.fromHtml
				// then renders.
				BodyText = BodyText.replaceAll("<(.*?)\\\n", " ");
				BodyText = BodyText.replaceFirst("(.*?)\\>", " ");
				BodyText = BodyText.replaceAll("&nbsp;", " ");
				BodyText = BodyText.replaceAll("&amp;", " ");

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The bold "Q)." prefix is prepended before parsing; passing this activity
						// lets embedded images load through getDrawable.
						Spanned spanned = Html.fromHtml("<strong>Q)." +"</strong> "+ BodyText, Previous_Qestion.this, null);
						txt_question.setText(spanned);
					}
				});

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						explanation = explanation.replaceAll("<(.*?)\\\n", " ");
						explanation = explanation.replaceFirst("(.*?)\\>", " ");
						explanation = explanation.replaceAll("&nbsp;", " ");
						explanation = explanation.replaceAll("&amp;", " ");

						Spanned spanned = Html.fromHtml(explanation,
								Previous_Qestion.this, null);
						txt_explation.setText(spanned);
					}
				});

				// Group text shows only when longer than 9 characters, so a short leftover like
				// "<p></p>" (7 characters) keeps the view hidden. It skips the line-break step
				// that the other fields get.
				if (null != Grouptext && Grouptext.length() > 9) {
					grouptext.setVisibility(View.VISIBLE);
					Grouptext = Grouptext
							.replaceFirst("(.*?)\\>", " ");
					Grouptext = Grouptext.replaceAll("&nbsp;", " ");
					Grouptext = Grouptext.replaceAll("&amp;", " ");

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Spanned spanned = Html.fromHtml(Grouptext,
									Previous_Qestion.this, null);
							grouptext.setText(spanned);
						}
					});
				} else {
					grouptext.setVisibility(View.GONE);
				}

				// Subjective questions hide all five options and show the typed answer, unless it
				// is "-1".
				if (arrayList.get(0).questiontype
						.equalsIgnoreCase(QuestionListFragment.QUESTIONTYPE_SUBJECTIVE
								+ "")) {
					subjective.setVisibility(View.VISIBLE);
					txt_option1.setVisibility(View.GONE);
					txt_option2.setVisibility(View.GONE);
					txt_option3.setVisibility(View.GONE);
					txt_option4.setVisibility(View.GONE);
					txt_option5.setVisibility(View.GONE);
					if (!selectedAnswer.equalsIgnoreCase("-1")) {
						subjective.setText(selectedAnswer);
					}
					// This raw value is replaced by the runnable at the end of the method, which
					// shows the cleaned correctans.
					txt_correctAns.setText(arrayList.get(0).getCorrectans());

				} else {
					String labelChoosedArr[] = null;
					// Only multi-choice answers are split: "0,2" gives ["0","2"]. For single
					// choice the whole string is one entry, so "0,2" would match no option.
					if (arrayList.get(0).ismultichoice
							.equalsIgnoreCase("true")) {
						if (selectedAnswer.indexOf(",") == -1) {
							labelChoosedArr = new String[] { selectedAnswer };
						} else {
							labelChoosedArr = (String[]) selectedAnswer
									.split(",");
						}
					} else {
						labelChoosedArr = new String[] { selectedAnswer };
					}

					// Each index 0 to 4 marks option (a) to (e) with the correct/incorrect
					// drawable, unchecked, and appends its label in stored order; "2,0" yields
					// "(c), (a)". Any other value adds nothing.
					for (int i = 0; i < labelChoosedArr.length; i++) {
						if (labelChoosedArr[i].equalsIgnoreCase("0")) {
							txt_option1
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option1.setChecked(false);
							if (!selectedOptionLabels.equalsIgnoreCase("")) {
								selectedOptionLabels = selectedOptionLabels
										+ ", (a)";
							} else {
								selectedOptionLabels = "(a)";
							}
						}
						if (labelChoosedArr[i].equalsIgnoreCase("1")) {
							txt_option2
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option2.setChecked(false);
							if (!selectedOptionLabels.equalsIgnoreCase("")) {
								selectedOptionLabels = selectedOptionLabels
										+ ", (b)";
							} else {
								selectedOptionLabels = "(b)";
							}
						}
						if (labelChoosedArr[i].equalsIgnoreCase("2")) {
							txt_option3
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option3.setChecked(false);
							if (!selectedOptionLabels.equalsIgnoreCase("")) {
								selectedOptionLabels = selectedOptionLabels
										+ ", (c)";
							} else {
								selectedOptionLabels = "(c)";
							}
						}
						if (labelChoosedArr[i].equalsIgnoreCase("3")) {
							txt_option4
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option4.setChecked(false);
							if (!selectedOptionLabels.equalsIgnoreCase("")) {
								selectedOptionLabels = selectedOptionLabels
										+ ", (d)";
							} else {
								selectedOptionLabels = "(d)";
							}
						}
						if (labelChoosedArr[i].equalsIgnoreCase("4")) {
							txt_option5
									.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							txt_option5.setChecked(false);
							if (!selectedOptionLabels.equalsIgnoreCase("")) {
								selectedOptionLabels = selectedOptionLabels
										+ ", (e)";
							} else {
								selectedOptionLabels = "(e)";
							}
						}
						
						// This is for all skip questions not required to check all options
						if (labelChoosedArr[i].equalsIgnoreCase("-1")) {
							// A "-1" entry stops the scan, so later entries are never examined.
							break;
						}
					}

					subjective.setVisibility(View.GONE);
					// Each option object must carry "IsAnswer" and "OptionText"; getString throws
					// JSONException when either is absent, which the outer catch swallows.
					JSONArray jsonArray = new JSONArray(arrayList.get(0)
							.getOptions());
					// Counts from 1, so the i-th JSON object fills option i+1; objects beyond the
					// fifth match no branch and are ignored.
					int numberOptions = 1;
					String correctAnswers = "";

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String IsAnswer = jsonObject.getString("IsAnswer");

						// Option (a) stays visible only if its text is neither empty nor the
						// literal "null". A correct option gets the correct/incorrect drawable and
						// is checked; because this loop runs after the user-choice loop, a chosen
						// option that is also correct ends up checked.
						if (numberOptions == 1) {
							// OPTION 1

							txt_option1.setVisibility(View.VISIBLE);
							opt1 = jsonObject.getString("OptionText");
							if (opt1 != null && !opt1.equalsIgnoreCase("")
									&& !opt1.equalsIgnoreCase("null")) {
								txt_option1.setVisibility(View.VISIBLE);
							} else {
								txt_option1.setVisibility(View.GONE);
							}
							if (IsAnswer.equalsIgnoreCase("true")) {
								correctAnswers = "(a)";
								txt_option1
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option1.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt1 = opt1.replaceAll("<(.*?)\\\n", " ");
									opt1 = opt1.replaceFirst("(.*?)\\>", " ");
									opt1 = opt1.replaceAll("&nbsp;", " ");
									opt1 = opt1.replaceAll("&amp;", " ");

									Spanned spanned = Html.fromHtml(opt1,
											Previous_Qestion.this, null);
									txt_option1.setText(spanned);
								}
							});
						}
						if (numberOptions == 2) {
							// OPTION 2
							txt_option2.setVisibility(View.VISIBLE);
							opt2 = jsonObject.getString("OptionText");
							if (opt2 != null && !opt2.equalsIgnoreCase("")
									&& !opt2.equalsIgnoreCase("null")) {
								txt_option2.setVisibility(View.VISIBLE);
							} else {
								txt_option2.setVisibility(View.GONE);
							}

							if (IsAnswer.equalsIgnoreCase("true")) {
								// Labels are joined with ", " in option order, so two correct
								// options give "(a), (c)".
								if (!correctAnswers.equalsIgnoreCase("")) {
									correctAnswers = correctAnswers + ", (b)";
								} else {
									correctAnswers = correctAnswers + "(b)";
								}
								txt_option2
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option2.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt2 = opt2.replaceAll("<(.*?)\\\n", " ");
									opt2 = opt2.replaceFirst("(.*?)\\>", " ");
									opt2 = opt2.replaceAll("&nbsp;", " ");
									opt2 = opt2.replaceAll("&amp;", " ");

									Spanned spanned = Html.fromHtml(opt2,
											Previous_Qestion.this, null);
									txt_option2.setText(spanned);
								}
							});
						}
						if (numberOptions == 3) {
							// OPTION 3
							txt_option3.setVisibility(View.VISIBLE);
							opt3 = jsonObject.getString("OptionText");
							if (opt3 != null && !opt3.equalsIgnoreCase("")
									&& !opt3.equalsIgnoreCase("null")) {
								txt_option3.setVisibility(View.VISIBLE);
							} else {
								txt_option3.setVisibility(View.GONE);
							}
							if (IsAnswer.equalsIgnoreCase("true")) {
								if (!correctAnswers.equalsIgnoreCase("")) {
									correctAnswers = correctAnswers + ", (c)";
								} else {
									correctAnswers = correctAnswers + "(c)";
								}
								txt_option3
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option3.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt3 = opt3.replaceAll("<(.*?)\\\n", " ");
									opt3 = opt3.replaceFirst("(.*?)\\>", " ");
									opt3 = opt3.replaceAll("&nbsp;", " ");
									opt3 = opt3.replaceAll("&amp;", " ");

									Spanned spanned = Html.fromHtml(opt3,
											Previous_Qestion.this, null);
									txt_option3.setText(spanned);
								}
							});

						}
						if (numberOptions == 4) {
							// OPTION 4
							txt_option4.setVisibility(View.VISIBLE);
							opt4 = jsonObject.getString("OptionText");
							if (opt4 != null && !opt4.equalsIgnoreCase("")
									&& !opt4.equalsIgnoreCase("null")) {
								txt_option4.setVisibility(View.VISIBLE);
							} else {
								txt_option4.setVisibility(View.GONE);
							}
							if (IsAnswer.equalsIgnoreCase("true")) {
								if (!correctAnswers.equalsIgnoreCase("")) {
									correctAnswers = correctAnswers + ", (d)";
								} else {
									correctAnswers = correctAnswers + "(d)";
								}
								txt_option4
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option4.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt4 = opt4.replaceAll("<(.*?)\\\n", " ");
									opt4 = opt4.replaceFirst("(.*?)\\>", " ");
									opt4 = opt4.replaceAll("&nbsp;", " ");
									opt4 = opt4.replaceAll("&amp;", " ");

									Spanned spanned = Html.fromHtml(opt4,
											Previous_Qestion.this, null);
									txt_option4.setText(spanned);
								}
							});
							
						}
						if (numberOptions == 5) {
							// OPTION 5
							txt_option5.setVisibility(View.VISIBLE);
							opt5 = jsonObject.getString("OptionText");
							if (opt5 != null && !opt5.equalsIgnoreCase("")
									&& !opt5.equalsIgnoreCase("null")) {
								txt_option5.setVisibility(View.VISIBLE);
							} else {
								txt_option5.setVisibility(View.GONE);
							}
							if (IsAnswer.equalsIgnoreCase("true")) {
								if (!correctAnswers.equalsIgnoreCase("")) {
									correctAnswers = correctAnswers + ", (e)";
								} else {
									correctAnswers = correctAnswers + "(e)";
								}
								txt_option5
										.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
								txt_option5.setChecked(true);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									opt5 = opt5.replaceAll("<(.*?)\\\n", " ");
									opt5 = opt5.replaceFirst("(.*?)\\>", " ");
									opt5 = opt5.replaceAll("&nbsp;", " ");
									opt5 = opt5.replaceAll("&amp;", " ");

									Spanned spanned = Html.fromHtml(opt5,
											Previous_Qestion.this, null);
									txt_option5.setText(spanned);
								}
							});
						
						}
						numberOptions++;
					}
					// This label string is replaced on screen by the final runnable, but it is
					// still what the user's labels are compared against below.
					txt_correctAns.setText(correctAnswers);
					// Counts as attempted only when an answer exists and at least one index mapped
					// to an option; a stored "7" yields no label and takes the not-attempted
					// branch.
					if (!selectedAnswer.equalsIgnoreCase("-1") && !selectedOptionLabels.equalsIgnoreCase("")) {
						if (explanation == null
								|| explanation.trim().equalsIgnoreCase("")) {
							explanation = "Not Available.";
						}
						llexp.setVisibility(View.VISIBLE);
						// An exact string comparison: "(a), (c)" matches only "(a), (c)", so label
						// order and separators must agree.
						if (selectedOptionLabels.equalsIgnoreCase(correctAnswers)) {
							answer_status
									.setImageResource(R.drawable.correct);
						} else {
							answer_status.setImageResource(R.drawable.wreong);
						}
					} else {
						// Clears correctans and explanation and puts back the plain drawables and
						// unchecked states, removing the correct-answer marks set above, so an
						// unattempted question reveals no answer.
						correctans = ""; explanation = "";
						llexp.setVisibility(View.GONE);
						answer_status
							.setImageResource(R.drawable.notattempt);
						txt_option1.setButtonDrawable(R.drawable.custom_radio_button_selector);
						txt_option2.setButtonDrawable(R.drawable.custom_radio_button_selectorb);
						txt_option3.setButtonDrawable(R.drawable.custom_radio_button_selectorc);
						txt_option4.setButtonDrawable(R.drawable.custom_radio_button_selectord);
						txt_option5.setButtonDrawable(R.drawable.custom_radio_button_selectore);
						txt_option1.setChecked(false);
						txt_option2.setChecked(false);
						txt_option3.setChecked(false);
						txt_option4.setChecked(false);
						txt_option5.setChecked(false);
						uranswer.setText("You have not Attempted this Question");
					}
				}

				// Runs for subjective and objective questions alike; since it runs inline, a null
				// correctans throws here and the outer catch absorbs it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						correctans = correctans.replaceAll("<(.*?)\\\n", " ");
						correctans = correctans.replaceFirst("(.*?)\\>", " ");
						correctans = correctans.replaceAll("&nbsp;", " ");
						correctans = correctans.replaceAll("&amp;", " ");

						Spanned spanned = Html.fromHtml(correctans,
								Previous_Qestion.this, null);
						txt_correctAns.setText(spanned);
					}
				});
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns an empty LevelListDrawable at once so parsing can continue, and starts one LoadImage
	 * task per image to fill it in later.
	 */
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();
		new LoadImage().execute(source, d);
		return d;
	}

	/**
	 * Loads one image off the UI thread, then on the UI thread adds it as level 1 of the
	 * placeholder, sizes it and re-sets the HTML views so the new bounds take effect.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... args) {
			Bitmap bitmap = null;
			bitmap = loadBitmap(args);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			displayBitmap(bitmap);
		}

		protected Bitmap loadBitmap(Object... params) {
			Bitmap bitmap = null;
			String source = (String) params[0];
			// The placeholder arrives as the second execute argument and is kept for
			// displayBitmap, which runs after the background step.
			mDrawable = (LevelListDrawable) params[1];
			try {

				// The cache key pairs the image url with QuestionId as it stands when the task
				// runs.
				bitmap = getBitmap(source, QuestionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void displayBitmap(Bitmap bitmap) {
			// A null bitmap leaves the placeholder empty at level 0, so the image simply does not
			// appear.
			if (null != bitmap) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, d);
				d.getIntrinsicWidth();
				d.getIntrinsicHeight();
				int h1 = bitmap.getHeight();
				int w1 = bitmap.getWidth();

				float Fontscale = getResources().getConfiguration().fontScale;
				System.out.println("1989Width be fore width = " + w1
						+ "   height = " + h1);

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int dpi = metrics.densityDpi;
				float xdpi = metrics.xdpi;
				float ydpi = metrics.ydpi;

				// Scales by screen dpi and font scale over 200: a 150 px wide image with xdpi 320
				// and fontScale 1.0 gives 150 × 320 ÷ 200 = 240.
				w1 = (int) (w1 * xdpi * Fontscale) / 200;
				h1 = (int) (h1 * ydpi * Fontscale) / 200;

				if (Measuredwidth < 720 || Measuredwidth > 1280
						|| Measuredwidth == 800) {
					int screenWidth = Measuredwidth;
				}

				System.out.println("1989Width after scaling  = " + w1
						+ "   height = " + h1);

				// Bounds must be set before switching to level 1, since the span lays the image
				// out with these bounds.
				mDrawable.setBounds(0, 0, w1, h1);
				mDrawable.setLevel(1);
				// Re-setting each text makes its view measure the image spans again; this covers
				// the question, all five options, the explanation and the group text, but not the
				// correct-answer view.
				CharSequence t1 = txt_question.getText();
				txt_question.setText(t1);

				CharSequence t2 = txt_option1.getText();
				txt_option1.setText(t2);

				CharSequence t3 = txt_option2.getText();
				txt_option2.setText(t3);

				CharSequence t4 = txt_option3.getText();
				txt_option3.setText(t4);

				CharSequence t5 = txt_option4.getText();
				txt_option4.setText(t5);

				CharSequence t6 = txt_explation.getText();
				txt_explation.setText(t6);

				CharSequence t7 = txt_option5.getText();
				txt_option5.setText(t7);

				CharSequence t8 = grouptext.getText();
				grouptext.setText(t8);
			}
		}

		/**
		 * Tries the cached file first; on a miss it downloads into that same file with 30-second
		 * connect and read timeouts, then decodes it from disk. Any Throwable on the network path
		 * yields null.
		 */
		private Bitmap getBitmap(String url, String Questionid) {
			File f = fileCache.getFilewithExtension(url, Questionid);
			// from SD cache
			Bitmap b = decodeFile(f);
			if (b != null) {
				return b;
			}
			System.out.println("1989 Bitmap from sd = " + b);

			// from web
			try {
				Bitmap bitmap = null;
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				Utils.CopyToFile(conn, f);
				bitmap = decodeFile(f);
				return bitmap;
			} catch (Throwable ex) {
				ex.printStackTrace();
				return null;
			}
		}

		// decodes image at full size
		private Bitmap decodeFile(File f) {
			try {
				// decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream stream1 = new FileInputStream(f);
				BitmapFactory.decodeStream(stream1, null, o);
				stream1.close();

				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				FileInputStream stream2 = new FileInputStream(f);
				Bitmap bitmap1 = BitmapFactory.decodeStream(stream2, null, o2);
				stream2.close();
				return bitmap1;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chapterlist, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The back item closes this screen and returns to the previous one.
		case R.id.chapterback:
			finish();
			break;

		}
		return super.onOptionsItemSelected(item);

	}

	/** Alert Dailouge For Dnaload Yes No */
	public void dialogBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want download");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(Previous_Qestion.this, "Download Start",
						Toast.LENGTH_LONG).show();
				// No arguments are passed; the task reads VedioUrl from the activity when its
				// background step runs.
				new DownloadFileFromURL().execute();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/** AsyncTask for Download Background Thread */
	@SuppressLint("NewApi")
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		
		/**
		 * Posts the notification at 0 of 100 before any network work starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBuilder.setProgress(100, 0, false);
			mNotifyManager.notify(notificationId, mBuilder.build());
		}

		@Override
		protected String doInBackground(String... f_url) {
			// Encodes spaces as %20 and streams the video in 1 KB chunks to downloadFolder,
			// posting a percentage after each chunk when the length is known. With 2048 bytes
			// declared, the first chunk posts 50. It always returns null, whether or not the
			// download succeeded.
			int count;
			HttpURLConnection connection = null;
			InputStream input = null;
			OutputStream output = null;
			File fileForSave = null;
			try {
				String p = VedioUrl.replaceAll(" ", "%20");
				URL url = new URL(p);
				String tmp = url.toString();

				connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setDoOutput(false);
				// getContentLength opens the connection itself and returns -1 when the server
				// sends no length, which turns off the progress updates.
				int contentLength = connection.getContentLength();
				connection.connect();

				// The folder is created before the output file is opened, since FileOutputStream
				// cannot create missing directories.
				if (!downloadFolder.exists()) {
					downloadFolder.mkdir();
					downloadFolder.getParentFile().mkdirs();
				}

				String str[] = tmp.split("/");
				// After the space encoding, "My Clip.mp4" becomes "My%20Clip.mp4", and removing
				// "%20" gives "MyClip.mp4", the same name the click handlers look for.
				videoFileName = str[str.length - 1];

				videoFileName = videoFileName.replaceAll("%20", "");

				fileForSave = new File(downloadFolder, videoFileName);

				input = connection.getInputStream();
				output = new FileOutputStream(fileForSave);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) > 0) {
					total += count;
					output.write(data, 0, count);
					// long arithmetic keeps the percentage from overflowing on large files
					if (contentLength > 0) {
						publishProgress("" + (int) ((total * 100) / contentLength));
					}
				}
				output.close();

			} catch (Exception e) {
				// A partial file is deleted, so the existence checks elsewhere do not treat a
				// failed download as complete.
				Utils.closeQuietly(output);
				if (fileForSave != null) {
					fileForSave.delete();
				}
				Log.e("Error: ", "Download failed", e);
			} finally {
				Utils.closeQuietly(output);
				Utils.closeQuietly(input);
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		@SuppressLint("NewApi")
		protected void onProgressUpdate(String... progress) {
			// The percentage travels as a string and is parsed back to an int for the progress
			// bar.
			mBuilder.setProgress(100, Integer.parseInt(progress[0]), false);
			mNotifyManager.notify(notificationId, mBuilder.build());
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String unused) {
			mBuilder.setContentText("Download complete");
			mBuilder.setProgress(0, 0, false);
			mNotifyManager.notify(notificationId, mBuilder.build());
			mNotifyManager.cancel(notificationId);
		}
	}
}
