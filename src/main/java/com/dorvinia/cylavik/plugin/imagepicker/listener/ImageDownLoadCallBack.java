package com.dorvinia.cylavik.plugin.imagepicker.listener;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The stages of an image download: started, done (as a bitmap or as the downloaded file), failed.
 */
public interface ImageDownLoadCallBack {
    void onDownLoadStart();

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadSuccess(File file);

    void onDownLoadFailed();
}
