/*
 * Names the "user" module's NewUserCenterActivity as a routing target with request code 0. The
 * only constructor takes a context and adds no extras.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class NewUserCenterActivityIntent extends AbsModuleIntent {

    public NewUserCenterActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "NewUserCenterActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
