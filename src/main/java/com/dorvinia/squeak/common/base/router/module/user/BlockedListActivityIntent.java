/*
 * Router target for the "user" module's BlockedList page. It puts no extras, so the context
 * constructor only passes the context up, and getRequestCode answers 0.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * Opens the list of blocked users.
 */
public class BlockedListActivityIntent extends AbsModuleIntent {
    public BlockedListActivityIntent() {
    }

    public BlockedListActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "BlockedList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
