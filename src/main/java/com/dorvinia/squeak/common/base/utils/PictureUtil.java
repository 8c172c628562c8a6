/*
 * Rewrites image URLs that contain both the image host and "cdn" into sized WebP thumbnail URLs,
 * and returns other URLs unchanged. A static list of square size tokens, built once, detects URLs
 * that already carry a size.
 */
package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.util.ArrayList;

public class PictureUtil {
    private static ArrayList<String> imgPixel;
    /**
     * Ignores the URL, so every generated thumbnail asks for WebP.
     */
    private static String getImageFormat(String url) {
        return ".webp";
    }

    static {
        imgPixel = new ArrayList<>();
        if (imgPixel == null){
            imgPixel = new ArrayList<>();
        }
        // Builds 54 tokens from "60x60" to "590x590" in steps of 10; only these square sizes count
        // as already sized.
        for (int i = 60; i < 600 ; i=i+10) {
            imgPixel.add((String.valueOf(i) + "x" + String.valueOf(i)));
        }
    }

    public static String getImageThumbUrl(String oldPicUrl, int thumWidth, int thumbHeight) {
        if (TextUtils.isNullOrEmpty(oldPicUrl)) {
            return "";
        }

        String retPicUrl = oldPicUrl;
        if (retPicUrl.contains("imagehost.example") && retPicUrl.contains("cdn")) {
            //图片地址本身包含尺寸则不做处理，直接返回原图
            if (imgPixel != null){
                // The text from the last underscore to the last dot, e.g. "_120x120" in
                // "…/a_120x120.jpg", is searched for a known token, and a match returns the URL as
                // is.
                int endIndex = retPicUrl.lastIndexOf("_");
                int startIndex = retPicUrl.lastIndexOf(".");
                if (endIndex > 0 && startIndex > 0 && endIndex < startIndex) {
                    String tempPicPixel = retPicUrl.substring(endIndex, startIndex);
                    for (int i = 0; i < imgPixel.size(); i++) {
                        if (tempPicPixel.contains(imgPixel.get(i))) {
                            return retPicUrl;
                        }
                    }
                }
            }
            // Non-positive sizes keep the URL. Otherwise everything from the last dot on is
            // replaced, e.g. "…/cdn/a.jpg" with 200 and 300 becomes "…/cdn/a_200x300.webp".
            if (thumWidth > 0 && thumbHeight > 0) {
                String picFormat = "";
                if (oldPicUrl.contains(".")) {
                    picFormat = retPicUrl.substring(0, retPicUrl.lastIndexOf("."));
                    picFormat += "_" + thumWidth + "x" + thumbHeight + getImageFormat(oldPicUrl);
                } else {
                    picFormat = retPicUrl;
                    picFormat += "_" + thumWidth + "x" + thumbHeight;
                }
                retPicUrl = picFormat;
            }
        }
        return retPicUrl;
    }
}
