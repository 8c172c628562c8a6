// Stand-in for the Rong push library's io.rong.push.PushManager (no registry serves the SDK): a raw push
// payload (JSON) is handed on to the app's PushMessageReceiver as an "arrived" broadcast; tokens are kept.
package io.rong.push;

import android.content.Context;
import android.content.Intent;

import io.rong.common.RLog;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    private final Map<PushType, String> tokens = new EnumMap<>(PushType.class);

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void onReceiveToken(Context context, PushType type, String token) {
        synchronized (tokens) {
            tokens.put(type, token);
        }
    }

    public String getToken(PushType type) {
        synchronized (tokens) {
            return tokens.get(type);
        }
    }

    public void onPushRawData(Context context, PushType type, String data) {
        if (context == null || data == null) {
            return;
        }
        try {
            PushNotificationMessage message = PushNotificationMessage.fromJson(new JSONObject(data));
            Intent intent = new Intent(PushMessageReceiver.ACTION_ARRIVED);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message.toBundle());
            intent.putExtra(PushMessageReceiver.EXTRA_PUSH_TYPE, type.name());
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            RLog.e(TAG, "onPushRawData: not JSON: " + e.getMessage());
        }
    }
}
