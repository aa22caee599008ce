/*
 * Shows one "question of the day" from the local database and sends the student's answer to a REST
 * endpoint. The question, its group text, up to five choice checkboxes or a subjective text box,
 * and an explanation are each rendered in WebViews. onCreateView binds the views and calls
 * setOncreate, which reads the tab's time window and loads the question rows. databasegetvalue
 * then fills the views and restores any saved answer before the checkbox listeners are attached.
 * The shared state is selectedAnswer (saved indices or text, "-1" while unanswered), radioPosition
 * (the value that is sent) and isSubmitVisible, which setSubmitBtnVisible copies onto the parent
 * fragment's button. submitAnswerofQOD collects the answer and calls insertQODResponse, whose
 * success path stores the answer and reveals the correct answer and explanation according to the
 * tab's display mode.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.customImageView.ZoomView;
import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.Utils;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.Bean.TabList_db_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionListFragment extends Fragment implements Html.ImageGetter {

	/**
	 * Question types are stored as strings in the question rows, so these are compared as "" +
	 * value, for example "2" for a subjective question.
	 */
	public static int QUESTIONTYPE_MCQ = 1;
	public static int QUESTIONTYPE_SUBJECTIVE = 2;
	public static int QUESTIONTYPE_MATRIX = 3;

	private CheckBox txt_option1;
	private CheckBox txt_option2;

	private CheckBox txt_option3;

	private CheckBox txt_option4;

	private CheckBox txt_option5;
	private TextView info;
	private TextView txt_youranswer;
	private LinearLayout txt_explation_web;
	private LinearLayout explanation_layouut;
	private LinearLayout Linear_yourAnswer;
    private LinearLayout Linear_correct;
    private LinearLayout linear_info;
	private Button btn_submit;
	private TextView urAnswer, correct_static_text;
	private EditText subjective;
	private TextView txt_correctAns;

	/**
	 * Each HTML fragment is passed as the %s argument of String.format, so percent signs inside
	 * the fragment are not read as format codes.
	 */
	String htmlTemplate = "<html><body style=\"text-align:justify\"> %s </body></Html>";
	private String ExplDisplayTime;
	private String AnswerDisplayTime;
	private TabList_db_bean tabListDbBean;
	private Database db;
	private String tabid;
	/**
	 * Clock times held as hours.minutes decimals, so 17:30 becomes 17.30. currentTimeValue is read
	 * once in setOncreate and is not refreshed later.
	 */
	double startTimeValue, endTimeValue, currentTimeValue;
	private String endTime;
	private String currentDate;
	FileCache imageCache;
	private LinearLayout text_question = null;
	private LinearLayout group_text_question = null;

	private LinearLayout webView_opt1 = null;
	private LinearLayout webView_opt2 = null;
	private LinearLayout webView_opt3 = null;
	private LinearLayout webView_opt4 = null;
	private LinearLayout webView_opt5 = null;

	/**
	 * Option ids from the options JSON, filled in databasegetvalue. OptId belongs to the first
	 * slot, OptId1 to the second, and so on up to OptId4 for the fifth.
	 */
	private String OptId;
	private String OptId2;
	private String OptId1;
	private String OptId3;
	private String OptId4;
	/**
	 * These are static, so every instance shares the screen size measured most recently in
	 * onCreateView.
	 */
	public static int Measuredwidth;
	public static int Measuredheight;
	private ArrayList<QuestionList_db_bean> arrayList;

	private String studentID, Status;
	/**
	 * Value sent as OptionId. It holds the comma-joined option ids for choice questions or the
	 * typed text for subjective ones; null means nothing is selected.
	 */
	private String radioPosition = null;
	String answerLabels = "";

	/**
	 * Whether the parent's submit button should show while this page is visible;
	 * setSubmitBtnVisible applies it.
	 */
	public boolean isSubmitVisible = false;

	private String QuestionId;
	private LinearLayout ll1, ll2, ll3, ll4, ll5;
	/**
	 * "-1" while unanswered. Otherwise it holds comma-joined 0-based option indices such as "0,2",
	 * or the saved text of a subjective answer.
	 */
	private String selectedAnswer = "-1";

	/**
	 * Stores the tab bean under "currenttab", where onCreateView reads it back, so instances need
	 * that argument set, as this factory does.
	 */
	public static QuestionListFragment newInstance(
			TabList_db_bean tabList_db_bean) {
		QuestionListFragment f = new QuestionListFragment();

		Bundle args = new Bundle();
		args.putSerializable("currenttab", tabList_db_bean);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.question_list_fragment,
				container, false);
		text_question = (LinearLayout) rootView
				.findViewById(R.id.text_question);
		info = (TextView) rootView.findViewById(R.id.infocontact);
		ll1 = (LinearLayout) rootView.findViewById(R.id.ll1);
		ll2 = (LinearLayout) rootView.findViewById(R.id.ll2);
		ll3 = (LinearLayout) rootView.findViewById(R.id.ll3);
		ll4 = (LinearLayout) rootView.findViewById(R.id.ll4);
		ll5 = (LinearLayout) rootView.findViewById(R.id.ll5);
		webView_opt1 = (LinearLayout) rootView.findViewById(R.id.webView_opt1);
		webView_opt2 = (LinearLayout) rootView.findViewById(R.id.webView_opt2);
		webView_opt3 = (LinearLayout) rootView.findViewById(R.id.webView_opt3);
		webView_opt4 = (LinearLayout) rootView.findViewById(R.id.webView_opt4);
		webView_opt5 = (LinearLayout) rootView.findViewById(R.id.webView_opt5);
		txt_explation_web = (LinearLayout) rootView
				.findViewById(R.id.txt_explation);
		txt_correctAns = (TextView) rootView.findViewById(R.id.txt_correctAns);
		urAnswer = (TextView) rootView.findViewById(R.id.yourAnswer);
		txt_option1 = (CheckBox) rootView.findViewById(R.id.text_option1);
		txt_option2 = (CheckBox) rootView.findViewById(R.id.text_option2);
		txt_option3 = (CheckBox) rootView.findViewById(R.id.text_option3);
		txt_option4 = (CheckBox) rootView.findViewById(R.id.text_option4);
		txt_option5 = (CheckBox) rootView.findViewById(R.id.text_option5);
		subjective = (EditText) rootView.findViewById(R.id.subjective_text);
		group_text_question = (LinearLayout) rootView.findViewById(R.id.group_text_question);
		txt_youranswer = (TextView) rootView.findViewById(R.id.txt_youranswer);
		explanation_layouut = (LinearLayout) rootView.findViewById(R.id.explanation_layouut);
		Linear_yourAnswer = (LinearLayout) rootView.findViewById(R.id.Linear_yourAnswer);
		linear_info = (LinearLayout) rootView.findViewById(R.id.Linear_info);
		Linear_correct = (LinearLayout) rootView.findViewById(R.id.Linear_correct);
		btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
		correct_static_text = (TextView) rootView.findViewById(R.id.correct_static_text);
		// The student id read here is sent later in the submit query.
		studentID = SessionManager.getInstance(getActivity()).getStudentId();
		tabListDbBean = (TabList_db_bean) getArguments().getSerializable("currenttab");
		imageCache = new FileCache(getActivity());

		Point screenSize = new Point();

		// Display.getSize exists from API 13; older devices use the width and height getters
		// instead.
		if (Build.VERSION.SDK_INT >= 13) {
			getActivity().getWindowManager().getDefaultDisplay()
					.getSize(screenSize);
			Measuredwidth = screenSize.x;
			Measuredheight = screenSize.y;

		} else {
			Display d = getActivity().getWindowManager().getDefaultDisplay();
			Measuredwidth = d.getWidth();
			Measuredheight = d.getHeight();
		}

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdfd = new SimpleDateFormat("dd-MMM-yyyy");
		sdfd.format(c.getTime());

		// The dd-MMM-yyyy string is the key for loading today's rows and is compared with the
		// tab's creation date in setOncreate.
		currentDate = sdfd.format(c.getTime());
		arrayList = new ArrayList<QuestionList_db_bean>();
		// Without a tab bean no question is loaded and no listeners are attached, so the layout
		// stays as inflated.
		if (tabListDbBean != null)
			setOncreate();

		// The fragment's root view is the ZoomView wrapping the inflated layout, not the layout
		// itself.
		ZoomView zoomView = new ZoomView(getActivity());
		zoomView.addView(rootView);

		return zoomView;
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		// When this page becomes visible, its own isSubmitVisible is pushed to the parent's
		// btn_submit, so the button matches the question now on screen.
		super.setUserVisibleHint(visible);
		if (visible) {
			setSubmitBtnVisible();
		}
	}

	/**
	 * Reads the tab's time window and display modes, loads today's question rows and fills the
	 * views. It then decides whether submitting is allowed and how much of the answer to reveal.
	 */
	public void setOncreate() {

		tabid = tabListDbBean.questoinofday;
		String startTime = tabListDbBean.starttime;
		endTime = tabListDbBean.endtime;
		String QICreatedOn = tabListDbBean.currentDate;
		AnswerDisplayTime = tabListDbBean.AnswerDisplayTime;
		ExplDisplayTime = tabListDbBean.ExplDisplayTime;
		txt_youranswer.setVisibility(View.VISIBLE);

		SimpleDateFormat format = new SimpleDateFormat("H:mm");

		String currentTime = format.format(new Date());

		// time of day as a number, e.g. "17:30" -> 17.30
		String tempCurrentTime = currentTime;
		// Replacing ":" with "." lets clock times compare numerically with the tab's start and end
		// values. For example, 9:05 becomes 9.05, which is below an end of 17.30.
		tempCurrentTime = tempCurrentTime.replace(":", ".");
		currentTimeValue = Double.parseDouble(tempCurrentTime);

		if (startTime != null) {
			startTimeValue = Double.parseDouble(startTime);
		}
		// A missing end time leaves endTimeValue at 0.0, so the "before the end" check below is
		// false at any clock time.
		if (endTime != null) {
			endTimeValue = Double.parseDouble(endTime);
		}

		db = new Database(getActivity());

		db.open();
		// Rows are keyed by the tab's question-of-day id and today's date; the rest of the class
		// uses only the first row.
		arrayList = db.getQuestionDetailData(tabid, currentDate);
		db.close();

		// This runs before the listeners below are attached, so restoring saved checks does not go
		// through setSelectedChoice.
		databasegetvalue();

		// Only on the question's creation date can this block change submit visibility or reveal
		// the answer. On other days, whatever databasegetvalue set stays.
		if (currentDate.equalsIgnoreCase(QICreatedOn)) {

			// Example: unanswered at 10.15 with an end of 17.30 allows submitting. An answered
			// question, or an unanswered one after 17.30, hides the button.
			if (selectedAnswer.equalsIgnoreCase("-1") && currentTimeValue < endTimeValue) {
				isSubmitVisible = true;
			} else {
				btn_submit.setVisibility(View.GONE);
				isSubmitVisible = false;
				// Display mode "1"/"1" reveals the correct answer and explanation as soon as an
				// answer exists.
				if (AnswerDisplayTime.equalsIgnoreCase("1")
						&& ExplDisplayTime.equalsIgnoreCase("1")) {

					if (!selectedAnswer.equalsIgnoreCase("-1")) {
						explanation_layouut.setVisibility(View.VISIBLE);
						Linear_correct.setVisibility(View.VISIBLE);
						linear_info.setVisibility(View.GONE);
					}

				}

				// Mode "2"/"2" shows a waiting message with the end time and reveals the answer
				// only once the current time reaches the end.
				if (AnswerDisplayTime.equalsIgnoreCase("2")
						&& ExplDisplayTime.equalsIgnoreCase("2")) {
					if (!selectedAnswer.equalsIgnoreCase("-1")) {
						info.setText("You will get the correct answer and solutions after "
								+ formatEndTime(endTimeValue));
						if (currentTimeValue >= endTimeValue) {
							linear_info.setVisibility(View.GONE);
							explanation_layouut.setVisibility(View.VISIBLE);
							Linear_correct.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}

		// Every box routes its change through setSelectedChoice, which keeps a single-choice
		// question to one checked box.
		txt_option1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				setSelectedChoice(txt_option1, isChecked);

			}
		});

		txt_option2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						setSelectedChoice(txt_option2, isChecked);
					}
				});

		txt_option3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						setSelectedChoice(txt_option3, isChecked);
					}
				});

		txt_option4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						setSelectedChoice(txt_option4, isChecked);
					}
				});

		txt_option5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						setSelectedChoice(txt_option5, isChecked);
					}
				});

		// The parent fragment's button is the one the user sees; this fragment's own btn_submit is
		// always hidden.
		setSubmitBtnVisible();

		btn_submit.setVisibility(View.GONE);
	}

	/**
	 * Does nothing unless this fragment is hosted inside a QuestionListFragmentParent.
	 */
	public void setSubmitBtnVisible() {
		if (getParentFragment() != null
				&& getParentFragment() instanceof QuestionListFragmentParent) {
			if (isSubmitVisible) {
				((QuestionListFragmentParent) getParentFragment()).btn_submit
						.setVisibility(View.VISIBLE);
			} else
				((QuestionListFragmentParent) getParentFragment()).btn_submit
						.setVisibility(View.GONE);
		}

	}

	/**
	 * Subjective questions take the typed text; other types build the answer from the checked
	 * boxes. The request is sent only when an answer exists and the device is online.
	 */
	public void submitAnswerofQOD() {
		if (arrayList != null && arrayList.size() > 0) {
			if (arrayList.get(0).questiontype.equalsIgnoreCase(""
					+ QUESTIONTYPE_SUBJECTIVE)) {

				// Text that is only whitespace counts as empty and stops the submit with a toast.
				radioPosition = subjective.getText().toString();
				if (radioPosition.trim().length() == 0) {
					Toast.makeText(getActivity(),
							"Please enter your answer first!",
							Toast.LENGTH_LONG).show();
					return;
				}
			} else {
				getSelectedAnswers();
			}
		}
		// For choice questions, null here means no box was checked.
		if (radioPosition == null) {
			Toast.makeText(getActivity(), "Please select one option",
					Toast.LENGTH_LONG).show();
		} else {
			if (Connection.getInstance(getActivity()).isOnline())
				insertQODResponse();
			else
				Toast.makeText(getActivity(), "No Internet Connection Available",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * For a single-choice question, clearing all five boxes and then re-applying ischecked to the
	 * changed box leaves at most that box checked. Multichoice questions only re-apply the new
	 * state.
	 */
	private void setSelectedChoice(CheckBox option, boolean ischecked) {

		if (arrayList != null && arrayList.size() > 0) {

			if (!arrayList.get(0).ismultichoice.equalsIgnoreCase("true")) {
				// if not multichoice Q set all to false
				txt_option1.setChecked(false);
				txt_option2.setChecked(false);
				txt_option3.setChecked(false);
				txt_option4.setChecked(false);
				txt_option5.setChecked(false);
			}
			// always set check value
			option.setChecked(ischecked);

		}
	}

	private void getSelectedAnswers() {
		// Both answer fields are rebuilt from scratch in option order. Boxes two and four give
		// selectedAnswer "1,3" and radioPosition OptId1 + "," + OptId3. With no box checked, both
		// stay null. Each checked box needs its OptId filled by databasegetvalue.
		radioPosition = null;
		selectedAnswer = null;
		if (txt_option1.isChecked()) {
			radioPosition = OptId.toString();
			selectedAnswer = "0";
		}
		if (txt_option2.isChecked()) {
			if (radioPosition == null) {
				radioPosition = OptId1.toString();
				selectedAnswer = "1";
			} else {
				radioPosition = radioPosition + "," + OptId1.toString();
				selectedAnswer = selectedAnswer + ",1";
			}
		}
		if (txt_option3.isChecked()) {
			if (radioPosition == null) {
				radioPosition = OptId2.toString();
				selectedAnswer = "2";
			} else {
				radioPosition = radioPosition + "," + OptId2.toString();
				selectedAnswer = selectedAnswer + ",2";
			}
		}
		if (txt_option4.isChecked()) {
			if (radioPosition == null) {
				radioPosition = OptId3.toString();
				selectedAnswer = "3";
			} else {
				radioPosition = radioPosition + "," + OptId3.toString();
				selectedAnswer = selectedAnswer + ",3";
			}
		}
		if (txt_option5.isChecked()) {
			if (radioPosition == null) {
				radioPosition = OptId4.toString();
				selectedAnswer = "4";
			} else {
				radioPosition = radioPosition + "," + OptId4.toString();
				selectedAnswer = selectedAnswer + ",4";
			}
		}

	}

	/**
	 * Inputs start disabled; databasegetvalue re-enables them only for an unanswered question
	 * whose time is not over.
	 */
	private void setDisabledValues() {

		txt_option1.setEnabled(false);
		txt_option2.setEnabled(false);
		txt_option3.setEnabled(false);
		txt_option4.setEnabled(false);
		txt_option5.setEnabled(false);
		subjective.setEnabled(false);

	}

	private void setEnabledValues() {

		txt_option1.setEnabled(true);
		txt_option2.setEnabled(true);
		txt_option3.setEnabled(true);
		txt_option4.setEnabled(true);
		txt_option5.setEnabled(true);
		subjective.setEnabled(true);

	}


	/**
	 * Turns an hours.minutes decimal into 12-hour text. For 17.3: hours is 17, minutes is
	 * round(0.3 * 100) = 30, and the suffix is "pm", giving "5:30 pm". For 0.5 the result is
	 * "12:50 am", because hour 0 displays as 12.
	 */
	private String formatEndTime(double value) {
		int hours = (int) value;
		int minutes = (int) Math.round((value - hours) * 100);
		String suffix = hours % 24 >= 12 ? "pm" : "am";
		int displayHours = hours % 12 == 0 ? 12 : hours % 12;
		return String.format("%d:%02d %s", displayHours, minutes, suffix);
	}

	/**
	 * Common WebView setup: file access, an app cache rooted at the path from CommonUtils,
	 * JavaScript enabled, cache before network, and a default font size of 11.
	 */
	public void setWebviewSettings(WebView webView) {
		webView.getSettings().setAppCachePath(
				CommonUtils.getWebviewImageFilePath(getActivity())
						.getAbsolutePath());
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDefaultFontSize(11);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

	}

	/**
	 * Fills every view from the first loaded row and restores the saved answer. Any exception,
	 * such as malformed options JSON, is printed and ends the remaining setup.
	 */
	public void databasegetvalue() {
		try {
			if (arrayList.size() > 0) {
				ll5.setVisibility(View.GONE);
				QuestionId = arrayList.get(0).getQuestionId();
				String bodyText = arrayList.get(0).getBodyText();
				String options = arrayList.get(0).getOptions();
				selectedAnswer = arrayList.get(0).getAnsSelected();
				String currentDate = arrayList.get(0).getCurrenDate();
				String explain = arrayList.get(0).getExplain();
				String videoUrl = arrayList.get(0).getVedioUrl();
				String grouptext = arrayList.get(0).grouptext;
				answerLabels = "";
				// Inputs are disabled by default; only the unanswered, still-open branches below
				// enable them again.
				setDisabledValues();

				// A row with no saved answer is treated as unanswered.
				if (selectedAnswer == null)
					selectedAnswer = "-1";

				// Old WebViews are removed before new ones are added, so calling this again does
				// not stack copies.
				text_question.removeAllViews();
				WebView group_questionTextWeb = new WebView(getActivity());
				setWebviewSettings(group_questionTextWeb);
				String questionSummary = String.format(htmlTemplate, bodyText);
				group_questionTextWeb.loadDataWithBaseURL("", questionSummary,
						"text/html", "utf-8", null);
				text_question.addView(group_questionTextWeb);

				// Group text is shown only when it is longer than nine characters; shorter or null
				// text hides the block.
				if (grouptext != null && grouptext.length() > 9) {
					group_text_question.setVisibility(View.VISIBLE);
					group_text_question.removeAllViews();
					WebView txt_question = new WebView(getActivity());
					setWebviewSettings(txt_question);
					String summary1 = String.format(htmlTemplate, grouptext);
					txt_question.loadDataWithBaseURL("", summary1,
							"text/html", "utf-8", null);
					group_text_question.addView(txt_question);
				} else {
					group_text_question.setVisibility(View.GONE);
				}

				if (!arrayList.get(0).questiontype
						.equalsIgnoreCase("" + QUESTIONTYPE_SUBJECTIVE)) {
					String[] selid;
					// Only multichoice questions split the saved value on commas; single-choice
					// questions treat it as one index.
					if (arrayList.get(0).ismultichoice.equalsIgnoreCase("true")) {
						if (selectedAnswer.indexOf(",") == -1)
							selid = new String[] { selectedAnswer };
						else
							selid = selectedAnswer.split(",");
					} else {
						selid = new String[] { selectedAnswer };
					}
					System.out.println("selid = " + selid);
					// option a
					for (int i = 0; i < selid.length; i++) {

						// Each saved index checks its box and appends its label. For example,
						// "0,2" checks the first and third boxes and yields answerLabels "(a),
						// (c)".
						if (selid[i].equalsIgnoreCase("0")) {
							txt_option1.setChecked(true);
							if (!answerLabels.equalsIgnoreCase("")) {
								answerLabels = answerLabels + ", (a)";
							} else {
								answerLabels = "(a)";
							}
						}
						// option b
						if (selid[i].equalsIgnoreCase("1")) {
							txt_option2.setChecked(true);
							if (!answerLabels.equalsIgnoreCase("")) {
								answerLabels = answerLabels + ", (b)";
							} else {
								answerLabels = "(b)";
							}

						}
						// option c
						if (selid[i].equalsIgnoreCase("2")) {
							txt_option3.setChecked(true);
							if (!answerLabels.equalsIgnoreCase("")) {
								answerLabels = answerLabels + ", (c)";
							} else {
								answerLabels = "(c)";
							}
						}
						// option d
						if (selid[i].equalsIgnoreCase("3")) {
							txt_option4.setChecked(true);
							if (!answerLabels.equalsIgnoreCase("")) {
								answerLabels = answerLabels + ", (d)";
							} else {
								answerLabels = "(d)";
							}
						}
						// option e
						if (selid[i].equalsIgnoreCase("4")) {
							txt_option5.setChecked(true);
							if (!answerLabels.equalsIgnoreCase("")) {
								answerLabels = answerLabels + ", (e)";
							} else {
								answerLabels = "(e)";
							}
						}

						// "-1" means unanswered. After the end time the question is closed;
						// otherwise the inputs are enabled and submitting is offered. The loop
						// stops here.
						if (selid[i].equalsIgnoreCase("-1")) {
							if (currentTimeValue > endTimeValue
									&& selectedAnswer.equalsIgnoreCase("-1")) {
								urAnswer.setText("Your Time is Over, You can't Attempt this Question Now");
								txt_youranswer.setVisibility(View.GONE);
								isSubmitVisible = false;
							} else {
								// display submit button to give answer
								setEnabledValues();
								txt_youranswer.setVisibility(View.GONE);
								isSubmitVisible = true;
								urAnswer.setText("You have not Attempted this Question Yet");
							}
							break;
						}
					}

					// A restored label means the question is already answered, so submitting is
					// turned off. Mode "1"/"1" also reveals the answer and explanation at once.
					if (!answerLabels.trim().equalsIgnoreCase("")) {
						urAnswer.setText(answerLabels);
						if (AnswerDisplayTime.equalsIgnoreCase("1")
								&& ExplDisplayTime.equalsIgnoreCase("1")) {

							linear_info.setVisibility(View.GONE);
							explanation_layouut.setVisibility(View.VISIBLE);
							Linear_correct.setVisibility(View.VISIBLE);
						}

						btn_submit.setVisibility(View.GONE);
						isSubmitVisible = false;
					}
					subjective.setVisibility(View.GONE);
					// The first five entries of the options array fill slots one to five in order.
					// Later entries change no view, since no branch handles optionNumber above 5.
					JSONArray jsonArray = new JSONArray(options);
					int optionNumber = 1;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String IsCorrect = jsonObject.getString("IsAnswer");

						if (optionNumber == 1) {
							txt_option1.setVisibility(View.VISIBLE);

							String text_view = jsonObject
									.getString("OptionText");
							OptId = (jsonObject.getString("OptId"));
							// Empty text, or the literal text "null", hides the whole option row.
							// The WebView is still filled either way.
							if (text_view != null && !text_view.equalsIgnoreCase("") && !text_view.equalsIgnoreCase("null")) {
								ll1.setVisibility(View.VISIBLE);
							}else{
								ll1.setVisibility(View.GONE);
							}
							webView_opt1.removeAllViews();
							WebView webView2 = new WebView(getActivity());
							setWebviewSettings(webView2);
							String summary = String.format(htmlTemplate,
									text_view);
							webView2.loadDataWithBaseURL("", summary,
									"text/html", "utf-8", null);

							webView_opt1.addView(webView2);

						}
						if (optionNumber == 2) {
							txt_option2.setVisibility(View.VISIBLE);
							String text_view = jsonObject
									.getString("OptionText");
							OptId1 = (jsonObject.getString("OptId"));
							if (text_view != null && !text_view.equalsIgnoreCase("") && !text_view.equalsIgnoreCase("null")) {
								ll2.setVisibility(View.VISIBLE);
							}else{
								ll2.setVisibility(View.GONE);
							}
							webView_opt2.removeAllViews();

							WebView webView2 = new WebView(getActivity());
							setWebviewSettings(webView2);
							String summary = String.format(htmlTemplate,
									text_view);
							webView2.loadDataWithBaseURL("", summary,
									"text/html", "utf-8", null);

							webView_opt2.addView(webView2);

						}

						if (optionNumber == 3) {
							txt_option3.setVisibility(View.VISIBLE);
							String text_view = jsonObject
									.getString("OptionText");
							OptId2 = (jsonObject.getString("OptId"));
							if (text_view != null && !text_view.equalsIgnoreCase("") && !text_view.equalsIgnoreCase("null")) {
								ll3.setVisibility(View.VISIBLE);
							}else{
								ll3.setVisibility(View.GONE);
							}
							webView_opt3.removeAllViews();
							WebView webView2 = new WebView(getActivity());
							setWebviewSettings(webView2);
							String summary = String.format(htmlTemplate,
									text_view);
							webView2.loadDataWithBaseURL("", summary,
									"text/html", "utf-8", null);
							
							webView_opt3.addView(webView2);
						}
						if (optionNumber == 4) {
							txt_option4.setVisibility(View.VISIBLE);
							String text_view = jsonObject
									.getString("OptionText");
							OptId3 = (jsonObject.getString("OptId"));
							if (text_view != null && !text_view.equalsIgnoreCase("") && !text_view.equalsIgnoreCase("null")) {
								ll4.setVisibility(View.VISIBLE);
							}else{
								ll4.setVisibility(View.GONE);
							}
							webView_opt4.removeAllViews();
							WebView webView2 = new WebView(getActivity());
							setWebviewSettings(webView2);
							String summary = String.format(htmlTemplate,
									text_view);
							webView2.loadDataWithBaseURL("", summary,
									"text/html", "utf-8", null);
							
							webView_opt4.addView(webView2);
						}
						if (optionNumber == 5) {
							// The fifth row starts hidden at the top of this method and shows only
							// when a fifth option with text exists.
							ll5.setVisibility(View.VISIBLE);
							String text_view = jsonObject
									.getString("OptionText");
							OptId4 = (jsonObject.getString("OptId"));
							if (text_view != null && !text_view.equalsIgnoreCase("") && !text_view.equalsIgnoreCase("null")) {
								ll5.setVisibility(View.VISIBLE);
							}else{
								ll5.setVisibility(View.GONE);
							}
							webView_opt5.removeAllViews();
							WebView webView2 = new WebView(getActivity());
							setWebviewSettings(webView2);
							String summary = String.format(htmlTemplate,
									text_view);
							webView2.loadDataWithBaseURL("", summary,
									"text/html", "utf-8", null);

							webView_opt5.addView(webView2);
						}
						optionNumber++;
					}

					// The student's answer row is hidden when the stored correct answer equals
					// answerLabels ignoring case, for example when both are "(a), (c)". Any
					// difference shows the row.
					txt_correctAns.setText(arrayList.get(0).getCorrectans());
					if (arrayList.get(0).getCorrectans()
							.equalsIgnoreCase(answerLabels)) {
						Linear_yourAnswer.setVisibility(View.GONE);
					} else {
						Linear_yourAnswer.setVisibility(View.VISIBLE);
					}

				} else {
					// Subjective questions hide all option rows and show the text box instead,
					// filled with the saved text when already answered.
					subjective.setVisibility(View.VISIBLE);
					ll1.setVisibility(View.GONE);
					ll2.setVisibility(View.GONE);
					ll3.setVisibility(View.GONE);
					ll4.setVisibility(View.GONE);
                    ll5.setVisibility(View.GONE);
					if (selectedAnswer.equalsIgnoreCase("-1")) {
						if (currentTimeValue > endTimeValue
								&& selectedAnswer.equalsIgnoreCase("-1")) {
							urAnswer.setText("Your Time is Over, You can't Attempt this Question Now");
							txt_youranswer.setVisibility(View.GONE);
							isSubmitVisible = false;
						} else {
							// display submit button to give answer
							setEnabledValues();
							txt_youranswer.setVisibility(View.GONE);
							isSubmitVisible = true;
							urAnswer.setText("You have not Attempted this Question Yet");
						}

					} else {
						subjective.setText(selectedAnswer);
					}
					
					// answerLabels stays empty for subjective questions, so this hides the answer
					// row only when the stored correct answer is empty.
					txt_correctAns.setText(arrayList.get(0).getCorrectans());
					if (arrayList.get(0).getCorrectans()
							.equalsIgnoreCase(answerLabels)) {
						Linear_yourAnswer.setVisibility(View.GONE);
					} else {
						Linear_yourAnswer.setVisibility(View.VISIBLE);
					}
				}

				// A non-empty explanation falls through to the WebView built below. An empty or
				// null one shows "Not Available" and returns.
				if (explain != null && !explain.trim().equalsIgnoreCase("")) {
					txt_explation_web.removeAllViews();
				} else {
					txt_explation_web.removeAllViews();
					WebView correct_text_web = new WebView(getActivity());

					String summary = String.format(htmlTemplate,
							"Not Available");
					correct_text_web.loadDataWithBaseURL("", summary,
							"text/html", "utf-8", null);

					WebSettings webSettings = correct_text_web.getSettings();
					webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
					webSettings.setLoadsImagesAutomatically(true);

					txt_explation_web.addView(correct_text_web);
					return;
				}

				WebView correct_text_web = new WebView(getActivity());
				setWebviewSettings(correct_text_web);
				String summary = String.format(htmlTemplate, explain);
				correct_text_web.loadDataWithBaseURL("", summary, "text/html",
						"utf-8", null);
				
				txt_explation_web.addView(correct_text_web);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Background loader for images requested through getDrawable. params[0] is the image URL and
	 * params[1] is the placeholder LevelListDrawable that receives the bitmap.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			showBitmap(bitmap);
		}

		/**
		 * Failures give null, which showBitmap ignores, leaving the placeholder empty.
		 */
		protected Bitmap loadBitmap(Object... params) {
			String url = (String) params[0];
			mDrawable = (LevelListDrawable) params[1];
			Bitmap bitmap = null;
			try {
				bitmap = getBitmap(url, QuestionId);
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}

			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);

				mDrawable.addLevel(1, 1, d);

				int h = d.getIntrinsicHeight();
				int w = d.getIntrinsicWidth();

				h = bitmap.getHeight();
				w = bitmap.getWidth();
				// scale the image by screen density and font scale
				if (getActivity() != null) {
					float scaledDensity = getActivity().getResources()
							.getConfiguration().fontScale;

					DisplayMetrics metrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay()
							.getMetrics(metrics);

					float xdpi = metrics.xdpi;
					float ydpi = metrics.ydpi;
					// Scaling example: a 100 px wide bitmap on a 400 xdpi screen at font scale 1.0
					// becomes (int)(100 * 400 * 1.0) / 200 = 200 px.
					w = (int) (w * xdpi * scaledDensity) / 200;
					h = (int) (h * ydpi * scaledDensity) / 200;
					// Tiny results fall back to the bitmap's own size. A height of 10 at 160 ydpi
					// gives 10 * 160 / 200 = 8, which is below 10 and below 23, so width and
					// height revert to the bitmap's 10 px size.
					if (h < bitmap.getHeight()) {
						if (h < 23) {
							h = bitmap.getHeight();
							w = bitmap.getWidth();
						}
					}
					if (Measuredwidth >= 720 && Measuredwidth <= 1280&& Measuredwidth!=800) {

					} else {

					}
					// Switching to level 1 makes the drawable show the bitmap added above within
					// these bounds.
					mDrawable.setBounds(0, 0, w, h);
					mDrawable.setLevel(1);
				}
			}
		}

		/**
		 * Cache first: the file is chosen from the URL and the question id. On a miss, the image
		 * is downloaded into that file with 30-second timeouts and then decoded from it. Any
		 * network or decode failure returns null.
		 */
		private Bitmap getBitmap(String url, String questionId) {
			File f = imageCache.getFilewithExtension(url, questionId);

			// from SD cache
			Bitmap b = decodeFile(f);
			if (b != null)
				return b;
			System.out.println("1989 Bitmap from sd = " + b);
			// from web
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);

				Utils.CopyToFile(conn, f);

				b = decodeFile(f);
				return b;
			} catch (Throwable ex) {
				ex.printStackTrace();
				return null;
			}
		}

		// decodes the cached image file, or returns null if it is missing
		private Bitmap decodeFile(File f) {

			try {
				InputStream inputStream = new FileInputStream(f);

				// decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				// The first pass reads only the bounds. The second decodes at full size, since
				// inSampleSize is 1.
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(inputStream, null, o);
				inputStream.close();

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = 1;
				inputStream = new FileInputStream(f);
				Bitmap b = BitmapFactory.decodeStream(inputStream, null, o2);
				inputStream.close();

				return b;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Html.ImageGetter callback: returns an empty LevelListDrawable at once and starts LoadImage
	 * to fill it, so the image appears only after the task finishes.
	 */
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();
		LoadImage loadImageTask = new LoadImage();
		loadImageTask.execute(source, d);
		return d;
	}

	/**
	 * Runs after a successful submit. For a single saved index it disables the other boxes and
	 * shows the matching label. A multi-index value such as "0,2" matches no branch and leaves the
	 * label as it was.
	 */
	public void setselectedoptions() {
		String correctAnwer = "";
		if (arrayList.size() > 0)
			correctAnwer = arrayList.get(0).getCorrectans();
		
		if (selectedAnswer.equalsIgnoreCase("0")) {
			txt_option2.setEnabled(false);
			txt_option3.setEnabled(false);
			txt_option4.setEnabled(false);
			txt_option5.setEnabled(false);
			urAnswer.setText("(a)");
			linear_info.setVisibility(View.VISIBLE);
		} else if (selectedAnswer.equalsIgnoreCase("1")) {

			txt_option3.setEnabled(false);
			txt_option4.setEnabled(false);
			txt_option1.setEnabled(false);
			txt_option5.setEnabled(false);
			urAnswer.setText("(b)");
			linear_info.setVisibility(View.VISIBLE);
		} else if (selectedAnswer.equalsIgnoreCase("2")) {
			txt_option1.setEnabled(false);
			txt_option2.setEnabled(false);
			txt_option4.setEnabled(false);
			txt_option5.setEnabled(false);
			urAnswer.setText("(c)");
			linear_info.setVisibility(View.VISIBLE);
		} else if (selectedAnswer.equalsIgnoreCase("3")) {
			txt_option1.setEnabled(false);
			txt_option2.setEnabled(false);
			txt_option3.setEnabled(false);
			txt_option5.setEnabled(false);

			urAnswer.setText("(d)");
			linear_info.setVisibility(View.VISIBLE);
		} else if (selectedAnswer.equalsIgnoreCase("4")) {
			txt_option1.setEnabled(false);
			txt_option2.setEnabled(false);
			txt_option3.setEnabled(false);
			txt_option4.setEnabled(false);

			urAnswer.setText("(e)");
			linear_info.setVisibility(View.VISIBLE);
		}

		
		
		// A match between the stored correct answer and the shown label hides the answer row and
		// changes the static caption.
		if (correctAnwer.equalsIgnoreCase(urAnswer.getText().toString())) {
			Linear_yourAnswer.setVisibility(View.GONE);
			correct_static_text.setText("Your Answer :");
		} else {
			txt_youranswer.setVisibility(View.VISIBLE);
		}

		// insertQODResponse then calls setSubmitBtnVisible, which hides the parent's button.
		isSubmitVisible = false;
	}

	/**
	 * Sends the answer as a GET query with the tab id, question id, radioPosition, student id and
	 * device id. Only the OptionId value is URL-encoded.
	 */
	private void insertQODResponse() {

		RestApiController serviceHandler = RestApiController
				.getInstance(getActivity());
		String urlstr = "http://api.example/api/InsertQODResponce";
		String param = "?TabID=" + tabid + "&QID=" + QuestionId + "&OptionId="
				+ Uri.encode(radioPosition) + "&StudentId=" + studentID + "&DeviceId="
				+ CommonUtils.getDeviceid(getActivity());
		urlstr = urlstr + param;

		serviceHandler.get(getActivity(), urlstr, new IResponseListener() {

			@Override
			public void onSuccessResponse(JSONArray result) {
				try {
					// Status ends up holding the value from the last object in the array.
					for (int i = 0; i < result.length(); i++) {
						JSONObject obj = result.getJSONObject(i);
						Status = obj.getString("Status");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					// Status "1" means the answer was accepted; any other value is treated as
					// already submitted. If the array was empty and Status was never set, this
					// comparison throws and the catch shows the generic toast.
					if (Status.equalsIgnoreCase("1")) {

						setselectedoptions();

						setSubmitBtnVisible();

						// Choice questions already set selectedAnswer in getSelectedAnswers.
						// Subjective ones store the typed text so databasegetvalue can restore it.
						if (arrayList.size() > 0 && arrayList.get(0).questiontype
								.equalsIgnoreCase("" + QUESTIONTYPE_SUBJECTIVE))
							selectedAnswer = radioPosition;
						// The answer is saved locally under the question id, so a later load shows
						// the question as answered.
						db.open();
						db.setQuestionAnswerSelected("" + selectedAnswer,
								QuestionId);
						db.close();
						// In mode "1"/"1", the dialog's button reveals the answer, the explanation
						// and the answer row at once.
						if (AnswerDisplayTime.equalsIgnoreCase("1")
								&& ExplDisplayTime.equalsIgnoreCase("1")) {
							new AlertDialog.Builder(getActivity())
									.setTitle("Success")
									.setMessage(
											"Thank You for your response.")
									.setPositiveButton(
											android.R.string.yes,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													linear_info
															.setVisibility(View.GONE);
													explanation_layouut
															.setVisibility(View.VISIBLE);
													Linear_correct
															.setVisibility(View.VISIBLE);
													txt_youranswer
															.setVisibility(View.VISIBLE);

												}
											}).setIcon(R.drawable.alert)
									.show();

						} else if (AnswerDisplayTime.equalsIgnoreCase("2")
								&& ExplDisplayTime.equalsIgnoreCase("2")) {
							new AlertDialog.Builder(getActivity())
									.setTitle("Success")
									.setMessage(
											"Thank You for your response, you will get the correct answer after "
													+ formatEndTime(endTimeValue))
									.setPositiveButton(
											android.R.string.yes,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													info.setText("You will get the correct answer and solutions after "
															+ formatEndTime(endTimeValue));
													linear_info
															.setVisibility(View.VISIBLE);
													// Uses the clock reading taken in setOncreate, so
													// the reveal happens here only if the end time had
													// already passed when the page was set up.
													if (currentTimeValue >= endTimeValue) {
														linear_info
																.setVisibility(View.GONE);
														explanation_layouut
																.setVisibility(View.VISIBLE);
														Linear_correct
																.setVisibility(View.VISIBLE);
														txt_youranswer
																.setVisibility(View.GONE);
													}
												}
											}).setIcon(R.drawable.alert)
									.show();

						}

					} else {
						// Any status other than "1" only shows this notice; nothing is stored
						// locally.
						new AlertDialog.Builder(getActivity())
								.setTitle("Alert")
								.setMessage(
										"You have already submited your response for this Question.")
								.setPositiveButton(
										android.R.string.yes,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).setIcon(R.drawable.alert).show();

					}
				} catch (Exception e) {
					Toast.makeText(getActivity(),
							"Something went wrong....", Toast.LENGTH_LONG)
							.show();
				}
			}

			// The error callback has an empty body, so a failed request leaves the local answer
			// and the submit button unchanged.
			@Override
			public void onErrorResponse(String response) {

			}
		});

	}
}
