/*
 * Binds ChapterList entries into rows of the chapterlistadapter layout for a ListView. getView
 * reuses recycled rows through a ViewHolder stored in the view tag. It sets the chapter name,
 * loads the chapter image with Picasso into an 80x80 centre-cropped slot behind a placeholder, and
 * shows the description only when it has real text. The html, file and video counts are set as
 * text after the guarded block, so they are bound even if that block fails.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageLoader;
import com.zalvitec.Bean.ChapterList;

import java.util.ArrayList;
import java.util.Calendar;

public class BookletChapterListAdapter extends BaseAdapter {

	/**
	 * Fields such as chaptername, chapterimage and chaptDesc are read directly from each element
	 * during getView.
	 */
	private ArrayList<ChapterList> chapterList;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * The list is kept by reference.
	 */
	public BookletChapterListAdapter(ArrayList<ChapterList> chapterList, Context context) {
		this.chapterList = chapterList;
		this.context = context;
		imageLoader = new ImageLoader(context,false);
	}

	/**
	 * Shows the given list instead (kept by reference). No change notification is sent here.
	 */
	public void setList(ArrayList<ChapterList> list) {
		this.chapterList = list;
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
		// The id is just the position, so it does not follow an item if the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle. The child lookups are
		// cached once in the holder and fetched back from the tag on reuse.
		if (view == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.chapterlistadapter, parent,
					false);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.tvHeader);
			holder.image=(ImageView)view.findViewById(R.id.imageView1);
			holder.createDate=(TextView) view.findViewById(R.id.tvcreatedate);
			holder.description = (TextView) view.findViewById(R.id.descp);
			holder.htmlCount = (TextView) view.findViewById(R.id.total_htmlchapter);
			holder.fileCount = (TextView) view.findViewById(R.id.totalfilechapter);
			holder.videoCount = (TextView) view.findViewById(R.id.total_videoschapter);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			holder.title.setText(chapterList.get(position).chaptername);

			Calendar calender = Calendar.getInstance();
			// Until the load finishes, or if it fails, the bookletimage drawable is shown in the
			// image slot.
			Picasso.with(context)
					.load(chapterList.get(position).chapterimage)
					.placeholder(R.drawable.bookletimage)
					.resize(80, 80)
					.centerCrop()
					.into(holder.image);
			// The description is shown only if it is non-null, not the text "null" in any case,
			// and not empty. Otherwise it is hidden. Both branches set visibility because a
			// recycled row may still carry the previous row's state.
			if (chapterList.get(position).chaptDesc != null && !chapterList.get(position).chaptDesc.equalsIgnoreCase("null")  && !chapterList.get(position).chaptDesc.equalsIgnoreCase(""))
			{
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(chapterList.get(position).chaptDesc);
			}
			else
			{
				holder.description.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure above, the pending image request for this ImageView is cancelled so a
			// late load cannot land in a reused row. The placeholder is then shown and the
			// description hidden.
			Picasso.with(context).cancelRequest(holder.image);
			holder.image.setImageResource(R.drawable.bookletimage);
			holder.description.setVisibility(View.GONE);
		}

		// Concatenating with "" turns the value into a String, so the CharSequence form of setText
		// is used whatever the field's type. A null field would show as "null".
		holder.htmlCount.setText("" + chapterList.get(position).totalHtml);
		holder.fileCount.setText("" + chapterList.get(position).totalFile);
		holder.videoCount.setText("" + chapterList.get(position).totalVideo);

		notifyDataSetChanged();
		return view;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView title,createDate,description,htmlCount,fileCount,videoCount;
		ImageView image;

	}
}
