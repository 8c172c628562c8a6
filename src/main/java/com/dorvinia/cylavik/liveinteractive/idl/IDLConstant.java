/*
 * Result codes for remote requests: 0 means success, and the negative values mean error and
 * timeout.
 */
package com.dorvinia.cylavik.liveinteractive.idl;

public class IDLConstant {
    public static final int IDL_ERROR = -99;
    public static final int IDL_SUCCESS = 0;
    public static final int IDL_TIMEOUT = -98;
}
