/*
 * Mutable holder of one group's notification, ringtone and vibration switches.
 */
package com.dorvinia.squeak.common.base.router.provider.im

class GroupNotification(
    var groupId: Long,
    var enableNotification: Boolean,
    var enableRingtone: Boolean,
    var enableVibration: Boolean
)
