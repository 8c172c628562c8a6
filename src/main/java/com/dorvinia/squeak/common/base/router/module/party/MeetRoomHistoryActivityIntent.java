/*
 * Describes navigation to the "live" module's meetRoomHistoryPage with no extras and request code
 * 0.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class MeetRoomHistoryActivityIntent extends AbsModuleIntent {
    public MeetRoomHistoryActivityIntent(Context context) {
        super(context);
    }

    public MeetRoomHistoryActivityIntent() {
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonObject) {
        return this;
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPagePath() {
        return "meetRoomHistoryPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
