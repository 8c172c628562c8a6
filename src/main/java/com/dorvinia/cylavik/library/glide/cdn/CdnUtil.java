/*
 * Passes an image URL through the CDN-host listener from ImageLoaderConfig when one is registered,
 * logging each rewritten URL and, only the first time, the chosen host; with no listener the URL
 * is returned unchanged.
 */
package com.dorvinia.cylavik.library.glide.cdn;

import com.dorvinia.cylavik.library.ImageLoaderConfig;
import com.dorvinia.cylavik.library.XLog;

import java.net.URL;

public class CdnUtil {

    /**
     * Static, so the host is logged once per loaded class, not once per URL.
     */
    private static boolean logOnce = false;

    public static URL replaceByCdn(URL url){
        if(ImageLoaderConfig.getInstance().getValidCdnHostListener() != null) {
            url = ImageLoaderConfig.getInstance().getValidCdnHostListener().useValidCdnHost(url);
            // The listener must return a non-null URL, because toString is called on its result.
            XLog.d("CustomHttpUrlFetcher after replaceByCdn  url = %s ",url.toString());
            if (!logOnce){
                XLog.d("CustomHttpUrlFetcher CDN host = %s",url.getHost());
                logOnce = true;
            }
        }
        return url;
    }
}
