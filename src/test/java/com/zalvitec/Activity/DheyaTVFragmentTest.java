/*
 * Robolectric tests of the TV page of NavigationActivity, which shows the videos from the
 * backend's mediaVideos table in a RecyclerView. titles() waits for the adapter count, then
 * measures and lays out the list so that rows exist as child views that can be read and clicked.
 * The tests check the rows and the player intent a tap starts, and that the cache is kept per
 * chapter id and served offline, where a tap only toasts. They also check that an empty feed shows
 * the no video text, both online and offline.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.tech.database.Database;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The TV page, page 5 of NavigationActivity, opened by the home screen's TV tile. */
@RunWith(RobolectricTestRunner.class)
public class DheyaTVFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private NavigationActivity host;

    @Before
    public void login() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
    }

    private DheyaTVFragment showPage() {
        host = NavigationActivityTest.open(R.id.you_tube_layout);
        return NavigationActivityTest.page(host);
    }

    /** The shown titles, once the list holds the count given. */
    private static List<String> titles(DheyaTVFragment page, int count) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.VideoList);
        BackendRule.waitFor(() -> list.getAdapter().getItemCount() == count);
        // A RecyclerView creates no child views until it is measured and laid out. Only rows that
        // fit in the fixed 480 by 800 area become children, so the loop reads the children
        // actually present rather than count.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
        }
        return titles;
    }

    private static View row(DheyaTVFragment page, int index) {
        // Indexes the laid-out children, so it only works after titles() has laid out the list.
        return ((RecyclerView) page.getView().findViewById(R.id.VideoList)).getChildAt(index);
    }

    @Test
    public void listsTheTvChaptersVideosAndATapPlaysOne() {
        DheyaTVFragment page = showPage();
        assertEquals(Arrays.asList("Polity in five minutes", "Rivers of India"), titles(page, 2));

        row(page, 1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NewYoutubeplayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://youtu.be/R1versInd1a", started.getStringExtra("filenamelink"));
        assertEquals("Rivers of India", started.getStringExtra("contenttitle"));
        assertEquals("<p>The river systems on the map.</p>", started.getStringExtra("content"));
    }

    @Test
    public void offlineTheCachedVideosShowAndATapTellsThereIsNoInternet() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        int otherChapter = DheyaTVFragment.VIDEO_CHAPTER_ID + 1;
        db.open();
        // A row for a neighbouring chapter id is cached first. This shows that the page's own load
        // leaves other chapters' rows in place.
        db.insertVideoListData("Another chapter's video", "https://youtu.be/An0therCh4p", "", otherChapter, "");
        db.close();
        titles(showPage(), 2);
        // The online load saves both videos under VIDEO_CHAPTER_ID in the background, so the count
        // is polled. The other chapter keeps its single row.
        BackendRule.waitFor(() -> db.getVideoData(DheyaTVFragment.VIDEO_CHAPTER_ID).size() == 2);
        assertEquals(1, db.getVideoData(otherChapter).size());

        BackendRule.offline();
        DheyaTVFragment page = showPage();
        assertEquals(Arrays.asList("Polity in five minutes", "Rivers of India"), titles(page, 2));
        row(page, 0).performClick();
        // With no network the tap starts nothing and only shows the no internet toast.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noVideosShowTheNoVideoText() {
        JsonArray videos = backend.backend().table("mediaVideos");
        while (videos.size() > 0) {
            videos.remove(0);
        }
        DheyaTVFragment page = showPage();
        // An empty online response raises the "No Video Found." toast and makes the no video text
        // visible.
        BackendRule.waitFor(() -> ShadowToast.showedToast("No Video Found."));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.no_video_text_view).getVisibility());

        BackendRule.offline();
        page = showPage();
        View noVideo = page.getView().findViewById(R.id.no_video_text_view);
        // The empty online load cached nothing, so offline the page also shows the no video text,
        // along with a no connection toast.
        BackendRule.waitFor(() -> noVideo.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("No Internet Connection"));
    }
}
