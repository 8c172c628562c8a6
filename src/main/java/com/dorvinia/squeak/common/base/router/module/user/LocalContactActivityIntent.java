/*
 * Router intent for the "user" module's localContactsList page. The group constructor chains to
 * the source-only one and then adds the group id and name, so KEY_VIEW_SOURCE is set either way
 * and the group keys only on the group path.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * Opens the local (phone) contacts, to find friends or to invite them into a group.
 */
public class LocalContactActivityIntent extends AbsModuleIntent {
    public static final String KEY_INVITE_MEMBERS_GROUP_ID = "KEY_INVITE_MEMBERS_GROUP_ID";
    public static final String KEY_INVITE_MEMBERS_GROUP_BAND = "KEY_INVITE_MEMBERS_GROUP_BAND";
    public static final String KEY_VIEW_SOURCE = "KEY_VIEW_SOURCE";

    public LocalContactActivityIntent() {
    }

    public LocalContactActivityIntent(Context context, String source) {
        super(context);
        extras.put(KEY_VIEW_SOURCE, source);
    }

    /** Invites contacts into the group groupId. */
    public LocalContactActivityIntent(Context context, Long groupId, String groupName, String source) {
        this(context, source);
        extras.put(KEY_INVITE_MEMBERS_GROUP_ID, groupId);
        // The group name is stored under KEY_INVITE_MEMBERS_GROUP_BAND, the same key string that
        // InviteMembersActivityIntent uses for its band.
        extras.put(KEY_INVITE_MEMBERS_GROUP_BAND, groupName);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "localContactsList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
