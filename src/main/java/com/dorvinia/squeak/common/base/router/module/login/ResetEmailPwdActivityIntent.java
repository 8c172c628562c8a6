/*
 * Routes to the login module's reset password screen, putting the one email string it needs under
 * KEY_EMAIL.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class ResetEmailPwdActivityIntent extends AbsModuleIntent {

    public static final String KEY_EMAIL = "KEY_EMAIL";


    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "ResetEmailPwdActivity";
    }

    /**
     * The email is stored as given, with no format or null check here.
     */
    public ResetEmailPwdActivityIntent(Context context, String email) {
        super(context);
        params.put(KEY_EMAIL, email);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
