/*
 * Routes to "VoiceIdnetifyResultActivity" in the "record" module with two fixed extras and no
 * caller input.
 */
package com.dorvinia.squeak.common.base.router.module.record;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class VoiceIdnetifyResultActivityIntent extends AbsModuleIntent {

    public VoiceIdnetifyResultActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "record";
    }

    @Override
    protected String getPageName() {
        return "VoiceIdnetifyResultActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    {
        // The instance initializer runs for every construction, after the superclass constructor,
        // so both fixed extras are present whichever constructor is used.
        extra.put("formWhere_key", 3);
        extra.put("source", "me_voice_analysis");
    }
}
