/*
 * Drives a revision test from start to finish under Robolectric. A logged-in student opens the
 * activity with a test id and waits for its single section to load. The student ticks the first
 * option of the first question and submits through two confirmation dialogs. The assertions follow
 * that answer from the checkbox into the section's status list and the status line, then into the
 * row the backend rule recorded for the submission. Every step works on the same activity, so each
 * check relies on the steps before it having run.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StudyMaterialRevisionActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aRevisionTestIsTakenAndSubmitted() {
        // The login must come before the activity is built, since the submission is later expected
        // to carry this same student id, "5".
        StudyTestSupport.login();
        // As ChapterRevisionFragment starts it for chapter "Constitution Basics".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyMaterialRevisionAct.class)
                .putExtra("TestName", "").putExtra("testId", "901");
        final StudyMaterialRevisionAct test = Robolectric.buildActivity(StudyMaterialRevisionAct.class, intent).setup().get();
        // The section loads after setup returns, so the test waits until the one section fragment
        // exists and reports itself loaded before it touches any question.
        BackendRule.waitFor(() -> test.testResultObjects != null && test.testResultObjects.length == 1
                && test.testResultObjects[0] != null && test.testResultObjects[0].isLoaded);
        assertEquals("3", test.getTestVersion());
        RevisionTestFragment section = test.testResultObjects[0];
        assertEquals(2, section.questionBeans.size());

        RevisionTestQuestionFragment first = section.questions.get(0);
        // The first question has two options: the third and fourth boxes stay hidden.
        assertEquals(View.GONE, first.getView().findViewById(R.id.RradioAns3).getVisibility());
        assertEquals(View.GONE, first.getView().findViewById(R.id.RradioAns4).getVisibility());
        ((CheckBox) first.getView().findViewById(R.id.RradioAns1)).setChecked(true);
        assertEquals("9101-1", section.statusList.get(0).answerselected);
        assertEquals(StudyMaterialRevisionAct.ATTEMPTED, section.statusList.get(0).question_stat);
        assertEquals("Attempted 1 / 2", test.txt_ques_status.getText().toString());

        // Preview opens a first dialog, and its positive button leads to the submit confirmation.
        // That confirmation is only read after the main looper has been idled.
        test.findViewById(R.id.btn_priview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Do you want to submit the test?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submitting ends by finishing the activity, so finishing is the signal that the backend
        // row read below has been written.
        BackendRule.waitFor(test::isFinishing);

        JsonObject sent = backend.backend().table("revisionSubmissions").get(0).getAsJsonObject();
        assertEquals("5", sent.get("StudentId").getAsString());
        assertEquals("901", sent.get("TestId").getAsString());
        assertEquals("9101-1", sent.get("Response").getAsString());
        // Once the test is submitted, no section is left saved.
        assertTrue(test.getSavedSection() == null);
    }
}
