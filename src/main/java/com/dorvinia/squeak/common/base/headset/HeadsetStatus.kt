/*
 * Closed set of headset connection kinds, each a singleton object compared by identity.
 */
package com.dorvinia.squeak.common.base.headset

//region 耳机状态
sealed class HeadsetStatus {
  object WIRE_HEADSET : HeadsetStatus()
  object BLUETOOTH_HEADSET : HeadsetStatus()
  object OTHER : HeadsetStatus()
  object INIT : HeadsetStatus()
}
//endregion
