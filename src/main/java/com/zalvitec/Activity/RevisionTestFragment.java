/*
 * Runs one section of a revision test hosted by StudyMaterialRevisionAct. onCreateView reads the
 * arguments set by newInstance and, for the first section only, starts getTest. getTest reads
 * saved JSON off the main thread and falls back to getQuestionsFromServer. Both routes end in
 * parse and showQuestions, which pairs each question with a saved or fresh status and builds the
 * pager. The activity then drives navigation, marking, listing and submission through the public
 * methods, while question pages report changes back through setStatusValues. The static Hindi
 * flags are shared by every section.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.QuestionAnswerBean;
import com.zalvitec.Bean.QuestionAnswerStatusData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One section of a revision test in StudyMaterialRevisionAct: its questions, one
 * RevisionTestQuestionFragment each, in a pager of their own, with the answer status of each.
 * Questions come from the section's saved file, else from the server (then saved). The section
 * also lists its questions by status and submits the whole test.
 */
public class RevisionTestFragment extends Fragment {

    /** Told when the user has answered a question's confirmation dialog. */
    public interface ISuccessListener {
        void onDone(boolean cancelled);
    }

    /**
     * parse only ever sets this to true, when any parsed question has Hindi body text, and it is
     * shared across all sections.
     */
    public static boolean isTextinHindiSupported = false;
    public static boolean isTextinHindi = false;

    /**
     * Questions of this section in order. Index i lines up with questions and statusList, and the
     * status and list code depends on that.
     */
    public ArrayList<QuestionAnswerBean> questionBeans = new ArrayList<QuestionAnswerBean>();
    /** The question pages, one per question of questionBeans. */
    public ArrayList<RevisionTestQuestionFragment> questions = new ArrayList<RevisionTestQuestionFragment>();
    /**
     * Status of each question at the same index as questionBeans. showQuestions replaces the whole
     * list, and setStatusValues replaces single entries.
     */
    public ArrayList<QuestionAnswerStatusData> statusList = new ArrayList<QuestionAnswerStatusData>();
    /**
     * Index of the page on screen, kept in step by the pager listener and by setQA.
     */
    public int questionIndex = 0;
    /**
     * False until showQuestions has built the pager; until then setQA and setMarkQuestion change
     * nothing.
     */
    public boolean isLoaded = false;
    public CustomViewPager customViewPager;
    public ProgressDialog dialog;

    private String sectionId, instruction, testId, testName;
    private int position;

    /**
     * Every value is stored as an argument because onCreateView reads them all back. A position of
     * 0 makes that section load at once.
     */
    public static RevisionTestFragment newInstance(String sectionId, int position, String instruction, String testId, String testName) {
        RevisionTestFragment fragment = new RevisionTestFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        args.putInt("position", position);
        args.putString("instruction", instruction);
        args.putString("testId", testId);
        args.putString("testName", testName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires the fragment to be attached to a StudyMaterialRevisionAct.
     */
    private StudyMaterialRevisionAct act() {
        return (StudyMaterialRevisionAct) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.revision_test_section, container, false);
        sectionId = getArguments().getString("sectionId");
        position = getArguments().getInt("position");
        instruction = getArguments().getString("instruction");
        testId = getArguments().getString("testId");
        testName = getArguments().getString("testName");
        TextView instructionView = (TextView) view.findViewById(R.id.section_instruction);
        // A missing instruction, or the text NA in any case, hides the view.
        if (instruction == null || instruction.equalsIgnoreCase("NA")) {
            instructionView.setVisibility(View.GONE);
        } else {
            instructionView.setText(instruction);
        }
        dialog = new ProgressDialog(getActivity());
        customViewPager = (CustomViewPager) view.findViewById(R.id.revision_pager);
        customViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                questionIndex = page;
                // Keeps the activity's mark checkbox in step with the page now shown.
                act().markquestion.setChecked(questionBeans.get(page).isMarked);
            }
        });
        // The first section is shown at once; the activity loads the others when they are selected.
        if (position == 0 && questionBeans.size() < 1) {
            new getTest().execute();
        }
        return view;
    }

    /** Reads the section's questions from its saved file, else asks the server for them. */
    public class getTest extends AsyncTask<Void, Void, ArrayList<QuestionAnswerBean>> {

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading please wait...");
            dialog.show();
        }

        @Override
        protected ArrayList<QuestionAnswerBean> doInBackground(Void... params) {
            // Runs on a background thread. A null result skips parsing and is passed on as null.
            String saved = act().getSavedTest(sectionId);
            try {
                return saved == null ? null : parse(saved);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<QuestionAnswerBean> beans) {
            // The fragment may have been detached by the time loading ends.
            if (getActivity() == null) {
                return;
            }
            // An empty saved list also falls through to the server.
            if (beans != null && beans.size() > 0) {
                showQuestions(beans);
            } else if (Connection.getInstance(getActivity()).isOnline()) {
                getQuestionsFromServer();
            } else {
                dialog.dismiss();
                Toast.makeText(getActivity(), "No data stored locally!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void getQuestionsFromServer() {
        // The test id is trimmed; the section id and student id are used as they are.
        String url = "http://serviceapisis.testprep.example/api/GetTestQuestions?PartnerId=YOUR_PARTNER_ID&TestID="
                + testId.trim() + "&SectionId=" + sectionId + "&StudentId=" + act().studentId;
        RestApiController.getInstance(getActivity()).get(getActivity(), url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    // Only a non-empty response is saved. An empty one still reaches showQuestions
                    // and builds an empty pager.
                    if (response.length() > 0) {
                        act().saveTest(response.toString(), sectionId);
                    }
                    showQuestions(parse(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                dialog.dismiss();
                // A network or server error calls this twice, first with "Network Error".
                if (getActivity() != null && !"Network Error".equals(error)) {
                    Toast.makeText(getActivity(), "Can't Communicate with server ! try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, false);
    }

    private ArrayList<QuestionAnswerBean> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<QuestionAnswerBean> beans = new ArrayList<QuestionAnswerBean>();
        for (int i = 0; i < array.length(); i++) {
            // getString and getInt throw on a missing key. So a row without QuestionId,
            // QuestionType, BodyText, GroupId, GroupText, IsMultiChoice, Options or Expl aborts
            // the whole parse, while the Hindi fields use optString and may be absent.
            JSONObject row = array.getJSONObject(i);
            QuestionAnswerBean bean = new QuestionAnswerBean();
            // Numbers are 1-based; for example, the third row becomes question 3. fragindex
            // records this section's position.
            bean.setPostion(i + 1);
            bean.questNumber = i + 1;
            bean.fragindex = position;
            bean.setQuestionid(row.getString("QuestionId"));
            bean.setQuestiontypeid(row.getInt("QuestionType"));
            bean.setBodytext(row.getString("BodyText"));
            bean.setGroupId(row.getString("GroupId"));
            bean.setGroupText(row.getString("GroupText"));
            bean.setIsMultiChoice(row.getString("IsMultiChoice"));
            bean.setOptions(row.getString("Options"));
            bean.explanation = row.getString("Expl");
            bean.explain_hindi = row.optString("ExplHindi");
            bean.setHindibodytext(row.optString("BodyTextHindi"));
            bean.setHindiGrouptxt(row.optString("GroupTextHindi"));
            bean.sectionId = sectionId;
            bean.testId = testId;
            bean.testName = testName;
            // Hindi counts only if the text is longer than five characters and is not the word
            // null in any case.
            if (bean.getHindibodytext().length() > 5 && !bean.getHindibodytext().equalsIgnoreCase("null")) {
                isTextinHindiSupported = true;
            }
            beans.add(bean);
        }
        return beans;
    }

    private void showQuestions(ArrayList<QuestionAnswerBean> beans) {
        questionBeans.clear();
        questionBeans.addAll(beans);
        // Saved statuses are used only when their count equals the question count; otherwise each
        // question gets a new status.
        ArrayList<QuestionAnswerStatusData> saved = act().getTestStatus(sectionId);
        statusList = new ArrayList<QuestionAnswerStatusData>();
        questions = new ArrayList<RevisionTestQuestionFragment>();
        for (int i = 0; i < questionBeans.size(); i++) {
            QuestionAnswerStatusData status = saved != null && saved.size() == questionBeans.size() ? saved.get(i) : new QuestionAnswerStatusData();
            // Only when nothing was saved is a new status set to UNATTEMPT. A saved list of the
            // wrong size yields fresh statuses left at their defaults.
            if (saved == null) {
                status.question_stat = StudyMaterialRevisionAct.UNATTEMPT;
            }
            statusList.add(status);
            // Each page is built from its question, its status and the test id.
            questions.add(RevisionTestQuestionFragment.newInstance(questionBeans.get(i), status, testId));
        }
        customViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Returns the prebuilt fragments, so page i is questions.get(i).
                return questions.get(i);
            }

            @Override
            public int getCount() {
                return questions.size();
            }
        });
        isLoaded = true;
        questionIndex = 0;
        // The activity header shows this section's question count, for example (25).
        act().tvRemainQues.setText("(" + questionBeans.size() + ")");
        showStatus();
        dialog.dismiss();
    }

    /** Goes to question base + offset of this section and shows it anew. */
    public void setQA(int base, int offset) {
        int index = base + offset;
        // Out-of-range targets, and calls made before loading, only dismiss the dialog. For
        // example, base 24 and offset 1 with 25 questions gives index 25, which is skipped.
        if (isLoaded && index >= 0 && index < questions.size()) {
            questionIndex = index;
            customViewPager.setCurrentItem(index);
            // Only pages that already have a view are redrawn through their own setQA.
            if (questions.get(index).getView() != null) {
                questions.get(index).setQA(0, 0);
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shows the current question again in the font size chosen. */
    public void setFontSize() {
        setQA(questionIndex, 0);
    }

    public void setMarkQuestion(boolean markQuestion) {
        // Applies to the page on screen and is ignored before loading.
        if (isLoaded && questionIndex < questions.size()) {
            questions.get(questionIndex).setMarkQuestion(markQuestion);
        }
    }

    /** Takes the status of a question its page has changed. */
    public void setStatusValues(QuestionAnswerStatusData data, QuestionAnswerBean bean) {
        for (int i = 0; i < questionBeans.size(); i++) {
            // Matching is by question id, not position, so the page's new bean and status replace
            // the stored ones at that question's index.
            if (questionBeans.get(i).getQuestionid().equals(bean.getQuestionid())) {
                questionBeans.set(i, bean);
                statusList.set(i, data);
            }
        }
        showStatus();
    }

    private void showStatus() {
        int attempted = 0;
        for (QuestionAnswerStatusData status : statusList) {
            // Only ATTEMPTED counts; for example, 7 attempted out of 25 shows Attempted 7 / 25.
            if (status.question_stat == StudyMaterialRevisionAct.ATTEMPTED) {
                attempted++;
            }
        }
        act().txt_ques_status.setText("Attempted " + attempted + " / " + statusList.size());
    }

    /**
     * Lists this section's questions of one kind (StudyMaterialRevisionAct.SKIPPED ... ALLQUESTIONS);
     * a pick goes to that question. The preview also offers to submit the test.
     */
    public void popupQuesList(int type, boolean isPreview) {
        final ArrayList<QuestionAnswerBean> shown = new ArrayList<QuestionAnswerBean>();
        for (int i = 0; i < questionBeans.size(); i++) {
            QuestionAnswerBean bean = questionBeans.get(i);
            int stat = statusList.get(i).question_stat;
            // ALLQUESTIONS takes every question, MARKED takes questions whose isMarked is set, and
            // any other type takes questions whose status equals it.
            if (type == StudyMaterialRevisionAct.ALLQUESTIONS || (type == StudyMaterialRevisionAct.MARKED && bean.isMarked)
                    || (type != StudyMaterialRevisionAct.MARKED && stat == type)) {
                shown.add(bean);
            }
        }
        // An empty preview still opens, so the test can be submitted even with nothing to list.
        if (shown.isEmpty() && !isPreview) {
            Toast.makeText(getActivity(), "No Questions Found!", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(isPreview ? "Preview" : "Questions");
        if (!questions.isEmpty()) {
            // The list adapter is an inner class of the current page, so it is built only when at
            // least one page exists.
            builder.setAdapter(questions.get(questionIndex).new Filter_Adapter(getActivity(), shown), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // shown holds the same objects as questionBeans, so indexOf finds the picked
                    // question's index.
                    setQA(questionBeans.indexOf(shown.get(which)), 0);
                }
            });
        }
        if (isPreview) {
            builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    submitAnswer("");
                }
            });
        }
        builder.setNegativeButton("Close", null);
        builder.show();
    }

    /** Asks, then sends the answers of every section of the test and closes it. */
    public void submitAnswer(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Any text passed goes directly before the question, with nothing in between; the preview
        // passes an empty string.
        builder.setMessage(message + "Do you want to submit the test?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                sendAnswers();
            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    private void sendAnswers() {
        final StudyMaterialRevisionAct act = act();
        StringBuilder answers = new StringBuilder();
        // Answers from every section the activity holds are joined in section and question order
        // with ';'. Null sections and unanswered questions are skipped; for example, answers A and
        // C with one skipped question in between give A;C.
        for (RevisionTestFragment section : act.testResultObjects) {
            if (section == null) {
                continue;
            }
            for (QuestionAnswerStatusData status : section.statusList) {
                if (status.answerselected != null) {
                    answers.append(answers.length() > 0 ? ";" : "").append(status.answerselected);
                }
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("StudentId", act.studentId);
        params.put("TestId", testId);
        // The answers of all sections go under this section's test id.
        params.put("Response", answers.toString());
        RestApiController.getInstance(act).postJson(act, "http://serviceapisis.testprep.example/api/SubmitTestNew", params,
                new IResponsePostListener() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {
                        Toast.makeText(act, response.optString("Message"), Toast.LENGTH_LONG).show();
                        // Only a Status of 1 clears the stored test state and closes the activity.
                        // Any other status just shows the server's message.
                        if ("1".equals(response.optString("Status"))) {
                            act.removeTestInstandTime();
                            act.finish();
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Toast.makeText(act, "Can't Communicate with server ! try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
