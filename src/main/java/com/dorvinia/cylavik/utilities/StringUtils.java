/*
 * Reports whether a string is null or has zero length.
 */
package com.dorvinia.cylavik.utilities;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() <= 0;
    }

}
