/*
 * Describes a navigation target in the "pair" module at page path ABTestRecordVoiceBottleActivity.
 * It carries one integer A/B test version as an extra and uses request code 0.
 */
package com.dorvinia.squeak.common.base.router.module.pair;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class ABTestRecordVoiceBottleActivityIntent extends AbsModuleIntent {
    public static final String KEY_AB_TEST_VERSION = "KEY_AB_TEST_VERSION";

    public ABTestRecordVoiceBottleActivityIntent(Context context, int abTestVersion) {
        super(context);
        // The int is boxed and stored under KEY_AB_TEST_VERSION, with no range check.
        mExtras.put(KEY_AB_TEST_VERSION, abTestVersion);
    }

    @Override
    protected String getModuleName() {
        return "pair";
    }

    @Override
    protected String getPagePath() {
        return "ABTestRecordVoiceBottleActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
