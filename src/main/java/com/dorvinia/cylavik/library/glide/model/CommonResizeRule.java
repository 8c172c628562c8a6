/*
 * Rewrites a CDN image URL so the server returns a copy sized for the target view and the current
 * network. resize rejects empty URLs, zero sizes and hosts that fail cdnUrlPattern. It then picks
 * a scale and a WebP threshold from networkClass, rounds both sides up to the configured section
 * and caps them. It uses the larger side for both, halves it on Wi-Fi when the measured cost is
 * high, and hands the result to packageSizeUrl to splice into the file name. networkClass is
 * static state shared with CustomImageSizeModel.NetWorkStateReceiver, which overwrites it.
 */
package com.dorvinia.cylavik.library.glide.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.library.ImageLoaderConfig;
import com.dorvinia.cylavik.library.XLog;
import com.dorvinia.cylavik.library.glide.loader.SpeedUtil;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonResizeRule implements ImageLoaderConfig.ResizeRule {
    private static final String WIDTH_AND_HEIGHT_SEPARATOR = "x";
    private static final String URI_AND_SIZE_SEPARATOR = "_";
    /**
     * Matches the whole URL: the first host label must contain "cdn", followed by one of the two
     * listed domains, then an optional tail starting with '/', '?', '#' or '&'.
     */
    private static final String PATTERN = "^\\w+://\\w*cdn\\w*\\.(media\\.example|images\\.example)([/\\?#&].+)?$";
    /**
     * Read once when the class loads; resize branches on the values 1, 2, 3 and -101.
     */
    static int networkClass = ConnectivityUtils.getNetworkClass();
    private static Pattern cdnUrlPattern = Pattern.compile(PATTERN);
    /**
     * A URL is rewritten only if its file name already carries a "_<digits>x<digits>" marker.
     */
    private static Pattern sizePattern = Pattern.compile("_(\\d+)x(\\d+)");

    @NonNull
    public String packageSizeUrl(String url, int mustWidth, int height, int webpWidthMin) {
        String divisionMark = "/";
        String dotMark = ".";
        int urlLastIndex = url.lastIndexOf(divisionMark);
        boolean isWebp;
        String sizeStr;
        String lastUrlLastIndex = url.substring(0, urlLastIndex);
        sizeStr = url.substring(urlLastIndex, url.lastIndexOf(dotMark));
        Matcher matcher = sizePattern.matcher(sizeStr);
        boolean result = matcher.find();
        if (result) {
            // Removes every size marker in the name, not only the first.
            sizeStr = sizeStr.replaceAll("_(\\d+)x(\\d+)", "");
        } else {
            return url;
        }
        url = url.substring(url.lastIndexOf(dotMark));
        StringBuilder resultStr = new StringBuilder();
        resultStr.append(lastUrlLastIndex);
        resultStr.append(sizeStr);
        resultStr.append(URI_AND_SIZE_SEPARATOR);
        resultStr.append(mustWidth);
        resultStr.append(WIDTH_AND_HEIGHT_SEPARATOR);
        resultStr.append(height);
        // WebP is used only when the config asks for it and the larger side reaches the network's
        // threshold; otherwise the original extension is kept.
        if (ImageLoaderConfig.getInstance().isRequestWebp() && Math.max(mustWidth, height) >= webpWidthMin) {
            // 图片地址拼接 webp
            isWebp = true;
        } else {
            // 不支持webp时，使用cdn本身的
            isWebp = false;
        }
        if (isWebp) {
            resultStr.append(".webp");
        } else {
            resultStr.append(url);
        }

        return resultStr.toString();
    }

    @Override
    public String resize(String url, int width, int height) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }

            if (width == 0 && height == 0) {
                return url;
            }

            Matcher matcher = cdnUrlPattern.matcher(url);
            boolean result = matcher.matches();
            if (!result) {
                // 非cdn域名，则不走动态改尺寸逻辑
                return url;
            }
            int mustWidth;
            int webpWidthMin;
            webpWidthMin = ImageLoaderConfig.getInstance().getWebpWifiMinWidth();
            // On class 1 both sides are quartered. Classes 2, 3 and -101 each swap in their own
            // WebP threshold, and any other class keeps the Wi-Fi threshold read above.
            if (networkClass == 1) {
                mustWidth = width / 4;
                height /= 4;
                webpWidthMin = ImageLoaderConfig.getInstance().getWebp2GMinWidth();
            } else if (networkClass == 2) {
                mustWidth = width;
                webpWidthMin = ImageLoaderConfig.getInstance().getWebp3GMinWidth();
            } else if (networkClass == 3) {
                mustWidth = width;
                webpWidthMin = ImageLoaderConfig.getInstance().getWebp4GMinWidth();
            } else if (networkClass == -101) {
                webpWidthMin = ImageLoaderConfig.getInstance().getWebpWifiMinWidth();
                mustWidth = width;
            } else {
                mustWidth = width;
            }
            // Rounds up to the next multiple of the section, e.g. section 100 and width 250 gives
            // (2 + 1) * 100 = 300, while an exact multiple stays as it is. A section of 0 throws
            // ArithmeticException, which is caught below.
            if (mustWidth % ImageLoaderConfig.getInstance().getImageSizeSection() != 0) {
                mustWidth = (mustWidth / ImageLoaderConfig.getInstance().getImageSizeSection() + 1) * ImageLoaderConfig.getInstance().getImageSizeSection();
            }
            // The cap is applied after rounding, so the result can be the maximum itself, which
            // need not be a multiple of the section.
            if (mustWidth > ImageLoaderConfig.getInstance().getMaxImageWidth()) {
                mustWidth = ImageLoaderConfig.getInstance().getMaxImageWidth();
            }
            if (height % ImageLoaderConfig.getInstance().getImageSizeSection() != 0) {
                height = (height / ImageLoaderConfig.getInstance().getImageSizeSection() + 1) * ImageLoaderConfig.getInstance().getImageSizeSection();
            }
            if (height > ImageLoaderConfig.getInstance().getMaxImageHeight()) {
                height = ImageLoaderConfig.getInstance().getMaxImageHeight();
            }
            // Both sides become the larger one, e.g. 300 x 200 is requested as 300 x 300.
            int realMustWidth = Math.max(mustWidth, height);
            int realHeight = realMustWidth;
            // On Wi-Fi a cost of 0 counts as not yet measured; a cost above 500 halves the size,
            // e.g. 300 becomes 150.
            if (networkClass == -101) {
                long cost = SpeedUtil.getInstance().getCost();
                if (cost != 0) {
                    if (cost > 500) {
                        //如果时间超过500，给他减小一半的尺寸优化
                        realMustWidth = realMustWidth / 2;
                        realHeight = realHeight / 2;
                    }
                }
            }
            url = packageSizeUrl(url, realMustWidth, realHeight, webpWidthMin);
        } catch (Exception e) {
            XLog.e(e);
        }
        return url;
    }
}
