package com.zentezo.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.zentezo.component.push.google.service.FirebaseMsgService;
import com.zentezo.component.push.lzpushbase.bean.PushMessage;
import com.zentezo.component.push.lzpushbase.interfaces.IPushMsgListener;
import com.zentezo.component.push.lzpushsdk.PushSdkManager;
import com.zentezo.component.push.lzpushsdk.config.PushConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
// The push SDK alone, in a plain Application: with Play services there, the app's start asks Firebase for
// the FCM token, and Robolectric does not run the manifest's FirebaseInitProvider that makes the FirebaseApp.
@Config(application = android.app.Application.class, shadows = ShadowGoogleApiAvailability.class,
        instrumentedPackages = "com.google.android.gms.common")
public class PushSdkManagerTest {

    @After
    public void tearDown() {
        ShadowGoogleApiAvailability.available = false;
    }

    @Test
    public void anFcmMessageReachesTheAppsListenerThroughTheRegisteredService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowGoogleApiAvailability.available = true;
        List<PushMessage> received = new ArrayList<>();
        PushSdkManager manager = PushSdkManager.getInstance();
        manager.setPushMsgListener(new IPushMsgListener() {
            @Override
            public void onMessageReceived(int pushType, PushMessage pushMessage) {
                if (pushType == 8) {
                    received.add(pushMessage);
                }
            }

            @Override
            public void onMessageClick(int pushType, PushMessage pushMessage) {
            }

            @Override
            public boolean isFilterCallBack(int pushType, PushMessage pushMessage) {
                return true;
            }

            @Override
            public boolean interceptMessageReceived(int pushType) {
                return pushType == 8;
            }
        });
        // as the start task does: register the FCM channel once the proxies are loaded
        boolean[] loaded = new boolean[1];
        manager.init(context, "device-1", new PushConfig.Builder().setRegisterTimeOut(0).build(), flashMode -> {
            loaded[0] = true;
            try {
                manager.register(new int[]{8}, (isSuccess, pushBean) -> { });
            } catch (Exception e) {
                // no Firebase project on this device: the token request fails after the
                // message listener is in place
            }
            return Unit.INSTANCE;
        });
        // the proxies are loaded on a worker thread and the callback is posted to the main thread
        for (int i = 0; i < 500 && !loaded[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded[0]);

        FirebaseMsgService service = Robolectric.buildService(FirebaseMsgService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .setMessageId("m-1")
                .addData("action", "{\"passage\":1}")
                .addData("title", "hello")
                .build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        RemoteMessage message = (RemoteMessage) received.get(0).getMessageObject();
        assertEquals("m-1", message.getMessageId());
        assertEquals("hello", received.get(0).getTitle());
    }
}
