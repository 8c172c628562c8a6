/*
 * Tracks a Bluetooth headset and its SCO audio link in one state value and tells BluetoothManager
 * after each change. start() finds the adapter, requests the headset profile proxy and registers
 * for headset connection and audio broadcasts; both callbacks move mState and call
 * updateAudioDeviceState. updateDevice reads the connected devices to pick HEADSET_AVAILABLE or
 * HEADSET_UNAVAILABLE, which startScoAudio requires. stop() undoes start in reverse order and
 * returns to UNINITIALIZED, in which every callback returns at once.
 */
package com.dorvinia.cylavik.utilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import java.util.List;

/**
 * Follows the Bluetooth headset (connection and SCO audio state) for BluetoothManager and asks it
 * to update the audio device on every change.
 */
public class BluetoothReceiver {
   private static final String TAG = "BluetoothReceiver";

   public enum State {
      UNINITIALIZED,
      ERROR,
      HEADSET_UNAVAILABLE,
      HEADSET_AVAILABLE,
      SCO_DISCONNECTING,
      SCO_CONNECTING,
      SCO_CONNECTED
   }

   private final Context mContext;
   private final BluetoothManager mManager;
   private final AudioManager mAudioManager;
   private BluetoothAdapter mAdapter;
   private BluetoothHeadset mHeadset;
   /**
    * UNINITIALIZED before start, after stop and when the device has no adapter; volatile so that a
    * getState call on another thread sees the latest write.
    */
   private volatile State mState = State.UNINITIALIZED;
   /**
    * Lets stop unregister only once, since Android throws on unregistering a receiver that is not
    * registered.
    */
   private boolean mRegistered = false;

   private final BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
      @Override
      public void onServiceConnected(int profile, BluetoothProfile proxy) {
         if (profile != BluetoothProfile.HEADSET || mState == State.UNINITIALIZED) {
            return;
         }
         // Only keeps the proxy; the state changes only when updateDevice is next called.
         mHeadset = (BluetoothHeadset) proxy;
         updateAudioDeviceState();
      }

      @Override
      public void onServiceDisconnected(int profile) {
         if (profile != BluetoothProfile.HEADSET || mState == State.UNINITIALIZED) {
            return;
         }
         stopScoAudio();
         mHeadset = null;
         // Overrides the SCO_DISCONNECTING that stopScoAudio may have set, since without a proxy
         // no headset can be reached.
         mState = State.HEADSET_UNAVAILABLE;
         updateAudioDeviceState();
      }
   };

   private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (mState == State.UNINITIALIZED) {
            return;
         }
         String action = intent.getAction();
         if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // A missing extra counts as disconnected; the connecting and disconnecting states
            // match neither branch and are ignored.
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
            Log.d(TAG, "headset connection state " + state);
            if (state == BluetoothHeadset.STATE_CONNECTED) {
               updateAudioDeviceState();
            } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
               stopScoAudio();
               updateAudioDeviceState();
            }
         } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
            Log.d(TAG, "headset audio state " + state);
            if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
               // Only completes a start begun by startScoAudio; audio that connects from any other
               // state is not recorded.
               if (mState == State.SCO_CONNECTING) {
                  mState = State.SCO_CONNECTED;
                  updateAudioDeviceState();
               }
            } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
               if (mState == State.SCO_CONNECTED) {
                  mState = State.SCO_DISCONNECTING;
               }
               // True for the stored broadcast replayed at registration, so an old
               // audio-disconnected report doesn't reach the manager when start runs.
               if (!isInitialStickyBroadcast()) {
                  updateAudioDeviceState();
               }
            }
         }
      }
   };

   private BluetoothReceiver(Context context, BluetoothManager manager) {
      mContext = context;
      mManager = manager;
      mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
   }

   public static BluetoothReceiver create(Context context, BluetoothManager manager) {
      return new BluetoothReceiver(context, manager);
   }

   public State getState() {
      return mState;
   }

   public void start() {
      if (mState != State.UNINITIALIZED) {
         return;
      }
      mAdapter = BluetoothAdapter.getDefaultAdapter();
      if (mAdapter == null) {
         Log.w(TAG, "no Bluetooth on this device");
         return;
      }
      // Set before requesting the proxy so that the listener's UNINITIALIZED guard doesn't drop
      // its connect callback.
      mState = State.HEADSET_UNAVAILABLE;
      try {
         // On a false return or a missing permission the receiver is still registered, but
         // mHeadset stays null and updateDevice does nothing.
         if (!mAdapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.HEADSET)) {
            Log.e(TAG, "headset profile proxy not available");
         }
      } catch (SecurityException e) {
         Log.e(TAG, "no Bluetooth permission " + e);
      }
      IntentFilter filter = new IntentFilter();
      filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
      filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
      mContext.registerReceiver(mReceiver, filter);
      mRegistered = true;
   }

   public void stop() {
      if (mState == State.UNINITIALIZED) {
         return;
      }
      // Runs while the state still shows SCO, since stopScoAudio acts only in SCO_CONNECTING or
      // SCO_CONNECTED.
      stopScoAudio();
      if (mRegistered) {
         mContext.unregisterReceiver(mReceiver);
         mRegistered = false;
      }
      if (mAdapter != null && mHeadset != null) {
         mAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mHeadset);
         mHeadset = null;
      }
      mState = State.UNINITIALIZED;
   }

   /** Reads whether a headset is connected now: HEADSET_AVAILABLE or HEADSET_UNAVAILABLE. */
   public void updateDevice() {
      if (mState == State.UNINITIALIZED || mHeadset == null) {
         return;
      }
      List<BluetoothDevice> devices;
      try {
         devices = mHeadset.getConnectedDevices();
      } catch (SecurityException e) {
         Log.e(TAG, "no Bluetooth permission " + e);
         return;
      }
      // Example: one connected device gives HEADSET_AVAILABLE, and a null or empty list gives
      // HEADSET_UNAVAILABLE; any SCO state is overwritten too.
      mState = devices == null || devices.isEmpty() ? State.HEADSET_UNAVAILABLE : State.HEADSET_AVAILABLE;
   }

   /** Starts SCO audio to the connected headset; true if the connection was started. */
   public boolean startScoAudio() {
      // SCO_CONNECTED follows only later, from the audio-connected broadcast.
      if (mState != State.HEADSET_AVAILABLE) {
         return false;
      }
      mState = State.SCO_CONNECTING;
      mAudioManager.startBluetoothSco();
      mAudioManager.setBluetoothScoOn(true);
      return true;
   }

   private void stopScoAudio() {
      if (mState != State.SCO_CONNECTING && mState != State.SCO_CONNECTED) {
         return;
      }
      mAudioManager.stopBluetoothSco();
      mAudioManager.setBluetoothScoOn(false);
      mState = State.SCO_DISCONNECTING;
   }

   private void updateAudioDeviceState() {
      // A null manager only skips the notification; the state changes still happen.
      if (mManager != null) {
         mManager.updateAudioDeviceState();
      }
   }
}
