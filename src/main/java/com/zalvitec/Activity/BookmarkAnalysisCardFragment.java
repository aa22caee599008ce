/*
 * Shows one bookmarked question at a time in a review card, with its body, group text, options,
 * explanation and the student's result, all loaded from the bookmark table that
 * BookmarkKeysActivity holds. The getTest task reads the bookmarks on a background thread through
 * setQuestionStatusValues, and its onPostExecute then calls setQA. setQA fills the WebViews,
 * option checkboxes and status views, and also updates the activity's header, counters and
 * bookmark toggle. The next, previous and preview controls move questionIndex, either one step at
 * a time or to the next question that matches the activity's static currentViewType filter; the
 * filter popup builds its list from every section entry the activity holds. Unbookmarking deletes
 * the row and reloads the list, and images inside the HTML are fetched and cached by the LoadImage
 * task.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.customImageView.ZoomView;
import com.tech.dheyaias.FilterListItemSelected;
import com.tech.dheyaias.R;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.imageLoder.Utils;
import com.tech.internetconnection.Connection;
import com.zalvitec.Bean.QuestionAnswerBean;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Html.ImageGetter so getDrawable can hand out placeholder drawables that LoadImage
 * fills in later, and ImageLoadedComplete so showBitmap can report a finished image through
 * loadedComplete.
 */
public class BookmarkAnalysisCardFragment extends Fragment implements Html.ImageGetter, ImageLoadedComplete {

	/**
	 * Bundle key for the position string that newInstance stores and onCreate reads back.
	 */
	private static final String ARG_POSITION = "position";
	/**
	 * Codes compared with QuestionAnswerBean.status: 1 correct, 2 incorrect, 3 partly correct, 0
	 * not attempted. The filter and navigation methods group 2 and 3 together as incorrect.
	 */
	private static int CORRECT = 1;
	private static int INCORRECT = 2;
	private static int PARTIALCORRECT = 3;
	private static int UNATTEMPT = 0;
	/**
	 * Progress dialog created by getTest.onPreExecute and dismissed in getTest.onPostExecute and
	 * at the end of setQA for non-subjective questions.
	 */
	public ProgressDialog dialog;
	private String position;
	private String studentId;
	/**
	 * Screen size in pixels, written by onCreate. Because these are static, the most recently
	 * created fragment sets them for every instance.
	 */
	public static int Measuredwidth, Measuredheight;
	/**
	 * Section index from the "fragpos" argument. It is compared with a filter match's fragindex to
	 * decide which section shows that match, and with 0 for the first-time status icon.
	 */
	private int currentSectionPos = 0;

	public boolean isLoaded = false;
	public TextView tvTime;
	private ImageView correctImg1, correctImg2, correctImg3, correctImg4, correctImg5;
	public TextView offlineData;
	public Button btnSubmit, btnNext, btnPrev, btn_Priview;
	/**
	 * Index into questionAnswers of the question on screen. setQA writes it; the next and previous
	 * handlers and LoadImage read it.
	 */
	public int questionIndex = 0;

	private Button allquestions, correctques, markedquestions, unattempquestions, incorrectquestions;

	public TextView testname;
	public TextView tvRemainQues, tvQuestionCount;
	TextView noQuestionsText;
	private String opt1, opt2, opt3, opt4, opt5,exp;
	private String OptId, OptId1, OptId2, OptId3, OptId4;
	private String BodyText, GroupText;

	/**
	 * Bookmarked questions for this card, replaced as a whole by setQuestionStatusValues on every
	 * reload. setQA indexes into it, and getPopupListQuestions reads it through the activity's
	 * section entries.
	 */
	ArrayList<QuestionAnswerBean> questionAnswers;
	/**
	 * Summary beans built by getPopupListQuestions for the filter list. It is created lazily and
	 * cleared before every rebuild, so it holds only the latest filter's results.
	 */
	public ArrayList<QuestionAnswerBean> questionAnswerListTemp;
	private ArrayList<String> optionList;
	private CheckBox QuesRbutton1, QuesRbutton2, QuesRbutton3, QuesRbutton4, QuesRbutton5;
	private ScrollView scrollview;

	private RecyclerView Filterlist;
	private FilterRecyclerViewAdapter recyclerViewAdapter;
	Dialog filterDialog;

	/**
	 * Static, so the language choice is shared by every instance. When it is set, setQA picks the
	 * Hindi body, group text, explanation and option fields.
	 */
	public static boolean isTextinHindi = false;
	/**
	 * Stored as "true" or "false" with each bookmark that setMarkQuestion inserts.
	 */
	public static boolean isTextinHindiSupported;
	private ImageView filter_question;
	public ImageView answer_status;
	public TextView uranswer, tvquesStatus;
	public TextView correctanswer;

	/**
	 * Question type ids matched against getQuestiontypeid(). In setQA only the subjective type
	 * gets a separate layout.
	 */
	public static int QUESTIONTYPE_MCQ = 1;
	public static int QUESTIONTYPE_SUBJECTIVE = 2;
	public static int QUESTIONTYPE_MATRIX = 3;

	public static boolean isShowed = false;

	/**
	 * File cache that LoadImage.getBitmap uses to store downloaded images, keyed by URL and test
	 * id.
	 */
	FileCache imageCache;

	private WebView group_text_webview, tvQuestion_webview, webView_opt1, webView_opt2, webView_opt3, webView_opt4,webView_opt5,
			explation_webview;

	// FOR HTML VIEW
	String htmlTemplate = "<html>"
			+ "<body style=\"text-align:justify\"> %s </body>"
			+ "</Html>";

	/**
	 * Containers that each receive a newly built WebView on every setQA call. removeAllViews runs
	 * first, so only the current question's content remains.
	 */
	private LinearLayout explanation_layouut = null;
	private LinearLayout tvQuestion_lllayout = null;
	private LinearLayout group_text_lllayout = null;
	private LinearLayout llayout_opt1 = null;
	private LinearLayout llayout_opt2 = null;
	private LinearLayout llayout_opt3 = null;
	private LinearLayout llayout_opt4 = null;
	private LinearLayout llayout_opt5 = null;
	private RelativeLayout relative_5opt;
	/**
	 * Title for the "No Questions Found!" alert in popupQuesList; no code in this class assigns it
	 * a value other than the empty string.
	 */
	String dialogTitle = "";

	public BookmarkAnalysisCardFragment() {
	}

	/**
	 * Packs the position string and the section index into the arguments Bundle. onCreate reads
	 * both back, so a fragment must be made through this factory or be given the same keys.
	 */
	public static BookmarkAnalysisCardFragment newInstance(String position, int section, String testId) {
		BookmarkAnalysisCardFragment f = new BookmarkAnalysisCardFragment();
		Bundle b = new Bundle();
		b.putString(ARG_POSITION, position);
		b.putInt("fragpos", section);
		f.setArguments(b);
		return f;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image cache must exist before any LoadImage task runs, because getBitmap reads it.
		imageCache = new FileCache(getActivity());
		position = getArguments().getString(ARG_POSITION);
		currentSectionPos = getArguments().getInt("fragpos");
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Point size = new Point();
		// From Honeycomb on, Display.getSize fills a Point; older releases use the deprecated
		// getWidth and getHeight instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActivity().getWindowManager().getDefaultDisplay().getSize(size);
			Measuredwidth = size.x;
			Measuredheight = size.y;
		} else {
			Display d = getActivity().getWindowManager().getDefaultDisplay();
			Measuredwidth = d.getWidth();
			Measuredheight = d.getHeight();
		}

		// The student id is read from the default shared preferences and is null when it was never
		// stored.
		studentId = pref.getString("studentId", null);
		pref.getString("startdate", null);

	}

	/**
	 * Binds the card's views, wires the navigation buttons and starts the first load. The testName
	 * extra from the activity's intent is set on the name view, which is then hidden.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.result_analysis_card1, container, false);
		tvTime = (TextView) rootView.findViewById(R.id.tvTime);
		btnPrev = (Button) rootView.findViewById(R.id.btnPrev);
		btnNext = (Button) rootView.findViewById(R.id.btnNext);
		testname = (TextView) rootView.findViewById(R.id.test_name);
		tvquesStatus = (TextView) rootView.findViewById(R.id.tvquesStatus);
		// set Test Name
		testname.setText(getActivity().getIntent().getStringExtra("testName"));
		testname.setVisibility(View.GONE);
		btn_Priview = (Button) rootView.findViewById(R.id.btn_priview);
		filter_question = (ImageView) rootView.findViewById(R.id.filter_question_image);

		tvRemainQues = (TextView) rootView.findViewById(R.id.tvRemainQues);
		tvQuestionCount = (TextView) rootView.findViewById(R.id.tvQuestionCount);

		scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
		offlineData = (TextView) rootView.findViewById(R.id.offlineData);

		relative_5opt = (RelativeLayout) rootView.findViewById(R.id.relative_5opt);
		uranswer = (TextView) rootView.findViewById(R.id.urAnswer);
		correctanswer = (TextView) rootView.findViewById(R.id.correctAnswer);

		QuesRbutton1 = (CheckBox) rootView.findViewById(R.id.RradioAns1);
		QuesRbutton2 = (CheckBox) rootView.findViewById(R.id.RradioAns2);
		QuesRbutton3 = (CheckBox) rootView.findViewById(R.id.RradioAns3);
		QuesRbutton4 = (CheckBox) rootView.findViewById(R.id.RradioAns4);
		QuesRbutton5 = (CheckBox) rootView.findViewById(R.id.RradioAns5);

		correctImg1 = (ImageView) rootView.findViewById(R.id.imageView1);

		tvQuestion_lllayout = (LinearLayout) rootView.findViewById(R.id.tvQuestion_lllayout);
		group_text_lllayout = (LinearLayout) rootView.findViewById(R.id.grouptext_lllayout);
		llayout_opt1 = (LinearLayout) rootView.findViewById(R.id.llayout_opt1);
		llayout_opt2 = (LinearLayout) rootView.findViewById(R.id.llayout_opt2);
		llayout_opt3 = (LinearLayout) rootView.findViewById(R.id.llayout_opt3);
		llayout_opt4 = (LinearLayout) rootView.findViewById(R.id.llayout_opt4);
		llayout_opt5 = (LinearLayout) rootView.findViewById(R.id.llayout_opt5);
		explanation_layouut = (LinearLayout) rootView.findViewById(R.id.explanation);

		answer_status = (ImageView) rootView.findViewById(R.id.answer_status);

		rootView.findViewById(R.id.parentlayout);

		optionList = new ArrayList<String>();
		questionAnswers = new ArrayList<QuestionAnswerBean>();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.format(c.getTime());
		// getNextQuestionIndex returns an offset of 1 in view type 4, the list index of the next
		// matching question in a filter mode, or -1. Example: at questionIndex 2 of 5 in view type
		// 4, the checks pass and setQA(2, 1) shows index 3. In a filter mode where the next
		// correct question is at list index 4, questionIndex becomes 4 and setQA(4, 0) runs.
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				int index = getNextQuestionIndex(BookmarkKeysActivity.currentViewType);
				// The last-question check uses questionIndex. In filter modes, a -1 from
				// getNextQuestionIndex also lands here and shows the toast.
				if (questionIndex != questionAnswers.size() - 1 && index != -1) {
					// view type 4 shows all questions: index is an offset, otherwise the target position
					if (BookmarkKeysActivity.currentViewType != 4) {
						questionIndex = index;
						index = 0;
					}
					// Keeps the one-step offset inside the list; a filter target already came from
					// the list.
					if (questionIndex + index < questionAnswers.size()) {
						setQA(questionIndex, index);

						// Scrolls back to the top so the new question starts at its first line.
						scrollview.scrollTo(0, 0);
					}
				} else {
					Toast.makeText(getActivity(), "You are on last question!", Toast.LENGTH_LONG).show();
				}

			}
		});

		// Mirrors the next handler. In view type 4 the offset 1 is negated, so
		// setQA(questionIndex, -1) moves back one; in filter modes questionIndex becomes the
		// earlier match and the offset is zero. At index 0, or with no earlier match, it shows a
		// toast.
		btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int index = getPrevQuestionIndex(BookmarkKeysActivity.currentViewType);
				System.out.println("1989 = Values = " + index);

				if (questionIndex != 0 && index != -1) {
					if (BookmarkKeysActivity.currentViewType != 4) {
						questionIndex = index;
						index = 0;
					}
					if (questionIndex - index >= 0) {
						setQA(questionIndex, -index);
						scrollview.scrollTo(0, 0);
					}
				} else {
					Toast.makeText(getActivity(), "You are on first question!", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Opens the filter popup for the current view type; the dialog is built from scratch on
		// every press.
		btn_Priview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupQuesList(BookmarkKeysActivity.currentViewType, true);

			}
		});

		// Loading starts as soon as the view exists. getTest fills questionAnswers and calls setQA
		// when the read finishes.
		new getTest().execute();

		// The inflated layout is placed inside a ZoomView, and that wrapper is what the fragment
		// returns as its view.
		ZoomView zoomView = new ZoomView(getActivity());
		zoomView.addView(rootView);
		return zoomView;
	}

	/**
	 * Flags the current question and writes the change to the activity's database, opening and
	 * closing it around each call. Marking inserts a full copy of the bean, together with the
	 * Hindi-support flag, the current time in milliseconds and the fixed values "true" and "1".
	 * Unmarking deletes by question, test and section id and then reruns getTest. The list then
	 * reloads without that question, and onPostExecute clamps questionIndex to the new end.
	 */
	public void setMarkQuestion(boolean isMarked) {
		Toast.makeText(getActivity(), isMarked ? "Question added as Bookmark!" : "Question removed from Bookmark!", Toast.LENGTH_LONG).show();
		// Set before the database write, so the in-memory list that the filters read agrees with
		// the stored row.
		questionAnswers.get(questionIndex).isMarked = isMarked;
		QuestionAnswerBean actionBean = questionAnswers.get(questionIndex);
		if (isMarked) {
			if (getActivity() != null) {
				if (getActivity() != null) {
					BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
					tmpActivity.db.open();
					tmpActivity.db.insertBookMrkListData(actionBean.questionid, actionBean.testId, actionBean.sectionId, actionBean.bodytext, actionBean.Hindibodytext,
							actionBean.HindiGrouptxt, actionBean.GroupText, actionBean.IsMultiChoice, actionBean.questiontypeid, actionBean.Options, actionBean.status,
							actionBean.question_stat, "true", actionBean.selAnswers, actionBean.Anstext, actionBean.explanation, actionBean.explain_hindi, actionBean.questNumber,
							isTextinHindiSupported ? "true" : "false", String.valueOf(System.currentTimeMillis()), actionBean.sectionName, actionBean.testName, "1");

					tmpActivity.db.close();

				}

			}
		} else {
			if (getActivity() != null) {
				if (getActivity() != null) {
					BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
					tmpActivity.db.open();
					tmpActivity.db.deleteBookmarkDataList(actionBean.questionid, actionBean.testId, actionBean.sectionId);
					tmpActivity.db.close();
					new getTest().execute();
				}

			}
		}
	}

	/**
	 * Works in two modes. With applyViewTypeRefresh true, it builds a new dialog whose recycler
	 * list holds the matches for viewtype and shows it; picking a row calls setQA with the
	 * adapter's index. With false, it builds the match list without a dialog and jumps straight to
	 * the first match, or shows a toast and an alert when there are none.
	 */
	public void popupQuesList(final int viewtype, final boolean applyViewTypeRefresh) {

		if (applyViewTypeRefresh) {
			filterDialog = new Dialog(getActivity());
			filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			filterDialog.setContentView(R.layout.filter_listview_question);
			Filterlist = (RecyclerView) filterDialog.findViewById(R.id.filter_recycler_view);

			// Starts empty; setFilterListView fills it through notifyData.
			recyclerViewAdapter = new FilterRecyclerViewAdapter(new ArrayList<QuestionAnswerBean>(), getActivity(), new FilterListItemSelected() {
				@Override
				public void ItemSelected(int index) {

					if (getActivity() != null) {
						setQA(index,0);
						filterDialog.dismiss();
					}

				}

			});

			Filterlist.setHasFixedSize(true);
			Filterlist.setAdapter(recyclerViewAdapter);
			LinearLayoutManager llm = new LinearLayoutManager(getActivity());
			llm.setOrientation(LinearLayoutManager.VERTICAL);
			Filterlist.setLayoutManager(llm);

			// All five filter buttons are hidden, so the dialog lists only the view type passed
			// in. Their listeners and color changes still go through setFilterListView.
			allquestions = (Button) filterDialog.findViewById(R.id.allquestions);
			allquestions.setVisibility(View.GONE);
			unattempquestions = (Button) filterDialog.findViewById(R.id.unattempquestions);
			unattempquestions.setVisibility(View.GONE);
			incorrectquestions = (Button) filterDialog.findViewById(R.id.attemptquestions);
			incorrectquestions.setVisibility(View.GONE);
			incorrectquestions.setText(getActivity().getResources().getString(R.string.title_incorrect));
			markedquestions = (Button) filterDialog.findViewById(R.id.markedquestions);
			markedquestions.setVisibility(View.GONE);
			markedquestions.setText(getActivity().getResources().getString(R.string.title_bookmark));
			correctques = (Button) filterDialog.findViewById(R.id.skippedques);
			correctques.setVisibility(View.GONE);
			correctques.setText(getActivity().getResources().getString(R.string.title_correct));
			noQuestionsText = (TextView) filterDialog.findViewById(R.id.noquestions);
			noQuestionsText.setVisibility(View.GONE);

			// Button-to-code mapping used by getPopupListQuestions: all 4, unattempted 1,
			// incorrect 3, bookmarked 2, correct 0.
			allquestions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFilterListView(4, true);
				}
			});

			unattempquestions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFilterListView(1, true);
				}
			});

			incorrectquestions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFilterListView(3, true);
				}
			});

			markedquestions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFilterListView(2, true);

				}
			});

			correctques.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFilterListView(0, true);

				}
			});

			setFilterListView(viewtype, applyViewTypeRefresh);
			filterDialog.show();
		} else {
			setFilterListView(viewtype, applyViewTypeRefresh);
			// setFilterListView ran with refresh off, so only the list was rebuilt; no button and
			// no empty-text view was touched.
			if (questionAnswerListTemp.size() < 1) {
				Toast.makeText(getActivity(), "No Questions!", Toast.LENGTH_LONG).show();
				new AlertDialog.Builder(getActivity()).setTitle(dialogTitle).setMessage("No Questions Found!").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}

				}).setIcon(R.drawable.alert).show();
			} else {
				// Records the chosen filter with the activity, so later next and previous presses
				// follow it.
				BookmarkKeysActivity.currentViewType = viewtype;
				if (getActivity() != null) {
					((BookmarkKeysActivity) getActivity()).setViewSelected();
				}
				// Positions in the summary beans are 1-based, so subtracting one gives the list
				// index inside that section's questionAnswers. Example: a first match at position
				// 3 in section 1 gives useritem 2 and tmpindex 1.
				int useritem = questionAnswerListTemp.get(0).getPostion() - 1;
				int tmpindex = questionAnswerListTemp.get(0).fragindex;
				if (getActivity() != null) {
					// the first match may live in another section's fragment
					if (currentSectionPos != tmpindex) {
						BookmarkKeysActivity tmpActivityclss =(BookmarkKeysActivity)getActivity();
						// The other section's entry is used only when it already holds questions;
						// otherwise nothing moves.
						if (tmpActivityclss.testResultObjects[tmpindex] != null && tmpActivityclss.testResultObjects[tmpindex].questionAnswers != null
								&& tmpActivityclss.testResultObjects[tmpindex].questionAnswers.size() > 0) {
							tmpActivityclss.testResultObjects[tmpindex].setQA(useritem, 0);
							// setQA runs before the pager switches, so the target section appears
							// with the matching question already loaded.
							tmpActivityclss.pager.setCurrentItem(tmpindex);
						}
					} else {
						setQA(useritem,0);
					}

				}

			}
		}

	}

	/**
	 * Resets every filter button to the plain background and black text before
	 * getPopupListQuestions highlights the selected one.
	 */
	private void setFilterButtonColorDefault() {
		allquestions.setBackgroundResource(R.drawable.button_filterquest);
		allquestions.setTextColor(Color.parseColor("#000000"));

		unattempquestions.setBackgroundResource(R.drawable.button_filterquest);
		unattempquestions.setTextColor(Color.parseColor("#000000"));

		incorrectquestions.setBackgroundResource(R.drawable.button_filterquest);
		incorrectquestions.setTextColor(Color.parseColor("#000000"));

		markedquestions.setBackgroundResource(R.drawable.button_filterquest);
		markedquestions.setTextColor(Color.parseColor("#000000"));

		correctques.setBackgroundResource(R.drawable.button_filterquest);
		correctques.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Rebuilds questionAnswerListTemp for listType. In refresh mode it also recolors the buttons
	 * and shows the empty message when nothing matched. It records the new view type with the
	 * activity only when there are matches, then pushes the list to the adapter. An empty filter
	 * therefore leaves currentViewType as it was.
	 */
	private void setFilterListView(int listType, boolean applyViewTypeRefresh) {
		if (applyViewTypeRefresh)
			setFilterButtonColorDefault();
		getPopupListQuestions(listType, applyViewTypeRefresh);

		if (applyViewTypeRefresh) {
			if (questionAnswerListTemp.size() < 1) {
				noQuestionsText.setVisibility(View.VISIBLE);
			} else {
				BookmarkKeysActivity.currentViewType = listType;
				if (getActivity() != null) {
					((BookmarkKeysActivity) getActivity()).setViewSelected();
				}
				noQuestionsText.setVisibility(View.GONE);
			}

			if (recyclerViewAdapter != null) {
				recyclerViewAdapter.notifyData(questionAnswerListTemp);
			}

		}
	}

	/**
	 * Walks every section entry in the activity's testResultObjects in order and copies matching
	 * questions into small beans that hold section index, position, body text and a running
	 * number. The counter rises for every question visited, not only for matches, so it numbers
	 * questions across all sections. Example: with 3 questions in section 0 and 2 in section 1,
	 * the second question of section 1 gets number 5. Null or empty entries are skipped without
	 * counting, and an unknown code leaves the list empty.
	 */
	private void getPopupListQuestions(int listtype, boolean applyViewTypeRefresh) {

		if (questionAnswerListTemp == null) {
			questionAnswerListTemp = new ArrayList<QuestionAnswerBean>();
		}
		questionAnswerListTemp.clear();
		QuestionAnswerBean actionBean;

		switch (listtype) {

		case 0:
			// Highlighting happens only in refresh mode, because the button fields exist only
			// after popupQuesList has built the dialog.
			if (getActivity() != null) {
				if (applyViewTypeRefresh) {
					correctques.setBackgroundResource(R.drawable.button_filterquest_skipped);
					correctques.setTextColor(getActivity().getResources().getColor(R.color.white));
				}

				if (getActivity() != null) {
					BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
					if (tmpActivity != null) {
						int correctsize = 0;

						for (int j = 0; j < tmpActivity.testResultObjects.length; j++) {
							if (tmpActivity.testResultObjects[j] != null && tmpActivity.testResultObjects[j].questionAnswers != null && tmpActivity.testResultObjects[j].questionAnswers.size() > 0) {
								for (int i = 0; i < tmpActivity.testResultObjects[j].questionAnswers.size(); i++) {
									correctsize++;
									actionBean = tmpActivity.testResultObjects[j].questionAnswers.get(i);
									if (actionBean.status == CORRECT) {
										questionAnswerListTemp.add(new QuestionAnswerBean(actionBean.fragindex, actionBean.getPostion(), actionBean.getBodytext(), correctsize));
									}
								}
							}
						}
					}
				}
			}
			break;
		case 1:
			if (getActivity() != null) {
				if (applyViewTypeRefresh) {
					unattempquestions.setBackgroundResource(R.drawable.button_filterquest_unattemptd);
					unattempquestions.setTextColor(getActivity().getResources().getColor(R.color.white));
				}

				if (getActivity() != null) {
					BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
					if (tmpActivity != null) {
						int size = 0;
						for (int j = 0; j < tmpActivity.testResultObjects.length; j++) {
							if (tmpActivity.testResultObjects[j] != null && tmpActivity.testResultObjects[j].questionAnswers != null && tmpActivity.testResultObjects[j].questionAnswers.size() > 0) {
								for (int i = 0; i < tmpActivity.testResultObjects[j].questionAnswers.size(); i++) {
									size++;
									actionBean = tmpActivity.testResultObjects[j].questionAnswers.get(i);
									if (actionBean.status == UNATTEMPT) {
										questionAnswerListTemp.add(new QuestionAnswerBean(actionBean.fragindex, actionBean.getPostion(), actionBean.getBodytext(), size));
									}
								}
							}
						}
					}
				}
			}

			break;

		case 2:
			if (getActivity() != null) {
				if (applyViewTypeRefresh) {
					markedquestions.setBackgroundResource(R.drawable.button_filterquest_marked);
					markedquestions.setTextColor(getActivity().getResources().getColor(R.color.white));
				}

				if (getActivity() != null) {
					BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
					if (tmpActivity != null) {
						int aquestionsize = 0;
						for (int j = 0; j < tmpActivity.testResultObjects.length; j++) {
							if (tmpActivity.testResultObjects[j] != null && tmpActivity.testResultObjects[j].questionAnswers != null && tmpActivity.testResultObjects[j].questionAnswers.size() > 0) {
								for (int i = 0; i < tmpActivity.testResultObjects[j].questionAnswers.size(); i++) {
									aquestionsize++;
									actionBean = tmpActivity.testResultObjects[j].questionAnswers.get(i);

									if (actionBean.isMarked) {
										questionAnswerListTemp.add(new QuestionAnswerBean(actionBean.fragindex, actionBean.getPostion(), actionBean.getBodytext(), aquestionsize));
									}
								}
							}
						}
					}
				}
			}

			break;

		case 3:
			if (getActivity() != null) {
				if (applyViewTypeRefresh) {
					incorrectquestions.setBackgroundResource(R.drawable.button_filterquest_attempted);
					incorrectquestions.setTextColor(getActivity().getResources().getColor(R.color.white));
				}

				if (getActivity() != null) {
					BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
					int issize = 0;
					if (tmpActivity != null) {
						for (int j = 0; j < tmpActivity.testResultObjects.length; j++) {
							if (tmpActivity.testResultObjects[j] != null && tmpActivity.testResultObjects[j].questionAnswers != null && tmpActivity.testResultObjects[j].questionAnswers.size() > 0) {
								for (int i = 0; i < tmpActivity.testResultObjects[j].questionAnswers.size(); i++) {
									issize++;
									actionBean = tmpActivity.testResultObjects[j].questionAnswers.get(i);
									// Partly correct answers are listed together with the
									// incorrect ones.
									if (actionBean.status == INCORRECT || actionBean.status == PARTIALCORRECT) {
										questionAnswerListTemp.add(new QuestionAnswerBean(actionBean.fragindex, actionBean.getPostion(), actionBean.getBodytext(), issize));
									}
								}
							}
						}
					}
				}
			}

			break;
		case 4:
			if (getActivity() != null) {

				if (applyViewTypeRefresh) {
					allquestions.setBackgroundResource(R.drawable.button_filterquest_all);
					allquestions.setTextColor(getActivity().getResources().getColor(R.color.white));
				}

				if (getActivity() != null) {
					BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
					if (tmpActivity != null) {
						int qsize = 0;
						for (int j = 0; j < tmpActivity.testResultObjects.length; j++) {
							if (tmpActivity.testResultObjects[j] != null && tmpActivity.testResultObjects[j].questionAnswers != null && tmpActivity.testResultObjects[j].questionAnswers.size() > 0) {
								for (QuestionAnswerBean bean : tmpActivity.testResultObjects[j].questionAnswers) {
									qsize++;
									questionAnswerListTemp.add(new QuestionAnswerBean(bean.fragindex, bean.getPostion(), bean.getBodytext(), qsize));
								}
							}
						}
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Finds where the next button should go for the given view type. Type 4 always returns the
	 * offset 1. Types 0 to 3 scan forward from questionIndex + 1 for the first question matching
	 * the filter and return its position minus one. The caller uses that as a list index, so
	 * positions are expected to be 1-based and to follow list order. -1 means there is no later
	 * match or the type is unknown.
	 */
	private int getNextQuestionIndex(int qIndexType) {
		QuestionAnswerBean _bean;

		switch (qIndexType) {
		case 4:
			return 1;

		case 0:
			for (int i = questionIndex + 1; i < questionAnswers.size(); i++) {
				_bean = questionAnswers.get(i);
				if (_bean.status == CORRECT) {
					return _bean.getPostion() - 1;
				}
			}
			break;

		case 1:
			for (int i = questionIndex + 1; i < questionAnswers.size(); i++) {
				_bean = questionAnswers.get(i);
				if (_bean.status == UNATTEMPT)
					return _bean.getPostion() - 1;
			}
			break;

		case 3:
			for (int i = questionIndex + 1; i < questionAnswers.size(); i++) {
				_bean = questionAnswers.get(i);
				if (_bean.status == INCORRECT || _bean.status == PARTIALCORRECT)
					return _bean.getPostion() - 1;
			}
			break;

		case 2:
			for (int i = questionIndex + 1; i < questionAnswers.size(); i++) {
				_bean = questionAnswers.get(i);
				if (_bean.isMarked)
					return _bean.getPostion() - 1;
			}
			break;

		default:
			break;
		}

		return -1;
	}

	/**
	 * Backward counterpart of getNextQuestionIndex. Type 4 returns 1, which the previous handler
	 * negates; types 0 to 3 scan from questionIndex - 1 down to 0. Example: at index 4, with an
	 * unattempted question at index 1 whose position is 2, type 1 returns 1.
	 */
	private int getPrevQuestionIndex(int qIndexType) {
		QuestionAnswerBean _bean;

		switch (qIndexType) {
		case 4:
			return 1;

		case 0:
			for (int i = questionIndex - 1; i >= 0; i--) {
				_bean = questionAnswers.get(i);
				if (_bean.status == CORRECT) {
					return _bean.getPostion() - 1;
				}
			}
			break;

		case 1:
			for (int i = questionIndex - 1; i >= 0; i--) {
				_bean = questionAnswers.get(i);
				if (_bean.status == UNATTEMPT)
					return _bean.getPostion() - 1;
			}
			break;

		case 3:
			for (int i = questionIndex - 1; i >= 0; i--) {
				_bean = questionAnswers.get(i);
				if (_bean.status == INCORRECT || _bean.status == PARTIALCORRECT)
					return _bean.getPostion() - 1;
			}
			break;

		case 2:
			for (int i = questionIndex - 1; i >= 0; i--) {
				_bean = questionAnswers.get(i);
				if (_bean.isMarked)
					return _bean.getPostion() - 1;
			}
			break;

		default:
			break;
		}

		return -1;
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Clears what the last question left behind. Each checkbox gets its own letter selector
	 * drawable back and is unchecked, and the status image and text are emptied. setQA calls this
	 * first, so a question with fewer options or no status does not show stale marks.
	 */
	public void setDefaultStatus() {
		QuesRbutton1.setButtonDrawable(R.drawable.custom_radio_button_selector);
		QuesRbutton1.setChecked(false);
		QuesRbutton2.setButtonDrawable(R.drawable.custom_radio_button_selectorb);
		QuesRbutton2.setChecked(false);
		QuesRbutton3.setButtonDrawable(R.drawable.custom_radio_button_selectorc);
		QuesRbutton3.setChecked(false);
		QuesRbutton4.setButtonDrawable(R.drawable.custom_radio_button_selectord);
		QuesRbutton4.setChecked(false);
		QuesRbutton5.setButtonDrawable(R.drawable.custom_radio_button_selectore);
		QuesRbutton5.setChecked(false);

		answer_status.setImageBitmap(null);

		tvquesStatus.setText("");
	}

	/**
	 * Shows the question at pos + sIndex and updates everything tied to it. Example: pos 3 with
	 * sIndex -1 shows list index 2, sets questionIndex to 2 and labels it "3/N". Besides the card
	 * views, it sets the activity's counter, section name, title, bookmark toggle and status icon.
	 * For non-subjective questions it also fills the option checkboxes from the JSON in
	 * getOptions(). pos + sIndex must be a valid index into questionAnswers.
	 */
	public void setQA(int pos, int sIndex) {
		// The offline notice reflects connectivity at the moment a question is shown; it is also
		// shown when no activity is attached.
		if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
			offlineData.setVisibility(View.GONE);

		} else {
			offlineData.setVisibility(View.VISIBLE);
		}

		btnPrev.setEnabled(true);
		btnNext.setEnabled(true);

		int questionPos = pos + sIndex;

		setDefaultStatus();
		relative_5opt.setVisibility(View.GONE);
		// get throws for an index outside the list, so callers check bounds before calling.
		final QuestionAnswerBean bean = questionAnswers.get(questionPos);
		tvRemainQues.setText((questionPos + 1) + "/" + questionAnswers.size());
		questionIndex = questionPos;
		// getFragmentManager is non-null only while the fragment is attached, which guards the
		// cast and the use of the activity's fields.
		if(getFragmentManager()!=null)
		{
			BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
			if(tmpActivity!=null)
			{
				tmpActivity.count = questionPos+1;
				tmpActivity.tvRemainQues.setText("("+ questionAnswers.size()+")");
				tvQuestionCount.setText("("+ tmpActivity.count+") ");
				tmpActivity.sectionname.setText(questionAnswers.get(questionIndex).sectionName);
				tmpActivity.setTitleHeader(questionAnswers.get(questionIndex).testName);
				if(questionAnswers.get(questionIndex).isMarked)
					tmpActivity.markquestion.setChecked(true);
				else
					tmpActivity.markquestion.setChecked(false);
			}
		}
		if (isTextinHindi) {
			BodyText = bean.getHindibodytext();
		} else
			BodyText = bean.getBodytext();

		// Cleans the text before rendering. A '<' and everything after it up to a line break
		// becomes one space. Then the earliest run up to a '>' on a single line becomes one space,
		// and every &nbsp; and &amp; becomes a space. Example: "<p>x&amp;y" ends as " x y". The
		// body text must not be null here.
		BodyText = BodyText.replaceAll("<(.*?)\\\n", " ");
		BodyText = BodyText.replaceFirst("(.*?)\\>", " ");
		BodyText = BodyText.replaceAll("&nbsp;", " ");
		BodyText = BodyText.replaceAll("&amp;", " ");
		// Activity.runOnUiThread runs the block at once when called on the UI thread, as it is
		// from the click handlers and onPostExecute, so BodyText still holds this question's text
		// when read. A new WebView is built each time rather than reusing the old one.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tvQuestion_lllayout.removeAllViews();
				tvQuestion_webview = new WebView(getActivity());
				tvQuestion_webview.loadDataWithBaseURL("",String.format(htmlTemplate, BodyText), "text/html", "utf-8", null);
				WebSettings settings = tvQuestion_webview.getSettings();
				settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				settings.setLoadsImagesAutomatically(true);
				tvQuestion_lllayout.addView(tvQuestion_webview);
				CommonUtils.restrictdatafromcopy(tvQuestion_webview);

			}
		});

		// BEGIN - EXPLANATION VIEW
		if (bean.explanation != null && !bean.explanation.equalsIgnoreCase("null")) {
			if (isTextinHindi) {
				exp = bean.explain_hindi;
			} else {
				exp = bean.explanation;
			}

			// Same cleanup as for the body text.
			exp = exp.replaceAll("<(.*?)\\\n", " ");
			exp = exp.replaceFirst("(.*?)\\>", " ");
			exp = exp.replaceAll("&nbsp;", " ");
			exp = exp.replaceAll("&amp;", " ");


			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					explanation_layouut.removeAllViews();
					explation_webview = new WebView(getActivity());
					explation_webview.loadDataWithBaseURL("", String.format(htmlTemplate, exp),"text/html", "utf-8", null);
					WebSettings settings = explation_webview.getSettings();
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
					settings.setLoadsImagesAutomatically(true);
					explanation_layouut.addView(explation_webview);
					CommonUtils.restrictdatafromcopy(explation_webview);

				}
			});

		} else {
			// With no explanation, a placeholder message is rendered in a new WebView; this path
			// builds the view directly instead of going through runOnUiThread.
			explanation_layouut.removeAllViews();
			explation_webview = new WebView(getActivity());
			explation_webview.loadDataWithBaseURL("", String.format(htmlTemplate, "Explanation Not Available"), "text/html", "utf-8", null);
			WebSettings settings = explation_webview.getSettings();
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setLoadsImagesAutomatically(true);
			explanation_layouut.addView(explation_webview);
			CommonUtils.restrictdatafromcopy(explation_webview);
		}
		// END - EXPLANATION VIEW

		if (getFragmentManager() != null) {
			BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
			if (tmpActivity != null) {
				// During the activity's first load, only the section 0 fragment sets the shared
				// status icon, so fragments created for other pages do not overwrite it. After
				// that, any fragment that shows a question sets it. Partly correct uses the same
				// image as incorrect.
				if (tmpActivity.isFirstTime && currentSectionPos == 0) {
					if (bean.status == UNATTEMPT)
						tmpActivity.answer_status.setImageResource(R.drawable.notattempt);
					else if (bean.status == CORRECT)
						tmpActivity.answer_status.setImageResource(R.drawable.correct);
					else if (bean.status == INCORRECT)
						tmpActivity.answer_status.setImageResource(R.drawable.wreong);
					else if (bean.status == PARTIALCORRECT)
						tmpActivity.answer_status.setImageResource(R.drawable.wreong);
					else
						tmpActivity.answer_status.setImageBitmap(null);
				} else if (!tmpActivity.isFirstTime) {
					if (bean.status == UNATTEMPT)
						tmpActivity.answer_status.setImageResource(R.drawable.notattempt);
					else if (bean.status == CORRECT)
						tmpActivity.answer_status.setImageResource(R.drawable.correct);
					else if (bean.status == INCORRECT)
						tmpActivity.answer_status.setImageResource(R.drawable.wreong);
					else if (bean.status == PARTIALCORRECT)
						tmpActivity.answer_status.setImageResource(R.drawable.wreong);
					else
						tmpActivity.answer_status.setImageBitmap(null);
				}
			}
		}
		// The card's own status uses the literal codes and reports partly correct as incorrect.
		// Any other code keeps the blank state from setDefaultStatus.
		if (bean.status == 0) {
			answer_status.setImageResource(R.drawable.notattempt);
			tvquesStatus.setText("You have not attempted.");
		} else if (bean.status == 1) {
			answer_status.setImageResource(R.drawable.correct);
			tvquesStatus.setText("Your answer is correct.");
		} else if (bean.status == 2) {
			answer_status.setImageResource(R.drawable.wreong);
			tvquesStatus.setText("Your answer is incorrect.");
		} else if (bean.status == 3) {
			answer_status.setImageResource(R.drawable.wreong);
			tvquesStatus.setText("Your answer is incorrect.");
		}

		if (isTextinHindi) {
			GroupText = bean.getHindiGrouptxt();
		} else
			GroupText = bean.getGroupText();

		// Same cleanup as for the body text; GroupText must be non-null here too.
		GroupText = GroupText.replaceAll("<(.*?)\\\n", " ");
		GroupText = GroupText.replaceFirst("(.*?)\\>", " ");
		GroupText = GroupText.replaceAll("&nbsp;", " ");
		GroupText = GroupText.replaceAll("&amp;", " ");

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Group text shorter than 10 characters after cleanup hides the group area. For
				// example, a single leftover space from the cleanup counts as empty.
				if (GroupText != null && (!GroupText.equalsIgnoreCase("")) && GroupText.length() >= 10) {
					group_text_lllayout.setVisibility(View.VISIBLE);
					group_text_lllayout.removeAllViews();
					group_text_webview = new WebView(getActivity());
					group_text_webview.loadDataWithBaseURL("", String.format(htmlTemplate, GroupText),"text/html", "utf-8", null);
					WebSettings settings = group_text_webview.getSettings();
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
					settings.setLoadsImagesAutomatically(true);
					group_text_lllayout.addView(group_text_webview);
					CommonUtils.restrictdatafromcopy(group_text_webview);
				} else {
					group_text_lllayout.setVisibility(View.GONE);

				}
			}



		});


		// Subjective questions show text answers instead of options and return early, so neither
		// option parsing nor the final dialog dismissal runs for them.
		if (bean.getQuestiontypeid() == QUESTIONTYPE_SUBJECTIVE) {
			llayout_opt1.setVisibility(View.GONE);
			llayout_opt2.setVisibility(View.GONE);
			llayout_opt3.setVisibility(View.GONE);
			llayout_opt4.setVisibility(View.GONE);
			llayout_opt5.setVisibility(View.GONE);
			uranswer.setVisibility(View.VISIBLE);
			correctanswer.setVisibility(View.VISIBLE);
			// An empty, null or "null" selected answer is reported as Unattempted; the correct
			// answer is rendered from Anstext in both cases.
			if (bean.selAnswers != null && !bean.selAnswers.equalsIgnoreCase("") && !bean.selAnswers.equalsIgnoreCase("null")) {
				uranswer.setText("Your Answer = " + Html.fromHtml(bean.selAnswers));
				correctanswer.setText("Correct Answer =" + Html.fromHtml(bean.Anstext));
			} else {
				uranswer.setText("Your Answer = " + "Unattempted");
				correctanswer.setText("Correct Answer =" + Html.fromHtml(bean.Anstext));
			}
			return;
		} else {
			uranswer.setVisibility(View.GONE);
			correctanswer.setVisibility(View.GONE);
		}

		// Each JSON option fills the slot that matches its order: the first goes to checkbox 1 and
		// the fifth to checkbox 5. Options beyond five are skipped because i never matches a slot.
		// Each option's OptId becomes its checkbox's tag.
		try {
			int i = 1;
			JSONArray optionJsonList = new JSONArray(bean.getOptions());

			for (int j = 0; j < optionJsonList.length(); j++) {

				JSONObject optionDetailJsonObj = optionJsonList.getJSONObject(j);

				if (i == 1) {
					if (isTextinHindi)
						opt1 = optionDetailJsonObj.getString("OptionTextHindi");
					else
						opt1 = optionDetailJsonObj.getString("OptionText");
					System.out.println("option1" + opt1);

					OptId = optionDetailJsonObj.getString("OptId");
					QuesRbutton1.setTag(OptId);
					QuesRbutton1.setText("");
					QuesRbutton1.setVisibility(View.VISIBLE);
					// The correct option is checked and given the answer drawable. A wrong option
					// the student chose, found by searching selAnswers for its OptId, gets the
					// same drawable but stays unchecked. All other options keep their letter
					// drawable.
					if (optionDetailJsonObj.getBoolean("IsAnswer")) {
						QuesRbutton1.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
						QuesRbutton1.setChecked(true);

					} else {
						if (bean.selAnswers.contains(OptId)) {
							QuesRbutton1.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							QuesRbutton1.setChecked(false);
						} else {
							QuesRbutton1.setButtonDrawable(R.drawable.custom_radio_button_selector);
							QuesRbutton1.setChecked(false);
						}
					}

					// Runs at once on the UI thread. The cleanup here matches the body text and
					// writes its result back into opt1 before rendering.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							opt1 = opt1.replaceAll("<(.*?)\\\n", " ");
							opt1 = opt1.replaceFirst("(.*?)\\>", " ");
							opt1 = opt1.replaceAll("&nbsp;", " ");
							opt1 = opt1.replaceAll("&amp;", " ");
							llayout_opt1.removeAllViews();
							webView_opt1 = new WebView(getActivity());
							webView_opt1.loadDataWithBaseURL("", String.format(htmlTemplate, opt1),"text/html", "utf-8", null);
							WebSettings settings = webView_opt1.getSettings();
							settings.setCacheMode(WebSettings.LOAD_DEFAULT);
							settings.setLoadsImagesAutomatically(true);

							llayout_opt1.addView(webView_opt1);
							CommonUtils.restrictdatafromcopy(webView_opt1);

						}
					});

				}
				if (i == 2) {
					if (isTextinHindi)
						opt2 = optionDetailJsonObj.getString("OptionTextHindi");
					else
						opt2 = optionDetailJsonObj.getString("OptionText");
					OptId1 = optionDetailJsonObj.getString("OptId");
					QuesRbutton2.setTag(OptId1);
					QuesRbutton2.setText("");
					QuesRbutton2.setVisibility(View.VISIBLE);
					if (optionDetailJsonObj.getBoolean("IsAnswer")) {
						QuesRbutton2.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
						QuesRbutton2.setChecked(true);

					} else {
						if (bean.selAnswers.contains(OptId1)) {
							QuesRbutton2.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							QuesRbutton2.setChecked(false);

						} else {
							QuesRbutton2.setButtonDrawable(R.drawable.custom_radio_button_selectorb);
							QuesRbutton2.setChecked(false);
						}
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							opt2 = opt2.replaceAll("<(.*?)\\\n", " ");
							opt2 = opt2.replaceFirst("(.*?)\\>", " ");
							opt2 = opt2.replaceAll("&nbsp;", " ");
							opt2 = opt2.replaceAll("&amp;", " ");
							llayout_opt2.removeAllViews();
							webView_opt2 = new WebView(getActivity());
							webView_opt2.loadDataWithBaseURL("", String.format(htmlTemplate, opt2),"text/html", "utf-8", null);
							WebSettings settings = webView_opt2.getSettings();
							settings.setCacheMode(WebSettings.LOAD_DEFAULT);
							settings.setLoadsImagesAutomatically(true);

							llayout_opt2.addView(webView_opt2);
							CommonUtils.restrictdatafromcopy(webView_opt2);

						}
					});
				}

				if (i == 3) {
					if (isTextinHindi)
						opt3 = optionDetailJsonObj.getString("OptionTextHindi");
					else
						opt3 = optionDetailJsonObj.getString("OptionText");
					OptId2 = optionDetailJsonObj.getString("OptId");
					QuesRbutton3.setTag(OptId2);
					QuesRbutton3.setText("");
					QuesRbutton3.setVisibility(View.VISIBLE);
					if (optionDetailJsonObj.getBoolean("IsAnswer")) {
						QuesRbutton3.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
						QuesRbutton3.setChecked(true);

					} else {
						if (bean.selAnswers.contains(OptId2)) {
							QuesRbutton3.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							QuesRbutton3.setChecked(false);
						} else {
							QuesRbutton3.setButtonDrawable(R.drawable.custom_radio_button_selectorc);
							QuesRbutton3.setChecked(false);
						}
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							opt3 = opt3.replaceAll("<(.*?)\\\n", " ");
							opt3 = opt3.replaceFirst("(.*?)\\>", " ");
							opt3 = opt3.replaceAll("&nbsp;", " ");
							opt3 = opt3.replaceAll("&amp;", " ");
							llayout_opt3.removeAllViews();
							webView_opt3 = new WebView(getActivity());
							webView_opt3.loadDataWithBaseURL("", String.format(htmlTemplate, opt3),"text/html", "utf-8", null);
							WebSettings settings = webView_opt3.getSettings();
							settings.setCacheMode(WebSettings.LOAD_DEFAULT);
							settings.setLoadsImagesAutomatically(true);

							llayout_opt3.addView(webView_opt3);
							CommonUtils.restrictdatafromcopy(webView_opt3);

						}
					});

				}

				if (i == 4) {
					if (isTextinHindi)
						opt4 = optionDetailJsonObj.getString("OptionTextHindi");
					else
						opt4 = optionDetailJsonObj.getString("OptionText");
					OptId3 = optionDetailJsonObj.getString("OptId");
					QuesRbutton4.setTag(OptId3);
					QuesRbutton4.setText("");
					QuesRbutton4.setVisibility(View.VISIBLE);
					if (optionDetailJsonObj.getBoolean("IsAnswer")) {
						QuesRbutton4.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
						QuesRbutton4.setChecked(true);
					} else {
						if (bean.selAnswers.contains(OptId3)) {
							QuesRbutton4.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							QuesRbutton4.setChecked(false);

						} else {
							QuesRbutton4.setButtonDrawable(R.drawable.custom_radio_button_selectord);
							QuesRbutton4.setChecked(false);
						}

					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							opt4 = opt4.replaceAll("<(.*?)\\\n", " ");
							opt4 = opt4.replaceFirst("(.*?)\\>", " ");
							opt4 = opt4.replaceAll("&nbsp;", " ");
							opt4 = opt4.replaceAll("&amp;", " ");
							llayout_opt4.removeAllViews();
							webView_opt4 = new WebView(getActivity());
							webView_opt4.loadDataWithBaseURL("", String.format(htmlTemplate, opt4),"text/html", "utf-8", null);
							WebSettings settings = webView_opt4.getSettings();
							settings.setCacheMode(WebSettings.LOAD_DEFAULT);
							settings.setLoadsImagesAutomatically(true);

							llayout_opt4.addView(webView_opt4);
							CommonUtils.restrictdatafromcopy(webView_opt4);

						}
					});

				}

				if (i == 5) {
					if (isTextinHindi)
						opt5 = optionDetailJsonObj.getString("OptionTextHindi");
					else
						opt5 = optionDetailJsonObj.getString("OptionText");

					// The fifth row appears only when its option text is non-empty, since setQA
					// hid relative_5opt at the start.
					if (opt5 != null && (!opt5.equalsIgnoreCase(""))) {
						QuesRbutton5.setVisibility(View.VISIBLE);
						relative_5opt.setVisibility(View.VISIBLE);
					} else {
						QuesRbutton5.setVisibility(View.GONE);
						relative_5opt.setVisibility(View.GONE);
					}
					OptId4 = optionDetailJsonObj.getString("OptId");
					QuesRbutton5.setTag(OptId4);
					QuesRbutton5.setText("");

					if (optionDetailJsonObj.getBoolean("IsAnswer")) {
						QuesRbutton5.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
						QuesRbutton5.setChecked(true);
					} else {
						if (bean.selAnswers.contains(OptId4)) {
							QuesRbutton5.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
							QuesRbutton5.setChecked(false);
						} else {
							QuesRbutton5.setButtonDrawable(R.drawable.custom_radio_button_selectore);
							QuesRbutton5.setChecked(false);
						}
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							opt5 = opt5.replaceAll("<(.*?)\\\n", " ");
							opt5 = opt5.replaceFirst("(.*?)\\>", " ");
							opt5 = opt5.replaceAll("&nbsp;", " ");
							opt5 = opt5.replaceAll("&amp;", " ");
							llayout_opt5.removeAllViews();
							webView_opt5 = new WebView(getActivity());
							webView_opt5.loadDataWithBaseURL("", String.format(htmlTemplate, opt5),"text/html", "utf-8", null);
							WebSettings settings = webView_opt5.getSettings();
							settings.setCacheMode(WebSettings.LOAD_DEFAULT);
							settings.setLoadsImagesAutomatically(true);

							llayout_opt5.addView(webView_opt5);
							CommonUtils.restrictdatafromcopy(webView_opt5);

						}
					});

				}

				// i holds the 1-based slot for the next JSON entry.
				i++;
			}
		} catch (Exception e) {
			// A malformed options string or a missing key stops filling at that option. Earlier
			// slots stay filled, and later ones keep their reset state.
			e.printStackTrace();
		}

		// Closes the progress dialog once the options have been drawn.
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Runs from getTest.doInBackground, off the UI thread, and replaces questionAnswers with the
	 * bookmark rows from the activity's database. Without an attached activity the list keeps its
	 * previous contents.
	 */
	private void setQuestionStatusValues() {
		if (getActivity() != null) {
			BookmarkKeysActivity tmpActivityclss = (BookmarkKeysActivity) getActivity();
			if (tmpActivityclss != null) {
				tmpActivityclss.db.open();
				questionAnswers = tmpActivityclss.db.getBookmarkDetailData();
				// Reverses the order returned by getBookmarkDetailData before any positions are
				// read from the list.
				Collections.reverse(questionAnswers);
				tmpActivityclss.db.close();
			}
		}
	}

	/**
	 * Html.ImageGetter callback: returns an empty LevelListDrawable at once and starts LoadImage
	 * to fill it, so text layout does not wait for the download.
	 */
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();
		BookmarkAnalysisCardFragment.LoadImage imgthread = new BookmarkAnalysisCardFragment.LoadImage();
		imgthread.execute(source, d);

		return d;
	}

	/**
	 * Background image loader for getDrawable. doInBackground finds or fetches the bitmap;
	 * onPostExecute, on the UI thread, adds it to the placeholder drawable and sets its size.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... args) {
			String source = (String) args[0];
			// The cache key uses the test id of the question on screen at the moment the
			// background work runs.
			mDrawable = (LevelListDrawable) args[1];
			// Download image
			Bitmap bit = getBitmap(source, questionAnswers.get(questionIndex).testId);

			return bit;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Draw new bitmap to drawable object
			showBitmap(bitmap);
		}

		/**
		 * Adds the bitmap as level 1, sizes it and switches the drawable to that level so the
		 * image shows. Width and height are each multiplied by the display dpi and the font scale,
		 * then divided by 200. Example: a 100 by 50 bitmap at 400 dpi and font scale 1.0 becomes
		 * 200 by 100. A null bitmap or a detached fragment leaves the placeholder empty.
		 */
		protected void showBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				DisplayMetrics dm;
				// Add Bitmap to Drawable, set default image size
				BitmapDrawable dr = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, dr);
				int w2 = dr.getIntrinsicWidth();
				int h2 = dr.getIntrinsicHeight();

				float density = 0;
				int ht1 = bitmap.getHeight();
				int w1 = bitmap.getWidth();
				if (getActivity() != null) {
					float scale = getActivity().getResources().getConfiguration().fontScale;
					dm = new DisplayMetrics();

					getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
					density = dm.densityDpi;
					float xdpi = dm.xdpi;
					float ydpi = dm.ydpi;
					w1 = (int) ((w1 * xdpi * scale)) / 200;
					ht1 = (int) ((ht1 * ydpi * scale)) / 200;

					float tmpval = 1f;
					if (Measuredwidth < 720 || Measuredwidth > 1280 || Measuredwidth == 800)
						tmpval = Measuredwidth;
					mDrawable.setBounds(0, 0, (int) (w1), (int) (ht1));
					// Change image size
					mDrawable.setLevel(1);

					// Reports completion through the ImageLoadedComplete callback, which does
					// nothing in this class.
					loadedComplete("");
				}
			}
		}

		/**
		 * Returns the cached file's bitmap when it decodes. Otherwise it downloads the URL into
		 * that same file and decodes it, so later calls hit the cache. Any failure, including a
		 * bad URL or a network error, returns null.
		 */
		private Bitmap getBitmap(String url, String mTestID) {
			File f = imageCache.getFilewithExtension(url, mTestID);

			// from SD cache
			Bitmap b = decodeFile(f);
			if (b != null)
				return b;

			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// A 30-second limit for connecting and another for each read.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				Utils.CopyToFile(conn, f);
				Bitmap bitmap = decodeFile(f);
				return bitmap;
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			return null;
		}

		/**
		 * Decodes in two passes: the first reads only the bounds, the second decodes with a sample
		 * size of 1, that is, at full size. A missing file returns null without a log, which is
		 * the normal cache-miss case in getBitmap. Other I/O errors are logged and also return
		 * null.
		 */
		private Bitmap decodeFile(File f) {
			Bitmap bitmap = null;
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;

				FileInputStream foStream = new FileInputStream(f);
				BitmapFactory.decodeStream(foStream, null, o);
				foStream.close();

				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;

				// decode with inSampleSize
				BitmapFactory.Options o1 = new BitmapFactory.Options();
				o1.inSampleSize = scale;

				FileInputStream fiStream = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(fiStream, null, o1);
				fiStream.close();
				return bitmap;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}




	/**
	 * Loads the bookmarks and shows one of them. onPreExecute builds the progress dialog on the UI
	 * thread, and doInBackground reads the database. onPostExecute, back on the UI thread, then
	 * shows either a question or the activity's empty message.
	 */
	public class getTest extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The dialog is only configured here; this class calls dismiss on it but never show.
			dialog = new ProgressDialog(getActivity());
			System.out.println("123456789 = onPreExecute called ");
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
		}


		@Override
		protected void onPostExecute(Void result) {
			try {

				if (dialog.isShowing())
					dialog.dismiss();

				// With questions present, it hides the activity's empty message and makes the
				// option containers visible again before setQA fills them.
				if (questionAnswers.size() > 0) {
					if (getFragmentManager() != null) {
						@SuppressWarnings("deprecation")
						BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
						if (tmpActivity != null) {
							tmpActivity.dismisscustomDialog();
							tmpActivity.nodata.setVisibility(View.GONE);
						}
					}
					// Static flag on the activity, set whenever a non-empty list has loaded.
					BookmarkKeysActivity.isCountDownStarted = true;
					llayout_opt1.setVisibility(View.VISIBLE);
					llayout_opt2.setVisibility(View.VISIBLE);
					llayout_opt3.setVisibility(View.VISIBLE);
					llayout_opt4.setVisibility(View.VISIBLE);
					llayout_opt5.setVisibility(View.VISIBLE);

					// After the last one was removed, the one now last is shown.
					questionIndex = Math.min(questionIndex, questionAnswers.size() - 1);
					// Example: with 4 bookmarks and index 3 on screen, removing that one reloads 3
					// rows, and min(3, 2) shows index 2.
					setQA(questionIndex,0);
				} else {
					if (getFragmentManager() != null) {
						@SuppressWarnings("deprecation")
						BookmarkKeysActivity tmpActivity = (BookmarkKeysActivity) getActivity();
						if (tmpActivity != null) {
							tmpActivity.nodata.setVisibility(View.VISIBLE);
							tmpActivity.nodata.setText("No Bookmarked Questions!");
						}
					}
				}

			} catch (Exception e) {
				// Any exception while showing the result is reported as a connection toast and
				// logged.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "No Connection!", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			setQuestionStatusValues();
			return null;
		}
	}

	/**
	 * ImageLoadedComplete callback, reached from LoadImage.showBitmap; it does nothing here.
	 */
	@Override
	public void loadedComplete(String imgName) {

	}
}
