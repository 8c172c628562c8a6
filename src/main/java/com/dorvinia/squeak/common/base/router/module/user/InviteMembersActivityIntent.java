/*
 * Router intent for the "user" module's InviteMembersActivity page. It carries the group id, group
 * band, return-button flag and view source in extras under the KEY_ constants, which the target
 * screen reads back.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

/**
 * Opens the screen that invites friends into a group.
 */
public class InviteMembersActivityIntent extends AbsModuleIntent {
    public static final String KEY_INVITE_MEMBERS_GROUP_ID = "KEY_INVITE_MEMBERS_GROUP_ID";
    public static final String KEY_INVITE_MEMBERS_GROUP_BAND = "KEY_INVITE_MEMBERS_GROUP_BAND";
    public static final String KEY_IS_SHOW_RETURN_BTN = "KEY_IS_SHOW_RETURN_BTN";
    public static final String KEY_USER_ROLE = "KEY_USER_ROLE";
    public static final String KEY_VIEW_SOURCE = "KEY_VIEW_SOURCE";

    public InviteMembersActivityIntent() {
    }

    /** Without a role the screen keeps its own default role. */
    public InviteMembersActivityIntent(Context context, long groupId, String groupBand, boolean showReturn, String source) {
        super(context);
        // groupId is a primitive long, so a group id is always stored, 0 at the least, never null.
        extras.put(KEY_INVITE_MEMBERS_GROUP_ID, groupId);
        extras.put(KEY_INVITE_MEMBERS_GROUP_BAND, groupBand);
        extras.put(KEY_IS_SHOW_RETURN_BTN, showReturn);
        extras.put(KEY_VIEW_SOURCE, source);
    }

    public InviteMembersActivityIntent(Context context, long groupId, String groupBand, boolean showReturn, int role, String source) {
        this(context, groupId, groupBand, showReturn, source);
        // The role is added after the five-argument constructor has filled the other extras. Both
        // constructors thus share one set of keys, and only this one puts KEY_USER_ROLE.
        extras.put(KEY_USER_ROLE, role);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getPagePath() {
        return "InviteMembersActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
