/*
 * Provides the two shared broadcast receivers that RecordService registers; each stops
 * RecordManager's recording, one when an alarm goes off and the other when the battery gets low.
 */
package com.dorvinia.squeak.recordbusiness.base.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class RecordStateReceiver {

    /**与声音瓶相关的广播**/
    public static BroadcastReceiver AlarmReceiver = new AlarmReceiver();                //闹铃广播
    /**
     * Because these are static, each receiver is a single object, so registering and unregistering
     * must use these same references.
     */
    public static BroadcastReceiver BatteryLevelReceiver = new BatteryLevelReceiver();  //电池电量广播

    /**
     * 闹铃广播
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (action.equals("com.android.alarmclock.ALARM_ALERT")) {
                if (RecordManager.getInstance().isRecording()) {
                    RecordManager.getInstance().stopRecording();
                }
            }
        }
    }

    /**
     * 电池电量广播
     */
    public static class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The level is a percentage, or -1 when the extras are missing or the scale is not
            // positive; for example, a raw level of 15 with a scale of 150 gives 1500 / 150 = 10.
            int rawlevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra("status", -1);
            int level = -1;
            if (rawlevel >= 0 && scale > 0) {
                level = (rawlevel * 100) / scale;
            }
            if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {    //停止充电
                // Only the exact levels 0, 10 and 20 act, so a drop from 11 straight to 9 does
                // nothing, and a set mIsShowLowBatteryDialog skips this whole branch. Level 0
                // stops without setting the flag, while 10 and 20 set it before stopping.
                if (RecordManager.getInstance().isRecording() && !RecordManager.getInstance().mIsShowLowBatteryDialog) {
                    if (level == 0) {
                        RecordManager.getInstance().stopRecording();
                    } else if (level == 20 || level == 10) {
                        RecordManager.getInstance().mIsShowLowBatteryDialog = true;
                        RecordManager.getInstance().stopRecording();
                    }
                }
            }
        }
    }
}
