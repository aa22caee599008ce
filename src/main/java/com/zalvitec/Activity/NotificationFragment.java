/*
 * Shows the content entries of one chapter in a swipe-to-refresh list and opens the matching
 * viewer when an entry is tapped. The chapter id arrives as the position argument. LocalDataTask
 * reads any saved rows for that chapter off the main thread and shows them. It then calls
 * getContentByChapterID, which fetches the chapter from the REST API, replaces the saved rows and
 * rebuilds contentList. Loading starts when the fragment becomes visible and on a swipe; at
 * creation it starts only for chapter 10530. contentList is shared by the loaders and the click
 * handler, so its order must match the order of the adapter rows.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.NotificationAdapter;
import com.zalvitec.Bean.ChapterContent_Bean;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "NotificationFragment";

    private SwipeRefreshLayout swipeToRefresh;
    private TextView noInternetTextView, noNotificationTextView;
    ListView listView;
    private ProgressBar progressBar;
    private NotificationAdapter bookletAdapter;
    /**
     * The chapter id, kept as a string. It is parsed to an int for database calls and for the HTML
     * viewer, and it also forms part of the request URL and the preference key.
     */
    private String position;
    /**
     * The private StudyMaterialData preferences, which hold per-chapter content versions; the
     * studentId comes from the default preferences instead.
     */
    SharedPreferences preferences;
    /**
     * The click handler indexes into this list. setAdapter reverses this same list in place, so
     * its order stays the same as the rows shown.
     */
    public ArrayList<ChapterContent_Bean> contentList;

    /**
     * These contenttypeid values choose the viewer on a tap: 2 opens a file, 1 opens HTML, and
     * both 3 and 4 open video.
     */
    public int CONTENTTYPE_FILE = 2;
    public int CONTENTTYPE_VIDEO = 4;
    public int CONTENT_VIDEO = 3;
    public int CONTENTTYPE_HTML = 1;

    @Override
    @SuppressLint("SimpleDateFormat")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notication, container, false);
        preferences = getActivity().getSharedPreferences("StudyMaterialData", Context.MODE_PRIVATE);

        listView = (ListView)view.findViewById(R.id.list_notification);
        swipeToRefresh = (SwipeRefreshLayout)view.findViewById(R.id.notification_refresh_layout);
        noInternetTextView = view.findViewById(R.id.notification_Internet);
        noNotificationTextView = view.findViewById(R.id.no_notification_text_view);
        noNotificationTextView.setText("No Data Found.");
        progressBar =view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        Bundle arguments = getArguments();
        if(arguments != null){
            position = arguments.getString("position");
        }

        swipeToRefresh.setOnRefreshListener(this);

        // Starts with an empty list; setAdapter later swaps in the loaded rows.
        bookletAdapter=new NotificationAdapter(new ArrayList<ChapterContent_Bean>(),getActivity());
        listView.setAdapter(bookletAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null contentList or a non-numeric position throws here; the catch swallows it,
                // so the tap does nothing.
                try{
                    if (contentList.get(i).contenttypeid == CONTENTTYPE_FILE) {
                        Intent intent = new Intent(getActivity(), BookletFileContentActivity.class);
                        intent.putExtra("contenttitle", contentList.get(i).contenttitle);
                        intent.putExtra("contentid", contentList.get(i).contentid);
                        intent.putExtra("content", contentList.get(i).content);
                        intent.putExtra("fileNameLink", contentList.get(i).fileNameLink);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    } else if (contentList.get(i).contenttypeid == CONTENTTYPE_HTML) {
                        Intent intent = new Intent(getActivity(), WebViewNewHtmlContentActivity.class);

                        intent.putExtra("contenttitle", contentList.get(i).contenttitle);
                        intent.putExtra("contentid", contentList.get(i).contentid);
                        // Integer.parseInt throws NumberFormatException when position is not
                        // numeric.
                        intent.putExtra("chapterId", Integer.parseInt(position));
                        intent.putExtra("position", 0);
                        intent.putExtra("version", contentList.get(i).contentVersion);
                        startActivity(intent);
                    } else if (contentList.get(i).contenttypeid == CONTENTTYPE_VIDEO || contentList.get(i).contenttypeid == CONTENT_VIDEO) {

                        // Only video entries check connectivity; a tap while offline shows the
                        // no-internet toast instead.
                        if (Connection.getInstance(getActivity()).isOnline()) {
                            Intent intent_video = new Intent(getActivity(), NewYoutubeplayerActivity.class);
                            intent_video.putExtra("filenamelink", contentList.get(i).fileNameLink);
                            intent_video.putExtra("contenttitle", contentList.get(i).contenttitle);
                            intent_video.putExtra("content", contentList.get(i).content);
                            startActivity(intent_video);
                        } else {
                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception e){}
            }
        });

        // At creation only chapter 10530 loads at once; other chapters wait for
        // setUserVisibleHint.
        if (position != null && position.equalsIgnoreCase("10530")) {
            new LocalDataTask().execute();
        }

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity() is null before the fragment is attached, so an early visible hint loads
        // nothing. Each visible hint starts a new task, and therefore a new network fetch.
        if(isVisibleToUser && getActivity() != null){
            new LocalDataTask().execute();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once; passing true hands the progress display to the
        // request.
        swipeToRefresh.setRefreshing(false);
        noNotificationTextView.setVisibility(View.GONE);
        getContentByChapterID(true);
    }

    private void getContentByChapterID(final boolean showProgress) {

        final Database database = new Database(getActivity());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // studentId is null when it was never saved, and string concatenation then puts the text
        // null into the query.
        String studentId = sharedPreferences.getString("studentId", null);


        RestApiController restApiController = RestApiController.getInstance(getActivity());
        String httpurl = "http://api.example/api/GetContentByChapterid";
        // For example, position 10530 and student 7 append ?ChapterId=10530&StudentId=7 to the
        // endpoint.
        String Parameter = "?ChapterId=" + position + "&StudentId=" +studentId;
        httpurl = httpurl + Parameter;

        restApiController.get(getActivity(), httpurl, new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray jsonArray) {

            try {
                database.open();
                // The saved rows and contentList are replaced only when the server returns at
                // least one entry; an empty array leaves both as they were.
                if (jsonArray.length() > 0) {
                    contentList = new ArrayList<ChapterContent_Bean>();
                    try{
                        saveBookletContentVersion(getBookletContentVersion());
                        // Old rows are deleted before the loop inserts new ones. If a later entry
                        // fails to parse, the outer catch ends the loop, and only the rows
                        // inserted so far remain.
                        database.deleteChapterContentList("" + position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);

                    ChapterContent_Bean chapterContent_bean = new ChapterContent_Bean();
                    chapterContent_bean.contentid = jsonData.getInt("ContentID");
                    chapterContent_bean.chapterid = jsonData.getInt("ChapterID");
                    chapterContent_bean.contenttitle = "" + jsonData.getString("ContentTitle");
                    chapterContent_bean.contentimage = "" + jsonData.getString("ContentCoverImage");
                    // Backslashes become forward slashes, so a\b.png reads a/b.png.
                    chapterContent_bean.contentimage = chapterContent_bean.contentimage.replace("\\", "/");
                    chapterContent_bean.contentdescription = jsonData.getString("ContentDescription");
                    chapterContent_bean.content = "" + jsonData.getString("Content");
                    chapterContent_bean.contenttype = "" + jsonData.getString("ContentType");
                    chapterContent_bean.downloadlink = "" + jsonData.getString("DownloadLink");
                    chapterContent_bean.videourl = "" + jsonData.getString("VideoUrl");
                    chapterContent_bean.embededcode = "" + jsonData.getString("EmbededCode");
                    chapterContent_bean.createDate = "" + jsonData.getString("CreateDate");

                    try {
                        // Keeps the text between the first '(' and the following ')', so x(123)y
                        // gives 123. Without a '(' the access at index 1 throws, and the date
                        // becomes empty.
                        chapterContent_bean.createDate = chapterContent_bean.createDate.split("\\(")[1].split("\\)")[0];
                    } catch (Exception e) {
                        chapterContent_bean.createDate = "";
                    }

                    chapterContent_bean.contenttypeid = jsonData.getInt("contenttypeid");
                    chapterContent_bean.contentVersion = jsonData.getString("ContentVersion");

                    chapterContent_bean.fileNameLink = jsonData.getString("FileNames");

                    // Joins the content type and the version with ####, so Video and 3 give
                    // Video####3; the insert below receives this value in its fifth argument.
                    String imageUrl = chapterContent_bean.contenttype + "####" + chapterContent_bean.contentVersion;

                    chapterContent_bean.fileNameLink = chapterContent_bean.fileNameLink.replace("\\", "/");


                    database.insertBookletChapterContentList(
                            chapterContent_bean.contentid,
                            Integer.parseInt(position),
                            chapterContent_bean.contenttitle,
                            chapterContent_bean.content,
                            imageUrl,
                            chapterContent_bean.contenttypeid,
                            chapterContent_bean.downloadlink,
                            chapterContent_bean.videourl,
                            chapterContent_bean.embededcode,
                            chapterContent_bean.fileNameLink,
                            chapterContent_bean.createDate,
                            chapterContent_bean.contentimage,
                            chapterContent_bean.contentdescription
                    );

                    contentList.add(chapterContent_bean);
                }

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Closing in finally releases the database even after a parse failure, before the
                // display step runs.
                database.close();
            }
                try {
                    // When there is data, an online device shows it reversed, while an offline one
                    // only shows a toast and leaves the adapter as it was. Without data, offline
                    // shows a toast, and online clears the adapter and shows a toast.
                    if (contentList != null && contentList.size() > 0) {
                        noNotificationTextView.setVisibility(View.GONE);
                        if (!Connection.getInstance(getActivity()).isOnline()) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No Internet Connection! Showing Locally Saved Data.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            setAdapter(contentList, true);
                        }
                    } else {
                        noNotificationTextView.setVisibility(View.VISIBLE);
                        if (!Connection.getInstance(getActivity()).isOnline()) {

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No Internet Connection! No Data Saved Locally!", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            if (getActivity() != null) {
                                setAdapter(new ArrayList<ChapterContent_Bean>(), false);
                                Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String json) {

            }
        }, showProgress);
    }

    public void saveBookletContentVersion(String version){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bookletcontentversion"+position, version);
        editor.apply();
    }

    public String getBookletContentVersion(){
        // Returns NA when no version was stored for this chapter.
        return preferences.getString("bookletcontentversion"+position, "NA");
    }

    private void setAdapter(ArrayList<ChapterContent_Bean> list, boolean isNetworkData) {
        if (isNetworkData) {
            // Collections.reverse changes the caller's list, so contentList itself is reversed and
            // tap indexes still match the rows shown.
            Collections.reverse(list);
        }
        noNotificationTextView.setVisibility((list.size() == 0) ? View.VISIBLE : View.GONE);
        bookletAdapter.setList(list);
    }

    private class LocalDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set on the background thread and read in onPostExecute; it stays null if the database
         * read throws.
         */
        private ArrayList<ChapterContent_Bean> loaded;

        @Override
        protected Void doInBackground(Void... voids) {
            return loadLocalContent(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            refreshUi(aVoid);
        }

        protected void refreshUi(Void aVoid) {
            // A failed read keeps the previous contentList rather than clearing it.
            if (loaded != null) {
                contentList = loaded;
            }
            try {
                if (contentList != null && contentList.size() > 0) {
                    // Local rows are passed as network data too, so they are reversed the same way
                    // as fetched rows.
                    setAdapter(contentList, true);
                    noNotificationTextView.setVisibility(View.GONE);
                } else {
                    noNotificationTextView.setVisibility(View.VISIBLE);
                }

                // The network fetch always follows; it asks for a progress display only when no
                // local rows were found.
                getContentByChapterID(contentList == null || contentList.size() == 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void loadLocalContent(Void... voids) {
            Database database = new Database(getActivity());
            try {
                database.open();
                // parseInt on a null or non-numeric position throws and is caught, which leaves
                // loaded null.
                loaded = database.getChapterContentListdata(Integer.parseInt(position));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }

            return null;
        }
    }

    public void filterData(String query) {

    }
}
