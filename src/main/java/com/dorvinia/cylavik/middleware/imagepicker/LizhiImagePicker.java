/*
 * Entry point that other code calls to launch image selection, camera, preview and crop screens. A
 * lazily created singleton validates each request and stores its config, result listener and, for
 * preview, the media list in public static fields. It then builds an Intent through NavPluginUtil
 * and starts it. Each accepted request overwrites those fields, so only the most recent request's
 * listener stays stored. A separate static hook lets callers push added or recalled images to one
 * registered receiver.
 */
package com.dorvinia.cylavik.middleware.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorvinia.cylavik.middleware.NavPluginUtil;
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerPreviewStateListener;
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.List;

/**
 * 作用: 包外用户调用的API接口类 采用双重检查的懒汉单例模式
 */
public class LizhiImagePicker {

    public static final String TAG = "[LizhiImagePicker]";

    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_IMAGE_AND_VIDEO = 3;

    public static final int CHINESE = 2;
    public static final int ENGLISH = 1;


    public static final int PREVIEW_MODE_NORMAL = 1;
    public static final int PREVIEW_MODE_SELECT = 2;
    public static final int PREVIEW_MODE_REMOVE = 3;

    /**
     * Set through an instance method but stored statically, so every caller shares it.
     */
    private static String APP_PKG_NAME;
    /**
     * volatile so that a thread seeing a non-null reference also sees a fully constructed instance
     * under double-checked locking.
     */
    private static volatile LizhiImagePicker mInstance;
    /**
     * Listener for the latest request, exposed as a public static field and replaced by each new
     * request.
     */
    public static ImagePickerSelectListener mImagePickerSelectListener;
    public static ImagePickerPreviewStateListener mImagePickerStateListener;


    public static FunctionConfig mCurrentFunctionConfig;

    /**
     * Media handed to the latest preview request; requests that pass no list leave it unchanged.
     */
    public static List<BaseMedia> mainBaseMediaList;

    private static boolean isDebug = false;
    private static OnImagePreviewNotifyImage sOnImagePreviewNotifyImages;


    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static LizhiImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (LizhiImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new LizhiImagePicker();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化功能相关选项配置
     */
    private static void initFunctionConfig() {
        mCurrentFunctionConfig = new FunctionConfig.Builder()
                .build();
    }

    private LizhiImagePicker() {
        // Runs once, on the first getInstance, so a default FunctionConfig exists before any
        // request supplies its own.
        initFunctionConfig();
    }

    /**
     * 启动Activity
     *
     * @param context 上下文
     * @param intent  启动参数
     */
    private void startActivity(Context context, Intent intent) {
        startActivity(context, intent, null);
    }

    /**
     * 启动Activity
     *
     * @param context        上下文
     * @param intent         启动参数
     * @param mediaBaseMedia 要预览的资源
     */
    private void startActivity(Context context, Intent intent, List<BaseMedia> mediaBaseMedia) {
        // Both values are required; the method returns without starting anything if either is
        // missing.
        if (intent == null || context == null) {
            Toast.makeText(context, "intent == null || context ==null", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null list keeps the previously stored list instead of clearing it.
        if (mediaBaseMedia != null) {
            mainBaseMediaList = mediaBaseMedia;
        }
        // Exceptions from startActivity, such as a missing activity, are logged and swallowed, so
        // the caller gets no failure signal.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/middleware/imagepicker/LizhiImagePicker");
            LogzUtils.e(e);
        }
    }

    /**
     * 检查数据源异常情况
     *
     * @param context  上下文
     * @param holder   图片资源数组
     * @param position 图片下标
     * @return true if has exception
     */
    private boolean checkDataError(Context context, List<BaseMedia> holder, int position) {
        // Returns true when the preview input is unusable, and shows a toast for list errors.
        if (context == null) {
            Log.e(TAG, "previewMultipleImage content is null!");
            return true;
        }

        if (holder == null) {
            Log.e(TAG, "previewMultipleImage images is null!");
            Toast.makeText(context, "images is null!", Toast.LENGTH_LONG).show();
            return true;
        }

        if (holder.size() <= 0) {
            Log.e(TAG, "previewMultipleImage images is empty!");
            Toast.makeText(context, "images is empty!", Toast.LENGTH_LONG).show();
            return true;
        }

        // The position must be below the size. With three images, position 3 fails because 3 <= 3,
        // while position 2 passes.
        if (holder.size() <= position) {
            Log.e(TAG, "previewMultipleImage position is out of index!");
            Toast.makeText(context, "position is out of index!", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * 检查数据源异常情况
     *
     * @param context        上下文
     * @param maxSelectCount 最大允许选择的图片数量
     */
    private boolean checkSelectDataError(Context context, int maxSelectCount) {
        if (context == null) {
            Log.e(TAG, "selectMultipleImage content is null!");
            return true;
        }

        // Any count below 1, such as 0, is rejected.
        if (maxSelectCount < 1) {
            Toast.makeText(context, "可选择图片数量要大于0", Toast.LENGTH_LONG).show();
            Log.e(TAG, "selectMultipleImage maxSelectNum must > 1");
            return true;
        }
        return false;
    }

    /**
     * 选择图片
     *
     * @param context          上下文
     * @param functionConfig   选择配置
     * @param imageSelectLister 选择结果回调
     */
    public synchronized void selectImage(Context context, FunctionConfig functionConfig,
                                         ImagePickerSelectListener imageSelectLister) {
        // Only logs the problem; no listener or config is stored.
        if (context == null || functionConfig == null) {
            Log.e(TAG, "selectSingleImage content or config is null!");
        } else {
            int mode = functionConfig.getSelectMode();
            int maxSelect = functionConfig.getSelectMaxSize();
            // Only mode 0 requires a positive maximum; for any other mode the maximum is ignored
            // and forced to 1 below.
            if (mode == 0 && maxSelect < 1) {
                Toast.makeText(context, "可选择图片数量要大于0", Toast.LENGTH_LONG).show();
                Log.e(TAG, "selectMultipleImage maxSelectNum must > 1");
                return;
            }

            // State is stored only after validation, so a rejected request leaves the previous
            // config and listener in place.
            mCurrentFunctionConfig = functionConfig;
            mImagePickerSelectListener = imageSelectLister;
            // Mode 0 passes maxSelect and the config's preview flag through, so a maximum of 9
            // gives a limit of 9. Any other mode, such as MODE_SINGLE, gets a limit of 1 with
            // preview off.
            Intent intent =
                    mode == 0 ?
                            NavPluginUtil.createSelectActivityIntent(maxSelect, mode,
                                    functionConfig.isCamera(), functionConfig.isEnablePreview(), functionConfig.isCrop(),
                                    functionConfig.isEnableSelectOrigin())
                            :
                            NavPluginUtil.createSelectActivityIntent(1, mode, functionConfig.isCamera()
                                    , false, functionConfig.isCrop(), functionConfig.isEnableSelectOrigin());
            startActivity(context, intent);
        }
    }

    /**
     * 选择单张图片，从相机拍照
     *
     * @param context               上下文
     * @param functionConfig        选择配置
     * @param imagePickerSelectListener 选择结果回调
     */
    public void openCameraSingle(Context context, FunctionConfig functionConfig,
                                 ImagePickerSelectListener imagePickerSelectListener) {
        // Returns silently and stores nothing.
        if (context == null || functionConfig == null) {
            return;
        }

        mCurrentFunctionConfig = functionConfig;
        boolean enableCrop = mCurrentFunctionConfig.isCrop();
        mImagePickerSelectListener = imagePickerSelectListener;
        // Always opens single-image with the camera on and preview off; crop and original-size
        // choice follow the config.
        startActivity(context,
                NavPluginUtil.createSelectActivityIntent(1, MODE_SINGLE, true, false,
                        enableCrop, functionConfig.isEnableSelectOrigin()));

    }

    /**
     * 预览图片
     *
     * @param context        上下文
     * @param functionConfig 预览配置
     * @param images         图片资源
     */
    public synchronized void previewMultipleImage(Context context, FunctionConfig functionConfig, List<BaseMedia> images) {
        // Passes a null result listener, which replaces any stored one once validation passes.
        previewMultipleImage(context, functionConfig, images, null);
    }

    /**
     * 预览图片
     *
     * @param context           上下文
     * @param functionConfig    预览配置
     * @param images            图片资源
     * @param resultCallback    选择结果回调
     */
    public synchronized void previewMultipleImage(Context context, FunctionConfig functionConfig, List<BaseMedia> images,
                                                  ImagePickerSelectListener resultCallback) {
        // Passes a null state listener, which replaces any stored one once validation passes.
        previewMultipleImage(context, functionConfig, images, resultCallback, null);
    }

    /**
     * 预览图片
     *
     * @param context               上下文
     * @param functionConfig        预览配置
     * @param images                图片资源
     * @param resultCallback        选择结果回调
     * @param stateChangedListener  状态改变回调
     */
    public synchronized void previewMultipleImage(Context context, FunctionConfig functionConfig, List<BaseMedia> images,
                                                  ImagePickerSelectListener resultCallback,
                                                  ImagePickerPreviewStateListener stateChangedListener) {
        // A null config returns with no log or user feedback.
        if (functionConfig == null) {
            return;
        }
        // startPosition is checked against the list size before anything is stored, so a failed
        // check leaves earlier state intact.
        int index = functionConfig.getStartPosition();
        int maxSelectNum = functionConfig.getSelectMaxSize();
        if (checkDataError(context, images, index)) return;
        mCurrentFunctionConfig = functionConfig;
        mImagePickerSelectListener = resultCallback;
        mImagePickerStateListener = stateChangedListener;
        // Passing images here makes startActivity store them as mainBaseMediaList.
        startActivity(context, NavPluginUtil.createPreviewActivityIntent(functionConfig.getPreviewMode(), maxSelectNum, index), images);
    }

    /**
     * 裁剪图片
     *
     * @param context               上下文
     * @param thumbPath             图片路径
     * @param imagePickerSelectListener 选择结果回调
     */
    public void openCrop(Context context, String thumbPath, ImagePickerSelectListener imagePickerSelectListener) {
        if (context == null) {
            return;
        }
        // Only the listener changes; the config stored by an earlier request stays as it was.
        mImagePickerSelectListener = imagePickerSelectListener;
        startActivity(context, NavPluginUtil.createCropActivityIntent(thumbPath));
    }

    /**
     * 设置App包名
     *
     * @param appPkgName 包名
     */
    public void setAppPkgName(String appPkgName) {
        APP_PKG_NAME = appPkgName;
    }

    /**
     * 获取App包名
     */
    public String getAppPkgName() {
        return APP_PKG_NAME;
    }

    /**
     * 设置是否Debug模式
     *
     * @param debug Debug
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Only one receiver is held at a time; a later call replaces the earlier one.
     */
    public static void setOnImagePreviewNotifyImages(OnImagePreviewNotifyImage previewNotifyImages) {
        sOnImagePreviewNotifyImages = previewNotifyImages;
    }

    public static void removeOnNotifyImages() {
        sOnImagePreviewNotifyImages = null;
    }

    public void notifyImagePreviewAddImages(BaseMedia path) {
        // With no receiver registered, the notification is dropped.
        if (sOnImagePreviewNotifyImages != null) {
            sOnImagePreviewNotifyImages.addImage(path);
        }
    }

    public void notifyImagePreviewRecallImages(String path) {
        if (sOnImagePreviewNotifyImages != null) {
            sOnImagePreviewNotifyImages.recallImage(path);
        }
    }

    /**
     * Receiver for notifyImagePreviewAddImages and notifyImagePreviewRecallImages: additions
     * arrive as BaseMedia, recalls as a path string.
     */
    public interface OnImagePreviewNotifyImage {
        void addImage(BaseMedia path);

        void recallImage(String path);
    }
}
