package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * The "my likes" list (MeEnjoyActivity); NavActivityUtils.startMeEnjoyActivity does not open it (the feature is offline there).
 */
public class MeEnjoyActivityIntent extends AbsModuleIntent {
    public MeEnjoyActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "MeEnjoyActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
