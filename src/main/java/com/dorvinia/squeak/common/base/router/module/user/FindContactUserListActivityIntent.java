/*
 * Router target for the "user" module's findContactUserList page. It puts no extras: the context
 * constructor hands only the context to AbsModuleIntent, and getRequestCode returns a fixed 0.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * Opens the list of users found in the phone contacts.
 */
public class FindContactUserListActivityIntent extends AbsModuleIntent {
    public FindContactUserListActivityIntent() {
    }

    public FindContactUserListActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "findContactUserList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
