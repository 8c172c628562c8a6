/*
 * Packs a user id and a nickname for the im module's system chat screen into the inherited params.
 * The only constructor needs both, and the request code is fixed at 0.
 */
package com.dorvinia.squeak.common.base.router.module.im;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class SystemChatActivityIntent extends AbsModuleIntent {

    /**
     * These are the same key strings as the private chat intent's user and nickname keys, but they
     * are declared separately here.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_NICK_NAME = "nick_name";


    @Override
    protected String getModuleName() {
        return "im";
    }

    @Override
    protected String getActivityName() {
        return "SystemChatActivity";
    }


    public SystemChatActivityIntent(Context context, long userId, String nickName) {
        super(context);
        params.put(KEY_USER_ID, userId);
        params.put(KEY_NICK_NAME, nickName);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
