/*
 * Routes to the login module's screen for entering an emailed code. It puts the email, the
 * KEY_ECCKEY string and a status flag int into the inherited params.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class ReceiveEmailCodeActivityIntent extends AbsModuleIntent {

    public static final String KEY_EMAIL = "KEY_EMAIL";
    public static final String KEY_ECCKEY = "KEY_ECCKEY";
    public static final String KEY_EMAIL_STATUS_FLAG = "KEY_EMAIL_STATUS_FLAG";


    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "ReceiveEmailCodeActivity";
    }

    /**
     * All three values are stored as given. emailStatusFlag is not checked against any range here,
     * and ecckey is not checked for null.
     */
    public ReceiveEmailCodeActivityIntent(Context context, String email, String ecckey, int emailStatusFlag) {
        super(context);
        params.put(KEY_EMAIL, email);
        params.put(KEY_ECCKEY, ecckey);
        params.put(KEY_EMAIL_STATUS_FLAG, emailStatusFlag);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
