package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class SimpleLoginActivityIntent extends AbsModuleIntent {
    public SimpleLoginActivityIntent() {
    }

    /**
     * Carries no extras; the target comes only from host "login" and path "SimpleLoginActivity".
     */
    public SimpleLoginActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleHost() {
        return "login";
    }

    @Override
    protected String getModulePath() {
        return "SimpleLoginActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
