package com.dorvinia.squeak.recordbusiness.record.voicechange;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.app.startup.task.CylaVikCoreTask;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.recordbusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VoiceChangerActivityTest {

    @Test
    public void theChatVoiceChangerOpensReadyToSendToTheChatPartner() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // the image loader and its presets (the effect icons are drawn with them), as the start task sets them
        new CylaVikCoreTask.InitImageLoader().run();
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<VoiceChangerActivity> page = null;
        try {
            // as the chat's control panel opens it: the partner's id, the source, name and card image
            NavActivityUtils.startVoiceChangerActivity(from.get(), 42L,
                    new VoiceChangerSourceInfo(VoiceChangerSourceInfo.KEY_SOURCE_PRIVATE_CHAT), "Mia", null);
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(VoiceChangerActivity.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(VoiceChangerActivity.class, started).setup();
            TextView send = page.get().findViewById(R.id.tvSendVoice);
            assertEquals(app.getString(R.string.string_magic_sendto, "Mia"), send.getText().toString());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
        }
    }
}
