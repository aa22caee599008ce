/*
 * Shows one revision-test question, built by newInstance from a serialized question bean, its
 * answer-status record and a test id, and lets the user answer it and flip to the answer side.
 * onCreate puts the bean and the status record into one-element lists. onCreateView wires five
 * option checkboxes and a text box to that record. setQA renders the question, group text,
 * explanation and options twice: as Html spans in TextViews, and as WebViews that load the raw
 * HTML with image paths pointed at local files. Each checkbox change rewrites the record's
 * answerselected string and passes the status to a parent fragment when there is one, while typed
 * text only updates the record; images in the spans load in the background and loadedComplete then
 * re-sets the texts.
 */
package com.zalvitec.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.imageLoder.Utils;
import com.zalvitec.Bean.QuestionAnswerBean;
import com.zalvitec.Bean.QuestionAnswerStatusData;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class RevisionTestQuestionFragment extends Fragment implements FragmentManager.OnBackStackChangedListener, Html.ImageGetter, ImageLoadedComplete {

	private static final String ARG_POSITION = "position";
	/**
	 * Most of these strings hold text last rendered by setQA; opt1 to opt5 first hold the stripped
	 * option text used on the UI thread and are then reset to the raw HTML that goes into the
	 * WebViews.
	 */
	private String position, currenddate, ResponseMessage, Startdate, studentId, GroupText, BodyText, OptId, OptId1, OptId2, OptId3, OptId4, opt1, opt2, opt3, opt4, opt5, instruction1, finaloptionid, testId, statusSubmit, secondsperquestion;

	/**
	 * setQA creates each WebView anew inside its matching LinearLayout, and onDestroy tears it
	 * down; any that setQA never reaches, such as the option views of a subjective question, stays
	 * null.
	 */
	private WebView webView_expl, webView_ques, webview_opt1, webview_opt2, webview_opt3, webview_opt4, webview_opt5;
	/**
	 * Only QUESTIONTYPE_SUBJECTIVE is compared in this class; any other type id takes the
	 * option-checkbox path in setQA.
	 */
	public static int QUESTIONTYPE_MCQ = 1;
	public static int QUESTIONTYPE_SUBJECTIVE = 2;
	public static int QUESTIONTYPE_MATRIX = 3;
	/**
	 * Selects the text-zoom step in setWebViewSetting: 13, 15, 17, 20 and 22 are recognised, and
	 * any other value leaves the zoom unchanged. Because it is static, a change affects every
	 * WebView configured afterwards in any instance.
	 */
	public static int fontType = 15;
	private boolean mShowingBack = false;
	/**
	 * These statics are shared by all instances.
	 */
	public static boolean isAnswerView = true, isShowed = false;
	private int currentSectionPos = 0;
	private Handler mHandler = new Handler();
	public static boolean isTextinHindiSupported = false;
	/**
	 * When true, setQA reads the Hindi body, explanation, group text and option fields in place of
	 * the default ones, for every instance at once.
	 */
	public static boolean isTextinHindi = false;
	/**
	 * Joins the question id to the answer in answerselected, for example "42-17,19". The
	 * subjective text watcher turns '-' in typed text into '_', so the first '-' remains the
	 * divider.
	 */
	private String QUES_ANS_SEPARATOR = "-";
	/**
	 * The subjective text watcher turns ';' in typed text into '#', so typed answers never contain
	 * this character.
	 */
	private String QUES_QUES_SEPARATOR = ";";
	private String QUES_SECOND_SEPARATOR = "-";
	public ProgressDialog dialog;
	private ScrollView scroll1, scroll2;
	/**
	 * Screen size in pixels, written by every onCreate, so all instances see the reading of the
	 * most recently created one; showBitmap reads the width.
	 */
	public static int Measuredheight;
	public static int Measuredwidth;
	public Button btnNext1, btnPrev1, btn_Priview1, btnSubmit1, btnanswerflip;
	private RelativeLayout btn_instruction1;
	private LinearLayout layout_instruction1, layout_answer1, webView_ques_linear = null, webView_opt1_linear = null, webView_opt2_linear = null, webView_opt3_linear = null, webView_opt4_linear = null, webView_opt5_linear = null, webView_expl_linear = null;
	public TextView tvRemainQues1, tvTime, grouptext, tvQuestion, explanation, tvTotalQues, tvQuestionCount, correct_answer;
	private CheckBox QuesRbutton1, QuesRbutton2, QuesRbutton3, QuesRbutton4, QuesRbutton5;
	private EditText subjectivetype;
	/**
	 * onCreate puts one element in each list, and the two stay paired by index, so questionIndex 0
	 * addresses both the bean and its status record.
	 */
	ArrayList<QuestionAnswerBean> questions;
	ArrayList<QuestionAnswerStatusData> statusData;
	private TextView textoption1, textoption2, textoption3, textoption4, textoption5;
	private LinearLayout relative_5opt;
	/**
	 * Cache folder for this test's id; LoadImage looks for each image here first and downloads it
	 * into the same file when the file cannot be decoded.
	 */
	FileCache fileCache;
	String explanationText = null;
    /**
     * Letters of the correct options, such as "(a),(c)". setQA rebuilds them from an empty string
     * on every call and shows them in correct_answer.
     */
    String answerLetters = "";
    /**
     * Wraps a fragment of HTML, passed as the single %s argument, in a minimal page for
     * loadDataWithBaseURL.
     */
    String htmlTemplate = "<html><body> %s </body></Html>";
	private ImageView img_dropdown;
	/**
	 * The last comma-joined list of option ids computed by a checkbox listener; a null from
	 * getConcatValue is replaced by an empty string before use.
	 */
	private String optionid;
	

	/**
	 * Packs the question, its status record and the test id into the arguments bundle, which
	 * onCreate reads back under the same three keys. Both beans therefore have to be Serializable.
	 */
	public static RevisionTestQuestionFragment newInstance(QuestionAnswerBean currentquestion, QuestionAnswerStatusData questionAnswerStatusData, String testId) {
		RevisionTestQuestionFragment f = new RevisionTestQuestionFragment();
		Bundle args = new Bundle();
		args.putSerializable("currentquestion", currentquestion);
		args.putSerializable("questionAnswerStatusData", questionAnswerStatusData);
		args.putString("testId", testId);
		f.setArguments(args);
		return f;

	}

	/**
	 * Reads the arguments back, opens the file cache for this test and stores the screen size in
	 * the static fields. getArguments() is dereferenced directly, so the fragment has to be
	 * created through newInstance.
	 */
	@SuppressLint({ "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		testId = getArguments().getString("testId");
		fileCache = new FileCache(getActivity(), testId);
		QuestionAnswerBean box = (QuestionAnswerBean) getArguments().getSerializable("currentquestion");
		QuestionAnswerStatusData status = (QuestionAnswerStatusData) getArguments().getSerializable("questionAnswerStatusData");
		questions = new ArrayList<QuestionAnswerBean>();
		questions.add(box);
		statusData = new ArrayList<QuestionAnswerStatusData>();
		statusData.add(status);
		Point size = new Point();
		// On newer releases the size is read into a Point; older ones fall back to the Display's
		// own width and height getters.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			{
				getActivity().getWindowManager().getDefaultDisplay().getSize(size);
				Measuredwidth = size.x;
				Measuredheight = size.y;
			}
		} else {
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Measuredwidth = display.getWidth(); // deprecated
			Measuredheight = display.getHeight(); // deprecated
		}
	}

	
	/**
	 * Prepares a newly created WebView. resumeTimers restarts the process-wide WebView timers that
	 * removeWebview pauses. On API 14 and above the zoom is raised relative to its current value:
	 * a new WebView starts at the default of 100, so fontType 15 gives 125 and 22 gives 170. Older
	 * releases get a fixed TextSize step instead. Calling this twice on one WebView would add the
	 * step twice.
	 */
	public void setWebViewSetting(WebView v) {
		v.resumeTimers();
		WebSettings settings = v.getSettings();
		getResources();
		switch (fontType) {
		case 13:
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(settings.getTextZoom() + 10);
			} else {
				settings.getTextSize();
				settings.setTextSize(WebSettings.TextSize.SMALLEST);
				
			}
			break;
		case 15:
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(settings.getTextZoom() + 25);
			} else {
				settings.getTextSize();
				settings.setTextSize(WebSettings.TextSize.SMALLER);
			}
			break;
		case 17:
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(settings.getTextZoom() + 40);
			} else {
				settings.getTextSize();
				settings.setTextSize(WebSettings.TextSize.NORMAL);
			}
			break;
		case 20:
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(settings.getTextZoom() + 55);
			} else {
				settings.getTextSize();
				settings.setTextSize(WebSettings.TextSize.LARGER);
			}
			break;
		case 22:
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				settings.setTextZoom(settings.getTextZoom() + 70);
			} else {
				settings.getTextSize();
				settings.setTextSize(WebSettings.TextSize.LARGEST);
			}
			break;
		default:
			break;
		}
		// The zoom set above scales this base font size of 12.
		settings.setDefaultFontSize(12);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(false);
		settings.setJavaScriptEnabled(true);
		v.getSettings().setDomStorageEnabled(true);
		settings.setSaveFormData(false);
		v.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Inflates the layout, binds the views, attaches the answer listeners and then renders the
	 * single question with setQA(0, 0). Because the listeners are attached first, the checkmarks
	 * and text that setQA restores pass through them and rebuild answerselected.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.revisiontestquestionfragment, container, false);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		currenddate = df.format(c.getTime());
		webView_expl_linear = (LinearLayout) v.findViewById(R.id.explanation_linear);
		webView_ques_linear = (LinearLayout) v.findViewById(R.id.webView_ques);
		tvQuestion = (TextView) v.findViewById(R.id.tvQuestion);
		tvTime = (TextView) v.findViewById(R.id.tvTime);
		QuesRbutton1 = (CheckBox) v.findViewById(R.id.RradioAns1);
		QuesRbutton2 = (CheckBox) v.findViewById(R.id.RradioAns2);
		QuesRbutton3 = (CheckBox) v.findViewById(R.id.RradioAns3);
		QuesRbutton4 = (CheckBox) v.findViewById(R.id.RradioAns4);
		QuesRbutton5 = (CheckBox) v.findViewById(R.id.RradioAns5);
		subjectivetype = (EditText) v.findViewById(R.id.subjective_text);
		textoption1 = (TextView) v.findViewById(R.id.textoption1);
		textoption2 = (TextView) v.findViewById(R.id.textoption2);
		textoption3 = (TextView) v.findViewById(R.id.textoption3);
		textoption4 = (TextView) v.findViewById(R.id.textoption4);
		textoption5 = (TextView) v.findViewById(R.id.textoption5);
		webView_opt1_linear = (LinearLayout) v.findViewById(R.id.webView_opt1);
		webView_opt2_linear = (LinearLayout) v.findViewById(R.id.webView_opt2);
		webView_opt3_linear = (LinearLayout) v.findViewById(R.id.webView_opt3);
		webView_opt4_linear = (LinearLayout) v.findViewById(R.id.webView_opt4);
		webView_opt5_linear = (LinearLayout) v.findViewById(R.id.webView_opt5);
		scroll1 = (ScrollView) v.findViewById(R.id.scroll1);
		// scroll1 holds the question side and scroll2 the answer side. The fragment starts on the
		// question side, and performFlip checks which side is showing.
		scroll1.setVisibility(View.VISIBLE);
		scroll2 = (ScrollView) v.findViewById(R.id.scroll2);
		scroll2.setVisibility(View.GONE);
		grouptext = (TextView) v.findViewById(R.id.grouptext);
		relative_5opt = (LinearLayout) v.findViewById(R.id.relative_5opt);
		tvQuestionCount = (TextView) v.findViewById(R.id.tvQuestionCount);
		correct_answer = (TextView) v.findViewById(R.id.correct_answer);
		explanation = (TextView) v.findViewById(R.id.explanation);
		btnanswerflip = (Button) v.findViewById(R.id.btnanswerflip);
		img_dropdown=(ImageView)v.findViewById(R.id.img_dropdown);
		// Each of the five checkbox listeners keeps one checkedIndexN of the status record in step
		// with its box. When the box is checked, the index holds the box's tag, which setQA sets
		// to an option id; when it is unchecked, the index is null. The listener then rebuilds
		// answerselected through getConcatValue and updates question_stat through setStatusValues.
		QuesRbutton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final String questionid = questions.get(questionIndex).getQuestionid();
				QuestionAnswerBean x = questions.get(questionIndex);
				if (isChecked) {
					// For a single-choice question the other boxes are cleared before this box's
					// id is stored. Any box that was checked fires its own listener along the way
					// and nulls its index, so the concatenation below ends up holding only this
					// option. The value is compared to "false" case-sensitively, so any other
					// value allows several boxes.
					if (x.getIsMultiChoice().equals("false")) {setDefaultValues(1, statusData.get(questionIndex));}
					statusData.get(questionIndex).checkedIndex1 = QuesRbutton1.getTag() + "";
					
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					// Example: question id "42" with option ids "17" and "19" checked gives
					// "42-17,19"; with nothing checked it gives "42-".
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				} else {
					// Unchecking, including the programmatic unchecks made by setDefaultValues,
					// arrives here and removes only this option from the record.
					statusData.get(questionIndex).checkedIndex1 = null;
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				}
				setStatusValues(statusData.get(questionIndex));
			}
		});
		// The listeners for boxes 2 to 5 repeat the first one, each with its own checkedIndexN and
		// position number.
		QuesRbutton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final String questionid = questions.get(questionIndex).getQuestionid();
				QuestionAnswerBean x = questions.get(questionIndex);
				if (isChecked) {
					if (x.getIsMultiChoice().equals("false")) {setDefaultValues(2, statusData.get(questionIndex));}
					statusData.get(questionIndex).checkedIndex2 = QuesRbutton2.getTag() + "";
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				} else {
					statusData.get(questionIndex).checkedIndex2 = null;
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				}
				setStatusValues(statusData.get(questionIndex));
			}
		});
		QuesRbutton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final String questionid = questions.get(questionIndex).getQuestionid();
				QuestionAnswerBean x = questions.get(questionIndex);
				if (isChecked) {
					if (x.getIsMultiChoice().equals("false")) {setDefaultValues(3, statusData.get(questionIndex));}
					statusData.get(questionIndex).checkedIndex3 = QuesRbutton3.getTag() + "";
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					
					statusData.get(questionIndex).answerselected = selected;
				} else {
					statusData.get(questionIndex).checkedIndex3 = null;
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				}
				setStatusValues(statusData.get(questionIndex));
			}
		});
		QuesRbutton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final String questionid = questions.get(questionIndex).getQuestionid();
				QuestionAnswerBean x = questions.get(questionIndex);
				if (isChecked) {
					if (x.getIsMultiChoice().equals("false")) {setDefaultValues(4, statusData.get(questionIndex));}
					statusData.get(questionIndex).checkedIndex4 = QuesRbutton4.getTag() + "";
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				} else {
					statusData.get(questionIndex).checkedIndex4 = null;
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				}
				setStatusValues(statusData.get(questionIndex));
			}
		});
		QuesRbutton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final String questionid = questions.get(questionIndex).getQuestionid();
				QuestionAnswerBean x = questions.get(questionIndex);
				if (isChecked) {
					if (x.getIsMultiChoice().equals("false")) {setDefaultValues(5, statusData.get(questionIndex));}
					statusData.get(questionIndex).checkedIndex5 = QuesRbutton5.getTag() + "";
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				} else {
					statusData.get(questionIndex).checkedIndex5 = null;
					optionid = getConcatValue(statusData.get(questionIndex));
					if (optionid == null) {optionid = "";}
					String selected = questionid + QUES_ANS_SEPARATOR + optionid;
					statusData.get(questionIndex).answerselected = selected;
				}
				setStatusValues(statusData.get(questionIndex));
			}
		});
		// For subjective questions the typed text is the answer: checkedIndex1 gets the raw text
		// and answerselected a sanitised copy. Unlike the checkboxes, this path does not pass the
		// status to the parent fragment. An empty box sets question_stat to 0, not the 1 used for
		// unchecked options.
		subjectivetype.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				final String questionid = questions.get(questionIndex).getQuestionid();

				statusData.get(questionIndex).checkedIndex1 = s.toString();
				// Example: typing "a-b;c" for question "42" stores "42-a_b#c", so the typed text
				// adds no '-' or ';'.
				String s1 = s.toString().replaceAll("-", "_");
				String s2 = s1.replaceAll(";", "#");
				statusData.get(questionIndex).answerselected = questionid + QUES_ANS_SEPARATOR + s2;
				if (statusData.get(questionIndex).checkedIndex1 != null && !statusData.get(questionIndex).checkedIndex1.equalsIgnoreCase("")) {
					statusData.get(questionIndex).question_stat = 3;
					questions.get(questionIndex).question_stat = 3;
				} else {
					statusData.get(questionIndex).question_stat = 0;
					questions.get(questionIndex).question_stat = 0;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The flip result is not used here; the listener passed in does nothing.
		btnanswerflip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performFlip(new RevisionTestFragment.ISuccessListener() {
					@Override
					public void onDone(boolean cancelled) {
					}
				});
			}
		});
		// The argument lists hold one question, so base 0 plus offset 0 is the only index that
		// exists.
		setQA(0, 0);
		return v;
	}

	/**
	 * Only the move to the answer side asks for confirmation. Going back flips straight away and
	 * reports onDone(false). The side this fragment shows decides the branch. isAnswerView is
	 * static and only records the latest flip.
	 */
	public void performFlip(final RevisionTestFragment.ISuccessListener responseListener) {
		if (scroll1.getVisibility() == View.VISIBLE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Are you sure You want to view Answer ?");
			builder.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
                                    	// A duration of 500 gives two halves of 250 ms each.
                                    	// isAnswerView becomes false when the answer side is shown
                                    	// and true when the question side comes back.
                                    	flip(scroll1, scroll2,500);
        				isAnswerView = false;
					responseListener.onDone(true);
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (getActivity() != null) {
						dialog.dismiss();
					}
					// onDone(false) is reported whether or not the fragment is still attached;
					// only the dismiss depends on that.
					responseListener.onDone(false);
				}
			});
			AlertDialog alert = builder.create();
			// With cancelling turned off, a back press or an outside tap cannot close the dialog,
			// so it ends through one of the two buttons, and each of those calls onDone.
			alert.setCancelable(false);
			alert.show();
		} else {
			flip(scroll2, scroll1,500);
			isAnswerView = true;
			responseListener.onDone(false);
		}
	}

	/**
	 * Turns fromView edge-on, swaps which view is visible, then turns toView in from the opposite
	 * side, so each view is invisible at its 90-degree midpoint. With duration 500 each half runs
	 * 250 ms; an odd duration loses a millisecond to integer division.
	 */
	public void flip(final View fromView, final View toView,final int duration) {
		if (android.os.Build.VERSION.SDK_INT < 11) {
			AnimatorSet oanim = new AnimatorSet();
				// This branch chains five ObjectAnimators. The steps of zero length hide fromView,
				// pre-rotate toView to -90 and show it, all between the two timed halves.
				oanim.playSequentially(
					ObjectAnimator.ofFloat(fromView, "rotationY", 90f)
						.setDuration(duration / 2),
					ObjectAnimator.ofInt(fromView, "visibility", View.GONE)
						.setDuration(0),
	
					ObjectAnimator.ofFloat(toView, "rotationY", -90f)
						.setDuration(0),
					ObjectAnimator.ofInt(toView, "visibility", View.VISIBLE)
						.setDuration(0),
					ObjectAnimator.ofFloat(toView, "rotationY", 0f)
						.setDuration(duration / 2)
				);
				oanim.start();
		}
		else
		{
			// The second half starts from the first half's end listener, so it begins only once
			// fromView has reached 90 degrees.
			fromView.animate()
			.rotationY(90f)
			.setDuration(duration / 2)
			
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					fromView.setVisibility(View.GONE);
					toView.setRotationY(-90f);
					toView.setVisibility(View.VISIBLE);
					// toView's property animator may still carry the end listener from an earlier
					// flip in which it was fromView. setListener(null) clears it, so the end of
					// this rotation does not hide toView again.
					toView
						.animate()
						.rotationY(0f)
						.setDuration(duration / 2)
						.setListener(null);
				}
			});
		}
	}

	/**
	 * Sets the current question to 1 when no option id is stored and to 3 otherwise, on both the
	 * status record and the question bean. It then passes both to the parent RevisionTestFragment
	 * when this fragment is nested in one. The data argument is only read for the null check; the
	 * writes go to the list entries at questionIndex, which is the object every caller here
	 * passes.
	 */
	private void setStatusValues(QuestionAnswerStatusData data) {
		// check if all values are null then its unanswered
		if (data.checkedIndex1 == null && data.checkedIndex2 == null && data.checkedIndex3 == null && data.checkedIndex4 == null && data.checkedIndex5 == null) {
			statusData.get(questionIndex).question_stat = 1;
			questions.get(questionIndex).question_stat = 1;
		} else {
			statusData.get(questionIndex).question_stat = 3;
			questions.get(questionIndex).question_stat = 3;
		}
		// getParentFragment is null when an activity hosts the fragment directly; the cast treats
		// any parent as a RevisionTestFragment.
		if (getParentFragment() != null) {
			((RevisionTestFragment) getParentFragment()).setStatusValues(statusData.get(questionIndex), questions.get(questionIndex));
		}
	}

	/**
	 * Enforces a single choice by unchecking the four boxes other than position and nulling their
	 * indexes in the given record. Each setChecked(false) on a checked box fires that box's
	 * listener, which also nulls the index and calls setStatusValues. The explicit nulls cover the
	 * record even for boxes that were already unchecked. A position outside 1 to 5 changes
	 * nothing.
	 */
	public void setDefaultValues(int position, QuestionAnswerStatusData statusData) {
		if (position == 1) {
			QuesRbutton2.setChecked(false);
			QuesRbutton3.setChecked(false);
			QuesRbutton4.setChecked(false);
			QuesRbutton5.setChecked(false);
			statusData.checkedIndex2 = null;
			statusData.checkedIndex3 = null;
			statusData.checkedIndex4 = null;
			statusData.checkedIndex5 = null;
		} else if (position == 2) {
			QuesRbutton1.setChecked(false);
			QuesRbutton3.setChecked(false);
			QuesRbutton4.setChecked(false);
			QuesRbutton5.setChecked(false);
			statusData.checkedIndex1 = null;
			statusData.checkedIndex3 = null;
			statusData.checkedIndex4 = null;
			statusData.checkedIndex5 = null;
		} else if (position == 3) {
			QuesRbutton2.setChecked(false);
			QuesRbutton1.setChecked(false);
			QuesRbutton4.setChecked(false);
			QuesRbutton5.setChecked(false);
			statusData.checkedIndex2 = null;
			statusData.checkedIndex1 = null;
			statusData.checkedIndex4 = null;
			statusData.checkedIndex5 = null;
		} else if (position == 4) {
			QuesRbutton2.setChecked(false);
			QuesRbutton3.setChecked(false);
			QuesRbutton1.setChecked(false);
			QuesRbutton5.setChecked(false);
			statusData.checkedIndex2 = null;
			statusData.checkedIndex3 = null;
			statusData.checkedIndex1 = null;
			statusData.checkedIndex5 = null;
		} else if (position == 5) {
			QuesRbutton2.setChecked(false);
			QuesRbutton3.setChecked(false);
			QuesRbutton1.setChecked(false);
			QuesRbutton4.setChecked(false);
			statusData.checkedIndex2 = null;
			statusData.checkedIndex3 = null;
			statusData.checkedIndex1 = null;
			statusData.checkedIndex4 = null;
		}
	}

	/**
	 * Joins the non-null option ids in box order 1 to 5 with ANS_SEPARATOR. Example: indexes 2 and
	 * 4 holding "17" and "19" give "17,19". When all are null the result is null, which the
	 * callers turn into an empty string.
	 */
	public String getConcatValue(QuestionAnswerStatusData statusData) {
		String str = null;
		if (statusData.checkedIndex1 != null) {
			str = statusData.checkedIndex1;
		}
		if (statusData.checkedIndex2 != null) {
			if (str == null) {
				str = statusData.checkedIndex2;
			} else {
				str += ANS_SEPARATOR + statusData.checkedIndex2;
			}
		}
		if (statusData.checkedIndex3 != null) {
			if (str == null) {
				str = statusData.checkedIndex3;
			} else {
				str += ANS_SEPARATOR + statusData.checkedIndex3;
			}
		}
		if (statusData.checkedIndex4 != null) {
			if (str == null) {
				str = statusData.checkedIndex4;
			} else {
				str += ANS_SEPARATOR + statusData.checkedIndex4;
			}
		}
		if (statusData.checkedIndex5 != null) {
			if (str == null) {
				str = statusData.checkedIndex5;
			} else {
				str += ANS_SEPARATOR + statusData.checkedIndex5;
			}
		}
		return str;

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onBackStackChanged() {
	}
	/**
	 * Although declared here, as an instance field it is set when the object is built, before
	 * getConcatValue uses it to separate option ids.
	 */
	private String ANS_SEPARATOR = ",";

	/**
	 * Shows a toast and stores the mark on both the status record and the question bean; setQA
	 * reads the bean's flag to set the activity's markquestion box.
	 */
	public void setMarkQuestion(boolean markQuestion) {
		Toast.makeText(getActivity(), markQuestion ? "Bookmarked !" : "UnMarked!", Toast.LENGTH_LONG).show();
		statusData.get(questionIndex).isMarked = markQuestion;
		questions.get(questionIndex).isMarked = markQuestion;
	}

	// base + offset = index

	public boolean isLoaded = false;
	/**
	 * The index into questions and statusData that every listener uses; setQA sets it, and with
	 * one-element lists it stays 0.
	 */
	public int questionIndex = 0;

	/**
	 * Renders the question at base + offset. The body, explanation, group text and each option are
	 * shown twice: stripped and run through Html.fromHtml into TextViews, with images supplied by
	 * getDrawable, and raw in new WebViews whose test base URL is rewritten to the local content
	 * folder. Subjective questions stop once the typed answer is restored; the others parse the
	 * options JSON, restore checkmarks and build the answer letters. It creates views directly, so
	 * it must run on the UI thread.
	 */
	public void setQA(int base, int offset) {
		answerLetters = "";
		{
			int index = base + offset;
			// The fifth-option row starts hidden and is shown again only when a fifth option with
			// text is parsed.
			relative_5opt.setVisibility(View.GONE);
			System.out.println("1989 = index = " + index);
			final QuestionAnswerBean question = questions.get(index);
			questionIndex = index;
			System.out.println("1989 = questionIndex = " + questionIndex);
			if (getActivity() != null) {
				{
					// The running number is the question count of all earlier pager pages plus
					// question.getPostion(). For example, earlier pages of 10 and 8 questions and
					// a position of 3 show "(21) ". The total is also left in the activity's count
					// field.
					StudyMaterialRevisionAct act = ((StudyMaterialRevisionAct) getActivity());
					if (act != null) {
						int pos = act.pager.getCurrentItem();
						act.count = 0;
						// sum the question counts of all sections before the current one
						for (int i = 0; i < pos; i++) {
							if ((act.testResultObjects[i]).questions != null && (act.testResultObjects[i]).questions.size() > 0) {
								act.count += (act.testResultObjects[i]).questions.size();
							}
						}
						act.count = act.count + question.getPostion();
						tvQuestionCount.setText("(" + act.count + ") ");
						// Each render brings the activity's bookmark box in line with this
						// question's stored mark.
						if (questions.get(index).isMarked) {
							act.markquestion.setChecked(true);
						} else {
							act.markquestion.setChecked(false);
						}
					}
				}
			}
			if (isTextinHindi) {
				BodyText = question.getHindibodytext();
			} else {
				BodyText = question.getBodytext();
			}
			// This removes text from each '<' up to and including the next line break. The next
			// line removes everything from the start of the first line containing '>' through that
			// '>'. For example, "<p>Hi &amp; bye</p>" becomes " Hi   bye</p>". "&amp;" becomes a
			// space, not '&'.
			BodyText = BodyText.replaceAll("<(.*?)\\\n", " ");
			BodyText = BodyText.replaceFirst("(.*?)\\>", " ");
			BodyText = BodyText.replaceAll("&nbsp;", " ");
			BodyText = BodyText.replaceAll("&amp;", " ");
			// On the UI thread, runOnUiThread runs the Runnable at once, so it reads the stripped
			// BodyText before the next lines replace it with the raw text. From another thread it
			// would be queued and could read the raw text instead.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Spanned result = Html.fromHtml(BodyText, RevisionTestQuestionFragment.this, null);
					tvQuestion.setText(result);

				}
			});
			// The raw HTML is read again for the WebView, which undoes the stripping above.
			if (isTextinHindi) {
				BodyText = question.getHindibodytext();
			} else {
				BodyText = question.getBodytext();
			}
			// Any earlier WebView is detached, and a newly configured one is added, so each render
			// starts from a fresh page.
			webView_ques_linear.removeAllViews();
			webView_ques = new WebView(getActivity());
			setWebViewSetting(webView_ques);
			File actualFile = CommonUtils.getTestFileContentPath(getActivity(), "/" + testId);
			String absolutepath = actualFile.getAbsolutePath();
			BodyText = BodyText.replaceAll(FileCache.testbaseurl, "file://" + absolutepath + "/");
			webView_ques.loadDataWithBaseURL("", String.format(htmlTemplate, BodyText), "text/html", "utf-8", null);
			webView_ques.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView_ques.getSettings().setLoadsImagesAutomatically(true);
			webView_ques_linear.addView(webView_ques);

			// Whenever an explanation exists, the explanation TextView stays hidden and the
			// WebView shows it; the TextView becomes visible only with the fallback message.
			explanation.setVisibility(View.GONE);
			// An explanation counts as missing when the field is null or holds the text "null" in
			// any letter case. The Hindi text has no check of its own, so the English field
			// decides the branch even when isTextinHindi is set.
			if (question.explanation != null && !question.explanation.equalsIgnoreCase("null")) {
				if (isTextinHindi) {
					explanationText = question.explain_hindi;
				} else {
					explanationText = question.explanation;
				}
				// The same stripping as for the body text, applied only to the copy that goes
				// through Html.fromHtml.
				explanationText = explanationText.replaceAll("<(.*?)\\\n", " ");
				explanationText = explanationText.replaceFirst("(.*?)\\>", " ");
				explanationText = explanationText.replaceAll("&nbsp;", " ");
				explanationText = explanationText.replaceAll("&amp;", " ");
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Spanned result = Html.fromHtml(explanationText, RevisionTestQuestionFragment.this, null);
						explanation.setText(result);

					}
				});
				// Read raw again, as with the body, before it is loaded into the WebView.
				if (isTextinHindi) {
					explanationText = question.explain_hindi;
				} else {
					explanationText = question.explanation;
				}
				webView_expl_linear.removeAllViews();
				webView_expl = new WebView(getActivity());
				setWebViewSetting(webView_expl);
				explanationText = explanationText.replaceAll(FileCache.testbaseurl, "file://" + absolutepath + "/");
				webView_expl.loadDataWithBaseURL("", String.format(htmlTemplate, explanationText), "text/html", "utf-8", null);
				webView_expl.getSettings().setLoadsImagesAutomatically(true);
				webView_expl_linear.addView(webView_expl);
			} else {
				explanation.setText("Explanation Not Available");
				explanation.setVisibility(View.VISIBLE);
			}
			if (isTextinHindi) {
				GroupText = question.getHindiGrouptxt();
			} else {
				GroupText = question.getGroupText();
			}
			// The group text is stripped before the Runnable; unlike the body and the explanation,
			// it gets no raw WebView copy.
			GroupText = GroupText.replaceAll("<(.*?)\\\n", " ");
			GroupText = GroupText.replaceFirst("(.*?)\\>", " ");
			GroupText = GroupText.replaceAll("&nbsp;", " ");
			GroupText = GroupText.replaceAll("&amp;", " ");
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The group text is shown only when at least 10 characters remain after
					// stripping; for example, " Passage" has 8 characters and hides the view.
					if (GroupText != null && !GroupText.equalsIgnoreCase("") && GroupText.length() >= 10) {
						grouptext.setVisibility(View.VISIBLE);
						Spanned result = Html.fromHtml(GroupText, RevisionTestQuestionFragment.this, null);
						grouptext.setText(result);
					} else {
						grouptext.setVisibility(View.GONE);
					}

				}
			});
			// Subjective questions hide all five checkboxes, show the text box, restore any saved
			// answer and return early, so the options, the answer letters and correct_answer stay
			// untouched.
			if (question.getQuestiontypeid() == QUESTIONTYPE_SUBJECTIVE) {
				QuesRbutton1.setVisibility(View.GONE);
				QuesRbutton2.setVisibility(View.GONE);
				QuesRbutton3.setVisibility(View.GONE);
				QuesRbutton4.setVisibility(View.GONE);
				QuesRbutton5.setVisibility(View.GONE);
				subjectivetype.setVisibility(View.VISIBLE);
				if (statusData.get(questionIndex).checkedIndex1 != null && !statusData.get(questionIndex).checkedIndex1.equalsIgnoreCase("")) {
					statusData.get(questionIndex).question_stat = 3;
					questions.get(questionIndex).question_stat = 3;
					// setText fires the text watcher, which rebuilds answerselected from the
					// restored text.
					subjectivetype.setText(statusData.get(questionIndex).checkedIndex1);
				} else {
					statusData.get(questionIndex).question_stat = 0;
					questions.get(questionIndex).question_stat = 0;
					subjectivetype.setText("");
				}
				System.out.println("1989 Return ");
				return;
			} else {
				subjectivetype.setVisibility(View.GONE);
			}
			try {
				// Options arrive as a JSON array of objects with OptionText, OptionTextHindi,
				// OptId and IsAnswer. kk is the 1-based option number, and objects after the fifth
				// match no branch and are skipped.
				JSONArray ansarray = new JSONArray(question.getOptions());
				int kk = 1;
				for (int i = 0; i < ansarray.length(); i++) {
					JSONObject jObject = ansarray.getJSONObject(i);
					if (kk == 1) {
						if (isTextinHindi) {
							opt1 = jObject.getString("OptionTextHindi");
						} else {
							opt1 =  jObject.getString("OptionText");
						}
						System.out.println("option1" + opt1);
						OptId = jObject.getString("OptId");
						// The tag is set before setChecked below, because setChecked can fire the
						// listener, and the listener reads the tag as the option id.
						QuesRbutton1.setTag(OptId);
						QuesRbutton1.setText(opt1);
						QuesRbutton1.setVisibility(View.VISIBLE);
						// When this changes the box's state, the listener runs again and rebuilds
						// answerselected and question_stat from the saved selection.
						if (statusData.get(index).checkedIndex1 != null) {
							QuesRbutton1.setChecked(true);
						} else {
							QuesRbutton1.setChecked(false);
						}
						// Option 1 comes first in answerLetters, so it needs no comma; later
						// options add "," only when something is already there. Example: answers 2
						// and 4 give "(b),(d)".
						if(jObject.getBoolean("IsAnswer"))
        					{
        					answerLetters = answerLetters + "(a)";
        					}
						// The checkbox's own text is cleared and the formatted option goes into
						// textoption1 beside it. The stripped value is written to the opt1 field
						// before that field is reset to raw text below.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								opt1 = opt1.replaceAll("<(.*?)\\\n", " ");
								opt1 = opt1.replaceFirst("(.*?)\\>", " ");
								opt1 = opt1.replaceAll("&nbsp;", " ");
								opt1 = opt1.replaceAll("&amp;", " ");
								Spanned result = Html.fromHtml(opt1, RevisionTestQuestionFragment.this, null);
								System.out.println("Spanned text = " + opt1);
								QuesRbutton1.setText("");
								textoption1.setText(result);
							}
						});
						if (isTextinHindi) {
							opt1 = jObject.getString("OptionTextHindi");
						} else {
							opt1 = jObject.getString("OptionText");
						}
						webView_opt1_linear.removeAllViews();
						webview_opt1 = new WebView(getActivity());
						setWebViewSetting(webview_opt1);
						// Image paths are rewritten as for the body text.
						opt1 = opt1.replaceAll(FileCache.testbaseurl, "file://" + absolutepath + "/");
						webview_opt1.loadDataWithBaseURL("", String.format(htmlTemplate, opt1), "text/html", "utf-8", null);
						webview_opt1.getSettings().setLoadsImagesAutomatically(true);
						webView_opt1_linear.addView(webview_opt1);
					}
					// Options 2 to 5 follow the same steps, each with its own box, option-id
					// field, TextView and WebView.
					if (kk == 2) {
						if (isTextinHindi) {
							opt2 = jObject.getString("OptionTextHindi");
						} else {
							opt2 =  jObject.getString("OptionText");
						}
						OptId1 = jObject.getString("OptId");
						QuesRbutton2.setTag(OptId1);
						QuesRbutton2.setText(opt2);
						QuesRbutton2.setVisibility(View.VISIBLE);
						if (statusData.get(index).checkedIndex2 != null) {
							QuesRbutton2.setChecked(true);
						} else {
							QuesRbutton2.setChecked(false);
						}
						// Option 2 Answer
						if(jObject.getBoolean("IsAnswer"))
        					{
						if(answerLetters.equalsIgnoreCase(""))
        					answerLetters = answerLetters + "(b)";
						else
        					answerLetters = answerLetters + ",(b)";
						}
        					
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								opt2 = opt2.replaceAll("<(.*?)\\\n", " ");
								opt2 = opt2.replaceFirst("(.*?)\\>", " ");
								opt2 = opt2.replaceAll("&nbsp;", " ");
								opt2 = opt2.replaceAll("&amp;", " ");
								Spanned result = Html.fromHtml(opt2, RevisionTestQuestionFragment.this, null);
								QuesRbutton2.setText("");
								textoption2.setText(result);

							}
						});
						if (isTextinHindi) {
							opt2 = jObject.getString("OptionTextHindi");
						} else {
							opt2 = jObject.getString("OptionText");
						}
						webView_opt2_linear.removeAllViews();
						webview_opt2 = new WebView(getActivity());
						setWebViewSetting(webview_opt2);
						opt2 = opt2.replaceAll(FileCache.testbaseurl, "file://" + absolutepath + "/");
						webview_opt2.loadDataWithBaseURL("", String.format(htmlTemplate, opt2), "text/html", "utf-8", null);
						webview_opt2.getSettings().setLoadsImagesAutomatically(true);
						webView_opt2_linear.addView(webview_opt2);
					}
					if (kk == 3) {
						if (isTextinHindi) {
							opt3 = jObject.getString("OptionTextHindi");
						} else {
							opt3 =  jObject.getString("OptionText");
						}
						OptId2 = jObject.getString("OptId");
						QuesRbutton3.setTag(OptId2);
						QuesRbutton3.setText(opt3);
						QuesRbutton3.setVisibility(View.VISIBLE);
						if (statusData.get(index).checkedIndex3 != null) {
							QuesRbutton3.setChecked(true);
						} else {
							QuesRbutton3.setChecked(false);
						}
						if(jObject.getBoolean("IsAnswer"))
        					{
						if(answerLetters.equalsIgnoreCase(""))
        					answerLetters = answerLetters + "(c)";
						else
        					answerLetters = answerLetters + ",(c)";
						}
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								opt3 = opt3.replaceAll("<(.*?)\\\n", " ");
								opt3 = opt3.replaceFirst("(.*?)\\>", " ");
								opt3 = opt3.replaceAll("&nbsp;", " ");
								opt3 = opt3.replaceAll("&amp;", " ");
								Spanned result = Html.fromHtml(opt3, RevisionTestQuestionFragment.this, null);
								QuesRbutton3.setText("");
								textoption3.setText(result);

							}
						});
						if (isTextinHindi) {
							opt3 = jObject.getString("OptionTextHindi");
						} else {
							opt3 = jObject.getString("OptionText");
						}
						webView_opt3_linear.removeAllViews();
						webview_opt3 = new WebView(getActivity());
						setWebViewSetting(webview_opt3);
						opt3 = opt3.replaceAll(FileCache.testbaseurl, "file://" + absolutepath + "/");
						webview_opt3.loadDataWithBaseURL("", String.format(htmlTemplate, opt3), "text/html", "utf-8", null);
						webview_opt3.getSettings().setLoadsImagesAutomatically(true);
						webView_opt3_linear.addView(webview_opt3);
					}
					if (kk == 4) {
						if (isTextinHindi) {
							opt4 = jObject.getString("OptionTextHindi");
						} else {
							opt4 = jObject.getString("OptionText");
						}
						OptId3 = jObject.getString("OptId");
						QuesRbutton4.setTag(OptId3);
						QuesRbutton4.setText(opt4);
						QuesRbutton4.setVisibility(View.VISIBLE);
						if (statusData.get(index).checkedIndex4 != null) {
							QuesRbutton4.setChecked(true);
						} else {
							QuesRbutton4.setChecked(false);
						}
						if(jObject.getBoolean("IsAnswer"))
        					{
						if(answerLetters.equalsIgnoreCase(""))
        					answerLetters = answerLetters + "(d)";
						else
        					answerLetters = answerLetters + ",(d)";
						}
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								opt4 = opt4.replaceAll("<(.*?)\\\n", " ");
								opt4 = opt4.replaceFirst("(.*?)\\>", " ");
								opt4 = opt4.replaceAll("&nbsp;", " ");
								opt4 = opt4.replaceAll("&amp;", " ");
								Spanned result = Html.fromHtml(opt4, RevisionTestQuestionFragment.this, null);
								QuesRbutton4.setText("");
								textoption4.setText(result);

							}
						});
						if (isTextinHindi) {
							opt4 = jObject.getString("OptionTextHindi");
						} else {
							opt4 = jObject.getString("OptionText");
						}
						webView_opt4_linear.removeAllViews();
						webview_opt4 = new WebView(getActivity());
						setWebViewSetting(webview_opt4);
						opt4 = opt4.replaceAll(FileCache.testbaseurl, "file://" + absolutepath + "/");
						webview_opt4.loadDataWithBaseURL("", String.format(htmlTemplate, opt4), "text/html", "utf-8", null);
						webview_opt4.getSettings().setLoadsImagesAutomatically(true);
						webView_opt4_linear.addView(webview_opt4);
					}
					if (kk == 5) {
						if (isTextinHindi) {
							opt5 = jObject.getString("OptionTextHindi");
						} else {
							opt5 =  jObject.getString("OptionText");
						}
						// Only the fifth option can hide its row: empty fifth text hides the row
						// and its box, and any other text shows them.
						if (opt5 != null && !opt5.equalsIgnoreCase("")) {
							relative_5opt.setVisibility(View.VISIBLE);
							QuesRbutton5.setVisibility(View.VISIBLE);
						} else {
							relative_5opt.setVisibility(View.GONE);
							QuesRbutton5.setVisibility(View.GONE);
						}
						OptId4 = jObject.getString("OptId");
						QuesRbutton5.setTag(OptId4);
						QuesRbutton5.setText(opt5);
						if (statusData.get(index).checkedIndex5 != null) {
							QuesRbutton5.setChecked(true);
						} else {
							QuesRbutton5.setChecked(false);
						}
						if(jObject.getBoolean("IsAnswer"))
        					{
						if(answerLetters.equalsIgnoreCase(""))
        					answerLetters = answerLetters + "(e)";
						else
        					answerLetters = answerLetters + ",(e)";
						}
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								opt5 = opt5.replaceAll("<(.*?)\\\n", " ");

								opt5 = opt5.replaceFirst("(.*?)\\>", " ");

								opt5 = opt5.replaceAll("&nbsp;", " ");
								opt5 = opt5.replaceAll("&amp;", " ");
								Spanned result = Html.fromHtml(opt5, RevisionTestQuestionFragment.this, null);
								QuesRbutton5.setText("");
								textoption5.setText(result);

							}
						});
						if (isTextinHindi) {
							opt5 = jObject.getString("OptionTextHindi");
						} else {
							opt5 =  jObject.getString("OptionText");
						}
						webView_opt5_linear.removeAllViews();
						webview_opt5 = new WebView(getActivity());
						setWebViewSetting(webview_opt5);
						opt5 = opt5.replaceAll(FileCache.testbaseurl, "file://" + absolutepath + "/");
						webview_opt5.loadDataWithBaseURL("", String.format(htmlTemplate, opt5), "text/html", "utf-8", null);
						webview_opt5.getSettings().setLoadsImagesAutomatically(true);
						webView_opt5_linear.addView(webview_opt5);
					}
					kk = kk + 1;
				}
				 // When no option is flagged IsAnswer, this shows "Answer : " with nothing after
				 // it.
				 correct_answer.setText("Answer : "+answerLetters);
			} catch (Exception e) {
				// A JSON error, such as a missing IsAnswer key, is printed and ends the loop, so
				// later options and correct_answer keep what they showed before.
				e.printStackTrace();
				System.out.println("12345Exception = " + e);
			}
		}
	}

	/**
	 * Html.fromHtml asks for each image here and needs a drawable right away. An empty
	 * LevelListDrawable is returned and a LoadImage task fills it later; until then its bounds are
	 * empty.
	 */
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();
		new LoadImage().execute(source, d);
		return d;
	}

	/**
	 * Loads one image off the UI thread. doInBackground finds the bitmap in the test cache or
	 * downloads it, and onPostExecute, back on the UI thread, places it in the drawable that
	 * getDrawable handed out.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		/**
		 * Set from the task's arguments in the background step and read in onPostExecute;
		 * AsyncTask makes that write visible there.
		 */
		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... args) {
			return loadBitmap(args);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		/**
		 * args must be the source URL string followed by the LevelListDrawable, in that order, as
		 * getDrawable passes them.
		 */
		protected Bitmap loadBitmap(Object... args) {
			String source = (String) args[0];
			mDrawable = (LevelListDrawable) args[1];
			Bitmap result = null;
			result = getBitmap(source, testId);
			return result;
		}

		/**
		 * When no bitmap was obtained or the fragment is detached, nothing happens and the
		 * placeholder stays empty.
		 */
		protected void showBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				if (getActivity() != null) {
					BitmapDrawable d = new BitmapDrawable(getActivity().getResources(), bitmap);
					// The bitmap becomes level 1 of the placeholder, and setLevel(1) below
					// switches to it.
					mDrawable.addLevel(1, 1, d);

					int imgw = d.getIntrinsicWidth();
					int imgh = d.getIntrinsicHeight();
					int height = bitmap.getHeight();
					int width = bitmap.getWidth();

					float fontScale = getActivity().getResources().getConfiguration().fontScale;

					System.out.println("1989Width be fore width = " + width + "   height = " + height);
					DisplayMetrics metrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
					float xdpi = metrics.xdpi;
					float ydpi = metrics.ydpi;

					// The size scales with screen density and the user's font scale, divided by
					// 200. Example: 100 x 50 pixels with xdpi and ydpi of 320 and a fontScale of
					// 1.0 gives 160 x 80. The product is truncated to an int before the division.
					int scaledWidth = (int) (width * xdpi * fontScale) / 200;
					int scaledHeight = (int) (height * ydpi * fontScale) / 200;
					if (Measuredwidth < 720 || Measuredwidth > 1280 || Measuredwidth == 800) {
						int screenWidth = Measuredwidth;
					}
					// The TextView lays the image out at these scaled bounds, not at the bitmap's
					// pixel size.
					mDrawable.setBounds(0, 0, scaledWidth, scaledHeight);
					mDrawable.setLevel(1);
					// Re-setting the texts makes the TextViews measure again, so they make room
					// for the new image bounds.
					loadedComplete("");

				}
			}
		}

		/**
		 * Looks for the image in the test's cache file first. Only when that file cannot be
		 * decoded is the image downloaded into the same file, with 30-second connect and read
		 * timeouts, and then decoded from there. Any failure, including running out of memory,
		 * yields null.
		 */
		private Bitmap getBitmap(String url, String testId) {
			File f = fileCache.getTestFile(url, testId);
			// from SD cache
			Bitmap b = decodeFile(f);
			if (b != null)
				return b;
			System.out.println("1989 Bitmap from sd = " + b);
			// from web
			try {
				Bitmap bitmap = null;
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				Utils.CopyToFile(conn, f);
				bitmap = decodeFile(f);
				return bitmap;
			} catch (Throwable ex) {
				ex.printStackTrace();
				if (ex instanceof OutOfMemoryError)
					return null;
			}
			return null;

		}

		// decodes the image stored in the file
		private Bitmap decodeFile(File f) {

			// A missing file returns null without a stack trace; other I/O errors print one and
			// return null.
			try {

				// decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream stream1 = new FileInputStream(f);
				BitmapFactory.decodeStream(stream1, null, o);
				stream1.close();

				// The scale stays 1, so the second decode keeps every pixel, and the dimensions
				// read by the first pass do not change it.
				int scale = 1;

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				FileInputStream stream2 = new FileInputStream(f);
				Bitmap b = BitmapFactory.decodeStream(stream2, null, o2);
				stream2.close();
				return b;
			} catch (FileNotFoundException e) {
			} catch (IOException io) {
				io.printStackTrace();
			}
			return null;
		}

	}
	/**
	 * Sets each TextView's text to itself so that it lays out again with the bounds showBitmap has
	 * just set; this runs once for each loaded image.
	 */
	@Override
	public void loadedComplete(String result) {
		CharSequence s1 = grouptext.getText();
		grouptext.setText(s1);
		CharSequence s = tvQuestion.getText();
		tvQuestion.setText(s);
		CharSequence op1 = textoption1.getText();
		textoption1.setText(op1);
		CharSequence op2 = textoption2.getText();
		textoption2.setText(op2);
		CharSequence op3 = textoption3.getText();
		textoption3.setText(op3);
		CharSequence op4 = textoption4.getText();
		textoption4.setText(op4);
		if (textoption5 != null) {
			CharSequence op5 = textoption5.getText();
			textoption5.setText(op5);
		}
		CharSequence ex = explanation.getText();
		explanation.setText(ex);
	}

	/**
	 * A list adapter over question beans. Each row shows the stripped body text, with images from
	 * this fragment's getDrawable, and a button labelled with questNumber.
	 */
	public class Filter_Adapter extends BaseAdapter {

		private ArrayList<QuestionAnswerBean> testItems;
		private Context context;
		/**
		 * Scratch text for the row being built; it hides the fragment's field of the same name.
		 */
		String BodyText;
		private int type;

		public Filter_Adapter(FragmentActivity context, ArrayList<QuestionAnswerBean> testItems) {
			this.testItems = testItems;
			this.context = context;
		}

		@Override
		public int getCount() {
			return testItems.size();
		}

		@Override
		public Object getItem(int position) {
			return testItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: a row is inflated and its views cached in a ViewHolder tag only
			// when no recycled view is offered.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.filter_list_body, null);
				holder = new ViewHolder();
				holder.button = (Button) convertView.findViewById(R.id.btn_item);
				holder.questionName = (TextView) convertView.findViewById(R.id.txt_QuestionName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Stripped the same way as the fragment's body text.
			BodyText = testItems.get(position).getBodytext();
			BodyText = BodyText.replaceAll("<(.*?)\\\n", " ");
			BodyText = BodyText.replaceFirst("(.*?)\\>", " ");
			BodyText = BodyText.replaceAll("&nbsp;", " ");
			BodyText = BodyText.replaceAll("&amp;", " ");
			final ViewHolder rowHolder = holder;
			// getView runs on the UI thread, so this Runnable runs at once and reads this row's
			// BodyText before the next row overwrites it.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Spanned result = Html.fromHtml(BodyText, RevisionTestQuestionFragment.this, null);
					rowHolder.questionName.setText(result);

				}
			});
			holder.button.setText(testItems.get(position).questNumber + "");
			return convertView;
		}

		/**
		 * Caches a row's two views so that a recycled row skips findViewById.
		 */
		public class ViewHolder {
			TextView questionName;
			Button button;
		}
	}

	/**
	 * Detaches every WebView from its container and then tears each one down; removeWebview skips
	 * those that were never created. The containers are the ones bound in onCreateView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		webView_opt1_linear.removeAllViews();
		webView_opt2_linear.removeAllViews();
		webView_opt3_linear.removeAllViews();
		webView_opt4_linear.removeAllViews();
		webView_opt5_linear.removeAllViews();
		webView_expl_linear.removeAllViews();
		webView_ques_linear.removeAllViews();
		removeWebview(webView_expl);
		removeWebview(webView_ques);
		removeWebview(webview_opt1);
		removeWebview(webview_opt2);
		removeWebview(webview_opt3);
		removeWebview(webview_opt4);
		removeWebview(webview_opt5);
	}

	/**
	 * Clears history and cache, blanks the page, frees memory, pauses timers and destroys the
	 * view. pauseTimers acts on all WebViews in the process; setWebViewSetting restarts them with
	 * resumeTimers for each new one.
	 */
	private void removeWebview(WebView webview) {
		if (webview != null) {
			webview.clearHistory();
			webview.clearCache(true);
			webview.loadUrl("about:blank");
			webview.freeMemory();
			webview.pauseTimers();
			webview.destroy();
		}
	}

	/**
	 * Marks the text between an img tag's open and close events with an MSpan. sIndex carries the
	 * open position over to the close call, so each open has to be followed by its own close.
	 */
	public class MyTagHandler implements Html.TagHandler {
		private int sIndex = 0;
		private int eIndex = 0;
		private final Context mContext;

		public MyTagHandler(Context context) {
			mContext = context;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			// Tag names are compared in lower case, so IMG and Img also match; every other tag is
			// skipped.
			if (tag.toLowerCase().equals("img")) {
				if (opening) {
					handleStartTag(tag, output, xmlReader);
				} else
					handleEndTag(tag, output, xmlReader);
			}
		}

		private void handleStartTag(String tag, Editable output, XMLReader xmlReader) {
			this.sIndex = output.length();
		}

		private void handleEndTag(String tag, Editable output, XMLReader xmlReader) {
			this.eIndex = output.length();

			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span; when
			// the open and close come at the same output length, the span is empty.
			output.setSpan(new MSpan(tag), this.sIndex, this.eIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		/**
		 * A clickable span that keeps its tag name. Its single onClick(View) method serves both
		 * ClickableSpan and View.OnClickListener, since both declare that signature.
		 */
		private class MSpan extends ClickableSpan implements View.OnClickListener {
			String tag;

			public MSpan(String tag) {
				this.tag = tag;
			}

			@Override
			public void onClick(View widget) {
				if (tag.toLowerCase().equals("img")) {
					return;
				}

			}
		}
	}

}
