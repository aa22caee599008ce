/*
 * Robolectric tests of the online exam screen, run against the backend held by BackendRule. Before
 * each test, a student session is created, the static submitted flag is cleared, a 30-minute
 * duration is stored and test 101 is downloaded through FetchImages. open() then starts the
 * activity and blocks until the countdown flag is set. The tests cover answering across sections
 * and submitting, keeping answers and time left on leaving, submitting when time runs out, and
 * reopening a section-timed test at its saved section.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.FetchImages;
import com.tech.dheyaias.IResponseListener;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Online_ExamActivityTest {

    /**
     * The rule's backend holds the tables that the assertions read back, such as submissions and
     * responses.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Online_ExamActivity> controller;

    /** As the test lists do before the instructions: the test is downloaded and its duration kept. */
    @Before
    public void downloadTest() {
        new SessionManager(app).createLoginSession("5");
        // isTestSubmitted is static, so it keeps its value between tests and must be reset here.
        // The first test expects it to turn true.
        TestListNew.isTestSubmitted = false;
        // The value is in minutes, as the timer checks show: "29 : 59" after one second, and the
        // time-over dialog after 30 minutes and one second.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("TotalDuration", "30").apply();
        download("101");
    }

    private void download(String testId) {
        // A one-element array lets the anonymous listener set a flag that this method can poll.
        // onError leaves the flag false, so only a successful download ends the wait.
        final boolean[] done = {false};
        new FetchImages(app, testId, "5", "1", new IResponseListener() {
            @Override
            public void onSuccess(String testId) {
                done[0] = true;
            }

            @Override
            public void onError(String testId) {
            }

            @Override
            public void progressUpdate(float progress) {
            }
        });
        BackendRule.waitFor(() -> done[0]);
    }

    private Online_ExamActivity open() {
        Intent intent = new Intent(app, Online_ExamActivity.class).putExtra("testId", "101").putExtra("TestName", "Polity Mock 1");
        controller = Robolectric.buildActivity(Online_ExamActivity.class, intent).setup();
        // isCountDownStarted is static on the activity; the test returns only once it reads true.
        BackendRule.waitFor(() -> Online_ExamActivity.isCountDownStarted);
        return controller.get();
    }

    private static CheckBox option(SuperAwesomeCardFragment section, int id) {
        return (CheckBox) section.getView().findViewById(id);
    }

    private static String text(SuperAwesomeCardFragment section, int id) {
        return ((TextView) section.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void takesTheTestAcrossSectionsAndSubmitsIt() {
        Online_ExamActivity exam = open();
        // testResultObjects holds one fragment per section in pager order: index 0 is polity,
        // index 1 is economy.
        SuperAwesomeCardFragment polity = exam.testResultObjects[0];
        assertTrue(text(polity, R.id.question_text).startsWith("Which article of the Constitution is shown?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29 : 59", exam.tvTime.getText().toString());

        option(polity, R.id.option1).performClick();
        exam.markquestion.performClick();
        // answerselected takes the form questionId-optionId: "301-1" is question 301 with option
        // id 1. Several picks join with commas, and the ids are option ids, not positions: ticking
        // the first and third boxes of 302 gives "3,5".
        assertEquals("301-1", polity.questionAnswerStatus.get(0).answerselected);
        assertTrue(polity.questionAnswerStatus.get(0).isMarked);

        // Font size and language.
        exam.findViewById(R.id.questionfontsize).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.largest).performClick();
        // getTextSize returns pixels; the "largest" choice is expected to give 22 within a
        // tolerance of 0.1.
        assertEquals(22f, ((TextView) polity.getView().findViewById(R.id.question_text)).getTextSize(), 0.1f);
        exam.findViewById(R.id.image_filter).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter);
        assertEquals("Language", menu.getItemAtPosition(0));
        // Item 0 of the filter menu is the language choice. Checking the Hindi radio button alone
        // redraws the current question and its options in Hindi.
        menu.performItemClick(null, 0, 0);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.hindi_radio_button)).setChecked(true);
        assertTrue(text(polity, R.id.question_text).startsWith("चित्र में"));
        assertEquals("अनुच्छेद 21", option(polity, R.id.option1).getText().toString());

        // Next at the end of a section goes on to the next one.
        polity.getView().findViewById(R.id.btn_next).performClick();
        // The polity section has one question, so next moves the pager to section 1. Idling lets
        // that change finish; its first question is numbered across the whole test as "Q. 2".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exam.pager.getCurrentItem());
        SuperAwesomeCardFragment economy = exam.testResultObjects[1];
        assertEquals("Q. 2", text(economy, R.id.question_number));
        option(economy, R.id.option1).performClick();
        option(economy, R.id.option3).performClick();
        assertEquals("302-3,5", economy.questionAnswerStatus.get(0).answerselected);

        economy.getView().findViewById(R.id.btn_submit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation counts answered questions across all sections, 2 of 2 here. Its
        // positive button submits and finishes the activity.
        assertEquals("You have attempted 2 of 2 questions.", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor(exam::isFinishing);

        assertTrue(TestListNew.isTestSubmitted);
        JsonElement submitted = backend.backend().table("submissions").get(0);
        // The submitted Response joins each question's answerselected with semicolons, in section
        // order.
        assertEquals("301-1;302-3,5", submitted.getAsJsonObject().get("Response").getAsString());

        // The submitted test has left the list of its package.
        TestPackage testTab = NavigationActivityTest.subTab(NavigationActivityTest.open(R.id.test_center_layout), 0);
        // Once test 101 is submitted, its package still shows as the one group in the test center
        // list, but with no tests under it.
        ExpandableListView packages = (ExpandableListView) testTab.getView().findViewById(R.id.package_list);
        BackendRule.waitFor(() -> packages.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(0, packages.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void leavingKeepsTheAnswersAndTheTimeLeftForTheNextOpening() {
        Online_ExamActivity exam = open();
        option(exam.testResultObjects[0], R.id.option2).performClick();
        // Five of the 30 minutes pass before the activity is torn down. The teardown leads to one
        // responses row holding the current answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        controller.pause().stop().destroy();
        BackendRule.waitFor(() -> backend.backend().table("responses").size() == 1);
        assertEquals("301-2", backend.backend().table("responses").get(0).getAsJsonObject().get("Response").getAsString());

        Online_ExamActivity again = open();
        // Reopening resumes with between 24 and 25 minutes left, not the full 30, along with the
        // checked option and its answerselected.
        assertTrue(again.totalmiliseconds <= Duration.ofMinutes(25).toMillis()
                && again.totalmiliseconds > Duration.ofMinutes(24).toMillis());
        assertTrue(option(again.testResultObjects[0], R.id.option2).isChecked());
        assertEquals("301-2", again.testResultObjects[0].questionAnswerStatus.get(0).answerselected);
    }

    @Test
    public void theEndOfTheTimeOfATestNotTimedBySectionSubmitsIt() {
        Online_ExamActivity exam = open();
        // One second past the 30 minutes makes sure the countdown has reached zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).plusSeconds(1));

        AlertDialog timeOver = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your Time is Over.\nYou have attempted 0 of 2 questions.", shadowOf(timeOver).getMessage().toString());
        // The time-over dialog hides its negative button, so the positive one is the way out, and
        // it leads to exactly one submission row.
        assertEquals(View.GONE, timeOver.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        timeOver.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor(exam::isFinishing);
        assertEquals(1, backend.backend().table("submissions").size());
    }

    @Test
    public void aTestTimedBySectionOpensAgainAtTheSectionLeft() {
        // Marks test 102 as section-timed and, before downloading it, stores section index 1 and
        // 300000 ms of section time in the questions preferences. Both keys end in the test id.
        SessionManager.getInstance(app).setissectionwisetest("102", true);
        app.getSharedPreferences(Online_ExamActivity.QuestionsPrefName, Context.MODE_PRIVATE).edit()
                .putInt("sectioncount102", 1).putLong("SectionTestTime102", 300000L).apply();
        download("102");
        controller = Robolectric.buildActivity(Online_ExamActivity.class, new Intent(app, Online_ExamActivity.class)
                .putExtra("testId", "102").putExtra("TestName", "History Sectional")).setup();
        BackendRule.waitFor(() -> Online_ExamActivity.isCountDownStarted);
        // The pager and the section dropdown both open at index 1, the stored section.
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals(1, controller.get().tabsdropdown.getSelectedItemPosition());
    }
}
