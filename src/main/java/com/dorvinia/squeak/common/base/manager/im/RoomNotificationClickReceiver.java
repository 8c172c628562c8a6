package com.dorvinia.squeak.common.base.manager.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

/**
 * Click on the "in a room" notification (RoomNotificationService): brings the app back to the
 * front the way the launcher icon does, on the screen the user left.
 */
public class RoomNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/im/RoomNotificationClickReceiver");
        LogzTagUtils.d("RoomNotificationClickReceiver onReceive launch=" + launch);
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launch);
    }
}
