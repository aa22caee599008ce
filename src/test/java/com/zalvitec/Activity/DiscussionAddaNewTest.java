/*
 * Robolectric tests of the discussion forum page of NavigationActivity. The page holds child
 * fragments for the student's own threads, all threads and recent threads, each with its own
 * RecyclerView. Helpers find a child fragment once it has a view, bind rows by hand through the
 * adapter, count the threads cached in the local database by type and page, and select spinner
 * entries. The tests cover the forum user id stored for the student, sorting and category filters,
 * and creating a thread. They also cover likes, replies and reports in the thread dialog, endless
 * paging that loads each next page once, the page cache used offline and replaced by server rows
 * online, and the empty text.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tech.database.Database;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscussionAddaNewTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The forum page (page 8 of NavigationActivity), opened by the home screen's forum tile. */
    private static DiscussionAddaNew open(String studentId) {
        // Stores a login session for the given student before opening the forum page through its
        // home-screen tile.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(studentId);
        return NavigationActivityTest.page(NavigationActivityTest.open(R.id.forum_layout));
    }

    private static Fragment find(DiscussionAddaNew forum, Class<? extends Fragment> type) {
        for (Fragment f : forum.getChildFragmentManager().getFragments()) {
            // getFragments can hold fragments whose views are not created yet. Only a fragment
            // with a view can be searched for its list.
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static RecyclerView list(DiscussionAddaNew forum, Class<? extends Fragment> type) {
        // Child fragments are added in the background, so the helper polls for one. It then calls
        // find again rather than keeping a fragment from before its view existed.
        BackendRule.waitFor(() -> find(forum, type) != null);
        return (RecyclerView) find(forum, type).getView().findViewById(R.id.thread_list);
    }

    /** The list's rows as "title like-button" texts, bound as the list binds them. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Joins the title and the like button text with a space, for example "Mauryan
            // administration Like (1)".
            rows.add(title(row(list, i)) + " " + ((Button) row(list, i).findViewById(R.id.thread_like)).getText());
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Each call builds and binds a fresh holder for view type 0 instead of using laid-out
        // children, so any position can be read even if it is off screen. Clicks on the returned
        // view go through that freshly bound row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.thread_title)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Jumping to the last position and then idling the main looper is how the tests trigger
        // loading of the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many threads of the type are cached for the page (the lists save them in the background). */
    private static int cached(int threadType, int pageNo) {
        Database database = new Database(RuntimeEnvironment.getApplication());
        database.open();
        int count = database.getThreadData(threadType, pageNo).size();
        // The database is opened and closed on every count because tests call this repeatedly
        // while waiting for background saves.
        database.close();
        return count;
    }

    private static void select(Spinner spinner, int position) {
        // Passing false selects without animation. The idle then runs the selection callback and
        // any reload before the test asserts.
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns the latest one of the
        // requested type, or null if there is none.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Keeps idling the main looper for the given wall-clock time, so any late page load would
        // have run before the count is checked.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void joinsTheForumAndListsTheThreadsAsTheForumUser() {
        DiscussionAddaNew forum = open("5");

        RecyclerView mine = list(forum, MyThreads.class);
        // After joining, the session holds the forum's own user id for student "5", which is "11".
        assertEquals("11", SessionManager.getInstance(forum.getActivity()).getDiscussionAddaStudentId());
        BackendRule.waitFor(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("[Mauryan administration Like (1), Fundamental duties Like (0)]", rows(mine).toString());
    }

    @Test
    public void browsesEachListFiltersByCategoryAndSorts() {
        DiscussionAddaNew forum = open("5");
        View page = forum.getView();
        RecyclerView all = list(forum, AllThreads.class);
        BackendRule.waitFor(() -> all.getAdapter().getItemCount() == 30);
        RecyclerView recent = list(forum, RecentThreads.class);
        BackendRule.waitFor(() -> recent.getAdapter().getItemCount() == 30);
        assertEquals("the newest first", "Fundamental duties", title(row(recent, 0)));

        // Sort option 1 orders the all-threads list by activity with the oldest first.
        select((Spinner) page.findViewById(R.id.forum_sort), 1);
        assertEquals("by activity, oldest first", "Practice set 1", title(row(all, 0)));

        Spinner category = (Spinner) page.findViewById(R.id.forum_category);
        BackendRule.waitFor(() -> category.getCount() == 3);
        select(category, 1);
        // Category 1 narrows the 30 loaded threads to 3. Sub-category 2 then narrows them to the
        // two rows asserted below.
        assertEquals(3, all.getAdapter().getItemCount());
        Spinner subCategory = (Spinner) page.findViewById(R.id.forum_subcategory);
        BackendRule.waitFor(() -> subCategory.getCount() == 3);
        select(subCategory, 2);
        assertEquals("[Basic structure doctrine Like (0), Fundamental duties Like (0)]", rows(all).toString());
        // The short, filtered list pages on from the threads loaded, and the next page keeps the filter.
        scrollToEnd(recent);
        // Thread type 1 is the recent list, and its page 1 caches five threads. The list still
        // shows only the two that match the filter.
        BackendRule.waitFor(() -> cached(1, 1) == 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recent.getAdapter().getItemCount());

        select(category, 0);
        // Category 0 clears the filter and brings back all 30 loaded rows.
        assertEquals(30, all.getAdapter().getItemCount());
    }

    @Test
    public void startsAThreadOpensAThreadRepliesLikesAndReports() {
        DiscussionAddaNew forum = open("5");
        View page = forum.getView();
        Spinner category = (Spinner) page.findViewById(R.id.forum_category);
        BackendRule.waitFor(() -> category.getCount() == 3);
        select(category, 1);
        Spinner subCategory = (Spinner) page.findViewById(R.id.forum_subcategory);
        BackendRule.waitFor(() -> subCategory.getCount() == 3);
        select(subCategory, 1);

        page.findViewById(R.id.new_thread).performClick();
        AlertDialog form = shown(AlertDialog.class);
        ((EditText) form.findViewById(R.id.new_thread_title)).setText("Harappan towns");
        ((EditText) form.findViewById(R.id.new_thread_content)).setText("What did their drains look like?");
        // Submitting the form rebuilds the own-threads list. The test waits until the rebuilt
        // list's rows include the new thread.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor(() -> find(forum, MyThreads.class) != null
                && rows((RecyclerView) find(forum, MyThreads.class).getView().findViewById(R.id.thread_list)).contains("Harappan towns Like (0)"));
        RecyclerView mine = list(forum, MyThreads.class);
        assertEquals("the rebuilt list keeps the History filter", 2, mine.getAdapter().getItemCount());

        int mauryan = rows(mine).indexOf("Mauryan administration Like (1)");
        // Liking turns "Like (1)" into "Liked (2)". The row index is looked up again afterwards
        // because the list reloads.
        row(mine, mauryan).findViewById(R.id.thread_like).performClick();
        BackendRule.waitFor(() -> rows(mine).contains("Mauryan administration Liked (2)"));

        // Clicking a row opens ThreadDetailDialog. Its replies are loaded in the background into a
        // LinearLayout of post views, and each post has its own layout for nested replies.
        row(mine, rows(mine).indexOf("Mauryan administration Liked (2)")).performClick();
        ThreadDetailDialog thread = shown(ThreadDetailDialog.class);
        LinearLayout replies = (LinearLayout) thread.findViewById(R.id.detail_replies);
        BackendRule.waitFor(() -> replies.getChildCount() == 1);
        View first = replies.getChildAt(0);
        assertEquals("Through a council of ministers and provincial governors.", ((TextView) first.findViewById(R.id.post_text)).getText());
        assertEquals(1, ((LinearLayout) first.findViewById(R.id.post_children)).getChildCount());

        first.findViewById(R.id.post_like).performClick();
        BackendRule.waitFor(() -> "Liked (1)".contentEquals(((Button) first.findViewById(R.id.post_like)).getText()));

        first.findViewById(R.id.post_reply).performClick();
        ((EditText) thread.findViewById(R.id.reply_text)).setText("Ashoka added the dhamma mahamattas.");
        thread.findViewById(R.id.send_reply).performClick();
        // Sending the reply reloads the posts. The test waits until the first post holds two
        // nested replies, then checks that its like survived the reload.
        BackendRule.waitFor(() -> replies.getChildCount() == 1
                && ((LinearLayout) replies.getChildAt(0).findViewById(R.id.post_children)).getChildCount() == 2);
        View reloaded = replies.getChildAt(0);
        assertEquals("the like was kept", "Liked (1)", ((Button) reloaded.findViewById(R.id.post_like)).getText().toString());

        Button report = (Button) reloaded.findViewById(R.id.post_report);
        report.performClick();
        // Reporting disables the button, renames it "Reported", and adds one row to the backend's
        // reports table.
        BackendRule.waitFor(() -> !report.isEnabled());
        assertEquals("Reported", report.getText().toString());
        assertEquals(1, backend.backend().table("reports").size());
    }

    @Test
    public void endlessScrollLoadsTheNextPageOnce() {
        RecyclerView all = list(open("5"), AllThreads.class);
        // The test waits for both 30 rows and 30 cached threads of type 2, page 0, so the first
        // page is fully saved before scrolling.
        BackendRule.waitFor(() -> all.getAdapter().getItemCount() == 30 && cached(2, 0) == 30);

        scrollToEnd(all);
        BackendRule.waitFor(() -> all.getAdapter().getItemCount() == 35);
        scrollToEnd(all);
        // The second scroll to the end must not add rows: after 500 ms of idling the count stays
        // at 35, so the next page is loaded only once.
        idleFor(500);
        assertEquals(35, all.getAdapter().getItemCount());
    }

    @Test
    public void eachPageIsCachedAndCachedRowsGiveWayToTheServers() {
        RecyclerView all = list(open("5"), AllThreads.class);
        BackendRule.waitFor(() -> cached(2, 0) == 30);
        scrollToEnd(all);
        BackendRule.waitFor(() -> cached(2, 1) == 5);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network info makes the device offline. The reopened page then serves
        // both cached pages, including page 1 after a scroll.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView offline = list(open("5"), AllThreads.class);
        BackendRule.waitFor(() -> offline.getAdapter().getItemCount() == 30);
        scrollToEnd(offline);
        BackendRule.waitFor(() -> offline.getAdapter().getItemCount() == 35);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        JsonObject like = new JsonObject();
        like.addProperty("UserId", "20");
        like.addProperty("ThreadId", 132);
        like.addProperty("PostId", 0);
        // A like from another user is added on the server. Back online, the server's rows replace
        // the cached ones, so the matching row shows Like (1) and no longer Like (0).
        backend.backend().table("likes").add(like);
        RecyclerView online = list(open("5"), AllThreads.class);
        BackendRule.waitFor(() -> online.getAdapter().getItemCount() == 30);
        scrollToEnd(online);
        BackendRule.waitFor(() -> rows(online).contains("Practice set 32 Like (1)"));
        assertEquals(35, online.getAdapter().getItemCount());
        assertFalse(rows(online).contains("Practice set 32 Like (0)"));
    }

    @Test
    public void aShortListIsCachedUnderItsFirstPage() {
        list(open("5"), MyThreads.class);
        // The own-threads list holds two threads, fewer than a full page, yet they are cached
        // under page 0. Adding a thread on the server and reopening the page replaces that page
        // with three.
        BackendRule.waitFor(() -> cached(3, 0) == 2);
        JsonObject thread = new JsonObject();
        thread.addProperty("ThreadId", 200);
        thread.addProperty("Title", "Gupta coinage");
        thread.addProperty("Content", "Why so much gold?");
        thread.addProperty("CategoryId", 1);
        thread.addProperty("SubCategoryId", 1);
        thread.addProperty("CreatedBy", "11");
        thread.addProperty("CreatedDate", "2024-05-06T08:00:00.000");
        backend.backend().table("threads").add(thread);

        RecyclerView again = list(open("5"), MyThreads.class);
        BackendRule.waitFor(() -> again.getAdapter().getItemCount() == 3);
        BackendRule.waitFor(() -> cached(3, 0) == 3);
    }

    @Test
    public void aStudentWithoutThreadsSeesTheEmptyText() {
        // Student "7" has no threads, so the own-threads list stays empty and shows its empty
        // text.
        DiscussionAddaNew forum = open("7");
        RecyclerView mine = list(forum, MyThreads.class);
        TextView empty = (TextView) find(forum, MyThreads.class).getView().findViewById(R.id.no_data_text);
        BackendRule.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Recent Thread.", empty.getText().toString());
        assertEquals(0, mine.getAdapter().getItemCount());
    }
}
