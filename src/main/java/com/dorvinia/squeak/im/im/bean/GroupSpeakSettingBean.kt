/*
 * Pairs a group message frequency limit with a selection flag that defaults to false.
 */
package com.dorvinia.squeak.im.im.bean

import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class GroupSpeakSettingBean(var data: ZYGroupModelPtlbuf.GroupMsgFreqLimit, var isSelect: Boolean = false) {

}
