package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Callers get exactly one of the two callbacks per load; errorDrawable may be null.
 */
public interface SimpleFileTarget {

    /**
     * Called when the file has been loaded.
     *
     * @param resource the loaded file
     */
    void onResourceReady(File resource);

    /**
     * Called when loading fails.
     */
    void onLoadFailed(@Nullable Drawable errorDrawable);
}
