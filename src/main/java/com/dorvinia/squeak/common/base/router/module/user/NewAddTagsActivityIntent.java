package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * Opens the tag editor (NewAddTagsActivity, "user/editTagsPage").
 */
public class NewAddTagsActivityIntent extends AbsModuleIntent {
    public static final String IS_LOGIN_ADD_TAG = "IS_LOGIN_ADD_TAG";
    public static final String KEY_SOURCE_TYPE = "KEY_SOURCE_TYPE";
    public static final String KEY_REGISTER_TYPE = "KEY_REGISTER_TYPE";

    public NewAddTagsActivityIntent() {
    }

    /**
     * isLogin shows the skip button of the registration flow; sourceType is the page the tags are
     * edited from (the screen reports it), registerType the way the user registered.
     */
    public NewAddTagsActivityIntent(Context context, String source, boolean isLogin, String sourceType, String registerType) {
        super(context);
        extras.put(IS_LOGIN_ADD_TAG, isLogin);
        extras.put(KEY_SOURCE_TYPE, sourceType);
        extras.put(KEY_REGISTER_TYPE, registerType);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "editTagsPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
