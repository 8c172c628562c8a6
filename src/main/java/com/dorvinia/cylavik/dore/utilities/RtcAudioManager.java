/*
 * Keeps one call's audio route in step with the attached headsets: start registers a receiver for
 * wired-headset plugs and Bluetooth connection changes, and each broadcast, like start and
 * selectAudioDevice, reruns updateAudioDeviceState, which rebuilds the device set, picks a device
 * and routes to it through setAudioDeviceInternal. The speakerphone setting found at start is put
 * back by stop, which also ends a Bluetooth SCO link and clears the user's choice.
 */
package com.dorvinia.cylavik.dore.utilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import org.webrtc.Logging;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Chooses the audio output of a call: a wired headset when plugged in, else a Bluetooth headset,
 * else the speakerphone (or the earpiece, when selected). It follows headset plugs while started
 * and tells the AudioManagerEvents listener every change.
 */
public class RtcAudioManager {
    private static final String TAG = "RtcAudioManager";

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private AudioManagerEvents mEvents;
    private boolean mStarted;
    /**
     * Speakerphone state read at start and restored by stop, so the call leaves it as it found it.
     */
    private boolean mSavedSpeakerphoneOn;
    /**
     * Survives fallbacks: if the chosen device disappears it stays here and is picked again when
     * it returns, until stop resets it to NONE.
     */
    private AudioDevice mUserSelectedDevice = AudioDevice.NONE;
    private AudioDevice mSelectedDevice = AudioDevice.NONE;
    private Set<AudioDevice> mAvailableDevices = new HashSet<>();

    private final BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAudioDeviceState();
        }
    };

    private RtcAudioManager(Context context) {
        // Holding the application context means an Activity passed in is not retained by this
        // object; the given context is used only when there is none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static RtcAudioManager create(Context context) {
        return new RtcAudioManager(context);
    }

    public void start(AudioManagerEvents events) {
        // A second start is ignored, so the receiver is never registered twice and the first saved
        // speakerphone state is kept.
        if (mStarted) {
            return;
        }
        mStarted = true;
        mEvents = events;
        mSavedSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(mHeadsetReceiver, filter);
        // Needs mStarted already true, since updateAudioDeviceState does nothing otherwise.
        updateAudioDeviceState();
        Logging.d(TAG, "started, selected " + mSelectedDevice);
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mContext.unregisterReceiver(mHeadsetReceiver);
        // SCO is ended here because setAudioDeviceInternal, which normally ends it, is not called
        // on stop.
        if (mSelectedDevice == AudioDevice.BLUETOOTH) {
            mAudioManager.stopBluetoothSco();
            mAudioManager.setBluetoothScoOn(false);
        }
        mAudioManager.setSpeakerphoneOn(mSavedSpeakerphoneOn);
        mSelectedDevice = AudioDevice.NONE;
        mUserSelectedDevice = AudioDevice.NONE;
        mEvents = null;
        Logging.d(TAG, "stopped");
    }

    /**
     * Uses device from now on while it is available.
     */
    public void selectAudioDevice(AudioDevice device) {
        mUserSelectedDevice = device;
        updateAudioDeviceState();
    }

    public AudioDevice getSelectedAudioDevice() {
        return mSelectedDevice;
    }

    public Set<AudioDevice> getAudioDevices() {
        // Returns a copy, so the caller's set does not change when later updates replace
        // mAvailableDevices.
        return Collections.unmodifiableSet(new HashSet<>(mAvailableDevices));
    }

    private boolean hasEarpiece() {
        // Telephony support is taken as the sign that an earpiece exists.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private boolean hasBluetoothHeadset() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    private void updateAudioDeviceState() {
        if (!mStarted) {
            return;
        }
        Set<AudioDevice> devices = new HashSet<>();
        boolean wired = mAudioManager.isWiredHeadsetOn();
        // A plugged headset replaces speaker and earpiece in the set, so a user choice of either
        // waits until unplugging; e.g. user picked EARPIECE, headset plugged in: EARPIECE is
        // missing, WIRED_HEADSET is selected, and after unplugging EARPIECE is selected again.
        if (wired) {
            devices.add(AudioDevice.WIRED_HEADSET);
        } else {
            devices.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                devices.add(AudioDevice.EARPIECE);
            }
        }
        if (hasBluetoothHeadset()) {
            devices.add(AudioDevice.BLUETOOTH);
        }

        AudioDevice selected;
        if (mUserSelectedDevice != AudioDevice.NONE && devices.contains(mUserSelectedDevice)) {
            selected = mUserSelectedDevice;
        } else if (wired) {
            selected = AudioDevice.WIRED_HEADSET;
        } else if (devices.contains(AudioDevice.BLUETOOTH)) {
            selected = AudioDevice.BLUETOOTH;
        } else {
            selected = AudioDevice.SPEAKER_PHONE;
        }

        // Computed before setAudioDeviceInternal changes mSelectedDevice, so a new selection or a
        // changed device set each cause one callback.
        boolean changed = !devices.equals(mAvailableDevices) || selected != mSelectedDevice;
        mAvailableDevices = devices;
        if (selected != mSelectedDevice) {
            setAudioDeviceInternal(selected);
        }
        if (changed && mEvents != null) {
            mEvents.onAudioDeviceChanged(mSelectedDevice, getAudioDevices());
        }
    }

    private void setAudioDeviceInternal(AudioDevice device) {
        // Leaving Bluetooth ends SCO first, so audio is not left on the SCO link after switching
        // away.
        if (mSelectedDevice == AudioDevice.BLUETOOTH && device != AudioDevice.BLUETOOTH) {
            mAudioManager.stopBluetoothSco();
            mAudioManager.setBluetoothScoOn(false);
        }
        switch (device) {
            case SPEAKER_PHONE:
                mAudioManager.setSpeakerphoneOn(true);
                break;
            case BLUETOOTH:
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                break;
            // WIRED_HEADSET, EARPIECE and NONE only turn the speakerphone off and leave the rest
            // to the system's default routing.
            default:
                mAudioManager.setSpeakerphoneOn(false);
                break;
        }
        mSelectedDevice = device;
    }
}
