/*
 * Runs alongside a recording so that outside interruptions end it. While the service is alive it
 * listens for alarm alerts, battery changes and call state, and each listener stops
 * RecordManager's recording when its condition is met. Listeners are registered in onCreate and
 * removed in onDestroy, and each start request shuts the service down unless a recording is in
 * progress.
 */
package com.dorvinia.squeak.recordbusiness.base.manager;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

/**
 * 专门用于录音创建的service
 */
public class RecordService extends Service {

    //电话监听器
    private TeleListener mTeleListener;

    /**
     * 注册无线电、闹钟等事件系统广播
     */
    private void registerRecordReceiver() {
        //系統鬧鐘和日曆鬧鐘 靜音廣播
        registerReceiver(RecordStateReceiver.AlarmReceiver, new IntentFilter("com.android.alarmclock.ALARM_ALERT"));
        //电池广播
        this.registerReceiver(RecordStateReceiver.BatteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        //电话广播
        TelephonyManager tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Reusing an existing listener keeps the same object that unRegisterRecordReceiver later
        // passes with LISTEN_NONE; a different instance would not cancel the earlier registration.
        if (mTeleListener == null) {
            mTeleListener = new TeleListener();
        }
        tpm.listen(mTeleListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 解绑无线电、闹钟等事件系统广播
     */
    private void unRegisterRecordReceiver() {
        unregisterReceiver(RecordStateReceiver.BatteryLevelReceiver);
        unregisterReceiver(RecordStateReceiver.AlarmReceiver);
        TelephonyManager tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tpm.listen(mTeleListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Ringing and off-hook both stop an active recording, so an incoming call, or a call being
     * answered or placed, ends it; returning to idle does nothing and does not resume recording.
     */
    class TeleListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (RecordManager.getInstance().isRecording()) {
                        RecordManager.getInstance().stopRecording();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (RecordManager.getInstance().isRecording()) {
                        RecordManager.getInstance().stopRecording();
                    }
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/manager/RecordService");
        LogzTagUtils.v("RecordService onCreate");
        registerRecordReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/manager/RecordService");
        LogzTagUtils.v("RecordService onStartCommand intent=%s", intent);
        // A null intent goes straight to the default handling and skips the recording check.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // When nothing is recording, the foreground notification is removed and the service stops
        // itself, which leads to onDestroy and the removal of all three listeners.
        if (!RecordManager.getInstance().isRecording()) {
            stopForeground(true);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/manager/RecordService");
        LogzTagUtils.v("RecordService onDestroy");
        unRegisterRecordReceiver();
    }
}
