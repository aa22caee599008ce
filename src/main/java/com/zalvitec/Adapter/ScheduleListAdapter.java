/*
 * Fills a flat list of schedule rows from Schedulemodel items. Each row shows the period name, a
 * timing line and a faculty line, and its faculty picture is loaded through ImageLoader. The
 * faculty part of the "topic by faculty" text is coloured red through setColor. A faculty name of
 * a single space marks a slot with no schedule.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageLoader;
import com.zalvitec.Bean.Schedulemodel;

import java.util.ArrayList;

public class ScheduleListAdapter extends BaseAdapter {
	Drawable myDrawable = null;
	private ArrayList<Schedulemodel> items;
	private Context context;
	/**
	 * One loader per adapter, reused for every row's faculty image.
	 */
	private ImageLoader imageLoader;

	public ScheduleListAdapter(Context context, ArrayList<Schedulemodel> items) {
		this.context = context;
		this.items = items;
		this.imageLoader = new ImageLoader(context, false);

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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.schedule_list_item, null);
			holder = new Holder();
			holder.facultyNameText = convertView
					.findViewById(R.id.tvschedule_faculty_Name);
			holder.timingText = convertView
					.findViewById(R.id.schedule_timing);
			holder.classNameText = convertView
					.findViewById(R.id.schedule_className);
			holder.periodNameText =  convertView
					.findViewById(R.id.periodname);
			holder.facultyImage = convertView.findViewById(R.id.image_view_round);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		String className = ((Schedulemodel) items.get(position)).name;
		String fnameall=((Schedulemodel) items.get(position)).facultyName;
		String topicName = ((Schedulemodel) items.get(position)).LastNode;
		// Combined text: for example, LastNode "Polity" and facultyName "X" give "Polity by X".
		String lastNode=topicName+" by "+ fnameall;

		// Break rows are matched by exact case, so "Break" and "BREAK" take separate branches.
		// Both show LastNode alone with no colour.
		if(topicName.equals("Break")){
			topicName="";
			lastNode="";
			holder.facultyNameText.setText(((Schedulemodel) items.get(position)).LastNode);

		}else if(topicName.equals("BREAK")){
			topicName=((Schedulemodel) items.get(position)).LastNode;
			lastNode=topicName;
			holder.facultyNameText.setText(topicName);
		}else {
			setColor(holder.facultyNameText, lastNode,fnameall, Color.RED);
		}

		String startTime = ((Schedulemodel) items.get(position)).StartTimeOnly;
		String endTime= ((Schedulemodel) items.get(position)).EndTimeOnly;
		String location= ((Schedulemodel) items.get(position)).Location;
		String timing="";
		// Location is added only when it is non-null, non-empty and not the text null, giving for
		// example "10:00 - 11:00 at Hall 2". Otherwise only the time range is shown.
		if(location!=null && !location.equalsIgnoreCase("") && !location.equalsIgnoreCase("null")){
			timing = startTime+" - "+endTime +" at "+location;
			holder.timingText.setText(timing);
		}else{
			timing = startTime+" - "+endTime;
			holder.timingText.setText(timing);
		}
		holder.periodNameText.setText(className);
		
		
		Bitmap defaultBM=BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		// Whichever branch ran above, this block sets facultyNameText again, so the visible texts
		// are decided here. A facultyName of exactly one space shows a placeholder, clears the
		// timing and uses the launcher icon. Otherwise facultyNameText gets the timing, and
		// timingText gets the combined text with the faculty part in red.
		if(((Schedulemodel) items.get(position)).facultyName.equalsIgnoreCase(" ")){
			holder.facultyNameText.setText("schedule is not created");
			holder.timingText.setText("");
			holder.facultyImage.setImageBitmap(defaultBM);
		}else{
			holder.facultyNameText.setText(timing);
			setColor(holder.timingText, lastNode,fnameall, Color.RED);
			imageLoader.DisplayImage(((Schedulemodel) items.get(position)).FacultyImagePath, holder.facultyImage);
		}
		return convertView;
	}

	static class Holder {
		TextView facultyNameText;
		TextView timingText;
		TextView classNameText;
        TextView periodNameText;
		ImageView facultyImage;
	}
	/**
	 * Sets the text as spannable and colours the first occurrence of subtxt. If subtxt is absent,
	 * indexOf gives -1, setSpan throws and the catch leaves the text uncoloured.
	 */
	private void setColor(TextView tView, String fulltxt, String subtxt, int color) {
		tView.setText(fulltxt, TextView.BufferType.SPANNABLE);
		try {
			Spannable str = (Spannable) tView.getText();
			int i = fulltxt.indexOf(subtxt);
			str.setSpan(new ForegroundColorSpan(color), i, i + subtxt.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
