/*
 * Describes navigation to the "pair" module's "/picks_loading_page" page; neither constructor adds
 * extras, and the request code is 0.
 */
package com.dorvinia.squeak.common.base.router.module.pair;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class Pair1v1LoadingActivityIntent extends AbsModuleIntent {

    public Pair1v1LoadingActivityIntent(Context context) {
        super(context);
    }

    /**
     * Context-free form; it sets nothing itself.
     */
    public Pair1v1LoadingActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "pair";
    }

    @Override
    protected String getPagePath() {
        return "/picks_loading_page";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
