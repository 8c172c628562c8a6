/*
 * Holds the IM5 error code constant for the blacklist case.
 */
package com.dorvinia.squeak.im.im.utils;

public class IM5ErrorCode {

    public static final int IM5_ERROR_CODE_BLACKLIST = 3;//在黑名单中
}
