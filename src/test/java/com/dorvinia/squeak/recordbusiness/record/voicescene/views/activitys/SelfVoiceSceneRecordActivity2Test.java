package com.dorvinia.squeak.recordbusiness.record.voicescene.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.playermodule.applike.PlayerAppLike;
import com.dorvinia.squeak.recordbusiness.R;
import com.luojilab.component.componentlib.router.Router;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelfVoiceSceneRecordActivity2Test {

    @Test
    public void theBottlePageRouteOpensTheRecordScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // the record host, as RecordAppLike.onCreate registers it, and the player module (the page
        // stops the voice player when it pauses), as the application registers it
        LZRouterNav.getInstance().registerModule("record");
        Router.registerComponent(PlayerAppLike.class.getName());
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SelfVoiceSceneRecordActivity2> page = null;
        try {
            NavActivityUtils.startRecordVoiceActivity(from.get(), "test");
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(SelfVoiceSceneRecordActivity2.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(SelfVoiceSceneRecordActivity2.class, started).setup();
            assertNotNull(page.get().findViewById(R.id.recordLayout));
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
            Router.unregisterComponent(PlayerAppLike.class.getName());
        }
    }
}
