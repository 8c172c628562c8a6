/*
 * Route request for the login module's FullLoginActivity screen with no extras: host "login", path
 * "FullLoginActivity" and request code 0 are all that its overrides supply.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class FullLoginActivityIntent extends AbsModuleIntent {
    public FullLoginActivityIntent() {
    }

    public FullLoginActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleHost() {
        return "login";
    }

    @Override
    protected String getModulePath() {
        return "FullLoginActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
