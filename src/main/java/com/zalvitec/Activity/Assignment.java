package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.zalvitec.Adapter.ScheduleListAdapter;
import com.zalvitec.Bean.Schedulemodel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Suppresses lint's API-level warnings for the CalendarView calls below.
 */
@SuppressLint("NewApi")
public class Assignment extends Fragment {
	private TextView tvTitle;
	private TextView tvsubTitle;
	private ArrayList<Schedulemodel> testItems;
	CalendarView calendarView;
	private ListView assignmentlvList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.assignment, container, false);
		//getting calendar view from layout
		calendarView = (CalendarView) view.findViewById(R.id.assignment_calender);
		//removing calendar bottom week line
		calendarView.setWeekSeparatorLineColor(0);
		assignmentlvList = (ListView) view.findViewById(R.id.assignment_list);
		//disabling week number
		calendarView.setShowWeekNumber(false);
		//handling date change event for calendarview
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year,
                                            int month, int dayOfMonth) {
				// A new adapter over the chosen day's classes in the schedule table (kept by MyClass)
				// is built on every date change.
				Calendar day = new GregorianCalendar(year, month, dayOfMonth);
				String from = "" + day.getTimeInMillis();
				day.add(Calendar.DAY_OF_MONTH, 1);
				testItems = new Database(getActivity()).getScheduleData(from, "" + (day.getTimeInMillis() - 1));
				assignmentlvList.setAdapter(new ScheduleListAdapter(getActivity(), testItems));
			}
		});
		return view;
}
}
