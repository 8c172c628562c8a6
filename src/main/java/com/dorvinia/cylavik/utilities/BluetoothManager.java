/*
 * Keeps the system audio mode in step with the Bluetooth headset state reported by a
 * BluetoothReceiver, and tells the AudioMixClient when audio moves onto or off the headset. The
 * receiver is built with this manager and started in the constructor; release stops it.
 * updateAudioDeviceState reads the receiver's state and, under mLock, either enters communication
 * mode and starts SCO or returns to normal mode.
 */
package com.dorvinia.cylavik.utilities;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.dorvinia.cylavik.record.audiomixerclient.AudioMixClient;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class BluetoothManager {
   private static final String TAG = "BluetoothManager";

   /**
    * True once a switch to the headset has been made; it gates both branches so repeated calls in
    * one state do nothing.
    */
   private boolean isBluetooth = false;
   private byte[] mLock = new byte[0];
   /**
    * Built during field initialisation, before the constructor body runs, so it already exists
    * when start() is called.
    */
   private BluetoothReceiver bluetoothReceiver = BluetoothReceiver.create(ApplicationContext.getContext(), this);
   private AudioMixClient mMixClient;

   public BluetoothManager(AudioMixClient mMixClient) {
      bluetoothReceiver.start();
      this.mMixClient = mMixClient;
   }

   public void release() {
      if (bluetoothReceiver != null) {
         bluetoothReceiver.stop();
      }
   }

   /**
    * Example: HEADSET_AVAILABLE with isBluetooth false sets MODE_IN_COMMUNICATION and starts SCO;
    * HEADSET_UNAVAILABLE with isBluetooth true restores MODE_NORMAL and notifies false; other
    * states change nothing.
    */
   public void updateAudioDeviceState() {
      // The device is refreshed only in these three states, and the state is read again
      // afterwards, so the decisions below use the refreshed value.
      if (bluetoothReceiver.getState() == BluetoothReceiver.State.HEADSET_AVAILABLE
              || bluetoothReceiver.getState() == BluetoothReceiver.State.HEADSET_UNAVAILABLE
              || bluetoothReceiver.getState() == BluetoothReceiver.State.SCO_DISCONNECTING) {
         bluetoothReceiver.updateDevice();
      }
      boolean needBluetoothAudioStart = bluetoothReceiver.getState() == BluetoothReceiver.State.HEADSET_AVAILABLE;
      Log.e(TAG,"updateAudioDeviceState bluetoothReceiver.getState() = "  + bluetoothReceiver.getState());
      boolean needBluetoothAudioStartSCO = bluetoothReceiver.getState() == BluetoothReceiver.State.SCO_CONNECTED
              || bluetoothReceiver.getState() == BluetoothReceiver.State.SCO_CONNECTING;
      boolean needBluetoothAudioStop = bluetoothReceiver.getState() == BluetoothReceiver.State.HEADSET_UNAVAILABLE;
      Log.e(TAG,"updateAudioDeviceState needBluetoothAudioStart = "  + needBluetoothAudioStart);
      Log.e(TAG,"updateAudioDeviceState needBluetoothAudioStop = "  + needBluetoothAudioStop);

      AudioManager audioManager = (AudioManager) ApplicationContext.getContext()
              .getSystemService(Context.AUDIO_SERVICE);
      synchronized (mLock) {
        if (needBluetoothAudioStop && isBluetooth) {
          Log.e(TAG, "BluetoothManager needBluetoothAudioStop ");
          isBluetooth = false;
          audioManager.setMode(AudioManager.MODE_NORMAL);
          if (mMixClient != null) {
            mMixClient.notifyAudioDeviceChanged(isBluetooth);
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
          // isBluetooth is already true, so on failure the client is not notified and later calls
          // skip this branch until a stop resets the flag.
          boolean result = bluetoothReceiver.startScoAudio();
          if (result) {
            Log.e(TAG, "BluetoothManager success !");
            if (mMixClient != null) {
              mMixClient.notifyAudioDeviceChanged(isBluetooth);
            }
          } else {
            Log.e(TAG, "BluetoothManager failed !");
          }
        }
      }
   }
}
