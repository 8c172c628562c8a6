/*
 * Holds shared state for whether a kick-out tip should show, and its text.
 */
package com.dorvinia.squeak.live.groupspace.manager

object GroupSpaceKickOutManager {

    var isShowKickOutUserTips = false

    var kickOutUserTipsText = ""

}
