/*
 * Routes to the login module's phone binding screen, putting a bind platform code and a user id
 * under this class's own KEY_ strings.
 */
package com.dorvinia.squeak.common.base.router.module.login;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class PhoneBindActivityIntent extends AbsModuleIntent {

    public static final String KEY_BIND_PLATFORM = "KEY_BIND_PLATFORM";
    /**
     * This key is "KEY_USER_ID", not the "user_id" used by the im intents, so the two are not
     * interchangeable.
     */
    public static final String KEY_USER_ID = "KEY_USER_ID";


    @Override
    protected String getModuleName() {
        return "login";
    }

    @Override
    protected String getActivityName() {
        return "PhoneBindActivity";
    }


    public PhoneBindActivityIntent(Context context, int bindPlatform, long userId) {
        super(context);
        params.put(KEY_BIND_PLATFORM, bindPlatform);
        params.put(KEY_USER_ID, userId);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
