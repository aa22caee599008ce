/*
 * Robolectric tests of the current affairs page, opened as a page of NavigationActivity after
 * setup stores a login session. The tests read the list titles once the background load fills the
 * list, then tap rows to check which activity each kind of item starts. An HTML item opens a
 * reader that saves images beside the text and steps between items, a file item opens a file
 * viewer with the item's extras, and a video item opens the player. Other tests check that a
 * second chapter's list leaves this page's rows alone, that cached rows and stored HTML still show
 * offline while a video tap only toasts, and that an empty feed shows a no data text.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.tech.database.Database;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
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
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Current Affairs page, page 4 of NavigationActivity, opened by the home screen's tile. */
@RunWith(RobolectricTestRunner.class)
public class CurrentAffairsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The NavigationActivity from the latest showPage call. The tests read the intents started
     * from the page off this activity.
     */
    private NavigationActivity host;

    @Before
    public void login() {
        // Every test opens the page after a login session for student "5" has been stored.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
    }

    private CurrentAffairs showPage() {
        host = NavigationActivityTest.open(R.id.current_affairs_layout);
        return NavigationActivityTest.page(host);
    }

    /** No network: the device says so and requests fail. */
    private static void goOffline() {
        BackendRule.offline();
        // The proxy port property is set JVM-wide and is not reset by this class.
        System.setProperty("http.proxyPort", "1");
    }

    /** The shown titles, once the list holds the count given. */
    private static List<String> titles(CurrentAffairs page, int count) {
        ListView list = (ListView) page.getView().findViewById(R.id.list_notification);
        // Rows arrive in the background, so the adapter is polled until it holds exactly count
        // rows. getView with a null convertView then inflates each row fresh, which lets the test
        // read titles without laying out the list.
        BackendRule.waitFor(() -> list.getAdapter().getCount() == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.content_title)).getText().toString());
        }
        return titles;
    }

    private static void tap(CurrentAffairs page, int row) {
        ((ListView) page.getView().findViewById(R.id.list_notification)).performItemClick(null, row, row);
    }

    private static ShadowWebView.LoadDataWithBaseURL shown(WebView body) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(body).getLastLoadDataWithBaseURL();
        // When the WebView has loaded nothing yet, a load whose data is "" is returned. This lets
        // the contains checks below poll safely before the first load.
        return load == null ? new ShadowWebView.LoadDataWithBaseURL(null, "", null, null, null) : load;
    }

    @Test
    public void listsTheChaptersItemsAndOpensEachKind() {
        CurrentAffairs page = showPage();
        assertEquals(Arrays.asList("The budget explained", "Economic Survey notes", "Monsoon session of Parliament"), titles(page, 3));

        // Row 2 is the HTML item. Its intent is replayed into a real
        // WebViewNewHtmlContentActivity.
        tap(page, 2);
        Intent html = shadowOf(host).getNextStartedActivity();
        WebViewNewHtmlContentActivity reader = Robolectric.buildActivity(WebViewNewHtmlContentActivity.class, html).setup().get();
        WebView body = (WebView) reader.findViewById(R.id.text_body);
        File image = new File(CommonUtils.getTestFileContentPath(reader, "/8101"), "ca_map.png");
        // The reader saves the item's image under the content path for "/8101" and loads the HTML
        // with a file base URL, so the relative src="ca_map.png" points at the saved file. The
        // test waits for both the file and the file base URL.
        BackendRule.waitFor(() -> image.exists() && shown(body).baseUrl.startsWith("file://"));
        assertTrue(shown(body).data.contains("Week one") && shown(body).data.contains("src=\"ca_map.png\""));
        // Only the first item's text is shown at first. Next moves the body on to the following
        // item, and Prev moves it back.
        assertFalse(shown(body).data.contains("Week two"));
        reader.findViewById(R.id.btnNext).performClick();
        BackendRule.waitFor(() -> shown(body).data.contains("Week two"));
        reader.findViewById(R.id.btnPrev).performClick();
        BackendRule.waitFor(() -> shown(body).data.contains("Week one"));
        shadowOf(reader).clickMenuItem(R.id.chaptermenu);
        // The chapter menu opens a dialog whose list holds all three items of the chapter.
        assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter)).getCount());

        tap(page, 1);
        Intent file = shadowOf(host).getNextStartedActivity();
        assertEquals(BookletFileContentActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("Economic Survey notes", file.getStringExtra("contenttitle"));
        assertEquals(8102, file.getIntExtra("contentid", -1));
        assertEquals("<p>The survey's main figures.</p>", file.getStringExtra("content"));
        assertEquals("http://files.boardhub.example/Content/Attachment/ca_survey.pdf", file.getStringExtra("fileNameLink"));

        tap(page, 0);
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(NewYoutubeplayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=bUdG3tExpl1", video.getStringExtra("filenamelink"));
        assertEquals("<p>The budget in ten minutes.</p>", video.getStringExtra("content"));
    }

    @Test
    public void anotherChaptersListLeavesThisPagesItemsAsTheyWere() {
        CurrentAffairs page = showPage();
        titles(page, 3);
        // A second NotificationFragment for chapter "501" is hosted in its own activity, marked
        // visible, and polled until it lists three rows. Row 1 of the first page must still lead
        // to content 8102, so the two lists do not share item data.
        NotificationFragment other = new NotificationFragment();
        Bundle arguments = new Bundle();
        arguments.putString("position", "501");
        other.setArguments(arguments);
        Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(other, "other").commitNow();
        other.setUserVisibleHint(true);
        ListView otherList = (ListView) other.getView().findViewById(R.id.list_notification);
        BackendRule.waitFor(() -> otherList.getAdapter().getCount() == 3);

        tap(page, 1);
        assertEquals(8102, shadowOf(host).getNextStartedActivity().getIntExtra("contentid", -1));
    }

    @Test
    public void offlineTheCachedItemsShowAndAVideoTellsThereIsNoInternet() {
        // The first open happens while online and caches the three items that the offline open
        // reads.
        titles(showPage(), 3);
        goOffline();
        CurrentAffairs page = showPage();
        assertEquals(Arrays.asList("The budget explained", "Economic Survey notes", "Monsoon session of Parliament"), titles(page, 3));
        tap(page, 0);
        // Offline, the video tap starts no activity and shows the no internet string as a toast.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // An html item shows its stored text.
        tap(page, 2);
        WebViewNewHtmlContentActivity reader = Robolectric.buildActivity(WebViewNewHtmlContentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(shown((WebView) reader.findViewById(R.id.text_body)).data.contains("Week one"));
    }

    @Test
    public void noItemsShowTheNoDataText() {
        JsonArray items = backend.backend().table("mediaContents");
        // The backend's mediaContents table is emptied in place, so the page is served an empty
        // list.
        while (items.size() > 0) {
            items.remove(0);
        }
        CurrentAffairs page = showPage();
        // Online, an empty response raises the "No Data Found!" toast and shows the text view with
        // a slightly different wording.
        BackendRule.waitFor(() -> ShadowToast.showedToast("No Data Found!"));
        TextView noData = (TextView) page.getView().findViewById(R.id.no_notification_text_view);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No Data Found.", noData.getText().toString());

        goOffline();
        page = showPage();
        TextView offlineNoData = (TextView) page.getView().findViewById(R.id.no_notification_text_view);
        // Offline with nothing cached, the test waits for the no data text to show and for the
        // latest dialog to be dismissed before it checks that the list is empty.
        BackendRule.waitFor(() -> offlineNoData.getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) page.getView().findViewById(R.id.list_notification)).getCount());
    }
}
