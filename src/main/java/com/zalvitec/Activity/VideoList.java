/*
 * A fragment that lists one chapter's videos. It first reads cached rows from the local database
 * in the background and shows them, then, when online, fetches the chapter from the server, shows
 * that result and saves it back to the database. Every display goes through setData, which runs
 * FilterViodeList to keep only items whose ChapterID matches videoType and then hands the result
 * to the adapter. allVideos holds the last loaded set that search filters against, while videoList
 * holds the list currently shown, which taps index into. The flag isSavingToDb stops a second save
 * from starting while one is still running.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.database.Database;
import com.tech.dheyaias.FilterListItemSelected;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.VideoListAdapter;
import com.zalvitec.Bean.Videolist_Bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.EndlessRecyclerViewScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VideoList extends Fragment implements FilterListItemSelected {
    public static final String TAG = "VideoList";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private VideoListAdapter videoListAdapter;
    /**
     * Read from the "video_type" argument. It is sent as chapter_id, used as the database key, and
     * compared as a decimal string against each item's ChapterID.
     */
    private int videoType;
    /**
     * Reassigned by GetLocalData, by the network callback and by FilterViodeList. After filtering
     * it is the same list object the adapter holds, so ItemSelected positions match the rows.
     */
    private ArrayList<Videolist_Bean> videoList;
    /**
     * Often assigned the very object held by videoList rather than a copy, so clearing videoList
     * can empty it too.
     */
    private ArrayList<Videolist_Bean> allVideos = new ArrayList<>();
    private ProgressBar videoProgressBar;
    private TextView noVideoTextView;
    /**
     * Together with isUserVisible, this makes the first load start once, from either
     * setUserVisibleHint or onCreateView, whichever finds both a view and visibility.
     */
    private boolean isViewShown = false;
    private boolean isUserVisible = false;
    private int START_COUNT = 0;
    private int END_COUNT = START_COUNT + 30;
    private int MAXCOUNT = 30;

    /**
     * Returns a fragment with no arguments, so videoType stays 0 unless arguments are set before
     * onCreateView.
     */
    public static VideoList newInstance() {
        VideoList videoList = new VideoList();
        return videoList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only becoming visible with an existing view starts a load. The flag alternates, so a
        // second visible call with the view still present clears it and returns early without
        // reloading, and without updating isUserVisible.
        if (isVisibleToUser) {
            if (getView() != null) {
                if (this.isViewShown) {
                    this.isViewShown = false;
                    return;
                }
                this.isViewShown = true;
                new GetLocalData().execute();
            } else {
                // With no view yet, the flag is cleared so that onCreateView starts the load
                // instead.
                this.isViewShown = false;
            }
        }

        isUserVisible = isVisibleToUser;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View videoListFragmentView = inflater.inflate(
                R.layout.video_list, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) videoListFragmentView.findViewById(R.id.swipeToRefresh);

        RecyclerView rvVideoList = (RecyclerView) videoListFragmentView.findViewById(R.id.VideoList);
        videoProgressBar = (ProgressBar) videoListFragmentView.findViewById(R.id.video_progress_bar);
        noVideoTextView = (TextView) videoListFragmentView.findViewById(R.id.no_video_text_view);

        videoList = new ArrayList<>();
        // The list is always empty here, so START_COUNT becomes 0 + 1 = 1.
        START_COUNT = videoList.size() + 1;
        // The adapter starts empty and is filled later through setList. Passing this fragment as
        // the selection listener routes row taps to ItemSelected.
        videoListAdapter = new VideoListAdapter(getActivity(),
                new ArrayList<Videolist_Bean>(), VideoList.this);

        rvVideoList.setHasFixedSize(true);
        rvVideoList.setAdapter(videoListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideoList.setLayoutManager(linearLayoutManager);
        // Read before any load is started below, so GetLocalData queries the right chapter.
        if (getArguments() != null) {
            videoType = getArguments().getInt("video_type");
        }
        // Covers the case where the fragment became visible before its view existed.
        if (!isViewShown && isUserVisible) {
            new GetLocalData().execute();
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.headercolor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh refetches the whole chapter. The swipe spinner is stopped at once
                // because the progress bar shows the work instead.
                if (Connection.getInstance(getActivity()).isOnline()) {
                    noVideoTextView.setVisibility(View.GONE);
                    videoProgressBar.setVisibility(View.VISIBLE);
                    getVideoListOfChapter(true);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG)
                            .show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        rvVideoList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Trace with 45 items loaded and MAXCOUNT 30: 45 / 30 = 1, plus 1, gives 2.
                START_COUNT = (totalItemsCount / MAXCOUNT) + 1;
            }
        });

        return videoListFragmentView;
    }

    public void loadNextDataFromApi(int offset) {
        // Only a list longer than 30 triggers a fetch. Exactly 30 items does not, and the fetch
        // reloads the whole chapter.
        if (videoList.size() > MAXCOUNT) {
            getVideoListOfChapter(true);
        }
    }

    /**
     * Builds a GET query carrying the partner id, the student id from the session and chapter_id =
     * videoType.
     */
    private void getVideoListOfChapter(boolean loadMoreData) {

        RestApiController restApiController = RestApiController.getInstance(getActivity());
        String query = "?PartnerId=YOUR_PARTNER_ID" +
                "&StudentId=" + SessionManager.getInstance(getActivity()).getStudentId() +
                "&chapter_id=" + videoType;
        restApiController.getwithloaderoption(getActivity(), false, "http://backend.example/api/" +
                "GetVideoListOfChapterContent" + query, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                videoProgressBar.setVisibility(View.GONE);
                // Because allVideos may point at this same object, it is emptied as well until it
                // is reassigned below.
                videoList.clear();
                try {
                    // One element whose "Message" is "No data found" (in any case) empties both
                    // lists, shows nothing and skips the database save, so earlier cached rows
                    // stay. A parse error here is only logged, and conversion with Gson still
                    // runs.
                    for (int i = 0; i < response.length(); i++) {
                        String msgData = response.getJSONObject(i).optString("Message");
                        if (msgData.equalsIgnoreCase("No data found")) {
                            Toast.makeText(getActivity(), "No Video Found.", Toast.LENGTH_SHORT).show();
                            allVideos = new ArrayList<>();
                            setData(new ArrayList<Videolist_Bean>());
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a list
                // of Videolist_Bean; for a List type Gson creates an ArrayList, which fits the
                // field.
                Type listType = new TypeToken<List<Videolist_Bean>>() {}.getType();
                videoList = new Gson().fromJson(response.toString(), listType);
                allVideos = videoList;
                setData(videoList);
                // The unfiltered server list is what gets saved, not the filtered list that is
                // displayed.
                if (!isSavingToDb) {
                    new saveVideoInDB(videoList).execute();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                videoProgressBar.setVisibility(View.GONE);
                // The fragment may already be detached when the response arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load videos.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void ItemSelected(int position) {
        // The tapped item's URL, title and content are passed to the player screen as extras.
        if (Connection.getInstance(getActivity()).isOnline()) {
            Intent videoPlay = new Intent(getActivity(), NewYoutubeplayerActivity.class);
            videoPlay.putExtra("filenamelink", videoList.get(position).VideoUrl);
            videoPlay.putExtra("contenttitle", videoList.get(position).ContentTitle);
            videoPlay.putExtra("content", videoList.get(position).Content);
            startActivity(videoPlay);
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setData(ArrayList<Videolist_Bean> Videolist2) {

        try {
            // The task copies the list in its constructor, and any exception thrown while starting
            // it is only logged.
            FilterViodeList filterViodeList = new FilterViodeList(Videolist2);
            filterViodeList.execute();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private class FilterViodeList extends AsyncTask<Void, Void, ArrayList<Videolist_Bean>> {
        ArrayList<Videolist_Bean> videoItems;
        FilterViodeList(ArrayList<Videolist_Bean> videoItems) {
            // The copy keeps the background loop away from later changes, such as
            // videoList.clear() in the network callback.
            this.videoItems = new ArrayList<>(videoItems);
        }
        @Override
        protected ArrayList<Videolist_Bean> doInBackground(Void... params) {

            ArrayList<Videolist_Bean> result = new ArrayList<>();
            for (int i = 0; i < videoItems.size(); i++) {
                // videoType 12 matches ChapterID "12" but not "012". An item with a null ChapterID
                // throws in the background.
                if (videoItems.get(i).ChapterID.equals(videoType +"")) {
                    result.add(videoItems.get(i));
                }
            }
            return result;

        }

        @Override
        protected void onPostExecute(ArrayList<Videolist_Bean> filteredList) {
            // Runs on the main thread. The empty-state text shows only when nothing passed the
            // filter, and a toast is added if the device is also offline.
            videoList = filteredList;
            if (videoListAdapter != null) {

                noVideoTextView.setVisibility(videoList.size() == 0 ? View.VISIBLE : View.GONE);
                if(videoList.size() == 0 && getActivity() != null) {
                    Connection connection = Connection.getInstance(getActivity());
                    if (!connection.isOnline()) {
                        String text = videoList.size() == 0 ? "No Internet Connection" :
                                "No Internet Connection ! Showing last synced data";
                        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                    }
                }

                videoListAdapter.setList(filteredList);
            }
            super.onPostExecute(filteredList);
        }
    }

    /**
     * An empty query shows all loaded videos again. Otherwise, items are kept when checkSearchString
     * matches the lowercased title against the lowercased query.
     */
    public void filterData(String query) {

        ArrayList<Videolist_Bean> filteredList = new ArrayList<>();
        // Both branches end in setData, so search results are also limited to the current chapter.
        if (query.equalsIgnoreCase("")) {
            if (allVideos != null) {
                setData(allVideos);
            }
        } else {
            for (int i = 0; i < allVideos.size(); i++) {
                boolean present = CommonUtils.checkSearchString(allVideos.get(i).ContentTitle.toLowerCase(), query.toLowerCase());
                if (present) {
                    filteredList.add(allVideos.get(i));
                }
            }
            setData(filteredList);
        }
    }


    /**
     * If the activity is gone, videoList keeps its previous contents and those are shown.
     */
    public class GetLocalData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            if (getActivity() != null) {
                Database databse = new Database(getActivity());
                videoList = databse.getVideoData(videoType);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            allVideos = videoList;
            setData(videoList);
            Connection connection = Connection.getInstance(getActivity());
            if(connection.isOnline()) {
                // The progress bar appears only when the cache was empty. Otherwise cached rows
                // stay visible while the server list loads.
                videoProgressBar.setVisibility(videoList.size() == 0 ? View.VISIBLE : View.GONE);
                getVideoListOfChapter(videoList.size() == 0);
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Read and written on the main thread only, since onPreExecute and onPostExecute run there.
     */
    boolean isSavingToDb = false;
    private class saveVideoInDB extends AsyncTask<Void, Void, Void> {
        ArrayList<Videolist_Bean> videosToSave = new ArrayList<>();
        saveVideoInDB(ArrayList<Videolist_Bean> videoList) {
            videosToSave.addAll(videoList);
        }
        @Override
        protected void onPreExecute() {
            isSavingToDb = true;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (getActivity() != null) {
                Database databse = new Database(getActivity());
                // Rows for videoType are deleted first, but the inserted rows use each item's own
                // ChapterID, which can differ because the saved list is unfiltered. A non-numeric
                // ChapterID makes Integer.parseInt throw in the background.
                databse.deletevideolist(videoType);
                databse.open();
                for (int i = 0; i < videosToSave.size(); i++) {
                    databse.insertVideoListData(videosToSave.get(i).ContentTitle, videosToSave.get(i).VideoUrl,
                            videosToSave.get(i).ContentCoverImage, Integer.parseInt(videosToSave.get(i).ChapterID),
                            videosToSave.get(i).Content);
                }
                databse.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            isSavingToDb = false;
            super.onPostExecute(result);
        }
    }
}
