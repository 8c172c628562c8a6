// Stand-in for Huawei HMS push (com.huawei.hms / com.huawei.hmf), which no registry serves: a plain stand-in for a device without HMS Core.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service HMS Core calls with messages and tokens; each callback does nothing here. */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
