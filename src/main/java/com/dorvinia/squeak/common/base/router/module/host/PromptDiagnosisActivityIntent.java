/*
 * Describes a route to the host module's PromptDiagnosisActivity, built from a Context, with no
 * extras and request code 0.
 */
package com.dorvinia.squeak.common.base.router.module.host;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class PromptDiagnosisActivityIntent extends AbsModuleIntent {
    public PromptDiagnosisActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    protected String getModule() {
        return "PromptDiagnosisActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
