/*
 * Lists recent threads page by page, showing cached rows of thread type 1 at once and then
 * replacing each page with the server's copy. onCreateView sets up the list and loads page 0
 * through setDataandCallApi; the endless scroll listener calls loadNextDataFromApi, which advances
 * pageNo and runs the same cache read and request. getRecentThreads merges the response into
 * threadlist_been, clears that page in the cache and saves the new rows in a SaveRecentThreads
 * task. The parent DiscussionAddaNew filters again after each change, and filterData narrows what
 * the adapter displays without touching the full list.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecentThreads extends Fragment {
    /**
     * Full list of loaded rows across all pages; the adapter may be given a filtered copy, but
     * paging and filtering read this list.
     */
    private ArrayList<Thread_list_Bean> threadlist_been;
    private RecyclerView thread_list;
    private ThreadListNewAdapter threadListAdapter;
    private Database database;
    private String studentID;
    private EndlessRecyclerViewScrollListener scrollListener=null;
    /**
     * Last page requested, zero-based; shared by the cache read, the URL, the cache delete and the
     * save task.
     */
    private int pageNo=0;
    /**
     * Rows per page: the PageSize parameter, the divisor that turns the row count into the next
     * page, and the multiplier for the adapter offset.
     */
    private int MAXCOUNT=30;
    private TextView no_data_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.thread_list, container,
                false);
        // studentID goes into the request URL and to the adapter.
        studentID = SessionManager.getInstance(getActivity())
                .getDiscussionAddaStudentId();
        thread_list = (RecyclerView) rootView
                .findViewById(R.id.thread_list);
        TextView header =  rootView.findViewById(R.id.tread_type);
        no_data_text = rootView.findViewById(R.id.no_data_text);
        header.setText(getString(R.string.recent_threads));
        database=new Database(getActivity());
        LinearLayoutManager layoutManager =  new LinearLayoutManager(getActivity());
        thread_list.setLayoutManager(layoutManager);

        pageNo = 0;
        threadlist_been = new ArrayList<Thread_list_Bean>();
        threadListAdapter = new ThreadListNewAdapter(getActivity(),
                threadlist_been, studentID);
        thread_list.setAdapter(threadListAdapter);

        // Loads page 0 from the cache and then the server before paging is possible.
        setDataandCallApi(false);

        scrollListener=new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The next page number comes from rows already loaded. For example, 30 rows give
                // page 1 and 60 give page 2.
                loadNextDataFromApi(threadlist_been.size()/MAXCOUNT);
            }
        };
        // Adds the scroll listener to RecyclerView
        thread_list.addOnScrollListener(scrollListener);
        return rootView;
    }

    /**
     * isLoader is true for pages reached by scrolling, and then no loader is shown; the loader
     * appears only for a load with nothing cached and isLoader false. Cached rows are appended and
     * shown first, so data is visible while the request is pending.
     */
    private void  setDataandCallApi(boolean isLoader){

        ArrayList<Thread_list_Bean> beanList;
        // All database access in this fragment locks the same Database object, since the save task
        // uses it from a background thread.
        synchronized (database) {
            database.open();
            beanList = database.getThreadData(1, pageNo);
            database.close();
        }
        // Rows are appended, not replaced, so page 1's cached rows follow page 0's.
        threadlist_been.addAll(beanList);
        beanList.clear();
        // The offset is where this page starts, e.g. pageNo 2 gives 60.
        threadListAdapter.setAdaptorData(threadlist_been, pageNo*MAXCOUNT);
        ((DiscussionAddaNew) getParentFragment()).filter(this);
        // Offline, nothing is requested; a toast tells whether cached rows are being shown.
        if(Connection.getInstance(getActivity()).isOnline()){
            if(threadlist_been.size()>0){
                getRecentThreads(false);
            }
            else if(isLoader){
                getRecentThreads(false);
            }
            else {
                getRecentThreads(true);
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
     * Another page is requested only while every page so far came back full; only then does
     * pageNo move to it.
     */
    public void loadNextDataFromApi(int offset) {

        // The remainder is also 0 for an empty list, so with no rows page 0 is asked for again;
        // with 45 rows it is 15 and no request is made.
        if(threadlist_been.size() % MAXCOUNT == 0) {
            pageNo = offset;
            setDataandCallApi(true);
        }
    }

    /**
     * Fetches page pageNo of recent threads with the given loader option and merges the answer
     * into the list.
     */
    public void getRecentThreads(boolean isLoader) {

        RestApiController.getInstance(getActivity()).getwithloaderoption(
                getActivity(),
                isLoader,
                "http://discussion.example/api/GetAllRecentThreads"+"?"+"UserId="+studentID+"&PartnerId="+ "YOUR_PARTNER_ID"+"&PageSize="+MAXCOUNT+"&PageNo="+pageNo,
                new IResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONArray response) {
                        try {
                            // A fresh page 0 discards everything shown, including cached rows just
                            // appended, so only the server's first page remains.
                            if(pageNo==0){
                                threadlist_been = new ArrayList<Thread_list_Bean>();
                            }
                            // The page's cached rows are deleted here; the save further down
                            // writes the new ones back.
                            synchronized (database) {
                                database.open();
                                database.deleteThreaddatabythreadtype(1, pageNo);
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
                            // Server rows are appended last, so refreshed rows move to the end.
                            threadlist_been.addAll(list);
                            // Only the size matters: an empty page 0 answer shows the no-data
                            // text, while an empty later page keeps earlier rows visible.
                            if(threadlist_been!=null && threadlist_been.size()>0){
                                threadListAdapter.setAdaptorData(threadlist_been,
                                        pageNo*MAXCOUNT);
                                ((DiscussionAddaNew) getParentFragment()).filter(RecentThreads.this);
                                // The insert runs in the background and saves this page's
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
                            // Failures in parsing or in the database are printed, leaving the list
                            // as far as it got.
                            e.printStackTrace();
                        }

                    }

                    // Request errors change nothing; rows from the cache stay shown.
                    @Override
                    public void onErrorResponse(String error) {


                    }
                });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the listener from loading pages after the view is gone.
        thread_list.removeOnScrollListener(scrollListener);
    }


    /**
     * Narrows what the adapter shows: with both ids non-zero a row needs both to match, with only
     * category set just CategoryId is compared, and category 0 shows all rows whatever subcategory
     * is. For example, (3, 0) keeps every row of category 3.
     */
    public void filterData(int category, int subcategory){
        // A separate list keeps threadlist_been whole, so a later call with category 0 brings all
        // rows back.
        ArrayList<Thread_list_Bean> tempThreadBean = new ArrayList<>();
        System.out.println("Size == "+threadlist_been.size());
        if(category!=0 && subcategory!=0){
            for (int i = 0; i < threadlist_been.size(); i++) {
                if((threadlist_been.get(i).CategoryId==category) && (threadlist_been.get(i).SubCategoryId==subcategory)){
                    tempThreadBean.add(threadlist_been.get(i));
                }

            }
        }
        else if(category!=0 && subcategory==0){
            for (int i = 0; i < threadlist_been.size(); i++) {
                if(threadlist_been.get(i).CategoryId==category){
                    tempThreadBean.add(threadlist_been.get(i));
                }
            }
        }
        else if(category==0){
            tempThreadBean.addAll(threadlist_been);
        }
        // Same offset rule as setAdaptorData: the start of the last page loaded.
        threadListAdapter.notifyDataSet(tempThreadBean,pageNo*MAXCOUNT);

    }

    /**
     * Persists the page's threads under thread type 1 and pageNo, off the main thread.
     */
    private class SaveRecentThreads extends
            AsyncTask<Void, Void, Void> {
        private final ArrayList<Thread_list_Bean> pageThreads;
        /**
         * The field initializer copies pageNo when the task is built, so rows are saved under the
         * page they were fetched for even if scrolling changes pageNo first.
         */
        private final int page = pageNo;

        SaveRecentThreads(ArrayList<Thread_list_Bean> pageThreads) {
            this.pageThreads = pageThreads;
        }

        protected Void saveThreads(Void... params) {
            // Locks the shared Database so this background write cannot overlap the main thread's
            // open, read or delete.
            synchronized (database) {
                database.open();
                database.insertThreadData(pageThreads, 1, page);
                database.close();
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveThreads(params);
        }

    }
}
