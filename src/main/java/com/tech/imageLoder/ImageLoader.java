/*
 * DisplayImage records which url each view wants, then shows a memory hit at once. On a miss it
 * queues a pool task that reads the file or downloads the image, stores the bitmap in MemoryCache
 * and posts it to the main thread. The view is set only if it still wants that url.
 */
package com.tech.imageLoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from a url in an ImageView: from memory, else from the file cache, else
 * downloaded on a pool of five threads into the file cache. A view reused for another url
 * before its image arrives keeps the newer one.
 */
public class ImageLoader {

    private final MemoryCache memoryCache = new MemoryCache();
    private final FileCache fileCache;
    /**
     * Keys are weak, so a view that is no longer referenced elsewhere drops out of the map. The
     * last url put for a view replaces any earlier one.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * isDrawable is as in ImageLoaderHtml; this loader fills ImageViews only, so callers pass false.
     */
    public ImageLoader(Context context, boolean isDrawable) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // The url is recorded before the cache lookup, so that any earlier pending task for this
        // view finds a different url and is ignored.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp;
                // intern() gives one shared object for equal strings. Two tasks for the same url
                // therefore run one after the other, and the second finds the file the first
                // wrote.
                synchronized (url.intern()) {
                    bmp = getBitmap(url);
                }
                // When nothing could be loaded, the view keeps whatever it already shows.
                if (bmp == null) {
                    return;
                }
                memoryCache.put(url, bmp);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a view asked for A and then B, the map holds B when A's bitmap
                        // arrives, so A is skipped.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        // The file name is the url's hash with an "img" suffix. decodeFile returns null when the
        // file is missing or undecodable, which leads to the download below.
        File f = fileCache.getFilewithExtension(url, "img");
        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
        if (b != null) {
            return b;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            // The decoded result of the freshly written file is returned, and it is null if the
            // body is not an image.
            Utils.CopyToFile(conn, f);
            return BitmapFactory.decodeFile(f.getAbsolutePath());
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Catching Throwable includes OutOfMemoryError. In that case all cached bitmaps are
            // dropped so later loads have room.
            if (ex instanceof OutOfMemoryError) {
                memoryCache.clear();
            }
            return null;
        }
    }
}
