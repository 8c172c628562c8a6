/*
 * Opens the chat setting page from the debug menu and presses its third button. It then checks
 * four stored values read through Utils: the provider and the test provider both become 1, and the
 * group and test group providers both become 2. The activity is then recreated, and its two labels
 * must name the stored choice, so the choice comes back from storage and not from view state.
 */
package com.dorvinia.squeak.common.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.im.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The debug menu's chat setting: a button stores the single and group chat providers, the page shows them. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

    @Test
    public void theMixedButtonStoresRongCloudChatsAndImGroups() {
        ActivityController<DebugSettingActivity> menu = Robolectric.buildActivity(DebugSettingActivity.class,
                DebugSettingActivity.intentFor(RuntimeEnvironment.getApplication())).setup();
        menu.get().findViewById(R.id.debug_setting_group).performClick();
        Intent started = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ChatSettingActivity> page = Robolectric.buildActivity(ChatSettingActivity.class, started).setup();
        try {
            page.get().findViewById(R.id.buton3).performClick();
            assertEquals(1, Utils.getProvider());
            assertEquals(2, Utils.getGroupProvider());
            assertEquals(1, Utils.getTestProvider());
            assertEquals(2, Utils.getTestGroupProvider());

            // recreate() rebuilds the page and runs onCreate again, so the labels below are filled
            // afresh.
            page.recreate();
            // The labels are compared verbatim, so any change to the page's wording breaks these
            // assertions.
            assertEquals("当前的单聊类型是:融云", ((TextView) page.get().findViewById(R.id.chatType)).getText().toString());
            assertEquals("当前的群聊类型是:IM", ((TextView) page.get().findViewById(R.id.groupType)).getText().toString());
        } finally {
            page.pause().stop().destroy();
            menu.pause().stop().destroy();
        }
    }
}
