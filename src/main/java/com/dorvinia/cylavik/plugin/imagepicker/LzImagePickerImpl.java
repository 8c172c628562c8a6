package com.dorvinia.cylavik.plugin.imagepicker;

import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;

import java.util.List;

/**
 * The picker plugin's side of LizhiImagePicker: the options of the launch in progress.
 */
public class LzImagePickerImpl {

    /**
     * The options the last launch handed to LizhiImagePicker (its defaults before any launch).
     */
    public static FunctionConfig getFunctionConfig() {
        LizhiImagePicker.getInstance();
        return LizhiImagePicker.mCurrentFunctionConfig;
    }

    /**
     * The list a preview shows when its intent carries none (ImagePreviewActivity clears it).
     */
    public static List<BaseMedia> mainBaseMediaList;

    /**
     * Hands the picked (or cropped, or previewed) pictures to the listener of the last launch.
     */
    public static void onImageSelected(List<BaseMedia> images) {
        if (LizhiImagePicker.mImagePickerSelectListener != null) {
            LizhiImagePicker.mImagePickerSelectListener.onImageSelected(images);
        }
    }

    public static void onImageSelectedPosition(int position) {
        if (LizhiImagePicker.mImagePickerStateListener != null) {
            LizhiImagePicker.mImagePickerStateListener.onImageSelectedPosition(position);
        }
    }

    public static void onSaveImageButtonClick() {
        if (LizhiImagePicker.mImagePickerStateListener != null) {
            LizhiImagePicker.mImagePickerStateListener.onSaveImageButtonClick();
        }
    }

    public static void onLookOriginButtonClick() {
        if (LizhiImagePicker.mImagePickerStateListener != null) {
            LizhiImagePicker.mImagePickerStateListener.onLookOriginButtonClick();
        }
    }

    public static void onCancelDownloadOriginButtonClick() {
        if (LizhiImagePicker.mImagePickerStateListener != null) {
            LizhiImagePicker.mImagePickerStateListener.onCancelDownloadOriginButtonClick();
        }
    }
}
