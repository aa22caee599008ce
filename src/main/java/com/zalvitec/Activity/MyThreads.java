/*
 * Shows the signed-in student's own forum threads in a paged list. Each page is served first from
 * the local database and then replaced by the server's copy. onCreateView sets up the list and
 * loads page 0, and the scroll listener calls loadNextDataFromApi, which advances pageNo and
 * repeats the cache-then-network load through setDataandCallApi and getMyThreads. threadlist_been,
 * pageNo and database are shared by all of these, every database access locks on the database
 * object, and SaveRecentThreads carries its own page number. After each load the parent fragment,
 * cast to DiscussionAddaNew, is asked to filter again, while filterData and setData change what
 * the adapter shows.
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

public class MyThreads extends Fragment  {

    /**
     * All threads loaded so far, cached and server rows together, kept in load order until setData
     * sorts them; the adapter and filterData both read from it.
     */
    private ArrayList<Thread_list_Bean> threadlist_been;
    private ThreadListNewAdapter threadListAdapter;
    private String studentID;
    private Database database;
    private TextView no_data_text;
    /**
     * Page size sent to the server, also used to turn list sizes into page numbers: 30 rows means
     * page 1 comes next.
     */
    public int MAXCOUNT = 30;
    /**
     * Zero-based page being loaded; the adapter receives pageNo * MAXCOUNT as the start offset, so
     * page 2 starts at row 60.
     */
    public int pageNo = 0;

    public MyThreads (){

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.thread_list,container,false);
        studentID= SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId();
        database=new Database(getActivity());
        RecyclerView theadlist_listview = (RecyclerView)view.findViewById(R.id.thread_list);
        TextView tread_type=(TextView) view.findViewById(R.id.tread_type);
        no_data_text=(TextView) view.findViewById(R.id.no_data_text);
        tread_type.setText("My Threads");

        LinearLayoutManager mlayoutManager = new LinearLayoutManager(getActivity());
        theadlist_listview.setLayoutManager(mlayoutManager);
        threadlist_been = new ArrayList<>();
        // The list and page are reset together each time the view is created, so a rebuilt view
        // loads from page 0 into an empty list.
        pageNo = 0;
        threadListAdapter = new ThreadListNewAdapter(this.getActivity(), threadlist_been,studentID);
        theadlist_listview.setAdapter(threadListAdapter);
        // false marks a first load, so the loader may be shown if the cache has nothing for page
        // 0.
        setDataandCallApi(false);


        theadlist_listview.addOnScrollListener(new EndlessRecyclerViewScrollListener(mlayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page index comes from the current list size, not the listener's own page
                // counter: with 60 rows it asks for page 2.
                loadNextDataFromApi(threadlist_been.size()/MAXCOUNT);

            }
        });

        return view;
    }

    /**
     * Example: 30 rows pass the check and load page 1; 45 rows leave a remainder of 15, so nothing
     * is requested; an empty list passes and asks for page 0 again.
     */
    public void loadNextDataFromApi(int offset) {

        // The next page is loaded only while every page so far came back full; only then does
        // pageNo move to it.
        if (threadlist_been.size() % MAXCOUNT == 0) {
            pageNo = offset;
            setDataandCallApi(true);
        }
    }

    /**
     * Shows the cached copy of page pageNo at once, then fetches the same page from the server
     * when online; ismore marks a scroll-triggered call.
     */
    private void setDataandCallApi(boolean ismore){

        ArrayList<Thread_list_Bean> threaddata;
        // Locked on the same object as the delete in getMyThreads and the insert in
        // SaveRecentThreads, so one open/close pair cannot interleave with another.
        synchronized (database) {
            database.open();
            // 3 is the thread type this screen reads, and the same value is used when the page is
            // deleted and saved again.
            threaddata=database.getThreadData(3,pageNo);
            database.close();
        }

        threadlist_been.addAll(threaddata);
        // addAll copied the elements into threadlist_been, so clearing the temporary list leaves
        // the shown rows in place.
        threaddata.clear();
        threadListAdapter.setAdaptorData(threadlist_been,pageNo*MAXCOUNT);
        ((DiscussionAddaNew) getParentFragment()).filter(this);

        if (Connection.getInstance(getActivity()).isOnline()) {

            // The loader is requested only for a first load with an empty cache; with rows already
            // showing, or on a load-more call, the fetch runs without it.
            if(threadlist_been.size()>0){
                getMyThreads(false);
            }
            else if(ismore){
                getMyThreads(false);
            }
            else {
                getMyThreads(true);
            }
        }
        else if(threadlist_been.size()>0){
            final Toast t = Toast.makeText(getActivity(), "No Internet Connection ! Showing last synced data ", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
        else {
            final Toast t = Toast.makeText(getActivity(), "No Internet Connection ! try again ", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    /**
     * Requests page pageNo of this student's threads, MAXCOUNT rows at a time; showloader goes
     * straight to the controller.
     */
    public void getMyThreads(boolean showloader) {

        RestApiController apiController = RestApiController.getInstance(getActivity());

        String imputs = "UserId=" + studentID + "&PartnerId=YOUR_PARTNER_ID&PageSize=" + MAXCOUNT + "&PageNo=" + pageNo ;
        apiController.getwithloaderoption(getActivity(), showloader, "http://forum.api.example/api/GetAllThreadsOfUser?" + imputs, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray res) {
                System.out.print("Output : " + res);
                try {

                    // Page 0 replaces the whole list, dropping the cached rows just shown; later
                    // pages append to it.
                    if(pageNo==0)
                        threadlist_been=new ArrayList<Thread_list_Bean>();

                    synchronized (database) {
                        database.open();
                        // The cached rows of this page are removed before SaveRecentThreads writes
                        // the fresh page, so the page is not stored twice.
                        database.deleteThreaddatabythreadtype(3,pageNo);
                        database.close();
                    }
                    // The TypeToken keeps the List's element type, which Gson needs to build
                    // Thread_list_Bean objects.
                    Type listType2 = new TypeToken<List<Thread_list_Bean>>() {
                    }.getType();
                    ArrayList<Thread_list_Bean> retrofitResponse;
                    Gson gson = new Gson();
                    retrofitResponse = gson.fromJson(res.toString(), listType2);
                    // Rows of this page shown from the cache give way to the server's copies.
                    for (Thread_list_Bean thread : retrofitResponse)
                        for (int i = threadlist_been.size() - 1; i >= 0; i--)
                            if (threadlist_been.get(i).ThreadId == thread.ThreadId)
                                threadlist_been.remove(i);
                    // Server rows go after whatever remains, so a replaced row moves to the end
                    // until the sort below.
                    threadlist_been.addAll(retrofitResponse);
                    if (threadlist_been != null && threadlist_been.size() > 0) {
                        // An empty type makes sortData order by Content rather than by date.
                        setData("");
                        ((DiscussionAddaNew) getParentFragment()).filter(MyThreads.this);
                        // Only this page's server rows are saved, on a background thread.
                        new SaveRecentThreads(retrofitResponse).execute();
                        no_data_text.setVisibility(View.GONE);

                    } else {
                        no_data_text.setVisibility(View.VISIBLE);
                        no_data_text.setText("No Recent Thread.");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Failures are ignored, so whatever the cache showed stays on screen.
            @Override
            public void onErrorResponse(String res) {

            }
        });
    }



    /**
     * Sorts threadlist_been in place and passes it to the adapter with the current page's start
     * offset.
     */
    public void setData(String type) {
        Collections.sort(threadlist_been, new sortData(type));
        for(int i=0;i<threadlist_been.size();i++) {
            System.out.println("Time"+threadlist_been.get(i).CreatedDate);
        }
        threadListAdapter.setAdaptorData(threadlist_been,pageNo*MAXCOUNT);
    }




    /**
     * Narrows the shown rows without changing threadlist_been: nonzero cat and subCat must both
     * match, a nonzero cat with subCat 0 matches on category alone (cat 4 keeps every row with
     * CategoryId 4), and cat 0 shows everything whatever subCat is.
     */
    public  void  filterData(int cat,int subCat)
    {
        {
            ArrayList<Thread_list_Bean> catList = new ArrayList<>();
            System.out.println("Size == "+threadlist_been.size());
            if(cat != 0 &&  subCat != 0)
            {
                for(int i=0;i<threadlist_been.size();i++)
                {
                    if(threadlist_been.get(i).CategoryId == cat  && threadlist_been.get(i).SubCategoryId == subCat)
                    {
                        catList.add(threadlist_been.get(i));
                        System.out.println("Category ID === " + threadlist_been.get(i).Content);
                    }
                }
            }
            else if(cat != 0 &&  subCat == 0)
            {
                for(int i=0;i<threadlist_been.size();i++)
                {
                    if(threadlist_been.get(i).CategoryId == cat)
                    {
                        catList.add(threadlist_been.get(i));
                    }

                    System.out.println("SUB Category ID === " + threadlist_been.get(i).Content);

                }
            }
            else if(cat == 0)
            {
                catList.addAll(threadlist_been);
            }
            threadListAdapter.notifyDataSet(catList,pageNo*MAXCOUNT);
        }

    }



    /**
     * Orders threads for setData: type "Activity" in any case sorts by CreatedDate, oldest first;
     * any other type sorts by Content descending, ignoring case.
     */
    private class sortData implements Comparator<Thread_list_Bean> {
        String type;

        private sortData(String typ) {
            this.type = typ;
        }

        @Override
        public int compare(Thread_list_Bean o1, Thread_list_Bean o2) {

            if (type.equalsIgnoreCase("Activity")) {
                long diff = 0;
                String date1 = o1.CreatedDate;
                String date2 = o2.CreatedDate;
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                try {
                    Date d1 = format.parse(date1);
                    Date d2 = format.parse(date2);
                    long res1 = d1.getTime();
                    long res2 = d2.getTime();
                    diff = res1 - res2;
                    if (diff > 0)
                        return 1;
                    else if (diff < 0)
                        return -1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Equal dates and dates that fail to parse both compare as 0, and Collections.sort
                // is stable, so such rows keep their relative order.
                return 0;
            } else {
                // o2 is compared with o1 to reverse the order: "beta" sorts before "alpha".
                return o2.Content.compareToIgnoreCase(o1.Content);
            }
        }
    }

    /**
     * Writes one page of server rows to the cache off the main thread.
     */
    private class SaveRecentThreads extends AsyncTask<Void, Void, Void> {
        private final ArrayList<Thread_list_Bean> pageThreads;
        private final int pageNumber;

        SaveRecentThreads(ArrayList<Thread_list_Bean> pageThreads) {
            this.pageThreads = pageThreads;
            // pageNo is captured now, so a scroll that moves pageNo before the task runs cannot
            // file these rows under another page.
            this.pageNumber = pageNo;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            synchronized (database) {
                database.open();
                database.insertThreadData(pageThreads,3,pageNumber);
                database.close();
            }
            return null;
        }
    }

}
