/*
 * loadSchedule works out a span [from, to) from the filter type, and from the year in the month
 * case. When online it fetches that span's classes, replaces the span in the local table, and then
 * shows the span from that table. The table is also used on a fetch error and when offline. The
 * two public setters store a value and reload. showSchedule inserts a header row each time the
 * date changes and marks each class row's view type for ClassScheduleAdapter.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListenerNew;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.ClassScheduleAdapter;
import com.zalvitec.Bean.Schedulemodel;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Classes schedule page (page 6 of NavigationActivity): the student's time table for a day, this
 * week or a month of the chosen year, under date headers. The time table of the span is fetched,
 * kept in the schedule table and shown from there, so offline the last one fetched is shown.
 */
public class MyClass extends Fragment {

    /**
     * These match the filter values of 1 and 2. Any other value takes the month branch in
     * loadSchedule.
     */
    private static final int DAY = 1;
    private static final int WEEK = 2;

    private RecyclerView recyclerView;
    private TextView noClassTextView;
    private ClassScheduleAdapter adapter;
    /** 1 day, 2 week, anything else month (as NavigationActivity's calendar filter dialog). */
    private int calendarFilterType;
    /**
     * Parsed with Integer.parseInt in the month branch, so it must hold digits only, or a
     * NumberFormatException is thrown.
     */
    private String year;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_class, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.class_schedule_recycler_view);
        noClassTextView = (TextView) view.findViewById(R.id.no_class_text_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassScheduleAdapter(new ArrayList<Schedulemodel>(), getActivity());
        recyclerView.setAdapter(adapter);

        // The starting filter comes from SessionManager, and the starting year is the current one.
        calendarFilterType = new SessionManager(getActivity()).getCalendarType();
        year = "" + Calendar.getInstance().get(Calendar.YEAR);
        loadSchedule();
        return view;
    }

    /**
     * enums 1. day, 2. week, 3. month
     */
    public void getCalendarFilterType(int filterType) {
        calendarFilterType = filterType;
        loadSchedule();
    }

    /** The year of the month filter, e.g. "2024". */
    public void getYear(String year) {
        this.year = year;
        loadSchedule();
    }

    private void loadSchedule() {
        // A setter called before onCreateView (adapter still null) or after the fragment detaches
        // only stores its value.
        if (getActivity() == null || adapter == null) {
            return;
        }
        final Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        // Today's midnight is kept apart, because from is moved in the week and month branches.
        final long today = from.getTimeInMillis();
        Calendar to = (Calendar) from.clone();
        if (calendarFilterType == DAY) {
            to.add(Calendar.DAY_OF_MONTH, 1);
        } else if (calendarFilterType == WEEK) {
            // Steps back to the locale's first day of the week. Example: with Sunday (1) first and
            // today Wednesday (4), (4 - 1 + 7) % 7 = 3 days back. With Monday (2) first and today
            // Sunday (1), (1 - 2 + 7) % 7 = 6 days back.
            from.add(Calendar.DAY_OF_MONTH, -((from.get(Calendar.DAY_OF_WEEK) - from.getFirstDayOfWeek() + 7) % 7));
            to = (Calendar) from.clone();
            to.add(Calendar.DAY_OF_MONTH, 7);
        } else {
            // Keeps the current month but in the chosen year, starting from the 1st. to is the 1st
            // of the following month.
            from.set(Calendar.YEAR, Integer.parseInt(year));
            from.set(Calendar.DAY_OF_MONTH, 1);
            to = (Calendar) from.clone();
            to.add(Calendar.MONTH, 1);
        }
        // The schedule table keeps TimeTableDate as millisecond text: the span is [from, to).
        final String fromMillis = "" + from.getTimeInMillis();
        // Subtracting 1 ms turns the exclusive end into an inclusive bound, so the next span's
        // first midnight is left out.
        final String toMillis = "" + (to.getTimeInMillis() - 1);

        if (!Connection.getInstance(getActivity()).isOnline()) {
            showSchedule(fromMillis, toMillis, today);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The server takes inclusive dates, so the end steps back a day. A day span then sends the
        // same date twice, and a week sends its first through seventh day. This must come after
        // toMillis is computed, because it changes to.
        to.add(Calendar.DAY_OF_MONTH, -1);
        String url = CommonUtils.METHOD_SCHEDULELIST + "?StudentId=" + SessionManager.getInstance(getActivity()).getStudentId()
                + "&FromDate=" + format.format(from.getTime()) + "&ToDate=" + format.format(to.getTime());
        RestApiController.getInstance(getActivity()).get(getActivity(), url, new IResponseListenerNew() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                JSONArray classes = response.optJSONArray("TimeTableData");
                // The reply can arrive after the fragment has detached. A missing TimeTableData
                // array leaves the stored rows untouched.
                if (classes != null && getActivity() != null) {
                    Database database = new Database(getActivity());
                    database.open();
                    // The span's stored rows are removed before inserting, so classes gone from
                    // the server disappear and a refetch does not duplicate rows.
                    database.deleteClassScheduleTable(fromMillis, toMillis);
                    for (int i = 0; i < classes.length(); i++) {
                        JSONObject row = classes.optJSONObject(i);
                        Schedulemodel schedulemodel = new Schedulemodel();
                        schedulemodel.Id = row.optString("Id");
                        schedulemodel.status = row.optString("status");
                        schedulemodel.name = row.optString("name");
                        schedulemodel.Location = row.optString("Location");
                        schedulemodel.LastNode = row.optString("LastNode");
                        schedulemodel.StartTimeOnly = row.optString("StartTimeOnly");
                        schedulemodel.EndTimeOnly = row.optString("EndTimeOnly");
                        schedulemodel.AttendanceStatus = row.optString("AttendanceStatus");
                        schedulemodel.facultyName = row.optString("FacultyName");
                        schedulemodel.FacultyImagePath = row.optString("FacultyImagePath");
                        schedulemodel.TimeTableDate = row.optString("TimeTableDate");
                        schedulemodel.class_description = row.optString("class_description");
                        database.insertScheduleData(schedulemodel);
                    }
                    database.close();
                }
                // Shown from the table after writing, so online and offline display go through the
                // same path.
                showSchedule(fromMillis, toMillis, today);
            }

            @Override
            public void onErrorResponse(String error) {
                // On an error, the classes last stored for this span are shown.
                showSchedule(fromMillis, toMillis, today);
            }
        });
    }

    /**
     * Shows the span's classes from the schedule table: a date header before each day's classes;
     * an entry with no subject is a description row.
     */
    private void showSchedule(String fromMillis, String toMillis, long today) {
        if (getActivity() == null) {
            return;
        }
        ArrayList<Schedulemodel> list = new ArrayList<Schedulemodel>();
        String date = null;
        for (Schedulemodel schedulemodel : new Database(getActivity()).getScheduleData(fromMillis, toMillis)) {
            // date starts as null, so the first row always gets a header. Rows of one date share a
            // header only if they come back next to each other.
            if (!schedulemodel.date.equals(date)) {
                date = schedulemodel.date;
                Schedulemodel header = new Schedulemodel();
                header.viewType = 1;
                header.date = date;
                list.add(header);
            }
            // The view types are 1 for a header, 2 for a class with a LastNode, and 3 when
            // LastNode is null or empty.
            schedulemodel.viewType = schedulemodel.LastNode == null || schedulemodel.LastNode.isEmpty() ? 3 : 2;
            list.add(schedulemodel);
        }
        // The adapter also gets today's midnight and the filter type along with the rows.
        adapter.notifyDataChanged(list, today, calendarFilterType);
        // The no-class text shows only when the span has no rows at all, headers included.
        noClassTextView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
