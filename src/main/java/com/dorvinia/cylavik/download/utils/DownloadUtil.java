/*
 * Derives a file name from the last path segment of a URL and falls back to a timestamp name.
 */
package com.dorvinia.cylavik.download.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadUtil {
    /**
     * 可根据URL自动命名文件保存
     * @param url 被请求的url字符串
     * @return 解析出来的最后一节即为文件名
     */
    public static String getNameByUrl(String url) {
        try {
            String[] name = url.split("/");
            return name[name.length - 1];
        } catch (Exception e) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
            return sdf.format(new Date());
        }
    }
}
