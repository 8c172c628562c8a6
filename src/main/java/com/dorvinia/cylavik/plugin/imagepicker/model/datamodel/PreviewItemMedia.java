package com.dorvinia.cylavik.plugin.imagepicker.model.datamodel;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;

/**
 * One page of the image preview: the media, and how far its loading got (ready to be clicked,
 * original done, big image asked for, the cached original, the original's download, picked).
 */
public class PreviewItemMedia {
    public BaseMedia media;
    public boolean isReady;
    public boolean isDone;
    public boolean loadBigImg;
    public boolean loadThumbnail;
    public String originalCachePath;
    /** The original is being downloaded; progress is its percentage. */
    public boolean isLoading;
    public int progress;
    /** Picked in the select preview. */
    public boolean isSelect;

    /**
     * The original arrived: loading ends and the page shows it as done.
     */
    public void onLoadSuccess() {
        isLoading = false;
        isDone = true;
        progress = 100;
    }

    /**
     * The original did not arrive: loading ends, the page offers it again.
     */
    public void onLoadFailed() {
        isLoading = false;
        isDone = false;
        progress = 0;
    }
}
