/*
 * Router target for the "user" module's findPublicGroupList page. It carries no extras: the
 * context constructor only passes the context up, and getRequestCode returns a fixed 0.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * Opens the list of public groups.
 */
public class FindPublicGroupListActivityIntent extends AbsModuleIntent {
    public FindPublicGroupListActivityIntent() {
    }

    public FindPublicGroupListActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "findPublicGroupList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
