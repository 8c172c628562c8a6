/*
 * Declares the share-module contract, an IBaseService extension that callers use to start shares
 * of images, text, activity pages, H5 pages, chat rooms, live parties and trends. Only shareImage
 * and shareH5 report back, through a ShareResultCallback; every other method returns nothing and
 * gives the caller no outcome. Most methods need a BaseActivity, so they must be called from a
 * live screen.
 */
package com.dorvinia.squeak.common.base.router.provider.share;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.squeak.base.base.models.ShareResultCallback;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType;

/**
 * des:    Provider：分享模块。
 */
public interface IShareModuleService extends IBaseService {

    /**
     * 分享图片
     */
    void shareImage(int platform, Activity activity, String imagePath, ShareResultCallback callback);


    /**
     * 分享文本
     */
    void shareText(Context context, String shareMsg);


    /**
     * 分享外链弹窗
     */
    void outerSiteShare(BaseActivity activity, @ShareUrlReqType int targetType);

    /**
     * 分享活动
     *
     */
    void shareActivity(BaseActivity activity, String title, String cover, String desc, String link, String push_img, String extra_message, String cornerMarkLeft);

    /**
     * 直播聊天房群分享
     * @param activity
     * @param groupId
     */
    void liveGroupShare(BaseActivity activity, long groupId);

    /**
     * Takes a ready-made share URL, unlike the room shares, which pass ids and names.
     */
    void privateChatMagicShare(BaseActivity activity, String shareUrl);

    /**
     * Like shareImage, the outcome of this share arrives later through the callback, not as a
     * return value.
     */
    void shareH5(BaseActivity activity, int from, String videoId, String url, String typeName, ShareResultCallback callback);

    /**
     * The int parameter named callback is a plain value, not a callback object; this overload and
     * the one below differ only in their argument list.
     */
    void livePartyShare(BaseActivity activity, long roomId, String roomName, int sourceFromOther, int personCount, int callback);

    void trendShare(BaseActivity activity, long trendId, long fromUserId);

    void resetShareShowStatus();

    /**
     * This overload adds mode, from and isCustomerCard, so callers choose between the two by the
     * arguments they supply.
     */
    void livePartyShare(BaseActivity activity, long roomId, String roomName, int personCount, int mode, int from, boolean isCustomerCard);
}
