/*
 * Lists every operation the image loader offers: setup, loading into a listener, showing in an
 * ImageView or a notification's RemoteViews, looking up cached files, and controlling requests and
 * caches. LZImageLoader implements it by forwarding each call to another implementation of this
 * same interface. The overloads differ only in which of size, ImageLoaderOptions and
 * ImageLoadingListener the caller passes.
 */
package com.dorvinia.cylavik.library;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;

import java.io.File;

/**
 * @Description 这里提供了加载图片的相关方法
 */
public interface ImageLoaderStrategy {

    void init(Context context);

    /**
     * Setup variant that also takes a cache name.
     */
    void init(Context context, String cacheName);

    void loadImage(String url, ImageLoadingListener listener);

    void loadImage(String url, ImageLoaderOptions.ImageSize size, ImageLoadingListener listener);

    void loadImage(String url, ImageLoaderOptions options, ImageLoadingListener listener);

    void loadImage(String url, ImageLoaderOptions.ImageSize size, ImageLoaderOptions options, ImageLoadingListener listener);

    void displayImage(String url, ImageView imageView, ImageLoadingListener listener);

    void displayImage(String url, ImageView imageView, ImageLoaderOptions options, ImageLoadingListener listener);

    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, ImageLoaderOptions options);

    void displayImage(int resId, ImageView imageView);

    void displayImage(int resId, ImageView imageView, ImageLoaderOptions options);

    void displayNotificationImage(String url, RemoteViews remoteViews, int picRootID, Notification notify, int notifyId);

    /**
     * Synchronous lookup; it may return null.
     */
    @Nullable
    File getDiskCacheFile(String url);

    /**
     * Asynchronous form that reports through LZImageLoader.RequestDiskCacheListener instead of a
     * return value.
     */
    void getDiskCacheFile(String url, LZImageLoader.RequestDiskCacheListener listener);


    /**
     * These overloads mirror displayImage with the same parameter sets.
     */
    void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoadingListener listener);

    void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options, ImageLoadingListener listener);

    void displayImageWithoutChangeUrl(String url, ImageView imageView);

    void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options);

    /**
     * Paired with resumeRequests.
     */
    void pauseRequests();

    void resumeRequests();

    void clearTask(View view);

    void clearDiskCache();

    void clearMemory();

}
