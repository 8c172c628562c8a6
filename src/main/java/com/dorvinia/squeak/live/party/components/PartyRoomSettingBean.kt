/*
 * Pairs one party room setting type with its on/off state.
 */
package com.dorvinia.squeak.live.party.components

/**
 * 派对设置内容 实体
 */
class PartyRoomSettingBean(var type: Int, var toggle: Boolean,) {

    override fun toString(): String {
        return "PartyRoomSettingBean(type=$type, toggle=$toggle)"
    }
}
