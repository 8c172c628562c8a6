package com.dorvinia.cylavik.plugin.imagepicker.imageloader;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * The stages of one image download to a file: started (with the placeholder), the downloaded
 * file, failed (with the error drawable).
 */
public interface LoadingImageFileListener {
    void onLoadStart(Drawable placeholder);

    void onLoadSuccess(File file);

    void onLoadFailure(Drawable errorDrawable);
}
