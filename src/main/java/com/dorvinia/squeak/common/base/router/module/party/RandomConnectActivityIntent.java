/*
 * Routes to the "randomConnect" page of the "live" module without extras; the constructor with a
 * Context hands it to the base class, and the other leaves it unset.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class RandomConnectActivityIntent extends AbsModuleIntent {

    public RandomConnectActivityIntent() {
    }

    public RandomConnectActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPageName() {
        return "randomConnect";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
