/*
 * Loads a notification image from a URL with Glide and reports the result through
 * GetBitmapResultListener. An empty URL fails at once on the caller's thread. Otherwise the bitmap
 * is decoded with a CornersTransform of the given radius, and success or fail is called with the
 * original URL.
 */
package com.dorvinia.squeak.common.base.utils.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.utils.glide.CornersTransform;

public class NotificationBitmapUtil {

    /**
     * Callback pair; each call carries the requested URL, so one listener can tell several loads
     * apart.
     */
    public interface GetBitmapResultListener {

        void success(String url, Bitmap bitmap);

        void fail(String url);
    }

    /**
     * 获取通知栏图片
     *
     * @param context
     */
    public static void getBitmap(Context context, String url, GetBitmapResultListener listener) {
        getBitmap(context, 0, url, listener);
    }

    /**
     * 获取通知栏圆角图片
     *
     * @param context
     */
    public static void getCornersBitmap(Context context, String url, GetBitmapResultListener listener) {
        // Same as getBitmap with a corner radius of 12, passed on to CornersTransform.
        getBitmap(context, 12, url, listener);
    }

    public static void getBitmap(Context context, int cornerRadius, String url, GetBitmapResultListener listener) {
        // A null or empty URL calls fail synchronously and starts no load.
        if (TextUtils.isNullOrEmpty(url)) {
            listener.fail(url);
            return;
        }
        Glide.with(context).asBitmap()
                .load(url)
                .transform(new CornersTransform(context, cornerRadius))
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        listener.fail(url);
                        Log.d("NotificationBitmapUtil","NotificationBitmapUtil get bitmapFailed");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition) {

                        // A recycled bitmap cannot be drawn, so it is reported as a failure, like
                        // a null one.
                        if (resource != null) {
                            if (!resource.isRecycled()) {
                                listener.success(url, resource);
                                Log.d("NotificationBitmapUtil","NotificationBitmapUtil get bitmapSuccess");
                            } else {
                                listener.fail(url);
                                Log.d("NotificationBitmapUtil","NotificationBitmapUtil get resource isRecycled");
                            }
                        } else {
                            listener.fail(url);
                            Log.d("NotificationBitmapUtil","NotificationBitmapUtil get resource == null");
                        }
                    }

                    // Left empty: this target keeps no reference of its own to the bitmap.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }


}
