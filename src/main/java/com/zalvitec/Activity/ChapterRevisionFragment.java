/*
 * Shows the revision-test chapters of one e-booklet: chapter rows are read from the local
 * Database, only those with a test id above zero are listed through ChapterRevisionAdapter, and
 * tapping one opens StudyMaterialRevisionAct for that test. onCreateView loads the stored booklets
 * and the current booklet's stored chapters. After that, setUserVisibleHint, the booklet popup and
 * swipe-to-refresh may fetch the chapter list from the server, which rewrites the stored rows and
 * rebuilds the shown list. A chapter version saved per booklet in SharedPreferences decides
 * whether a fetch is needed. pos indexes bookletlist and bookletId names the same booklet; the
 * popup updates both before any fetch.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.ChapterRevisionAdapter;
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

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout in the layout calls onRefresh on a pull.
 */
public class ChapterRevisionFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = ChapterRevisionFragment.class
            .getSimpleName();
    ListView chapterListView;
    /**
     * Chapters of the current booklet whose testid is above zero; the adapter shows this list when
     * no search is active. It is replaced by a new list object, never cleared in place.
     */
    private ArrayList<ChapterList> chapterList = new ArrayList<>();
    /**
     * Scratch list shared by two users: filterData fills it with search matches, and a fetch with
     * rows replaces it with every parsed chapter, including chapters without a test.
     */
    private ArrayList<ChapterList> chapterListtemp = new ArrayList<>();
    /**
     * Recreated whenever chapterList is replaced, because it is constructed with that list.
     */
    private ChapterRevisionAdapter bookletAdapter;
    /**
     * Booklets read from the local database in onCreateView; pos indexes it, and the popup lists
     * it in the same order.
     */
    private ArrayList<Booklet_bean> bookletlist;
    private Database db;
    private Dialog mPopUpDialog;
    /**
     * Index of the current booklet in bookletlist. It comes from the intent extra "position"
     * (default 0) and is changed by the popup. getChapterList reads the title from it, so it must
     * be set before that call.
     */
    private int pos;
    private TextView tv_headname;
    /**
     * Current booklet id; it keys the saved chapter version, the server request and the stored
     * chapter rows.
     */
    private String bookletId;
    private boolean isSearchView;
    private TextView tv_nodata;
    /**
     * Display width read in onCreateView; the popup sizes its window from it.
     */
    int screenWidth;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so one value applies to every instance. When true, setUserVisibleHint may fetch even
     * though booklets are stored locally; this class only reads it.
     */
    public static boolean shouldLoadFromServer = false;
    /**
     * Set to true just before a server fetch from setUserVisibleHint, the booklet popup or onRefresh.
     * The success handler reads it to pick which "no internet" or "no data" toast to show.
     */
    private boolean isOnline = false;
    /**
     * Preferences file "StudyMaterialData", holding one chapter version per booklet id.
     */
    private SharedPreferences mprePreferences;

    /**
     * Writes the upper-cased title into tv_headname, so it only works after onCreateView has found
     * that view; a null title leaves the header as it was.
     */
    public void setTitle(String title) {
        if (title != null) {
            String str = title.toUpperCase();
            this.tv_headname.setText(str);
        }
    }

    /**
     * An empty query restores the full chapterList. Any other query fills chapterListtemp with
     * matches and shows that. query must be non-null.
     */
    public void filterData(String query) {
        this.chapterListtemp.clear();
        if (query.equalsIgnoreCase("")) {
            if ((this.chapterList != null) && (this.bookletAdapter != null)) {
                this.bookletAdapter.setList(this.chapterList);
                this.bookletAdapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < this.chapterList.size(); i++) {
                // Both the chapter name and the query are lower-cased before the check, so letter
                // case does not affect which chapters match.
                if (CommonUtils.checkSearchString(
                        this.chapterList.get(i).chaptername.toLowerCase(),
                        query.toLowerCase()))
                    this.chapterListtemp.add(this.chapterList.get(i));
            }
            if ((this.chapterListtemp != null) && (this.bookletAdapter != null)) {
                this.bookletAdapter.setList(this.chapterListtemp);
                this.bookletAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.booklet_chapterlist, container, false);
        this.chapterListView = (ListView) rootView.findViewById(R.id.chapter_listview);
        // The fragment must be created with arguments; their "headername" becomes the header text.
        assert getArguments() != null;
        String headername = getArguments().getString("headername");
        this.chapterList = new ArrayList<>();
        this.mprePreferences = getActivity().getSharedPreferences(
                "StudyMaterialData", 0);
        getActivity().getIntent().getBundleExtra("bundleData");
        // Booklet id, position and description come from the hosting activity's intent, not from
        // the fragment arguments.
        this.bookletId = getActivity().getIntent().getStringExtra("bookletId");
        this.tv_headname = (TextView) rootView.findViewById(R.id.tv_headname);
        this.tv_nodata = (TextView) rootView.findViewById(R.id.tv_nodata);
        this.pos = getActivity().getIntent().getIntExtra("position", 0);
        setTitle(headername);
        this.db = new Database(getActivity());
        TextView tv_description = (TextView) rootView.findViewById(R.id.bookletdescp);
        this.swipeRefreshLayout = ((SwipeRefreshLayout) rootView
                .findViewById(R.id.swipeRefreshLayout));
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorScheme(R.color.holo_blue_light,
                android.R.color.transparent, android.R.color.transparent,
                android.R.color.transparent);
        if (getActivity() != null) {
            // The host must be a BookletChapterList, whose scrollListener receives this list's
            // scroll events; any other host makes the cast throw.
            BookletChapterList activity = (BookletChapterList) this.getActivity();
            this.chapterListView.setOnScrollListener(activity.scrollListener);
        }
        // The booklet description is rendered as HTML.
        tv_description.setText((Html.fromHtml(getActivity().getIntent().getStringExtra("bookletdescp"))));
        this.screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        this.bookletlist = new ArrayList<>();
        try {
            // bookletlist is loaded before getChapterList, because getChapterList reads the
            // booklet name at pos from it.
            this.db.open();
            this.bookletlist = this.db.getBookletListdata();
            this.db.close();
            // Replaces chapterList with the stored chapters of the intent's booklet, so the
            // adapter is built afterwards with that list.
            getChapterList(this.bookletId, this.pos);
            this.bookletAdapter = new ChapterRevisionAdapter(this.chapterList, getActivity());
            this.chapterListView.setAdapter(this.bookletAdapter);
        }
        catch (Exception localException) {
            localException.printStackTrace();
            this.db.close();
        }
        this.chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // The click position indexes the list the adapter shows. chapterList holds only
                // entries with testid > 0.
                ChapterList shown = (ChapterList) parent.getItemAtPosition(position);
                if (shown.testid > 0) {
                    System.out.println("TestId = " + shown.testid);
                    Intent localIntent = new Intent(ChapterRevisionFragment.this.getActivity(), StudyMaterialRevisionAct.class);
                    localIntent.putExtra("TestName", "");
                    // The test id is passed as a String, so 42 becomes "42"; TestName is sent
                    // empty.
                    localIntent.putExtra("testId", "" + shown.testid);
                    ChapterRevisionFragment.this.startActivity(localIntent);
                } else {
                    Toast.makeText(ChapterRevisionFragment.this.getActivity(), "Test Id is invalid!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Runs when this page becomes visible. A fetch is attempted only if the activity is attached,
     * the device is online, and either no booklets are stored locally or shouldLoadFromServer is
     * set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (((this.bookletlist.size() >= 1)
                    && (!shouldLoadFromServer))
                    || (getActivity() == null)
                    || (!Connection
                    .getInstance(getActivity()).isOnline()))
                return;
            this.isOnline = true;
            String v = "";
            // v is the booklet's chapter version from the local booklet list. It is "" when pos is
            // past the end of the list, and a null version also becomes "". For example, an empty
            // bookletlist gives "", which differs from the default "NA", so a fetch follows.
            if (bookletlist.size() > pos)
                v = this.bookletlist.get(this.pos).getChapterversion();
            if (v == null)
                v = "";
            // Reload when the server version differs from the saved one, or nothing is loaded yet
            if ((!v.equalsIgnoreCase("NA"))
                    && (!v.equalsIgnoreCase(getBookletChapterVersion()))) {
                getbookletchapters(v);
                return;
            }
            // Reached when v is "NA" or equals the saved version, such as v "4" with saved "4"; a
            // fetch then happens only if chapterList is empty. With v "5" and saved "4", the
            // branch above has already fetched.
            if (this.chapterList.size() < 1) {
                getbookletchapters(v);
            }
        }
    }

    /**
     * Fetches bookletId's chapters from the server, rewrites that booklet's stored rows and
     * rebuilds chapterList. currentversion is saved as the booklet's chapter version only after a
     * non-empty response is fully parsed, so a failed parse leaves the old version in place.
     */
    private void getbookletchapters(final String currentversion) {
        RestApiController apiController = RestApiController.getInstance(getActivity());
        String URL = "http://api.example/api/GetChapterDetailAsPerEbookletForAndroid";
        String extUrl = "?PartnerId=YOUR_PARTNER_ID&StudentId="
                + SessionManager.getInstance(getActivity()).getStudentId() + "&EbookletId=" + this.bookletId;
        // Captured so that a response arriving after the popup switched to another booklet is
        // dropped and does not overwrite the newer booklet's list.
        final String requestedId = this.bookletId;
        apiController.get(getActivity(), URL + extUrl, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                if (!TextUtils.equals(requestedId, ChapterRevisionFragment.this.bookletId))
                    return;
                try {
                    // The database stays open for the whole loop and is closed in finally, whether
                    // parsing succeeds or throws.
                    ChapterRevisionFragment.this.db.open();
                    if (jsonArray.length() > 0) {
                        ChapterRevisionFragment.this.chapterListtemp = new ArrayList();
                        try {
                            // The version is stored only after every row is written. A failure
                            // in the delete is ignored, and inserting continues.
                            ChapterRevisionFragment.this.db.deleteBookChapterList(bookletId);
                        } catch (Exception localException) {

                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every field below is required. A missing key or a wrong type throws
                        // JSONException, which ends the loop at that row; rows already inserted
                        // stay in the database, and the version is not saved.
                        JSONObject localJSONObject = jsonArray.getJSONObject(i);
                        ChapterList localChapterList = new ChapterList();
                        localChapterList.chapterid = localJSONObject.getInt("ChapterID");
                        localChapterList.chaptername = localJSONObject.getString("ChapterName");
                        localChapterList.chaptDesc = localJSONObject.getString("ChapterDescription");
                        boolean bool = localJSONObject.getBoolean("IsActive");
                        localChapterList.isActive = "false";
                        if (bool)
                            localChapterList.isActive = "true";
                        // ChapterCreateDate is parsed as a timestamp without a zone, in the
                        // default time zone, and any trailing text is ignored by parse. It is then
                        // written as a day-month-year date followed directly by a 12-hour time
                        // with AM/PM, with no separator between them.
                        Date localDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(localJSONObject.getString("ChapterCreateDate"));
                        DateFormat localDateFormat = new SimpleDateFormat("d MMM, yyyy", Locale.US);
                        DateFormat localDateFormat2 = new SimpleDateFormat("hh:mm a", Locale.US);
                        localChapterList.createDate = (localDateFormat.format(localDate) + localDateFormat2.format(localDate));
                        localChapterList.activeTill = localJSONObject.getString("ActiveTill");
                        localChapterList.examGroupName = localJSONObject.getString("ExamGroupName");
                        localChapterList.totalAssign = localJSONObject.getInt("TotalAssign");
                        localChapterList.totalRead = localJSONObject.getInt("ChapterTotalRead");
                        localChapterList.totalUnread = localJSONObject.getInt("ChapterTotalUnRead");
                        localChapterList.totalHtml = localJSONObject.getInt("ChapterTotalHtml");
                        localChapterList.chapterimage = localJSONObject.getString("ChapterCoverImage");
                        // Backslashes in the image path become forward slashes, so "img\\a.png"
                        // becomes "img/a.png".
                        localChapterList.chapterimage = localChapterList.chapterimage.replace("\\", "/");
                        localChapterList.totalFile = localJSONObject.getInt("ChapterTotalFile");
                        localChapterList.totalVideo = localJSONObject.getInt("ChapterTotalVideo");
                        localChapterList.fileSizes = localJSONObject.getInt("ChapterFileSizes");
                        localChapterList.contentversion = localJSONObject.getString("ContentVersion");
                        localChapterList.testid = localJSONObject.getInt("TestId");
                        localChapterList.chapterNotesLink = localJSONObject.getString("ChapterNotes");
                        // Active flag and content version are stored in one column, joined by
                        // "####"; for example, "true####5".
                        String str4 = localChapterList.isActive + "####" + localChapterList.contentversion;
                        ChapterRevisionFragment.this.db.insertBookletChapterList(localChapterList.chapterid, bookletId,
                                localChapterList.chaptername, localChapterList.chaptDesc, localChapterList.createDate,
                                localChapterList.activeTill, localChapterList.examGroupName,
                                localChapterList.chapterNotesLink, localChapterList.chapterimage, localChapterList.totalRead,
                                localChapterList.totalUnread, localChapterList.totalVideo, localChapterList.totalHtml,
                                localChapterList.totalFile, localChapterList.fileSizes, localChapterList.totalAssign, str4,
                                localChapterList.testid);
                        // Every parsed chapter goes into chapterListtemp; the test-id filter is
                        // applied only after the loop.
                        ChapterRevisionFragment.this.chapterListtemp.add(localChapterList);
                    }
                    // Reached only when every row parsed, because a throw jumps to the catch; an
                    // empty response saves nothing.
                    if (jsonArray.length() > 0)
                        ChapterRevisionFragment.this.saveBookletChapterVersion(currentversion);
                    // An empty response keeps the previous chapterList. Only a response with rows
                    // rebuilds it, from chapters whose testid is above zero.
                    if (ChapterRevisionFragment.this.chapterListtemp.size() > 0) {
                        ChapterRevisionFragment.this.chapterList = new ArrayList();
                        for (int i = 0; i < ChapterRevisionFragment.this.chapterListtemp.size(); i++) {
                            if (ChapterRevisionFragment.this.chapterListtemp.get(i).testid > 0)
                                ChapterRevisionFragment.this.chapterList.add(ChapterRevisionFragment.this.chapterListtemp.get(i));

                        }

                    }
                } catch (Exception localException3) {
                    localException3.printStackTrace();
                } finally {
                    ChapterRevisionFragment.this.db.close();
                }
                // Runs after the database is closed, so an error while updating views cannot
                // affect the stored rows.
                try {
                    if (ChapterRevisionFragment.this.chapterList.size() > 0) {
                        ChapterRevisionFragment.this.tv_nodata.setVisibility(View.GONE);
                        // isOnline is false here only when no fetch path set it first.
                        if ((!ChapterRevisionFragment.this.isOnline) && (ChapterRevisionFragment.this.getActivity() != null))
                            Toast.makeText(ChapterRevisionFragment.this.getActivity(), "No Internet Connection! Showing Locally Saved Data.", Toast.LENGTH_LONG).show();
                        // A new adapter is needed because chapterList is a new list object; an
                        // active search query is not reapplied to it.
                        ChapterRevisionFragment.this.bookletAdapter = new ChapterRevisionAdapter(ChapterRevisionFragment.this.chapterList, ChapterRevisionFragment.this.getActivity());
                        ChapterRevisionFragment.this.chapterListView.setAdapter(ChapterRevisionFragment.this.bookletAdapter);
                        ChapterRevisionFragment.this.bookletAdapter.notifyDataSetChanged();
                    } else if (ChapterRevisionFragment.this.chapterListtemp.size() > 0) {
                        ChapterRevisionFragment.this.tv_nodata.setVisibility(View.GONE);
                    } else {
                        if (!ChapterRevisionFragment.this.isOnline) {
                            if (ChapterRevisionFragment.this.getActivity() != null)
                                Toast.makeText(ChapterRevisionFragment.this.getActivity(), "No Internet Connection! No Data Saved Locally!", Toast.LENGTH_LONG).show();
                        } else {
                            if (ChapterRevisionFragment.this.getActivity() != null)
                                Toast.makeText(ChapterRevisionFragment.this.getActivity(), "No Data Found!", Toast.LENGTH_LONG).show();
                        }
                        ChapterRevisionFragment.this.tv_nodata.setVisibility(View.VISIBLE);
                        ChapterRevisionFragment.this.tv_nodata.setText("No Revision Test Found!");
                    }
                } catch (Exception localException2) {
                    localException2.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String result) {

            }
        });
    }

    /**
     * Opens a dialog that lists every stored booklet. Picking one switches the fragment to that
     * booklet from local data. When online, it then fetches by the same version rule as
     * setUserVisibleHint. It needs onCreateView to have run, for bookletlist and screenWidth.
     */
    public void popupChapterList() {
        this.mPopUpDialog = new Dialog(getActivity());
        this.mPopUpDialog.requestWindowFeature(1);
        this.mPopUpDialog.setContentView(R.layout.filter_listview);
        ListView filterListView = (ListView) this.mPopUpDialog.findViewById(R.id.gridViewfilter);
        Filter_Adapter localFilter_Adapter = new Filter_Adapter(getActivity(), this.bookletlist);
        filterListView.setAdapter(localFilter_Adapter);
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // pos changes first because getChapterList reads the title from bookletlist at
                // pos.
                ChapterRevisionFragment.this.pos = position;
                // Also sets bookletId, so the version lookup, the fetch and its requestedId all
                // refer to the booklet that was picked.
                ChapterRevisionFragment.this.getChapterList(
                        ChapterRevisionFragment.this.bookletlist.get(position).getBookletid(),
                        position);
                // Rebuilt because getChapterList has replaced chapterList with a new list.
                ChapterRevisionFragment.this.bookletAdapter = new ChapterRevisionAdapter(
                        ChapterRevisionFragment.this.chapterList,
                        ChapterRevisionFragment.this.getActivity());
                ChapterRevisionFragment.this.chapterListView
                        .setAdapter(ChapterRevisionFragment.this.bookletAdapter);
                if (ChapterRevisionFragment.this.getActivity() != null) {

                    if (Connection.getInstance(
                            ChapterRevisionFragment.this.getActivity()).isOnline()) {
                        ChapterRevisionFragment.this.isOnline = true;
                        String version = "";
                        if (ChapterRevisionFragment.this.bookletlist.size() > ChapterRevisionFragment.this.pos)
                            version = ChapterRevisionFragment.this.bookletlist.get(ChapterRevisionFragment.this.pos).getChapterversion();
                        if (version == null)
                            version = "";
                        // A version that differs from the one saved for the new booklet fetches;
                        // otherwise only an empty chapterList fetches.
                        if ((!version.equalsIgnoreCase("NA"))
                                && (!version.equalsIgnoreCase(ChapterRevisionFragment.this.getBookletChapterVersion())))
                            ChapterRevisionFragment.this.getbookletchapters(version);
                        else if (ChapterRevisionFragment.this.chapterList.size() < 1)
                            ChapterRevisionFragment.this.getbookletchapters(version);
                    }
                }
                // The dialog closes right after the fetch starts; the response updates the list
                // later.
                ChapterRevisionFragment.this.mPopUpDialog.dismiss();
            }
        });
        // Width is half the screen minus a tenth; on a 1080-pixel-wide screen that is 540 - 108 =
        // 432 pixels.
        this.mPopUpDialog.getWindow().setLayout(this.screenWidth / 2 - this.screenWidth / 10, -2);
        WindowManager.LayoutParams localLayoutParams = this.mPopUpDialog.getWindow().getAttributes();
        localLayoutParams.gravity = 53;
        localLayoutParams.y = 50;
        this.mPopUpDialog.show();
    }

    /**
     * Switches to bookletid using only the local database. It sets bookletId, shows the name of
     * the booklet at pos as both the activity title and the header, and rebuilds chapterList from
     * the stored rows whose testid is above zero.
     */
    private void getChapterList(String bookletid, int bookletpos) {
        this.bookletId = bookletid;
        getActivity().setTitle(this.bookletlist.get(this.pos).getBookletname());
        setTitle(this.bookletlist.get(this.pos).getBookletname());
        this.db.open();
        ArrayList<ChapterList> localArrayList = new ArrayList<>();
        localArrayList = this.db.getBookletChapterListdata(bookletid);
        this.db.close();
        // chapterList becomes a new list, so callers must hand it to a new adapter for it to
        // appear.
        this.chapterList = new ArrayList<>();
        for (int i = 0; i < localArrayList.size(); i++) {
            if (localArrayList.get(i).testid > 0)
                this.chapterList.add(localArrayList.get(i));
        }
        // When chapters exist but none has a test, the no-data text is hidden. When there are no
        // chapters at all, it is shown. A non-empty chapterList hides it.
        if ((this.chapterList.size() < 1) && (localArrayList.size() > 0)) {
            this.tv_nodata.setVisibility(View.GONE);
        } else if (localArrayList.size() < 1) {
            this.tv_nodata.setVisibility(View.VISIBLE);
            this.tv_nodata.setText("No Revision Test Found!");
        } else {
            this.tv_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the booklet popup: one row per booklet showing its name, in bookletlist order,
     * so a clicked position indexes bookletlist directly.
     */
    public class Filter_Adapter extends BaseAdapter {
        public ArrayList<Booklet_bean> testItems;
        private Context context;

        public Filter_Adapter(Activity activity,
                              ArrayList<Booklet_bean> booklets) {
            // Holds the list passed in, here bookletlist itself, rather than a copy of it.
            this.testItems = booklets;
            this.context = activity;
        }

        @Override
        public int getCount() {
            return this.testItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.testItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. The ViewHolder kept in the
            // row's tag saves a findViewById call when a row is reused.
            if (row == null) {
                row = ((LayoutInflater) this.context
                        .getSystemService("layout_inflater")).inflate(
                        R.layout.chapter_list_items, null);
                holder = new ViewHolder();
                holder.titleText = ((TextView) row
                        .findViewById(R.id.txt_QuestionName));
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            holder.titleText.setText(this.testItems.get(position).getBookletname());
            return row;
        }

        public class ViewHolder {
            TextView titleText;

            public ViewHolder() {

            }
        }
    }

    /**
     * Stored under "bookletchapterversion" + bookletId, for example "bookletchapterversion12" for
     * booklet 12. The requestedId check in the fetch handler ensures bookletId is still the
     * booklet that was fetched. commit writes synchronously.
     */
    public void saveBookletChapterVersion(String version) {
        SharedPreferences.Editor editor = this.mprePreferences.edit();
        editor.putString("bookletchapterversion" + this.bookletId,
                version);
        editor.commit();
    }

    /**
     * Returns "NA" when no version is saved for bookletId, which never equals a real booklet
     * version.
     */
    public String getBookletChapterVersion() {
        return this.mprePreferences.getString("bookletchapterversion"
                + this.bookletId, "NA");
    }

    /**
     * Pull-to-refresh fetches regardless of versions and saves "NA" as the version. After a
     * successful refresh, any real booklet version such as "4" differs from "NA", so the next
     * visibility or popup check fetches again.
     */
    @Override
    public void onRefresh() {
        if (com.tech.internetconnection.Connection.getInstance(getActivity())
                .isOnline()) {
            this.isOnline = true;
            getbookletchapters("NA");
        }
        // The spinner stops at once, before any response arrives, and also when offline.
        this.swipeRefreshLayout.setRefreshing(false);
    }
}
