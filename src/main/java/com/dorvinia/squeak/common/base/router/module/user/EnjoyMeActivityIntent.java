package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * The "likes me" list (EnjoyMeActivity); NavActivityUtils.startEnjoyMeActivity does not open it (the feature is offline there).
 */
public class EnjoyMeActivityIntent extends AbsModuleIntent {
    public EnjoyMeActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "likemeList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
