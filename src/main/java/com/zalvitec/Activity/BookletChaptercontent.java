/*
 * Shows the content items of one booklet chapter in a searchable list, first from the local
 * database and then from a REST endpoint. onCreate reads the intent extras, builds the custom
 * action bar and starts LocalDataTask. That task swaps in the cached chapter and content lists,
 * shows them, and then calls getContentListTask. When online, getContentListTask compares the
 * chapter's content version with the one saved in SharedPreferences and calls
 * getContentByChapterID, whose success handler rewrites the cached rows and the list. The search
 * watcher filters contentListArrayList into contentListtemp, which the click handler indexes, and
 * the chapter popup switches chapterid before rerunning LocalDataTask.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.chaptercontentAdapter;
import com.zalvitec.Bean.ChapterContent_Bean;
import com.zalvitec.Bean.ChapterList;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookletChaptercontent extends AdmobParentActivity {
	private SwipeRefreshLayout swipeRefreshLayout;
	private ActionBar actionBar;
	private CustomActionBarAll customActionBarAll;
	private ListView listView;
	private boolean isSearchView;
	private chaptercontentAdapter bookletAdapter;
	private int chapterid;
	/**
	 * Static, so it is shared by every instance; setAdapter appends to it each time it is called
	 * with isRefreshFromSuccess true.
	 */
	public static ArrayList<ChapterContent_Bean> contentList = new ArrayList<ChapterContent_Bean>();
	String bookletId;
	/**
	 * Full unfiltered content of the current chapter; LocalDataTask replaces it, and a non-empty
	 * server reply clears and refills it.
	 */
	private ArrayList<ChapterContent_Bean> contentListArrayList = new ArrayList<ChapterContent_Bean>();
	/**
	 * Mirrors the rows the adapter shows; onItemClick looks up taps here, so it must stay in the
	 * same order as the adapter's list.
	 */
	private ArrayList<ChapterContent_Bean> contentListtemp = new ArrayList<ChapterContent_Bean>();
	SharedPreferences prefs;

	private String studentID;
	int displayWidth;
	private Dialog mPopUpDialog;
	private ArrayList<ChapterList> chapterList;
	private int position;
	Database database;
	/**
	 * These ids are matched against contenttypeid in onItemClick; both 3 and 4 open the video
	 * player.
	 */
	public static int CONTENTTYPE_FILE = 2;
	public static int CONTENTTYPE_VIDEO = 4;
	public static int CONTENT_VIDEO = 3;
	public static int CONTENTTYPE_HTML = 1;
	/**
	 * Set by pull-to-refresh and cleared again at the start of getContentListTask.
	 */
	private boolean isRefreshCalled;
	String chapterDesc;
	LinearLayout descLayout;

	private void setActionBarAll() {
		customActionBarAll = new CustomActionBarAll(this, actionBar);
		customActionBarAll.searchEditText.setHint("Search Chapter Content");
		customActionBarAll.searchEditText.addTextChangedListener(searchWatcher);
	}

	private void setTitle(String string) {
		customActionBarAll.actionbartitle.setText(string);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaptercontent);
		listView = (ListView) findViewById(R.id.booklet_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.content_refresh_layout);
		// Set the color scheme of the SwipeRefreshLayout by providing 4
		// different colours as resource ids
		swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light,
				android.R.color.transparent, android.R.color.transparent,
				android.R.color.transparent);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// An empty list has no child 0, so the top check below would fail; the listener
				// simply returns.
				if (listView == null || listView.getChildAt(0) == null) {
					return;
				}

				// Refresh is enabled only when the first row sits exactly at the top, so scrolling
				// up inside the list does not start a refresh.
				boolean enable = false;
				if (listView != null && listView.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = listView
							.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = listView.getChildAt(0)
							.getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}

				swipeRefreshLayout.setEnabled(enable);
			}
		});

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (Connection.getInstance(
								getApplicationContext()).isOnline()) {
							isRefreshCalled = true;
							swipeRefreshLayout.setRefreshing(true);
							// getContentListTask only starts an asynchronous request, so the
							// spinner is turned off as soon as the call returns, not when the
							// reply arrives.
							getContentListTask();
							swipeRefreshLayout.setRefreshing(false);
						}

					}
				});

		// Holds one saved content version per chapter, keyed "bookletcontentversion" plus
		// chapterid.
		prefs = getSharedPreferences("StudyMaterialData",
				Context.MODE_PRIVATE);
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Defaults to -1 when the extra is absent.
		chapterid = getIntent().getIntExtra("chapterid", -1);
		bookletId = getIntent().getStringExtra("bookletId");
		contentListArrayList = new ArrayList<ChapterContent_Bean>();
		studentID = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("studentId", null);
		actionBar = getSupportActionBar();
		bookletAdapter = new chaptercontentAdapter(
				new ArrayList<ChapterContent_Bean>(), this);
		listView.setAdapter(bookletAdapter);

		setActionBarAll();
		setTitle(getIntent().getStringExtra("chaptername"));
		TextView chapterDescp = (TextView) findViewById(R.id.chapterdescp);
		descLayout = (LinearLayout) findViewById(R.id.chapterdesc_layout);
		position = getIntent().getIntExtra("position", 0);
		chapterDesc = getIntent().getStringExtra("chapterdesc");
		// The description block is hidden when the extra is missing, empty or the literal text
		// "null" in any case.
		if (chapterDesc == null || chapterDesc.equalsIgnoreCase("")
				|| chapterDesc.equalsIgnoreCase("null")) {
			descLayout.setVisibility(View.GONE);
		} else {
			chapterDescp.setText(Html.fromHtml(chapterDesc));
			descLayout.setVisibility(View.VISIBLE);
		}
		chapterList = new ArrayList<ChapterList>();
		database = new Database(this);

		// Cached data is shown first; the network check only runs from the task's onPostExecute.
		new LocalDataTask().execute();

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// An index that is out of range for contentListtemp throws here, and the empty
				// catch turns the tap into a no-op.
				try {
					ChapterContent_Bean chapterDetailBean = contentListtemp
							.get(position);
					// Type 2 opens the file viewer, 1 the HTML viewer with chapter id and version,
					// 3 or 4 the video player; any other id does nothing.
					if (chapterDetailBean.contenttypeid == CONTENTTYPE_FILE) {
						Intent intent = new Intent(BookletChaptercontent.this,
								BookletFileContentActivity.class);
						intent.putExtra("contenttitle",
								chapterDetailBean.contenttitle);
						intent.putExtra("contentid",
								chapterDetailBean.contentid);
						intent.putExtra("content", chapterDetailBean.content);
						intent.putExtra("fileNameLink",
								chapterDetailBean.fileNameLink);
						intent.putExtra("position", position);
						startActivity(intent);
					} else if (chapterDetailBean.contenttypeid == CONTENTTYPE_HTML) {

						Intent intent = new Intent(BookletChaptercontent.this,
								WebViewHtmlContentActivity.class);
						intent.putExtra("contenttitle",
								chapterDetailBean.contenttitle);
						intent.putExtra("contentid",
								chapterDetailBean.contentid);
						intent.putExtra("chapterId", chapterid);
						intent.putExtra("position", position);
						intent.putExtra("version",
								chapterDetailBean.contentVersion);

						startActivity(intent);
					} else if (chapterDetailBean.contenttypeid == CONTENTTYPE_VIDEO
							|| chapterDetailBean.contenttypeid == CONTENT_VIDEO) {

						Intent intent = new Intent(BookletChaptercontent.this,
								NewYoutubeplayerActivity.class);
						intent.putExtra("contenttitle",
								chapterDetailBean.contenttitle);
						intent.putExtra("contentid",
								chapterDetailBean.contentid);
						intent.putExtra("content",
								chapterDetailBean.content);
						intent.putExtra("position", position);
						intent.putExtra("filenamelink",
								chapterDetailBean.fileNameLink);
						startActivity(intent);
					}
				} catch (Exception e) {

				}

			}
		});

		onCreateOptionsMenuCustom();

	}

	/**
	 * With isRefreshFromSuccess true, contentListArrayList is reversed in place before the adapter
	 * is given list. When list is that same object, the adapter shows the reversed order: a reply
	 * of [A,B,C] is displayed and mirrored into contentListtemp as [C,B,A]. Each further call with
	 * true reverses it again.
	 */
	private void setAdapter(ArrayList<ChapterContent_Bean> list,
			boolean isRefreshFromSuccess) {

		if (isRefreshFromSuccess && contentListArrayList != null) {
			contentListtemp.clear();
			Collections.reverse(contentListArrayList);
			contentList.addAll(contentListArrayList);
			contentListtemp.addAll(contentListArrayList);
		}

		if (bookletAdapter != null) {
			bookletAdapter.setList(list);
		}

		// Offline, a toast explains the data source; it changes to the no-data message when list
		// is empty.
		if (!Connection.getInstance(this).isOnline()) {
			String string = "No Internet Connection. Showing Local Saved Data.";
			if (list.size() == 0) {
				string = "No Offline Data Available";
			}
			Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows either the search bar or the normal bar, depending on isSearchView. In search mode it
	 * returns before rebinding listeners, relying on the ones bound when it last ran in normal
	 * mode. onCreate calls it first, and the search and back buttons call it again.
	 */
	public boolean onCreateOptionsMenuCustom() {
		customActionBarAll.image_icnavigation.setVisibility(View.GONE);
		if (isSearchView) {
			customActionBarAll.searchview_main.setVisibility(View.VISIBLE);
			customActionBarAll.allitemsView.setVisibility(View.GONE);
			return true;
		} else {
			customActionBarAll.searchview_main.setVisibility(View.GONE);
			customActionBarAll.allitemsView.setVisibility(View.VISIBLE);
		}

		customActionBarAll.searchicon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isSearchView = true;
				customActionBarAll.searchEditText.requestFocus();

				CommonUtils.showKeyBoard(BookletChaptercontent.this);
				onCreateOptionsMenuCustom();

			}
		});

		// Clearing the text fires searchWatcher, which refills contentListtemp with the full list
		// before the adapter is reset here.
		customActionBarAll.backbutton_search
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							isSearchView = false;
							CommonUtils.hidekeyboard(
									BookletChaptercontent.this,
									customActionBarAll.searchEditText);
							customActionBarAll.searchEditText.setText("");
							onCreateOptionsMenuCustom();
							if (bookletAdapter != null) {
								setAdapter(contentListArrayList, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// Clears the query without leaving search mode; the watcher and setAdapter restore the
		// full list.
		customActionBarAll.closebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				customActionBarAll.searchEditText.setText("");
				if (bookletAdapter != null) {
					setAdapter(contentListArrayList, false);
				}

			}
		});

		// The left button shows a menu icon and opens the chapter picker, while askme shows a back
		// icon and closes the screen.
		customActionBarAll.backbtn
				.setImageResource(R.drawable.ic_menu);
		customActionBarAll.backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupChapterList();

			}
		});

		customActionBarAll.askme
				.setImageResource(R.drawable.ic_action_back);
		customActionBarAll.askme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		return true;
	}

	/**
	 * Each change first empties contentListtemp. An empty query restores the full list. Otherwise,
	 * titles are kept when CommonUtils.checkSearchString accepts the lowercased title and query;
	 * for example, typing "Hist" tests "hist" against each lowercased title.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			contentListtemp.clear();

			if (s.toString().equalsIgnoreCase("")) {

				if (contentListArrayList == null || bookletAdapter == null) {
					return;
				}
				contentListtemp.addAll(contentListArrayList);
				setAdapter(contentListArrayList, false);
			} else {
				for (int i = 0; i < contentListArrayList.size(); i++) {
					if (CommonUtils.checkSearchString(
							contentListArrayList.get(i).contenttitle
									.toLowerCase(), s.toString().toLowerCase())) {
						contentListtemp.add(contentListArrayList.get(i));
					}
				}
				if (contentListtemp == null || bookletAdapter == null) {
					return;
				}
				setAdapter(contentListtemp, false);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * The isRefreshCalled block only resets the flag. When online, the version of chapterList at
	 * position is compared with the saved one. If the server version is not "NA" and differs, the
	 * request is made with refresh true. For example, saved "NA" and server "3" forces a refresh.
	 * With an unchanged version or "NA", refresh is true only while the list is empty. Offline,
	 * nothing is requested and cached rows stay on screen.
	 */
	private void getContentListTask() {

		swipeRefreshLayout.setRefreshing(false);
		if (contentListArrayList == null || contentListArrayList.size() < 1
				|| isRefreshCalled) {
			isRefreshCalled = false;
		}
		try {
			if (Connection.getInstance(this).isOnline()) {
				// This is the only place isOnline is assigned after its initial false, so it stays
				// true for the rest of this instance.
				isOnline = true;
				String contentVersion = chapterList.get(position).contentversion;

				if (!contentVersion.equalsIgnoreCase("NA")
						&& !contentVersion
								.equalsIgnoreCase(getBookletContentVersion())) {
					getContentByChapterID(contentVersion, true);
				} else {
					if (contentListArrayList.size() < 1) {// first time it will
															// refresh
						getContentByChapterID(contentVersion, true);
					} else {
						getContentByChapterID(contentVersion, false);
					}
				}
			}

		} catch (Exception e) {
			// Exceptions are caught here, including an index past the end of chapterList, so no
			// request is made.
			e.printStackTrace();
		}

	}

	/**
	 * Builds a GET URL with ChapterId and StudentId query parameters; a null studentID becomes the
	 * text "null" through string concatenation.
	 */
	private void getContentByChapterID(final String contentVersion,
			boolean isRefresh) {
		RestApiController controller = RestApiController
				.getInstance(BookletChaptercontent.this);
		String url_param = "?ChapterId=" + chapterid + "&StudentId="
				+ studentID;
		String url_main = "http://api.example/api/"
				+ "GetContentByChapterid";

		controller.get(BookletChaptercontent.this, url_main + url_param,
				new IResponseListener() {

					// Errors are ignored, so whatever list is already shown stays.
					@Override
					public void onErrorResponse(String string) {

					}

					@Override
					public void onSuccessResponse(JSONArray response) {
						JSONObject chapObj;

						try {
							database.open();
							// Only a non-empty reply clears the list, records the new version and
							// deletes the chapter's cached rows; an empty array leaves both the
							// cache and contentListArrayList as they were.
							if (response.length() > 0) {
								contentListArrayList.clear();
								try {
									// The version is saved before any row is parsed, so it is
									// recorded even if parsing later throws.
									saveBookletContentVersion(contentVersion);
									database
											.deleteChapterContentList(chapterid
													+ "");
								} catch (Exception e) {
								}
							}

							// Backslashes in the cover image path and FileNames become forward
							// slashes. Type and version are stored together in one column as
							// "type####version", for example "PDF####2".
							for (int i = 0; i < response.length(); i++) {
								chapObj = response.getJSONObject(i);
								ChapterContent_Bean bean = new ChapterContent_Bean();
								bean.contentid = chapObj.getInt("ContentID");
								bean.chapterid = chapObj.getInt("ChapterID");
								bean.contenttitle = ""
										+ chapObj.getString("ContentTitle");
								bean.contentimage = ""
										+ chapObj
												.getString("ContentCoverImage");
								bean.contentimage = bean.contentimage.replace(
										"\\", "/");

								bean.contentdescription = chapObj
										.getString("ContentDescription");
								bean.content = ""
										+ chapObj.getString("Content");
								bean.contenttype = ""
										+ chapObj.getString("ContentType");
								bean.downloadlink = ""
										+ chapObj.getString("DownloadLink");
								bean.videourl = ""
										+ chapObj.getString("VideoUrl");
								bean.embededcode = ""
										+ chapObj.getString("EmbededCode");
								bean.createDate = ""
										+ chapObj.getString("CreateDate");
								bean.contenttypeid = chapObj
										.getInt("contenttypeid");
								bean.contentVersion = chapObj
										.getString("ContentVersion");

								bean.fileNameLink = chapObj
										.getString("FileNames");
								String contentinfo = bean.contenttype + "####"
										+ bean.contentVersion;
								bean.fileNameLink = bean.fileNameLink.replace(
										"\\", "/");

								// Each row is written to the database before it joins the list; an
								// exception stops the loop with both partly filled, and finally
								// still closes the database.
								database.insertBookletChapterContentList(
										bean.contentid, chapterid,
										bean.contenttitle, bean.content,
										contentinfo, bean.contenttypeid,
										bean.downloadlink, bean.videourl,
										bean.embededcode, bean.fileNameLink,
										bean.createDate, bean.contentimage,
										bean.contentdescription);

								contentListArrayList.add(bean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							database.close();
						}
						try {
							// A non-empty list is shown through setAdapter with true, so it is
							// reversed. An empty result clears the adapter and shows "No Data
							// Found!".
							if (contentListArrayList != null
									&& contentListArrayList.size() > 0) {

								if (!isOnline) {
									if (BookletChaptercontent.this != null)
										Toast
												.makeText(
														BookletChaptercontent.this,
														"No Internet Connection! Showing Locally Saved Data.",
														Toast.LENGTH_LONG)
												.show();
									return;
								}
								setAdapter(contentListArrayList, true);

							} else {
								if (!isOnline) {
									if (BookletChaptercontent.this != null)
										Toast
												.makeText(
														BookletChaptercontent.this,
														"No Internet Connection! No Data Saved Locally!",
														Toast.LENGTH_LONG)
												.show();
									return;

								}
								if (BookletChaptercontent.this != null) {
									setAdapter(
											new ArrayList<ChapterContent_Bean>(),
											false);
									Toast.makeText(BookletChaptercontent.this,
											"No Data Found!", Toast.LENGTH_LONG)
											.show();
								}

							}

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}, isRefresh);

	}

	boolean isOnline = false;

	/**
	 * The dialog is about three eighths of the screen width, anchored top right, 50 pixels down;
	 * for 1080 pixels, 540 minus 135 gives 405.
	 */
	public void popupChapterList() {
		mPopUpDialog = new Dialog(this);
		mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPopUpDialog.setContentView(R.layout.filter_listview);
		ListView gv = (ListView) mPopUpDialog.findViewById(R.id.gridViewfilter);
		gv.setAdapter(new Filter_Adapter(this, chapterList));

		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This must run before LocalDataTask is created, because the task copies chapterid
				// when it is constructed.
				getChapterList(position);
				new LocalDataTask().execute();
				mPopUpDialog.dismiss();
			}
		});

		mPopUpDialog.getWindow().setLayout(displayWidth / 2 - displayWidth / 8,
				WindowManager.LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams wmlp = mPopUpDialog.getWindow().getAttributes();

		wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
		wmlp.y = 50;

		mPopUpDialog.show();
	}

	/**
	 * Lists chapter names for the popup, reusing recycled rows through a ViewHolder that caches
	 * the title view.
	 */
	public class Filter_Adapter extends BaseAdapter {

		private Context context;
		private ArrayList<ChapterList> testItems;

		public Filter_Adapter(Activity context,
				ArrayList<ChapterList> testItems) {
			super();
			this.testItems = testItems;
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View rootview, ViewGroup parent) {
			ViewHolder viewHolder;
			// Only a new row is inflated and tagged; a recycled row takes its holder from the tag.
			if (rootview == null) {

				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				rootview = mInflater
						.inflate(R.layout.chapter_list_items, null);

				viewHolder = new ViewHolder();

				viewHolder.title = (TextView) rootview
						.findViewById(R.id.txt_QuestionName);
				rootview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rootview.getTag();
			}

			viewHolder.title.setText(testItems.get(position).chaptername);

			return rootview;
		}

		public class ViewHolder {
			TextView title;

		}
	}

	private void getChapterList(int i) {
		position = i;
		setTitle(chapterList.get(i).chaptername);
		chapterid = chapterList.get(i).chapterid;
	}

	/**
	 * bookletId and chapterid are copied when the task is created, so a chapter switch does not
	 * affect a task already running. Database reads run in the background; results are applied on
	 * the UI thread in onPostExecute.
	 */
	private class LocalDataTask extends AsyncTask<Void, Void, Void> {
		private final String taskBookletId = bookletId;
		private final int taskChapterId = chapterid;
		private ArrayList<ChapterList> loadedChapters;
		private ArrayList<ChapterContent_Bean> loadedContent;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				database.open();
				loadedChapters = database.getBookletChapterListdata(taskBookletId);
				loadedContent = database
						.getChapterContentListdata(taskChapterId);

			} catch (Exception e) {
			} finally {
				database.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null result, such as after a swallowed exception, leaves the current lists in
			// place.
			if (loadedChapters != null) {
				chapterList = loadedChapters;
			}
			if (loadedContent != null) {
				contentListArrayList = loadedContent;
			}
			showResult(result);
		}

		protected void showResult(Void result) {
			try {
				if (contentListArrayList != null
						&& contentListArrayList.size() > 0) {
					setAdapter(contentListArrayList, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when the cache was empty, so the network check follows every local load.
			getContentListTask();
		}
	}

	/**
	 * Stored per chapter; commit writes synchronously before returning.
	 */
	public void saveBookletContentVersion(String version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("bookletcontentversion" + chapterid, version);
		editor.commit();
	}

	public String getBookletContentVersion() {

		// The default "NA" means a chapter with no saved version treats any real server version as
		// new.
		return prefs.getString("bookletcontentversion" + chapterid, "NA");
	}
}
