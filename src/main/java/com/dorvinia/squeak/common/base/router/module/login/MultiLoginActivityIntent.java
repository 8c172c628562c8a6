/*
 * Route request for the login module's MultiLoginActivity, carrying bind platform, user id and a
 * preset-user-name flag through three constructor variants; one adds a show-email flag and another
 * adds a from value under KEY_FLAG. Each value goes into the inherited builder under one of the
 * public key constants, so a receiver can read it back with the same constant.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class MultiLoginActivityIntent extends AbsModuleIntent {

    public MultiLoginActivityIntent() {
    }

    public MultiLoginActivityIntent(Context context) {
        super(context);
    }

    public static final String KEY_BIND_PLATFORM = "KEY_BIND_PLATFORM";
    public static final String KEY_FLAG = "KEY_FLAG";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    /**
     * The stored key string is "KEY_IS_DEFAULT_PORTRAIT", not the constant's own name, so readers
     * must use this constant or that literal; PhoneVerifyActivityIntent writes under the same
     * string.
     */
    public static final String KEY_IS_PRESET_USER_NAME = "KEY_IS_DEFAULT_PORTRAIT";
    public static final String KEY_IS_SHOW_EMAIL = "KEY_IS_SHOW_EMAIL";
    public static final String KEY_IS_FROM_BIND_PHONE_DIALOG = "KEY_IS_FROM_BIND_PHONE_DIALOG";

    public MultiLoginActivityIntent(Context context, int bindPlatform, long userId,
                                    boolean isPresetUserName) {
        super(context);
        builder.put(KEY_BIND_PLATFORM, bindPlatform);
        builder.put(KEY_USER_ID, userId);
        builder.put(KEY_IS_PRESET_USER_NAME, isPresetUserName);
    }

    public MultiLoginActivityIntent(Context context, int bindPlatform, long userId,
                                    boolean isPresetUserName, boolean isShowEmail) {
        super(context);
        builder.put(KEY_BIND_PLATFORM, bindPlatform);
        builder.put(KEY_USER_ID, userId);
        builder.put(KEY_IS_PRESET_USER_NAME, isPresetUserName);
        builder.put(KEY_IS_SHOW_EMAIL, isShowEmail);
    }

    /**
     * The int from goes under KEY_FLAG; its place between bindPlatform and userId is what sets
     * this overload apart from the first one, which takes no from.
     */
    public MultiLoginActivityIntent(Context context, int bindPlatform, int from, long userId,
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
        return "MultiLoginActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
