/*
 * Tests the result screen reached from the Result tab. A submission for test 102 is seeded into
 * the backend and the student logs in. The Test Center page then opens its Result tab, and a tap
 * on the one result row launches WebView_URL, which is built from the captured intent. The three
 * tests check the summary header and figures (including the copy shown again offline), the
 * quick-stats charts for each section, and the answer review pager with its bookmark and filter.
 * resultTab must run before tapRow, since tapRow reads the host and rows fields that resultTab
 * sets.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tech.database.Database;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The result screen, opened as the Result tab opens it: a tap on the row of a result.
 */
@RunWith(RobolectricTestRunner.class)
public class WebView_URLTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();
    private NavigationActivity host;
    private RecyclerView rows;

    /**
     * The Result tab of the Test Center page (opened by the home screen's test tile), with the
     * student's History test: Ancient answered right, Modern wrong.
     */
    private void resultTab() {
        // Seeds the answer sheet the result is computed from. It must be in the backend table
        // before the tab loads.
        JsonObject submission = new JsonObject();
        submission.addProperty("StudentId", "5");
        submission.addProperty("TestId", "102");
        submission.addProperty("Response", "303-6;304-9");
        backend.backend().table("submissions").add(submission);
        new SessionManager(app).createLoginSession("5");
        host = NavigationActivityTest.open(R.id.test_center_layout);
        Results results = NavigationActivityTest.subTab(host, 1);
        rows = (RecyclerView) results.getView().findViewById(R.id.result_recycler);
        // The one row only appears after the results arrive, so this wait also guards the tap made
        // in tapRow.
        BackendRule.waitFor(() -> rows.getChildCount() == 1);
    }

    private WebView_URL tapRow() {
        // The tap only records an intent on the host, because Robolectric launches nothing on its
        // own. The result activity is therefore built from that intent by hand.
        rows.getChildAt(0).findViewById(R.id.mainlayout).performClick();
        BackendRule.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WebView_URL.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static <T extends Fragment> T tab(WebView_URL result, Class<T> type) {
        // Returns the first fragment of the given type among the activity's fragments. When none
        // is found, it fails with the type's name.
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheResultOfARowWithItsSummaryAndShowsTheSavedOneOffline() {
        resultTab();
        WebView_URL result = tapRow();
        View header = result.findViewById(R.id.result_item);
        assertEquals("History Sectional", text(header, R.id.tv_test_name1));
        // Score and rank are each shown as the number, a line break, then the label.
        assertEquals("2\n Score", text(header, R.id.tvScore));
        assertEquals("1\n Rank", text(header, R.id.tvRank));
        View summary = tab(result, SummaryFragment.class).getView();
        assertEquals("2/4/20", text(summary, R.id.Q_m_t_data));
        assertEquals("2", text(summary, R.id.marks_data));
        assertEquals("50.0", text(summary, R.id.percentage_data));
        assertEquals("1", text(summary, R.id.correct_ans_data));
        assertEquals("1", text(summary, R.id.incorrect_data));
        assertEquals("NA", text(summary, R.id.cutoff_data));

        // Offline and with the submission removed, a second tap can only be served from what the
        // first opening stored. Matching figures therefore show the result was saved on the
        // device.
        BackendRule.offline();
        backend.backend().table("submissions").remove(0);
        WebView_URL offline = tapRow();
        assertEquals("History Sectional", text(offline.findViewById(R.id.result_item), R.id.tv_test_name1));
        assertEquals("1\n Rank", text(offline.findViewById(R.id.result_item), R.id.tvRank));
        View saved = tab(offline, SummaryFragment.class).getView();
        assertEquals("2", text(saved, R.id.marks_data));
        assertEquals("1", text(saved, R.id.overallrank_data));
    }

    @Test
    public void quickStatsChartTheSectionsFigures() {
        resultTab();
        SectionWiseFragment stats = tab(tapRow(), SectionWiseFragment.class);
        // Runs pending main-thread work so the charts exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QUESTION COUNT", text(stats.getView(), R.id.head2));
        // The first child fragment holds the question-count chart. The second, reached through the
        // right arrow, holds the score chart.
        View counts = ((Fragment) stats.getChildFragmentManager().getFragments().get(0)).getView();
        // Columns Correct, Incorrect and Left, a bar for each section.
        List<Column> columns = ((ColumnChartView) counts.findViewById(R.id.chart)).getColumnChartData().getColumns();
        // There are three columns, Correct, Incorrect and Left, each with a value per section:
        // index 0 is Ancient and index 1 is Modern. So Correct holds 1 then 0, and Incorrect holds
        // 1 at Modern.
        assertEquals(3, columns.size());
        assertEquals(1f, columns.get(0).getValues().get(0).getValue(), 0f);
        assertEquals(0f, columns.get(0).getValues().get(1).getValue(), 0f);
        assertEquals(1f, columns.get(1).getValues().get(1).getValue(), 0f);
        LinearLayout sections = (LinearLayout) counts.findViewById(R.id.linear_sectionlist);
        assertEquals("Ancient", text(sections.getChildAt(0), R.id.subName));
        // The section list has a row per section. Row 0 is Ancient, and row 1 carries the one
        // incorrect answer.
        assertEquals("1", text(sections.getChildAt(1), R.id.incorrect));

        stats.getView().findViewById(R.id.arrow_right).performClick();
        assertEquals("SCORE", text(stats.getView(), R.id.head2));
        View scores = ((Fragment) stats.getChildFragmentManager().getFragments().get(1)).getView();
        ColumnChartView chart = (ColumnChartView) scores.findViewById(R.id.chart);
        // Your, Average and High of each section, the highest score the top of the chart.
        assertEquals(2f, chart.getColumnChartData().getColumns().get(0).getValues().get(0).getValue(), 0f);
        // The viewport top equals the highest score, 2, so the tallest bar reaches the top of the
        // chart.
        assertEquals(2f, chart.getMaximumViewport().top, 0f);
        assertEquals(3, ((LinearLayout) scores.findViewById(R.id.linear_sectionname)).getChildCount());
    }

    @Test
    public void quesAnsShowsEachAnswerGoesAcrossSectionsFiltersAndBookmarks() {
        resultTab();
        AnswerKeysFragment answers = tab(tapRow(), AnswerKeysFragment.class);
        // One second of main-looper time is allowed to pass first. The wait then needs both
        // section pages loaded and the static isCountDownStarted flag set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackendRule.waitFor(() -> answers.testResultObjects != null && answers.testResultObjects.length == 2
                && answers.testResultObjects[1] != null && answers.testResultObjects[1].isLoaded && AnswerKeysFragment.isCountDownStarted);
        View ancient = answers.testResultObjects[0].getView();
        assertEquals("Your answer is correct.", text(ancient, R.id.tvquesStatus));
        assertEquals("Chandragupta Maurya.", text(ancient, R.id.explanation));
        assertTrue(((CheckBox) ancient.findViewById(R.id.RradioAns1)).isChecked());

        ancient.findViewById(R.id.btnNext).performClick();
        assertEquals(1, answers.pager.getCurrentItem());
        View modern = answers.testResultObjects[1].getView();
        assertEquals("Your answer is incorrect.", text(modern, R.id.tvquesStatus));
        // Bookmarking the Modern question writes a row to the local database, which is read back
        // through getBookmarkDetailData with its section name.
        answers.markquestion.performClick();
        Database db = new Database(app);
        db.open();
        assertEquals("Modern", db.getBookmarkDetailData("102", "204").get(0).sectionName);
        db.close();

        modern.findViewById(R.id.btnPrev).performClick();
        assertEquals(0, answers.pager.getCurrentItem());
        // The filter popup's views are reached from the root view of its recycler.
        ancient.findViewById(R.id.btn_priview).performClick();
        View popup = ShadowDialog.getLatestDialog().findViewById(R.id.filter_recycler_view).getRootView();
        // The attemptquestions filter leaves one row, and tapping that row moves the pager back to
        // page 1.
        popup.findViewById(R.id.attemptquestions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView incorrect = (RecyclerView) popup.findViewById(R.id.filter_recycler_view);
        assertEquals(1, incorrect.getAdapter().getItemCount());
        incorrect.getChildAt(0).performClick();
        assertEquals(1, answers.pager.getCurrentItem());
    }
}
