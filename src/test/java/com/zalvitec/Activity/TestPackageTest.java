/*
 * Exercises the Test tab of the Test Center page. It checks how the tab splits tests into packages
 * (an expandable list) and tests of no package (a recycler view). It checks how Start downloads a
 * test with its images and later opens it with no connection. It also checks how a scheduled test
 * that has not begun answers a Start tap with a dialog. Each test opens the tab afresh in
 * openTestTab, after clearing the static TestListNew.testStatus. Rows are found by laying the
 * lists out at a fixed size first, since a list that has not been laid out holds no child views.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.tech.imageLoder.FileCache;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.Bean.Testpackage_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestPackageTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private NavigationActivity activity;
    private TestPackage testTab;

    /** The Test tab of the Test Center page, opened by the home screen's test tile. */
    @Before
    public void openTestTab() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
        // testStatus is static and outlives each activity, so it is cleared before every run to
        // keep one test's state out of the next.
        TestListNew.testStatus.clear();
        activity = NavigationActivityTest.open(R.id.test_center_layout);
        testTab = NavigationActivityTest.subTab(activity, 0);
    }

    private ExpandableListAdapter packages() {
        return ((ExpandableListView) testTab.getView().findViewById(R.id.package_list)).getExpandableListAdapter();
    }

    private RecyclerView singleTests() {
        return (RecyclerView) testTab.getView().findViewById(R.id.test_recycler);
    }

    /** The Start button of the first test row of the package list, as laid out. */
    private View startOfPackageTest() {
        ExpandableListView list = (ExpandableListView) testTab.getView().findViewById(R.id.package_list);
        // Lays the list out at 480×800 so its rows exist as children. The loop takes the first
        // child holding a start_test button and skips any row without one.
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View start = list.getChildAt(i).findViewById(R.id.start_test);
            if (start != null) {
                return start;
            }
        }
        // Fails the test outright when no row has a Start button, instead of returning null.
        throw new AssertionError("no test row");
    }

    @Test
    public void listsThePackagesWithTheirTestsAndTheTestsOfNoPackage() {
        // The package list and the single-test list load separately, so both must hold their one
        // entry before anything is asserted.
        BackendRule.waitFor(() -> packages().getGroupCount() == 1 && packages().getChildrenCount(0) == 1
                && singleTests().getAdapter().getItemCount() == 1);

        assertEquals("Class Test", ((Testpackage_bean) packages().getGroup(0)).PackageName);
        assertEquals("Polity Mock 1", ((Eaxm_db_bean) packages().getChild(0, 0)).TestName);
        // A RecyclerView binds no rows until it is laid out, so the view holder at position 0 only
        // exists after this call.
        singleTests().layout(0, 0, 480, 800);
        View row = singleTests().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("History Sectional", ((TextView) row.findViewById(R.id.tv_test_name1)).getText().toString());
        assertEquals("Ques : 2 | Time :20 Min", ((TextView) row.findViewById(R.id.tv_test_duration1)).getText().toString());
    }

    @Test
    public void startDownloadsTheTestWithItsImagesAndOpensItOfflineLater() {
        BackendRule.waitFor(() -> packages().getGroupCount() == 1 && packages().getChildrenCount(0) == 1);

        startOfPackageTest().performClick();
        BackendRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent instruction = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestInstruction_Activity.class.getName(), instruction.getComponent().getClassName());
        assertEquals("101", instruction.getStringExtra("testId"));
        assertEquals("Polity Mock 1", instruction.getStringExtra("testName"));
        Context app = RuntimeEnvironment.getApplication();
        // Start leaves the test on the device before opening the instruction screen: the two test
        // files named here plus the question image in the file cache.
        assertTrue(CommonUtils.isTestFileExist(app, "101201") && CommonUtils.isTestFileExist(app, "101202"));
        String image = CommonUtils.GET_IMAGES_URL + "q301.png";
        assertTrue(new FileCache(app, "101").getTestFile(image, "101").length() > 0);

        // Offline, the downloaded test opens from the device.
        BackendRule.offline();
        startOfPackageTest().performClick();
        Intent offline = shadowOf(activity).getNextStartedActivity();
        assertNotNull(offline);
        assertEquals("101", offline.getStringExtra("testId"));
        assertEquals("No Internet Connection Available, We are showing offline Data!", ShadowToast.getTextOfLatestToast());

        // The offline intent is fed to a new instruction screen, which then has to show the test's
        // name from the copy on the device.
        TestInstruction_Activity screen = Robolectric.buildActivity(TestInstruction_Activity.class, offline).setup().get();
        BackendRule.waitFor(() -> ((TextView) screen.findViewById(R.id.txt_name)).length() > 0);
        assertEquals("Polity Mock 1", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
        screen.findViewById(R.id.btn_start).performClick();
        Intent exam = shadowOf(screen).getNextStartedActivity();
        assertEquals(Online_ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("Polity Mock 1", exam.getStringExtra("TestName"));
    }

    @Test
    public void aTestThatStartsLaterWithNoEndTellsWhenItStarts() {
        // The test row is changed before the tab is opened a second time, so the list loads the
        // scheduled version rather than the one loaded by the @Before step.
        JsonObject test = backend.backend().row("tests", "TestID", "101");
        test.addProperty("ScheduleTypeId", 1);
        test.addProperty("ScheduleStartDateTime", "2030-01-01T10:00:00");
        openTestTab();
        BackendRule.waitFor(() -> packages().getGroupCount() == 1 && packages().getChildrenCount(0) == 1
                && ((Eaxm_db_bean) packages().getChild(0, 0)).ScheduleTypeId == 1);

        startOfPackageTest().performClick();
        // ProgressDialog extends AlertDialog, so it is excluded in order to find the dialog whose
        // message names the start time.
        BackendRule.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog
                && !(dialog instanceof ProgressDialog)
                && shadowOf((AlertDialog) dialog).getMessage().toString().contains("Test will start on 01-Jan-2030  10:00:00 AM")));
    }
}
