/*
 * Checks the booklet screens of study material. The list opened with position "1" shows two
 * booklets, and tapping Indian Polity opens booklet 1187. Its overview tab shows chapter and topic
 * counts and read progress, its chapter tab lists two chapters and its revision tab lists test
 * 901, which opens the revision screen. The recent-reads page puts the last-read booklet in a
 * header and lists the rest below it. chapterList finds the list inside the pager fragment of a
 * given type.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bargraph.DonutProgress;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.Bean.Booklet_bean;
import com.zalvitec.Bean.ChapterList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookletListStudyMaterialTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aBookletOpensWithItsOverviewChaptersAndRevisionTests() {
        StudyTestSupport.login();
        Bundle args = new Bundle();
        // Passed to the fragment as the string "1", not an int.
        args.putString("position", "1");
        BookletListStudyMaterial list = StudyTestSupport.showPage(new BookletListStudyMaterial(), args);
        final ListView booklets = (ListView) list.getView().findViewById(R.id.booklet_listview);
        // The adapter is null until the reply arrives, so it is checked before its count.
        BackendRule.waitFor(() -> booklets.getAdapter() != null && booklets.getAdapter().getCount() == 2);
        // Newest first: "My Classroom" was created after "Indian Polity".
        assertEquals("Indian Polity", ((Booklet_bean) booklets.getAdapter().getItem(1)).getBookletname());

        StudyTestSupport.tap(booklets, 1);
        Intent open = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals("1187", open.getStringExtra("bookletId"));
        // Booklet 1187 is opened as the string "1187", with one topic already read.
        assertEquals(1, open.getIntExtra("totalread", -1));
        BookletChapterList booklet = Robolectric.buildActivity(BookletChapterList.class, open).setup().get();

        View overview = booklet.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("No. of Chapters : 2", ((TextView) overview.findViewById(R.id.no_of_chapters)).getText().toString());
        assertEquals("No. of Topics : 3", ((TextView) overview.findViewById(R.id.no_of_topics)).getText().toString());
        // One of three topics read gives 33: 1 × 100 / 3 = 33.3, shown as 33.
        assertEquals(33, ((DonutProgress) overview.findViewById(R.id.read_progress)).getProgress());

        // Pager items in order: 0 overview, 1 chapters, 2 revision tests; each later list fills
        // only after its page is selected.
        ViewPager tabs = (ViewPager) booklet.findViewById(R.id.test_pager);
        tabs.setCurrentItem(1);
        BackendRule.waitFor(() -> chapterList(booklet, ChapterListFragment.class).getAdapter().getCount() == 2);

        tabs.setCurrentItem(2);
        // The revision list's adapter is null until its reply arrives, hence the null check.
        BackendRule.waitFor(() -> chapterList(booklet, ChapterRevisionFragment.class).getAdapter() != null
                && chapterList(booklet, ChapterRevisionFragment.class).getAdapter().getCount() == 1);
        ListView tests = chapterList(booklet, ChapterRevisionFragment.class);
        assertEquals(901, ((ChapterList) tests.getAdapter().getItem(0)).testid);
        StudyTestSupport.tap(tests, 0);
        Intent revision = shadowOf(booklet).getNextStartedActivity();
        assertEquals(StudyMaterialRevisionAct.class.getName(), revision.getComponent().getClassName());
        // testid 901 is an int in the list item but goes into the intent as the string "901".
        assertEquals("901", revision.getStringExtra("testId"));
    }

    @Test
    public void recentReadsShowTheLastReadBookletFirst() {
        StudyTestSupport.login();
        BookletListRecentReads reads = StudyTestSupport.showPage(new BookletListRecentReads(), new Bundle());
        final View header = reads.getView().findViewById(R.id.header_layout);
        // The header stays hidden until the reads have loaded.
        BackendRule.waitFor(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("Indian Polity", ((TextView) header.findViewById(R.id.heading)).getText().toString());
        // The count text has a trailing newline, so the comparison includes it.
        assertEquals("1 / 3\n", ((TextView) header.findViewById(R.id.last_read_count)).getText().toString());
        ListView others = (ListView) reads.getView().findViewById(R.id.booklet_listview);
        // The booklet shown in the header is not repeated in the list below.
        assertEquals(1, others.getAdapter().getCount());
        assertEquals("My Classroom", ((Booklet_bean) others.getAdapter().getItem(0)).getBookletname());

        header.performClick();
        assertEquals("1187", shadowOf(reads.getActivity()).getNextStartedActivity().getStringExtra("bookletId"));
    }

    /**
     * Returns the chapter list of the first attached fragment of type page, or null if no such
     * fragment exists yet.
     */
    private static ListView chapterList(BookletChapterList booklet, Class<?> page) {
        for (android.support.v4.app.Fragment f : booklet.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.chapter_listview);
            }
        }
        return null;
    }
}
