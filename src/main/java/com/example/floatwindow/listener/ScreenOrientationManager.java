/*
 * Process-wide singleton that listens for configuration-change and close-system-dialogs broadcasts
 * and forwards each one to a single ISensorRotateChanged callback. Callers register the receiver
 * with a Context, set the callback, and later unregister, which also clears the callback.
 * Registration and callback setting are independent, so they can happen in either order.
 */
package com.example.floatwindow.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * function:屏幕状态变化广播接收者类
 */

public class ScreenOrientationManager {

    private Context mContext;
    private boolean mIsRegister = false;
    private ISensorRotateChanged mSensorRotateChanged = null;

    public static ScreenOrientationManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Registers only once: repeat calls return early and keep the first Context until
     * unregistering resets the flag.
     */
    public void registerScreenBroadcastReceiver(Context context) {
        if (mIsRegister) {
            return;
        }
        mIsRegister = true;
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mScreenBroadcastReceiver, filter);
    }

    /**
     * A null argument is ignored, so the callback can only be cleared by unregistering.
     */
    public void setRotateChanged(ISensorRotateChanged changed) {
        if (changed != null) {
            mSensorRotateChanged = changed;
        }
    }

    /**
     * Clears the callback even when nothing was registered, so after re-registering the callback
     * must be set again.
     */
    public void unRegisterScreenBroadcastReceiver() {
        if (mContext != null && mScreenBroadcastReceiver != null && mIsRegister) {
            mContext.unregisterReceiver(mScreenBroadcastReceiver);
            mIsRegister = false;
        }
        mSensorRotateChanged = null;
    }

    // 配置变化或系统对话框关闭时通知旋转回调
    private BroadcastReceiver mScreenBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Log.d("jie", "FloatPhone onReceive");
            if (mSensorRotateChanged != null) {
                mSensorRotateChanged.onRotateChanged();
            }
        }
    };

    // 单例模式
    private ScreenOrientationManager() {
    }

    private static class SingletonHolder {
        public static ScreenOrientationManager instance = new ScreenOrientationManager();
    }
}
