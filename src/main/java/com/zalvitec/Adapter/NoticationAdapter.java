/*
 * Adapts a list of GcmNotification_Bean for a ListView, one row per notification. Rows are
 * recycled, and a Holder kept as each row's tag saves looking up its two text views again.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.GcmNotification_Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of the stored push notifications: the message and the time it arrived.
 */
public class NoticationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GcmNotification_Bean> items;
	/**
	 * One formatter in the device's locale is built once and used for every row.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());

	public NoticationAdapter(Context context, ArrayList<GcmNotification_Bean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when there is none to recycle, and its views are found once and
		// stored in the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notication_list_item, parent, false);
			holder = new Holder();
			holder.messageText = (TextView) convertView.findViewById(R.id.notification_message);
			holder.timeText = (TextView) convertView.findViewById(R.id.notification_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		GcmNotification_Bean bean = items.get(position);
		holder.messageText.setText(bean.Message);
		// bean.Time is turned into a Date and shown as day, short month, year and 12-hour time.
		holder.timeText.setText(dateFormat.format(new Date(bean.Time)));
		return convertView;
	}

	/**
	 * Holds a row's two text views, kept as the row's tag.
	 */
	static class Holder {
		TextView messageText, timeText;
	}
}
