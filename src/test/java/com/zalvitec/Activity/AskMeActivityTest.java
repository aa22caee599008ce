/*
 * Fills in and submits the AskMe feedback form as student 5. Each submit selects a spinner index,
 * sets the text, clicks the button and idles the looper. A valid form must leave one row in the
 * backend's feedback table and close the screen. A missing subject, missing text or no network
 * must each show a toast, store nothing and keep the form open.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AskMeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private AskMeActivity activity;

    @Before
    public void open() {
        // The session is created before the activity is built, so the form reads student "5", the
        // StudentId the stored row must carry.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
        activity = Robolectric.buildActivity(AskMeActivity.class).setup().get();
    }

    /**
     * Idles after the click so that toasts and posted work have run before the caller checks them.
     */
    private void submit(int subject, String text) {
        ((Spinner) activity.findViewById(R.id.subject)).setSelection(subject);
        ((EditText) activity.findViewById(R.id.for_desc)).setText(text);
        activity.findViewById(R.id.for_btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedbackIsStoredAndTheFormCloses() {
        // Spinner index 2 is expected to be stored as subject "Test Center", with type "Feedback".
        submit(2, "Timer stops when the screen turns off");
        BackendRule.waitFor(() -> activity.isFinishing());

        JsonObject stored = backend.backend().table("feedback").get(0).getAsJsonObject();
        assertEquals("5", stored.get("StudentId").getAsString());
        assertEquals("Test Center", stored.get("Subject").getAsString());
        assertEquals("Feedback", stored.get("Type").getAsString());
        assertEquals("Timer stops when the screen turns off", stored.get("Description").getAsString());
    }

    @Test
    public void missingSubjectOrTextOrNetworkIsRefused() {
        // Index 0 counts as no subject chosen and is refused before the text is checked.
        submit(0, "Some text");
        assertEquals("Please select subject", ShadowToast.getTextOfLatestToast());
        submit(1, "");
        assertEquals("Please Enter Description", ShadowToast.getTextOfLatestToast());

        // Only the network is made unavailable; subject and text are valid, so the connection
        // check is what refuses the submit.
        BackendRule.offline();
        submit(1, "Some text");
        assertEquals("No Internet Connection ! Please Connect and try again", ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        // None of the three refused submits wrote to the table.
        assertEquals(0, backend.backend().table("feedback").size());
    }
}
