/*
 * Robolectric tests of the booklet chapter list page, run against the fake backend that
 * BackendRule provides. The first test signs in, opens the page and checks the shown rows and the
 * copy saved to the local database. It then checks filtering, a pull-to-refresh and the extras a
 * tapped row passes to the chapter reader. The second test opens a page once while online so its
 * chapters are cached, goes offline, and opens it again to read the cached rows.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.tech.database.Database;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.Bean.ChapterList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsCachesSearchesAndRefreshesABookletsChapters() {
        StudyTestSupport.login();
        ChapterListFragment page = StudyTestSupport.chapters(R.id.study_material_layout);
        ListAdapter shown = page.chapterListView.getAdapter();
        assertEquals(2, shown.getCount());
        assertEquals("Constitution Basics", ((ChapterList) shown.getItem(0)).chaptername);

        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        // The page stores its chapters in the database under booklet id "1187", the same id that
        // the tapped row later passes as bookletId.
        assertEquals(2, db.getBookletChapterListdata("1187").size());
        db.close();

        // "PARL" still matches "Parliament", so the filter ignores case. Filtering on the empty
        // string afterwards brings back both rows.
        page.filterData("PARL");
        assertEquals(1, page.chapterListView.getAdapter().getCount());
        assertEquals("Parliament", ((ChapterList) page.chapterListView.getAdapter().getItem(0)).chaptername);
        StudyTestSupport.tap(page.chapterListView, 0);
        assertEquals(502, shadowOf(page.getActivity()).getNextStartedActivity().getIntExtra("chapterid", -1));
        page.filterData("");
        assertEquals(2, page.chapterListView.getAdapter().getCount());

        page.onRefresh();
        // The refresh reloads in the background, so the test polls until the adapter holds two
        // rows again instead of asserting at once.
        BackendRule.waitFor(() -> page.chapterListView.getAdapter().getCount() == 2);

        StudyTestSupport.tap(page.chapterListView, 0);
        Intent open = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(BookletChaptercontent.class.getName(), open.getComponent().getClassName());
        assertEquals(501, open.getIntExtra("chapterid", -1));
        assertEquals("1187", open.getStringExtra("bookletId"));
        assertEquals("Constitution Basics", open.getStringExtra("chaptername"));
    }

    @Test
    public void offlineTheCachedChaptersAreShown() {
        StudyTestSupport.login();
        // This first open happens while online and fills the cache that the offline open below
        // reads.
        StudyTestSupport.chapters(R.id.my_classroom);
        BackendRule.offline();

        ChapterListFragment offline = StudyTestSupport.chapters(R.id.my_classroom);
        assertEquals(1, offline.chapterListView.getAdapter().getCount());
        assertEquals("Week One", ((ChapterList) offline.chapterListView.getAdapter().getItem(0)).chaptername);
    }
}
