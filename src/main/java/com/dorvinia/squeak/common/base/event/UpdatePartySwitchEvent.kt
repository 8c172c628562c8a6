package com.dorvinia.squeak.common.base.event

/**
 * @Description  通知PartyService 更新一些状态，譬如音量，混音音量，外放开关等等
 */
class UpdatePartySwitchEvent : PartySwitchEvent()
