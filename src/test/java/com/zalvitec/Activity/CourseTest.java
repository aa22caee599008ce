/*
 * Robolectric tests of the course and programme screens. host() adds Course to a bare
 * FragmentActivity, a row of its list is tapped, and the recorded intent is replayed to build
 * CourseDataActivity or ProgramDataActivity. Each test then moves the ViewPager to its third page
 * and reads the HTML that each WebView last loaded, through the WebView's shadow. Tapping a past
 * paper either produces, after a wait, an intent that views a downloaded PDF, or, for a course
 * marked coming soon, no intent and a toast.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Course has no host in the app: it is hosted here as a host activity would add it. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously. The idle after it runs the main-thread work
        // that was queued, so the course list is filled before any row is tapped.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Course.newInstance(), Course.TAG).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static String shown(android.app.Activity activity, int webViewId) {
        // Returns the data of the latest loadDataWithBaseURL call on that WebView. Text loaded in
        // any other way is not seen here.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a row of a list in the activity and returns the activity it starts. */
    private static Intent tap(android.app.Activity activity, int listId, int row) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, row, row);
        // performItemClick with a null view passes the row as both position and id.
        // getNextStartedActivity removes and returns the newest started intent, or null when
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private CourseDataActivity openCourse(int row) {
        Intent intent = tap(host(), R.id.lvcourseList, row);
        CourseDataActivity course = Robolectric.buildActivity(CourseDataActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewPager) course.findViewById(R.id.coursedata_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return course;
    }

    @Test
    public void aCourseShowsItsInformationSyllabusAndPastPapers() throws Exception {
        CourseDataActivity gate = openCourse(1);
        assertTrue(shown(gate, R.id.course_text_Message).contains("ABOUT GATE"));
        assertTrue(shown(gate, R.id.syllabus_text_Message).contains("Section:2 Complex Analysis"));

        Intent view = tap(gate, R.id.unsolvedlist, 0);
        // The tap starts nothing right away; the viewer intent only appears after the paper has
        // been fetched. peekNextStartedActivity polls without consuming the intent, which leaves
        // it for the get that follows.
        assertNull(view);
        BackendRule.waitFor(() -> shadowOf(gate).peekNextStartedActivity() != null);
        view = shadowOf(gate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The intent points at a local file whose bytes must begin with the PDF signature.
        // ISO-8859-1 maps each byte to one char, so the prefix check works on the raw bytes.
        assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void comingSoonIsRefusedWithItsMessage() {
        CourseDataActivity upsc = openCourse(3);
        assertNull(tap(upsc, R.id.unsolvedlist, 0));
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProgrammeShowsItsInformationFeesAndDates() {
        FragmentActivity host = host();
        // The first child of the title strip holds the tab views. Clicking the second tab switches
        // the pager to the programme list before one of its rows is tapped.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.courese_pager_title_strip)).getChildAt(0);
        TextView programsTab = (TextView) tabs.getChildAt(1);
        assertEquals("Programs", programsTab.getText().toString());
        programsTab.performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = tap(host, R.id.lvprogramList, 1);
        ProgramDataActivity weekend = Robolectric.buildActivity(ProgramDataActivity.class, intent).setup().get();
        ((ViewPager) weekend.findViewById(R.id.programdata_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();

        assertTrue(shown(weekend, R.id.program_information_text_Message).contains("WEEKEND CLASSROOM PROGRAMME"));
        assertTrue(shown(weekend, R.id.program_fee_text_Message).contains("29,500/-"));
        assertTrue(shown(weekend, R.id.program_important_dates_text_Message).contains("Weekend Batch"));
    }
}
