package com.dorvinia.cylavik.plugin.imagepicker.utils;

import android.os.Environment;

/**
 * Where the image picker keeps its copies: FileUtils.copyToCacheFile writes picked files here and
 * GlideImageLoader looks here for an original it already downloaded. Callers append "/name".
 */
public class ImageUtils {
    public static final String IMAGEPICKER_FILE =
            Environment.getExternalStorageDirectory().getPath() + "/imagepicker";
}
