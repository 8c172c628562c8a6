/*
 * Loads the pthreadhook native library on class load and exposes its native hook installer.
 */
package com.elvofen.pthreadhook;

public class PthreadHook {
    static {
        System.loadLibrary("pthreadhook");
    }
    public static native void initInstallPthreadHook();
}
