/*
 * Routes to the login module's phone login screen with a single boolean param that says whether it
 * was opened from login.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class PhoneLoginActivityIntent extends AbsModuleIntent {

    public static final String KEY_BIND_PLATFORM = "KEY_BIND_PLATFORM";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String IS_FROM_LOGIN = "IS_FROM_LOGIN";

    /**
     * Only calls the base start unchanged, so launching works as it does for the other intents.
     */
    @Override
    public void startActivity() {
        super.startActivity();
    }

    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "PhoneLoginActivity";
    }


    /**
     * isFromLogin is the only param and is stored under IS_FROM_LOGIN.
     */
    public PhoneLoginActivityIntent(Context context, boolean isFromLogin) {
        super(context);
        params.put(IS_FROM_LOGIN, isFromLogin);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
