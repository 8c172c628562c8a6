/*
 * Router intent for the "live" module's GroupSpacePage. The full constructor stores the group id,
 * source and page index in extras under the KEY_ constants, and the target screen reads them back
 * by those same keys.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

/**
 * Opens a group space (GroupSpaceActivity) on one of its pages.
 */
public class GroupSpaceActivityIntent extends AbsModuleIntent {
    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";
    public static final String KEY_SOURCE = "KEY_SOURCE";
    public static final String KEY_PAGE_INDEX = "KEY_PAGE_INDEX";

    public GroupSpaceActivityIntent() {
    }

    public GroupSpaceActivityIntent(Context context, Long groupId, String source, int pageIndex) {
        super(context);
        extras.put(KEY_GROUP_ID, groupId);
        extras.put(KEY_SOURCE, source);
        extras.put(KEY_PAGE_INDEX, pageIndex);
    }

    /** An action names the group by "groupId" and may give a "source". */
    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        // A JSON action supplies only the group id and the source. The page index keeps whatever a
        // constructor put, or stays absent with the no-argument one.
        if (json != null) {
            if (json.has("groupId")) {
                // has() was checked first, so the key is present, but a value that is not a number
                // still comes out as 0 from optLong.
                extras.put(KEY_GROUP_ID, json.optLong("groupId"));
            }
            if (json.has("source")) {
                extras.put(KEY_SOURCE, json.optString("source"));
            }
        }
        return this;
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPagePath() {
        return "GroupSpacePage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
