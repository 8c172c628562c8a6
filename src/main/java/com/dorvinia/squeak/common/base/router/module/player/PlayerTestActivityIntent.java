/*
 * Routes to the "PlayerTestActivity" page of the "player" module with no extras; the only
 * constructor needs a Context, which goes to the base class.
 */
package com.dorvinia.squeak.common.base.router.module.player;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class PlayerTestActivityIntent extends AbsModuleIntent {

    public PlayerTestActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "player";
    }

    @Override
    protected String getPageName() {
        return "PlayerTestActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
