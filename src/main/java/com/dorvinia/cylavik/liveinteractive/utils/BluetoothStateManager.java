/*
 * Turns system Bluetooth broadcasts into calls on one listener that is passed in at construction.
 * registerBluetoothReceiver attaches the inner receiver to the application context for adapter
 * on/off and ACL connect/disconnect actions, and unregisterBluetoothReceiver detaches it. The
 * receiver's own flag records which of the two happened last, so the calls are meant to be made in
 * pairs. Adapter state changes reach onBluetoothChanged only for the final on and off states,
 * while ACL link events reach onBluetoothHeadsetOn.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class BluetoothStateManager {
    private static final String TAG = "BluetoothStateManager";
    private final IBluetoothStateListen mListener;
    /**
     * One receiver instance serves the manager's whole lifetime, so unregister hands the system
     * the same object that register did.
     */
    private BluetoothBroadcastReceiver bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();

    public interface IBluetoothStateListen {
        void onBluetoothChanged(boolean isOn);
        void onBluetoothHeadsetOn(boolean isOn);
    }

    private class BluetoothBroadcastReceiver extends BroadcastReceiver {
        /**
         * True from a completed register until the next unregister; unregisterReceiver throws for
         * a receiver that is not registered, so unregister checks this first.
         */
        private boolean isRegistered = false;

        public boolean getRegistered(){
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            // Hands the broadcast to the analytics SDK's tracking hook before handling it.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Fires for an ACL link to any remote device, not only to headsets.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // The listener is final, so it is null only when the manager was built with null;
                // in that case the event is dropped.
                if (mListener == null) {
                    return;
                }
                mListener.onBluetoothHeadsetOn(true);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                if (mListener == null) {
                    return;
                }
                mListener.onBluetoothHeadsetOn(false);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as ERROR, which matches no case, so the broadcast is
                // ignored.
                switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        Logz.tag(TAG).i("bluetooth state off");
                        if (mListener == null) {
                            return;
                        }
                        mListener.onBluetoothChanged(false);
                        break;
                    // Transitional states are only logged; the listener is told only once the
                    // adapter fully reaches on or off.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logz.tag(TAG).i("bluetooth state turning off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logz.tag(TAG).i("bluetooth state on");
                        if (mListener == null) {
                            return;
                        }
                        mListener.onBluetoothChanged(true);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logz.tag(TAG).i("bluetooth state turning on");
                        break;
                }
            }
                    }

        public void setRegistered(boolean isRegistered) {
            this.isRegistered = isRegistered;
        }
            }

    public BluetoothStateManager(IBluetoothStateListen listen) {
        mListener = listen;
    }

    public void registerBluetoothReceiver() {
        // Without the BLUETOOTH permission nothing is registered and the flag stays false, so a
        // later unregister returns early.
        if (ApplicationContext.getContext().checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            Logz.tag(TAG).i("error: no permission of bluetooth");
            return;
        }

        IntentFilter filter = new IntentFilter();
        // 监听蓝牙开关状态变化
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 监听蓝牙连接状态变化
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // Uses the application context, so the registration outlives any activity until unregister
        // is called.
        ApplicationContext.getContext().registerReceiver(bluetoothBroadcastReceiver, filter);
        bluetoothBroadcastReceiver.setRegistered(true);
        Logz.tag(TAG).i("registerBluetoothReceiver");
    }

    public void unregisterBluetoothReceiver() {
        Logz.tag(TAG).i("unregisterBluetoothReceiver");

        if (!bluetoothBroadcastReceiver.getRegistered()) {
            Logz.tag(TAG).i("error: bluetoothBroadcastReceiver is not registered");
            return;
        }

        ApplicationContext.getContext().unregisterReceiver(bluetoothBroadcastReceiver);
        bluetoothBroadcastReceiver.setRegistered(false);
    }
}
