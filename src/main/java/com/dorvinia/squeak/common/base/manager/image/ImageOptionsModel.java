/*
 * Shared image-loading option sets, kept as public static fields with one entry per kind of
 * picture the app shows: avatars, covers, group and party images, stickers, banners and
 * backgrounds. Nothing here builds them. Every field starts as null until code elsewhere assigns
 * it, and any assignment is seen by every reader of that field.
 */
package com.dorvinia.squeak.common.base.manager.image;

import com.dorvinia.cylavik.library.ImageLoaderOptions;

public class ImageOptionsModel {

    /**
     * None of the fields is final, so a later assignment replaces the options for every load that
     * reads the field afterwards.
     */
    public static ImageLoaderOptions mCircleImageOptions;//头像图片options
    public static ImageLoaderOptions mMeetMiniOptions;//趴趴首页小图

    public static ImageLoaderOptions myUserConverOptions;//首页身份入口
    public static ImageLoaderOptions youtubeCover;
    public static ImageLoaderOptions emojiImage;
    public static ImageLoaderOptions emojiGIFImage;
    public static ImageLoaderOptions SUserConverOptions;//创建身份用户头像
    public static ImageLoaderOptions SUploadConverOptions;//创建身份上传头像
    public static ImageLoaderOptions smileImageOption;//融云表情默认图

    public static ImageLoaderOptions circleSmileImageOption;//融云圆角表情默认图

    public static ImageLoaderOptions TrendCoverOptions;  //家族身份封面
    public static ImageLoaderOptions TopicOptions;  //R大话题封面
    public static ImageLoaderOptions TrendStatusOptions;  //家族身份封面
    public static ImageLoaderOptions TagOptions;  //标签
    public static ImageLoaderOptions GroupOptions;  //群聊
    public static ImageLoaderOptions GroupSearchOptions;  //群聊搜索
    public static ImageLoaderOptions GroupNotificationOptions;  //群聊通知列表
    public static ImageLoaderOptions GroupTagOptions;  //群聊标签
    public static ImageLoaderOptions PreviewImage;  //聊天详情
    public static ImageLoaderOptions EnlargeImage;  //预览
    public static ImageLoaderOptions GameShareOptions;
    public static ImageLoaderOptions PartyInfoOptions;
    public static ImageLoaderOptions PartyBgOptions;
    /**
     * The GIF variants of the party background and emoji images are separate entries next to the
     * static ones, not a flag on one shared set.
     */
    public static ImageLoaderOptions PartyBgGIFOptions;
    public static ImageLoaderOptions MeetRoomBgOptions;
    public static ImageLoaderOptions PartyListItemBgOptions;
    public static ImageLoaderOptions RoomListItemBgOptions;
    public static ImageLoaderOptions GroupShareItem;
    public static ImageLoaderOptions PushNewsTopCorner;
    public static ImageLoaderOptions TopCorner16dp;

    public static ImageLoaderOptions TemplateSelectBg; // 模板选中背景
    public static ImageLoaderOptions TemplateBg; // 模板背景

    public static ImageLoaderOptions RoundBannerImage;
    public static ImageLoaderOptions RectangleOptions;

}
