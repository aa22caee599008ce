/*
 * Seeds a submission for student 5 and test 101 into BackendRule's backend, logs that student in
 * and shows the ads dialog while FetchResults runs. On success the dialog's
 * enableButtonAfterTestLoad is called, and the test waits for the type that it hands on. It then
 * checks that the dialog closed, the summary and analysis rows and a kept test file. Finally a
 * second FetchResults must call onSuccess exactly once.
 */
package com.tech.dheyaias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.tech.database.Database;
import com.zalvitec.Activity.CustomAdsDialogActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening a result (ResultListAdapter, ResultFragmentAdapter): the dialog shows while FetchResults
 * downloads the result of the submitted test, then hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchResultsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void downloadsTheResultOfASubmittedTestWhileTheDialogShowsThenHandsOn() throws Exception {
        JsonObject submission = new JsonObject();
        submission.addProperty("StudentId", "5");
        submission.addProperty("TestId", "101");
        // Question–option pairs separated by semicolons, read against the comment near the marks
        // check.
        submission.addProperty("Response", "301-1;302-3");
        backend.backend().table("submissions").add(submission);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The session's student matches the submission's StudentId.
        new SessionManager(activity).createLoginSession("5");

        // The same 4 goes to enableButtonAfterTestLoad below and is expected back as the string
        // "4".
        final CustomAdsDialogActivity ads = new CustomAdsDialogActivity(activity, 4);
        ads.show();
        final List<String> handedOn = new ArrayList<>();
        new FetchResults(activity, "101", true, true, true, new IResponseListener() {
            @Override
            public void onSuccess(String testId) {
                ads.enableButtonAfterTestLoad(4, new IResponseListener() {
                    @Override
                    public void onSuccess(String type) {
                        handedOn.add(type);
                    }

                    @Override
                    public void onError(String type) {
                    }

                    @Override
                    public void progressUpdate(float progress) {
                    }
                });
            }

            @Override
            public void onError(String testId) {
            }

            @Override
            public void progressUpdate(float progress) {
                // Progress is truncated to an int for the dialog's bar.
                ads.progressBar.setProgress((int) progress);
            }
        });
        BackendRule.waitFor(() -> !handedOn.isEmpty());

        assertEquals("4", handedOn.get(0));
        assertFalse(ads.isShowing());
        Database database = new Database(activity);
        database.open();
        // The summary comes back as JSON text, hence the parse.
        JSONArray summary = new JSONArray(database.getResultSummaryListdata("101"));
        assertEquals(2, database.getResultAnalysisListdata("101").size());
        database.close();
        // Question 302 wants options 3 and 5: only question 301 is right.
        assertEquals("2", summary.getJSONObject(0).getString("Marks"));
        assertEquals("1", summary.getJSONObject(0).getString("TotalInCorrect"));
        assertEquals("1", summary.getJSONObject(0).getString("Rank"));
        // The file named by "101202" has to exist once the result is downloaded.
        assertTrue(CommonUtils.isTestFileExist(activity, "101202"));

        // Opened again, the kept analyses serve and the result is reported loaded once.
        final List<String> loaded = new ArrayList<>();
        new FetchResults(activity, "101", true, true, true, new IResponseListener() {
            @Override
            public void onSuccess(String testId) {
                loaded.add(testId);
            }

            @Override
            public void onError(String testId) {
            }

            @Override
            public void progressUpdate(float progress) {
            }
        });
        BackendRule.waitFor(() -> !loaded.isEmpty());
        // After the first success the main looper keeps running for 500 ms, so any second
        // onSuccess would arrive before the count is checked.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, loaded.size());
    }
}
