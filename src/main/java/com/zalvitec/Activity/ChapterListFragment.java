/*
 * Shows a booklet's chapters in a list, reading them first from the local database and refreshing
 * them from a REST endpoint when the device is online. Loading waits until the fragment both has a
 * view and is visible: setUserVisibleHint records a pending hint while the view is missing, and
 * onCreateView acts on it. A non-empty server response replaces the booklet's stored chapter rows,
 * and the version argument of that fetch is saved in shared preferences under a key built from the
 * booklet id. Later visibility changes and popup selections compare that saved version with the
 * booklet's own chapter version to decide whether to fetch again.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.zalvitec.Adapter.BookletChapterListAdapter;
import com.zalvitec.Bean.Booklet_bean;
import com.zalvitec.Bean.ChapterList;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	private SharedPreferences mprePreferences;
	private String bookletId;
	ListView chapterListView;
	private ArrayList<ChapterList> chapterList = new ArrayList<ChapterList>();
	int displayWidth = 0;
	private BookletChapterListAdapter bookletAdapter;
	/**
	 * True while the fragment is visible and its chapters have been loaded; cleared when it
	 * becomes invisible, so the next show loads again.
	 */
	private boolean isViewShown = false;
	/**
	 * Holds the visibility hint received before the view existed, so onCreateView can do the first
	 * load itself.
	 */
	boolean pendingVisibleHint = false;
	/**
	 * Holds the filter results, and is also replaced by a new list as the parse buffer of each
	 * server response.
	 */
	private ArrayList<ChapterList> chapterListtemp = new ArrayList<ChapterList>();
	private ArrayList<Booklet_bean> bookletlist;
	private Database db;
	private Dialog mPopUpDialog;	
	private TextView tv_headname;
	/**
	 * Index into bookletlist of the booklet last picked in the popup; the popup uses it to read
	 * that booklet's chapter version.
	 */
	private int pos;	
	private SwipeRefreshLayout swipeRefreshLayout;	
	/**
	 * Starts false and is set true whenever a connectivity check passes; the server response
	 * handler uses it to choose between rebuilding the adapter and showing offline toasts.
	 */
	private boolean isOnline = false;
	
	public static final String TAG = "ChapterListFragment";
	
	public ChapterListFragment() {
	}
	
	/**
	 * Upper-cases the title into the header; a null title is ignored, and tv_headname is assigned
	 * only in onCreateView, so this needs the view to exist.
	 */
	public void setTitle(String title) {
		if (title != null) {
			String result = title.toUpperCase();
			tv_headname.setText(result);
		}
		
	}
	
	/**
	 * An empty query restores the full list; otherwise the matching chapters are gathered into
	 * chapterListtemp and the adapter is pointed at them. msg must not be null.
	 */
	public void filterData(String msg) {
		
		chapterListtemp.clear();
		if (msg.equalsIgnoreCase("")) {
			
			if (chapterList != null && bookletAdapter != null) {
				
				bookletAdapter.setList(chapterList);
				bookletAdapter.notifyDataSetChanged();
			}
		} else {
			for (int i = 0; i < chapterList.size(); i++) {
				String name = chapterList.get(i).chaptername.toLowerCase();
				// The query is lowercased like the chapter name so the match ignores case.
				msg = msg.toLowerCase();
				boolean isAdded = CommonUtils.checkSearchString(name, msg);
				if (isAdded) {
					chapterListtemp.add(chapterList.get(i));
				}
			}

			if (chapterListtemp != null && bookletAdapter != null) {
				bookletAdapter.setList(chapterListtemp);
				bookletAdapter.notifyDataSetChanged();
			}

		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.booklet_chapterlist, container, false);
		chapterListView = (ListView)view.findViewById(R.id.chapter_listview);
		// A fresh list, so nothing from a previous view is shown.
		chapterList = new ArrayList<ChapterList>();
		mprePreferences = getActivity().getSharedPreferences("StudyMaterialData",0);
		Bundle mbundle = getArguments();
		// Null when no arguments were given, which makes later database lookups and the request
		// URL use a null booklet id.
		bookletId = (mbundle != null) ? mbundle.getString("bookletId") : null;
		pos = 0;		
		tv_headname = (TextView) view.findViewById(R.id.tv_headname);
		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
		LinearLayout desps = (LinearLayout)view.findViewById(R.id.descp_layout);
		desps.setVisibility(View.GONE);
		db = new Database(getActivity());
		final TextView bookletdescp = (TextView) view.findViewById(R.id.bookletdescp);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(R.color.holo_blue_light, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
		bookletdescp.setVisibility(View.GONE);
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		displayWidth = display.getWidth();
		bookletlist = new ArrayList<Booklet_bean>();
		// Runs only when the visibility hint arrived before the view was created; otherwise
		// setUserVisibleHint does the load.
		if (!isViewShown && pendingVisibleHint) {
			try {
			db.open();
			bookletlist = db.getBookletListdata();	
			db.close();
			
				// Replaces chapterList with the cached rows, so the adapter must be built after
				// this call and not before.
				getChapterList(bookletId,pos);
				bookletAdapter = new BookletChapterListAdapter(chapterList, getActivity());
				chapterListView.setAdapter(bookletAdapter);
			}catch(Exception e) {
				e.printStackTrace();
				db.close();
			}
			if (getActivity()!= null && Connection.getInstance(getActivity()).isOnline()) {
				isOnline = true;
				// Fetches without a version check; "NA" is what gets saved as this booklet's
				// chapter version on success.
				getChapterList("NA");
				
		}
		}
		
		chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
            // The position refers to the list currently shown, which may be the filtered one.
            ChapterList chapter = (ChapterList) parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), BookletChaptercontent.class);
            intent.putExtra("chapterid", chapter.getChapterid());
            intent.putExtra("bookletId", bookletId);
            intent.putExtra("position",position);
            intent.putExtra("chaptername", chapter.getChaptername());
            intent.putExtra("chapterdesc", chapter.chaptDesc);
            startActivity(intent);
           				
			}
		});
		
		return view;
	}
	
	/**
	 * Toasts only when offline, choosing the message by whether the given list is empty.
	 */
	private void setOfflineToast(ArrayList<ChapterList> temp) {
		if(!Connection.getInstance(getActivity()).isOnline())		
         Toast.makeText(getActivity(), (temp.size() == 0)?("No Offline Data Available"):("Showing Local saved data."), Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the view exists nothing can be loaded, so the else branch only records the hint.
		if (getView() != null) {
			// Already shown, or now hidden, only updates the flag; the load below runs only on a
			// change from hidden to visible.
			if (isViewShown || !isVisibleToUser) {
				isViewShown = isVisibleToUser;
			}else {
				 
				bookletlist = new ArrayList<Booklet_bean>();
				try {
				db.open();
				bookletlist = db.getBookletListdata();	
				db.close();
					getChapterList(bookletId,pos);
			        bookletAdapter = new BookletChapterListAdapter(chapterList, getActivity());
				    chapterListView.setAdapter(bookletAdapter);
				}catch(Exception e) {
					e.printStackTrace();
				}
				if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
					isOnline = true;
				String version = "";
			    // If several booklets share the id, the last one's chapter version wins.
			    for (Booklet_bean booklet : bookletlist) {
			    	if (booklet.getBookletid() != null && booklet.getBookletid().equals(bookletId)) {
			    		version = booklet.getChapterversion();
			    	}
				}
			    if(version == null){
			    	version = "";
			    }
			    // Fetches when the booklet reports a real version different from the saved one,
			    // for example "3" against a saved "2"; with "NA" or a matching version it fetches
			    // only when no cached chapters exist.
			    if (!version.equalsIgnoreCase("NA") && !version.equalsIgnoreCase(getBookletChapterVersion())) {
			    	getChapterList(version);
				}else if (chapterList.size() < 1) {
					getChapterList(version);
				}
			} 
				isViewShown = true; 
		          
			}
		}else{
			isViewShown = false;
			pendingVisibleHint = isVisibleToUser;
		}
	}

	

	private void getChapterList(String version ) {
		RestApiController mAPIController = RestApiController.getInstance(getActivity());
		// A progress indicator is shown only when no chapters are listed yet.
		boolean showProgress = true;
		if(chapterList != null && chapterList.size() > 0){
			showProgress = false;
		}
		String url = "http://serviceapi.example/api/GetChapterDetailAsPerEbookletForAndroid"
				+ "?PartnerId=YOUR_PARTNER_ID&StudentId="
				+ SessionManager.getInstance(getActivity()).getStudentId()
				+ "&EbookletId=" + bookletId;
		
		mAPIController.get(getActivity(), url, new IResponseListener() {

			@Override
			public void onSuccessResponse(JSONArray apiResponse) {
				chapterListtemp = new ArrayList<ChapterList>();
				// Set before parsing, so it is set even if parsing later fails.
				ChapterRevisionFragment.shouldLoadFromServer = true;
				try {
					db.open();
					for (int i = 0; i < apiResponse.length(); i++) {
						JSONObject mJsonObject = apiResponse.getJSONObject(i);
						final ChapterList mChapterList = new ChapterList();
						mChapterList.chapterid = mJsonObject.getInt("ChapterID");
						mChapterList.chaptername = mJsonObject.getString("ChapterName");
						mChapterList.chaptDesc = mJsonObject.getString("ChapterDescription");
						boolean isActive = mJsonObject.getBoolean("IsActive");
						// Stored as the strings "true" or "false" rather than a boolean.
						mChapterList.isActive = "false";
						if (isActive) {
							mChapterList.isActive = "true";
						}
						
				String dateAsString = mJsonObject.getString("ChapterCreateDate");
				Date dateS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US).parse(dateAsString);
				DateFormat sdf=new SimpleDateFormat("d MMM, yyyy",Locale.US);
				DateFormat sdf1=new SimpleDateFormat("hh:mm a",Locale.US);
				
				// The date part ("d MMM, yyyy") and time part ("hh:mm a") are joined with no
				// separator.
				mChapterList.createDate = sdf.format(dateS)+sdf1.format(dateS);
				mChapterList.activeTill = mJsonObject.getString("ActiveTill");
						mChapterList.examGroupName = mJsonObject.getString("ExamGroupName");
						mChapterList.totalAssign = mJsonObject.getInt("TotalAssign");
						mChapterList.totalRead = mJsonObject.getInt("ChapterTotalRead");
						mChapterList.totalUnread = mJsonObject.getInt("ChapterTotalUnRead");
						mChapterList.totalHtml = mJsonObject.getInt("ChapterTotalHtml");
						mChapterList.chapterimage = mJsonObject.getString("ChapterCoverImage");
						// Backslashes in the image path become forward slashes.
						mChapterList.chapterimage = mChapterList.chapterimage.replace("\\", "/");
						mChapterList.totalFile = mJsonObject.getInt("ChapterTotalFile");
						mChapterList.totalVideo = mJsonObject.getInt("ChapterTotalVideo");
						mChapterList.fileSizes = mJsonObject.getInt("ChapterFileSizes");
						mChapterList.contentversion = mJsonObject.getString("ContentVersion");
						mChapterList.testid = mJsonObject.getInt("TestId");
						mChapterList.chapterNotesLink = mJsonObject.getString("ChapterNotes");
						chapterListtemp.add(mChapterList);
						
					}
					// An empty response leaves the stored rows and saved version untouched.
					if (apiResponse.length() > 0 ) {
						try {
						// A failed delete is only logged; the inserts still run.
						db.deleteBookChapterList(bookletId);
						}catch(Exception e){
							e.printStackTrace();
						}
						for (ChapterList mChapterList : chapterListtemp) {
						// The active flag and content version share one column joined by "####",
						// for example "true####4".
						String contentVersion = mChapterList.isActive +"####" +mChapterList.contentversion; 
							db.insertBookletChapterList(mChapterList.chapterid,bookletId,mChapterList.chaptername,mChapterList.chaptDesc,
									mChapterList.createDate,mChapterList.activeTill,mChapterList.examGroupName
									,mChapterList.chapterNotesLink, mChapterList.chapterimage,mChapterList.totalRead,mChapterList.totalUnread,mChapterList.totalVideo
									,mChapterList.totalHtml,mChapterList.totalFile,mChapterList.fileSizes,mChapterList.totalAssign,contentVersion,mChapterList.testid);
						}
						// Saved only after every row was inserted; any earlier exception skips it.
						saveBookletChapterVersion(version);
					} }catch (Exception e) {
						e.printStackTrace();
						// Any parse or database error discards the whole batch, so the shown list
						// stays as it was.
						chapterListtemp.clear();
					} finally {
						db.close();
					}
				
				try{
					// clear plus addAll keeps the same list object, so an adapter already holding
					// it sees the new rows.
					if(chapterListtemp.size() > 0){
						if(chapterList != null){
							chapterList.clear();
						}else{
							chapterList = new ArrayList<ChapterList>();
						}
						chapterList.addAll(chapterListtemp);
					}
					if(chapterList.size() > 0){
						// When offline the adapter is not rebuilt; only a toast is shown.
						if(!isOnline){
							if(getActivity() != null){
								Toast.makeText(getActivity(), "No Internet Connection! Showing Locally Saved Data.",Toast.LENGTH_LONG).show();
							}
						}else{
							bookletAdapter = new BookletChapterListAdapter(chapterList, getActivity());
							chapterListView.setAdapter(bookletAdapter);
							bookletAdapter.notifyDataSetChanged();
						}
					}else{
						if(!isOnline){
							if(getActivity() != null){
								Toast.makeText(getActivity(), "No Internet Connection! No Data Saved Locally!",Toast.LENGTH_LONG).show();
							}
						}else{
							if(getActivity() != null){
								Toast.makeText(getActivity(), "No Data Found!",Toast.LENGTH_LONG).show();
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Errors are ignored, leaving the current list and stored data unchanged.
			@Override
			public void onErrorResponse(String apiResponse) {
				
			}
		},showProgress);
		
		
	}
	
	
	/**
	 * Lists the booklets read during the last visibility load; before that load bookletlist is
	 * empty and so is the popup.
	 */
	public void popupChapterList() {
		mPopUpDialog = new Dialog(getActivity());
		mPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPopUpDialog.setContentView(R.layout.filter_listview);
		ListView listAll = (ListView) mPopUpDialog.findViewById(R.id.gridViewfilter);
			listAll.setAdapter(new Filter_Adapter(getActivity(), bookletlist));
			listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pos = position;
					// Switches bookletId to the picked booklet and shows its cached chapters
					// before any server check.
					getChapterList(bookletlist.get(position).getBookletid(), position);
					bookletAdapter = new BookletChapterListAdapter(chapterList, getActivity());
				chapterListView.setAdapter(bookletAdapter);
						if (getActivity()!= null && Connection.getInstance(getActivity()).isOnline()) {
							isOnline = true;
							String version = "";
						    if (bookletlist.size() > pos) {
						    	 version = bookletlist.get(pos).getChapterversion();
						    	 System.out.println("version = "+version);
						    }
						    if(version == null){
						    	version = "";
						    }
						    // Same rule as in setUserVisibleHint, but using the picked booklet's
						    // version.
						    if (!version.equalsIgnoreCase("NA") && !version.equalsIgnoreCase(getBookletChapterVersion())) {
						    	getChapterList(version);
							}else if (chapterList.size() < 1) {
								getChapterList(version);
							}
				} 						
					mPopUpDialog.dismiss();
			}
				
			});
			// Width is two fifths of the display, for example 1080 gives 540 - 108 = 432 pixels.
			mPopUpDialog.getWindow().setLayout((displayWidth / 2) - (displayWidth / 10), WindowManager.LayoutParams.WRAP_CONTENT);

			WindowManager.LayoutParams params = mPopUpDialog.getWindow().getAttributes();
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			// Anchored to the top right and moved 50 pixels down.
			params.y = 50; 
		mPopUpDialog.show();
	}
	
	/**
	 * Shows each booklet's name in the popup list; the item id is just the row position.
	 */
	public class Filter_Adapter extends BaseAdapter {
		public ArrayList<Booklet_bean> testItems;
		private Context context;
		
		public Filter_Adapter(Activity context, ArrayList<Booklet_bean> testItems) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder stored as the row's tag avoids repeating findViewById when a row is
			// recycled.
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				convertView = vi.inflate(R.layout.chapter_list_items, null);
				holder = new ViewHolder();
	
				holder.nameView = (TextView) convertView.findViewById(R.id.txt_QuestionName);
			
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(testItems.get(position).getBookletname());

			return convertView;
		}

		public class ViewHolder {
			TextView nameView;
		}
		

	}


	/**
	 * Offline, nothing is cleared or fetched and the list stays as it was.
	 */
	@Override
	public void onRefresh() {
		if (Connection.getInstance(getActivity()).isOnline()) {
			isOnline = true;

			if(chapterList != null){
				chapterList.clear();
			}
			if(bookletAdapter != null){
				bookletAdapter.setList(new ArrayList<ChapterList>());
			}
			// Passing "NA" saves "NA" as the chapter version, so a later visibility check whose
			// booklet reports a real version will fetch again.
			getChapterList("NA");
		}
		
		
		// Runs in both branches so the spinner always stops.
		swipeRefreshLayout.setRefreshing(false);		
	}

	
	/**
	 * Sets bookletId and replaces chapterList with a new list from the database, so callers must
	 * rebuild the adapter; database errors are left to the caller to catch.
	 */
	private void getChapterList(String id, int pos) {
			bookletId = id;
			
				db.open();
				chapterList = db.getBookletChapterListdata(bookletId);
				db.close();
	}
	
	
	public void saveBookletChapterVersion(String version) {
		SharedPreferences.Editor prefsEditor = mprePreferences.edit();
		// Versions are kept per booklet by appending the booklet id to the key; commit writes
		// synchronously.
		prefsEditor.putString("bookletchapterversion" + bookletId, version);
		prefsEditor.commit();
	}
	
	public String getBookletChapterVersion() {
		// "NA" is returned when this booklet has no saved version.
		return mprePreferences.getString("bookletchapterversion"+bookletId, "NA");
	}
	
}
