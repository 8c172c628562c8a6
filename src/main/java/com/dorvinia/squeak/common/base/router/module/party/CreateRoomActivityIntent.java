/*
 * Describes navigation to the "live" module's CreateRoomPage with no extras and request code 0;
 * one constructor takes a context and the other takes none.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class CreateRoomActivityIntent extends AbsModuleIntent {
    public CreateRoomActivityIntent() {
    }

    public CreateRoomActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPagePath() {
        return "CreateRoomPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
