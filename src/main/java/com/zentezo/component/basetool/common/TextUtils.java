package com.zentezo.component.basetool.common;

/**
 * Null-safe string checks.
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, an empty string and the text "null".
     */
    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str) || "null".equals(str);
    }
}
