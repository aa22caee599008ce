/*
 * Opens the first chapter of the study-material list and exercises each kind of item it holds. An
 * html item opens in a paged web reader with images and highlighting, and also in a plain-text
 * reader. A file item downloads a PDF and hands it to a viewer. A video item starts the player.
 * openChapter logs in, taps the chapter and waits for its three items, and tapItem finds an item
 * by title and returns the intent the tap started. shownHtml reads what the reader's web view last
 * loaded, after idling the looper.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaren.custom_view.CustomWebView;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.Bean.ChapterContent_Bean;
import com.zalvitec.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookletChaptercontentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Chapter "Constitution Basics" of booklet 1187, opened from its chapter list. */
    private BookletChaptercontent openChapter() {
        StudyTestSupport.login();
        ChapterListFragment page = StudyTestSupport.chapters(R.id.study_material_layout);
        // Taps the first chapter of the list; the tap's intent is then taken from the fragment's
        // activity.
        StudyTestSupport.tap(page.chapterListView, 0);
        Intent open = shadowOf(page.getActivity()).getNextStartedActivity();
        final BookletChaptercontent chapter = Robolectric.buildActivity(BookletChaptercontent.class, open).setup().get();
        final ListView items = (ListView) chapter.findViewById(R.id.booklet_listview);
        // Item loading is asynchronous; the chapter holds three items: the Preamble html, the
        // notes file and the lecture video.
        BackendRule.waitFor(() -> items.getAdapter().getCount() == 3);
        return chapter;
    }

    /** Taps the item of that title and returns the screen it starts. */
    private Intent tapItem(BookletChaptercontent chapter, String title) {
        ListView items = (ListView) chapter.findViewById(R.id.booklet_listview);
        // Does not stop at the first match, so a repeated title is tapped again. With no match
        // nothing is tapped and the returned intent is null.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((ChapterContent_Bean) items.getAdapter().getItem(i)).contenttitle.equals(title)) {
                StudyTestSupport.tap(items, i);
            }
        }
        return shadowOf(chapter).getNextStartedActivity();
    }

    /** The html the reader shows; empty until its text has come. */
    private static String shownHtml(WebViewHtmlContentActivity reader) {
        // Idles first so a load posted to the main looper is already recorded when the last load
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((CustomWebView) reader.findViewById(R.id.text_body)).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    @Test
    public void anHtmlItemShowsItsPagesWithPrevNextAndItsImages() {
        Intent open = tapItem(openChapter(), "The Preamble");
        assertEquals(WebViewHtmlContentActivity.class.getName(), open.getComponent().getClassName());
        // The reader's intent carries content 7001 of chapter 501 and version "2" as extras.
        assertEquals(7001, open.getIntExtra("contentid", -1));
        assertEquals(501, open.getIntExtra("chapterId", -1));
        assertEquals("2", open.getStringExtra("version"));

        final WebViewHtmlContentActivity reader = Robolectric.buildActivity(WebViewHtmlContentActivity.class, open).setup().get();
        BackendRule.waitFor(() -> shownHtml(reader).contains("We, the people"));
        // The content is split into pages at its #PAGE# marker, so the marker never reaches the
        // view.
        assertFalse(shownHtml(reader).contains("#PAGE#"));

        // The image is saved under the content's own folder, and the html refers to it by a bare
        // relative name.
        final File image = new File(CommonUtils.getTestFileContentPath(reader, "/7001"), "preamble.png");
        BackendRule.waitFor(() -> image.length() > 0 && shownHtml(reader).contains("src=\"preamble.png\""));

        Button next = (Button) reader.findViewById(R.id.btnNext);
        Button prev = (Button) reader.findViewById(R.id.btnPrev);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Next moves to the second page and Prev back to the first; each loads html again, so
        // shownHtml sees the change.
        next.performClick();
        assertTrue(shownHtml(reader).contains("Justice, liberty"));
        prev.performClick();
        assertTrue(shownHtml(reader).contains("We, the people"));
    }

    @Test
    public void theTextReaderShowsAnHtmlItemsTextOnceItHasCome() {
        Intent open = tapItem(openChapter(), "The Preamble");
        // The same extras are retargeted to the plain-text reader, which must show the html item's
        // text once it arrives.
        open.setClass(RuntimeEnvironment.getApplication(), BookletHtmlContentActivity.class);
        BookletHtmlContentActivity reader = Robolectric.buildActivity(BookletHtmlContentActivity.class, open).setup().get();
        TextView text = (TextView) reader.findViewById(R.id.text_description);
        BackendRule.waitFor(() -> text.getText().toString().contains("We, the people"));
        assertTrue(text.isShown());
    }

    @Test
    public void highlightingMarksTheSelectedTextOnThePageShown() {
        Intent open = tapItem(openChapter(), "The Preamble");
        final WebViewHtmlContentActivity reader = Robolectric.buildActivity(WebViewHtmlContentActivity.class, open).setup().get();
        BackendRule.waitFor(() -> shownHtml(reader).contains("We, the people"));

        // What the page's script reports when the user picks "Highlight" on a selection.
        ((CustomWebView) reader.findViewById(R.id.text_body)).onTextSelected("the people");
        // The span marks only the selected words, and the reloaded page is still the first page:
        // no marker and none of the second page's "Justice" text.
        String html = shownHtml(reader);
        assertTrue(html.contains("<span style=\"background-color:#f3f402;\">the people</span>"));
        assertFalse(html.contains("#PAGE#"));
        assertFalse(html.contains("Justice"));
    }

    @Test
    public void aFileItemDownloadsItsFileAndOpensIt() throws Exception {
        Intent open = tapItem(openChapter(), "Chapter notes");
        assertEquals(BookletFileContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://files.boardhub.example/Content/Attachment/polity-notes.pdf", open.getStringExtra("fileNameLink"));

        // A PDF viewer is installed on this device.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The viewer activity plus a VIEW filter for application/pdf let the file screen's intent
        // resolve.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        final BookletFileContentActivity file = Robolectric.buildActivity(BookletFileContentActivity.class, open).setup().get();
        // trim() drops the whitespace around the description text before comparing.
        assertEquals("Notes on the whole chapter.", ((TextView) file.findViewById(R.id.file_content)).getText().toString().trim());
        file.findViewById(R.id.attachment).performClick();
        // peek leaves the intent in place so the condition can be polled; the get below then
        // removes it.
        BackendRule.waitFor(() -> shadowOf(file).peekNextStartedActivity() != null);

        Intent view = shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through a content URI with the app's provider authority, and a
        // non-empty copy must be in the study-material folder.
        assertEquals("com.tech.dheyaias.provider", view.getData().getAuthority());
        assertTrue(new File(CommonUtils.getstudymaterialFile(file), "polity-notes.pdf").length() > 0);
    }

    @Test
    public void aVideoItemStartsThePlayerAndThePopupJumpsToAnotherItem() {
        BookletChaptercontent chapter = openChapter();
        Intent video = tapItem(chapter, "Lecture on rights");
        assertEquals(NewYoutubeplayerActivity.class.getName(), video.getComponent().getClassName());
        // The player gets the video link and the item's html description as extras.
        assertEquals("https://www.youtube.com/watch?v=Xy12Ab34Cd5", video.getStringExtra("filenamelink"));
        assertEquals("<p>A lecture on fundamental rights.</p>", video.getStringExtra("content"));

        // The video intent was already removed by tapItem, so this call returns the reader's
        // intent.
        Intent open = tapItem(chapter, "The Preamble");
        WebViewHtmlContentActivity reader = Robolectric.buildActivity(WebViewHtmlContentActivity.class, open).setup().get();
        // The chapter menu item opens a dialog listing the chapter's items; tapping one opens it.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.chaptermenu));
        ListView popup = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewfilter);
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (((ChapterContent_Bean) popup.getAdapter().getItem(i)).contenttitle.equals("Chapter notes")) {
                StudyTestSupport.tap(popup, i);
            }
        }
        Intent jump = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookletFileContentActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals(7002, jump.getIntExtra("contentid", -1));
        // Jumping from the popup opens content 7002 in the file screen and finishes the reader.
        assertTrue(reader.isFinishing());
    }
}
