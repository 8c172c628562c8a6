package com.zentezo.im5.sdk.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * The MIME type of a file from its name's extension.
 */
public class MimeTypeUtils {

    /**
     * The type for the path's extension, or null when the path has none or it is unknown.
     */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
    }
}
