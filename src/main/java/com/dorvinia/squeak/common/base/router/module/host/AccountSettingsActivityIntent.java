/*
 * Describes a route to the host module's AccountSettingsActivity, with no extras and request code
 * 0.
 */
package com.dorvinia.squeak.common.base.router.module.host;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class AccountSettingsActivityIntent extends AbsModuleIntent {
    /**
     * A no-arg form sits beside the Context form, so callers can build the route without a
     * Context.
     */
    public AccountSettingsActivityIntent() {

    }

    public AccountSettingsActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    protected String getModule() {
        return "AccountSettingsActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
