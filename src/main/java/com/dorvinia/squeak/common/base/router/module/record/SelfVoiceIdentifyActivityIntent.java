/*
 * Routes to "SelfVoiceIdentifyActivity" in the "record" module with one boolean from the caller,
 * stored under KEY_IDENTIFY_AGAIN. putJsonExtra is not overridden, and a Context is always
 * required because no no-argument constructor exists.
 */
package com.dorvinia.squeak.common.base.router.module.record;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class SelfVoiceIdentifyActivityIntent extends AbsModuleIntent {

    public static final String KEY_IDENTIFY_AGAIN = "identify_again";

    public SelfVoiceIdentifyActivityIntent(Context context, boolean isIdentifyAgain) {
        super(context);
        extra.put(KEY_IDENTIFY_AGAIN, isIdentifyAgain);
    }

    @Override
    protected String getModuleName() {
        return "record";
    }

    @Override
    protected String getPageName() {
        return "SelfVoiceIdentifyActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
