/*
 * Routes to the login module's login screen with no params. The two constructors differ only in
 * whether a context is handed to the base class, and the request code is 0.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class LoginActivityIntent extends AbsModuleIntent {

    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "LoginActivity";
    }

    public LoginActivityIntent() {
    }

    public LoginActivityIntent(Context context) {
        super(context);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
