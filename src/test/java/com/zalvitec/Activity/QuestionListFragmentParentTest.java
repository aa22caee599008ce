/*
 * Robolectric tests of the question-of-the-day pager, page 0 of the navigation activity, run
 * against the BackendRule backend. host logs a student in and opens the pager. page idles briefly
 * and returns the adapter's current fragment, and turnTo jumps to a tab without animation. submit
 * presses the parent's button and waits for the result dialog, skipping the one already showing
 * and any progress dialog; it then accepts the result and returns its message, while storedAnswer
 * reads what the backend recorded. The tests cover today's tabs and offline reuse, answer windows
 * set by end and display times, typed answers, and the previous-questions screens.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tech.database.Database;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.tech.imageLoder.FileCache;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class QuestionListFragmentParentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Page 0 of NavigationActivity, opened by the home screen's question-of-the-day tile. */
    private QuestionListFragmentParent host(String studentId) {
        // Each call starts a login session and opens the tile again, so a second call within a
        // test acts as reopening the screen.
        new SessionManager(app).createLoginSession(studentId);
        QuestionListFragmentParent parent = NavigationActivityTest.page(NavigationActivityTest.open(R.id.qod_layout));
        // page returns null until the pager has an adapter, so the wait ends once the tabs have
        // loaded.
        BackendRule.waitFor(() -> page(parent) != null);
        return parent;
    }

    private static ViewPager pager(QuestionListFragmentParent parent) {
        return (ViewPager) parent.getView().findViewById(R.id.qod_pager);
    }

    /** The question page on screen, once the tabs are in. */
    private static QuestionListFragment page(QuestionListFragmentParent parent) {
        // A 20 ms idle lets queued pager and fragment work run before the current fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        QuestionListFragmentParent.MyPagerAdapter adapter = (QuestionListFragmentParent.MyPagerAdapter) pager(parent).getAdapter();
        return adapter == null ? null : (QuestionListFragment) adapter.getCurrentFragment();
    }

    private static QuestionListFragment turnTo(QuestionListFragmentParent parent, int position) {
        pager(parent).setCurrentItem(position, false);
        return page(parent);
    }

    private static String question(QuestionListFragment page) {
        LinearLayout box = (LinearLayout) page.getView().findViewById(R.id.text_question);
        // The question is drawn in a WebView, the first child of the text_question layout. Its
        // shadow gives the HTML last loaded into it.
        return shadowOf((WebView) box.getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** Submits with the parent's button and answers the dialog that follows; returns its message. */
    private static String submit(QuestionListFragmentParent parent) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        parent.btn_submit.performClick();
        // The identity check skips the dialog that was showing before the click. The
        // ProgressDialog check skips the loading dialog, so the wait ends on the result dialog.
        BackendRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the page refresh before the caller asserts, for example
        // showing the explanation and hiding submit.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The answer-status colour of a previous question's row. */
    private static int colour(View row) {
        // The row's mainlayout background is expected to be a ColorDrawable: green for a correct
        // answer, red for a wrong one.
        return ((ColorDrawable) row.findViewById(R.id.mainlayout).getBackground()).getColor();
    }

    private String storedAnswer(String questionId, String studentId) {
        // Rows are filtered by QID and then matched on StudentId; the result is null when that
        // student has no row. OptionId holds comma-joined option ids or the typed text.
        for (Object row : backend.backend().rows("qod_responses", "QID", questionId)) {
            JsonObject response = (JsonObject) row;
            if (response.get("StudentId").getAsString().equals(studentId)) {
                return response.get("OptionId").getAsString();
            }
        }
        return null;
    }

    /**
     * Returns the date daysAgo days before today as dd-MMM-yyyy in the default locale, the form
     * the database is queried by. day(0) is today and day(1) is yesterday.
     */
    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(c.getTime());
    }

    @Test
    public void showsTodaysTabsAndQuestionsAndKeepsThemForTheDayOffline() {
        QuestionListFragmentParent parent = host("5");
        // The tests use four tabs: Polity at 0, Economy at 1, a typed-answer tab at 2 and History
        // at 3.
        assertEquals(4, pager(parent).getAdapter().getCount());
        assertEquals("Polity", pager(parent).getAdapter().getPageTitle(0));
        assertTrue(question(page(parent)).contains("joint sitting"));
        assertTrue(question(turnTo(parent, 1)).contains("direct taxes"));

        // Going offline and removing a tab from the backend shows that the second opening reads
        // the day's tabs and questions kept locally: it still finds four tabs and the same
        // question.
        BackendRule.offline();
        backend.backend().table("qod_tabs").remove(0);
        QuestionListFragmentParent offline = host("5");
        assertEquals(4, pager(offline).getAdapter().getCount());
        assertTrue(question(page(offline)).contains("joint sitting"));
    }

    @Test
    public void answersBeforeTheEndTimeOnceAndSeesTheAnswerAfterTheDisplayTime() {
        QuestionListFragmentParent parent = host("5");
        View polity = page(parent).getView();
        assertEquals(View.VISIBLE, parent.btn_submit.getVisibility());
        ((CheckBox) polity.findViewById(R.id.text_option1)).setChecked(true);
        ((CheckBox) polity.findViewById(R.id.text_option2)).setChecked(true);
        // Polity's options act as a single choice: ticking option 2 clears option 1, so the id
        // sent is 5012.
        assertFalse(((CheckBox) polity.findViewById(R.id.text_option1)).isChecked());

        assertEquals("Thank You for your response.", submit(parent));
        assertEquals("5012", storedAnswer("9101", "5"));
        // After a submit, Polity shows its explanation and correct answer "(b)" at once and hides
        // submit.
        assertEquals(View.VISIBLE, visibility(polity, R.id.explanation_layouut));
        assertEquals("(b)", text(polity, R.id.txt_correctAns));
        assertEquals(View.GONE, parent.btn_submit.getVisibility());

        // Submitting the same question again brings the already-submitted message.
        assertEquals("You have already submited your response for this Question.", submit(parent));

        // History closed at its end time; the student answered it before.
        View history = turnTo(parent, 3).getView();
        // History's end time has passed, but student 5 answered "(a)" earlier, so the answer and
        // its solution still show.
        assertEquals("(a)", text(history, R.id.yourAnswer));
        assertEquals(View.VISIBLE, visibility(history, R.id.explanation_layouut));
        assertEquals(View.VISIBLE, visibility(history, R.id.Linear_correct));
    }

    @Test
    public void afterTheEndTimeNoAnswerAndBeforeItNoSolutionWhenTheTabSaysSo() {
        // Student 7 has no History answer on record, so past the end time the page shows the
        // time-over text and isSubmitVisible is false.
        QuestionListFragmentParent parent = host("7");
        QuestionListFragment history = turnTo(parent, 3);
        assertEquals("Your Time is Over, You can't Attempt this Question Now", text(history.getView(), R.id.yourAnswer));
        assertFalse(history.isSubmitVisible);

        View economy = turnTo(parent, 1).getView();
        ((CheckBox) economy.findViewById(R.id.text_option1)).setChecked(true);
        ((CheckBox) economy.findViewById(R.id.text_option3)).setChecked(true);
        // Economy takes several choices, so ticking options 1 and 3 sends "5021,5023". Its answer
        // is not shown yet: the reply says when it will come and the explanation stays GONE.
        assertTrue(submit(parent).startsWith("Thank You for your response, you will get the correct answer after"));
        assertEquals("5021,5023", storedAnswer("9102", "7"));
        assertEquals("You will get the correct answer and solutions after 12:00 am", text(economy, R.id.infocontact));
        assertEquals(View.GONE, visibility(economy, R.id.explanation_layouut));
    }

    @Test
    public void aTypedAnswerIsSentAsTyped() {
        QuestionListFragmentParent parent = host("5");
        View essay = turnTo(parent, 2).getView();
        ((EditText) essay.findViewById(R.id.subjective_text)).setText("Equality before law");
        // The text typed in subjective_text is stored as the OptionId word for word.
        assertEquals("Thank You for your response.", submit(parent));
        assertEquals("Equality before law", storedAnswer("9103", "5"));

        // Opened again, the question stays answered.
        QuestionListFragmentParent again = host("5");
        // A fresh opening restores the typed text and keeps submit hidden.
        View answered = turnTo(again, 2).getView();
        assertEquals("Equality before law", text(answered, R.id.subjective_text));
        assertEquals(View.GONE, again.btn_submit.getVisibility());
    }

    @Test
    public void previousQuestionsShowTheStudentsAnswerAgainstTheCorrectOne() {
        // Earlier days: the app fetched each day's questions on that day.
        Database db = new Database(app);
        // The loop runs for 2 days back, then 1. Each pass sets the backend clock's DaysBack so
        // host fetches that day's questions, then redates the rows stored under today: the older
        // day moves to today's day of last month, the newer to yesterday.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        for (int daysAgo = 2; daysAgo >= 1; daysAgo--) {
            backend.backend().table("qod_clock").get(0).getAsJsonObject().addProperty("DaysBack", daysAgo);
            host("5");
            // The older day falls on today's day of an earlier month.
            String date = daysAgo == 2 ? new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(lastMonth.getTime()) : day(1);
            db.open();
            // Only rows dated today are redated, and the earlier pass's rows already carry another
            // date, so each pass moves just the questions it fetched.
            for (QuestionList_db_bean q : db.getQuestionDetailDataByDate(day(0))) {
                db.updateSingleQuestionDate(date, q.getQuestionId());
            }
            db.close();
        }
        // With DaysBack back at 0, the last host call fetches today's questions, leaving the two
        // earlier days for the previous-questions list.
        backend.backend().table("qod_clock").get(0).getAsJsonObject().addProperty("DaysBack", 0);
        QuestionListFragmentParent parent = host("5");

        parent.getView().findViewById(R.id.btn_previous).performClick();
        // btn_previous starts the previous-questions screen from the navigation activity. Its
        // title names the tab on screen, Polity.
        Intent intent = shadowOf(parent.getActivity()).getNextStartedActivity();
        PreviousQuestionsparent previous = Robolectric.buildActivity(PreviousQuestionsparent.class, intent).setup().get();
        assertEquals("Previous QOD | Polity", previous.getSupportActionBar().getTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ListView list = (ListView) previous.findViewById(R.id.lvprevious_QuestionList);
        // There are two rows, one for each earlier day. Row 0 is green because that answer was
        // correct.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getResources().getColor(R.color.Green), colour(row));
        row.performClick();

        Previous_Qestion detail = Robolectric.buildActivity(Previous_Qestion.class,
                shadowOf(previous).getNextStartedActivity()).setup().get();
        assertTrue(text(detail.getWindow().getDecorView(), R.id.text_question_pre).contains("Which river is marked on the map?"));
        assertEquals("(b)", text(detail.getWindow().getDecorView(), R.id.txt_correctAns_pre));
        assertTrue(((CheckBox) detail.findViewById(R.id.text_option2_pre)).isChecked());
        // The answer_status image comes from the correct drawable for a right answer and from
        // notattempt for an unanswered one.
        assertEquals(R.drawable.correct, shadowOf(((ImageView) detail.findViewById(R.id.answer_status)).getDrawable()).getCreatedFromResId());
        // The question image is cached as a file keyed by its URL and question id 9111; the wait
        // ends once that file exists.
        BackendRule.waitFor(() -> new FileCache(app)
                .getFilewithExtension("http://service.example/images/qod_map.png", "9111").exists());

        // btnPrev shows the other earlier question, which was not attempted, and btnNext returns
        // to the first one.
        detail.btnPrev.performClick();
        assertTrue(text(detail.getWindow().getDecorView(), R.id.text_question_pre).contains("official languages"));
        assertEquals(R.drawable.notattempt, shadowOf(((ImageView) detail.findViewById(R.id.answer_status)).getDrawable()).getCreatedFromResId());
        detail.btnNext.performClick();
        assertTrue(text(detail.getWindow().getDecorView(), R.id.text_question_pre).contains("Which river"));

        detail.findViewById(R.id.iv_que_video_download).performClick();
        // Accepting the dialog downloads the video into the DIPS VIDEO folder under the app's main
        // folder; the wait ends when the file exists.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File video = new File(CommonUtils.getMainFolderPath(app) + "/DIPS VIDEO/qod_polity.mp4");
        BackendRule.waitFor(video::exists);

        // The numbered strip jumps to a tab: Economy's past question was answered wrongly.
        ((RecyclerView) previous.findViewById(R.id.recycler_view_count)).getChildAt(1).performClick();
        // Clicking item 1 of the number strip moves to Economy. Idling lets the pager settle and
        // the title change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("Previous QOD | Economy", previous.getSupportActionBar().getTitle());
        ViewPager tabs = (ViewPager) previous.findViewById(R.id.previous_qod_pager);
        // instantiateItem gives the fragment for position 1, whose list is then read. Economy's
        // past answer was wrong, so its row is red.
        ListView economy = (ListView) ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView()
                .findViewById(R.id.lvprevious_QuestionList);
        assertEquals(app.getResources().getColor(R.color.red), colour(economy.getAdapter().getView(0, null, economy)));
    }
}
