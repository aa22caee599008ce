/*
 * Fills recently read booklet rows, using the same bookletadapter layout and holder pattern as the
 * main booklet list. Each row gets the booklet name, a chapter count label and a cover image
 * through imageLoader.DisplayImage. It also gets a creation date formatted from an
 * epoch-milliseconds string, the description text and the html, file and video counts. The data
 * comes from the Booklet_bean list held by reference, and setList replaces it without notifying
 * the view.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageLoader;
import com.zalvitec.Bean.Booklet_bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BookletRecentReadListAdapter extends BaseAdapter {

	Context context;
	ArrayList<Booklet_bean> bookletList;
	private ImageLoader imageLoader;

	/**
	 * The same ImageLoader instance serves every row this adapter binds.
	 */
	public BookletRecentReadListAdapter(ArrayList<Booklet_bean> booklet_BeansList, Context context) {
		this.bookletList = booklet_BeansList;
		this.context = context;
		imageLoader = new ImageLoader(context, false);
	}

	/**
	 * The ListView is only redrawn once the caller calls notifyDataSetChanged after this.
	 */
	public void setList(ArrayList<Booklet_bean> booklet_BeansList) {
		bookletList = booklet_BeansList;
	}

	@Override
	public int getCount() {
		return bookletList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookletList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across list replacement.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and child lookups happen only for new rows. Recycled rows bring their holder
		// back through getTag.
		if (view == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.bookletadapter, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.tvHeader);
			holder.image = (ImageView) view.findViewById(R.id.imageView1);
			holder.createDate = (TextView) view.findViewById(R.id.tvcreatedate);
			holder.description = (TextView) view.findViewById(R.id.descrip);
			holder.htmlCount = (TextView) view.findViewById(R.id.total_html);
			holder.fileCount = (TextView) view.findViewById(R.id.totalfile);
			holder.videoCount = (TextView) view.findViewById(R.id.total_videos);
			holder.chapterCount = (TextView) view.findViewById(R.id.chaptercount);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A failure while setting the name, chapter count or image is only printed, and binding
		// goes on with the date below.
		try {
			holder.title.setText(bookletList.get(position).getBookletname());
			holder.chapterCount.setText("Total No. of chapter - " + bookletList.get(position).getTotalchapters());
			imageLoader.DisplayImage(bookletList.get(position).getBookletimage(), holder.image);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Calendar calender = Calendar.getInstance();
		try {

			// A null or non-numeric createdate throws here and is caught, showing "NA" instead of
			// a date.
			calender.setTimeInMillis(Long.parseLong(bookletList.get(position).getCreatedate()));
			// The date is formatted in the device's default locale and time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM d, yyyy, h:mm a");
			holder.createDate.setText(sdf.format(calender.getTime()));
		} catch (Exception e) {
			holder.createDate.setText("NA");
		}
		// Whichever branch runs, the description is hidden. Its text is still assigned below.
		if (bookletList.get(position).getDescrip() != null && !bookletList.get(position).getDescrip().equalsIgnoreCase("null") && !bookletList.get(position).getDescrip().equalsIgnoreCase("")) {
			holder.description.setVisibility(View.GONE);

		} else {

			holder.description.setVisibility(View.GONE);
		}
		holder.description.setText(bookletList.get(position).getDescrip());
		// The count getters' values are passed straight to setText.
		holder.htmlCount.setText(bookletList.get(position).getTotalhtml());
		holder.fileCount.setText(bookletList.get(position).getTotalfile());
		holder.videoCount.setText(bookletList.get(position).getTotalvideo());

		return view;
	}

	/**
	 * Cached child views for one recycled row.
	 */
	static class ViewHolder {
		TextView title, createDate, description, htmlCount, fileCount, videoCount, chapterCount;
		ImageView image;

	}
}
