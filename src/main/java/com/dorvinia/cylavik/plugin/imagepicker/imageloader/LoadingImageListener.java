package com.dorvinia.cylavik.plugin.imagepicker.imageloader;

import android.graphics.drawable.Drawable;

/**
 * The stages of one image load into a view: started (with the placeholder), loaded, failed (with
 * the error drawable).
 */
public interface LoadingImageListener {
    void onLoadStart(Drawable placeholder);

    void onLoadSuccess(Drawable drawable);

    void onLoadFailure(Drawable errorDrawable);
}
