package com.tech.imageLoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the images of a test or content item for offline use, a few at a time, into the
 * files that {@link FileCache#getTestFile} names (or into the image cache when not for a test).
 * Each download ends with one call of {@link ImageLoadedComplete#loadedComplete} on the main
 * thread: with the url, or "NA" when it failed.
 */
public class ImageDownLoader {

    private final Context context;
    private final ImageLoadedComplete listener;
    private final boolean isTest;
    private final FileCache fileCache;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private volatile boolean stopped;

    public ImageDownLoader(Context context, ImageLoadedComplete listener, boolean isTest, String id) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.isTest = isTest;
        this.fileCache = isTest ? new FileCache(context, id) : new FileCache(context);
    }

    public void downloadImage(final String url, final String id) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = download(url, id) ? url : "NA";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped) {
                            listener.loadedComplete(result);
                        }
                    }
                });
            }
        });
    }

    /** Stops the downloads not yet begun; no further calls reach the listener. */
    public void stopdownDownloading() {
        stopped = true;
        executor.shutdownNow();
    }

    private boolean download(String url, String id) {
        File file = isTest ? fileCache.getTestFile(url, id) : fileCache.getFilewithExtension(url, id);
        if (file.exists() && file.length() > 0) {
            return true;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return false;
            }
            Utils.CopyToFile(conn, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }
}
