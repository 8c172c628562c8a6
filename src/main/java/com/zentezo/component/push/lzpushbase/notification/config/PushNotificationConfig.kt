package com.zentezo.component.push.lzpushbase.notification.config

/**
 * How push notifications look: the small icon (0 keeps the default), whether the launcher badge is
 * set, and the id and name of the notification channel.
 */
class PushNotificationConfig {
    var smallIcon: Int = 0
    var openBadge: Boolean = false
    var channelDefault: String? = null
    var channelName: String? = null
}
