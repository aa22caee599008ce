package com.tech.imageLoder;

/**
 * Told on the main thread when one image download has ended; the argument names the image
 * (its url or index), or is "NA" when the download failed.
 */
public interface ImageLoadedComplete {
    void loadedComplete(String img);
}
