/*
 * Describes navigation to the "live" module's CreateRoomIntroducePage with request code 0, passing
 * the current introduction text under KEY_INTRODUCE_CONTENT.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class CreateRoomIntroduceActivityIntent extends AbsModuleIntent {
    public static final String KEY_INTRODUCE_CONTENT = "KEY_INTRODUCE_CONTENT";
    public static final String KEY_INTRODUCE_CONTENT_RESULT = "KEY_INTRODUCE_CONTENT_RESULT";

    public CreateRoomIntroduceActivityIntent(Context context, String introduceContent) {
        super(context);
        // The text is stored as given, so a null introduction is stored as null.
        mExtras.put(KEY_INTRODUCE_CONTENT, introduceContent);
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPagePath() {
        return "CreateRoomIntroducePage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
