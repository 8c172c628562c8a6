package com.dorvinia.cylavik.plugin.imagepicker;

import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;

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
}
