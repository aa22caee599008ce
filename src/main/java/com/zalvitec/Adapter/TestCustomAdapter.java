/*
 * Lists TestItem entries, binding each item's code, name, duration and maximum marks into a row.
 * Rows are recycled, and a ViewHolder cached in each view's tag avoids repeated view lookups.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.TestItem;

import java.util.ArrayList;

public class TestCustomAdapter extends BaseAdapter {
	private ArrayList<TestItem> testItems;
	private Context context;
	

	public TestCustomAdapter(Context context, ArrayList<TestItem> testItems) {
		this.context = context;
		this.testItems = testItems;
		
	}

	@Override
	public int getCount() {
		return testItems.size();
	}

	@Override
	public Object getItem(int position) {
		return testItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Starts null; one of the two branches below always assigns it before the row is bound.
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_list_test, null);
			holder = new ViewHolder();

			holder.testCodeText = convertView
					.findViewById(R.id.tvTestCode);
			holder.testNameText = convertView
					.findViewById(R.id.tvTestName);
			holder.durationText = convertView
					.findViewById(R.id.tvDuration);
			holder.maxMarksText = convertView
					.findViewById(R.id.tvMaxMarks);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Alternate row colours; set on every bind so recycled rows match their position
		if (position % 2 == 0)
			convertView.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#F0F0F0")));
		else
			convertView.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#00CC00")));
		// All four texts are set on every call, so a recycled row never keeps the previous item's
		// values.
		holder.testCodeText
				.setText(((TestItem) testItems.get(position)).getTestCode());
		holder.testNameText
				.setText(((TestItem) testItems.get(position)).getTestName());
		holder.durationText
				.setText(((TestItem) testItems.get(position)).getDuration());
		holder.maxMarksText.setText(((TestItem) testItems.get(position))
				.getMaxMarks());
		return convertView;

	}

	/**
	 * Holds the four text views looked up once when a row is inflated, then reused each time that
	 * row is recycled.
	 */
	static class ViewHolder {
		TextView testCodeText;
		TextView testNameText;
		TextView durationText;
		TextView maxMarksText;
	}
}
