/*
 * Shows a paged list of recent thread activity, first from the local cache and then refreshed from
 * a web service. onCreateView builds the list and calls setDataandCallApi for page 0; scrolling
 * calls loadNextDataFromApi, which moves pageNo and repeats the same cache-then-network step. Each
 * successful response replaces that page's cached rows under thread type 4 and saves the new ones
 * in a background task. threadlist_been holds every loaded row and pageNo the page last asked for.
 * The parent DiscussionAddaNew is asked to filter again whenever the list changes, and setData and
 * filterData reorder or narrow what the adapter shows.
 */
package com.zalvitec.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.ThreadListNewAdapter;
import com.zalvitec.Bean.Thread_list_Bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.EndlessRecyclerViewScrollListener;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class RecentActivityThreads extends Fragment {
	/**
	 * Every row loaded so far, cached and fetched, across all pages; setData reorders it in place,
	 * while filterData only hands a narrowed copy to the adapter.
	 */
	private ArrayList<com.zalvitec.Bean.Thread_list_Bean> threadlist_been;
	private RecyclerView thread_list;
	private TextView no_data_text;

	private ThreadListNewAdapter threadListAdapter;
	private Database database;
	private String studentID;
	private EndlessRecyclerViewScrollListener scrollListener = null;
	/**
	 * Page size: sent as PageSize, used to turn a row count into a page number, and used to turn a
	 * page number into the adapter offset (page 2 gives 60).
	 */
	private int MAXCOUNT = 30;
	/**
	 * Page most recently asked for, zero-based; the cache read, the request URL, the cache delete
	 * and the background save all use it, so it must be set before setDataandCallApi runs.
	 */
	private int pageNo = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.thread_list, container,
				false);

		studentID = SessionManager.getInstance(getActivity())
				.getDiscussionAddaStudentId();

		thread_list = (RecyclerView) rootView.findViewById(R.id.thread_list);
		TextView header =  rootView.findViewById(R.id.tread_type);
		no_data_text = rootView.findViewById(R.id.no_data_text);
		header.setText(getString(R.string.recent_activity));
		database = new Database(getActivity());
		LinearLayoutManager layoutManager =  new LinearLayoutManager(getActivity());
		thread_list.setLayoutManager(layoutManager);

		threadlist_been = new ArrayList<com.zalvitec.Bean.Thread_list_Bean>();
		pageNo = 0;
		threadListAdapter = new ThreadListNewAdapter(getActivity(),
				threadlist_been, studentID);
		thread_list.setAdapter(threadListAdapter);

		// Page 0 is loaded before the scroll listener is attached, with false so that a loader may
		// be shown when the cache is empty.
		setDataandCallApi(false);

		scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

				// Maps loaded rows to the next page number: 30 rows give page 1, 45 give page 1,
				// and 60 give page 2.
				loadNextDataFromApi(threadlist_been.size()/MAXCOUNT);
			}
		};
		// Adds the scroll listener to RecyclerView
		thread_list.addOnScrollListener(scrollListener);
		return rootView;
	}

	/**
	 * Appends cached rows of type 4 for pageNo and shows them at once, then asks the server for
	 * the same page. flag is true for pages reached by scrolling; the loader is requested only
	 * when flag is false and nothing was cached, e.g. page 0 with an empty cache. Offline, a toast
	 * only says whether cached data is shown.
	 */
	private void setDataandCallApi(boolean flag) {

		ArrayList<Thread_list_Bean> datas;
		// Locks the shared Database so this open-read-close cannot interleave with the delete in
		// the response handler or with the background save.
		synchronized (database) {
			database.open();
			datas = database.getThreadData(4, pageNo);
			database.close();
		}
		threadlist_been.addAll(datas);
		datas.clear();
		// The second argument is the row index where this page starts, e.g. page 1 gives 30.
		threadListAdapter.setAdaptorData(threadlist_been, pageNo*MAXCOUNT);
		((DiscussionAddaNew) getParentFragment()).filter(this);
		if(Connection.getInstance(getActivity()).isOnline()){
			if(threadlist_been.size()>0){
				getRecentActivityThreads(false);
			}
			else if(flag){
				getRecentActivityThreads(false);
			}
			else {
				getRecentActivityThreads(true);
			}
		}
		else {
			if(threadlist_been.size()>0){
				Toast toast = Toast.makeText(getActivity(), "No Internet Connection ! Showing last synced data ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else {
				Toast toast = Toast.makeText(getActivity(), "No Internet Connection ! try again ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	/**
	 * The next page is loaded only while every page so far came back full; only then does pageNo
	 * move to it.
	 */
	public void loadNextDataFromApi(int offset) {

		// 45 rows leave a remainder of 15, so nothing is requested; 60 leave 0, so page 2 is
		// loaded.
		if(threadlist_been.size() % MAXCOUNT == 0) {
			pageNo = offset;
			setDataandCallApi(true);
		}
	}
	/**
	 * Requests page pageNo of recent thread activity; isLoader decides whether the controller
	 * shows a loader. The response is merged into threadlist_been and replaces this page in the
	 * cache.
	 */
	public void  getRecentActivityThreads(boolean isLoader){
		RestApiController.getInstance(getActivity()).getwithloaderoption(
				getActivity(),
				isLoader,
				"http://discussion.example/api/GetAllRecentThreadActivity"+"?"+"UserId="+studentID+"&PartnerId="+ "YOUR_PARTNER_ID"+"&PageSize="+MAXCOUNT+"&PageNo="+pageNo,
				new IResponseListener() {

					@Override
					public void onSuccessResponse(JSONArray response) {
						try {
							// Page 0 starts from an empty list, dropping rows appended from the
							// cache, so a first-page refresh leaves only the server's rows.
							if(pageNo==0){
							threadlist_been = new ArrayList<Thread_list_Bean>();
						}
						// This page's cached rows of type 4 are removed here, and the save further
						// down writes the new ones, so a page's cache holds only the latest
						// response.
						synchronized (database) {
							database.open();
							database.deleteThreaddatabythreadtype(4, pageNo);
							database.close();
						}

							Type collectionType = new TypeToken<List<Thread_list_Bean>>(){}.getType();
							Gson gson = new Gson();
							ArrayList<Thread_list_Bean> list = gson.fromJson(response.toString(), collectionType);

							// Rows of this page shown from the cache give way to the server's copies.
							for (Thread_list_Bean thread : list)
								for (int i = threadlist_been.size() - 1; i >= 0; i--)
									if (threadlist_been.get(i).ThreadId == thread.ThreadId)
										threadlist_been.remove(i);
							// New rows go at the end, so a row refreshed from the server moves to
							// the end of the list.
							threadlist_been.addAll(list);

							// Size decides the outcome: an empty page 0 response leaves the list
							// empty and shows the no-data message, while an empty later page keeps
							// earlier rows.
							if(threadlist_been!=null && threadlist_been.size()>0){
								threadListAdapter.setAdaptorData(threadlist_been,
										pageNo*MAXCOUNT);
								((DiscussionAddaNew) getParentFragment()).filter(RecentActivityThreads.this);
								// The save runs off the main thread and writes this page's
								// threads.
								new SaveRecentThreads(list)
										.execute();
								no_data_text.setVisibility(View.GONE);
							}
							else {
								no_data_text.setVisibility(View.VISIBLE);
								no_data_text
										.setText(getString(R.string.no_recent_threads));
							}

						} catch (Exception e) {
							// A parse or database error is printed and the list keeps whatever
							// state it had reached.
							e.printStackTrace();
						}

						for (Thread_list_Bean thread_list_bean : threadlist_been) {
							System.out.println(thread_list_bean.CountLike);

						}

					}

					// Request errors change nothing, so the cached rows already shown stay on
					// screen.
					@Override
					public void onErrorResponse(String error) {

					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the listener so the destroyed view no longer triggers page loads.
		thread_list.removeOnScrollListener(scrollListener);
	}

	/**
	 * Sorts the full list in place with sortData and hands it to the adapter; the order holds
	 * until new rows are merged in.
	 */
	public void setData(String sortBy) {

		Collections.sort(threadlist_been, new sortData(sortBy));
		for (int i = 0; i < threadlist_been.size(); i++) {
			System.out.println("Time"+threadlist_been.get(i).CreatedDate);
		}
		threadListAdapter.setAdaptorData(threadlist_been, pageNo*MAXCOUNT);
	}

	/**
	 * Orders threads for setData: "Activity", in any case, orders by CreatedDate with the oldest
	 * first; any other value orders by Content in reverse alphabetical order ignoring case, e.g.
	 * "zebra" before "apple".
	 */
	class sortData implements Comparator<Thread_list_Bean> {

		String sortBy = "";
		private sortData(String sortby){
			this.sortBy = sortby;
		}
		public int compare(Thread_list_Bean cred1, Thread_list_Bean cred2) {
			if(sortBy.equalsIgnoreCase("Activity")){
				String o1 = cred1.CreatedDate;
				String o2 = cred2.CreatedDate;
				// CreatedDate must carry the literal T and milliseconds, or parsing fails.
				DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
				Date d1;
				try {
					d1 = f.parse(o1);
					Date d2 = f.parse(o2);
					if(d1.getTime() > d2.getTime()){
						return 1;
					}
					else if(d1.getTime() < d2.getTime()) {
						return -1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else{
				return cred2.Content.compareToIgnoreCase(cred1.Content);
			}
			return 0;
		}
	}

	/**
	 * Collects the matches: both ids set means both must match, and category alone means only
	 * CategoryId is checked. Category 0 shows everything. The matches go to the adapter.
	 */
	public void filterData(int category, int subcategory){
		// A separate list keeps threadlist_been whole, so a later call with category 0 brings
		// every row back.
		ArrayList<Thread_list_Bean> tempThreadBean = new ArrayList<>();
		System.out.println("Size == "+threadlist_been.size());
		if(category!=0 && subcategory!=0){
			for (int i = 0; i < threadlist_been.size(); i++) {
				if((threadlist_been.get(i).CategoryId==category) && (threadlist_been.get(i).SubCategoryId==subcategory)){
					tempThreadBean.add(threadlist_been.get(i));
					System.out.println("Category ID === "+threadlist_been.get(i).Content);
				}

			}
		}
		else if(category!=0 && subcategory==0){
			for (int i = 0; i < threadlist_been.size(); i++) {
				if(threadlist_been.get(i).CategoryId==category){
					tempThreadBean.add(threadlist_been.get(i));
				}
				System.out.println("SUB Category ID === "+threadlist_been.get(i).Content);
			}
		}
		else if(category==0){
			tempThreadBean.addAll(threadlist_been);
		}

		// The offset is the start of the last page loaded, as in setAdaptorData.
		threadListAdapter.notifyDataSet(tempThreadBean, pageNo*MAXCOUNT);
	}
	/**
	 * Writes the page's threads under thread type 4 and the page it was made for.
	 */
	private class SaveRecentThreads extends
			AsyncTask<Void, Void, Void> {
		private final ArrayList<Thread_list_Bean> pageThreads;
		private final int page;

		SaveRecentThreads(ArrayList<Thread_list_Bean> pageThreads) {
			this.pageThreads = pageThreads;
			// pageNo is copied when the task is made, so rows are stored under the page they came
			// from even if scrolling moves pageNo before the task runs.
			this.page = pageNo;
		}

		protected Void saveActivityThreads(Void... params) {
			// Same lock as the reads and deletes, so this write waits while the main thread has
			// the database open.
			synchronized (database) {
				database.open();
				database.insertThreadData(pageThreads, 4, page);
				database.close();
			}
			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return saveActivityThreads(params);
		}

	}
}
