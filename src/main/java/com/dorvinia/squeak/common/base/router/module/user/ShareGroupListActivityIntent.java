/*
 * Targets the "user" module's ShareGroupList activity with request code 0 and no extras. Alongside
 * the context constructor there is a no-arg one that passes nothing to the base class.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class ShareGroupListActivityIntent extends AbsModuleIntent {
    public ShareGroupListActivityIntent() {
    }

    public ShareGroupListActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "ShareGroupList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
