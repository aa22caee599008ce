/*
 * Shows a list of booklets, taken from a local database when it has rows and otherwise downloaded
 * from a server. When the tab becomes visible, setUserVisibleHint reads the cached rows. If there
 * are none and the device is online, it asks the server for a version string and downloads the
 * full list only when that string differs from the one saved in shared preferences. Downloaded
 * rows replace the database table, are sorted newest first by creation time and are shown either
 * in full or cut to five. Pull to refresh downloads again without the version check, filterData
 * narrows the shown rows by name, and tapping a row opens the chapter list.
 */
package com.zalvitec.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponseListenerNew;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.BookletListAdapter;
import com.zalvitec.Bean.Booklet_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookletListStudyMaterial extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "BookletListStudyMaterial";
    /**
     * bookletlist is the list the adapter was built from; bookletlistTemp holds database or server
     * results and is also reused by filterData for matches, which clears it first.
     */
    private ArrayList<Booklet_bean> bookletlist, bookletlistTemp;
    private ListView listView;
    private BookletListAdapter bookletAdapter;
    private Database db;
    private SharedPreferences mprePreferences;
    /**
     * Taken from the "position" argument; the value "2" limits the shown list to the five newest
     * booklets, and any other value shows all of them.
     */
    private String isrecentlyadded;
    public static final String StudyMaterialPrefName = "StudyMaterialData";
    /**
     * Joins total video, total chapters and chapter version into one database column, for example
     * "3####12####5".
     */
    public static final String SEPARATORVIDEO_TOTCHAP = "####";
    private TextView txt_notest;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to true once an online check passes; it chooses which toast appears when a download
     * yields no rows.
     */
    private boolean isOnline = false;

    public static BookletListStudyMaterial newInstance() {
        BookletListStudyMaterial fragment = new BookletListStudyMaterial();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.booklet_studymaterial, container, false);
        listView = (ListView) v.findViewById(R.id.booklet_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.booklet_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        txt_notest = (TextView) v.findViewById(R.id.txt_notest);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light,
                android.R.color.transparent, android.R.color.transparent,
                android.R.color.transparent);
        // This private preferences file keeps only the last booklet version string, under the key
        // "bookletversion".
        mprePreferences = getActivity().getSharedPreferences(StudyMaterialPrefName, Context.MODE_PRIVATE);
        db = new Database(getActivity());
        bookletlist = new ArrayList<Booklet_bean>();
        bookletlistTemp = new ArrayList<Booklet_bean>();
        if (getArguments() != null) {
            isrecentlyadded = getArguments().getString("position");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The item comes from the adapter, which may hold the filtered list, so the
                    // extras match the row the user actually tapped.
                    Booklet_bean row = (Booklet_bean) parent.getItemAtPosition(position);
                    Intent chapterlistintent = new Intent(getActivity(), BookletChapterList.class);
                    chapterlistintent.putExtra("bookletId", row.getBookletid());
                    chapterlistintent.putExtra("bookletName", row.getBookletname());
                    chapterlistintent.putExtra("bookletdescp", row.getDescrip());
                    chapterlistintent.putExtra("totalchapter", row.getTotalchapters());
                    chapterlistintent.putExtra("totalfile", row.getTotalfile());
                    chapterlistintent.putExtra("totalhtml", row.getTotalhtml());
                    chapterlistintent.putExtra("totalvideo", row.getTotalvideo());
                    System.out.println("BookletListStudyMaterial.onItemClick"+row.getTotalReadContent());
                    // parseInt throws on a non-numeric read count; the catch below then swallows
                    // it and no activity is started.
                    chapterlistintent.putExtra("totalread", Integer.parseInt(row.getTotalReadContent()));
                    chapterlistintent.putExtra("bookletimage", row.getBookletimage());
                    chapterlistintent.putExtra("createDate", row.getCreatedate());
                    // This is the index in the list currently shown, which can be filtered or cut
                    // to five, not an index into the database order.
                    chapterlistintent.putExtra("position", position);
                    System.out.println("position : " + position);
                    getActivity().startActivity(chapterlistintent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // This is the top edge of the first visible child, or 0 when the list has no
                // children yet.
                int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ?
                        0 : listView.getChildAt(0).getTop();
                // Refresh is allowed only at the very top of the list, so dragging down mid-list
                // scrolls instead. For example, first visible item 0 with a top of -12 gives
                // false.
                swipeRefreshLayout.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));
            }
        });

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity is checked because the visibility hint can arrive before the fragment is
        // attached.
        if (isVisibleToUser && getActivity() != null) {
            try {
                db.open();
                // This replaces bookletlistTemp with a fresh list of the database rows.
                bookletlistTemp = db.getBookletListdata();
                db.close();
                if (bookletlistTemp != null && bookletlistTemp.size() > 0) {
                    setData();
                    // The adapter is built only on the first visible pass with cached data; later
                    // passes re-sort bookletlistTemp but leave the shown list as it was.
                    if (bookletAdapter == null) {
                        if (isrecentlyadded.equalsIgnoreCase("2")) // newest 5 booklets only
                        {
                            bookletlist = new ArrayList<Booklet_bean>();
                            // Copies at most five rows from the sorted list: 8 cached rows give 5,
                            // and 3 give 3.
                            for (int i = 0; i < (bookletlistTemp.size() > 5 ? 5 : bookletlistTemp.size()); i++)
                                bookletlist.add(bookletlistTemp.get(i));

                            bookletAdapter = new BookletListAdapter(bookletlist, getActivity());
                            listView.setAdapter(bookletAdapter);
                        } else {
                            bookletlist = new ArrayList<Booklet_bean>();
                            bookletlist.addAll(bookletlistTemp);
                            bookletAdapter = new BookletListAdapter(bookletlist,
                                    getActivity());
                            listView.setAdapter(bookletAdapter);
                        }
                    }
                } else {
                    // A download is tried only when the database has no rows and the device
                    // reports it is online.
                    if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
                        isOnline = true;
                        // On a first load bookletlist is empty, so true is passed and the
                        // controller shows its progress loader.
                        if (bookletlist.size() > 0) {
                            getBookletVersionServer(false);
                        } else {
                            getBookletVersionServer(true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts bookletlistTemp in place by createdate, read as milliseconds, newest first. For obj1 =
     * 1000 and obj2 = 2000 the comparator returns 1, so obj2 comes first. A value that fails to
     * parse makes the pair compare as equal.
     */
    public void setData() {
        if (bookletlistTemp.size() > 0) {
            Collections.sort(bookletlistTemp, new Comparator<Booklet_bean>() {
                public int compare(Booklet_bean obj1, Booklet_bean obj2) {
                    try {
                        long time1 = Long.parseLong(obj1.getCreatedate());
                        long time2 = Long.parseLong(obj2.getCreatedate());
                        return time1 < time2 ? 1 : (time1 > time2 ? -1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * An empty value puts the full bookletlist back on the adapter. Any other value keeps the rows
     * whose lowercased name passes CommonUtils.checkSearchString against the lowercased query, and
     * those rows go into bookletlistTemp.
     */
    public void filterData(String value) {
        bookletlistTemp.clear();
        if (value.equalsIgnoreCase("")) {
            if (bookletlist != null && bookletAdapter != null) {
                bookletAdapter.setList(bookletlist);
                bookletAdapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < bookletlist.size(); i++) {
                if (CommonUtils.checkSearchString(bookletlist.get(i).getBookletname().toLowerCase(), value.toLowerCase()))
                    bookletlistTemp.add(bookletlist.get(i));
            }
            if (bookletlistTemp != null && bookletAdapter != null) {
                bookletAdapter.setList(bookletlistTemp);
                bookletAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * isProgress is handed to the controller to decide whether a loader is shown while the version
     * is fetched.
     */
    private void getBookletVersionServer(final boolean isProgress) {
        String jsonUrl = "http://api.example/api/GetEookletVersion" + "?PartnerId=YOUR_PARTNER_ID";
        RestApiController.getInstance(getActivity()).getjsonObjwithoption(getActivity(), isProgress, jsonUrl, new IResponseListenerNew() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (response != null) {
                    try {
                        String serverbookletversion = response.getString("EbookVersion");
                        String savedbookletvserion = getBookletVersion();
                        // The saved version defaults to "NA", so any other server version on first
                        // run triggers the full download; equal versions, ignoring case, skip it.
                        if (!serverbookletversion.equalsIgnoreCase(savedbookletvserion)) {
                            getBookletDetails(serverbookletversion,isProgress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });

    }

    private void getBookletDetails(final String serverbookletversion, final boolean isProgress) {
        String bookletparams = "?PartnerId=YOUR_PARTNER_ID"
                + "&StudentId="
                + SessionManager.getInstance(getActivity()).getStudentId();
        String Url = "http://api.example/api/GetEBookLetDetailForAndroid" + bookletparams;
        RestApiController.getInstance(getActivity()).getwithloaderoption(getActivity(), isProgress, Url,
                new IResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONArray array) {
                        try {
                            db.open();
                            // The old table is deleted, the cache cleared and the new version
                            // saved only when the server returned rows; an empty array leaves the
                            // stored data untouched.
                            if (array.length() > 0) {
                                if (bookletlistTemp != null)
                                    bookletlistTemp.clear();
                                try {
                                    // The version is saved and the old rows are deleted before any
                                    // new row is inserted.
                                    saveBookletVersion(serverbookletversion);
                                    db.deleteBookletList();
                                } catch (Exception e) {
                                    System.out.println("Exception = " + e);
                                }
                            }

                            for (int i = 0; i < array.length(); i++) {
                                Booklet_bean bookletData = new Booklet_bean();
                                JSONObject mData = array.getJSONObject(i);

                                // The numeric id is kept as a string, as the bean and the database
                                // insert take strings.
                                String EBookletId = mData.getInt("EBookletId") + "";
                                String BookletName = mData.getString("BookletName");
                                String BookletCoverImage = mData.getString("BookletCoverImage");
                                String BookletDescription = mData.getString("BookletDescription");

                                // The create date is read with milliseconds when present and
                                // without them otherwise; any other parse failure ends the loop
                                // through the outer catch, and rows inserted before it stay.
                                Date EBookletCreateDate = CommonUtils.parseServerDate(mData.getString("EBookletCreateDate"));
                                // The creation time is stored as a millisecond string because
                                // setData sorts with Long.parseLong on it.
                                Calendar allsubmitteddatecal = Calendar.getInstance();
                                allsubmitteddatecal.setTime(EBookletCreateDate);
                                String EBookletCreateDateinmillisec = allsubmitteddatecal.getTimeInMillis() + "";

                                String EbookletTotalHtml = mData.getString("EbookletTotalHtml");
                                String EbookletTotalFile = mData.getString("EbookletTotalFile");
                                String EbookletTotalVideo = mData.getString("EbookletTotalVideo");
                                String EbookletTotalChapters = mData.getString("EbookletTotalChapters");
                                String ChapterVersion = mData.getString("ChapterVersion");
                                String TotalReadContent = mData.getString("TotalReadContent");

                                int readstatus = mData.getInt("ReadStatus");
                                String RecentReadDateinmillisec = "";
                                // A read date is parsed only when ReadStatus is 1; otherwise an
                                // empty read date is stored and the bean's read status is not set
                                // here.
                                if (readstatus == 1) {
                                    // This pattern has no milliseconds, so a RecentReadDate in
                                    // another form throws a ParseException and the outer catch
                                    // ends the loop.
                                    DateFormat allsubmittedFormat11 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                    bookletData.setReadStatus(readstatus);
                                    Date RecentReadDate = allsubmittedFormat11.parse(mData.getString("RecentReadDate"));

                                    Calendar RecentReadDatecal = Calendar.getInstance();
                                    RecentReadDatecal.setTime(RecentReadDate);
                                    RecentReadDateinmillisec = RecentReadDatecal.getTimeInMillis() + "";
                                    bookletData.setReadDateTime(RecentReadDateinmillisec);
                                } else {
                                    bookletData.setReadDateTime("");
                                }

                                bookletData.setBookletid(EBookletId);
                                bookletData.setBookletname(BookletName);
                                bookletData.setBookletimage(BookletCoverImage);
                                bookletData.setCreatedate(EBookletCreateDateinmillisec);
                                bookletData.setTotalhtml(EbookletTotalHtml);
                                bookletData.setTotalfile(EbookletTotalFile);
                                bookletData.setTotalvideo(EbookletTotalVideo);
                                bookletData.setDescrip(BookletDescription);
                                bookletData.setTotalchapters(EbookletTotalChapters);
                                bookletData.setChapterversion(ChapterVersion);
                                bookletData.setTotalReadContent(TotalReadContent);

                                // Video count, chapter count and chapter version share one column,
                                // joined by the separator, for example "3####12####5".
                                String totalvideochapter = EbookletTotalVideo + SEPARATORVIDEO_TOTCHAP + EbookletTotalChapters + SEPARATORVIDEO_TOTCHAP + ChapterVersion;
                                // Each row is written to the database before it is added to the
                                // in-memory list, so both hold the same rows up to any failure.
                                db.insertBookletList(EBookletId, BookletName, BookletCoverImage, EBookletCreateDateinmillisec, EbookletTotalHtml, EbookletTotalFile, totalvideochapter, BookletDescription, readstatus + "", bookletData.getReadDateTime(), TotalReadContent);
                                bookletlistTemp.add(bookletData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The database is closed in finally, so it is closed even when a row
                            // fails to parse partway through.
                            db.close();
                        }
                        try {
                            if (bookletlistTemp != null && bookletlistTemp.size() > 0) {
                                txt_notest.setVisibility(View.GONE);
                                setData();
                                // This is the same five-or-all choice as in setUserVisibleHint,
                                // but here the adapter is always rebuilt with the new rows.
                                if (isrecentlyadded.equalsIgnoreCase("2")) // newest 5 booklets only
                                {
                                    bookletlist = new ArrayList<Booklet_bean>();
                                    for (int i = 0; i < (bookletlistTemp.size() > 5 ? 5 : bookletlistTemp.size()); i++) {
                                        bookletlist.add(bookletlistTemp.get(i));
                                    }
                                    bookletAdapter = new BookletListAdapter(bookletlist, getActivity());
                                    listView.setAdapter(bookletAdapter);
                                } else {
                                    bookletlist = new ArrayList<Booklet_bean>();
                                    bookletlist.addAll(bookletlistTemp);
                                    bookletAdapter = new BookletListAdapter(bookletlist, getActivity());
                                    listView.setAdapter(bookletAdapter);
                                }
                            } else {
                                // The empty-state text replaces the list only when nothing was
                                // shown before; an earlier list stays visible otherwise.
                                if (bookletlist == null || bookletlist.size() == 0) {
                                    txt_notest.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                                // isOnline stays false unless a connectivity check passed in
                                // setUserVisibleHint or onRefresh.
                                if (!isOnline) {
                                    Toast.makeText(getActivity(), "No Internet Connection! No Data Saved Locally!", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_LONG).show();
                                    bookletlist = new ArrayList<Booklet_bean>();
                                    txt_notest.setVisibility(View.VISIBLE);
                                    bookletAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        System.out.println("Error : " + error);
                    }
                });
    }

    @Override
    public void onRefresh() {
        boolean isonline = Connection.getInstance(getActivity()).isOnline();
        if (isonline) {
            if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
                isOnline = true;
                // "NA" is passed as the version, so on a non-empty download "NA" is saved. The
                // next version check then differs from the server's string, unless that string
                // equals "NA" ignoring case, and downloads again.
                getBookletDetails("NA", true);
            }
        } else {
            // When offline, the swipe gesture is turned off; the scroll listener turns it back on
            // once the list is at its top.
            swipeRefreshLayout.setEnabled(false);
        }
        // The swipe spinner stops at once; any progress for the download comes from the
        // controller's loader instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void saveBookletVersion(String bookletversion) {
        SharedPreferences.Editor mEdit = mprePreferences.edit();
        mEdit.putString("bookletversion", bookletversion);
        mEdit.apply();
    }

    public String getBookletVersion() {
        // "NA" is returned when no version has been saved yet.
        String bookletversion = mprePreferences.getString("bookletversion", "NA");
        return bookletversion;
    }
}
