package com.dorvinia.squeak;

import android.content.Context;

import com.dorvinia.squeak.app.ExitAppUtils;

/**
 * Whether the app is active (in use) and its complete exit.
 */
public class LZAppMgr {

    private static final LZAppMgr INSTANCE = new LZAppMgr();

    private volatile boolean activated;

    private LZAppMgr() {
    }

    public static LZAppMgr getInstance() {
        return INSTANCE;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivatedState(boolean activated) {
        this.activated = activated;
    }

    /**
     * Leaves the app for good: it is no longer active, its screens close and the process ends.
     */
    public void setAbsolutelyExit(Context context) {
        activated = false;
        ExitAppUtils.exitApp(context);
    }
}
