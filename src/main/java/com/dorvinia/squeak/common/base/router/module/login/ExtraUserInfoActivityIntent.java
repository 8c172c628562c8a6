/*
 * Route request for the login module's ExtraUserInfoActivity screen: the two-argument constructor
 * stores the user id under "KEY_USER_ID", the no-argument one puts no extras, and the request code
 * is 0.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class ExtraUserInfoActivityIntent extends AbsModuleIntent {
    public ExtraUserInfoActivityIntent() {
    }

    public ExtraUserInfoActivityIntent(Context context, long userid) {
        super(context);
        builder.put("KEY_USER_ID", userid);
    }

    @Override
    protected String getModuleHost() {
        return "login";
    }

    @Override
    protected String getModulePath() {
        return "ExtraUserInfoActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
