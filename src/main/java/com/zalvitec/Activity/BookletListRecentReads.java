/*
 * Shows a student's recently read booklets. The most recent one appears in a header card with its
 * progress, created date and cover, and the other read ones appear in a list below, newest first.
 * Data comes first from the local database, when the view is created or the fragment becomes
 * visible. It then comes from the server, whose non-empty reply replaces the stored booklet rows
 * and redraws the screen. setData is the shared step that sorts bookletlistTemp by read time and
 * splits it into bookletBean (header) and bookletlist (list rows), so bookletlistTemp must be
 * filled before it runs. Clicking the header or a row opens BookletChapterList with that booklet's
 * details as extras, and filterData narrows the list rows by name.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bargraph.DonutProgress;
import com.squareup.picasso.Picasso;
import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponseListenerNew;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.BookletRecentReadListAdapter;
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

/**
 * Acts as its own refresh listener, so a pull on swipeRefreshLayout calls onRefresh, which
 * refetches the booklets from the server with the loader flag set.
 */
public class BookletListRecentReads extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "BookletListRecentReads";
    /**
     * Name of the private preferences file that holds the last saved booklet version under the key
     * "bookletversion".
     */
    public static final String StudyMaterialPrefName = "StudyMaterialData";
    /**
     * Joins total video count, total chapters and chapter version into one database value before
     * insert; for example 4, 12 and 3 become "4####12####3", so whatever reads that value back
     * must split on this same marker.
     */
    public static final String SEPARATORVIDEO_TOTCHAP = "####";
    private SwipeRefreshLayout swipeRefreshLayout;
    private View test1View;
    private ListView listView;
    /**
     * bookletlist holds the rows the list shows, which are every read booklet except the most
     * recent. bookletlistTemp is a scratch list used both for freshly loaded booklets before
     * setData and for filter results, so each load or filter replaces its contents.
     */
    private ArrayList<Booklet_bean> bookletlist, bookletlistTemp;
    /**
     * The most recently read booklet, shown in the header card rather than the list; it is null
     * when no loaded booklet has a read status of 1.
     */
    private Booklet_bean bookletBean;
    private BookletRecentReadListAdapter bookletAdapter;
    private DonutProgress read_progress;
    private TextView created_count, sub_heading,
            more_recent_reads, last_read_count, heading, txt_notest;
    private View view_morerecent;
    private ImageView book_cover;
    private Database db;
    /**
     * Starts false and is only ever assigned true, just before a details request; the server reply
     * reads it to choose between the offline toast and a plain redraw.
     */
    private boolean isOnline = false;
    private SharedPreferences mprePreferences;

    public static BookletListRecentReads newInstance() {
        BookletListRecentReads fragment = new BookletListRecentReads();
        return fragment;
    }

    @SuppressLint("ShowToast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header card (test1View) is part of this layout and separate from the list, which is
        // why its views are looked up through test1View and why list positions begin at the first
        // non-header booklet.
        View view = inflater.inflate(R.layout.booklet_recentreads, container, false);
        test1View = view.findViewById(R.id.header_layout);
        read_progress = (DonutProgress) test1View.findViewById(R.id.read_progress);
        created_count = (TextView) test1View.findViewById(R.id.created_count);
        sub_heading = (TextView) test1View.findViewById(R.id.sub_heading);
        more_recent_reads = (TextView) test1View.findViewById(R.id.more_recent_reads);
        view_morerecent = (View) test1View.findViewById(R.id.view_morerecent);
        last_read_count = (TextView) test1View.findViewById(R.id.last_read_count);
        heading = (TextView) test1View.findViewById(R.id.heading);
        book_cover = (ImageView) test1View.findViewById(R.id.book_cover);
        listView = (ListView) view.findViewById(R.id.booklet_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.booklet_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        txt_notest = (TextView) view.findViewById(R.id.txt_notest);
        // Gives the refresh spinner one visible color; the other three colors are transparent.
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
        mprePreferences = getActivity().getSharedPreferences(StudyMaterialPrefName,
                Context.MODE_PRIVATE);
        db = new Database(getActivity());
        bookletlist = new ArrayList<>();
        bookletlistTemp = new ArrayList<>();
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
                try {
                    // The list position indexes the rows the adapter shows, which exclude the header
                    // booklet, so unfiltered list row 0 is the second most recent read. If totalread is not numeric,
                    // parseInt throws, the exception is swallowed and the click does nothing.
                    Booklet_bean row = (Booklet_bean) parent.getItemAtPosition(position);
                    Intent intent = new Intent(getActivity(), BookletChapterList.class);
                    intent.putExtra("bookletId", row.getBookletid());
                    intent.putExtra("bookletName", row.getBookletname());
                    intent.putExtra("bookletdescp", row.getDescrip());
                    intent.putExtra("totalchapter", row.getTotalchapters());
                    intent.putExtra("totalfile", row.getTotalfile());
                    intent.putExtra("totalhtml", row.getTotalhtml());
                    intent.putExtra("totalvideo", row.getTotalvideo());
                    intent.putExtra("totalread", Integer.parseInt(row.getTotalReadContent()));
                    intent.putExtra("bookletimage", row.getBookletimage());
                    intent.putExtra("createDate", row.getCreatedate());
                    // This is the row's position in whatever list the adapter currently holds,
                    // which after filterData is the filtered list, so the same booklet can be sent
                    // with different positions.
                    intent.putExtra("position", position);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // The header card opens its booklet the same way a row does. bookletBean is null until
        // setData finds a read booklet; until then the getter call throws, the catch swallows it
        // and the click does nothing.
        test1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), BookletChapterList.class);
                    intent.putExtra("bookletId", bookletBean.getBookletid());
                    intent.putExtra("bookletName", bookletBean.getBookletname());
                    intent.putExtra("bookletdescp", bookletBean.getDescrip());
                    intent.putExtra("totalchapter", bookletBean.getTotalchapters());
                    intent.putExtra("totalfile", bookletBean.getTotalfile());
                    intent.putExtra("totalhtml", bookletBean.getTotalhtml());
                    intent.putExtra("totalvideo", bookletBean.getTotalvideo());
                    intent.putExtra("totalread", Integer.parseInt(bookletBean.getTotalReadContent()));
                    intent.putExtra("bookletimage", bookletBean.getBookletimage());
                    intent.putExtra("createDate", bookletBean.getCreatedate());
                    // The header booklet is always sent with position 0, the same value the first
                    // list row sends.
                    intent.putExtra("position", 0);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // Keeps swipe-to-refresh enabled only at the top of the list; this is also what turns it
        // back on after onRefresh disables it while offline.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Only allow pull-to-refresh when the list is scrolled to the very top
                int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ?
                        0 : listView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);

            }
        });
        // Loads stored booklets first so the screen fills without waiting for the network. Any
        // exception in this block, such as a non-numeric count or a zero item total at the
        // percentage step, skips the rest of it, including the server request.
        try {
            db.open();
            bookletlistTemp = new ArrayList<>();
            bookletlistTemp = db.getBookletListdata(1);
            db.close();
            // The adapter check lets this block build the header and list only while no adapter
            // exists for this fragment instance; an empty load leaves the header and list
            // untouched until the server answers.
            if (bookletlistTemp != null && bookletlistTemp.size() > 0 && bookletAdapter == null) {
                setData();
                if (bookletBean != null) {
                    test1View.setVisibility(View.VISIBLE);
                    heading.setText(bookletBean.getBookletname());
                    // The booklet's item total is the sum of its html, file and video counts, each
                    // stored as a string and parsed here.
                    int todalValue = Integer.parseInt(bookletBean.getTotalhtml()) +
                            Integer.parseInt(bookletBean.getTotalfile()) +
                            Integer.parseInt(bookletBean.getTotalvideo());
                    int partOfTotal = Integer.parseInt(bookletBean.getTotalReadContent());
                    // Integer division truncates: 7 read of 10 html, 5 file and 5 video items
                    // gives 700 / 20 = 35 percent, and 1 read of 3 gives 33. A total of 0 throws
                    // ArithmeticException, which the outer catch absorbs.
                    int percentage = partOfTotal * 100 / todalValue;
                    read_progress.setProgress(percentage);
                    // Shows the raw read count over the computed total, for example "7 / 20".
                    last_read_count.setText(bookletBean.getTotalReadContent() + " / " + todalValue + "\n");
                    if (bookletBean.getBookletimage().toLowerCase().startsWith("http://") || bookletBean.getBookletimage().toLowerCase().startsWith("https://")) {
                        Picasso.with(getActivity())
                                .load(bookletBean.getBookletimage())
                                .placeholder(R.drawable.book_cover)
                                .error(R.drawable.book_cover)
                                .into(book_cover);
                    } else {
                        book_cover.setImageResource(R.drawable.book_cover);
                    }
                    // createdate holds epoch milliseconds as a string, the form getBookletDetails
                    // stores. It is formatted as dd-MM-yyyy and split on '-', so index 0 is the
                    // day and index 1 the two-digit month; "05-03-yyyy" shows "05 / 03", and
                    // toUpperCase leaves those digits unchanged. A non-numeric value throws and
                    // "NA" is shown instead.
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(new Date(Long.parseLong(bookletBean.getCreatedate())));
                        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        String[] dateString = format.format(calendar.getTime()).split("-");
                        created_count.setText(dateString[0] + " / " + dateString[1].toUpperCase() + "\n");
                    } catch (Exception e) {
                        created_count.setText("NA");
                    }
                }
                // The "more recent reads" label and its divider appear whenever anything was
                // loaded, even when setData found no read booklet and the adapter gets an empty
                // list.
                view_morerecent.setVisibility(View.VISIBLE);
                more_recent_reads.setVisibility(View.VISIBLE);
                bookletAdapter = new BookletRecentReadListAdapter(bookletlist, getActivity());
                listView.setAdapter(bookletAdapter);
            }
            // Refreshes from the server whenever the device is online, after the local data is
            // already on screen. The request's loader is requested only when the list has no rows
            // yet, and "NA" is passed as the version, which a non-empty reply then saves.
            if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
                isOnline = true;
                if (bookletlist.size() > 0) {
                    getBookletDetails("NA", false);
                } else {
                    getBookletDetails("NA", true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Sorts bookletlistTemp in place, newest read first, then rebuilds bookletlist and bookletBean
     * from it. Read times 300, 100 and 200 sort to 300, 200, 100, so 300 becomes the header and
     * the list gets 200 then 100. With no read entries, bookletBean ends null and bookletlist
     * empty.
     */
    public void setData() {
        if (bookletlistTemp.size() > 0) {
            // Compares readDateTime as epoch milliseconds in reverse order; when either value does
            // not parse as a long, such as the empty string stored for unread booklets, the pair
            // is reported as equal.
            Collections.sort(bookletlistTemp, new Comparator<Booklet_bean>() {
                @Override
                public int compare(Booklet_bean itemObject1, Booklet_bean itemObject2) {
                    try {
                        long time1 = Long.parseLong(itemObject1.getReadDateTime());
                        long time2 = Long.parseLong(itemObject2.getReadDateTime());
                        return time1 < time2 ? 1 : (time1 > time2 ? -1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        }
        bookletlist = new ArrayList<>();
        // bookletBean is reset so that the first read entry in sorted order, the newest, becomes
        // the header.
        bookletBean = null;
        for (int i = 0; i < bookletlistTemp.size(); i++) {
            // Only status 1 counts as read; a booklet with any other status is left out of both
            // the header and the list.
            if (bookletlistTemp.get(i).getReadStatus() == 1) {
                if (bookletBean == null) {
                    bookletBean = bookletlistTemp.get(i);
                } else {
                    bookletlist.add(bookletlistTemp.get(i));
                }
            }
        }
    }

    /**
     * Runs when the fragment's visibility to the user changes. It rebuilds the screen from the
     * database only while no adapter exists yet, and asks the server only when the database
     * returns no booklets.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            try {
                db.open();
                bookletlistTemp = new ArrayList<>();
                bookletlistTemp = db.getBookletListdata(1);
                db.close();
                if (bookletlistTemp != null && bookletlistTemp.size() > 0) {
                    if (bookletAdapter == null) {
                        setData();
                        if (bookletBean != null) {
                            test1View.setVisibility(View.VISIBLE);
                            heading.setText(bookletBean.getBookletname());
                            int todalValue = Integer.parseInt(bookletBean.getTotalhtml()) +
                                    Integer.parseInt(bookletBean.getTotalfile()) +
                                    Integer.parseInt(bookletBean.getTotalvideo());
                            int partOfTotal = Integer.parseInt(bookletBean.getTotalReadContent());
                            int percentage = partOfTotal * 100 / todalValue;
                            read_progress.setProgress(percentage);
                            last_read_count.setText(bookletBean.getTotalReadContent() + " / " + todalValue + "\n");
                            if (bookletBean.getBookletimage().toLowerCase().startsWith("http://") || bookletBean.getBookletimage().toLowerCase().startsWith("https://")) {
                                // No placeholder or error drawable is given here, unlike in
                                // onCreateView, so the bundled cover is not used as a fallback for
                                // a failed download.
                                Picasso.with(getActivity())
                                        .load(bookletBean.getBookletimage())
                                        .into(book_cover);

                            } else {
                                book_cover.setImageResource(R.drawable.book_cover);
                            }
                            Calendar calendar = Calendar.getInstance();
                            try {
                                calendar.setTime(new Date(Long.parseLong(bookletBean.getCreatedate())));
                                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                String dateString[] = format.format(calendar.getTime()).split("-");
                                created_count.setText(dateString[0] + " / " + dateString[1].toUpperCase() + "\n");
                            } catch (Exception e) {
                                created_count.setText("NA");
                            }
                        }
                        view_morerecent.setVisibility(View.VISIBLE);
                        more_recent_reads.setVisibility(View.VISIBLE);
                        bookletAdapter = new BookletRecentReadListAdapter(bookletlist, getActivity());
                        listView.setAdapter(bookletAdapter);
                    }
                } else {
                    // With nothing stored locally the server is asked for the list, and
                    // bookletlist decides whether the loader is requested, as in onCreateView.
                    if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
                        isOnline = true;
                        if (bookletlist.size() > 0) {
                            getBookletDetails("NA", false);
                        } else {
                            getBookletDetails("NA", true);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Narrows the list rows to booklets whose lowercased name passes CommonUtils.checkSearchString
     * against the lowercased query; the header booklet is never filtered. bookletlistTemp is
     * cleared on every call, so its earlier contents are lost. An empty query hands the full
     * bookletlist back to the adapter, and nothing on screen changes while no adapter exists.
     */
    public void filterData(String query) {
        bookletlistTemp.clear();
        if (query.equalsIgnoreCase("")) {
            if (bookletlist != null && bookletAdapter != null) {
                bookletAdapter.setList(bookletlist);
                bookletAdapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < bookletlist.size(); i++) {
                if (CommonUtils.checkSearchString(bookletlist.get(i).getBookletname().toLowerCase(), query.toLowerCase())) {
                    bookletlistTemp.add(bookletlist.get(i));
                }
            }
            if (bookletlistTemp != null && bookletAdapter != null) {
                bookletAdapter.setList(bookletlistTemp);
                bookletAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the server for the current booklet version and, when the reply carries EbookVersion,
     * passes it to getBookletDetails, so that value is the one saved. A reply without the key is
     * caught and no details request follows; error replies are ignored.
     */
    private void getBookletVersionServer() {
        final String requestURL = "http://api.example/api/GetEookletVersion" + "?PartnerId=YOUR_PARTNER_ID";
        RestApiController.getInstance(getActivity()).get(getActivity(), requestURL, new IResponseListenerNew() {
            @Override
            public void onSuccessResponse(JSONObject json) {
                if (json != null) {
                    try {
                        String bookletVersion = json.getString("EbookVersion");
                        getBookletDetails(bookletVersion, false);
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

    /**
     * Fetches every booklet for the session's student and rebuilds the header and list from the
     * read ones. showLoader is passed straight through to the request, and an error reply is only
     * printed, leaving the screen as it was.
     */
    private void getBookletDetails(final String bookletVersion, boolean showLoader) {
        final String studentId = "?PartnerId=YOUR_PARTNER_ID&StudentId=" + SessionManager.getInstance(getActivity()).getStudentId();
        final String requestURL = "http://api.example/api/GetEBookLetDetailForAndroid" + studentId;
        RestApiController.getInstance(getActivity()).getwithloaderoption(getActivity(), showLoader, requestURL, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    db.open();
                    // Only a non-empty reply clears bookletlistTemp, saves the version and deletes
                    // the stored booklets. An empty reply leaves the table and bookletlistTemp as
                    // they were, so the display step below redraws from whatever bookletlistTemp
                    // last held.
                    if (response.length() > 0) {
                        if (bookletlistTemp != null)
                            bookletlistTemp.clear();
                        try {
                            // The version is saved before any entry is parsed, so it follows each
                            // non-empty reply even if some entries below fail.
                            saveBookletVersion(bookletVersion);
                            db.deleteBookletList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each booklet is written to the database, read or not, but only read ones are
                    // added to bookletlistTemp for display. A parse error in one entry skips only
                    // that entry, and the loop goes on with the next one.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                        Booklet_bean bookletBean = new Booklet_bean();
                        JSONObject obj = response.getJSONObject(i);

                        // EBookletId is read as an int, so a non-numeric id throws and skips that
                        // entry.
                        String bookletid = obj.getInt("EBookletId") + "";

                        String bookletname = obj.getString("BookletName");
                        String bookletimage = obj.getString("BookletCoverImage");
                        String descrip = obj.getString("BookletDescription");

                        // The create date is kept as epoch milliseconds in a string, the form the
                        // header code later reads with Long.parseLong.
                        Date date = CommonUtils.parseServerDate(obj.getString("EBookletCreateDate"));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        String createdate = calendar.getTimeInMillis() + "";
                        String totalhtml = obj.getString("EbookletTotalHtml");
                        String totalfile = obj.getString("EbookletTotalFile");
                        String totalvideo = obj.getString("EbookletTotalVideo");
                        String totalchapters = obj.getString("EbookletTotalChapters");
                        String chapterversion = obj.getString("ChapterVersion");
                        String totalReadContent = obj.getString("TotalReadContent");
                        String readStatus = obj.getInt("ReadStatus") + "";
                        // Only read booklets get a status on the bean and a read time.
                        // RecentReadDate is parsed as yyyy-MM-dd'T'HH:mm:ss in the device's
                        // default time zone and kept as epoch milliseconds for setData to sort on.
                        // A RecentReadDate that does not match that pattern throws and skips the
                        // entry, while unread booklets get an empty read time.
                        if (Integer.parseInt(readStatus) == 1) {
                            DateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                            bookletBean.setReadStatus(Integer.parseInt(readStatus));
                            Date date2 = databaseDateFormat.parse(obj.getString("RecentReadDate"));
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTime(date2);
                            bookletBean.setReadDateTime(calendar1.getTimeInMillis() + "");
                        } else {
                            bookletBean.setReadDateTime("");
                        }

                        bookletBean.setBookletid(bookletid);
                        bookletBean.setBookletname(bookletname);
                        bookletBean.setBookletimage(bookletimage);
                        bookletBean.setCreatedate(createdate);
                        bookletBean.setTotalhtml(totalhtml);
                        bookletBean.setTotalfile(totalfile);
                        bookletBean.setTotalvideo(totalvideo);
                        bookletBean.setDescrip(descrip);
                        bookletBean.setTotalchapters(totalchapters);
                        bookletBean.setChapterversion(chapterversion);
                        bookletBean.setTotalReadContent(totalReadContent);

                        // The three values go to the database as one string in this order, split
                        // by the separator constant.
                        String videoListCount = "";
                        videoListCount += totalvideo;
                        videoListCount += SEPARATORVIDEO_TOTCHAP;
                        videoListCount += totalchapters;
                        videoListCount += SEPARATORVIDEO_TOTCHAP;
                        videoListCount += chapterversion;

                        // The readStatus string from the reply is what gets stored, not the bean's
                        // field, so unread booklets keep their server status in the table even
                        // though the bean's status is never set for them.
                        db.insertBookletList(bookletid, bookletname, bookletimage, createdate, totalhtml, totalfile, videoListCount, descrip, readStatus, bookletBean.getReadDateTime(), totalReadContent);

                        if (bookletBean.getReadStatus() == 1) {
                            bookletlistTemp.add(bookletBean);
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the database even when parsing or deletion fails
                    // after open.
                    db.close();
                }
                try {
                    // Runs after the database work whether or not it succeeded, so a reply that
                    // failed part-way still shows whatever read booklets bookletlistTemp holds.
                    if (bookletlistTemp != null && bookletlistTemp.size() > 0) {
                        txt_notest.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        bookletlist = new ArrayList<>();
                        setData();
                        if (bookletBean != null) {
                            test1View.setVisibility(View.VISIBLE);
                            heading.setText(bookletBean.getBookletname());
                            int todalValue = Integer.parseInt(bookletBean.getTotalhtml()) +
                                    Integer.parseInt(bookletBean.getTotalfile()) +
                                    Integer.parseInt(bookletBean.getTotalvideo());
                            int partOfTotal = Integer.parseInt(bookletBean.getTotalReadContent());
                            // Assigned to a float, but the right side is still integer division,
                            // so the value is already truncated: 7 * 100 / 20 gives 35.0.
                            float percentage = partOfTotal * 100 / todalValue;
                            read_progress.setProgress((int) percentage);
                            last_read_count.setText(bookletBean.getTotalReadContent() + " / " + todalValue + "\n");
                            if (bookletBean.getBookletimage().toLowerCase().startsWith("http://") || bookletBean.getBookletimage().toLowerCase().startsWith("https://")) {
                                Picasso.with(getActivity())
                                        .load(bookletBean.getBookletimage())
                                        .into(book_cover);
                            } else {
                                book_cover.setImageResource(R.drawable.book_cover);
                            }
                            Calendar calendar = Calendar.getInstance();
                            try {
                                calendar.setTime(new Date(Long.parseLong(bookletBean.getCreatedate())));
                                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                String dateString[] = format.format(calendar.getTime()).split("-");
                                created_count.setText(dateString[0] + " / " + dateString[1].toUpperCase() + "\n");
                            } catch (Exception e) {
                                created_count.setText("NA");
                            }
                        }
                        view_morerecent.setVisibility(View.VISIBLE);
                        more_recent_reads.setVisibility(View.VISIBLE);
                        // A new adapter is built on each reply that yields read booklets and set
                        // on the list, so the list shows the freshly built bookletlist.
                        bookletAdapter = new BookletRecentReadListAdapter(bookletlist, getActivity());
                        listView.setAdapter(bookletAdapter);

                        // When isOnline is still false, as when the request came through
                        // getBookletVersionServer, which does not set it, the offline toast is
                        // shown; otherwise the adapter is only told to redraw.
                        if (!isOnline) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No Internet Connection! Showing Locally Saved Data.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            bookletAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no read booklets the empty-state text replaces the list; the header
                        // card is not hidden here, so a header from an earlier load stays on
                        // screen.
                        if (bookletlistTemp == null || bookletlistTemp.size() == 0) {
                            txt_notest.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        if (!isOnline) {
                            Toast.makeText(getActivity(), "No Internet Connection! No Data Saved Locally!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_LONG).show();
                            bookletlist = new ArrayList<>();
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

    /**
     * Starts a server refresh with the loader flag set when online; offline, it disables the swipe
     * gesture until the scroll listener turns it back on at the top of the list.
     */
    @Override
    public void onRefresh() {
        if (Connection.getInstance(getActivity()).isOnline()) {
            if (getActivity() != null && Connection.getInstance(getActivity()).isOnline()) {
                isOnline = true;
                getBookletDetails("NA", true);
            }
        } else {
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setRefreshing(false);
        }
        // The swipe spinner is stopped right away in every case, so it never waits for the reply;
        // any progress display during the request is left to the showLoader flag passed as true.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Stores the version under "bookletversion"; apply writes in the background, so the call
     * returns before the value reaches disk.
     */
    public void saveBookletVersion(String bookletVersion) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putString("bookletversion", bookletVersion);
        editor.apply();
    }

    /**
     * Returns the saved version, or "NA" when none was saved; getBookletDetails stores whatever
     * version it was given, including the "NA" passed by onCreateView, setUserVisibleHint and
     * onRefresh.
     */
    public String getBookletVersion() {
        return mprePreferences.getString("bookletversion", "NA");
    }

}
