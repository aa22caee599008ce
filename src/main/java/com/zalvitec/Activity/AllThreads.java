/*
 * Shows a paged list of forum threads of thread type 2 inside a DiscussionAddaNew parent fragment,
 * first from the local cache and then from the server. Each page starts in setDataandCallApi,
 * which appends the cached rows for pageNo and, when online, asks the server for the same page.
 * The response listener swaps cached rows for server copies, sorts them, re-applies the parent's
 * filter and saves the page back to the database in a background task. Scrolling moves pageNo
 * forward only while the list size is a multiple of MAXCOUNT. Every open/query/close on the shared
 * Database runs while holding that instance's lock.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * This class manages all Threads that are made by users.
 */
public class AllThreads extends Fragment {

	/**
	 * Page size: it is sent as PageSize, it divides the list size into a page number, and
	 * multiplied by pageNo it gives the adapter offset.
	 */
	public int MAXCOUNT = 30;
	/**
	 * Zero-based index of the page being loaded; the response listener reads it on arrival, so a
	 * response is merged and stored under the page that is current at that moment.
	 */
	public int pageNo = 0;

	private Database database;
	private String studentID;
	private TextView no_data_text;
	/**
	 * Backing list handed to the adapter; a page-0 server response replaces it with a new list,
	 * which setData then passes to the adapter when it has rows.
	 */
	private ArrayList<Thread_list_Bean> threadlist_been;
	private ThreadListNewAdapter threadListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.thread_list, container, false);
		studentID = SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId();
		RecyclerView lstview = (RecyclerView) view.findViewById(R.id.thread_list);
		TextView tread_type = (TextView) view.findViewById(R.id.tread_type);
		no_data_text = (TextView) view.findViewById(R.id.no_data_text);
		database = new Database(getActivity());

		tread_type.setText("All Threads");

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		lstview.setLayoutManager(llm);
		threadlist_been = new ArrayList<>();
		// pageNo is a field that outlives the view, so it is reset here and a recreated view
		// starts again from the first page.
		pageNo = 0;
		threadListAdapter = new ThreadListNewAdapter(getActivity(), threadlist_been, studentID);
		lstview.setAdapter(threadListAdapter);

		// Loads page 0 from the cache, then from the server with the loader shown only if the
		// cache had nothing.
		setDataandCallApi(false);

		lstview.addOnScrollListener(new EndlessRecyclerViewScrollListener(llm) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				// Integer division gives the page after the last full one: 60 items with MAXCOUNT
				// 30 gives 60/30 = 2, and 45 items gives 45/30 = 1.
				loadNextDataFromApi(threadlist_been.size() / MAXCOUNT);
			}
		});
		return view;
	}

	private void setDataandCallApi(boolean moreDataofPageAllReadyAdded) {
		ArrayList<Thread_list_Bean> data;
		// Locks the shared Database so this open/query/close pair cannot interleave with the
		// background insert, which opens and closes the same instance.
		synchronized (database) {
			database.open();
			// get all  threads
			data = database.getThreadData(2, pageNo);
			database.close();
		}

		threadlist_been.addAll(data);
		// Only the temporary list is cleared; after addAll, threadlist_been holds its own
		// references to the rows.
		data.clear();
		// The offset is pageNo times MAXCOUNT: page 2 with MAXCOUNT 30 passes 60.
		threadListAdapter.setAdaptorData(threadlist_been, pageNo * MAXCOUNT);
		((DiscussionAddaNew) getParentFragment()).filter(this);

		// The loader is shown only when nothing is listed and this is not a load-more call; a
		// refresh over cached rows or a next page loads silently.
		if (Connection.getInstance(getActivity()).isOnline()) {
			if (threadlist_been.size() > 0) {
				getAllThreads(false);

			} else if (moreDataofPageAllReadyAdded) {
				getAllThreads(false);
			} else {
				getAllThreads(true);

			}
		} else {
			// Offline, the message depends on whether any cached rows are on screen.
			if (threadlist_been.size() > 0) {
				Toast toast = Toast.makeText(getActivity(), "No Internet Connection ! Showing last synced data ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(getActivity(), "No Internet Connection ! try again ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}


	}
	public void loadNextDataFromApi(int offset) {
		// The next page is loaded only while every page so far came back full; only then does
		// pageNo move to it.
		if (threadlist_been.size() % MAXCOUNT == 0) {
			pageNo = offset;
			setDataandCallApi(true);
		}
	}
	//getting all threads from server
	public void getAllThreads(boolean isLoaderShow) {
		RestApiController restApiController;
		restApiController = RestApiController.getInstance(getActivity());
		// For example, page 1 ends the query with PageSize=30&PageNo=1.
		String request_param = "UserId=" + studentID + "&PartnerId=YOUR_PARTNER_ID&PageSize=" + MAXCOUNT + "&PageNo=" + pageNo;
		restApiController.getwithloaderoption(getActivity(), isLoaderShow, "http://forumapi.example/api/GetAllThreads?" + request_param, response_Listener);
	}

	IResponseListener response_Listener = new IResponseListener() {
		@Override
		public void onSuccessResponse(JSONArray response) {
			try {
				// A first-page response starts the list afresh and drops every cached row shown so
				// far.
				if (pageNo == 0)
					threadlist_been = new ArrayList<>();
				synchronized (database) {
					database.open();
					//deleting previous threads
					database.deleteThreaddatabythreadtype(2, pageNo);
					database.close();
				}
				//setting json data to Thread_list_Bean arry list
				Type listType = new TypeToken<List<Thread_list_Bean>>() {
				}.getType();
				// Gson maps each JSON object in the array to a Thread_list_Bean by field name.
				ArrayList<Thread_list_Bean> data = new Gson().fromJson(response.toString(), listType);
				// Rows of this page shown from the cache give way to the server's copies.
				for (Thread_list_Bean thread : data)
					for (int i = threadlist_been.size() - 1; i >= 0; i--)
						if (threadlist_been.get(i).ThreadId == thread.ThreadId)
							threadlist_been.remove(i);
				threadlist_been.addAll(data);

				// With no rows at all the adapter is not updated, and the placeholder text is
				// shown instead.
				if (threadlist_been != null && threadlist_been.size() > 0) {
					// An empty sort key selects the Content ordering in sortData.
					setData("");
					((DiscussionAddaNew) getParentFragment()).filter(AllThreads.this);
					// Writes this page's threads under their page number, off the UI thread.
					new SaveRecentThreads(data).execute();
					no_data_text.setVisibility(View.GONE);
				} else {
					no_data_text.setVisibility(View.VISIBLE);
					no_data_text.setText("No Recent Thread.");
				}
			} catch (Exception e) {
				// A failure while parsing or merging is only logged; the list keeps whatever was
				// merged before it.
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(String response) {

		}
	};
	//setting threads data to adapter
	public void setData(String SortBy) {

		// Sorts the shared list in place, then pushes it to the adapter with offset pageNo *
		// MAXCOUNT; only the key "Activity" selects date order.
		Collections.sort(threadlist_been, new sortData(SortBy));

		for (int i = 0; i < threadlist_been.size(); i++) {
			System.out.println("Time" + threadlist_been.get(i).CreatedDate);
		}

		threadListAdapter.setAdaptorData(threadlist_been, pageNo * MAXCOUNT);
	}
	//filter data by category and subcategory
	public void filterData(int CatId, int SubcatId) {
		// Builds a separate list so threadlist_been stays unfiltered. With both ids nonzero a
		// thread must match both. With only CatId set it must match the category. CatId 0 shows
		// everything whatever SubcatId is: CatId 3 with SubcatId 0 keeps every thread whose
		// CategoryId is 3.
		ArrayList<Thread_list_Bean> threadtempdata = new ArrayList<>();
		System.out.println("Size == " + threadlist_been.size());
		if (CatId != 0 && SubcatId != 0) {
			for (int i = 0; i < threadlist_been.size(); i++) {
				if (threadlist_been.get(i).CategoryId == CatId && threadlist_been.get(i).SubCategoryId == SubcatId) {
					threadtempdata.add(threadlist_been.get(i));
					System.out.println("Category ID === " + threadlist_been.get(i).Content);
				}
			}
		} else if (CatId != 0 && SubcatId == 0) {
			for (int i = 0; i < threadlist_been.size(); i++) {
				if (threadlist_been.get(i).CategoryId == CatId) {
					threadtempdata.add(threadlist_been.get(i));
				}
				System.out.println("SUB Category ID === " + threadlist_been.get(i).Content);
			}

		} else if (CatId == 0) {
			threadtempdata.addAll(threadlist_been);
		}
		threadListAdapter.notifyDataSet(threadtempdata, pageNo * MAXCOUNT);
	}
	// sort Data on the basis of  acitvity and alphabetical order
	private class sortData implements Comparator<Thread_list_Bean> {
		/**
		 * Sort key, compared case-insensitively with "Activity"; it must not be null.
		 */
		String sortType;

		private sortData(String SortBy) {
			this.sortType = SortBy;
		}

		/**
		 * In date mode, threads sort oldest first by CreatedDate, and an unparsable date makes the
		 * pair compare equal. In any other mode they sort by Content in reverse case-insensitive
		 * order: "apple" against "Banana" gives a positive result, so "Banana" comes first.
		 */
		@Override
		public int compare(Thread_list_Bean lhs, Thread_list_Bean rhs) {
			if (sortType.equalsIgnoreCase("Activity")) {
				String start1 = lhs.CreatedDate;
				String end2 = rhs.CreatedDate;

				// A new formatter is built for each comparison, so no SimpleDateFormat instance is
				// shared.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", java.util.Locale.US);
				try {
					Date date1 = sdf.parse(start1);
					Date date2 = sdf.parse(end2);
					long Time1 = date1.getTime();
					long Time2 = date2.getTime();
					if (Time1 > Time2) {
						return 1;
					} else if (Time1 < Time2) {
						return -1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 0;
			} else {
				return rhs.Content.compareToIgnoreCase(lhs.Content);
			}

		}

	}

	//Background task for save thread data into database.
	private class SaveRecentThreads extends AsyncTask<Void, Void, Void> {
		private final ArrayList<Thread_list_Bean> pageThreads;
		/**
		 * Captured when the task is built, so the page is saved under the response's page number
		 * even if scrolling moves pageNo before the task runs.
		 */
		private final int savedPageNo = pageNo;

		SaveRecentThreads(ArrayList<Thread_list_Bean> pageThreads) {
			this.pageThreads = pageThreads;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Uses the same lock as the UI-thread reads and deletes, so this open/insert/close
			// does not cut into them.
			synchronized (database) {
				database.open();
				//inserting data into db
				database.insertThreadData(pageThreads, 2, savedPageNo);
				database.close();
			}
			return null;
		}
	}
}
