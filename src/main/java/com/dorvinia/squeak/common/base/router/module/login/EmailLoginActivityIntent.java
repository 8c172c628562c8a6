/*
 * Routes to the login module's email login screen and carries no params. One constructor takes a
 * context, and the other takes nothing and implicitly calls the base's no-argument constructor.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class EmailLoginActivityIntent extends AbsModuleIntent {


    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "EmailLoginActivity";
    }


    public EmailLoginActivityIntent(Context context) {
        super(context);
    }

    public EmailLoginActivityIntent() {
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
