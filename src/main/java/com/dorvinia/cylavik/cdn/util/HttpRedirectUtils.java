/*
 * Rewrites a URL using the replacement rules from the app configuration's URL replace group. The
 * rules are applied in list order, each to the output of the one before, and the method always
 * returns a URL rather than throwing.
 */
package com.dorvinia.cylavik.cdn.util;

import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig;
import com.dorvinia.cylavik.sdk.platformtools.http.UrlReplace;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.List;

public class HttpRedirectUtils {

    private static final String TAG = "HttpRedirectUtils";

    /**
     * url 重定向,按配置的替换规则依次进行URL替换
     */
    public static final String redirect(String url) {
        List<UrlReplace> urlReplaces = null;
        String returnUrl;
        try {
            urlReplaces = AppConfig.getInstance().getUrlReplaceGroup();
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/util/HttpRedirectUtils");
            LogzUtils.d("HttpRedirectUtils" + " urlReplaces=%s", urlReplaces);

            // With no rules or a null URL, the input is returned unchanged; an exception while
            // reading the config has the same result.
            if (urlReplaces == null || url == null) {
                return url;
            }

            returnUrl = url;
        } catch (Exception e) {
            return url;
        }

        // 替换过程中出错时保留已替换的结果
        try {
            for (UrlReplace urlReplace : urlReplaces) {
                LogzUtils.setTag("com/dorvinia/cylavik/cdn/util/HttpRedirectUtils");
                LogzUtils.d("HttpRedirectUtils" + " urlReplace=%s", urlReplace);
                returnUrl = returnUrl.replaceAll(urlReplace.pattern, urlReplace.to);
            }

            if (url != null && !url.equals(returnUrl)) {
                LogzUtils.setTag("com/dorvinia/cylavik/cdn/util/HttpRedirectUtils");
                LogzUtils.d("HttpRedirectUtils" + " redirect before:%s after:%s", url, returnUrl);
            }
        } catch (Exception e) {
        }

        return returnUrl;
    }
}
