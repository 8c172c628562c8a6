/*
 * Routes to the "goldBeanPage" page of the "pay" module with no extras and request code 0; the
 * Context constructor hands the context to the base class.
 */
package com.dorvinia.squeak.common.base.router.module.pay;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class GoldBeanActivityIntent extends AbsModuleIntent {

    public GoldBeanActivityIntent() {
    }

    public GoldBeanActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "pay";
    }

    @Override
    protected String getPageName() {
        return "goldBeanPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
