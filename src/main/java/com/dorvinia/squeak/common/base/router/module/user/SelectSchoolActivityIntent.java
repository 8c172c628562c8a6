package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * Opens the school picker, seeded with the current school; the caller starts it for a result.
 */
public class SelectSchoolActivityIntent extends AbsModuleIntent {
    public static final String INTENT_EXTRA_CURRENT_SCHOOL = "INTENT_EXTRA_CURRENT_SCHOOL";

    public SelectSchoolActivityIntent() {
    }

    public SelectSchoolActivityIntent(Context context, String school) {
        super(context);
        extras.put(INTENT_EXTRA_CURRENT_SCHOOL, school);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "SelectSchoolPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
