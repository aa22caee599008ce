/*
 * Opens the instruction screen for a test as a logged-in student and checks the name and duration
 * it shows. It then presses start and follows the started intent to the exam screen. The duration
 * line appears only once the screen has finished loading, so the test waits on that text before
 * asserting anything. Starting also leaves a response row in the backend whose TimeLeft is the
 * full duration in milliseconds.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestInstruction_ActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheInstructionsAndStartsTheExamOnceTheServerHasTheStart() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestInstruction_Activity.class)
                .putExtra("testId", "102").putExtra("testName", "History Sectional").putExtra("TotalDuration", "20");
        TestInstruction_Activity screen = Robolectric.buildActivity(TestInstruction_Activity.class, intent).setup().get();
        TextView duration = (TextView) screen.findViewById(R.id.txtDuration);
        // The duration text is filled in asynchronously, so an empty view means loading has not
        // finished yet.
        BackendRule.waitFor(() -> duration.length() > 0);

        assertEquals("History Sectional", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
        // The "20" extra is read as minutes, so 20 shows as 0 hours and 20 minutes.
        assertEquals("Total Duration: 0H:20M Hours", duration.getText().toString());
        // Loading the test also sets the session's getissectionwisetest flag for this test id.
        assertTrue(SessionManager.getInstance(screen).getissectionwisetest("102"));

        screen.findViewById(R.id.btn_start).performClick();
        BackendRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent exam = shadowOf(screen).getNextStartedActivity();
        assertEquals(Online_ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("102", exam.getStringExtra("testId"));
        // The instruction screen finishes itself once the exam screen has been launched.
        assertTrue(screen.isFinishing());
        JsonObject started = backend.backend().table("responses").get(0).getAsJsonObject();
        assertEquals("102", started.get("TestId").getAsString());
        // 20 minutes is 20 × 60 × 1000 = 1,200,000 ms, the whole time, since none of it has been
        // used.
        assertEquals(String.valueOf(20 * 60 * 1000), started.get("TimeLeft").getAsString());
    }
}
