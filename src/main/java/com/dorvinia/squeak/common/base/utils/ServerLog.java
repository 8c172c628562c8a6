package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.lzlogan.Logz;

/**
 * Logs of server requests, under the caller's tag.
 */
public class ServerLog {

    public static void i(String tag, String msg) {
        Logz.tag(tag).i(msg);
    }

    public static void e(String tag, String msg) {
        Logz.tag(tag).e(msg);
    }
}
