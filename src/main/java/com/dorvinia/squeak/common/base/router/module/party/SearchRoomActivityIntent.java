/*
 * Routes to the "SearchRoomActivity" page of the "live" module with no extras; its only
 * constructor takes a Context and passes it straight to the base class.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class SearchRoomActivityIntent extends AbsModuleIntent {

    public SearchRoomActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPageName() {
        return "SearchRoomActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
