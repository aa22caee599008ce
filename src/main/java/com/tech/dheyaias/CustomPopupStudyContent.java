/*
 * Opens a narrow dialog near the top-right corner that lists the chapter items in
 * BookletChaptercontent.contentList, and opens the viewer that matches a tapped item's content
 * type. The adapter and the click handler both index that shared static list directly, so it must
 * stay unchanged while the dialog is open. A tap puts the item's title, content, ids and position
 * into Intent extras and starts the file, HTML or video screen. It then finishes the hosting
 * Activity and dismisses the dialog.
 */
package com.tech.dheyaias;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitec.Activity.BookletChaptercontent;
import com.zalvitec.Activity.BookletFileContentActivity;
import com.zalvitec.Activity.NewYoutubeplayerActivity;
import com.zalvitec.Activity.WebViewHtmlContentActivity;
import com.zalvitec.Bean.ChapterContent_Bean;

import java.util.ArrayList;

public class CustomPopupStudyContent {
	private Context context;
	private Dialog mPopUpDialog;
	
	int width;

	public CustomPopupStudyContent(Context context, int width) {
		this.context = context;
		this.width = width;
	}

	/**
	 * Builds a new Dialog on each call and overwrites mPopUpDialog. The context must be an
	 * Activity because the click handler casts it in order to finish it.
	 */
	public void popupChapterContentList() {
		mPopUpDialog = new Dialog(context);
		mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPopUpDialog.setContentView(R.layout.filter_listview);
		ListView listView = (ListView) mPopUpDialog
				.findViewById(R.id.gridViewfilter);
		listView.setAdapter(new Filter_Adapter(context,
				BookletChaptercontent.contentList));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				try {
					// The item's content type id picks the target screen. An id that matches none
					// of FILE, HTML or VIDEO starts nothing, and the tap only dismisses the
					// dialog.
					if (BookletChaptercontent.contentList.get(position).contenttypeid == BookletChaptercontent.CONTENTTYPE_FILE) {
						Intent mIntent = new Intent(context,
								BookletFileContentActivity.class);
						mIntent.putExtra("contenttitle",
								BookletChaptercontent.contentList
										.get(position).contenttitle);
						mIntent.putExtra("content",
								BookletChaptercontent.contentList.get(position).content);
						mIntent.putExtra(
								"contentid",
								BookletChaptercontent.contentList.get(
										position).contentid);
						mIntent.putExtra("position", position);

						mIntent.putExtra("contenttitle",
								BookletChaptercontent.contentList
										.get(position).contenttitle);

						mIntent.putExtra("content",
								BookletChaptercontent.contentList.get(position).content);
						mIntent.putExtra("fileNameLink",
								BookletChaptercontent.contentList
										.get(position).fileNameLink);

						mIntent.putExtra("position", position);
						// After the viewer starts, the hosting Activity is finished and leaves the
						// back stack, so pressing back in the viewer does not land on it.
						context.startActivity(mIntent);
						((Activity) context).finish();

					} else if (BookletChaptercontent.contentList.get(position).contenttypeid == BookletChaptercontent.CONTENTTYPE_HTML) {
						Intent mIntent = new Intent(context,
								WebViewHtmlContentActivity.class);
						mIntent.putExtra("contenttitle",
								BookletChaptercontent.contentList
										.get(position).contenttitle);
						mIntent.putExtra("content",
								BookletChaptercontent.contentList.get(position).content);
						mIntent.putExtra(
								"contentid",
								BookletChaptercontent.contentList.get(
										position).contentid);

						// Only the HTML screen gets chapterId and version, taken from the item's
						// chapterid and contentVersion.
						mIntent.putExtra("chapterId",
								BookletChaptercontent.contentList.get(
										position).chapterid);

						mIntent.putExtra("position", position);
						mIntent.putExtra("version",
								BookletChaptercontent.contentList.get(position).contentVersion);
						context.startActivity(mIntent);
						((Activity) context).finish();
					} else if (BookletChaptercontent.contentList.get(position).contenttypeid == BookletChaptercontent.CONTENTTYPE_VIDEO) {
						Intent mIntent = new Intent(context,
								NewYoutubeplayerActivity.class);
						mIntent.putExtra("contenttitle",
								BookletChaptercontent.contentList
										.get(position).contenttitle);
						mIntent.putExtra("content",
								BookletChaptercontent.contentList.get(position).content);
						// Extra keys are case-sensitive. This branch spells the link key
						// "filenamelink", so the video screen must read it with that spelling.
						mIntent.putExtra("filenamelink",
								BookletChaptercontent.contentList
										.get(position).fileNameLink);
						mIntent.putExtra("position", position);
						context.startActivity(mIntent);
						((Activity) context).finish();
					}
				} catch (Exception e) {
				}

				// An exception in the block above, such as a failed Activity cast, is caught with
				// nothing done, and the dialog is dismissed either way.
				mPopUpDialog.dismiss();

			}
		});
		Window window = mPopUpDialog.getWindow();
		// The width is half the given width minus an eighth of it, in integer arithmetic. A width
		// of 1080 gives 540 - 135 = 405 pixels.
		window.setLayout(width / 2 - (width / 8), LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = mPopUpDialog.getWindow()
				.getAttributes();
		// Anchors the dialog to the top-right corner. With TOP gravity, y moves it 50 pixels down
		// from the top edge.
		wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
		wmlp.y = 50;
		mPopUpDialog.show();

	}

	public class Filter_Adapter extends BaseAdapter {
		private Context context;

		private ArrayList<ChapterContent_Bean> testItems;

		public Filter_Adapter(Context context,
				ArrayList<ChapterContent_Bean> packageName) {
			this.testItems = packageName;
			this.context = context;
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
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates the row and caches its title view only for a new row. Recycled rows reuse
			// the holder stored in the tag. Every row shows its item's contenttitle.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(R.layout.chapter_list_items, null);
				holder = new ViewHolder();
				holder.questionName = (TextView) convertView
						.findViewById(R.id.txt_QuestionName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.questionName
					.setText(testItems.get(position).contenttitle);

			return convertView;
		}

		public class ViewHolder {
			TextView questionName;
		}

	}
}
