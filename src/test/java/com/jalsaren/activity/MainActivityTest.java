/*
 * Checks that MainActivity is one of the app's launcher entries and that, once started, its
 * CustomWebView holds HTML loaded against the asset base URL. It then reports a selected word
 * through onTextSelected and expects the page reloaded with that word wrapped in a highlight span.
 */
package com.jalsaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.jalsaren.custom_view.CustomWebView;
import com.tech.dheyaias.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theLauncherOpensItAndASelectionIsHighlighted() {
        // Restricting the query to the app's own package keeps other apps' launcher entries out of
        // the list.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.add(info.activityInfo.name);
        }
        assertTrue(entries.contains(MainActivity.class.getName()));

        // setup runs the activity through create, start and resume with the launcher intent, as a
        // launch from the home screen would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        CustomWebView page = (CustomWebView) activity.findViewById(R.id.customWebView);
        assertEquals("file:///android_asset/", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Highlighting helps you"));

        // What the page's script reports when the user picks "Highlight" on a selection.
        page.onTextSelected("Highlighting");
        // Drains the main looper before the last loaded data is read again, so the check sees the
        // page as it is after the selection.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
                .contains("<span style=\"background-color:#f3f402;\">Highlighting</span> helps you"));
    }
}
