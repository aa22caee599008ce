/*
 * Shows one section of a finished test's answer key, one question at a time, inside a pager owned
 * by the parent AnswerKeysFragment. The section's questions come either from the
 * GetQuestionAnalysis web call or from JSON the parent saved earlier; a background task parses
 * them into questionAnswers, and a second task copies bookmark flags from the parent's database.
 * setQA picks the question to show and checks it against the current filter, and setData renders
 * its text, group text, explanation and options in WebViews and TextViews. Next, Previous and the
 * filter popup move within the section or switch the parent's pager to another section, whose
 * questionIndex they write directly. The static AnswerKeysFragment.isOnCreate flag must be set to
 * true before each setQA call, because setQA renders only when it is true and then clears it.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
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
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultAnalysisCardFragment extends Fragment implements Html.ImageGetter,
		ImageLoadedComplete {

    /**
     * Bundle key for the section identifier; the value read back is sent as SectionId to the
     * server and used as the key for bookmarks and saved JSON.
     */
    private static final String ARG_POSITION = "position";
    private ScrollView scrollview;
    public Button btnSubmit, btnNext, btnPrev;
    FileCache fileCache;
	/**
	 * Filter buttons inside the popup dialog; they are only assigned in popupQuesList, so the
	 * methods that recolour them are only reached from the popup path.
	 */
	private Button allquestions, unattempquestions, incorrectquestions,
			markedquestions, correctques;
	private Dialog mPopUpDialog;
	private TextView noQuestionsText;
	/**
	 * Set to true by setQuestionvalues once at least one question has been parsed into
	 * questionAnswers.
	 */
	public boolean isLoaded = false;
	public TextView tvQuestion, tvTime, testname, tvRemainQues, correctanswer,
			uranswer, tvquesStatus;
	public TextView offlineData, explanation;
	public ImageView answer_status;
	private CheckBox QuesRbutton1, QuesRbutton2, QuesRbutton3, QuesRbutton4,
			QuesRbutton5;
	/**
	 * Static, so the language choice and the Hindi-support flag are shared by every section
	 * fragment; isTextinHindiSupported is only ever switched on here, when any parsed question has
	 * usable Hindi body text.
	 */
	public static boolean isTextinHindi = false, isTextinHindiSupported = false;
	LinearLayout parentLayout;
	/**
	 * Questions of this section in server order; element i has position i + 1, so getPostion() - 1
	 * gives back its index in this list.
	 */
	ArrayList<QuestionAnswerBean> questionAnswers;
	/**
	 * Zero-based index into questionAnswers of the question on screen; setQA rewrites it, and
	 * neighbouring section fragments set it before the pager switches to them.
	 */
	public int questionIndex = 0;
	/**
	 * Answer status codes as they arrive in the AnswerStatus field of each question; the filters
	 * and the status icon compare against them.
	 */
	private static int CORRECT = 1, INCORRECT = 2, PARTIALCORRECT = 3,
			UNATTEMPT = 0;
	/**
	 * Question type ids compared with getQuestiontypeid(); only the subjective type changes how
	 * setData renders a question.
	 */
	public static int QUESTIONTYPE_MCQ = 1, QUESTIONTYPE_SUBJECTIVE = 2,
			QUESTIONTYPE_MATRIX = 3;
	private LinearLayout webView_groupques_linear = null;
	private LinearLayout webView_ques_linear = null;
	private LinearLayout webView_expl_linear = null;
	private LinearLayout webView_opt1_linear = null;
	private LinearLayout webView_opt2_linear = null;
	private LinearLayout webView_opt3_linear = null;
	private LinearLayout webView_opt4_linear = null;
	private LinearLayout webView_opt5_linear = null;

	public Button btn_Priview;
	private String studentId;
	private String position;
	private String testId;
	@SuppressWarnings("deprecation")
	public ProgressDialog dialog;
	/**
	 * This fragment's index in the parent's pager and in its testResultObjects array; each parsed
	 * question also stores it as fragindex.
	 */
	private int currentSectionPos = 0;
	String dialogTitle = "";

	/**
	 * Flat list that the filter popup displays, rebuilt across every section on each filter
	 * change.
	 */
	public ArrayList<QuestionAnswerBean> questionAnswerListTemp;
	private FilterRecyclerViewAdapter filterRecyclerViewAdapter;
	/**
	 * Screen size in pixels, written in onCreate and used by LoadImage to decide whether an inline
	 * image gets scaled up.
	 */
	public static int Measuredwidth = 0;
	public static int Measuredheight = 0;

	/**
	 * Factory method for this fragment class. 
	 */
	public static ResultAnalysisCardFragment newInstance(String position, int fragpos, String testId) {
		// Instantiate a new fragment 
		ResultAnalysisCardFragment fragment = new ResultAnalysisCardFragment();

		// Create a new Bundle and add initial data
		Bundle args = new Bundle();
		args.putString(ARG_POSITION, position);
		args.putString("testId", testId);
		args.putInt("fragpos", fragpos);

		// Set the arguments on the fragment, read back in onCreate
		fragment.setArguments(args);

		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must have been set by newInstance; getArguments() is not checked for null.
		position = getArguments().getString(ARG_POSITION);
		testId = getArguments().getString("testId");

		// Image cache scoped to this test, used by LoadImage to find or store the images inside
		// question HTML.
		fileCache = new FileCache(getActivity(), testId);

		currentSectionPos = getArguments().getInt("fragpos");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		// Records the screen size in the static fields before any image is loaded, because
		// applyBitmap compares bitmap widths against Measuredwidth.
		Point size = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(size);
		Measuredwidth = size.x;
		Measuredheight = size.y;

		// studentId is sent to the server; if the preference is missing the request carries the
		// text null.
		studentId = prefs.getString("studentId", null);
		String startdate = prefs.getString("startdate", null);
	}

	/**
	 * Prepares each WebView created in setData: copying is restricted through CommonUtils, the
	 * font size is 12, JavaScript runs, images load automatically and form data is not stored.
	 */
	public void setWebViewSetting(WebView webView) {

		CommonUtils.restrictdatafromcopy(webView);

		WebSettings settings = webView.getSettings();
		settings.setDefaultFontSize(12);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(false);
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSaveFormData(false);

		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Binds the card's views, wires Next, Previous and the question-list button, starts loading
	 * the section's questions in the background and returns the card wrapped in a ZoomView so it
	 * can be zoomed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.result_analysis_card,
				container, false);

		textoption1 = (TextView) view
				.findViewById(R.id.textoption1);
		textoption2 =	 (TextView) view
				.findViewById(R.id.textoption2);
		textoption3 = (TextView) view
				.findViewById(R.id.textoption3);
		textoption4 = (TextView) view
				.findViewById(R.id.textoption4);
		textoption5 =(TextView) view
				.findViewById(R.id.textoption5);

		webView_ques_linear = (LinearLayout) view.findViewById(R.id.webView_ques);
		webView_groupques_linear = (LinearLayout) view.findViewById(R.id.webView_groupques_linear);
		webView_opt1_linear = (LinearLayout) view.findViewById(R.id.webView_opt1);
		webView_opt2_linear = (LinearLayout) view.findViewById(R.id.webView_opt2);
		webView_opt3_linear = (LinearLayout) view.findViewById(R.id.webView_opt3);
		webView_opt4_linear = (LinearLayout) view.findViewById(R.id.webView_opt4);
		webView_opt5_linear = (LinearLayout) view.findViewById(R.id.webView_opt5);
		webView_expl_linear = (LinearLayout) view.findViewById(R.id.webView_expl);

		tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);

		tvTime = (TextView) view.findViewById(R.id.tvTime);
		testname = (TextView) view.findViewById(R.id.test_name);
		tvquesStatus = (TextView) view.findViewById(R.id.tvquesStatus);
		// The test name comes from the hosting activity's intent; it is stored for the bookmark
		// record and the TextView itself stays hidden.
		testnamenew = getActivity().getIntent().getStringExtra(
				"testName");
		testname.setText(testnamenew);
		testname.setVisibility(View.GONE);

		tvRemainQues = (TextView) view.findViewById(R.id.tvRemainQues);
		explanation = (TextView) view.findViewById(R.id.explanation);

		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		offlineData = (TextView) view.findViewById(R.id.offlineData);

		relative_5opt = (RelativeLayout) view.findViewById(R.id.relative_5opt);
		uranswer = (TextView) view.findViewById(R.id.urAnswer);
		correctanswer = (TextView) view.findViewById(R.id.correctAnswer);
		QuesRbutton1 = (CheckBox) view.findViewById(R.id.RradioAns1);
		QuesRbutton2 = (CheckBox) view.findViewById(R.id.RradioAns2);
		QuesRbutton3 = (CheckBox) view.findViewById(R.id.RradioAns3);
		QuesRbutton4 = (CheckBox) view.findViewById(R.id.RradioAns4);
		QuesRbutton5 = (CheckBox) view.findViewById(R.id.RradioAns5);

		answer_status = (ImageView) view.findViewById(R.id.answer_status);

		parentLayout = (LinearLayout) view.findViewById(R.id.parentlayout);
		btnPrev = (Button) view.findViewById(R.id.btnPrev);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		btn_Priview = (Button) view.findViewById(R.id.btn_priview);

		questionAnswers = new ArrayList<QuestionAnswerBean>();
		Calendar c = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		String formattedDate = df.format(c.getTime());
		// Next moves to the next question that passes the current filter, or when this section has
		// none left, to the first matching question in a later section.
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Setting isOnCreate lets the following setQA call render; without it setQA
					// returns at once.
					AnswerKeysFragment.isOnCreate = true;

					// For the "all" view type 4 this returns the step 1; for other view types it
					// returns the zero-based index of the next matching question, or -1.
					int index = getNextQuestionIndex(
							AnswerKeysFragment.currentViewType, true);
					// Section change happens when the last question of the section is shown or
					// when no later question here matches the filter.
					if (questionIndex == questionAnswers.size() - 1
							|| index == -1) {
						AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
						if (fragment == null)
							return;
						fragment.isPreviousButtonPressed = false;
						// Only sections after this one are searched; from the last section the
						// "last question" toast is shown.
						if (currentSectionPos < fragment.testResultObjects.length - 1) {

							if (fragment.testResultObjects[currentSectionPos + 1] != null
									&& fragment.testResultObjects[currentSectionPos + 1].questionAnswers != null
									&& fragment.testResultObjects[currentSectionPos + 1].questionAnswers
											.size() > 0) {

								// Setting the next section's questionIndex to -1 makes its scan
								// start at element 0, because getNextQuestionIndex begins at
								// questionIndex + 1 and, with shouldloop false, reads element i -
								// 1 when i is not 0.
								fragment.testResultObjects[currentSectionPos + 1].questionIndex = -1;

								int sectionPos = currentSectionPos;
								fragment.testResultObjects[currentSectionPos].questionIndex = 0;
								int questionIndexLoc = 0;
								// Walks forward section by section until one has a match; each
								// section without a match gets questionIndex 0 on the following
								// section so that section's scan starts at its beginning.
								for (int i = currentSectionPos; i < fragment.testResultObjects.length - 1; i++) {
									sectionPos++;
									questionIndexLoc = fragment.testResultObjects[sectionPos]
											.getNextQuestionIndex(
													AnswerKeysFragment.currentViewType,
                                                    false);
									if (questionIndexLoc != -1) {
										break;
									} else {

										if (sectionPos < fragment.testResultObjects.length - 1) {
											fragment.testResultObjects[sectionPos + 1].questionIndex = 0;
										}
									}
								}
								if (questionIndexLoc != -1) {
									scrollview.scrollTo(0, 0);
									// In the "all" view the target section opens on its first
									// question; otherwise on the matching question found.
									if (AnswerKeysFragment.currentViewType != 4)
										fragment.testResultObjects[sectionPos].questionIndex = questionIndexLoc;
									else
										fragment.testResultObjects[sectionPos].questionIndex = 0;

									// Only the pager is switched here; the target section fragment
									// shows the questionIndex written just before.
									fragment.pager.setCurrentItem(sectionPos);
								} else {
									Toast.makeText(getActivity(),
											"You are on last question!",
											Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(getActivity(),
									"You are on last question!",
									Toast.LENGTH_LONG).show();
						}
						return;
					}
					// Worked example: view type 3 with questionIndex 2 and the next incorrect
					// question at position 6 gives index 5, so setQA(5, 0) is called; in view type
					// 4 index stays 1 and setQA(questionIndex, 1) shows the following question.
					if (AnswerKeysFragment.currentViewType != 4) {
						questionIndex = index;
						index=0;
					}

					if (questionIndex <= questionAnswers.size() - 1) {
						setQA(questionIndex, index);
						scrollview.scrollTo(0, 0);

					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		});
		// Previous mirrors Next backwards: within the section it uses getPrevQuestionIndex, and
		// otherwise it searches earlier sections from their last question.
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					AnswerKeysFragment.isOnCreate = true;

					int index = getPrevQuestionIndex(AnswerKeysFragment.currentViewType);

					if (questionIndex == 0 || index == -1) {
						AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
						if (fragment == null)
							return;
						fragment.isPreviousButtonPressed = true;
						if (currentSectionPos > 0) {
							if (fragment.testResultObjects[currentSectionPos - 1] != null
									&& fragment.testResultObjects[currentSectionPos - 1].questionAnswers != null
									&& fragment.testResultObjects[currentSectionPos - 1].questionAnswers
											.size() > 0) {
								// Setting questionIndex to the list size makes
								// getPrevQuestionIndex start its backward scan at the last element
								// of that section.
								fragment.testResultObjects[currentSectionPos - 1].questionIndex = fragment.testResultObjects[currentSectionPos - 1].questionAnswers
										.size();

								int sectionPos = currentSectionPos;

								int questionIndexLoc = 0;
								// Steps back one section at a time; when a section has no match,
								// the one before it gets questionIndex size - 1, so its scan
								// starts at its second-to-last element.
								for (int i = currentSectionPos; i > 0; i--) {
									sectionPos--;
									questionIndexLoc = fragment.testResultObjects[sectionPos]
											.getPrevQuestionIndex(AnswerKeysFragment.currentViewType);
									if (questionIndexLoc != -1) {
										break;
									} else {

										if (sectionPos < fragment.testResultObjects.length) {
											fragment.testResultObjects[sectionPos - 1].questionIndex = fragment.testResultObjects[sectionPos - 1].questionAnswers
													.size() - 1;
										}
									}
								}
								if (questionIndexLoc != -1) {
									scrollview.scrollTo(0, 0);
									// In the "all" view the previous section opens on its last
									// question, in a filtered view on the matching question found.
									if (AnswerKeysFragment.currentViewType != 4)
										fragment.testResultObjects[sectionPos].questionIndex = questionIndexLoc;
									else {
										fragment.testResultObjects[sectionPos].questionIndex = fragment.testResultObjects[sectionPos].questionAnswers.size() - 1;
									}
									fragment.pager.setCurrentItem(sectionPos);
								} else {
									Toast.makeText(getActivity(),
											"You are on first question!",
											Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(getActivity(),
									"You are on first question!",
									Toast.LENGTH_LONG).show();
						}
						return;
					}
					// In view type 4 index is 1, so setQA(questionIndex, -1) shows the preceding
					// question; in other types the found index is used with no offset.
					if (AnswerKeysFragment.currentViewType != 4) {
						questionIndex = index;
						index = 0;
					}
					if (questionIndex >= 0) {
						setQA(questionIndex, -index);
						scrollview.scrollTo(0, 0);

					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		});
		// Opens the filter popup with the view type currently in use, so the matching filter
		// button is highlighted.
		btn_Priview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnswerKeysFragment.isOnCreate = true;
				popupQuesList(AnswerKeysFragment.currentViewType, true);
			}
		});

        // Loading starts as soon as the view exists; getTestResult chooses between server data and
        // saved JSON.
        getTestResult testResult = new getTestResult();
        testResult.execute();

		// The inflated card is added to a ZoomView and that wrapper is returned as the fragment's
		// view.
		ZoomView zoomView = new ZoomView(getActivity());
		zoomView.addView(view);
        return zoomView;
	

	}

	/**
	 * Toggles the bookmark of the question on screen: the in-memory flag is updated first, then a
	 * full copy of the question is inserted into the parent's database, or its row is deleted by
	 * question id, test id and section.
	 */
	public void setMarkQuestion(boolean isChecked) {
		Toast.makeText(
				getActivity(),
				isChecked ? "Question added as Bookmark!"
						: "Question removed from Bookmark!",
				Toast.LENGTH_LONG).show();
		// The flag changes even if the method returns early below because the activity or parent
		// is gone, so the list and the database can differ in that case.
		questionAnswers.get(questionIndex).isMarked = isChecked;
		QuestionAnswerBean questionAnswerBean = questionAnswers
				.get(questionIndex);
		if (isChecked) {
			if(getActivity() == null || getParentFragment() == null){
				return;
			}
			AnswerKeysFragment groupFragment = (AnswerKeysFragment) getParentFragment();
			// Language data for the record comes from the parent's languageList entry for this
			// section, or stays empty if the list is missing or too short.
			String languageData = "";
			if (groupFragment.languageList != null
					&& groupFragment.languageList.length > currentSectionPos)
				languageData = groupFragment.languageList[currentSectionPos];
			groupFragment.db.open();
			// The stored row holds the question texts, options, status, answers and explanations,
			// the fixed marked value "true", the Hindi-support flag as text, the current time in
			// milliseconds and the test name.
			groupFragment.db.insertBookMrkListData(
					questionAnswerBean.questionid, groupFragment.testId,
					position, questionAnswerBean.bodytext,
					questionAnswerBean.Hindibodytext,
					questionAnswerBean.HindiGrouptxt,
					questionAnswerBean.GroupText,
					questionAnswerBean.IsMultiChoice,
					questionAnswerBean.questiontypeid,
					questionAnswerBean.Options, questionAnswerBean.status,
					questionAnswerBean.question_stat, "true",
					questionAnswerBean.selAnswers, questionAnswerBean.Anstext,
					questionAnswerBean.explanation,
					questionAnswerBean.explain_hindi,
					questionAnswerBean.questNumber,
					isTextinHindiSupported ? "true" : "false",
					"" + System.currentTimeMillis(), languageData, testnamenew,
					"1");

			groupFragment.db.close();
		} else {
			if(getActivity() == null || getParentFragment() == null){
				return;
			}
			AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
			fragment.db.open();
			fragment.db.deleteBookmarkDataList(
					questionAnswerBean.questionid, fragment.testId, position);
			fragment.db.close();
		}

	}

	/**
	 * Builds the question-list popup when ispopup is true; otherwise applies the filter directly
	 * and jumps to the first matching question, or reports that none exists.
	 */
	public void popupQuesList(int listtype, boolean ispopup) {
		if (ispopup) {
			if(getActivity() == null){
				return ;
			}
			
			mPopUpDialog = new Dialog(getActivity());
			mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mPopUpDialog.setContentView(R.layout.filter_listview_question);

			RecyclerView recyclerView = (RecyclerView) mPopUpDialog.findViewById(R.id.filter_recycler_view);
			// Tapping a list entry opens that question: its position minus one gives the question
			// index and fragindex gives the section that owns it.
			filterRecyclerViewAdapter = new FilterRecyclerViewAdapter(new ArrayList<QuestionAnswerBean>(), getActivity(), new FilterListItemSelected() {
				@Override
				public void ItemSelected(int position) {
					try {
						int questionindex = questionAnswerListTemp.get(position)
								.getPostion() - 1;
						int sectionpos = questionAnswerListTemp.get(position).fragindex;

						if (getActivity() != null) {
                            System.out.println("123456 = "+currentSectionPos);
						    // A question in another section is rendered through that section's
						    // fragment before the pager switches to it; one in this section is
						    // rendered here.
						    if (currentSectionPos != sectionpos) {
							
								AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();

								if (fragment == null)
									return;

								if (fragment.testResultObjects[sectionpos] != null
										&& fragment.testResultObjects[sectionpos].questionAnswers != null
										&& fragment.testResultObjects[sectionpos].questionAnswers
												.size() > 0) {
									fragment.testResultObjects[sectionpos].setQA(
											questionindex, 0);
									fragment.pager.setCurrentItem(sectionpos);
								}
							} else
								setQA(questionindex, 0);
							mPopUpDialog.dismiss();
						}
					} catch (Exception e) {

					}
				}
			});
			recyclerView.setHasFixedSize(true);
			recyclerView.setAdapter(filterRecyclerViewAdapter);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);

			// Button to filter code mapping used by setFilterListView: all is 4, unattempted is 1,
			// the button with id attemptquestions shows incorrect as 3, marked is 2, and the
			// button with id skippedques shows correct as 0.
			allquestions = (Button) mPopUpDialog.findViewById(R.id.allquestions);
			unattempquestions = (Button) mPopUpDialog
					.findViewById(R.id.unattempquestions);
			incorrectquestions = (Button) mPopUpDialog
					.findViewById(R.id.attemptquestions);
			incorrectquestions.setText(getActivity().getResources().getString(R.string.title_incorrect));
			markedquestions = (Button) mPopUpDialog
					.findViewById(R.id.markedquestions);
			markedquestions.setText(getActivity().getResources().getString(R.string.title_bookmark));
			correctques = (Button) mPopUpDialog.findViewById(R.id.skippedques);
			correctques.setText(getActivity().getResources().getString(R.string.title_correct));
			noQuestionsText = (TextView) mPopUpDialog.findViewById(R.id.noquestions);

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
			// Fills the list for the incoming view type before the dialog is shown, so it opens on
			// the current filter.
			setFilterListView(listtype, ispopup);

			mPopUpDialog.show();
		} else {
			// Without the popup the filter buttons are not touched; the list is rebuilt only to
			// find the first match.
			setFilterListView(listtype, ispopup);
			if (questionAnswerListTemp.size() < 1) {
				Toast.makeText(getActivity(), "No Questions!",
						Toast.LENGTH_LONG).show();
				// With no matching question the view type stays as it was and an alert with
				// dialogTitle is shown.
				new AlertDialog.Builder(getActivity())
						.setTitle(dialogTitle)
						.setMessage("No Questions Found!")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).setIcon(R.drawable.alert).show();
			} else {
				// The new view type is static and shared, so every section fragment filters with
				// it from now on.
				AnswerKeysFragment.currentViewType = listtype;
				if(getActivity() != null) {
					AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
					fragment.setViewSelected();
				}
				// The first entry of the flat list is the first match across all sections in pager
				// order.
				int questionindex = questionAnswerListTemp.get(0).getPostion() - 1;
				int sectionpos = questionAnswerListTemp.get(0).fragindex;
				if (getActivity() != null) {
					if (currentSectionPos != sectionpos) {
					
						AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();

						if (fragment.testResultObjects[sectionpos] != null
								&& fragment.testResultObjects[sectionpos].questionAnswers != null
								&& fragment.testResultObjects[sectionpos].questionAnswers
										.size() > 0) {
							fragment.testResultObjects[sectionpos].setQA(
									questionindex , 0);
							fragment.pager.setCurrentItem(sectionpos);
						}
					} else
						setQA(questionindex, 0);
				}

			}
		}
	}

	/**
	 * Puts every filter button back to the plain background and black text before one of them is
	 * highlighted.
	 */
	private void setFilterButtonColorDefault() {
		allquestions.setBackgroundResource(R.drawable.button_filterquest);
		allquestions.setTextColor(Color.parseColor("#000000"));

		unattempquestions
				.setBackgroundResource(R.drawable.button_filterquest);
		unattempquestions.setTextColor(Color.parseColor("#000000"));

		incorrectquestions
				.setBackgroundResource(R.drawable.button_filterquest);
		incorrectquestions.setTextColor(Color.parseColor("#000000"));

		markedquestions.setBackgroundResource(R.drawable.button_filterquest);
		markedquestions.setTextColor(Color.parseColor("#000000"));

		correctques.setBackgroundResource(R.drawable.button_filterquest);
		correctques.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Rebuilds the filtered list and, when called from the popup, highlights the chosen button,
	 * shows or hides the empty-list text and passes the list to the adapter.
	 */
	private void setFilterListView(int listtype, boolean isFromOther) {
		if (isFromOther)
			setFilterButtonColorDefault();

		getPopupListQuestions(listtype, isFromOther);

		if (isFromOther) {
			// An empty result keeps the previous view type; only a non-empty result switches
			// currentViewType and updates the parent's selection.
			if (questionAnswerListTemp.size() < 1) {
				noQuestionsText.setVisibility(View.VISIBLE);
			} else {
				AnswerKeysFragment.currentViewType = listtype;
				if(getActivity() != null) {
					AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
					fragment.setViewSelected();
				}
				noQuestionsText.setVisibility(View.GONE);
			}
			if (filterRecyclerViewAdapter != null)
				filterRecyclerViewAdapter.notifyData(questionAnswerListTemp);
		}
	}

	/**
	 * Collects the questions of every loaded section that match listtype into
	 * questionAnswerListTemp, as light copies holding section index, position, body text and
	 * running number.
	 */
	private void getPopupListQuestions(int listtype, boolean isFromOther) {

		if(questionAnswerListTemp == null){
			questionAnswerListTemp = new ArrayList<QuestionAnswerBean>();
		}
		// The same list object is cleared and reused, so the adapter, which receives this
		// reference through notifyData, sees the new contents.
		questionAnswerListTemp.clear();
		// The running index counts every question in every loaded section, matching or not, so
		// each entry carries its overall number; with sections of 3 and 4 questions, the second
		// question of the second section gets 5.
		if (listtype == 4) {

			if (getActivity() != null) {
				if (isFromOther) {
					allquestions
							.setBackgroundResource(R.drawable.button_filterquest_all);
					allquestions.setTextColor(getActivity().getResources().getColor(
							R.color.white));
				}
				int index = 0;
				AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();

				// With no parent fragment the list is left empty.
				if (fragment == null)
					return;
				for (int i = 0; i < fragment.testResultObjects.length; i++) {
					if (fragment.testResultObjects[i] != null
							&& fragment.testResultObjects[i].questionAnswers != null
							&& fragment.testResultObjects[i].questionAnswers
									.size() > 0) {
						for (QuestionAnswerBean questionAnswerBean : fragment.testResultObjects[i].questionAnswers) {
							index = index + 1;

							questionAnswerListTemp
									.add(new QuestionAnswerBean(
											questionAnswerBean.fragindex,
											questionAnswerBean.getPostion(),
											questionAnswerBean.getBodytext(),
											index));
						}

					}
				}

			}

		} else if (listtype == 1) {

			if (getActivity() != null) {
				if (isFromOther) {
					unattempquestions
							.setBackgroundResource(R.drawable.button_filterquest_marked);
					unattempquestions.setTextColor(getActivity().getResources().getColor(
							R.color.white));
				}
				int index = 0;
				AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();

				if (fragment == null)
					return;
				for (int i = 0; i < fragment.testResultObjects.length; i++) {
					if (fragment.testResultObjects[i] != null
							&& fragment.testResultObjects[i].questionAnswers != null
							&& fragment.testResultObjects[i].questionAnswers
									.size() > 0) {
						for (int j = 0; j < fragment.testResultObjects[i].questionAnswers
								.size(); j++) {
							index = index + 1;
							QuestionAnswerBean questionAnswerBean = fragment.testResultObjects[i].questionAnswers
									.get(j);
							if (questionAnswerBean.status == UNATTEMPT)
								questionAnswerListTemp
										.add(new QuestionAnswerBean(
												questionAnswerBean.fragindex,
												questionAnswerBean.getPostion(),
												questionAnswerBean
														.getBodytext(), index));
						}

					}
				}

			}

		} else if (listtype == 3) {

			if (getActivity() != null) {
				if (isFromOther) {
					incorrectquestions
							.setBackgroundResource(R.drawable.button_filterquest_unattemptd);
					incorrectquestions.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
				}

				int index = 0;
				AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();

				if (fragment == null)
					return;
				for (int i = 0; i < fragment.testResultObjects.length; i++) {
					if (fragment.testResultObjects[i] != null
							&& fragment.testResultObjects[i].questionAnswers != null
							&& fragment.testResultObjects[i].questionAnswers
									.size() > 0) {
						for (int j = 0; j < fragment.testResultObjects[i].questionAnswers
								.size(); j++) {
							index = index + 1;
							QuestionAnswerBean questionAnswerBean = fragment.testResultObjects[i].questionAnswers
									.get(j);
							// The incorrect filter includes partially correct answers in this
							// list.
							if (questionAnswerBean.status == INCORRECT
									|| questionAnswerBean.status == PARTIALCORRECT)
								questionAnswerListTemp
										.add(new QuestionAnswerBean(
												questionAnswerBean.fragindex,
												questionAnswerBean.getPostion(),
												questionAnswerBean
														.getBodytext(), index));
						}

					}
				}

			}

		} else if (listtype == 2) {

			if (getActivity() != null) {
				if (isFromOther) {
					markedquestions
							.setBackgroundResource(R.drawable.button_filterquest_skipped);
					markedquestions.setTextColor(getActivity().getResources().getColor(
							R.color.white));
				}
				int index = 0;
				AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();

				if (fragment == null)
					return;
				for (int i = 0; i < fragment.testResultObjects.length; i++) {
					if (fragment.testResultObjects[i] != null
							&& fragment.testResultObjects[i].questionAnswers != null
							&& fragment.testResultObjects[i].questionAnswers
									.size() > 0) {
						for (int j = 0; j < fragment.testResultObjects[i].questionAnswers
								.size(); j++) {
							index = index + 1;
							QuestionAnswerBean questionAnswerBean = fragment.testResultObjects[i].questionAnswers
									.get(j);
							if (questionAnswerBean.isMarked)
								questionAnswerListTemp
										.add(new QuestionAnswerBean(
												questionAnswerBean.fragindex,
												questionAnswerBean.getPostion(),
												questionAnswerBean
														.getBodytext(), index));
						}

					}
				}

			}

		} else if (listtype == 0) {

			if (getActivity() != null) {
				if (isFromOther) {
					correctques
							.setBackgroundResource(R.drawable.button_filterquest_attempted);
					correctques.setTextColor(getActivity().getResources().getColor(
							R.color.white));
				}
				int index = 0;
				AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();

				if (fragment == null)
					return;
				for (int i = 0; i < fragment.testResultObjects.length; i++) {
					if (fragment.testResultObjects[i] != null
							&& fragment.testResultObjects[i].questionAnswers != null
							&& fragment.testResultObjects[i].questionAnswers
									.size() > 0) {
						for (int j = 0; j < fragment.testResultObjects[i].questionAnswers
								.size(); j++) {
							index = index + 1;
							QuestionAnswerBean questionAnswerBean = fragment.testResultObjects[i].questionAnswers
									.get(j);
							if (questionAnswerBean.status == CORRECT)
								questionAnswerListTemp
										.add(new QuestionAnswerBean(
												questionAnswerBean.fragindex,
												questionAnswerBean.getPostion(),
												questionAnswerBean
														.getBodytext(), index));
						}

					}
				}

			}

		}
	}

	/**
	 * Returns the zero-based index of the next question after questionIndex that matches the
	 * filter, or -1 if none does; for view type 4 it returns 1, the step that callers add as a
	 * direction.
	 */
	private int getNextQuestionIndex(int listtype, boolean shouldloop) {
		QuestionAnswerBean questionAnswerBean;
		if (listtype == 4) {
			return 1;
		} else if (listtype == 3) {
			for (int i = questionIndex + 1; i < questionAnswers.size(); i++) {
				// With shouldloop false each step reads the element before i, except at i = 0;
				// this is the mode used when another section scans from a questionIndex of -1 or
				// 0.
				if (shouldloop) {
					questionAnswerBean = questionAnswers.get(i);
				} else {
					if (i != 0)
						questionAnswerBean = questionAnswers.get(i - 1);
					else
						questionAnswerBean = questionAnswers.get(i);
				}
				// The index comes from getPostion() - 1 and not from i, which works because
				// positions are assigned as list index plus one when parsing.
				if (questionAnswerBean.status == INCORRECT
						|| questionAnswerBean.status == PARTIALCORRECT)
					return questionAnswerBean.getPostion() - 1;

			}
		} else if (listtype == 0) {
			for (int i = questionIndex + 1; i < questionAnswers.size(); i++) {
				if (shouldloop) {
					questionAnswerBean = questionAnswers.get(i);
				} else {
					if (i != 0)
						questionAnswerBean = questionAnswers.get(i - 1);
					else
						questionAnswerBean = questionAnswers.get(i);
				}
				if (questionAnswerBean.status == CORRECT)
					return questionAnswerBean.getPostion() - 1;
			}
		} else if (listtype == 1) {
			for (int i = questionIndex + 1; i < questionAnswers.size(); i++) {
				if (shouldloop) {
					questionAnswerBean = questionAnswers.get(i);
				} else {
					if (i != 0)
						questionAnswerBean = questionAnswers.get(i - 1);
					else
						questionAnswerBean = questionAnswers.get(i);
				}
				if (questionAnswerBean.status == UNATTEMPT)
					return questionAnswerBean.getPostion() - 1;
			}
		} else if (listtype == 2) {
			for (int i = questionIndex + 1; i < questionAnswers.size(); i++) {
				if (shouldloop) {
					questionAnswerBean = questionAnswers.get(i);
				} else {
					if (i != 0)
						questionAnswerBean = questionAnswers.get(i - 1);
					else
						questionAnswerBean = questionAnswers.get(i);
				}
				if (questionAnswerBean.isMarked)
					return questionAnswerBean.getPostion() - 1;
			}
		}

		return -1;
	}

	/**
	 * Scans backward from the question before questionIndex and returns the zero-based index of
	 * the first match, or -1; for view type 4 it returns 1, which the Previous handler negates.
	 */
	private int getPrevQuestionIndex(int listtype) {
		QuestionAnswerBean questionAnswerBean;

		if (listtype == 4) {

			return 1;
		} else if (listtype == 3) {
			for (int i = questionIndex - 1; i >= 0; i--) {

				questionAnswerBean = questionAnswers.get(i);

				if (questionAnswerBean.status == INCORRECT
						|| questionAnswerBean.status == PARTIALCORRECT)
					return questionAnswerBean.getPostion() - 1;

			}
		} else if (listtype == 0) {
			for (int i = questionIndex - 1; i >= 0; i--) {

				questionAnswerBean = questionAnswers.get(i);

				if (questionAnswerBean.status == CORRECT)
					return questionAnswerBean.getPostion() - 1;

			}
		} else if (listtype == 1) {
			for (int i = questionIndex - 1; i >= 0; i--) {

				questionAnswerBean = questionAnswers.get(i);

				if (questionAnswerBean.status == UNATTEMPT)
					return questionAnswerBean.getPostion() - 1;

			}
		} else if (listtype == 2) {
			for (int i = questionIndex - 1; i >= 0; i--) {

				questionAnswerBean = questionAnswers.get(i);

				if (questionAnswerBean.isMarked)
					return questionAnswerBean.getPostion() - 1;

			}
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
	 * Clears the option checkboxes to their lettered default drawables, hides all five, removes
	 * the status icon and empties the explanation and status text before each question is drawn.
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
		QuesRbutton1.setVisibility(View.GONE);
		QuesRbutton2.setVisibility(View.GONE);
		QuesRbutton3.setVisibility(View.GONE);
		QuesRbutton4.setVisibility(View.GONE);
		QuesRbutton5.setVisibility(View.GONE);
		explanation.setText("");
		tvquesStatus.setText("");
	}

	/**
	 * Shows the question at p + direction when isOnCreate is set and the question passes the
	 * current filter; otherwise it returns, or hides the card and disables both navigation buttons
	 * with a toast.
	 */
	public void setQA(final int p, int direction) {
		// This is a one-shot gate: callers set isOnCreate to true before calling, and it is
		// cleared here, so a second call without setting it again draws nothing.
		if (!AnswerKeysFragment.isOnCreate)
			return;
		AnswerKeysFragment.isOnCreate = false;
		// The offline notice appears when the activity is gone or there is no connection.
		if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
			offlineData.setVisibility(View.GONE);

		} else {
			offlineData.setVisibility(View.VISIBLE);
		}
		btnPrev.setEnabled(true);
		btnNext.setEnabled(true);

		// Example: Next in the "all" view with questionIndex 4 gives p = 4 and direction = 1, so
		// the question at index 5 is shown and becomes the new questionIndex.
		final int position = p + direction;

		setDefaultStatus();
		relative_5opt.setVisibility(View.GONE);
		final	QuestionAnswerBean questionAnswerBean = questionAnswers.get(position);
		// The counter shows the one-based position within this section over the section's question
		// count, for example 6/20.
		tvRemainQues.setText((position + 1) + "/" + questionAnswers.size());
		questionIndex = position;
		if (AnswerKeysFragment.currentViewType != 4) {
			if (AnswerKeysFragment.currentViewType == 2) {
				if (!questionAnswerBean.isMarked) {
					showOrHideVisibility(View.GONE);

					Toast.makeText(getActivity(),
							"No Marked Question Available.",
							Toast.LENGTH_LONG).show();

				} else
					setData( position,  questionAnswerBean);

			} else if (AnswerKeysFragment.currentViewType == 0) {
				if (questionAnswerBean.status != CORRECT) {
					showOrHideVisibility(View.GONE);

					Toast.makeText(getActivity(),
							"No correct Question Available.",
							Toast.LENGTH_LONG).show();

				} else
					setData( position,  questionAnswerBean);

			} else if (AnswerKeysFragment.currentViewType == 1) {
				// UNATTEMPT is 0, so this branch and the final else both render an unattempted
				// question.
				if (questionAnswerBean.status == 0) {
					setData( position,  questionAnswerBean);
				} else if (questionAnswerBean.status != UNATTEMPT) {
					showOrHideVisibility(View.GONE);

					Toast.makeText(getActivity(),
							"No unAttempted Question Available.",
							Toast.LENGTH_LONG).show();

				} else
					setData( position,  questionAnswerBean);

			} else if (AnswerKeysFragment.currentViewType == 3) {
				// In the incorrect filter only INCORRECT is accepted here, so a partially correct
				// question hides the card.
				if (questionAnswerBean.status != INCORRECT) {
					showOrHideVisibility(View.GONE);
					Toast.makeText(getActivity(),
							"No incorrect Question Available.",
							Toast.LENGTH_LONG).show();

				} else
					setData( position,  questionAnswerBean);

			}
		} else
			setData( position,  questionAnswerBean);

	}

	/**
	 * Hides or shows the whole question card and enables or disables Next and Previous to match.
	 */
	private void showOrHideVisibility(int visibility) {
		parentLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			btnNext.setEnabled(true);
			btnPrev.setEnabled(true);
		} else {
			btnNext.setEnabled(false);
			btnPrev.setEnabled(false);
		}
	}

	/**
	 * Renders one question: works out its overall number, fills the plain-text and WebView
	 * versions of the question, explanation, group text and options, and sets the status icons on
	 * this card and on the parent.
	 */
	public void setData( final int position, final QuestionAnswerBean questionAnswerBean) {

		showOrHideVisibility(View.VISIBLE);

		if (getFragmentManager() != null) {
			AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
			if (fragment != null) {
				// The overall number adds the question counts of every section before the pager's
				// current item, then the position plus one; with sections of 10 and 8 questions,
				// position 2 in the second section gives 13.
				int sectionpos = fragment.pager.getCurrentItem();
				fragment.count = 0;
				for (int i = 0; i < sectionpos; i++) {

					if (fragment.testResultObjects[i].questionAnswers != null
							&& fragment.testResultObjects[i].questionAnswers.size() > 0) {
						fragment.count = fragment.count
								+ fragment.testResultObjects[i].questionAnswers
										.size();
					}
				}

				fragment.count = fragment.count + position+1;
				quescount = fragment.count;
				questionAnswers.get(questionIndex).questNumber = fragment.count;
				// The parent's bookmark checkbox is updated only when this fragment is the section
				// the pager shows.
				if (sectionpos == currentSectionPos) {
					if (questionAnswers.get(questionIndex).isMarked)
						fragment.markquestion.setChecked(true);
					else
						fragment.markquestion.setChecked(false);
				}
			}
		}

		if (isTextinHindi)
			BodyText = questionAnswerBean.getHindibodytext();
		else
			BodyText = questionAnswerBean.getBodytext();

		// Strips text before the Html rendering: the first pattern removes from a "<" up to the
		// end of its line, the second removes everything up to the first ">", and non-breaking
		// spaces and ampersand entities become spaces.
		BodyText = BodyText.replaceAll("<(.*?)\\\n", " ");
		BodyText = BodyText.replaceFirst("(.*?)\\>", " ");
		BodyText = BodyText.replaceAll("&nbsp;", " ");
		BodyText = BodyText.replaceAll("&amp;", " ");

		// Html.fromHtml calls getDrawable for each image, which returns an empty drawable and
		// loads the bitmap in the background.
		getActivity().runOnUiThread(new Runnable() {
			 public void run() {
			Spanned spanned = Html.fromHtml(BodyText, ResultAnalysisCardFragment.this, null);
		 tvQuestion.setText(spanned);			
			 }
		});
		

		// BodyText is reloaded with the raw text for the WebView; the runnable above reads the
		// same field, and Activity.runOnUiThread runs it at once only when called on the main
		// thread.
		if (isTextinHindi)
			BodyText = questionAnswerBean.getHindibodytext();
		else
			BodyText = questionAnswerBean.getBodytext();
		
	
				webView_ques_linear.removeAllViews();
				WebView webView = new WebView(getActivity());
				setWebViewSetting(webView);
				// The remote image base in the HTML is replaced by a file URL into the test's
				// local content folder, so the WebView loads the cached copies.
				String ImageDirPath = CommonUtils.getTestFileContentPath(getActivity(),
						"/" + testId).getAbsolutePath();

				BodyText = BodyText.replaceAll(FileCache.testbaseurl, "file://"
						+ ImageDirPath + "/");

				// The question number in brackets is placed before the body inside the plain html
				// template.
				webView.loadDataWithBaseURL("", String.format(htmlTemplate,"("+quescount+ ")"+BodyText), "text/html", "utf-8", null);
				
				webView_ques_linear.addView(webView);

					// A missing explanation, or the text "null", shows a fixed "not available"
					// page instead.
					if (questionAnswerBean.explanation == null
							|| questionAnswerBean.explanation
									.equalsIgnoreCase("null")) {
						webView_expl_linear.removeAllViews();
						WebView explwebView = new WebView(getActivity());
						explwebView.loadDataWithBaseURL("", String.format(htmlTemplate,
								"Explanation Not Available"), "text/html", "utf-8", null);
						webView_expl_linear.addView(explwebView);
						
					}else{
						
						if (isTextinHindi)
							exp = questionAnswerBean.explain_hindi;
						else
							exp = questionAnswerBean.explanation;

						exp = exp.replaceAll("<(.*?)\n"," ");
						exp=exp.replaceFirst("(.*?)>", " ");
						exp = exp.replaceAll("&nbsp;", " ");
						exp = exp.replaceAll("&amp;"," ");
						getActivity().runOnUiThread(new Runnable() {
							 public void run() {
							Spanned spanned = Html.fromHtml(exp, ResultAnalysisCardFragment.this, null);
							explanation.setText(spanned);
							 }
						});
						
						if (isTextinHindi)
							exp = questionAnswerBean.explain_hindi;
						else
							exp = questionAnswerBean.explanation;
						
						// In this branch ImageDirPath is changed to the content root without the
						// test id, and that value is used below for the group text and option
						// images too.
						ImageDirPath = CommonUtils.getTestFileContentPath(getActivity(),
	                      "").getAbsolutePath();
						
						exp = exp.replaceAll(FileCache.testbaseurl, "file://"
	                             + ImageDirPath + "/");
						webView_expl_linear.removeAllViews();
						WebView explwebView = new WebView(getActivity());
			        	setWebViewSetting(explwebView);
						explwebView.loadDataWithBaseURL("", String.format(htmlTemplate,exp), "text/html", "utf-8", null);
						webView_expl_linear.addView(explwebView);
					}
					
					
				if (getFragmentManager() != null) {
					AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
					if (fragment != null) {
						// The parent's status icon is set for every section once isFirstTime is
						// false; while it is true, only the first section sets it.
						if (fragment.isFirstTime && currentSectionPos==0) {
							if (questionAnswerBean.status == UNATTEMPT) {
								fragment.answer_status
										.setImageResource(R.drawable.notattempt);
							} else if (questionAnswerBean.status == CORRECT) {
								fragment.answer_status
										.setImageResource(R.drawable.correct);
							} else if (questionAnswerBean.status == INCORRECT) {
								fragment.answer_status
										.setImageResource(R.drawable.wreong);
							} else if (questionAnswerBean.status == PARTIALCORRECT) {
								fragment.answer_status
										.setImageResource(R.drawable.wreong);
							} else
								fragment.answer_status.setImageBitmap(null);

						} else if(!fragment.isFirstTime){
							if (questionAnswerBean.status == UNATTEMPT)
								fragment.answer_status
										.setImageResource(R.drawable.notattempt);
							else if (questionAnswerBean.status == CORRECT)
								fragment.answer_status
										.setImageResource(R.drawable.correct);
							else if (questionAnswerBean.status == INCORRECT)
								fragment.answer_status
										.setImageResource(R.drawable.wreong);
							else if (questionAnswerBean.status == PARTIALCORRECT)
								fragment.answer_status
										.setImageResource(R.drawable.wreong);
							else
								fragment.answer_status.setImageBitmap(null);
						}
					}
				}
				
				// Status text and icon on this card; PARTIALCORRECT uses the same icon and text as
				// INCORRECT.
				if (questionAnswerBean.status == UNATTEMPT) {

					answer_status.setImageResource(R.drawable.notattempt);
					tvquesStatus.setText("You have not attempted.");
				} else if (questionAnswerBean.status == CORRECT) {

					answer_status.setImageResource(R.drawable.correct);
					tvquesStatus.setText("Your answer is correct.");
				} else if (questionAnswerBean.status == INCORRECT) {

					answer_status.setImageResource(R.drawable.wreong);
					tvquesStatus.setText("Your answer is incorrect.");
				} else if (questionAnswerBean.status == PARTIALCORRECT) {

					answer_status.setImageResource(R.drawable.wreong);
					tvquesStatus.setText("Your answer is incorrect.");
				}
		
				String group="";
				if(isTextinHindi)
				group= questionAnswerBean.getHindiGrouptxt();
				else
				group= questionAnswerBean.getGroupText();
				
				
				webView_groupques_linear.removeAllViews();
				WebView groupWebview = new WebView(getActivity());
				setWebViewSetting(groupWebview);
				group= group.replaceAll(FileCache.testbaseurl, "file://"
                     + ImageDirPath + "/");

				groupWebview.loadDataWithBaseURL("", String.format(htmlTemplate,group), "text/html", "utf-8", null);
				
				webView_groupques_linear.addView(groupWebview);
					
					// Group text shorter than 10 characters is treated as absent and its WebView
					// is hidden.
					if(group != null){
					if(group.equalsIgnoreCase("") || group.length() < 10){
						webView_groupques_linear.setVisibility(View.GONE);
					}else{
						webView_groupques_linear.setVisibility(View.VISIBLE);
					}
					}else{webView_groupques_linear.setVisibility(View.GONE);}

					// Subjective questions have no options: the checkboxes are hidden and the
					// user's and correct answers are shown as text.
					if (questionAnswerBean.getQuestiontypeid() == QUESTIONTYPE_SUBJECTIVE) {

						QuesRbutton1.setVisibility(View.GONE);
						QuesRbutton2.setVisibility(View.GONE);
						QuesRbutton3.setVisibility(View.GONE);
						QuesRbutton4.setVisibility(View.GONE);
						QuesRbutton5.setVisibility(View.GONE);
						uranswer.setVisibility(View.VISIBLE);
						correctanswer.setVisibility(View.VISIBLE);
						// An empty user answer, or the text "null", is shown as Unattempted.
						if (questionAnswerBean.selAnswers == null
								|| questionAnswerBean.selAnswers
										.equalsIgnoreCase("")
								|| questionAnswerBean.selAnswers
										.equalsIgnoreCase("null")) {
							uranswer.setText("Your Answer = " + "Unattempted");
							correctanswer.setText("Correct Answer ="
									+ Html.fromHtml(questionAnswerBean.Anstext));
						} else{
							uranswer.setText("Your Answer = "
									+ Html.fromHtml(questionAnswerBean.selAnswers));
						correctanswer.setText("Correct Answer ="
								+ Html.fromHtml(questionAnswerBean.Anstext));

			
							}
						// This return ends the subjective path before the progress dialog
						// dismissal at the end of the method.
						return;

					} else {

						uranswer.setVisibility(View.GONE);
						correctanswer.setVisibility(View.GONE);
						
						try {
							
							
							// Options are a JSON array of objects with OptId, IsAnswer, OptionText
							// and OptionTextHindi; i_code maps the first five entries in order to
							// the five option rows, and any further entries are skipped.
							JSONArray options=new JSONArray(questionAnswerBean.getOptions());
							int i_code = 1;
							for (int i = 0; i < options.length(); i++) {

								JSONObject rowObject = options.getJSONObject(i);
								if (i_code == 1) {
									if (isTextinHindi)
										opt1 = rowObject
												.getString("OptionTextHindi");
									else
										opt1 = rowObject
												.getString("OptionText");
									System.out.println("option1"+opt1);

									String optId = rowObject.getString("OptId");
									
									QuesRbutton1.setTag(optId);
									QuesRbutton1.setText(opt1);
									QuesRbutton1.setVisibility(View.VISIBLE);
									// Correct options are drawn checked with the correct/incorrect
									// drawable; options the user chose wrongly use the same
									// drawable unchecked; others keep the lettered default.
									if (rowObject.getBoolean("IsAnswer")) {

										QuesRbutton1
												.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
										QuesRbutton1.setChecked(true);
									} else {
										// selAnswers is tested with a substring match on the
										// option id, so it must not be null for a non-subjective
										// question.
										if (questionAnswerBean
												.selAnswers.contains(optId)) {
											QuesRbutton1
													.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
											QuesRbutton1.setChecked(false);
										} else{
											QuesRbutton1
											.setButtonDrawable(R.drawable.custom_radio_button_selector);
											QuesRbutton1.setChecked(false);
										}
									}

				
									// The checkbox text is cleared and the rendered option text
									// goes to the TextView beside it instead.
									getActivity().runOnUiThread(new Runnable() {
										 public void run() {
											opt1=opt1.replaceAll("<(.*?)\\\n", " ");
											opt1=opt1.replaceFirst("(.*?)\\>", " ");
											opt1=opt1.replaceAll("&nbsp;", " ");
											opt1=opt1.replaceAll("&amp;", " ");
											Spanned spanned = Html.fromHtml(opt1, ResultAnalysisCardFragment.this, null);
											System.out.println("Spanned text = "+opt1);
											QuesRbutton1.setText("");
											textoption1.setText(spanned);
											 }
										});
									

				
									
									// The option text is read again from JSON because the runnable
									// may already have rewritten opt1 with its stripped version.
									if (isTextinHindi)
										opt1 = rowObject
												.getString("OptionTextHindi");
									else
										opt1 = rowObject
												.getString("OptionText");
										webView_opt1_linear.removeAllViews();
										WebView opt1WebView = new WebView(getActivity());
										setWebViewSetting(opt1WebView);
										opt1= opt1.replaceAll(FileCache.testbaseurl, "file://"
	                                               + ImageDirPath + "/");
										
										
										opt1WebView.loadDataWithBaseURL("", String.format(htmlTemplate,opt1), "text/html", "utf-8", null);
										webView_opt1_linear.addView(opt1WebView);
										
				
								}

								if (i_code == 2) {

									if (isTextinHindi)
										opt2 = rowObject
												.getString("OptionTextHindi");
									else
										opt2 = rowObject
												.getString("OptionText");
									String optId = rowObject.getString("OptId");

									QuesRbutton2.setTag(optId);
									QuesRbutton2.setText(opt2);
									QuesRbutton2.setVisibility(View.VISIBLE);

									if (rowObject.getBoolean("IsAnswer")) {

										QuesRbutton2
												.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
										QuesRbutton2.setChecked(true);
									} else {
										if (questionAnswerBean.selAnswers
												.contains(optId)) {
											QuesRbutton2
													.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
											QuesRbutton2.setChecked(false);
										} else{
											QuesRbutton2
											.setButtonDrawable(R.drawable.custom_radio_button_selectorb);
									QuesRbutton2.setChecked(false);
										}
									}

				
									getActivity().runOnUiThread(new Runnable() {
										 public void run() {
											 
											 opt2=opt2.replaceAll("<(.*?)\\\n", " ");
											 opt2=opt2.replaceFirst("(.*?)\\>", " ");
											 opt2=opt2.replaceAll("&nbsp;", " ");
											 opt2=opt2.replaceAll("&amp;", " ");
											Spanned spanned = Html.fromHtml(opt2, ResultAnalysisCardFragment.this, null);
											QuesRbutton2.setText("");
											textoption2.setText(spanned);
											 }
										});			
				
									if (isTextinHindi)
										opt2 = rowObject
												.getString("OptionTextHindi");
									else
										opt2 = rowObject
												.getString("OptionText");
									webView_opt2_linear.removeAllViews();
									WebView opt2WebView = new WebView(getActivity());
									setWebViewSetting(opt2WebView);
									System.out.println("ResultAnalysisCardFragment.setData"+opt2);
									opt2= opt2.replaceAll(FileCache.testbaseurl, "file://"
                                               + ImageDirPath + "/");
									System.out.println("ResultAnalysisCardFragment.setData"+opt2);
									
									opt2WebView.loadDataWithBaseURL("", String.format(htmlTemplate,opt2), "text/html", "utf-8", null);
									webView_opt2_linear.addView(opt2WebView);

								}

								if (i_code == 3) {

									if (isTextinHindi)
										opt3 = rowObject
												.getString("OptionTextHindi");
									else
										opt3 = rowObject
												.getString("OptionText");
									String optId = rowObject.getString("OptId");

									QuesRbutton3.setTag(optId);
									QuesRbutton3.setText(opt3);
									QuesRbutton3.setVisibility(View.VISIBLE);
									if (rowObject.getBoolean("IsAnswer")) {

										QuesRbutton3
												.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
										QuesRbutton3.setChecked(true);
									} else {
										if (questionAnswerBean.selAnswers
												.contains(optId)) {
											QuesRbutton3
													.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
											QuesRbutton3.setChecked(false);
										} else{
											QuesRbutton3
											.setButtonDrawable(R.drawable.custom_radio_button_selectorc);
									QuesRbutton3.setChecked(false);
										}
									}

								
									getActivity().runOnUiThread(new Runnable() {
										 public void run() {
											 opt3=opt3.replaceAll("<(.*?)\\\n", " ");
											 opt3=opt3.replaceFirst("(.*?)\\>", " ");
											 opt3=opt3.replaceAll("&nbsp;", " ");
											 opt3=opt3.replaceAll("&amp;", " ");
											Spanned spanned = Html.fromHtml(opt3, ResultAnalysisCardFragment.this, null);
											QuesRbutton3.setText("");
											textoption3.setText(spanned);
											 }
										});						
									if (isTextinHindi)
										opt3 = rowObject
												.getString("OptionTextHindi");
									else
										opt3 = rowObject
												.getString("OptionText");
									webView_opt3_linear.removeAllViews();
									WebView opt3WebView = new WebView(getActivity());
									setWebViewSetting(opt3WebView);
									opt3= opt3.replaceAll(FileCache.testbaseurl, "file://"
                                               + ImageDirPath + "/");
									opt3WebView.loadDataWithBaseURL("", String.format(htmlTemplate, opt3), "text/html", "utf-8", null);
									webView_opt3_linear.addView(opt3WebView);

								}

								if (i_code == 4) {

									if (isTextinHindi)
										opt4 = rowObject
												.getString("OptionTextHindi");
									else
										opt4 = rowObject
												.getString("OptionText");
									String optId = rowObject.getString("OptId");
									QuesRbutton4.setTag(optId);
									QuesRbutton4.setText(opt4);
									QuesRbutton4.setVisibility(View.VISIBLE);
									if (rowObject.getBoolean("IsAnswer")) {

										QuesRbutton4
												.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
										QuesRbutton4.setChecked(true);
									} else {
										if (questionAnswerBean.selAnswers
												.contains(optId)) {
											QuesRbutton4
													.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
											QuesRbutton4.setChecked(false);
										} else{
											QuesRbutton4
											.setButtonDrawable(R.drawable.custom_radio_button_selectord);
									QuesRbutton4.setChecked(false);
										}
									}


									getActivity().runOnUiThread(new Runnable() {
										 public void run() {
											 opt4=opt4.replaceAll("<(.*?)\\\n", " ");
											 opt4=opt4.replaceFirst("(.*?)\\>", " ");
											 opt4=opt4.replaceAll("&nbsp;", " ");
											 opt4=opt4.replaceAll("&amp;", " ");
											Spanned spanned = Html.fromHtml(opt4, ResultAnalysisCardFragment.this, null);
											QuesRbutton4.setText("");
											textoption4.setText(spanned);
											 }
										});			
									if (isTextinHindi)
										opt4 = rowObject
												.getString("OptionTextHindi");
									else
										opt4 = rowObject
												.getString("OptionText");

									webView_opt4_linear.removeAllViews();
									WebView opt4WebView = new WebView(getActivity());
									setWebViewSetting(opt4WebView);
									opt4= opt4.replaceAll(FileCache.testbaseurl, "file://"
                                               + ImageDirPath + "/");
									opt4WebView.loadDataWithBaseURL("", String.format(htmlTemplate, opt4), "text/html", "utf-8", null);
									webView_opt4_linear.addView(opt4WebView);

								}

								if (i_code == 5) {

									if (isTextinHindi)
										opt5 = rowObject
												.getString("OptionTextHindi");
									else
										opt5 = rowObject
												.getString("OptionText");

									// An empty fifth option hides both its checkbox and the row
									// that holds it, so four-option questions show four rows.
									if (opt5 == null
											|| opt5.equalsIgnoreCase("")) {
										QuesRbutton5.setVisibility(View.GONE);
										relative_5opt.setVisibility(View.GONE);
									} else{
										QuesRbutton5.setVisibility(View.VISIBLE);
										relative_5opt.setVisibility(View.VISIBLE);
									}

									String optId = rowObject.getString("OptId");
									QuesRbutton5.setTag(optId);
									QuesRbutton5.setText(opt5);
									if (rowObject.getBoolean("IsAnswer")) {

										QuesRbutton5
												.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
										QuesRbutton5.setChecked(true);
									} else {
										if (questionAnswerBean.selAnswers
												.contains(optId)) {
											QuesRbutton5
													.setButtonDrawable(R.drawable.custom_radio_button_selector_corectincor);
											QuesRbutton5.setChecked(false);

										} else{
											QuesRbutton5
											.setButtonDrawable(R.drawable.custom_radio_button_selectore);
									QuesRbutton5.setChecked(false);
										}
									}

									getActivity().runOnUiThread(new Runnable() {
										 public void run() {
											 opt5=opt5.replaceAll("<(.*?)\\\n", " ");
											 opt5=opt5.replaceFirst("(.*?)\\>", " ");
											 opt5=opt5.replaceAll("&nbsp;", " ");
											 opt5=opt5.replaceAll("&amp;", " ");
											Spanned spanned = Html.fromHtml(opt5, ResultAnalysisCardFragment.this, null);
											QuesRbutton5.setText("");
											textoption5.setText(spanned);
											 }
										});	
									
									if (isTextinHindi)
										opt5 = rowObject
												.getString("OptionTextHindi");
									else
										opt5 = rowObject
												.getString("OptionText");

									webView_opt5_linear.removeAllViews();
									WebView opt5WebView = new WebView(getActivity());
									setWebViewSetting(opt5WebView);
									opt5= opt5.replaceAll(FileCache.testbaseurl, "file://"
                                               + ImageDirPath + "/");
									opt5WebView.loadDataWithBaseURL("", String.format(htmlTemplate, opt5), "text/html", "utf-8", null);
									webView_opt5_linear.addView(opt5WebView);

									
								}

								i_code++;
							}

						} catch (Exception e) {
			
							e.printStackTrace();
							System.out.println("123456"+"Exception seQA method = "+e);
						}
					}
					// The progress dialog is only closed once the option rendering completes.
					if(dialog != null){
						dialog.dismiss();
					}
	}

	/**
	 * Makes the option rows visible, renders the current question through setQA, closes the
	 * parent's loading dialog, shows the parent's language switch only when Hindi text exists and
	 * marks the countdown as started.
	 */
	private void setQuestionData() {
		if(getActivity() == null){
			return;
		}
		try {
			QuesRbutton1.setVisibility(View.VISIBLE);
			QuesRbutton2.setVisibility(View.VISIBLE);
			QuesRbutton3.setVisibility(View.VISIBLE);
			QuesRbutton4.setVisibility(View.VISIBLE);
			QuesRbutton5.setVisibility(View.VISIBLE);
			setQA(questionIndex, 0);
			if (getFragmentManager() != null) {
				AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
				if (fragment != null) {
					fragment.dismisscustomDialog();
					if (isTextinHindiSupported)
						fragment.language.setVisibility(View.VISIBLE);
					else
						fragment.language.setVisibility(View.GONE);
				}

			}

			AnswerKeysFragment.isCountDownStarted = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requests the question analysis for this test, student and section; a successful response is
	 * parsed in the background and the current question is rendered right away, while errors are
	 * ignored.
	 */
	private void getQuestionAnalysis() {

		String strRequestJson = "?PartnerId=YOUR_PARTNER_ID"
				+ "&TestID=" + testId.trim() + "&StudentId="
				+ studentId + "&SectionId="
				+ position;

		// The URL is built by string concatenation, so the test id is trimmed and the other values
		// are added as they are.
		RestApiController.getInstance(getActivity()).get(getActivity(),"http://service.example/"
				+ "api/GetQuestionAnalysis" + strRequestJson,

		new IResponseListener() {
			@Override
			public void onSuccessResponse(JSONArray forecastArray) {
				try {
					setQuestionvalues question = new setQuestionvalues(forecastArray.toString());
					question.execute();
					// The raw response is saved through the parent only if questionAnswers already
					// holds entries at this moment; the parse started just before runs on a
					// background thread.
					if(questionAnswers.size() > 0){
						AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
						fragment.saveTest(forecastArray.toString(),position);
					}
					setQuestionData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String msg) {
				
			}

		});

	}

	/**
	 * Html.ImageGetter entry point: returns an empty LevelListDrawable at once and lets LoadImage
	 * fill it later, so text rendering does not wait on disk or network.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Drawable getDrawable(final String source) {

		final LevelListDrawable drawable = new LevelListDrawable();
		LoadImage obj = (LoadImage) new LoadImage();
		obj.execute(source, drawable);

		return drawable;
	}

	@Override
	public void loadedComplete(String path) {

	}

	/**
	 * Loads one inline image off the main thread and puts it into the drawable returned by
	 * getDrawable as level 1, with bounds sized for the screen.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... args) {
			return loadBitmap(args);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			applyBitmap(result);
		}

		@SuppressWarnings("deprecation")
		protected Bitmap loadBitmap(Object... args) {
			// Arguments are passed as the image source string followed by the drawable to fill, in
			// that order.
			final String source = (String) args[0];
			mDrawable = (LevelListDrawable) args[1];
			return getBitmap(source,testId);
		}

		/**
		 * A null bitmap leaves the drawable empty; the rest runs only while the fragment is
		 * attached to an activity.
		 */
		protected void applyBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, drawable);
				int width = drawable.getIntrinsicWidth();
				int intrisicheight = drawable.getIntrinsicHeight();

				int height = bitmap.getHeight();
				width = bitmap.getWidth();

				if(getActivity() != null){
					Configuration config = getActivity().getResources().getConfiguration();
					float f = (float) config.fontScale;

					System.out.println("1989Width be fore width = " + width + "   height = " + height);
					DisplayMetrics metrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay()
							.getMetrics(metrics);
					int densityDpi = (int) (metrics.densityDpi);

					float scalex = metrics.xdpi;
					float scaley = metrics.ydpi;

					// scale small images by screen density and font scale
					if (width < Measuredwidth - 80) {

						width = (int) ((width * scalex * f)) / 200;

						height = (int) ((height * scaley * f)) / 200;

						if (Measuredwidth >= 720 && Measuredwidth <= 1280) {
						} else if (Measuredwidth == 800) {

						} else {

						}
					}

					 // Larger images keep their bitmap size in pixels as bounds.
					 mDrawable.setBounds(0, 0, width, height);


					mDrawable.setLevel(1);
					loadedComplete("");

				}
			}
		}

		/**
		 * Looks for the image in the test's file cache first; on a miss it downloads it into that
		 * same file with 30-second timeouts, then decodes the file, returning null on any failure.
		 */
		private Bitmap getBitmap(String url,String testId) {
			Bitmap bitmap = null;
			File f = fileCache.getTestFile(url,testId);

			// from SD cache
			bitmap = decodeFile(f);
			if (bitmap != null)
				return bitmap;
			System.out.println("1989 Bitmap from sd = " + bitmap);

			// from web
			try {

				HttpURLConnection conn = (HttpURLConnection) new URL(url)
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

		/**
		 * Reads the image size in a bounds-only pass, then decodes the full bitmap; scale stays 1,
		 * so no downsampling happens, and a missing file returns null silently.
		 */
		private Bitmap decodeFile(File f) {
			try {
				// decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				FileInputStream fis2 = new FileInputStream(f);
				Bitmap bitmap = BitmapFactory.decodeStream(fis2, null, o2);
				fis2.close();
				return bitmap;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Copies bookmark flags from the parent's database onto the parsed questions by matching
	 * question ids case-insensitively, so marked questions show as marked after a reload.
	 */
	private class setQuestionStatusValues extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			System.out.println("setQuestionStatusValues.doInBackground");

			if(getActivity() != null) {
				AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
				if (fragment == null)
					return null;
				fragment.db.open();
				
				ArrayList<QuestionAnswerBean> bookmarkListData = fragment.db
						.getBookmarkDetailData(fragment.testId, position);
				fragment.db.close();
				
				if (bookmarkListData != null) {
					for (int i = 0; i < questionAnswers.size(); i++) {
	
	                    for (int j = 0; j < bookmarkListData.size(); j++) {
	
	                        if (bookmarkListData.get(j).questionid
	                                .equalsIgnoreCase(questionAnswers.get(i).questionid)) {
	                            questionAnswers.get(i).isMarked = bookmarkListData.get(j).isMarked;
	                            break;
	                        }
	                    }
	                }
	
	            }
				fragment.db.close();
			}
			return null;
		}

	}

	/**
	 * Text fields shared between setData and the runnables it posts; each is reassigned after the
	 * runnable is posted.
	 */
	private String BodyText;
    private TextView textoption5, textoption4, textoption3, textoption2, textoption1;
    private RelativeLayout relative_5opt;
    private String opt1, opt2, opt3, opt4, opt5;
    /**
     * Every WebView page wraps its content in this template through String.format, so a percent
     * sign in content goes through the formatter as well.
     */
    String htmlTemplate = "<html><body> %s </body></Html>";
    private String exp;
    private String testnamenew;
    private int quescount= 1;
	

    /**
     * Turns the section's JSON array into QuestionAnswerBean objects appended to questionAnswers,
     * then on completion renders the current question and starts the bookmark sync.
     */
    public class setQuestionvalues extends AsyncTask<Void, Void, Void> {

		String json;

		setQuestionvalues(String json) {
			this.json = json;
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				JSONArray questions = new JSONArray(json);
				for (int i = 0; i < questions.length(); i++) {
					JSONObject rowObject = questions.getJSONObject(i);

					QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
					// Positions are one-based and follow array order, which the navigation methods
					// depend on to get indexes back with getPostion() - 1.
					questionAnswerBean.setPostion(i + 1);
					String questionid = rowObject.getString("QuestionId");
					// Every listed field is read with getString or getInt, so a missing key
					// throws, and parsing stops with only the earlier questions added.
					int questiontype = rowObject.getInt("QuestionType");
					String bodytxtString = rowObject.getString("BodyText");
					String groupid = rowObject.getString("GroupId");
					String grouptxt = rowObject.getString("GroupText");

					String ismultichoice = rowObject
							.getString("IsMultiChoice");
					String optionsString = rowObject.getString("Options");
					String explain = rowObject.getString("Expl");
					String useranswer = rowObject.getString("UserAnswer");
					int answerstatus = rowObject.getInt("AnswerStatus");
					String answertext = rowObject.getString("AnsText");
					String explain_hindi = rowObject.getString("ExplHindi");

					String bodyTxtHindi = rowObject.getString("BodyTextHindi");
					String grouptxtHindi = rowObject
							.getString("GroupTextHindi");

					questionAnswerBean.setQuestionid(questionid);

                    questionAnswerBean.setBodytext(bodytxtString);

					questionAnswerBean.setQuestiontypeid(questiontype);
					questionAnswerBean.setGroupId(groupid);
					questionAnswerBean.setGroupText(grouptxt);

					questionAnswerBean.setIsMultiChoice(ismultichoice);
					questionAnswerBean.setOptions(optionsString);

					questionAnswerBean.explanation = explain;
					questionAnswerBean.selAnswers = useranswer;
					questionAnswerBean.status = answerstatus;
                    questionAnswerBean.Anstext=answertext;
					questionAnswerBean.explain_hindi=explain_hindi;
					questionAnswerBean.fragindex = currentSectionPos;
					
					// Hindi is marked as supported when any question's Hindi body is present, is
					// not the text "null" and is longer than 5 characters.
					if(bodyTxtHindi != null){
						if(bodyTxtHindi.equalsIgnoreCase("null") || bodyTxtHindi.length() <= 5){
						}else if(!isTextinHindiSupported){
							isTextinHindiSupported = true;
						}
					}

					questionAnswerBean.setHindibodytext(bodyTxtHindi);
					questionAnswerBean.setHindiGrouptxt(grouptxtHindi);

					questionAnswers.add(questionAnswerBean);
					isLoaded = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			getActivity().runOnUiThread(new Runnable() {
				 public void run() {
					// Only the first section sets the isOnCreate gate itself, so it renders on
					// load; other sections render when navigation sets the gate before them.
					if (currentSectionPos == 0)
						AnswerKeysFragment.isOnCreate = true;
					setQuestionData();
				 }
			});

			// Bookmark flags are synced after the first render, so the mark state of that first
			// question can lag behind the database.
			setQuestionStatusValues objSectionGroupValues = new setQuestionStatusValues();
			objSectionGroupValues.execute();
		}
	}
    
    /**
     * Picks the data source in the background: online with a new exam it fetches from the server;
     * online otherwise it uses the parent's saved JSON for this section and falls back to the
     * server; offline it uses saved JSON or shows a toast.
     */
    private class getTestResult extends AsyncTask<Void, Void, Void> {


		protected Void doInBackground(Void... args) {

		if (getActivity() == null) {
			return null;
		}

		
		if (Connection.getInstance(getActivity()).isOnline()){
			if(Online_ExamActivity.isNew){
				getActivity().runOnUiThread(new Runnable() {
					 public void run() {
						// The request is started from the main thread through runOnUiThread.
						getQuestionAnalysis();
					 }
				});
			}else{
				AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
				// Saved JSON is looked up in the parent by section id; a missing parent would
				// throw here.
				String json = fragment.getSavedTest(position);
				if(json != null){
					try {
						setQuestionvalues question = new setQuestionvalues(json);
						question.execute();	
					} catch (Exception e) {
					getActivity().runOnUiThread(new Runnable() {
						 public void run() {
						getQuestionAnalysis();
						 }
					});
					}
				}else{
					getActivity().runOnUiThread(new Runnable() {
						 public void run() {
					getQuestionAnalysis();
					 }
					});
				}
			}
		}else{
			AnswerKeysFragment fragment = (AnswerKeysFragment) getParentFragment();
			// Offline there is no fallback request; with no saved JSON the user only sees a toast.
			String json = fragment.getSavedTest(position);
			if(json != null){
				try {
					setQuestionvalues question = new setQuestionvalues(json);
					question.execute();	
				} catch (Exception e) {
				getActivity().runOnUiThread(new Runnable() {
					 public void run() {
						 Toast.makeText(getActivity(),"No data stored locally!",Toast.LENGTH_LONG).show();
					 }
					});
				}
			}else{
				getActivity().runOnUiThread(new Runnable() {
					 public void run() {
					 Toast.makeText(getActivity(),"No data stored locally!",Toast.LENGTH_LONG).show();
					 }
				});
			}

		}
		return null;

	}}


}
