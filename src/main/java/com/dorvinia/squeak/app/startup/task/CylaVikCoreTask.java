/*
 * Configures the shared LZImageLoader, builds the named display-option presets stored in static
 * fields of ImageOptionsModel, installs an HTTP response cache and gives the preview viewer its
 * loader. InitImageLoader.run drives the work in a fixed order. It first pushes the app-wide
 * config through configureImageLoader, then initialises the loader with the app context and image
 * path. It then assigns each preset, and finally sets up the HTTP cache and ZoomMediaLoader. The
 * ImageOptionsModel fields are the state this code shares, and each run replaces them.
 */
package com.dorvinia.squeak.app.startup.task;

import android.net.http.HttpResponseCache;

import com.cpiz.android.bubbleview.Utils;
import com.previewlibrary.ZoomMediaLoader;
import com.dorvinia.cylavik.library.ImageLoaderConfig;
import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PreviewImageLoader;

import java.io.File;
import java.net.URL;

/**
 * Holds only static members: the config helpers and two nested Task subclasses.
 */
public class CylaVikCoreTask {

    /**
     * Called from InitImageLoader.run before LZImageLoader.init, so the app config is already set
     * on the loader instance when it is initialised.
     */
    static void configureImageLoader() {
        dispatchAppConfigToImageLoader();
    }

    private static void dispatchAppConfigToImageLoader() {
        // The config is applied to the instance returned by LZImageLoader.getInstance(), not to
        // any single options set, so these limits are not chosen per preset below.
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig.Builder()
                .imageSizeSection(40)
                /**最大图片高度*/
                .maxImageHeight(960)
                /**最大图片宽度*/
                .maxImageWidth(960)
                /**不请求webp*/
                .requestWebp(false)
                .validCdnHostListener(new ImageLoaderConfig.ValidCdnHostListener() {
                    @Override
                    public URL useValidCdnHost(URL source) {
                        // Returns the URL it receives unchanged, so no CDN host is swapped; to
                        // reroute image hosts, return a rewritten URL here.
                        return source;
                    }
                }).build();
        // Hands the built config to the loader instance; this must run before init in
        // InitImageLoader.run to keep the order that code relies on.
        LZImageLoader.getInstance().setAppConfig(imageLoaderConfig);
    }

    /**
     * Startup task that returns false only when an exception escapes the config, init or preset
     * steps, and true otherwise, including when the HTTP cache fails to install.
     */
    public static class InitImageLoader extends Task {

        @Override
        public boolean run() {
            try {
                configureImageLoader();
                // Initialises the loader with the application context and the image directory
                // taken from FileModel.
                LZImageLoader.getInstance().init(ApplicationContext.getContext(), FileModel.getInstance().getImagePath());
                // Every preset built in this method requests RGB_565 decoding. Each is assigned to
                // a public static field, so a later run replaces the earlier objects, and if one
                // builder throws, the presets after it keep whatever value they held before.
                ImageOptionsModel.SUserConverOptions = new ImageLoaderOptions.Builder()
                        .error(R.mipmap.app_default_user_cover)
                        .placeholder(R.mipmap.app_default_user_cover).circle()
                        .placeholder(R.mipmap.app_default_user_cover)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                // Uses the same smile drawable as smileImageOption below and differs from it only
                // by circle().
                ImageOptionsModel.circleSmileImageOption = new ImageLoaderOptions.Builder()
                        .error(R.drawable.default_ico_placeholder_smile)
                        .placeholder(R.drawable.default_ico_placeholder_smile).circle()
                        .placeholder(R.drawable.default_ico_placeholder_smile)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();
                ImageOptionsModel.smileImageOption = new ImageLoaderOptions.Builder()
                        .error(R.drawable.default_ico_placeholder_smile)
                        .placeholder(R.drawable.default_ico_placeholder_smile)
                        .placeholder(R.drawable.default_ico_placeholder_smile)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                // The corner radius is 8 dp converted to pixels with Utils.dp2px; assuming it
                // scales by screen density, that is 16 px on a density-2.0 screen.
                ImageOptionsModel.youtubeCover = new ImageLoaderOptions.Builder()
                        .error(R.drawable.shape_bg_19ffffff_radius8)
                        .roundCorner(Utils.dp2px(8))
                        .placeholder(R.drawable.shape_bg_19ffffff_radius8)
                        .placeholder(R.drawable.shape_bg_19ffffff_radius8)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                // Uses the upload default drawable both while loading and on error, shaped by
                // circle().
                ImageOptionsModel.SUploadConverOptions = new ImageLoaderOptions.Builder()
                        .error(R.mipmap.app_upload_default)
                        .placeholder(R.mipmap.app_upload_default).circle()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.myUserConverOptions = new ImageLoaderOptions.Builder()
                        .error(R.mipmap.app_default_user_cover).placeholder(R.mipmap.app_default_user_cover)
                        .placeholder(R.mipmap.app_default_user_cover).circle()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                ImageOptionsModel.mCircleImageOptions = new ImageLoaderOptions.Builder()
                        .error(R.mipmap.app_default_user_cover).placeholder(R.mipmap.app_default_user_cover).circle()
                        .placeholder(R.mipmap.app_default_user_cover)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.EnlargeImage = new ImageLoaderOptions.Builder()
                        .error(R.mipmap.app_default_user_cover)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .placeholder(R.mipmap.app_default_user_cover)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                // Sets only an error drawable and no placeholder.
                ImageOptionsModel.PreviewImage = new ImageLoaderOptions.Builder()
                        .error(R.drawable.shape_preview_img_d8d8d8)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                ImageOptionsModel.PartyInfoOptions = new ImageLoaderOptions.Builder()
                        .error(R.mipmap.app_default_user_cover).placeholder(R.mipmap.app_default_user_cover).circle()
                        .placeholder(R.mipmap.app_default_user_cover)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                // Carries only the decode format, with no placeholder, error drawable or
                // transformation.
                ImageOptionsModel.RoundBannerImage = new ImageLoaderOptions.Builder()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                // Rounds only the top corners with a 12 dp radius converted by ViewUtils.dipToPx
                // and centre-crops. TrendCover, TrendStatus, TopCorner16dp, Group, GroupSearch,
                // GroupShareItem, GroupTag and Topic presets follow the same TOP pattern, with
                // radii of 16, 8, 16, 12, 12, 8, 4 and 6 dp.
                ImageOptionsModel.PushNewsTopCorner = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(12))
                        .centerCrop()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                // emojiGIFImage and PartyBgGIFOptions call asGif(), while their counterparts
                // emojiImage and PartyBgOptions are built without it.
                ImageOptionsModel.emojiGIFImage = new ImageLoaderOptions.Builder()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .asGif()
                        .build();

                ImageOptionsModel.emojiImage = new ImageLoaderOptions.Builder()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                ImageOptionsModel.PartyBgGIFOptions = new ImageLoaderOptions.Builder()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .asGif()
                        .build();

                ImageOptionsModel.PartyBgOptions = new ImageLoaderOptions.Builder()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .placeholder(R.drawable.partybackground)
                        .build();
                ImageOptionsModel.PartyListItemBgOptions = new ImageLoaderOptions.Builder()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .placeholder(R.mipmap.ic_party_item_bg_default)
                        .error(R.mipmap.ic_party_item_bg_default)
                        .build();
                ImageOptionsModel.MeetRoomBgOptions = new ImageLoaderOptions.Builder()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .placeholder(R.drawable.bg_meet_room)
                        .error(R.drawable.bg_meet_room)
                        .build();

                ImageOptionsModel.TrendCoverOptions = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(16)).centerCrop()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.TrendStatusOptions = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(8)).centerCrop()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.TemplateSelectBg = new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.bg_circle_41bfba).circle()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.TemplateBg = new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.common_shape_41bfba_radius_16)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.TopCorner16dp = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(16)).centerCrop()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.mMeetMiniOptions = new ImageLoaderOptions.Builder()
                        .error(R.drawable.ic_default_meet_float).placeholder(R.drawable.ic_default_meet_float).circle()
                        .placeholder(R.drawable.ic_default_meet_float)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.GroupOptions = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(12)).centerCrop()
                        .placeholder(R.drawable.shape_load_group_img_bg)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.GroupSearchOptions = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(12)).centerCrop()
                        .placeholder(R.drawable.shape_load_group_img_search_bg)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.GroupShareItem = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(8)).centerCrop()
                        .placeholder(R.drawable.shape_load_group_img_bg)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.GroupTagOptions = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(4)).centerCrop()
                        .placeholder(R.drawable.shape_load_group_img_bg)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.RectangleOptions = new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.shape_load_group_img_tag_bg)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.TagOptions = new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.shape_load_group_img_tag_bg)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.GameShareOptions = new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.game_share_default)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.GroupNotificationOptions = new ImageLoaderOptions.Builder()
                        .error(R.drawable.shape_load_group_img_bg).placeholder(R.drawable.shape_load_group_img_bg).circle()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                ImageOptionsModel.TopicOptions = new ImageLoaderOptions.Builder()
                        .roundCorner(RoundedCornersTransformation.CornerType.TOP, ViewUtils.dipToPx(6)).centerCrop()
                        .placeholder(R.drawable.shape_tag_img_bg)
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565).build();

                // Unlike the TOP presets above, this roundCorner overload takes only a radius of
                // 24 dp in pixels and no CornerType.
                ImageOptionsModel.RoomListItemBgOptions = new ImageLoaderOptions.Builder()
                        .roundCorner(ViewUtils.dipToPx(24))
                        .centerCrop()
                        .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                        .build();

                // Nested try: a cache install failure is logged but does not make run return
                // false, and ZoomMediaLoader is still initialised.
                try {
                    // Installs Android's HttpResponseCache in the http subfolder of the app cache
                    // dir, with a limit of 1024 * 1024 * 64 = 67,108,864 bytes (64 MiB), for
                    // HttpURLConnection requests in this process.
                    HttpResponseCache.install(new File(ApplicationContext.getContext().getCacheDir(), "http"), 1024 * 1024 * 64);
                } catch (Exception e) {
                    // The tag is set right before each log call because LogzTagUtils takes it
                    // through a separate static setter.
                    LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/CylaVikCoreTask$InitImageLoader");
                    LogzTagUtils.e(e);
                }
                // Reached only when every preset above was built without throwing.
                ZoomMediaLoader.getInstance().init(new PreviewImageLoader());
                return true;
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/CylaVikCoreTask$InitImageLoader");
                LogzTagUtils.e(e);
                // Reports failure; the HTTP cache and preview loader steps are skipped on this
                // path.
                return false;
            }
        }

        @Override
        public String toString() {
            // Name reported for this task in place of the default Object.toString.
            return "InitImageLoader";
        }

        @Override
        public boolean isPetty() {
            return true;
        }
    }

    public static class InitHttps extends Task {

        @Override
        public boolean run() {
            return true;
        }

        @Override
        public String toString() {
            return "InitHttps";
        }

        @Override
        public boolean isPetty() {
            return true;
        }
    }

}
