/*
 * Holds the shared string keys and plugin identifiers used between the host and its plugins. It
 * builds explicit Intents for the crop, selector and preview activities of the image picker. Each
 * builder targets the package reported by LizhiImagePicker.getInstance().getAppPkgName() and a
 * fixed activity class name, then stores its arguments under the EXTRA_* keys. The plugin name and
 * module pairs below are passed together to look up a plugin's listener binder, as LZVideoKit does
 * for ffmpeg.
 */
package com.dorvinia.cylavik.middleware;

import android.content.ComponentName;
import android.content.Intent;

import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;

public class NavPluginUtil {
    public static final String PLUGIN_NAME_IMAGE_PICKER = "com.dorvinia.cylavik";
    public static final String PLUGIN_MODULE_IMAGE_PICKER = "image_picker_listener";
    /**
     * Full activity class names are split across two literals and joined at compile time. The
     * joined value must match the class declared inside the target package.
     */
    private static final String PLUGIN_ACTIVITY_IMAGE_CROP = "com.dorvinia.cylavik.plugin.imagepicker.view" +
            ".ImageCropActivity";
    private static final String PLUGIN_ACTIVITY_IMAGE_SELECTOR = "com.dorvinia.cylavik.plugin.imagepicker.view" +
            ".ImageSelectorActivity";
    private static final String PLUGIN_ACTIVITY_IMAGE_PREVIEW = "com.dorvinia.cylavik.plugin.imagepicker.view" +
            ".ImagePreviewActivity";
    /**
     * Extras are written under these keys, so the receiving activity has to read exactly the same
     * strings.
     */
    public static final String EXTRA_PATH = "extraPath";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    public static final String EXTRA_PREVIEW_MODEL = "preview_model";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    public static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    public static final String EXTRA_ENABLE_CROP = "EnableCrop";
    public static final String EXTRA_ENABLE_SELECT_ORIGIN = "extra_enable_select_origin";
    public static final String EXTRA_CROP = "crop";
    /**
     * These values are meant for the selectImageMode argument of createSelectActivityIntent, which
     * passes any int through unchecked.
     */
    public static final int SELECT_MODE_MULTIPLE = 0;
    public static final int SELECT_MODE_SINGLE = 1;
    public static final int SELECT_MODE_CAMERA = 2;

    /**
     * Name and module are always used as a pair, for example getListenerBinder(PLUGIN_NAME_FFMPEG,
     * PLUGIN_MODULE_FFMPEG) in LZVideoKit.
     */
    public static final String PLUGIN_NAME_FFMPEG = "com.dorvinia.cylavik.lzffmpeg";
    public static final String PLUGIN_MODULE_FFMPEG = "lzffmpeg";
    public static final String PLUGIN_NAME_ZEGO = "com.dorvinia.cylavik.zego";
    public static final String PLUGIN_MODULE_ZEGO = "lzzego";
    public static Intent createCropActivityIntent(String outPutPath) {
        Intent intent = new Intent();
        // The component is resolved from the picker singleton each time, so that singleton must
        // already know its app package.
        intent.setComponent(new ComponentName(LizhiImagePicker.getInstance().getAppPkgName(),
                PLUGIN_ACTIVITY_IMAGE_CROP));
        intent.putExtra(EXTRA_PATH, outPutPath);
        // The crop intent carries only the output path plus a crop flag that is always true.
        intent.putExtra(EXTRA_CROP, true);
        return intent;
    }

    public static Intent createSelectActivityIntent(int maxSelectImageNum,
                                             int selectImageMode,
                                             boolean showCamera,
                                             boolean enablePreview,
                                             boolean enableCrop,
                                             boolean enableSelectOrigin) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(LizhiImagePicker.getInstance().getAppPkgName(),
                PLUGIN_ACTIVITY_IMAGE_SELECTOR));
        // Each argument goes into its own extra unchanged; no ranges are validated here.
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectImageNum);
        intent.putExtra(EXTRA_SELECT_MODE, selectImageMode);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        intent.putExtra(EXTRA_ENABLE_SELECT_ORIGIN, enableSelectOrigin);
        return intent;
    }

    public static Intent createPreviewActivityIntent(int previewModel, int maxSelectImageNum, int position) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(LizhiImagePicker.getInstance().getAppPkgName(),
                PLUGIN_ACTIVITY_IMAGE_PREVIEW));
        // The preview intent sends the start position, the selection limit and the preview mode.
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectImageNum);
        intent.putExtra(EXTRA_PREVIEW_MODEL, previewModel);
        return intent;
    }
}
