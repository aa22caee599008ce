/*
 * Shows a centred dialog with no title bar that lists menu entries and sends the chosen entry's
 * text back through OnMenuItemSelected. The caller passes matching arrays of labels and image
 * resource ids. showPopup builds a new Dialog on each call and stores the type that the row
 * adapter reads later. The dialog closes after a pick. A row labelled "Language", in any letter
 * case, shows the current language in place of an image, and the type decides which of two
 * fragment flags supplies it.
 */
package com.tech.dheyaias;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitec.Activity.ResultAnalysisCardFragment;
import com.zalvitec.Activity.SuperAwesomeCardFragment;

public class CustomPopupMenuDialog {
	private Context context;
	private PopupWindow popup;
	private Dialog mPopUpDialog;
	int width;
	/**
	 * The labels and pop_image are read at the same index. The listener receives the selected
	 * label, not its index.
	 */
	private String menuList[];
	private int pop_image[];
	private OnMenuItemSelected onMenuItemSelected;
	private int type;

	public CustomPopupMenuDialog(Context context, int width, String menuList[],
			int pop_image[], OnMenuItemSelected onMenuItemSelected) {
		this.context = context;
		this.width = width;
		this.menuList = menuList;
		this.pop_image = pop_image;
		this.onMenuItemSelected = onMenuItemSelected;
	}

	public void showPopup(View v, int type) {
		// Stored before the adapter is built because the inner adapter reads this field while it
		// draws rows. A value of 1 reads ResultAnalysisCardFragment's flag and 2 reads
		// SuperAwesomeCardFragment's.
		this.type = type;
		mPopUpDialog = new Dialog(context);
		mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPopUpDialog.setContentView(R.layout.filter_listview);
		ListView listView = (ListView) mPopUpDialog
				.findViewById(R.id.gridViewfilter);
		listView.setAdapter(new Filter_Adapter(context, menuList, pop_image));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Passes the label at the tapped position, then closes the dialog, so one
				// showPopup gives at most one selection.
				onMenuItemSelected.onSelected(menuList[position]);
				mPopUpDialog.dismiss();

			}
		});
		Window window = mPopUpDialog.getWindow();
		// The dialog takes the given width divided by 1.2, truncated by the int cast. A width of
		// 1080 gives 900 pixels. The height follows the content.
		window.setLayout((int) (width / 1.2), LayoutParams.WRAP_CONTENT);
		window.getAttributes().gravity = Gravity.CENTER;
		mPopUpDialog.show();

	}

	/**
	 * A non-static inner adapter, so getView can read the outer type field. It keeps its own
	 * references to the label and image arrays.
	 */
	public class Filter_Adapter extends BaseAdapter {
		private Context context;

		private String menuItems[];
		private int pop_image[];

		public Filter_Adapter(Context context, String menuItems[],
				int pop_image[]) {
			this.menuItems = menuItems;
			this.context = context;
			this.pop_image = pop_image;
		}

		@Override
		public int getCount() {
			return menuItems.length;
		}

		@Override
		public Object getItem(int position) {
			return menuItems[position];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a new row is inflated and has its child views looked up. The holder is kept in
			// the view's tag so recycled rows skip findViewById.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.testmenu_list_items,
						null);
				holder = new ViewHolder();
				holder.questionName = (TextView) convertView
						.findViewById(R.id.txt_QuestionName);
				holder.chooseLanguage = (TextView) convertView
						.findViewById(R.id.txt_chooselang);
				holder.languageName = (TextView) convertView
						.findViewById(R.id.txt_languagename);
				holder.popupImage = (ImageView) convertView
						.findViewById(R.id.popup_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set every visibility because a recycled row may arrive in the other
			// state. pop_image is left unread only for the Language row, so it needs a valid id at
			// every other position.
			if (menuItems[position].equalsIgnoreCase("Language")) {
				holder.chooseLanguage.setVisibility(View.VISIBLE);
				holder.languageName.setVisibility(View.VISIBLE);
				holder.popupImage.setVisibility(View.GONE);
				// With a type other than 1 or 2, the language text is not set, so a recycled row
				// keeps whatever it showed before.
				if (type == 2) {
					if (SuperAwesomeCardFragment.isTextinHindi) {
						holder.languageName.setText("Hindi");
					} else {
						holder.languageName.setText("English");
					}
				} else if (type == 1) {
					if (ResultAnalysisCardFragment.isTextinHindi) {
						holder.languageName.setText("Hindi");
					} else {
						holder.languageName.setText("English");
					}
				}
			} else {
				holder.chooseLanguage.setVisibility(View.GONE);
				holder.languageName.setVisibility(View.GONE);
				holder.popupImage.setVisibility(View.VISIBLE);
				holder.popupImage.setImageResource(pop_image[position]);
			}
			holder.questionName.setText(menuItems[position]);
			return convertView;
		}

		public class ViewHolder {
			TextView questionName;
			TextView chooseLanguage;
			TextView languageName;
			ImageView popupImage;
		}

	}
}
