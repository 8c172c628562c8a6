// Stand-in for the multi-thread downloader library (MultiThreadDownload, the app's variant) that the app
// packs under common.base.download, which no registry serves in this package: the members the app calls.
package com.dorvinia.squeak.common.base.download.util;

import com.dorvinia.cylavik.lzlogan.Logz;

/** The downloader's log, written to Logz. */
public class L {

    public static void i(String tag, String msg) {
        Logz.tag(tag).i(msg);
    }

    public static void e(String tag, String msg) {
        Logz.tag(tag).e(msg);
    }
}
