/*
 * Event carrying the set of Long ids whose group notification settings changed.
 */
package com.dorvinia.squeak.im.im.event

class GroupSettingNotificationRefreshEvent(
    val updateList: MutableSet<Long>
)
