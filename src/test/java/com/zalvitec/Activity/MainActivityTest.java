/*
 * Drives MainActivity's login and registration forms against the BackendRule backend, then checks
 * what lands in SessionManager and the default SharedPreferences. Login is tried with a missing
 * password, a wrong one and the right one. Registration goes on into Verification_code, where a
 * wrong code is refused and the code stored on the new student row logs the student in. Both flows
 * end by starting NavigationNewActivity.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rule is applied around each test; tests read its data through backend().row and use
     * BackendRule.waitFor to hold until a condition that depends on a reply is met.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithTheBackendsCheckAndRefusesWhatItRefuses() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(login, R.id.et_user_id, "asha");
        login.findViewById(R.id.btn_login).performClick();
        // Only the user id is filled in, so the click is refused locally: the toast is checked
        // right away with no wait.
        assertEquals("Please enter your user id and password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password reaches the backend, so the toast appears only after its reply.
        BackendRule.waitFor(() -> "Invalid user id or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave no session behind.
        assertFalse(new SessionManager(app).isLoggedIn());

        type(login, R.id.et_password, "asha123");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the sign that the reply was handled and the session
        // written.
        BackendRule.waitFor(login::isFinishing);
        SessionManager session = new SessionManager(app);
        assertTrue(session.isLoggedIn());
        assertEquals("Asha Verma", session.getStudentName());
        assertEquals("asha", session.getUserName());
        assertEquals("asha123", session.getPassword());
        // The student id is kept in the default SharedPreferences under "studentId", not in
        // SessionManager; "5" is the id the backend holds for this user.
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(app).getString("studentId", null));
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(NavigationNewActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void registersForACourseAndTheCodeSentActivatesTheAccount() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Spinner courses = (Spinner) login.findViewById(R.id.course_spinner);
        // The course list arrives in a backend reply after the register view opens;
        // setSelection(2) below needs all three entries loaded.
        BackendRule.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3);
        type(login, R.id.et_name, "Meera Iyer");
        type(login, R.id.et_email, "meera@example.com");
        type(login, R.id.et_mobile, "9000000011");
        type(login, R.id.et_new_password, "meera123");
        // Index 2 is expected to be the course whose BatchName is "State Services", as the new
        // student row shows below.
        courses.setSelection(2);
        login.findViewById(R.id.btn_register).performClick();
        BackendRule.waitFor(login::isFinishing);
        String studentId = PreferenceManager.getDefaultSharedPreferences(app).getString("studentId", null);
        // Looking the row up by the stored id proves that id refers to the student just created.
        JsonObject student = backend.backend().row("students", "StudentId", studentId);
        assertEquals("State Services", student.get("BatchName").getAsString());
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(Verification_code.class.getName(), verify.getComponent().getClassName());

        Verification_code code = Robolectric.buildActivity(Verification_code.class, verify).setup().get();
        // A code that does not match the stored Otp; the account must stay logged out.
        type(code, R.id.etOtp, "99999");
        code.findViewById(R.id.otpSubmit).performClick();
        BackendRule.waitFor(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new SessionManager(app).isLoggedIn());

        // The backend row holds the code that was issued, so the test reads it from there.
        type(code, R.id.etOtp, student.get("Otp").getAsString());
        code.findViewById(R.id.otpSubmit).performClick();
        BackendRule.waitFor(code::isFinishing);
        SessionManager session = new SessionManager(app);
        assertTrue(session.isLoggedIn());
        assertEquals(studentId, session.getStudentId());
        // After verification the session's user name is the e-mail given at registration, not a
        // typed user id as in login.
        assertEquals("meera@example.com", session.getUserName());
        assertEquals(NavigationNewActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }
}
