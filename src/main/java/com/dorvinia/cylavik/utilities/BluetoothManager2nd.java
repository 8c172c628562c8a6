/*
 * Applies the same headset-driven audio mode switching as BluetoothManager, but with a
 * BluetoothReceiver2nd and reporting changes to an AudioRecordClient. The receiver is created with
 * a reference to this manager and started when the manager is constructed; release stops it. Each
 * updateAudioDeviceState call refreshes and reads the receiver state, then under mLock moves to
 * communication mode with SCO or back to normal mode, notifying the client after a successful
 * change.
 */
package com.dorvinia.cylavik.utilities;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioRecordClient;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class BluetoothManager2nd {
    private static final String TAG = "BluetoothManager2nd";

    /**
     * Records whether audio has been switched to the headset; a start happens only while false and
     * a stop only while true.
     */
    private boolean isBluetooth = false;
    /**
     * Zero-length array serving only as the monitor that makes the isBluetooth check-and-set
     * atomic across callers.
     */
    private byte[] mLock = new byte[0];
    private BluetoothReceiver2nd bluetoothReceiver = BluetoothReceiver2nd.create(ApplicationContext.getContext(), this);
    private AudioRecordClient mRecordClient;

    /**
     * mRecordClient may be null; every notification checks for it, so the mode switching still
     * happens without a client.
     */
    public BluetoothManager2nd(AudioRecordClient mRecordClient) {
        bluetoothReceiver.start();
        this.mRecordClient = mRecordClient;
    }

    public void release() {
        if (bluetoothReceiver != null) {
            bluetoothReceiver.stop();
        }
    }

    public void updateAudioDeviceState() {
        // updateDevice is called only in these states, and getState is read again after it, so the
        // flags below reflect the refreshed state.
        if (bluetoothReceiver.getState() == BluetoothReceiver2nd.State.HEADSET_AVAILABLE
                || bluetoothReceiver.getState() == BluetoothReceiver2nd.State.HEADSET_UNAVAILABLE
                || bluetoothReceiver.getState() == BluetoothReceiver2nd.State.SCO_DISCONNECTING) {
            bluetoothReceiver.updateDevice();
        }
        boolean needBluetoothAudioStart = bluetoothReceiver.getState() == BluetoothReceiver2nd.State.HEADSET_AVAILABLE;
        Log.e(TAG,"updateAudioDeviceState bluetoothReceiver.getState() = "  + bluetoothReceiver.getState());
        boolean needBluetoothAudioStartSCO = bluetoothReceiver.getState() == BluetoothReceiver2nd.State.SCO_CONNECTED
                || bluetoothReceiver.getState() == BluetoothReceiver2nd.State.SCO_CONNECTING;
        boolean needBluetoothAudioStop = bluetoothReceiver.getState() == BluetoothReceiver2nd.State.HEADSET_UNAVAILABLE;
        Log.e(TAG,"updateAudioDeviceState needBluetoothAudioStart = "  + needBluetoothAudioStart);
        Log.e(TAG,"updateAudioDeviceState needBluetoothAudioStop = "  + needBluetoothAudioStop);

        AudioManager audioManager = (AudioManager) ApplicationContext.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // Without the lock, two concurrent calls could both see isBluetooth false and each set the
        // mode and start SCO.
        synchronized (mLock) {
            if (needBluetoothAudioStop && isBluetooth) {
                Log.e(TAG, "BluetoothManager needBluetoothAudioStop ");
                isBluetooth = false;
                audioManager.setMode(AudioManager.MODE_NORMAL);
                if (mRecordClient != null) {
                    mRecordClient.notifyAudioDeviceChanged(isBluetooth);
                }
            } else if (needBluetoothAudioStart && !needBluetoothAudioStop && !isBluetooth) {
                /*
                keep in mind:
                audio mode should be set as AudioManager.MODE_IN_COMMUNICATION
                if we want to communicate with the bluetooth headset by SCO writes and audio recording
                */
                isBluetooth = true;
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                Log.e(TAG, "BluetoothManager needBluetoothAudioStart ");
                // The client hears of the switch only if SCO starts; the mode change and the flag
                // remain set either way.
                boolean result = bluetoothReceiver.startScoAudio();
                if (result) {
                    Log.e(TAG, "BluetoothManager success !");
                    if (mRecordClient != null) {
                        mRecordClient.notifyAudioDeviceChanged(isBluetooth);
                    }
                } else {
                    Log.e(TAG, "BluetoothManager failed !");
                }
            }
        }
    }
}
