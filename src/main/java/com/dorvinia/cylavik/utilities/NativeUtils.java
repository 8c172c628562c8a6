/*
 * Loads the native_utils library once when the class initializes, so both native methods resolve
 * before first use. The one-argument abcd passes the fixed DEFAULT_SEED to the native two-argument
 * form.
 */
package com.dorvinia.cylavik.utilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

public class NativeUtils {

    public static final int DEFAULT_SEED = -1057761626;

    static {
        LoadLibrary.load("native_utils");
    }

    public static int abcd(String src) {
        return abcd(src, DEFAULT_SEED);
    }

    // 由本地代码以给定种子计算字符串的哈希值
    public static native int abcd(String src, int seed);

    // 由本地代码将文件从 sourcePath 重命名为 targetPath
    public static native boolean rename(String sourcePath, String targetPath);
}
