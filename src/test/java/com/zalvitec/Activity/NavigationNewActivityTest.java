/*
 * Tests NavigationNewActivity, the home screen, with student "5" logged in and a stored name, user
 * name and password, against the BackendRule backend. Tiles and drawer rows are clicked and each
 * next started Intent is inspected; the profile and logout paths are followed further. Other tests
 * alter the stored password or wrap a backend route to check that a refused start-up login logs
 * the student out, that the stored password is sent unchanged, and that the device token is
 * registered only on the first start.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tech.database.Database;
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
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import paymentgateway.MyOrder;

@RunWith(RobolectricTestRunner.class)
public class NavigationNewActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        // The backend refuses a stored password that differs from its own, which ends the session,
        // so these values match its seeded user.
        SessionManager session = new SessionManager(app);
        session.createLoginSession("5");
        session.setStudentName("Asha Verma");
        session.saveUserName("asha");
        session.savePassword("asha123");
    }

    private static NavigationNewActivity home() {
        // Drops Intents left by earlier activities, so started() returns only what this home
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(NavigationNewActivity.class).setup().get();
    }

    private static Intent started(android.app.Activity activity) {
        // Each call consumes one queued Intent, so clicks and reads must alternate in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirSectionsTheQuestionFormTheDialerAndTheNotifications() {
        NavigationNewActivity home = home();
        int[] sections = {R.id.dheya_store_layout, R.id.test_center_layout, R.id.current_affairs_layout, R.id.qod_layout,
                R.id.study_material_layout, R.id.class_layout, R.id.my_classroom, R.id.you_tube_layout};
        for (int tile : sections) {
            home.findViewById(tile).performClick();
            Intent section = started(home);
            assertEquals(NavigationActivity.class.getName(), section.getComponent().getClassName());
            // Each section tile starts NavigationActivity with its own view id as "pos"; the
            // default 0 makes a missing extra fail.
            assertEquals(tile, section.getIntExtra("pos", 0));
        }
        home.findViewById(R.id.have_question_layout).performClick();
        assertEquals(AskMeActivity.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.call_layout).performClick();
        Intent call = started(home);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The helpline number must be the part of the dial Uri after its scheme.
        assertEquals(home.getString(R.string.helpline), call.getData().getSchemeSpecificPart());
        home.findViewById(R.id.iv_notification).performClick();
        assertEquals(PushNotificationList.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void drawerOpensSectionsOrdersBookmarksTheProfileAndLogsOut() {
        NavigationNewActivity home = home();
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermeu);
        // Fifteen rows: position 0 is the profile header, and 10 to 14 open the forum, orders,
        // bookmarks, a chooser and logout.
        assertEquals(15, drawer.getAdapter().getCount());
        shadowOf(drawer).performItemClick(10);
        Intent forum = started(home);
        assertEquals(R.id.forum_layout, forum.getIntExtra("pos", 0));
        shadowOf(drawer).performItemClick(11);
        assertEquals(MyOrder.class.getName(), started(home).getComponent().getClassName());
        shadowOf(drawer).performItemClick(12);
        assertEquals(BookmarkKeysActivity.class.getName(), started(home).getComponent().getClassName());
        shadowOf(drawer).performItemClick(13);
        assertEquals(Intent.ACTION_CHOOSER, started(home).getAction());

        android.view.View header = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("Asha Verma", ((TextView) header.findViewById(R.id.profile_name)).getText().toString());
        header.findViewById(R.id.profile__main_layout).performClick();
        Intent profileIntent = started(home);
        assertEquals(Profile.class.getName(), profileIntent.getComponent().getClassName());
        Profile profile = Robolectric.buildActivity(Profile.class, profileIntent).setup().get();
        BackendRule.waitFor(() -> "Asha Verma".equals(((TextView) profile.findViewById(R.id.profile_full_name)).getText().toString()));
        // The profile fields are filled from the backend; EXP0005 is the unique id it holds for
        // student 5.
        assertEquals("EXP0005", ((TextView) profile.findViewById(R.id.profile_unique_id)).getText().toString());

        Database db = new Database(app);
        db.open();
        // A row written to the local Database before logout must be gone after it.
        db.insertTabList("t1", "GS", "9.0", "24.0", "0.0", "0.0", "17-12-2026");
        db.close();
        shadowOf(drawer).performItemClick(14);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(home.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work queued by the confirm click run before finishing and the cleared data
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertFalse(new SessionManager(app).isLoggedIn());
        db.open();
        assertTrue(db.getTabListData().isEmpty());
        db.close();
    }

    @Test
    public void refusedStoredCredentialsLogTheStudentOut() {
        // The stored password no longer matches the backend's, so the start-up check is refused
        // and the screen finishes.
        new SessionManager(app).savePassword("changed");
        NavigationNewActivity home = home();
        BackendRule.waitFor(home::isFinishing);
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void storedCredentialsAreSentAsStored() {
        // The password holds an ampersand, which would split a form or query parameter if sent
        // unencoded; the wrapped route records what arrives, then hands the request to the
        // original Authenticate handler.
        backend.backend().row("students", "UserId", "asha").addProperty("Password", "asha&123");
        new SessionManager(app).savePassword("asha&123");
        final String[] sent = {null};
        final Backend.Handler authenticate = backend.backend().handler("Authenticate");
        backend.backend().route("Authenticate", r -> {
            sent[0] = r.param("password");
            return authenticate.handle(r);
        });
        home();
        BackendRule.waitFor(() -> sent[0] != null);
        assertEquals("asha&123", sent[0]);
    }

    @Test
    public void theDeviceTokenIsRegisteredOnce() {
        home();
        // getGCMRegistered marks the token as registered; the backend's devices row for the
        // Firebase token must belong to student 5.
        BackendRule.waitFor(() -> new SessionManager(app).getGCMRegistered());
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals("5", backend.backend().row("devices", "Token", token).get("StudentId").getAsString());

        // A later start only checks the login: one request (the sequence number counts each one).
        RequestQueue queue = MainApplication.getInstance().getRequestQueue();
        // Read after the first start has settled, so only the second start's requests are counted.
        int before = queue.getSequenceNumber();
        home();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, queue.getSequenceNumber());
    }
}
