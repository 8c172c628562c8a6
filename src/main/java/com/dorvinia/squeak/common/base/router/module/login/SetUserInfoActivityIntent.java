/*
 * Routes to the login module's user info setup screen. Every constructor puts the bind platform,
 * flag, user id and default-portrait state. The overloads add new-register, phone-register, avatar
 * and nickname values on top. Keys an overload leaves out are absent from params rather than set
 * to false or null.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class SetUserInfoActivityIntent extends AbsModuleIntent {

    public static final String KEY_BIND_PLATFORM = "KEY_BIND_PLATFORM";
    public static final String KEY_FLAG = "KEY_FLAG";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_IS_DEFAULT_PORTRAIT = "KEY_IS_DEFAULT_PORTRAIT";
    public static final String KEY_IS_NEW_REGISTER = "KEY_IS_NEW_REGISTER";
    public static final String KEY_AVATAR = "KEY_AVATAR";
    public static final String KEY_FROM_PHONE_REGISTER = "KEY_FROM_PHONE_REGISTER";
    public static final String KEY_NICKNAME = "KEY_NICKNAME";


    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "SetUserInfoActivity";
    }


    /**
     * The two seven-argument overloads differ only in the type of the last argument. A boolean
     * here means from phone register, while a String in the overload after next means avatar. So a
     * literal null as the last argument can only match the avatar overload.
     */
    public SetUserInfoActivityIntent(Context context, int bindPlatform, int flag, long userId, boolean isDefaultPortrait, boolean isNewRegister, boolean isFromPhoneRegister) {
        super(context);
        params.put(KEY_BIND_PLATFORM, bindPlatform);
        params.put(KEY_FLAG, flag);
        params.put(KEY_USER_ID, userId);
        params.put(KEY_IS_DEFAULT_PORTRAIT, isDefaultPortrait);
        params.put(KEY_IS_NEW_REGISTER, isNewRegister);
        params.put(KEY_FROM_PHONE_REGISTER, isFromPhoneRegister);
    }

    public SetUserInfoActivityIntent(Context context, int bindPlatform, int flag, long userId, boolean isDefaultPortrait, boolean isNewRegister) {
        super(context);
        params.put(KEY_BIND_PLATFORM, bindPlatform);
        params.put(KEY_FLAG, flag);
        params.put(KEY_USER_ID, userId);
        params.put(KEY_IS_DEFAULT_PORTRAIT, isDefaultPortrait);
        params.put(KEY_IS_NEW_REGISTER, isNewRegister);
    }


    /**
     * No overload puts both the avatar and the phone-register flag, so a caller needing both has
     * no constructor for it.
     */
    public SetUserInfoActivityIntent(Context context, int bindPlatform, int flag, long userId, boolean isDefaultPortrait, boolean isNewRegister, String avatar) {
        super(context);
        params.put(KEY_BIND_PLATFORM, bindPlatform);
        params.put(KEY_FLAG, flag);
        params.put(KEY_USER_ID, userId);
        params.put(KEY_IS_DEFAULT_PORTRAIT, isDefaultPortrait);
        params.put(KEY_IS_NEW_REGISTER, isNewRegister);
        params.put(KEY_AVATAR, avatar);
    }

    /**
     * This is the only overload that carries a nickname, and it requires an avatar argument as
     * well.
     */
    public SetUserInfoActivityIntent(Context context, int bindPlatform, int flag, long userId, boolean isDefaultPortrait, boolean isNewRegister, String avatar, String nickname) {
        super(context);
        params.put(KEY_BIND_PLATFORM, bindPlatform);
        params.put(KEY_FLAG, flag);
        params.put(KEY_USER_ID, userId);
        params.put(KEY_IS_DEFAULT_PORTRAIT, isDefaultPortrait);
        params.put(KEY_IS_NEW_REGISTER, isNewRegister);
        params.put(KEY_AVATAR, avatar);
        params.put(KEY_NICKNAME, nickname);
    }

    /**
     * Shortest form: without an isNewRegister argument, KEY_IS_NEW_REGISTER is not put at all.
     */
    public SetUserInfoActivityIntent(Context context, int bindPlatform, int flag, long userId, boolean isDefaultPortrait) {
        super(context);
        params.put(KEY_BIND_PLATFORM, bindPlatform);
        params.put(KEY_FLAG, flag);
        params.put(KEY_USER_ID, userId);
        params.put(KEY_IS_DEFAULT_PORTRAIT, isDefaultPortrait);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
