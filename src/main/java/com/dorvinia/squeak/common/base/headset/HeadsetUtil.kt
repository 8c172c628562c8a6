/*
 * Detects the current audio output route from the system audio manager and the Bluetooth adapter.
 * getHeadsetStatus returns only WIRE_HEADSET, BLUETOOTH_HEADSET or OTHER, and never INIT.
 */
package com.dorvinia.squeak.common.base.headset

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext

//region 耳机工具类，获取当耳机接入的类型
object HeadsetUtil {
  fun getHeadsetStatus(): HeadsetStatus {
    val audioManager = ApplicationContext.getApplication()
      .getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // A wired headset is checked first, so it wins when a Bluetooth device is also connected.
    if (audioManager.isWiredHeadsetOn) {
      return HeadsetStatus.WIRE_HEADSET
    }
    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    if (bluetoothAdapter.isEnabled) {
      val a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
      val headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
      val health = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH)
      // Matches when any of the three profiles equals STATE_CONNECTED. For example, a2dp connected
      // with headset and health disconnected gives BLUETOOTH_HEADSET. With no match, or with
      // Bluetooth off, control falls through to OTHER.
      when (BluetoothProfile.STATE_CONNECTED) {
        a2dp, headset, health -> return HeadsetStatus.BLUETOOTH_HEADSET
        else -> {
        }
      }
    }
    return HeadsetStatus.OTHER
  }
}
//endregion
