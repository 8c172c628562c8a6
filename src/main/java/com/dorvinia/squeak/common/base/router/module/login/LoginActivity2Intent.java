/*
 * Configures the base AbsModuleIntent for the login module: host "login", path "LoginActivity2"
 * and a request code of 0.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class LoginActivity2Intent extends AbsModuleIntent {

    public LoginActivity2Intent(Context context) {
        super(context);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    protected String getModuleHost() {
        return "login";
    }

    @Override
    protected String getModulePath() {
        return "LoginActivity2";
    }
}
