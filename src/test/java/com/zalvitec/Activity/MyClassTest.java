/*
 * Tests the MyClass timetable page as NavigationActivity shows it, and the Assignment fragment in
 * a bare FragmentActivity, against the BackendRule backend with student "5" logged in before each
 * test. Helpers open the page, wait for its loading dialog to close and bind every RecyclerView
 * row by hand so the row texts can be read; date headers bind as plain TextViews and classes as
 * CardViews. The tests check grouping and styling of rows around today, the day, week, month and
 * year filters with their empty text, the offline fallback, and Assignment's list for a chosen
 * date.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;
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
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyClassTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Formatting a date with this pattern and parsing it back drops the time of day, so header
     * dates and today compare as equal millisecond values.
     */
    private final SimpleDateFormat headerFormat = new SimpleDateFormat("dd-MMM-yy", Locale.US);

    @Before
    public void login() {
        // The page loads the classes of the student whose session is created here.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
    }

    /** The classes page as its home tile opens it (page 6 of NavigationActivity), once loaded. */
    private static MyClass open() {
        NavigationActivity shell = NavigationActivityTest.open(R.id.class_layout);
        // The page shows a dialog while it loads; once it is no longer showing, the reply has been
        // rendered.
        BackendRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return NavigationActivityTest.page(shell);
    }

    /** Assignment, which no screen hosts yet, in a plain host. */
    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView works as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs a load of the page and waits until its loader is gone (the reply has been shown). */
    private static void load(Runnable action) {
        action.run();
        BackendRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Calendar today(int dayOffset) {
        Calendar day = Calendar.getInstance();
        // Calendar.add carries into month and year, so an offset of -2 on the first of a month
        // lands in the previous month.
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        return day;
    }

    /** The page's rows, each bound as the list binds it. */
    private static List<View> rows(MyClass page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.class_schedule_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound through the adapter instead of read from the
            // RecyclerView's children, so every item is returned even if the list has not laid out
            // or only part of it fits.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The subjects of the class rows (description rows give their description). */
    private static List<String> subjects(MyClass page) {
        List<String> subjects = new ArrayList<>();
        for (View row : rows(page)) {
            // Class rows carry subject_name with a "Sub : " prefix that is stripped and win over
            // their own description; session rows have only a description; header rows have
            // neither and are skipped.
            if (row.findViewById(R.id.subject_name) != null) {
                subjects.add(text(row, R.id.subject_name).replace("Sub : ", ""));
            } else if (row.findViewById(R.id.description_text_view) != null) {
                subjects.add(text(row, R.id.description_text_view));
            }
        }
        return subjects;
    }

    @Test
    public void showsTheMonthsClassesUnderDateHeadersPastTodayAndFutureApart() throws Exception {
        MyClass page = open();

        // Today as the start of the current date, comparable with parsed header dates.
        long today = headerFormat.parse(headerFormat.format(today(0).getTime())).getTime();
        // Stays -1 until the first header is seen; each card is judged by the last header above
        // it.
        long day = -1;
        int todays = 0;
        for (View row : rows(page)) {
            if (row instanceof TextView) {
                day = headerFormat.parse(((TextView) row).getText().toString()).getTime();
                continue;
            }
            CardView card = (CardView) row;
            // Today's cards are enabled with elevation 30; later days are enabled with 5, earlier
            // days disabled with 0.
            if (day == today) {
                todays++;
                assertTrue(card.isEnabled() && card.getCardElevation() == 30);
            } else {
                assertEquals(day > today, card.isEnabled());
                assertEquals(day > today ? 5 : 0, card.getCardElevation(), 0);
            }
        }
        // Two classes fall on today: Economy and the doubt clearing session checked below.
        assertEquals(2, todays);

        List<View> rows = rows(page);
        int header = 0;
        // Scans for the header showing today's date; the || skips card rows before their text is
        // read, and the two rows after the header are today's entries in order.
        while (!(rows.get(header) instanceof TextView)
                || !text(rows.get(header), R.id.date).equals(headerFormat.format(today(0).getTime()))) {
            header++;
        }
        View economy = rows.get(header + 1);
        assertEquals("Sub : Economy", text(economy, R.id.subject_name));
        assertEquals("By : Prof Anil Sen", text(economy, R.id.dayname));
        assertEquals("09:00 AM-10:30 AM", text(economy, R.id.start_tym) + "-" + text(economy, R.id.end_tym));
        assertEquals("Location : Room 4", text(economy, R.id.location_text_view));
        assertEquals("Budget and fiscal policy", text(economy, R.id.description_text_view));
        View session = rows.get(header + 2);
        assertEquals("Doubt clearing session: bring your test papers", text(session, R.id.description_text_view));
        assertEquals("Location : Library", text(session, R.id.location_text_view));

        // Only this month's classes of this student.
        List<String> subjects = subjects(page);
        assertFalse(subjects.contains("Ancient History") || subjects.contains("Environment")
                || subjects.contains("Science and Technology"));
    }

    @Test
    public void dayWeekAndMonthOfAYearShowThatSpanOrTheEmptyText() {
        MyClass page = open();

        // Filter type 1 is the day view: one header plus today's two entries, so rows minus
        // subjects is 1.
        load(() -> page.getCalendarFilterType(1));
        assertEquals(1, rows(page).size() - subjects(page).size());
        assertEquals("[Economy, Doubt clearing session: bring your test papers]", subjects(page).toString());

        load(() -> page.getCalendarFilterType(2));
        List<String> week = new ArrayList<>();
        String[] seed = {"Indian Polity", "Geography", "Economy", "Doubt clearing session: bring your test papers", "Ethics", "Modern History"};
        // Each seeded entry with its day offset from today; only those in today's WEEK_OF_YEAR are
        // expected, so the expected list changes with the weekday and the default locale's first
        // day of the week.
        int[] offsets = {-2, -1, 0, 0, 1, 2};
        for (int i = 0; i < seed.length; i++) {
            if (today(offsets[i]).get(Calendar.WEEK_OF_YEAR) == today(0).get(Calendar.WEEK_OF_YEAR)) {
                week.add(seed[i]);
            }
        }
        assertEquals(week, subjects(page));

        TextView empty = (TextView) page.getView().findViewById(R.id.no_class_text_view);
        // Type 3 is the month view; with last year chosen, no rows are returned and the empty text
        // shows.
        load(() -> page.getCalendarFilterType(3));
        load(() -> page.getYear("" + (today(0).get(Calendar.YEAR) - 1)));
        assertEquals(0, rows(page).size());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No classes scheduled", empty.getText().toString());

        // Back to the current year, classes return and the empty text hides again.
        load(() -> page.getYear("" + today(0).get(Calendar.YEAR)));
        assertTrue(subjects(page).contains("Economy"));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void offlineShowsTheTimeTableLastFetched() {
        MyClass page = open();
        // The page has already loaded online once; with the backend offline, the day filter must
        // still yield today's two entries.
        BackendRule.offline();

        // No wait follows: the rows are expected to be there as soon as the call returns.
        page.getCalendarFilterType(1);
        assertEquals("[Economy, Doubt clearing session: bring your test papers]", subjects(page).toString());
    }

    @Test
    public void assignmentShowsTheChosenDaysClasses() {
        // Called only to load the timetable; the page it returns is unused.
        open();
        Assignment assignment = host(new Assignment());

        CalendarView calendar = (CalendarView) assignment.getView().findViewById(R.id.assignment_calender);
        // The date listener sits in private fields of the CalendarView's delegate, so reflection
        // reads it; calling it directly stands for picking a day, and relies on those exact field
        // names.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        Calendar today = today(0);
        // Calendar.MONTH is zero based, the same base onSelectedDayChange uses.
        listener.onSelectedDayChange(calendar, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        ListView list = (ListView) assignment.getView().findViewById(R.id.assignment_list);
        assertEquals(2, list.getAdapter().getCount());
        View economy = list.getAdapter().getView(0, null, list);
        // The view id named for the faculty holds time and place, and the one named for timing
        // holds subject and teacher.
        assertEquals("09:00 AM - 10:30 AM at Room 4", text(economy, R.id.tvschedule_faculty_Name));
        assertEquals("Economy by Prof Anil Sen", text(economy, R.id.schedule_timing));
    }
}
