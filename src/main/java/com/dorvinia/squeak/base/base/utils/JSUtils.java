package com.dorvinia.squeak.base.base.utils;

import android.content.Context;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The JS bridge that web views inject (assets js/lizhijs.js, as a "javascript:" URL) and the
 * URL schemes that belong to third-party apps.
 */
public class JSUtils {

    /**
     * Null when the asset cannot be read.
     */
    public static String getLizhiJs(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("js/lizhijs.js");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return "javascript:" + out.toString("UTF-8");
        } catch (IOException e) {
            Logz.e(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean checkAppScheme(String url) {
        return url.startsWith("weixin://") || url.startsWith("alipays://");
    }
}
