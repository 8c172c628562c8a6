package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.net.Uri;

import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil;

/**
 * The file path behind a picked file's uri ("" when it cannot be found), as PhotoUtil finds it.
 */
public class PathUtil {

    public static String getPath(Context context, Uri uri) {
        String path = PhotoUtil.getImageAbsolutePath(context, uri);
        return path == null ? "" : path;
    }
}
