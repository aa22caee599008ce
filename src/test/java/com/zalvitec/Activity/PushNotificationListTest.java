/*
 * Tests of the notification list. A message stored in the local Database shows as one row, and
 * tapping it opens MessageActiviy with the full text. With nothing stored, the empty text shows
 * and the list is hidden. The list fills after setup, so both tests wait on the adapter or on the
 * empty view's visibility before asserting.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationListTest {

    @Test
    public void aStoredMessageIsListedAndOpensInFull() {
        // The row is written before the activity is built, so the list's first load finds it.
        new Database(RuntimeEnvironment.getApplication()).insertGcmData("Mock test 3 opens on Sunday at 10 am", "1", System.currentTimeMillis());
        PushNotificationList list = Robolectric.buildActivity(PushNotificationList.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.list_notification);
        BackendRule.waitFor(() -> listView.getAdapter() != null);
        assertEquals(1, listView.getAdapter().getCount());

        listView.performItemClick(null, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        // The started intent is checked by class name and then used to build the message screen,
        // which must show the stored text unchanged.
        assertEquals(MessageActiviy.class.getName(), started.getComponent().getClassName());

        MessageActiviy message = Robolectric.buildActivity(MessageActiviy.class, started).setup().get();
        assertEquals("Mock test 3 opens on Sunday at 10 am", ((TextView) message.findViewById(R.id.message_text)).getText().toString());
    }

    @Test
    public void noMessagesShowsTheEmptyText() {
        PushNotificationList list = Robolectric.buildActivity(PushNotificationList.class).setup().get();
        final View empty = list.findViewById(R.id.no_notification_text_view);
        // Once the empty text is VISIBLE, the list view itself is expected to be GONE.
        BackendRule.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.list_notification).getVisibility());
    }
}
