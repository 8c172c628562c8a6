/*
 * Records the latest activity or fragment lifecycle step as an int code and tells whether that
 * step means the owner has been torn down.
 */
package com.dorvinia.cylavik.sdk.platformtools.model;

public class LifecycleObservable {
    /**
     * Activity codes run 1 to 6 and fragment codes 7 to 17; the ranges do not overlap, so one
     * field can hold either kind.
     */
    public static final int ACTIVITY_CREATED = 1;
    public static final int ACTIVITY_STARTED = 2;
    public static final int ACTIVITY_RESUMED = 3;
    public static final int ACTIVITY_PAUSED = 4;
    public static final int ACTIVITY_STOPPED = 5;
    public static final int ACTIVITY_DESTROYED = 6;

    public static final int FRAGMENT_ATTACH = 7;
    public static final int FRAGMENT_CREATE = 8;
    public static final int FRAGMENT_CREATEVIEW = 9;
    public static final int FRAGMENT_ACTIVITYCREATED = 10;
    public static final int FRAGMENT_START = 11;
    public static final int FRAGMENT_RESUME = 12;
    public static final int FRAGMENT_PAUSE = 13;
    public static final int FRAGMENT_STOP = 14;
    public static final int FRAGMENT_DESTROYVIEW = 15;
    public static final int FRAGMENT_DESTROY = 16;
    public static final int FRAGMENT_DETACH = 17;

    /**
     * Starts at 0, which matches no constant, so a fresh instance reports not released.
     */
    private int mState;

    public void changeLifecycleState(int state) {
        // Any int is stored without being checked against the constants.
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public boolean isRelease() {
        // Released means activity destroyed or fragment destroy-view, destroy or detach;
        // FRAGMENT_STOP (14) gives false while FRAGMENT_DESTROYVIEW (15) gives true.
        if (mState == ACTIVITY_DESTROYED || mState == FRAGMENT_DESTROYVIEW || mState == FRAGMENT_DESTROY ||
                mState == FRAGMENT_DETACH) {
            return true;
        }
        return false;
    }
}
