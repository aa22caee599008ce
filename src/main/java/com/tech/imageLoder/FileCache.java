package com.tech.imageLoder;

import android.content.Context;

import com.zalvitec.util.CommonUtils;

import java.io.File;

/**
 * Files of downloaded images. Images of a test or content item lie in its own folder under the
 * content path, named by their url less {@link #testbaseurl}, so that html which names them by
 * url can point at them instead.
 */
public class FileCache {

    /** The base url of test and content images (a regular expression, as callers use it). */
    public static String testbaseurl = CommonUtils.GET_IMAGES_URL;

    private final Context context;
    private final File cacheDir;

    public FileCache(Context context) {
        this.context = context.getApplicationContext();
        cacheDir = CommonUtils.getImageFilePath(context);
    }

    public FileCache(Context context, String testId) {
        this.context = context.getApplicationContext();
        cacheDir = CommonUtils.getTestFileContentPath(context, "/" + testId);
    }

    /** The cache file of an image, its name made from the url and the given suffix. */
    public File getFilewithExtension(String url, String extension) {
        return new File(cacheDir, String.valueOf(url.hashCode()) + "." + extension);
    }

    /** The file of an image of a test or content item. */
    public File getTestFile(String url, String testId) {
        File file = new File(CommonUtils.getTestFileContentPath(context, "/" + testId), url.replaceAll(testbaseurl, ""));
        file.getParentFile().mkdirs();
        return file;
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}
