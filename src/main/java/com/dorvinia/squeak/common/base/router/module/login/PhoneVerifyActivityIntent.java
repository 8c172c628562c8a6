/*
 * Route request for the login module's PhoneVerifyActivity, carrying bind platform, user id and a
 * preset-user-name flag, optionally with a from value under KEY_FLAG. Every constructor needs a
 * Context and puts each of its arguments into the inherited builder; there is no empty
 * constructor.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class PhoneVerifyActivityIntent extends AbsModuleIntent {

    public static final String KEY_BIND_PLATFORM = "KEY_BIND_PLATFORM";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_FLAG = "KEY_FLAG";
    /**
     * As in MultiLoginActivityIntent, this key writes under "KEY_IS_DEFAULT_PORTRAIT", so extras
     * built by either class share the same string keys.
     */
    public static final String KEY_IS_PRESET_USER_NAME = "KEY_IS_DEFAULT_PORTRAIT";
    public static final String KEY_IS_FROM_BIND_PHONE_DIALOG = "KEY_IS_FROM_BIND_PHONE_DIALOG";
    public static final String KEY_ONLY = "KEY_ONLY";


    public PhoneVerifyActivityIntent(Context context, int bindPlatform, long userId,
                                     boolean isPresetUserName) {
        super(context);
        builder.put(KEY_BIND_PLATFORM, bindPlatform);
        builder.put(KEY_USER_ID, userId);
        builder.put(KEY_IS_PRESET_USER_NAME, isPresetUserName);
    }

    public PhoneVerifyActivityIntent(Context context, int bindPlatform, int from, long userId,
                                     boolean isPresetUserName) {
        super(context);
        builder.put(KEY_BIND_PLATFORM, bindPlatform);
        builder.put(KEY_FLAG, from);
        builder.put(KEY_USER_ID, userId);
        builder.put(KEY_IS_PRESET_USER_NAME, isPresetUserName);
    }

    @Override
    protected String getModuleHost() {
        return "login";
    }

    @Override
    protected String getModulePath() {
        return "PhoneVerifyActivity";
    }

    @Override
    public int getRequestCode() {
        // Request code 0, as in the other login routes here.
        return 0;
    }
}
