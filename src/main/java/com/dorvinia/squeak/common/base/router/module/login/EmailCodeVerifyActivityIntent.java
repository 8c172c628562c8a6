/*
 * Builds the route to the login module's email code check screen. Its one constructor puts the
 * email, a business type and a source string into the inherited params.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class EmailCodeVerifyActivityIntent extends AbsModuleIntent {

    public static final String KEY_EMAIL = "KEY_EMAIL";
    public static final String KEY_BIZ_TYPE = "KEY_BIZ_TYPE";
    public static final String KEY_EMAIL_VERIFY_SOURCE = "KEY_EMAIL_VERIFY_SOURCE";
    /**
     * Values for bizType. The constructor stores whatever int it gets and does not check it
     * against these two.
     */
    public static final int VERIFY_EMAIL = 1;
    public static final int FORGET_PWD = 2;


    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "EmailCodeVerifyActivity";
    }


    public EmailCodeVerifyActivityIntent(Context context, String email, int bizType, String emailVerifySource) {
        super(context);
        params.put(KEY_EMAIL, email);
        params.put(KEY_BIZ_TYPE, bizType);
        params.put(KEY_EMAIL_VERIFY_SOURCE, emailVerifySource);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
