package com.zentezo.component.push.huawei.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zentezo.component.push.lzpushbase.constant.PushType;
import com.zentezo.im5.agent.utils.SharedPreferencesIMUtils;
import com.dorvinia.squeak.app.startup.task.InitPushTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * On a Huawei phone the start's push task registers the HMS channel; the token that HMS Core hands the app
 * later through the manifest's messaging service (HuaWeiReceiver) becomes the IM push token.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiReceiverTest {

    @Test
    public void anHmsTokenBecomesTheImPushToken() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        InitPushTask task = new InitPushTask();
        task.run();
        // HMS Core is not on this device: its token request fails on the channel's worker thread
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Robolectric.buildService(HuaWeiReceiver.class).create().get().onNewToken("hms-token-3011");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hms-token-3011", SharedPreferencesIMUtils.getMmkvString(SharedPreferencesIMUtils.KEY_IM_PUSH_TOKEN, ""));
        assertEquals(PushType.PUSH_TYPE_SERVICE_HUAWEI, SharedPreferencesIMUtils.getMmkvInt(SharedPreferencesIMUtils.KEY_IM_PUSH_PUSHSERVICETYPE));
        // the start's own task stays the one that shows local pushes
        EventBus.getDefault().unregister(task);
    }
}
