/*
 * Lists chapters for revision using the chapterlistadapter layout, binding an upper-cased chapter
 * name and the html, file and video counts per row. When a row is first inflated, the description,
 * creation date and linear_layout views are hidden, and the binding code never makes them visible
 * again. Recycled rows therefore keep them hidden while their date and description text are still
 * filled in. The image view is cached in the holder but never loaded here.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageLoader;
import com.zalvitec.Bean.ChapterList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ChapterRevisionAdapter extends BaseAdapter {

	private ArrayList<ChapterList> chapterList;
	private Context context;
	private ImageLoader imageLoader;

	/**
	 * The constructor and setList both keep the caller's list by reference. setList does not
	 * notify the view.
	 */
	public ChapterRevisionAdapter(ArrayList<ChapterList> chapterList, Context context) {
		this.chapterList = chapterList;
		this.context = context;
		imageLoader = new ImageLoader(context, false);
	}

	public void setList(ArrayList<ChapterList> chapterList) {
		this.chapterList = chapterList;
	}

	@Override
	public int getCount() {
		return chapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return chapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, not anything stored in the chapter.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and set up once. Recycled rows reuse the holder from the tag
		// together with the visibility already set on it.
		if (view == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.chapterlistadapter, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.tvHeader);
			holder.image = (ImageView) view.findViewById(R.id.imageView1);
			holder.createDate = (TextView) view.findViewById(R.id.tvcreatedate);
			holder.description = (TextView) view.findViewById(R.id.descp);
			holder.htmlCount = (TextView) view.findViewById(R.id.total_htmlchapter);
			holder.fileCount = (TextView) view.findViewById(R.id.totalfilechapter);
			holder.videoCount = (TextView) view.findViewById(R.id.total_videoschapter);
			holder.layout = (LinearLayout) view.findViewById(R.id.linear_layout);
			// These views are hidden only at inflation. No branch in getView shows them, so every
			// row, new or recycled, keeps them GONE.
			holder.description.setVisibility(View.GONE);
			holder.createDate.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Any exception in the title, date or description step is swallowed with no output, and
		// the counts below are still set.
		try {
			// toUpperCase uses the default locale. A null chaptername shows an empty title.
			String name = chapterList.get(position).chaptername;
			holder.title.setText(name == null ? "" : name.toUpperCase());

			Calendar calender = Calendar.getInstance();
			try {

				// createDate is read as epoch milliseconds. A null or non-numeric value falls
				// through to "NA". The date view is hidden either way.
				calender.setTimeInMillis(Long.parseLong(chapterList.get(position).createDate));
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM d, yyyy, h:mm a");
				holder.createDate.setText(sdf.format(calender.getTime()));
			} catch (Exception e) {
				holder.createDate.setText("NA");
			}
			// Writes the chapter image value to standard output. The image view is not loaded, so
			// it keeps whatever drawable it had.
			System.out.println("chapterimage" + chapterList.get(position).chapterimage);

			if (chapterList.get(position).chaptDesc != null && !chapterList.get(position).chaptDesc.equalsIgnoreCase("") && !chapterList.get(position).chaptDesc.equalsIgnoreCase("null")) {
				holder.description.setVisibility(View.GONE);
				holder.description.setText(chapterList.get(position).chaptDesc);
			} else {
				holder.description.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}

		// Prefixing with "" makes each count a String, so the text form of setText is used
		// whatever the field type.
		holder.htmlCount.setText("" + chapterList.get(position).totalHtml);
		holder.fileCount.setText("" + chapterList.get(position).totalFile);
		holder.videoCount.setText("" + chapterList.get(position).totalVideo);

		return view;
	}

	/**
	 * Besides the text and image views, the holder keeps the linear_layout container hidden at
	 * inflation.
	 */
	static class ViewHolder {
		TextView title, description, htmlCount, fileCount, videoCount, createDate;
		ImageView image;
		LinearLayout layout;
	}
}
