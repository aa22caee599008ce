/*
 * Tests NavigationActivity, the paged shell that home tiles start with a "pos" extra naming the
 * tile's view id, which picks the ViewPager page to open. Static helpers open the shell and drain
 * the main looper, and return the fragment of the current page or of a sub-tab; MyClassTest reuses
 * them. The tests cover the start page, the tab strip and drawer highlight, the cart badge, the
 * classes page's calendar filter and year spinner, and the order in which back closes the drawer,
 * steps a sub-tab back and finally finishes.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import paymentgateway.Addtocart;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        // The shell is built only after student "5" has a session.
        new SessionManager(app).createLoginSession("5");
    }

    /** The shell as a home tile opens it: "pos" is the tile's id. */
    public static NavigationActivity open(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("pos", pos);
        NavigationActivity shell = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // Idling runs work posted during setup, so callers see the pager settled on its start
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        return shell;
    }

    public static ViewPager pager(NavigationActivity shell) {
        return (ViewPager) shell.findViewById(R.id.pager);
    }

    /** The fragment of the page in view. */
    public static <T> T page(NavigationActivity shell) {
        ViewPager pager = pager(shell);
        // The adapter is asked for the fragment at the current position; the tests rely on this
        // being the one on screen. The cast is unchecked, so a wrong T fails with
        // ClassCastException where the caller assigns it.
        return (T) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Turns the tabbed page in view (TestCenterNew, BuyPackageMasterPage) to its sub-tab and gives its fragment. */
    public static <T> T subTab(NavigationActivity shell, int index) {
        View page = ((Fragment) page(shell)).getView();
        // test_pager is tried first and pager otherwise, as the two tabbed pages use different
        // ids.
        ViewPager tabs = (ViewPager) (page.findViewById(R.id.test_pager) != null ? page.findViewById(R.id.test_pager) : page.findViewById(R.id.pager));
        // Moving without smooth scroll changes the item at once; idling then lets the sub-tab's
        // fragment be created.
        tabs.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) tabs.getAdapter().instantiateItem(tabs, index);
    }

    @Test
    public void opensOnThePageOfItsPosAndTheTabStripSwitchesPages() {
        NavigationActivity shell = open(R.id.forum_layout);
        // forum_layout maps to page 8, the last of the nine tabs, holding DiscussionAddaNew.
        assertEquals(8, pager(shell).getCurrentItem());
        assertTrue(page(shell) instanceof DiscussionAddaNew);
        TextView title = (TextView) shell.getSupportActionBar().getCustomView().findViewById(R.id.actionbartitle);
        assertEquals(shell.getString(R.string.app_name), title.getText().toString());

        // The tab strip's first child is the row of tab views, one per page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shell.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(9, tabs.getChildCount());
        assertEquals("Current Affairs", ((TextView) tabs.getChildAt(4)).getText().toString());
        tabs.getChildAt(4).performClick();
        assertEquals(4, pager(shell).getCurrentItem());
        assertTrue(page(shell) instanceof CurrentAffairs);
        ListView drawer = (ListView) shell.findViewById(R.id.list_slidermeu);
        // Switching pages also checks the matching drawer row, read here through the adapter at
        // the checked position.
        assertEquals("Current Affairs", ((com.zalvitec.Bean.NavDrawerItem) drawer.getAdapter().getItem(drawer.getCheckedItemPosition())).getTitle());
        // My Classroom has no drawer row: it marks none.
        pager(shell).setCurrentItem(3);
        assertEquals(ListView.INVALID_POSITION, drawer.getCheckedItemPosition());

        pager(shell).setCurrentItem(5);
        assertTrue(page(shell) instanceof DheyaTVFragment);
    }

    @Test
    public void cartBadgeShowsTheCountAndOpensTheCart() {
        // Stored before the shell is built, so the count is there when the action bar appears.
        new SessionManager(app).setCartItemCount(2);
        NavigationActivity shell = open(R.id.dheya_store_layout);
        View bar = shell.getSupportActionBar().getCustomView();
        TextView counter = (TextView) bar.findViewById(R.id.cart_counter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("2", counter.getText().toString());
        bar.findViewById(R.id.cart_layout).performClick();
        assertEquals(Addtocart.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theClassesPageHasTheCalendarFilterAndTheYear() {
        NavigationActivity shell = open(R.id.class_layout);
        // class_layout opens page 6, the only page whose showCalendar button is checked as
        // visible.
        assertEquals(6, pager(shell).getCurrentItem());
        View bar = shell.getSupportActionBar().getCustomView();
        View showCalendar = bar.findViewById(R.id.showCalendar);
        assertEquals(View.VISIBLE, showCalendar.getVisibility());
        MyClass classes = page(shell);
        TextView none = (TextView) classes.getView().findViewById(R.id.no_class_text_view);
        BackendRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Row count of the default month view, kept to compare with the day view.
        int month = classes.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.class_schedule_recycler_view).getAdapter().getItemCount();

        showCalendar.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RadioButton) filter.findViewById(R.id.day_wise_radio_button)).setChecked(true);
        assertEquals(1, new SessionManager(app).getCalendarType());
        BackendRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int day = classes.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.class_schedule_recycler_view).getAdapter().getItemCount();
        // Today has classes and the month has more, so the day view must be non-empty yet shorter.
        assertTrue("the day shows fewer rows than the month", day > 0 && day < month);

        showCalendar.performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.month_wise_radio_button)).setChecked(true);
        BackendRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Spinner year = (Spinner) bar.findViewById(R.id.calendarSpinner);
        assertEquals(View.VISIBLE, year.getVisibility());
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), year.getSelectedItem());
        long now = SystemClock.uptimeMillis();
        // A touch down precedes setSelection, as a user's pick would; index 0 is expected to be a
        // year with no classes, so the test waits for the empty text.
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        year.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        BackendRule.waitFor(() -> none.getVisibility() == View.VISIBLE);

        pager(shell).setCurrentItem(5);
        // Leaving the classes page hides its calendar button.
        assertEquals(View.GONE, showCalendar.getVisibility());
    }

    @Test
    public void backClosesTheDrawerThenStepsTheTabbedPageBackThenLeaves() {
        NavigationActivity shell = open(R.id.test_center_layout);
        ViewPager subTabs = (ViewPager) shell.findViewById(R.id.test_pager);
        subTabs.setCurrentItem(1);
        DrawerLayout drawer = (DrawerLayout) shell.findViewById(R.id.drawer_layout);
        // Opening without animation makes isDrawerOpen true at once, with no idling.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back goes to the open drawer (which slides shut): the page and its sub-tab stay.
        shell.onBackPressed();
        assertEquals(1, subTabs.getCurrentItem());
        assertFalse(shell.isFinishing());
        // Closing without animation ends the slide, so the next back reaches the page instead of
        // the drawer.
        drawer.closeDrawer(GravityCompat.START, false);
        shell.onBackPressed();
        // With the drawer shut, back steps the sub-tab from 1 to 0 instead of leaving.
        assertEquals(0, subTabs.getCurrentItem());
        assertFalse(shell.isFinishing());
        shell.onBackPressed();
        // On sub-tab 0, back finishes the shell.
        assertTrue(shell.isFinishing());
    }
}
