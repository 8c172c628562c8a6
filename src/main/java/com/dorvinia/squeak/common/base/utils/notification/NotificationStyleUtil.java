/*
 * Chooses a notification style from custom JSON data and drives the matching NotificationStyle
 * callback. handleNotification parses the data and tries the background image first, then the
 * thumbnail, then the default. A failed background download falls through to the thumbnail when
 * one is given, and a failed thumbnail falls to the default. Each path ends in one callback,
 * possibly later, after an image load.
 */
package com.dorvinia.squeak.common.base.utils.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

public class NotificationStyleUtil {

    /**
     * Implemented by callers; handleThumbnail and handleBackground receive the parsed bean with
     * the downloaded bitmap, while handleDefault receives nothing.
     */
    public interface NotificationStyle {

        void handleDefault();

        void handleThumbnail(CustomNotificationBean bean, Bitmap bitmap);

        void handleBackground(CustomNotificationBean bean, Bitmap bitmap);
    }

    /**
     * 处理通知栏
     *
     * @param context
     * @param customData 自定义数据
     * @param style
     */
    public static void handleNotification(Context context, String customData, NotificationStyle style) {
        // A null style returns silently with no callback.
        if (style == null) {
            return;
        }
        if (TextUtils.isNullOrEmpty(customData)) {
            Log.d("NotificationStyle","处理默认通知栏 return");
            style.handleDefault();
            return;
        }
        CustomNotificationBean bean = CustomNotificationBean.Companion.converFromJson(customData);
        // The background wins when both URLs are present; the thumbnail then serves only as its
        // fallback.
        if (!TextUtils.isNullOrEmpty(bean.getBackground())) {
            Log.d("NotificationStyle","处理通知栏 背景图url = " + bean.getBackground());
            handleBgNotification(context, bean, style);
        } else if (!TextUtils.isNullOrEmpty(bean.getThumbnail())) {
            Log.d("NotificationStyle","处理通知栏 缩略图url = " + bean.getThumbnail());
            handleThumbnailNotification(context, bean, style);
        } else {
            Log.d("NotificationStyle","处理通知栏 默认");
            style.handleDefault();
        }
    }

    /**
     * 处理背景通知栏
     *
     * @param context
     * @param bean
     * @param style
     */
    private static void handleBgNotification(
            Context context,
            CustomNotificationBean bean,
            NotificationStyle style) {

        // Plain getBitmap with no corner rounding, unlike getCornersBitmap.
        NotificationBitmapUtil.getBitmap(context, bean.getBackground(), new NotificationBitmapUtil.GetBitmapResultListener() {
            @Override
            public void success(String url, Bitmap bitmap) {
                Log.d("NotificationStyle","处理背景通知栏 获取图片成功");
                style.handleBackground(bean, bitmap);
            }

            @Override
            public void fail(String url) {
                // For example, with background and thumbnail both set and the background load
                // failing, the thumbnail is downloaded next and ends in handleThumbnail or
                // handleDefault.
                if (!TextUtils.isNullOrEmpty(bean.getThumbnail())) {
                    Log.d("NotificationStyle","处理背景通知栏 获取图片失败  兜底走缩略图url = " + bean.getThumbnail());
                    handleThumbnailNotification(context, bean, style);
                } else {
                    Log.d("NotificationStyle","处理背景通知栏 获取图片失败  兜底走默认");
                    style.handleDefault();
                }
            }
        });
    }

    /**
     * 处理缩略图通知栏
     *
     * @param context
     * @param bean
     * @param style
     */
    private static void handleThumbnailNotification(Context context, CustomNotificationBean bean,
            NotificationStyle style) {
        // Also loads without rounded corners; a failure here always ends in handleDefault.
        NotificationBitmapUtil.getBitmap(context, bean.getThumbnail(), new NotificationBitmapUtil.GetBitmapResultListener() {
            @Override
            public void success(String url, Bitmap bitmap) {
                Log.d("NotificationStyle","处理缩略图通知栏 获取图片成功" );
                style.handleThumbnail(bean, bitmap);
            }

            @Override
            public void fail(String url) {
                Log.d("NotificationStyle","处理缩略图通知栏 获取图片失败 兜底走默认");
                style.handleDefault();
            }
        });
    }
}
