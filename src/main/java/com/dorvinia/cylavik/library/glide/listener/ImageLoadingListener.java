package com.dorvinia.cylavik.library.glide.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Result of one LZImageLoader load: the bitmap, or the failure, with the url that was loaded and
 * the view it was meant for (null when loading without a view).
 */
public interface ImageLoadingListener {

    void onException(String imageUri, View view, Exception e);

    void onResourceReady(String imageUri, View view, Bitmap bitmap);
}
