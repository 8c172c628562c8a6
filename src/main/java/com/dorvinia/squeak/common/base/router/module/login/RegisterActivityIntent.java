/*
 * Routes to the login module's register screen with no params and request code 0. One constructor
 * passes a context to the base class, and the other does not.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class RegisterActivityIntent extends AbsModuleIntent {

    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "RegisterActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public RegisterActivityIntent() {
    }

    public RegisterActivityIntent(Context context) {
        super(context);
    }
}
