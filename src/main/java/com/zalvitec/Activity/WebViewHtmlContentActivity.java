/*
 * Shows one study-content item as HTML in a WebView, split into pages at "#PAGE#" markers with
 * previous and next buttons. The text comes first from the local database. When online,
 * getContentData compares the version passed in the intent with the one kept in shared preferences
 * and fetches the description and the image-URL list from the server as needed, storing both for
 * later opens. Image URLs go to an ImageDownLoader in batches of 30, and each finished download
 * calls back into loadedComplete, which starts the next batch and reloads the shown page once
 * every image has arrived. Selected text is wrapped in a yellow highlight span and the pages are
 * rebuilt from it.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalsaren.custom_view.CustomWebView;
import com.tech.database.Database;
import com.tech.dheyaias.CustomPopupStudyContent;
import com.tech.dheyaias.R;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.imageLoder.ImageLoaderHtml;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponseListenerNew;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ImageLoadedComplete so the downloader and HTML image loader created in onCreate
 * report each finished image through loadedComplete.
 */
public class WebViewHtmlContentActivity extends ParentActivity implements ImageLoadedComplete {
    CustomPopupStudyContent studyContentPopup;
    SharedPreferences studyMaterialPrefs;
    FileCache fileCache;
    private int chapterid;
    private String version;
    private int position;
    private CustomWebView tvCorseBody;
    private ProgressDialog Dialog;
    /**
     * Full HTML of the item, with its "#PAGE#" markers and any highlight spans; contentList is cut
     * from it.
     */
    private String content = "";
    int spareCounter = 0;
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Counts only downloads that came back with a usable result, that is not null and not "NA".
     */
    private int totalDownloaded = 0;
    private int contentId;
    /**
     * imageIndex counts downloads started and imageIndex1 counts downloads finished or failed to
     * start; a new batch starts only when the two are equal.
     */
    private int imageIndex = 0;
    private int imageIndex1 = 0;
    private boolean isLoaded = false;
    /**
     * Set once server text has arrived, so the image-list callback knows it must start the
     * downloads itself.
     */
    private boolean isDescriptionLoaded = false;
    private Button btnPrevious;
    private Button btnNextnew;
    private String studentID;
    private Database db;
    private ImageLoaderHtml htmlImageLoader;
    private RelativeLayout bottom_buttons;
    private File path;
    private ArrayList<String> contentList = new ArrayList<>();
    private int currentIndex = 0;
    private ImageDownLoader downLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmlcontentdisplay);
        ActionBar mActionBar = getSupportActionBar();
        assert mActionBar != null;
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(com.payu.payuui.R.color.colorPrimary)));
        mActionBar.setTitle(getIntent().getStringExtra("contenttitle"));
        position = getIntent().getIntExtra("position",0);
        // contentId and chapterId fall back to -1 when absent; both are used as string keys for
        // the database, preferences and file names.
        contentId = getIntent().getIntExtra("contentid",-1);
        chapterid = getIntent().getIntExtra("chapterId",-1);
        // Compared in getContentData with the stored version; "NA" there means no known version.
        version = getIntent().getStringExtra("version");

        tvCorseBody = (CustomWebView) findViewById(R.id.text_body);
        tvCorseBody.setVisibility(View.VISIBLE);
        studentID = SessionManager.getInstance(this).getStudentId();
        bottom_buttons = (RelativeLayout) findViewById(R.id.buttons);
        btnNextnew = (Button) findViewById(R.id.btnNext);
        btnPrevious = (Button) findViewById(R.id.btnPrev);
        isLoaded = false;
        db = new Database(this);
        // Passes this activity as listener, so each finished image comes back through
        // loadedComplete.
        downLoader=new ImageDownLoader(this, this, true, contentId+"");
        studyMaterialPrefs = getSharedPreferences("StudyMaterialData", Context.MODE_PRIVATE);
        fileCache=new FileCache(this);
        path = CommonUtils.getContentImageFilePath(this);
        totalDownloaded = 0;
        WebSettings settings = tvCorseBody.getSettings();
        settings.setDefaultFontSize(12);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tvCorseBody.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            tvCorseBody.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Drops the WebView's cached resources, disk files included, before any page is loaded.
        tvCorseBody.clearCache(true);

        tvCorseBody.setWebViewClient(new ViewClient());
        tvCorseBody.setWebChromeClient(new ChromeClient());
        htmlImageLoader=new ImageLoaderHtml(this, true, this);
        CommonUtils.restrictdatafromcopy(tvCorseBody);
        db.open();
        try {
            // If the lookup throws, content keeps its initial empty string and the checks below
            // treat the item as not stored.
            content = db.getContentDataOfContent(contentId+"",chapterid+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        // Text counts as missing when it is null, the literal string "null", or whitespace only;
        // the same test is used throughout this class.
        if(content!=null&&!content.equalsIgnoreCase("null")&&!content.trim().equalsIgnoreCase("")){
            setListData();
        }else {
            // When online, the view stays blank until getContentDescription answers instead of
            // showing a placeholder.
            if (!Connection.getInstance(this).isOnline()) {
                tvCorseBody.loadDataWithBaseURL("", "No Description", "text/html", "utf-8", null);
            }
        }
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        btnNextnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });
        // Runs after the stored text has been shown, so the server requests only refresh what is
        // already on screen.
        getContentData();
        Display display = getWindowManager().getDefaultDisplay();
        studyContentPopup = new CustomPopupStudyContent(this, display.getWidth());
        tvCorseBody.setListener(this, new CustomWebView.TextSelectedListener() {
            @Override
            public void textSelected(String txt, int lineCount) {
                System.out.println("MainActivity.textSelected : " + lineCount);
                String strReplaceWith = "<span style=\"background-color:#f3f402;\">" + txt + "</span>";
                // Only matches outside HTML tags are wrapped, so attribute values are not broken
                // by the span.
                content = CustomWebView.replaceOutsideTags(content, txt, strReplaceWith);
                // The pages are cut anew from the highlighted text and the page shown is reloaded.
                contentList.clear();
                contentList.addAll(Arrays.asList(content.split("#PAGE#")));
                // currentIndex is kept, so the same page reappears with its highlight; text
                // without markers gives a single page at index 0.
                loadContentInWebview(contentList.get(currentIndex));
            }
        });
    }

    /**
     * Splits content into pages and loads the first one. For example, "A#PAGE#B" gives ["A", "B"]:
     * the buttons are shown and "A" is loaded. "A#PAGE#" gives ["A"] because split drops trailing
     * empty strings, so the single-page branch loads the whole text, marker included. In that
     * branch contentList is not refilled.
     */
    private void setListData() {
        String[] list = content.split("#PAGE#");
        if (list.length > 1) {
            bottom_buttons.setVisibility(View.VISIBLE);
            btnNextnew.setVisibility(View.VISIBLE);
            btnPrevious.setVisibility(View.VISIBLE);
            contentList.clear();
            contentList.addAll(Arrays.asList(list));
            // Each call returns to the first page, so text replaced by the server is shown from
            // its start.
            currentIndex = 0;
            String contentt = contentList.get(currentIndex);
            loadContentInWebview(contentt);
        } else {
            btnNextnew.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            loadContentInWebview(content);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chapterlistcommon, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the downloader's pending work before the activity is torn down.
        downLoader.stopdownDownloading();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.chapterback:
                onBackPressed();
                return true;
            // Opens the chapter content list in the popup built in onCreate.
            case R.id.chaptermenu:
                studyContentPopup.popupChapterContentList();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Non-cancelable confirmation: YES reports the item as read through sendToServer, NO closes
     * the activity without reporting.
     */
    private void markAsRead() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Mark as Read");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Mark as read to this content!");
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendToServer();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialogBuilder.show();
    }

    private void sendToServer() {
        RestApiController restApiController = RestApiController.getInstance(this);
        // The read status is keyed by both the content id and the logged-in student id from the
        // session.
        String contquery = "?ContentId=" + contentId + "&StudentId=" + studentID;
        restApiController.get(this,
                "http://api.example/api/UpdateReadStatusForAndroid" + contquery,
                new IResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONArray response) {
                        try {
                            // Each object's "Message" is shown and finish is called; an empty
                            // array shows nothing and leaves the activity open.
                            for (int i = 0; i<response.length();i++) {
                                JSONObject current = response.getJSONObject(i);
                                String msg = current.getString("Message");
                                Toast toast = Toast.makeText(WebViewHtmlContentActivity.this, msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        // On failure the activity stays open so the user can try again.
                        Toast toast = Toast.makeText(WebViewHtmlContentActivity.this, "Can't Communicate with server ! try again", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
        );
    }

    /**
     * Decides what to fetch. With a matching version, for example intent "3" and stored "3", the
     * cached image list is read and nothing is requested when both the list and the text are
     * already present. When the versions differ or the intent version is "NA", both the list and
     * the text are requested. Offline, only the cached list is read. Downloads start only from the
     * two server callbacks, so paths that skip getContentDescription start none here.
     */
    private void getContentData() {
        if(Connection.getInstance(this).isOnline()){
            if(!version.equalsIgnoreCase("NA")){
                if(version.equalsIgnoreCase(getContentDataVersion())){
                    getContentDataImages();
                    if(imageUrls.size()<1) {
                        getImagesURLByContentID(contentId + "");
                    }
                    // The text is asked for here only when it is not stored; the other paths ask for it once.
                    if(content==null||content.trim().equalsIgnoreCase("null")||content.trim().equalsIgnoreCase("")) {
                        getContentDescription(version);
                    }
                }else {
                    // Passes the content id, which the callee puts into its query.
                    getImagesURLByContentID(contentId + "");
                    getContentDescription(version);
                }
            }else {
                getImagesURLByContentID(contentId + "");
                getContentDescription(version);
            }
        }else {
            getContentDataImages();
        }
    }

    /**
     * nowversion is the intent's version. It is stored only after the new text has been written to
     * the database, so the next open with the same version skips this request.
     */
    private void getContentDescription(final String nowversion) {
        RestApiController restApiController = RestApiController.getInstance(this);
        String contquery = "?ContentId=" + contentId;
        restApiController.get(this,
                "http://api.example/api/GetContentDescriptionAsPerContentId" + contquery,
                new IResponseListenerNew() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {
                        try {
                            // Replaces the database field with a new instance for this write.
                            db = new Database(WebViewHtmlContentActivity.this);
                            content = response.getString("Content");
                            db.open();
                            db.updateChapterContentDesc(content, contentId + "", chapterid + "");
                            db.close();
                            // If reading "Content" throws, this line is skipped and the version
                            // stays unsaved, so the next open fetches again.
                            saveContentDataVersion(nowversion);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (content == null || content.equalsIgnoreCase("null") || content.trim().equalsIgnoreCase("")) {
                            tvCorseBody.loadDataWithBaseURL("", "No Description!", "text/html", "utf-8", null);
                        } else {
                            isDescriptionLoaded = true;
                            // Starts with whatever URLs are present. If the list has not arrived
                            // yet, it is empty and the image-list callback starts the downloads
                            // once isDescriptionLoaded is true.
                            downloadImages();
                            setListData();
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                    }
                }
        );
    }

    /** Starts the first batch of up to 30 image downloads; loadedComplete starts the next ones. */
    private void downloadImages() {
        // Resets the started count. For 70 URLs this call starts the first 30 and leaves
        // imageIndex at 30. A download that throws on start also counts as finished in
        // imageIndex1, so the batch test in loadedComplete can still match.
        imageIndex = 0;
        for (int i = imageIndex; i < imageUrls.size();i++){
            try {
                downLoader.downloadImage(imageUrls.get(imageIndex), contentId+"");
            }catch (Exception e){
                e.printStackTrace();
                imageIndex1++;
            }
            imageIndex++;
            if (imageIndex == 30)
                break;
        }
    }

    private void getImagesURLByContentID(final String nowversion) {
        RestApiController restApiController = RestApiController.getInstance(this);
        // The query carries the partner id and the content id passed in.
        String contquery = "?PartnerId=YOUR_PARTNER_ID&ContentId=" + nowversion;
        restApiController.get(this,
                "http://api.example/api/GetImageUrlByContentId" + contquery,
                new IResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONArray response) {
                        try {
                            // The raw array is written to file before parsing, so later offline
                            // opens can read it even if parsing stops partway.
                            saveContentDataImages(response.toString());
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject current = response.getJSONObject(i);
                                if (current.getString("ImageUrl") != null) {
                                    imageUrls.add(current.getString("ImageUrl"));
                                }
                            }
                            // The text may have come first, when the list was still empty.
                            if (isDescriptionLoaded) {
                                downloadImages();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                    }
                }
        );
    }

    public void saveContentDataVersion(String nowversion) {
        SharedPreferences.Editor editor = studyMaterialPrefs.edit();
        // The key is per item: content 42 uses "bookletcontentdetail42". apply writes in the
        // background.
        editor.putString("bookletcontentdetail" + contentId, nowversion);
        editor.apply();

    }

    public String getContentDataVersion() {
        // Returns "NA" when no version has been saved for this item.
        String str = studyMaterialPrefs.getString("bookletcontentdetail" + contentId, "NA");
        return str;
    }

    private void saveContentDataImages(String nowversion) {
        // The file is named from chapter and content ids, for example chapter 7 and content 42
        // give "7imagelist42" in the content image folder.
        CommonUtils.writeStringAsFile(path,nowversion,chapterid + "imagelist" + contentId);
    }

    private void getContentDataImages() {
        String iamgeurlis =  CommonUtils.readStringAsFile(path,chapterid + "imagelist" + contentId);
        try {
            // A missing or unreadable file makes this parse throw; the catch leaves imageUrls as
            // it was.
            JSONArray response = new JSONArray(iamgeurlis);
            for (int i = 0; i < response.length(); i++) {
                JSONObject current = response.getJSONObject(i);
                if (current.getString("ImageUrl") != null) {
                    imageUrls.add(current.getString("ImageUrl"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadedComplete(String img) {
        // A null or "NA" result still counts as finished below, but not as downloaded.
        if (img != null && !img.equalsIgnoreCase("NA")) {
            totalDownloaded++;
        }

        imageIndex1++;
        // Start the next batch of up to 30 downloads once the current batch has finished
        if(imageIndex ==imageIndex1){
            for (int i = imageIndex; i < imageUrls.size();i++){
                try {
                    downLoader.downloadImage(imageUrls.get(imageIndex), contentId+"");
                    imageIndex++;
                    if ((imageIndex % 30)==0)
                        break;
                }catch (Exception e){
                    continue;
                }
            }
        }
        if (Dialog != null && Dialog.isShowing()) {
            // The progress dialog closes once every image has either downloaded or been started.
            if (totalDownloaded == imageUrls.size() || imageIndex == imageUrls.size()) {
                Dialog.dismiss();
            }
        }
        // A failed download keeps totalDownloaded below the list size, so this reload only happens
        // when every image succeeded.
        if (totalDownloaded == imageUrls.size()) {
            if(content!=null&&!content.equalsIgnoreCase("null")&&!content.trim().equalsIgnoreCase("")){
                String basepath = CommonUtils.getTestFileContentPath(this,"/"+contentId).getAbsolutePath();
                // The remote base is removed from the last image's url to find its local copy. For
                // example, base + "img/a.png" maps to basepath/img/a.png.
                String imgString = img.replaceAll(FileCache.testbaseurl,"");
                File current = new File(basepath+("/"+imgString));
                if (current.exists()) {
                    if (contentList.size() > 0) {
                        // Reloads the page being read rather than the first page, so the new
                        // images appear in place.
                        loadContentInWebview(contentList.get(currentIndex));
                    } else {
                        loadContentInWebview(content);
                    }
                }
            }
            isLoaded = true;
        }
    }
    /**
     * isPrev true moves back a page, false moves forward. Going past either end only shows a
     * toast. For example, with 3 pages at index 2, next shows "You are on Last Topic.". A
     * single-page item has an empty contentList, so next always hits that toast.
     */
    private void loadData(boolean isPrev) {
        if (isPrev) {
            if (currentIndex == 0) {
                Toast toast = Toast.makeText(this, "You are on first Topic.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                currentIndex--;
                loadContentInWebview(contentList.get(currentIndex));
            }
        } else {
            if (contentList.size() == 0 || currentIndex == (contentList.size() - 1)) {
                Toast toast = Toast.makeText(this, "You are on Last Topic.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                currentIndex++;
                loadContentInWebview(contentList.get(currentIndex));
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private String endString() {
        // Closing body and html tags as one string.
        return "</body> </html>";
    }

    /**
     * The parameter hides the content field, so only the given page is loaded. Blank or "null"
     * pages are ignored and the WebView keeps what it showed.
     */
    private void loadContentInWebview(String content) {
        if (content != null && !content.equalsIgnoreCase("null") && !content.trim().equalsIgnoreCase("")) {
            // The downloaded images lie in the item's folder, named by their url less the base url.
            String path = CommonUtils.getTestFileContentPath(this, "/" + contentId).getAbsolutePath();
            tvCorseBody.loadDataWithBaseURL("file://" + path + "/", content.replaceAll(FileCache.testbaseurl, ""), "text/html", "UTF-8", null);
        }
    }

    /**
     * Supplies the page-loading behaviour; onPageFinished does nothing here.
     */
    private class ViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        // Serves local .gz files decompressed on the fly
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            // WebResourceRequest exists only from API 21, so older devices return null and the
            // WebView loads the resource itself.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Uri url=request.getUrl();
                // Only local files ending in ".gz" are served this way; every other request goes
                // through the normal load.
                if ("file".equals(url.getScheme()) && url.getPath().endsWith(".gz")) {
                    Log.d("", "Trying to decompress "+url+" on the fly");
                    try {
                        GZIPInputStream in=
                                new GZIPInputStream(getContentResolver().openInputStream(url));
                        // The MIME type comes from the name without its last three characters, so
                        // "page.html.gz" is judged as "page.html" and served as text/html.
                        WebResourceResponse response=
                                new WebResourceResponse(URLConnection.guessContentTypeFromName(
                                        url.getPath().substring(0, url.getPath().length() - 3)),
                                        "utf-8", in);
                        response.setStatusCodeAndReasonPhrase(200, "OK");
                        // The WebView reads the decompressed stream from this response.
                        return(response);
                    } catch (IOException e) {
                        // On an IOException the method falls through to null, and the WebView then
                        // loads the file as it is.
                        Log.w("", "Failed to decompress; falling back", e);
                    }
                }
            }
            return(null);
        }
    }

    /**
     * Ignores page titles, so the action bar keeps the "contenttitle" set in onCreate.
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }
}
