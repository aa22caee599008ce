/*
 * Shows a content item's HTML in a TextView, rendering inline images through the activity itself
 * as the Html.ImageGetter. onCreate loads HTML cached in the local database under this content id
 * and chapter id and displays it after a short delay. getContentData then decides whether to fetch
 * a fresh copy from the REST service. It compares the entry's server version in
 * BookletChaptercontent.contentList with the version last saved in SharedPreferences. A successful
 * fetch writes the HTML to that list, to the database and to the saved version, then re-renders
 * it. Each image request goes to ImageLoaderHtml, and loadedComplete re-sets the text so loaded
 * images are drawn.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.CustomPopupStudyContent;
import com.tech.dheyaias.R;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.imageLoder.ImageLoaderHtml;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListenerNew;
import com.tech.restapi.RestApiController;

import org.json.JSONObject;

/**
 * getDrawable is called by Html.fromHtml for every img tag; loadedComplete is called back by the
 * image loader.
 */
public class BookletHtmlContentActivity extends ParentActivity implements
		Html.ImageGetter, ImageLoadedComplete {

	TextView descriptionView;
	Database database;
	private int position;

	WebView webView;
	private ProgressDialog Dialog;
	CustomPopupStudyContent chapterPopup;
	String contentHtml = "";
	String htmlTemplate = "<html><body style=\"text-align:justify\"> %s </body></Html>";
	SharedPreferences preferences;
	int contentId;
	ImageLoaderHtml imageLoader;
	FileCache fileCache;
	/**
	 * Screen size in pixels, written in onCreate and exposed statically.
	 */
	public static int Measuredwidth = 0;
	public static int Measuredheight = 0;

	/**
	 * Incremented on each getDrawable call and passed to the loader with that request.
	 */
	int imageLoadCount = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmlcontentdisplay);
		ActionBar actionBar = getSupportActionBar();

		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.headercolor)));
		actionBar
				.setTitle(getIntent().getStringExtra("contenttitle"));

		position = getIntent().getIntExtra("position", 0);
		// Defaults to -1 when the extra is absent; it keys the database row, the REST query and
		// the saved version.
		contentId = getIntent().getIntExtra("contentid", -1);

		webView = (WebView) findViewById(R.id.text_body);
		// The WebView stays hidden; the text view's parent container is the visible area.
		webView.setVisibility(View.GONE);
		descriptionView = (TextView) findViewById(R.id.text_description);
		((View) descriptionView.getParent()).setVisibility(View.VISIBLE);
		preferences = getSharedPreferences("StudyMaterialData",
				Context.MODE_PRIVATE);

		fileCache = new FileCache(this);

		Point point = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindowManager().getDefaultDisplay().getSize(point);
			Measuredwidth = point.x;
			Measuredheight = point.y;
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			Measuredwidth = display.getWidth();
			Measuredheight = display.getHeight();
		}

		imageLoader = new ImageLoaderHtml(this, true, this);

		database = new Database(this);
		database.open();
		// position must be a valid index into contentList, because that entry's chapterid forms
		// the second half of the database key.
		contentHtml = database.getContentDataOfContent("" + contentId, ""
				+ BookletChaptercontent.contentList.get(position).chapterid);
		database.close();

		// Null, the literal "null" and whitespace-only text all count as no cached content.
		if (contentHtml != null && !contentHtml.equalsIgnoreCase("null")
				&& !contentHtml.trim().equalsIgnoreCase("")) {
			// The Handler is created on the UI thread, so run() is already there and runOnUiThread
			// executes its body immediately after the 150 ms delay.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Spanned sp = Html.fromHtml(contentHtml,
									BookletHtmlContentActivity.this, null);
							descriptionView.setText(sp);
						}
					});
				}
			}, 150);
		} else
			descriptionView.setText("No Description!");

		getContentData();

		Display display = getWindowManager().getDefaultDisplay();
		chapterPopup = new CustomPopupStudyContent(this, display.getWidth());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_chapterlistcommon, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.chapterback:
			finish();
			return true;

		case R.id.chaptermenu:
			chapterPopup.popupChapterContentList();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public Drawable getDrawable(String source) {
		// An empty drawable is returned at once; the same instance is handed to the loader, and
		// loadedComplete forces the text to redraw.
		LevelListDrawable d = new LevelListDrawable();
		if (Dialog != null && !Dialog.isShowing())
			Dialog.show();

		System.out.println("1989 index Image loaded Activity = "
				+ imageLoadCount);
		imageLoadCount++;
		if (Dialog != null && !Dialog.isShowing())
			Dialog.show();

		// Name formed by string concatenation, e.g. chapterid 12 and contentid 3 give "123".
		String filename = "" + BookletChaptercontent.contentList.get(position).chapterid
				+ BookletChaptercontent.contentList.get(position).contentid;
		imageLoader.DisplayImage(source, d, filename, imageLoadCount);


		return d;
	}

	private void getContentData() {
		if (Connection.getInstance(BookletHtmlContentActivity.this).isOnline()) {
			String contentVersionService = BookletChaptercontent.contentList.get(position).contentVersion;
			// Fetches when the server reports a version other than "NA" that differs from the
			// saved one, e.g. server "3" and saved "2". With a matching or "NA" version it fetches
			// only if no HTML is cached as null or "null".
			if (!contentVersionService.equalsIgnoreCase("NA")
					&& !contentVersionService
							.equalsIgnoreCase(getContentDataVersion())) {
				getContentDescription(contentVersionService);
			} else if (contentHtml == null
					|| contentHtml.equalsIgnoreCase("null")) {
				getContentDescription(contentVersionService);
			}
		}
	}

	private void getContentDescription(final String version) {

		RestApiController rest = RestApiController.getInstance(this);
		String url = "http://api.example/api/GetContentDescriptionAsPerContentId";
		String querry = "?ContentId=" + contentId;
		rest.get(this, url + querry,
				new IResponseListenerNew() {
					@Override
					public void onSuccessResponse(JSONObject response) {

						try {
							// getString throws if "Content" is absent; the catch then leaves
							// contentHtml at its earlier value.
							contentHtml = response.getString("Content");
							BookletChaptercontent.contentList.get(position).content = contentHtml;

							database.open();
							database.updateChapterContentDesc(contentHtml, ""
									+ contentId,
									"" + BookletChaptercontent.contentList.get(position).chapterid);
							database.close();
							// Saved last, so any failure in the steps above leaves the old version
							// in place and the next visit fetches again.
							saveContentDataVersion(version);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (contentHtml != null
								&& !contentHtml.equalsIgnoreCase("null")
								&& !contentHtml.trim().equalsIgnoreCase("")) {
							if (response != null) {
								System.out
										.println("1989Index Called Data");
								// First rendered without an ImageGetter, then re-rendered 50 ms
								// later with this activity as the ImageGetter so images are
								// requested.
								Spanned sp = Html.fromHtml(contentHtml);
								descriptionView.setText(sp);
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Spanned sp = Html
														.fromHtml(
																contentHtml,
																BookletHtmlContentActivity.this,
																null);
												descriptionView.setText(sp);
											}
										});
									}
								}, 50);
							}
							else {
								if (Dialog != null)
									Dialog.dismiss();
							}
						} else
							descriptionView.setText("No Description!");

					}
					@Override
					public void onErrorResponse(String error) {

					}
				});
	}

	public void saveContentDataVersion(String version) {
		SharedPreferences.Editor editor = preferences.edit();
		// Key is per content id; commit writes synchronously.
		editor.putString("bookletcontentdetail" + contentId, version);
		editor.commit();
	}

	public String getContentDataVersion() {
		// The "NA" default matches the server's no-version value, so an item never fetched
		// compares equal to an unversioned one.
		return preferences.getString("bookletcontentdetail" + contentId, "NA");
	}

	@Override
	public void loadedComplete(String fileName) {

		if (Dialog != null && Dialog.isShowing()) {
			Dialog.dismiss();
		}

		System.out.println("1989Index Called Image Loaded Complete = "
				+ fileName);
		CharSequence chTextResult = descriptionView.getText();
		// Re-setting the same text makes the TextView rebuild its layout, so the image spans are
		// measured and drawn again with what their drawables now hold.
		descriptionView.setText(chTextResult);

	}

}
