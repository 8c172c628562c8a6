/*
 * A Runnable that waits on a Glide FutureTarget for a downloaded file, copies it into the cache
 * under the given url, and reports the outcome to ImageDownLoadCallBack. target.get() blocks, so
 * run() is meant for a worker thread.
 */
package com.dorvinia.cylavik.plugin.imagepicker.imageloader.progress;

import android.util.Log;

import com.bumptech.glide.request.FutureTarget;
import com.dorvinia.cylavik.plugin.imagepicker.listener.ImageDownLoadCallBack;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;

import java.io.File;

public class LoadOriginalImageService implements Runnable {

    private final String url;
    private final FutureTarget<File> target;
    private ImageDownLoadCallBack callBack;

    public LoadOriginalImageService(String url, FutureTarget<File> downloadTarget, ImageDownLoadCallBack callBack) {
        this.callBack = callBack;
        this.target = downloadTarget;
        this.url = url;
    }

    @Override
    public void run() {
        File cacheOriginImg = null;

        try {
            Log.e("LoadOriginalImage", Thread.currentThread().getName());
            callBack.onDownLoadStart();
            cacheOriginImg = target.get();
            // The copy's return value replaces the Glide file, so a null result from
            // copyToCacheFile is reported as a failure.
            if (cacheOriginImg != null) {
                cacheOriginImg = FileUtils.copyToCacheFile(url, cacheOriginImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cacheOriginImg != null) {
                if (callBack != null) {
                    callBack.onDownLoadSuccess(cacheOriginImg);
                }
            } else {
                if (callBack != null) {
                    callBack.onDownLoadFailed();
                }
            }
        }
    }
}
