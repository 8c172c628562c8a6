/*
 * Routes to the login module's screen for entering a texted code, carrying an area code, a phone
 * number and a login flag.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class ReceivePhoneCodeActivityIntent extends AbsModuleIntent {

    public static final String KEY_AREA_CODE = "KEY_AREA_CODE";
    public static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    public static final String KEY_IS_LOGIN = "KEY_IS_LOGIN";


    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "ReceivePhoneCodeActivity";
    }


    /**
     * areaCode and phoneNumber are put as two separate strings and are not joined, trimmed or
     * checked here. isLogin goes under KEY_IS_LOGIN.
     */
    public ReceivePhoneCodeActivityIntent(Context context, String areaCode, String phoneNumber, boolean isLogin) {
        super(context);
        params.put(KEY_AREA_CODE, areaCode);
        params.put(KEY_PHONE_NUMBER, phoneNumber);
        params.put(KEY_IS_LOGIN, isLogin);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
