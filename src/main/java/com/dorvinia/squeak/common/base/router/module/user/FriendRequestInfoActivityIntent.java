/*
 * Router intent for the "user" module's friendRequestList page. The constructors chain, each one
 * adding a single extra to those of the shorter one: the type, then the source, then the
 * performance id. A longer constructor therefore never drops an earlier extra.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

/**
 * Opens the friend-request list or the recommended-friends list (FriendRequestInfoActivity).
 */
public class FriendRequestInfoActivityIntent extends AbsModuleIntent {
    /**
     * The target screen must read with these same constants, since the key strings are the only
     * link between the two sides.
     */
    public static final String KEY_ACTION_TYPE = "KEY_ACTION_TYPE";
    public static final String KEY_SOURCE = "KEY_SOURCE";
    public static final String KEY_PERFORMACE_ID = "KEY_PERFORMACE_ID";

    public FriendRequestInfoActivityIntent() {
    }

    /** type 0 is the friend-request list, 1 the recommended friends. */
    public FriendRequestInfoActivityIntent(Context context, int type) {
        super(context);
        extras.put(KEY_ACTION_TYPE, type);
    }

    public FriendRequestInfoActivityIntent(Context context, int type, int source) {
        this(context, type);
        extras.put(KEY_SOURCE, source);
    }

    public FriendRequestInfoActivityIntent(Context context, int type, int source, String performanceId) {
        this(context, type, source);
        extras.put(KEY_PERFORMACE_ID, performanceId);
    }

    /** The router puts the list type under KEY_ACTION_TYPE. */
    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        if (json != null && json.has(KEY_ACTION_TYPE)) {
            // A missing key is skipped, which keeps any type a constructor set. A present value
            // that is not an integer falls back to 0, the friend-request list.
            extras.put(KEY_ACTION_TYPE, json.optInt(KEY_ACTION_TYPE, 0));
        }
        return this;
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "friendRequestList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
