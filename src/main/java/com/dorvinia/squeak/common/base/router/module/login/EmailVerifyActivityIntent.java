/*
 * Routes to the login module's email verify screen with a business type and, in one overload, an
 * email. bizType takes VERIFY_EMAIL or FORGET_PWD, whose values and key string match those of the
 * email code intent.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class EmailVerifyActivityIntent extends AbsModuleIntent {

    public static final String KEY_BIZ_TYPE = "KEY_BIZ_TYPE";
    public static final String KEY_EMAIL = "KEY_EMAIL";

    public static final int VERIFY_EMAIL = 1;
    public static final int FORGET_PWD = 2;


    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "EmailVerifyActivity";
    }

    /**
     * Without the email argument, KEY_EMAIL is simply not put.
     */
    public EmailVerifyActivityIntent(Context context, int bizType) {
        super(context);
        params.put(KEY_BIZ_TYPE, bizType);
    }

    public EmailVerifyActivityIntent() {
    }

    public EmailVerifyActivityIntent(Context context, int bizType, String email) {
        super(context);
        params.put(KEY_BIZ_TYPE, bizType);
        params.put(KEY_EMAIL, email);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
