/*
 * Delivers intents straight to MyFirebaseMessagingService through Robolectric, with student 5
 * logged in. The first test checks the stored list, the posted notifications, the activity each
 * tap opens and the text of the "Notification" dialog. The second sends a new token and waits
 * until the session is marked registered and the backend's devices table ties the token to student
 * 5.
 */
package com.tech.dheyaias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zalvitec.Activity.NavigationActivity;
import com.zalvitec.Activity.NavigationNewActivity;
import com.zalvitec.Activity.PushNotificationList;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        new SessionManager(app).createLoginSession("5");
    }

    private void deliver(Intent intent) {
        // create, then startCommand, hands the intent to the service as a platform delivery would.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The collapse key and the text travel as the intent extras "collapsekey" and "message".
     */
    private Intent message(String collapseKey, String text) {
        return new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("collapsekey", collapseKey).putExtra("message", text);
    }

    /** The intent that tapping the shown notification of that type starts. */
    private Intent tap(int type) {
        // The notification is looked up by id; the test expects collapse key "3" under id 3 and
        // key "9" under id 4.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(type);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    /** The text of the "Notification" dialog (CustomPrompt) shown last. */
    private static String prompt() {
        String text = null;
        // The loop keeps the last matching dialog, so the most recent prompt wins; null means no
        // such dialog was shown.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Notification".equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                text = shadowOf((AlertDialog) dialog).getMessage().toString();
            }
        }
        return text;
    }

    @Test
    public void aMessageIsStoredShownAndOpensItsSectionWithTheText() {
        deliver(message("3", "Today's question is up"));

        PushNotificationList list = Robolectric.buildActivity(PushNotificationList.class).setup().get();
        // One delivered message must give exactly one row in the notification list.
        assertEquals(1, ((ListView) list.findViewById(R.id.list_notification)).getAdapter().getCount());

        Intent tapped = tap(3);
        assertEquals(NavigationActivity.class.getName(), tapped.getComponent().getClassName());
        NavigationActivity section = Robolectric.buildActivity(NavigationActivity.class, tapped).setup().get();
        // Runs pending main-looper work so the pager and the prompt are in place before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((android.support.v4.view.ViewPager) section.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Today's question is up", prompt());

        deliver(message("9", "Class moved to Room 2"));
        Intent home = tap(4);
        assertEquals(NavigationNewActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry isFromNotif as true.
        assertTrue(home.getBooleanExtra("isFromNotif", false));
        Robolectric.buildActivity(NavigationNewActivity.class, home).setup();
        assertEquals("Class moved to Room 2", prompt());
    }

    @Test
    public void aNewTokenRegistersTheDevice() {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-2"));
        // The session flag serves as the sign that the backend's reply to the registration was
        // handled.
        BackendRule.waitFor(() -> new SessionManager(app).getGCMRegistered());
        assertEquals("5", backend.backend().row("devices", "Token", "token-2").get("StudentId").getAsString());
    }
}
