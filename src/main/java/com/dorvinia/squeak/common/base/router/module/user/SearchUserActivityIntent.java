/*
 * Routes to the "user" module's SearchUserPage and carries a caller-supplied source string under
 * "key_source". There is a single constructor, so every instance is built with both a context and
 * a source value.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class SearchUserActivityIntent extends AbsModuleIntent {
    public static final String KEY_SOURCE = "key_source";
    public SearchUserActivityIntent(Context context, String source) {
        super(context);
        extras.put(KEY_SOURCE, source);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "SearchUserPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
