/*
 * Shows one piece of study content as HTML in a WebView. The text comes first from the local
 * database and then, when online, from the server, which also supplies the list of images the text
 * refers to. Text containing #PAGE# markers is split into pages, and the Previous and Next buttons
 * step through them. Image URLs are downloaded in batches of up to 30, and each finished image is
 * reported to loadedComplete, which queues the next batch. Once every image has succeeded,
 * loadedComplete reloads the page with a file base URL so the images resolve to the downloaded
 * copies. The image list is cached in a file and a content version in shared preferences.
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
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ImageLoadedComplete so that each finished download is reported back to
 * loadedComplete.
 */
public class WebViewNewHtmlContentActivity extends ParentActivity implements ImageLoadedComplete {

    private WebView tvCorseBody;
    private String studentID;
    private String content = "";
    /**
     * Page wrapper whose %s receives the body through String.format at every load.
     */
    private String text = "<!DOCTYPE html><body style=\"text-align:justify\"> %s </body></Html>";
    int downloadCounter = 0;
    private Database db;
    private ProgressDialog Dialog;
    /**
     * Both come from the intent and are -1 when the extra is absent. Together they key the
     * database row, the cached image-list file and the version preference.
     */
    private int contentId, chapterid;
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * totalDownloaded counts images reported as successful, and imageIndex is the position of the
     * next URL to queue. imageIndex1 counts every completion, successful or not, so a batch is
     * finished when imageIndex1 catches up with imageIndex.
     */
    private int totalDownloaded = 0, imageIndex = 0, imageIndex1 = 0;
    private RelativeLayout bottom_buttons;
    private Button btnNextnew, btnPrevious;
    CustomPopupStudyContent popup;
    private boolean isLoaded = false;
    /**
     * Pages produced by splitting content on #PAGE#; currentIndex is the page on screen, and the
     * list stays empty for single-page text.
     */
    private ArrayList<String> contentList = new ArrayList<>();
    private int currentIndex = 0;
    private ImageDownLoader downLoader;
    /**
     * Directory where the raw image-list JSON is written and read back.
     */
    private File path;
    SharedPreferences prefs;
    FileCache fileCache;
    ImageLoaderHtml imageLoaderHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("WebViewNewHtmlContentActivity.onCreate");
        setContentView(R.layout.htmlcontentdisplay);
        CommonUtils.restrictscreenshot(this);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.payu.payuui.R.color.colorPrimary)));
        actionBar.setTitle(getIntent().getStringExtra("contenttitle"));
        contentId = getIntent().getIntExtra("contentid", -1);
        chapterid = getIntent().getIntExtra("chapterId", -1);
        tvCorseBody = (WebView) findViewById(R.id.text_body);
        tvCorseBody.resumeTimers();
        tvCorseBody.setVisibility(View.VISIBLE);
        SessionManager session = SessionManager.getInstance(this);
        studentID = session.getStudentId();
        bottom_buttons = (RelativeLayout) findViewById(R.id.buttons);
        btnNextnew = (Button) findViewById(R.id.btnNext);
        btnPrevious = (Button) findViewById(R.id.btnPrev);
        isLoaded = false;
        db = new Database(this);
        db.open();
        // The chapter's content list goes into the static field BookletChaptercontent.contentList,
        // not onto this activity; the database is closed right after these two reads.
        BookletChaptercontent.contentList = db.getChapterContentListdata(chapterid);
        content = db.getContentDataOfContent(contentId + "", chapterid + "");
        db.close();
        downLoader = new ImageDownLoader(this, this, true, "" + contentId);
        prefs = getSharedPreferences("StudyMaterialData", Context.MODE_PRIVATE);
        fileCache = new FileCache(this);
        path = CommonUtils.getContentImageFilePath(this);
        totalDownloaded = 0;
        WebSettings webSettings = tvCorseBody.getSettings();
        webSettings.setDefaultFontSize(12);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        // From API 16 on, pages loaded from file URLs cannot use script to read other files or
        // other origins, even though JavaScript is enabled.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            tvCorseBody.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            tvCorseBody.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        tvCorseBody.clearCache(true);
        tvCorseBody.setWebViewClient(new ViewClient());
        tvCorseBody.setWebChromeClient(new ChromeClient());
        imageLoaderHtml = new ImageLoaderHtml(this, true, this);
        // Cached text is shown at once when the database has any, and the literal string "null"
        // counts as empty, the same test used throughout. With no cached text and no connection, a
        // placeholder is shown; when online, the page stays blank until getContentDescription
        // answers.
        if (content != null && !content.equalsIgnoreCase("null") && !content.trim().equalsIgnoreCase("")) {
            setListData();
        } else {
            if (!Connection.getInstance(this).isOnline()) {
                tvCorseBody.loadDataWithBaseURL("", String.format(text, "No Description!"), "text/html", "utf-8", null);
            }
        }
        CommonUtils.restrictdatafromcopy(tvCorseBody);
        btnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewNewHtmlContentActivity.this.loadData(true);
            }
        });

        btnNextnew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewNewHtmlContentActivity.this.loadData(false);
            }
        });
        // Runs after any cached text is on screen; its replies arrive later and may replace that
        // text.
        getContentData();
        Display display = getWindowManager().getDefaultDisplay();
        // The popup is sized from the display width and is opened from the chapter menu item.
        popup = new CustomPopupStudyContent(this, display.getWidth());
    }

    /**
     * Loads content whole or as the first of its pages. For example, "A#PAGE#B" splits into two
     * parts, so the buttons are shown, contentList becomes [A, B] and A is loaded. "A#PAGE#"
     * yields a single part because String.split drops trailing empty strings. Single-part text
     * hides the buttons and leaves contentList unchanged.
     */
    private void setListData() {
        // Content may be split into pages separated by the #PAGE# marker
        String[] parts = content.split("#PAGE#");
        if (parts.length > 1) {
            bottom_buttons.setVisibility(View.VISIBLE);
            btnNextnew.setVisibility(View.VISIBLE);
            btnPrevious.setVisibility(View.VISIBLE);
            contentList.clear();
            contentList.addAll(Arrays.asList(parts));
            currentIndex = 0;
            String content = contentList.get(currentIndex);
            // Image references keep the FileCache.testbaseurl prefix here; loadContentInWebview
            // strips it once the images are on disk.
            tvCorseBody.loadDataWithBaseURL("", String.format(text, content), "text/html", "utf-8", null);
        } else {
            btnNextnew.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            tvCorseBody.loadDataWithBaseURL("", String.format(text, content), "text/html", "utf-8", null);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chapterlistcommon, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        downLoader.stopdownDownloading();
        super.onDestroy();
    }

    /**
     * chaptermenu opens the chapter-content popup, and chapterback behaves like the system back
     * key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.chaptermenu:
                popup.popupChapterContentList();

                return true;
            case R.id.chapterback:
                WebViewNewHtmlContentActivity.this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * YES reports the read status through sendToServer, which closes the screen on success, and NO
     * closes the screen at once. Because the dialog is not cancelable, one of the two buttons must
     * be pressed.
     */
    private void markAsRead() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("Mark as Read");
        ab.setCancelable(false);
        ab.setMessage("Mark as read to this content!");
        ab.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int widthPixels) {
                sendToServer();
            }
        });
        ab.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int widthPixels) {
                WebViewNewHtmlContentActivity.this.finish();
            }
        });
        ab.show();

    }

    /**
     * Sends a GET request with ContentId and StudentId as query parameters.
     */
    private void sendToServer() {
        RestApiController restApiController = RestApiController.getInstance(this);
        StringBuilder url = new StringBuilder("http://service.example/api/UpdateReadStatusForAndroid");
        url.append("?ContentId=" + contentId);
        url.append("&StudentId=" + studentID);

        restApiController.get(this, url.toString(), new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                try {
                    // Each object in the reply shows its Message as a centred toast and calls
                    // finish, so an empty array leaves the screen open.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject details = jsonArray.getJSONObject(index);
                        String message = details.getString("Message");
                        Toast toast = Toast.makeText(WebViewNewHtmlContentActivity.this, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                Toast toast = Toast.makeText(WebViewNewHtmlContentActivity.this, "Can't Communicate with server ! try again", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Serves gzip-compressed local files to the WebView by decompressing them as they are read.
     */
    private class ViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            // WebResourceRequest.getUrl and setStatusCodeAndReasonPhrase need API 21; on older
            // versions every request is left to the WebView.
            if (Build.VERSION.SDK_INT >= 21) {
                Uri url = request.getUrl();

                if ("file".equals(url.getScheme()) && url.getPath().endsWith(".gz")) {
                    Log.d("", "Trying to decompress " + url + " on the fly");

                    try {
                        // Drops the trailing ".gz" and takes the MIME type from the remaining
                        // extension. For example, "/a/page.html.gz" gives "/a/page.html",
                        // extension "html" and type text/html.
                        String plainPath = url.getPath().substring(0, url.getPath().length() - 3);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                plainPath.substring(plainPath.lastIndexOf('.') + 1).toLowerCase());
                        WebResourceResponse wr = new WebResourceResponse(
                                mimeType, "utf-8",
                                new GZIPInputStream(WebViewNewHtmlContentActivity.this.getContentResolver().openInputStream(url)));

                        wr.setStatusCodeAndReasonPhrase(200, "OK");

                        return wr;
                    } catch (IOException e) {
                        // After logging, the method falls through to return null, and the WebView
                        // loads the URL itself.
                        Log.w("", "Failed to decompress; falling back", e);
                    }
                }
            }

            return (null);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * Decides where the image list and text come from. When offline, only the image list cached on
     * disk is read. When online, contentDataVersion is "NA", so the outer test fails and both the
     * image-URL request and the description request are sent, and their replies can arrive in
     * either order.
     */
    private void getContentData() {
        if (Connection.getInstance(this).isOnline()) {
            String contentDataVersion = "NA";
            if (contentDataVersion != null && !contentDataVersion.equalsIgnoreCase("NA")) {
                // A stored version equal to this one marks the cached text as current, so only the
                // image list is fetched, from disk or, if that yields none, from the server.
                if (contentDataVersion.equalsIgnoreCase(getContentDataVersion())) {
                    getContentDataImages();
                    if (imageUrls.size() < 1) {
                        getImagesURLByContentID(contentId + "");
                    }
                } else {
                    getImagesURLByContentID(contentId + "");
                    getContentDescription(contentDataVersion);
                }
            } else {
                getImagesURLByContentID(contentId + "");
                getContentDescription(contentDataVersion);
            }
        } else {
            getContentDataImages();
        }


    }

    /**
     * Fetches the text for contentId, writes it to the database and records contentDataVersion in
     * preferences. If parsing fails, content keeps its previous value. That value then decides the
     * display: empty text shows the placeholder, otherwise images are queued and the pages are
     * rebuilt. An error reply changes nothing.
     */
    private void getContentDescription(final String contentDataVersion) {
        RestApiController restApiController = RestApiController.getInstance(this);
        StringBuilder url = new StringBuilder("http://service.example/api/GetContentDescriptionAsPerContentId");
        url.append("?ContentId=" + contentId);
        restApiController.get(this, url.toString(), new IResponseListenerNew() {

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                try {

                    db = new Database(WebViewNewHtmlContentActivity.this);
                    content = jsonObject.getString("Content");

                    db.open();
                    db.updateChapterContentDesc(content, contentId + "", chapterid + "");
                    db.close();
                    saveContentDataVersion(contentDataVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (content == null || content.equalsIgnoreCase("null") || content.trim().equalsIgnoreCase("")) {
                    tvCorseBody.loadDataWithBaseURL("", String.format(text, "No Description!"), "text/html", "utf-8", null);
                } else {
                    downloadImages();
                    setListData();
                }


            }

            @Override
            public void onErrorResponse(String error) {

            }

        });
    }

    /** Starts downloading the first batch of up to 30 images; it starts nothing until the image list is in. */
    private void downloadImages() {
                    // Resets the queue position, so each call queues from the first URL. For
                    // example, with 45 URLs, URLs 0 to 29 are queued and imageIndex ends at 30,
                    // and loadedComplete queues the rest.
                    imageIndex = 0;
                    // Start downloading the first batch of up to 30 images
                    for (int z = imageIndex; z < imageUrls.size(); z++) {
                        try {
                            downLoader.downloadImage(imageUrls.get(imageIndex), contentId + "");
                            imageIndex++;
                            if (imageIndex == 30) {
                                break;
                            }
                        } catch (Exception e) {

                        }
                    }
    }

    /**
     * Fetches the image list for a content id, stores the raw JSON on disk for offline use and
     * appends each ImageUrl to whatever imageUrls already holds.
     */
    private void getImagesURLByContentID(String contentId) {
        RestApiController restApiController = RestApiController.getInstance(this);
        StringBuilder url = new StringBuilder("http://service.example/api/GetImageUrlByContentId");
        url.append("?PartnerId=YOUR_PARTNER_ID&ContentId=" + contentId);

        restApiController.get(this, url.toString(), new IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                try {
                    // Saved before parsing, so the file holds the array as received even if an
                    // element fails to parse.
                    saveContentDataImages(jsonArray.toString());
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject details = jsonArray.getJSONObject(index);
                        if (details.getString("ImageUrl") != null) {
                            imageUrls.add(details.getString("ImageUrl"));
                        }
                    }
                    // The text may have come in first
                    if (content != null && !content.equalsIgnoreCase("null") && !content.trim().equalsIgnoreCase("")) {
                        downloadImages();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {


            }

        });
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
    }

    /**
     * The key joins a fixed prefix with contentId, giving each content item its own version; apply
     * writes asynchronously.
     */
    public void saveContentDataVersion(String versionnumber) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("bookletcontentdetail" + contentId, versionnumber);
        prefsEditor.apply();

    }

    /**
     * Returns "NA" when nothing was saved, the same value getContentData treats as no version.
     */
    public String getContentDataVersion() {
        return prefs.getString("bookletcontentdetail" + contentId, "NA");
    }

    /**
     * The file name is built from the chapter and content ids; for example, chapter 5 and content
     * 12 give "5imagelist12".
     */
    private void saveContentDataImages(String imgUrls) {

        CommonUtils.writeStringAsFile(path, imgUrls, chapterid + "imagelist" + contentId);
    }

    /**
     * Reads that file back and appends each ImageUrl; any failure while parsing is caught and
     * keeps the URLs added so far.
     */
    private void getContentDataImages() {
        String imgUrls = CommonUtils.readStringAsFile(path, chapterid + "imagelist" + contentId);
        try {
            JSONArray jsonArray = new JSONArray(imgUrls);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject details = jsonArray.getJSONObject(index);
                if (details.getString("ImageUrl") != null) {
                    imageUrls.add(details.getString("ImageUrl"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once for each finished download. A name that is null or "NA" counts as completed but
     * not as downloaded.
     */
    @Override
    public void loadedComplete(String imageName) {
        if (imageName != null && !imageName.equalsIgnoreCase("NA")) {
            totalDownloaded++;
        }
        imageIndex1++;
        // When the current batch has finished, start the next batch of up to 30 images
        if (imageIndex == imageIndex1) {
            // Example with 45 URLs: after the 30th completion, imageIndex1 equals imageIndex at
            // 30, so URLs 30 to 44 are queued. The loop then ends at the list size, because 45 is
            // not a multiple of 30.
            for (int z = imageIndex; z < imageUrls.size(); z++) {
                try {
                    downLoader.downloadImage(imageUrls.get(imageIndex), contentId + "");
                    imageIndex++;
                    if (imageIndex % 30 == 0) {
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }

        // A showing progress dialog closes once every image has succeeded or every URL has been
        // queued.
        if (Dialog != null && Dialog.isShowing()) {
            if (totalDownloaded == imageUrls.size() || imageIndex == imageUrls.size()) {
                Dialog.dismiss();
            }
        }
        // The page is reloaded from local files only after every URL has succeeded. imageName,
        // stripped of FileCache.testbaseurl, locates the file under the content's folder, and the
        // reload happens only if that file exists.
        if (totalDownloaded == imageUrls.size()) {
            if (content != null && !content.equalsIgnoreCase("null") && !content.trim().equalsIgnoreCase("")) {
                String path = CommonUtils.getTestFileContentPath(this, "/" + contentId).getAbsolutePath();

                String imagePath = imageName.replaceAll(FileCache.testbaseurl, "");


                File file = new File(path + "/" + imagePath);
                if (file.exists()) {
                    // Reloads the page on screen when the text is paged, otherwise the whole text.
                    if (contentList.size() > 0) {
                        String content = contentList.get(currentIndex);
                        loadContentInWebview(content);
                    } else {
                        loadContentInWebview(content);
                    }
                }

            }
            isLoaded = true;
        }
    }

    /**
     * Strips FileCache.testbaseurl from the text so image references become paths relative to the
     * content's folder, then loads the text with that folder as a file base URL. The load is
     * posted to the WebView, so it runs on the UI thread whichever thread calls this method.
     */
    private void loadContentInWebview(String content) {
        if (content != null && !content.equalsIgnoreCase("null") && !content.trim().equalsIgnoreCase("")) {
            final String path = CommonUtils.getTestFileContentPath(this, "/" + contentId).getAbsolutePath();
            content = content.replaceAll(FileCache.testbaseurl, "");
            tvCorseBody.removeAllViews();
            final String html = "<html><body style=\"text-align:justify\"> " + content + " </body></Html>";
            tvCorseBody.post(new Runnable() {
                public void run() {
                    tvCorseBody.loadDataWithBaseURL("file://" + path + "/", String.format(text, html), "text/html", "utf-8", null);
                }
            });
        }
    }

    /**
     * Steps one page back or forward through contentList and shows that page. On the first page,
     * Previous only shows a toast, and Next shows a toast when the text has no pages or the last
     * page is on screen. For example, with three pages and currentIndex 1, Next moves to page 2
     * and a second Next is refused.
     */
    private void loadData(boolean isBackward) {
        if (isBackward) {
            if (currentIndex == 0) {
                Toast toast = Toast.makeText(WebViewNewHtmlContentActivity.this, "You are on first Topic.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            currentIndex--;
            String content = contentList.get(currentIndex);
            loadContentInWebview(content);
        } else {
            if (contentList.size() == 0 || currentIndex == contentList.size() - 1) {
                Toast toast = Toast.makeText(WebViewNewHtmlContentActivity.this, "You are on Last Topic.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            currentIndex++;
            String content = contentList.get(currentIndex);
            loadContentInWebview(content);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
