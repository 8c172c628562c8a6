/*
 * Acts as the process-wide entry point for image loading. It holds one eagerly created instance
 * and passes every ImageLoaderStrategy call to a GlideImageLoaderStrategy chosen in the
 * constructor. The init methods also store the application context through ApplicationContext
 * before handing on. Settings do not go through the strategy: setAppConfig merges them into the
 * ImageLoaderConfig singleton, and openLogcat flips a static XLog flag.
 */
package com.dorvinia.cylavik.library;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import java.io.File;

/**
 * @Description 图片加载
 */
public class LZImageLoader implements ImageLoaderStrategy {
    /**
     * Set once in the constructor and never replaced, so every call goes to the same strategy
     * object.
     */
    private ImageLoaderStrategy loaderstrategy;
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final LZImageLoader INSTANCE = new LZImageLoader();

    /**
     * The field is always null at this point, so the default strategy is always installed.
     */
    private LZImageLoader() {
        if (loaderstrategy == null) {
            loaderstrategy = getDefaultImageLoaderStrategy();
        }
    }

    /**
     * The only place the concrete strategy type is named.
     */
    private ImageLoaderStrategy getDefaultImageLoaderStrategy() {
        return new GlideImageLoaderStrategy();
    }

    public static LZImageLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void clearDiskCache() {
        loaderstrategy.clearDiskCache();
    }

    @Override
    public void clearMemory() {
        loaderstrategy.clearMemory();
    }

    @Override
    public void clearTask(View view) {
        loaderstrategy.clearTask(view);
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoaderOptions options) {
        loaderstrategy.displayImage(url, imageView, options);
    }

    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView) {
        loaderstrategy.displayImageWithoutChangeUrl(url, imageView);
    }

    @Override
    public void displayNotificationImage(String url, RemoteViews remoteViews, int picRootID, Notification notify, int notifyId) {
        loaderstrategy.displayNotificationImage(url, remoteViews, picRootID, notify, notifyId);
    }

    @Nullable
    @Override
    public File getDiskCacheFile(String url) {
        return loaderstrategy.getDiskCacheFile(url);
    }

    /**
     * Stores the application context rather than the passed one, then hands the original context
     * to the strategy, in that order.
     */
    @Override
    public void init(Context context) {
        ApplicationContext.init(context.getApplicationContext());
        loaderstrategy.init(context);
    }

    @Override
    public void loadImage(String url, ImageLoadingListener listener) {
        loaderstrategy.loadImage(url, listener);
    }

    /**
     * Writes a static field, so the setting affects all XLog users in the process, not only this
     * loader.
     */
    public void openLogcat(boolean isOpenLogcat) {
        XLog.isOpenLogcat = isOpenLogcat;
    }

    @Override
    public void pauseRequests() {
        loaderstrategy.pauseRequests();
    }

    @Override
    public void resumeRequests() {
        loaderstrategy.resumeRequests();
    }


    /**
     * Merges into the shared config instead of replacing it. A null listener or resize rule in
     * config leaves the current one in place.
     */
    public void setAppConfig(ImageLoaderConfig config) {
        ImageLoaderConfig.getInstance().applyConfig(config);
    }

    @Override
    public void displayImage(int resId, ImageView imageView, ImageLoaderOptions options) {
        loaderstrategy.displayImage(resId, imageView, options);
    }

    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options) {
        loaderstrategy.displayImageWithoutChangeUrl(url, imageView, options);
    }

    @Override
    public void getDiskCacheFile(String url, RequestDiskCacheListener listener) {
        loaderstrategy.getDiskCacheFile(url, listener);
    }

    @Override
    public void loadImage(String url, ImageLoaderOptions options, ImageLoadingListener listener) {
        loaderstrategy.loadImage(url, options, listener);
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        loaderstrategy.displayImage(url, imageView);
    }

    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoadingListener listener) {
        loaderstrategy.displayImageWithoutChangeUrl(url, imageView, listener);
    }

    /**
     * Same order as init(Context): the application context is stored first, then the strategy is
     * set up with the cache name.
     */
    @Override
    public void init(Context context, String cacheName) {
        ApplicationContext.init(context.getApplicationContext());
        loaderstrategy.init(context, cacheName);
    }

    @Override
    public void loadImage(String url, ImageLoaderOptions.ImageSize size, ImageLoadingListener listener) {
        loaderstrategy.loadImage(url, size, listener);
    }

    @Override
    public void displayImage(int resId, ImageView imageView) {
        loaderstrategy.displayImage(resId, imageView);
    }

    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options, ImageLoadingListener listener) {
        loaderstrategy.displayImageWithoutChangeUrl(url, imageView, options, listener);
    }

    @Override
    public void loadImage(String url, ImageLoaderOptions.ImageSize size, ImageLoaderOptions options, ImageLoadingListener listener) {
        loaderstrategy.loadImage(url, size, options, listener);
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        loaderstrategy.displayImage(url, imageView, listener);
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoaderOptions options, ImageLoadingListener listener) {
        loaderstrategy.displayImage(url, imageView, options, listener);
    }

    /**
     * Callback for the asynchronous getDiskCacheFile, which ends with either a failure or the
     * cached file.
     */
    public interface RequestDiskCacheListener {
        void onFetchCacheFail();

        void onFetchCacheSuccess(File resource);
    }

}
