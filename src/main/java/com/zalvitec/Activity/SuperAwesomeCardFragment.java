/*
 * Runs one section of an online test. It loads the section's questions in the background, from a
 * stored file or from the server, and then shows one question at a time with up to five checkbox
 * options. Each question is kept in two parallel lists that share an index: questionList holds the
 * content and questionAnswerStatus the answer state. setQA, answer and setMarkQuestion copy
 * question_stat and isMarked from the status list into the bean list so the two stay in step.
 * Navigation, the palette and filters all end in setQA. Submitting gathers the status lists of
 * every section in the host's testResultObjects, so the host must be Online_ExamActivity.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.FilterListItemSelected;
import com.tech.dheyaias.R;
import com.tech.dheyaias.SynchTestResponseTimeBwTest;
import com.tech.imageLoder.FileCache;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.QuestionAnswerBean;
import com.zalvitec.Bean.QuestionAnswerStatusData;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One section of the test in Online_ExamActivity: its questions one at a time with their options,
 * previous/next, the question palette and submitting. The answers of a question are kept in
 * questionAnswerStatus: the option ids ticked (checkedIndex1..5), answerselected as
 * "questionId-optId,optId", question_stat (1 not seen, 0 seen and skipped, 3 attempted) and
 * isMarked (marked for review).
 */
public class SuperAwesomeCardFragment extends Fragment implements Html.ImageGetter {
    /**
     * Static, so it is shared by every section; setQuestions only ever sets it to true, never back
     * to false.
     */
    public static boolean isTextinHindiSupported = false;
    /**
     * Read by hindi(): when true, Hindi text is shown wherever a question or option has some.
     */
    public static boolean isTextinHindi = false;
    /**
     * Text size in sp that setQA applies to the question and to each option.
     */
    public static int fontType = Online_ExamActivity.FONT_TYPE_NORMAL;

    /** The question shown; -1 until the section is first shown. */
    public int questionIndex = -1;
    /**
     * Set by setQuestions once both lists are built. move and popupQuesList do nothing before
     * then, and it stops a second load in onCreateView and in the getQuestions callbacks.
     */
    public boolean isLoaded = false;
    /**
     * Indexed like questionList; each entry's question_stat and isMarked are copied onto the bean
     * at the same index.
     */
    public ArrayList<QuestionAnswerStatusData> questionAnswerStatus = new ArrayList<>();
    public ArrayList<QuestionAnswerBean> questionList = new ArrayList<>();
    /** The title of the "no questions" alert of a filter. */
    public String alertTitle = "All Questions";

    private String sectionId;
    private String testId;
    /**
     * This section's page in the pager and its slot in exam.testResultObjects; it is used for
     * global question numbers and for moving to a neighbouring section.
     */
    private int position;
    private Context appContext;
    private TextView questionNumber, groupText, questionText;
    /**
     * Fixed at five, so only the first five options of a question are ever shown.
     */
    private final CheckBox[] options = new CheckBox[5];

    /**
     * The values go into the arguments Bundle rather than fields, so onCreate and onCreateView can
     * read them back after the framework recreates the fragment.
     */
    public static SuperAwesomeCardFragment newInstance(String sectionId, int position, String instruction) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putString("sectionId", sectionId);
        b.putInt("position", position);
        b.putString("instruction", instruction);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sectionId = getArguments().getString("sectionId");
        position = getArguments().getInt("position");
        // The application context is kept for getDrawable and for the background file read, which
        // run when the activity may no longer be at hand.
        appContext = getActivity().getApplicationContext();
        // Requires the host to be Online_ExamActivity with testId already set when the fragment is
        // created.
        testId = exam().testId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_awesome_card, container, false);
        ((TextView) view.findViewById(R.id.section_instruction)).setText(getArguments().getString("instruction"));
        questionNumber = (TextView) view.findViewById(R.id.question_number);
        groupText = (TextView) view.findViewById(R.id.group_text);
        questionText = (TextView) view.findViewById(R.id.question_text);
        // The order must match the options array and checkedIndex1..5, since answer and checked
        // pair them by position.
        int[] ids = {R.id.option1, R.id.option2, R.id.option3, R.id.option4, R.id.option5};
        for (int i = 0; i < options.length; i++) {
            options[i] = (CheckBox) view.findViewById(ids[i]);
            final int box = i;
            options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles its own state before calling onClick, so answer sees the
                    // new ticked state.
                    answer(box);
                }
            });
        }
        view.findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        });
        view.findViewById(R.id.btn_palette).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The palette opens on whichever filter is currently applied.
                popupQuesList(Online_ExamActivity.currentViewType, true);
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message asks the student to confirm and offers Cancel.
                submitAnswer("");
            }
        });
        // When the view is recreated but the questions are already loaded, only the current
        // question is redrawn; -1 means none has been shown yet.
        if (isLoaded) {
            if (questionIndex >= 0) {
                setQA(questionIndex, 0);
            }
        } else {
            // The task reads or fetches the questions and calls setQuestions on the main thread.
            new getQuestions().execute();
        }
        return view;
    }

    /**
     * Null once the fragment is detached, which is why callers check it.
     */
    private Online_ExamActivity exam() {
        return (Online_ExamActivity) getActivity();
    }

    /** Shows the question at base + offset, marking it seen. */
    public void setQA(int base, int offset) {
        // Every call in this class passes an offset of 0.
        int index = base + offset;
        // Before the view exists, questionText is null, so the call is dropped and questionIndex
        // stays unchanged.
        if (index < 0 || index >= questionList.size() || questionText == null || exam() == null) {
            return;
        }
        questionIndex = index;
        QuestionAnswerBean question = questionList.get(index);
        QuestionAnswerStatusData status = questionAnswerStatus.get(index);
        // The first showing turns 1 (not seen) into 0 (seen and skipped); an attempted question
        // (3) keeps its state.
        if (status.question_stat == Online_ExamActivity.UNATTEMPT) {
            status.question_stat = Online_ExamActivity.SKIPPED;
        }
        question.question_stat = status.question_stat;
        Online_ExamActivity exam = exam();
        // The number counts across the whole test by adding the size of each earlier section. For
        // example, with 10 and 15 questions in sections 0 and 1, index 3 of position 2 gives 4 +
        // 10 + 15 = 29. A null slot adds nothing.
        int number = index + 1;
        for (int i = 0; i < position && i < exam.testResultObjects.length; i++) {
            if (exam.testResultObjects[i] != null) {
                number += exam.testResultObjects[i].questionList.size();
            }
        }
        questionNumber.setText("Q. " + number);
        // The activity's mark checkbox is set to this question's review mark.
        exam.markquestion.setChecked(status.isMarked);
        // Falls back to English whenever Hindi is off or this question has no Hindi text.
        String body = hindi(question.getHindibodytext()) ? question.getHindibodytext() : question.getBodytext();
        String group = hindi(question.getHindiGrouptxt()) ? question.getHindiGrouptxt() : question.getGroupText();
        groupText.setVisibility(group == null || group.trim().isEmpty() ? View.GONE : View.VISIBLE);
        // Passing this as the ImageGetter makes any img tag load through getDrawable.
        groupText.setText(Html.fromHtml(group == null ? "" : group, this, null));
        questionText.setText(Html.fromHtml(body, this, null));
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontType);
        // All five boxes are reset first so that options from the previous question do not linger.
        for (CheckBox box : options) {
            box.setVisibility(View.GONE);
            box.setChecked(false);
        }
        try {
            // Options is a JSON array of objects with OptId, OptionText and an optional
            // OptionTextHindi. A JSONException stops at the bad entry: options before it stay
            // shown and the rest stay hidden.
            JSONArray opts = new JSONArray(question.getOptions());
            for (int i = 0; i < opts.length() && i < options.length; i++) {
                JSONObject o = opts.getJSONObject(i);
                String hindiText = o.optString("OptionTextHindi");
                options[i].setText(Html.fromHtml(hindi(hindiText) ? hindiText : o.getString("OptionText")));
                options[i].setTag(o.getString("OptId"));
                options[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, fontType);
                // A box is ticked when the id saved at the same box position equals this option's
                // id.
                options[i].setChecked(o.getString("OptId").equals(checked(status, i)));
                options[i].setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Whether Hindi is chosen and this text has it. */
    private boolean hindi(String text) {
        // The literal string "null" counts as no text.
        return isTextinHindi && text != null && !text.trim().isEmpty() && !text.equalsIgnoreCase("null");
    }

    /**
     * Maps box 0..4 to checkedIndex1..5; any other value falls to checkedIndex5.
     */
    private static String checked(QuestionAnswerStatusData status, int box) {
        switch (box) {
            case 0:
                return status.checkedIndex1;
            case 1:
                return status.checkedIndex2;
            case 2:
                return status.checkedIndex3;
            case 3:
                return status.checkedIndex4;
            default:
                return status.checkedIndex5;
        }
    }

    /** An option was ticked or unticked: a single-choice question keeps only that one. */
    private void answer(int box) {
        // Clicks before any question is shown are ignored.
        if (questionIndex < 0) {
            return;
        }
        QuestionAnswerBean question = questionList.get(questionIndex);
        QuestionAnswerStatusData status = questionAnswerStatus.get(questionIndex);
        // A question is single choice unless IsMultiChoice is "true" in any case. Ticking one box
        // then unticks the rest, while unticking a box just leaves none ticked.
        if (options[box].isChecked() && !"true".equalsIgnoreCase(question.getIsMultiChoice())) {
            for (int i = 0; i < options.length; i++) {
                options[i].setChecked(i == box);
            }
        }
        // Ids are gathered by box position. Unticked or hidden boxes leave null, which clears ids
        // saved earlier.
        String[] ids = new String[options.length];
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < options.length; i++) {
            if (options[i].getVisibility() == View.VISIBLE && options[i].isChecked()) {
                ids[i] = String.valueOf(options[i].getTag());
                chosen.append(chosen.length() == 0 ? "" : ",").append(ids[i]);
            }
        }
        status.checkedIndex1 = ids[0];
        status.checkedIndex2 = ids[1];
        status.checkedIndex3 = ids[2];
        status.checkedIndex4 = ids[3];
        status.checkedIndex5 = ids[4];
        // Question id 105 with ticked ids 21 and 23 gives "105-21,23"; with nothing ticked it
        // gives "105-".
        status.answerselected = question.getQuestionid() + "-" + chosen;
        // Unticking every option turns the question back to skipped (0), never to not seen.
        status.question_stat = chosen.length() > 0 ? Online_ExamActivity.ATTEMPTED : Online_ExamActivity.SKIPPED;
        question.question_stat = status.question_stat;
    }

    /**
     * Sets the review mark of the current question in both lists; it is ignored before any
     * question is shown.
     */
    public void setMarkQuestion(boolean markQuestion) {
        if (questionIndex < 0) {
            return;
        }
        questionAnswerStatus.get(questionIndex).isMarked = markQuestion;
        questionList.get(questionIndex).isMarked = markQuestion;
    }

    /** Whether the question fits the filter (Online_ExamActivity's view types). */
    private boolean fits(int index, int viewType) {
        // The all-questions filter lets every question through.
        if (viewType == Online_ExamActivity.ALLQUESTIONS) {
            return true;
        }
        if (viewType == Online_ExamActivity.MARKED) {
            return questionAnswerStatus.get(index).isMarked;
        }
        // Other filters compare the value directly with question_stat, so a filter matches the
        // questions whose status code equals it.
        return questionAnswerStatus.get(index).question_stat == viewType;
    }

    /**
     * To the next (1) or previous (-1) question of the filter; past the end of the section, to the
     * next or previous section, except in a test timed by section.
     */
    private void move(int step) {
        Online_ExamActivity exam = exam();
        if (!isLoaded || exam == null) {
            return;
        }
        // Walks from the current question in the direction of step and skips questions outside the
        // current filter. From -1, a step of 1 starts at 0.
        for (int i = questionIndex + step; i >= 0 && i < questionList.size(); i += step) {
            if (fits(i, Online_ExamActivity.currentViewType)) {
                setQA(i, 0);
                return;
            }
        }
        // No matching question is left in this section in that direction.
        int section = position + step;
        // A test timed by section keeps the student inside the current section.
        if (!SessionManager.getInstance(exam).getissectionwisetest(exam.testId)
                && section >= 0 && section < exam.arrayList.size()) {
            // Records that the move went backward before the page changes.
            exam.isPreviousButtonPressed = step < 0;
            exam.pager.setCurrentItem(section);
        } else {
            Toast.makeText(exam, step > 0 ? "This is the last question." : "This is the first question.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The questions of the section that fit a filter. As a popup (the palette) they are listed
     * with buttons for the filters, and a pick shows that question; otherwise the filter is
     * applied and its first question shown.
     */
    public void popupQuesList(int listtype, boolean ispopup) {
        final Online_ExamActivity exam = exam();
        if (exam == null || !isLoaded) {
            return;
        }
        if (ispopup) {
            final Dialog dialog = new Dialog(exam);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.filter_listview_question);
            // The adapter is given this list, and the filter buttons refill it in place.
            final ArrayList<QuestionAnswerBean> shown = new ArrayList<>();
            final TextView noQuestions = (TextView) dialog.findViewById(R.id.noquestions);
            final FilterRecyclerViewAdapter adapter = new FilterRecyclerViewAdapter(shown, exam, new FilterListItemSelected() {
                @Override
                public void ItemSelected(int position) {
                    // getPostion comes back one-based from filter, so 1 is subtracted to get the
                    // index.
                    setQA(shown.get(position).getPostion() - 1, 0);
                    dialog.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.filter_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(exam));
            recyclerView.setAdapter(adapter);
            // The buttons and types arrays are paired by index and must stay in the same order.
            int[] buttons = {R.id.allquestions, R.id.unattempquestions, R.id.attemptquestions, R.id.markedquestions, R.id.skippedques};
            final int[] types = {Online_ExamActivity.ALLQUESTIONS, Online_ExamActivity.UNATTEMPT, Online_ExamActivity.ATTEMPTED,
                    Online_ExamActivity.MARKED, Online_ExamActivity.SKIPPED};
            for (int i = 0; i < buttons.length; i++) {
                final int type = types[i];
                ((Button) dialog.findViewById(buttons[i])).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shown.clear();
                        shown.addAll(filter(type));
                        adapter.notifyData(shown);
                        noQuestions.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
            // The popup opens on the filter it was asked for; its buttons change only the list,
            // never currentViewType.
            shown.addAll(filter(listtype));
            adapter.notifyData(shown);
            noQuestions.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
            dialog.show();
            return;
        }
        // The filter is applied outside the popup.
        ArrayList<QuestionAnswerBean> found = filter(listtype);
        if (found.isEmpty()) {
            new AlertDialog.Builder(exam).setTitle(alertTitle).setMessage("No Questions Found!")
                    .setPositiveButton(android.R.string.ok, null).setIcon(R.drawable.alert).show();
            return;
        }
        // The filter is stored only when it finds a question, so an empty filter leaves the
        // previous filter and the shown question in place.
        Online_ExamActivity.currentViewType = listtype;
        exam.setViewSelected();
        setQA(found.get(0).getPostion() - 1, 0);
    }

    /**
     * Builds new beans rather than handing out the questions themselves. Each carries the section
     * position, the one-based question number and the English body text, for the list adapter.
     */
    private ArrayList<QuestionAnswerBean> filter(int listtype) {
        ArrayList<QuestionAnswerBean> found = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            if (fits(i, listtype)) {
                found.add(new QuestionAnswerBean(position, i + 1, questionList.get(i).getBodytext(), i + 1));
            }
        }
        return found;
    }

    /**
     * Submits the answers of every section. A message (time over) leaves no way back; without one
     * the student confirms first. Offline or on a failure the answers stay saved on the device.
     */
    public void submitAnswer(String message) {
        // Every section's answers are sent together, whichever section the button was pressed in.
        final Online_ExamActivity exam = exam();
        if (exam == null || exam.testResultObjects == null) {
            return;
        }
        // The response is built before the dialog opens, in section order, using each section's
        // status list. It therefore holds the answers as they were when Submit Test was pressed.
        final StringBuilder response = new StringBuilder();
        int total = 0;
        int attempted = 0;
        // Null slots (sections never created) add nothing to the response or to the counts.
        for (SuperAwesomeCardFragment section : exam.testResultObjects) {
            if (section != null) {
                SynchTestResponseTimeBwTest.append(response, section.questionAnswerStatus);
                total += section.questionAnswerStatus.size();
                for (QuestionAnswerStatusData status : section.questionAnswerStatus) {
                    // Only status 3 counts as attempted; questions that were seen but not answered
                    // do not.
                    attempted += status.question_stat == Online_ExamActivity.ATTEMPTED ? 1 : 0;
                }
            }
        }
        // The message goes straight in front of the count. An empty message gives, for example,
        // "You have attempted 12 of 50 questions."
        AlertDialog.Builder builder = new AlertDialog.Builder(exam).setTitle("Submit Test").setCancelable(false)
                .setMessage(message + "You have attempted " + attempted + " of " + total + " questions.")
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(exam, response.toString());
                    }
                });
        // With a message (time over) there is no Cancel and the dialog cannot be cancelled, so
        // Submit is the only way out.
        if (message.isEmpty()) {
            builder.setNegativeButton("Cancel", null);
        }
        builder.show();
    }

    private void send(final Online_ExamActivity exam, String response) {
        // Offline, nothing is posted and the test stays open, so Submit can be pressed again
        // later.
        if (!Connection.getInstance(exam).isOnline()) {
            Toast.makeText(exam, "No Internet Connection Available. Your answers are saved; submit when online.", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("PartnerId", "YOUR_PARTNER_ID");
        params.put("StudentId", exam.studentId);
        params.put("TestId", exam.testId);
        params.put("Response", response);
        RestApiController.getInstance(exam).postJson(exam, CommonUtils.METHOD_SUBMITTESTNEW, params, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject reply) {
                Toast.makeText(exam, reply.optString("Message"), Toast.LENGTH_LONG).show();
                // Any status other than "1" only shows the server's message and leaves the test
                // open.
                if ("1".equals(reply.optString("Status"))) {
                    TestListNew.isTestSubmitted = true;
                    // On success the saved time is cleared, the timer is stopped and the static
                    // filter is reset, so the next test opens unfiltered.
                    exam.removeTestInstandTime();
                    if (exam.mCountDownTimer != null) {
                        exam.mCountDownTimer.cancel();
                    }
                    Online_ExamActivity.currentViewType = Online_ExamActivity.ALLQUESTIONS;
                    exam.finish();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                Toast.makeText(exam, "Test is not submitted. Please check your Internet!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The images of the questions, from the files the test's download saved. */
    @Override
    public Drawable getDrawable(String source) {
        // source is the img src, looked up among the files stored for this test.
        File file = new FileCache(appContext, testId).getTestFile(source, testId);
        // Null when the file is missing or cannot be decoded.
        Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
        if (drawable != null) {
            // Without bounds a drawable has an empty size and draws nothing, so its intrinsic size
            // is used.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    private void setQuestions(String json) throws JSONException {
        // QuestionId, BodyText and Options are read with getString. If any of them is missing, the
        // whole section fails with a JSONException.
        JSONArray rows = new JSONArray(json);
        ArrayList<QuestionAnswerBean> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            QuestionAnswerBean bean = new QuestionAnswerBean();
            // One-based, matching the numbers that filter hands to the palette.
            bean.setPostion(i + 1);
            bean.fragindex = position;
            bean.sectionId = sectionId;
            bean.setQuestionid(o.getString("QuestionId"));
            bean.setQuestiontypeid(o.optInt("QuestionType"));
            bean.setBodytext(o.getString("BodyText"));
            bean.setGroupId(o.optString("GroupId"));
            bean.setGroupText(o.optString("GroupText"));
            bean.setIsMultiChoice(o.optString("IsMultiChoice"));
            bean.setOptions(o.getString("Options"));
            bean.setHindibodytext(o.optString("BodyTextHindi"));
            bean.setHindiGrouptxt(o.optString("GroupTextHindi"));
            String hindiBody = bean.getHindibodytext();
            // optString gives "null" for a JSON null, so that string is excluded. Hindi counts as
            // present only when it is longer than five characters.
            if (!hindiBody.equalsIgnoreCase("null") && hindiBody.length() > 5) {
                bean.isHindiSupported = true;
                isTextinHindiSupported = true;
            }
            list.add(bean);
        }
        // Saved answers are reused only when their count matches the questions exactly; otherwise
        // every question starts fresh as not seen.
        ArrayList<QuestionAnswerStatusData> saved = exam().getTestStatus(sectionId);
        boolean restore = saved != null && saved.size() == list.size();
        ArrayList<QuestionAnswerStatusData> statuses = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            QuestionAnswerStatusData status = restore ? saved.get(i) : new QuestionAnswerStatusData();
            if (!restore) {
                status.question_stat = Online_ExamActivity.UNATTEMPT;
            }
            list.get(i).question_stat = status.question_stat;
            list.get(i).isMarked = status.isMarked;
            statuses.add(status);
        }
        // Both lists are replaced before isLoaded is set, so no reader ever sees one new list with
        // the other old.
        questionList = list;
        questionAnswerStatus = statuses;
        isLoaded = true;
        Online_ExamActivity exam = exam();
        // Only the section on screen shows a question here, keeping an already set index or
        // starting at the first. The first visible section to load starts the countdown.
        if (exam.pager.getCurrentItem() == position) {
            setQA(Math.max(questionIndex, 0), 0);
            if (!Online_ExamActivity.isCountDownStarted) {
                exam.startCountDown();
            }
        }
    }

    /**
     * Loads the section's questions: from the test's downloaded files, else (online) from the
     * server, which are then kept.
     */
    public class getQuestions extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // The stored file is keyed by testId followed by sectionId; null is taken as nothing
            // stored.
            return CommonUtils.getTestFileData(appContext, testId + sectionId);
        }

        @Override
        protected void onPostExecute(String json) {
            final Online_ExamActivity exam = exam();
            // The isLoaded check drops a result when the section has already loaded.
            if (exam == null || isLoaded) {
                return;
            }
            try {
                if (json != null) {
                    // On success it returns; a parse failure falls through to the server fetch.
                    setQuestions(json);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!Connection.getInstance(exam).isOnline()) {
                Toast.makeText(exam, "No data stored locally!", Toast.LENGTH_LONG).show();
                return;
            }
            RestApiController.getInstance(exam).get(exam, CommonUtils.METHOD_GETTESTQUESTIONS + "?PartnerId=YOUR_PARTNER_ID&TestID="
                    + exam.testId.trim() + "&SectionId=" + sectionId + "&StudentId=" + exam.studentId, new IResponseListener() {
                @Override
                public void onSuccessResponse(JSONArray response) {
                    // Skipped if the fragment was detached or loaded meanwhile.
                    if (getActivity() == null || isLoaded) {
                        return;
                    }
                    try {
                        // The reply is saved before parsing, so the next open can load it from the
                        // device.
                        exam.saveTest(response.toString(), sectionId);
                        setQuestions(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    // A network or server error calls this twice, first with "Network Error".
                    if (getActivity() == null || isLoaded || "Network Error".equals(error)) {
                        return;
                    }
                    new AlertDialog.Builder(exam).setTitle("Error").setCancelable(false)
                            .setMessage("Could not load the questions of this section.")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (getActivity() != null && !isLoaded) {
                                        // A retry runs the whole task again, starting with the
                                        // stored file.
                                        new getQuestions().execute();
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", null).show();
                }
            }, true);
        }
    }
}
