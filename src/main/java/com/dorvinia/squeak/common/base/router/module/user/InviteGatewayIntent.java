/*
 * Route entry for the "user" module's inviteGateway path. It has only the no-argument constructor,
 * puts no extras, and getRequestCode returns 0.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * Invitation links ("user/inviteGateway"); the router hands those with parameters to InvitationHandler.
 */
public class InviteGatewayIntent extends AbsModuleIntent {
    public InviteGatewayIntent() {
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "inviteGateway";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
