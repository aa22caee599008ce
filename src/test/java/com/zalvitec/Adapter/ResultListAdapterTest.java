/*
 * Checks that a result row of a test package still opens the right result after the package list's
 * adapter is told its data changed. A submission for test 101 is seeded and the student logs in.
 * The Result tab of the Test Center page is then opened. Once the list shows the package with its
 * row, the adapter is refreshed, the row tapped, and the intent recorded on the host is checked
 * for the test id and rank.
 */
package com.zalvitec.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.Activity.NavigationActivity;
import com.zalvitec.Activity.NavigationActivityTest;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The results of a test package, as the Result tab of the Test Center page lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultListAdapterTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aResultRowOfAPackageStillOpensItsResultAfterTheListIsRefreshed() {
        JsonObject submission = new JsonObject();
        submission.addProperty("StudentId", "5");
        submission.addProperty("TestId", "101");
        submission.addProperty("Response", "301-1;302-3");
        backend.backend().table("submissions").add(submission);
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
        NavigationActivity shell = NavigationActivityTest.open(R.id.test_center_layout);
        Fragment results = NavigationActivityTest.subTab(shell, 1);
        ExpandableListView list = (ExpandableListView) results.getView().findViewById(R.id.result_package_list);
        // The two children are the package's group row and its one result row, so child 1 is the
        // result.
        BackendRule.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getChildCount() == 2);

        // As each package's results arrive, the Result tab refreshes the list.
        ((BaseExpandableListAdapter) list.getExpandableListAdapter()).notifyDataSetChanged();
        // Runs the main-thread work the refresh queued, so the list redraws its rows before one is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).findViewById(R.id.mainlayout).performClick();
        BackendRule.waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
        Intent opened = shadowOf(shell).getNextStartedActivity();
        assertEquals("101", opened.getStringExtra("testId"));
        assertEquals("1", opened.getStringExtra("rank"));
    }
}
