/*
 * Scans a chat's messages once and tallies them into a FilterIllegalIMMessageResult. System tips
 * count only as prompt tips, and only when their customType is 4. Messages that Utils does not
 * mark as system general messages fall into exactly one group: received from the target, voice
 * bottle, or valid.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.viewmodel

import com.zentezo.im5.sdk.message.MsgDirection
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.im.Utils

object ChatListFilterUtils {
    /**
     * 判断是否过滤消息
     */
    fun filterIllegalIMMessage(messages: List<ChatMessage>, targetId: String): FilterIllegalIMMessageResult {
        // Null or empty input yields all false and a count of zero.
        if (CollectionUtils.isNullOrEmpty(messages)) {
            return FilterIllegalIMMessageResult(false, false, false, 0)
        }
        var hasBottleChat = false
        var hasEachChatTemp = false
        var hasPromptTip = false
        var vaildMessageCount = 0
        messages.forEach {
            val msg = it.msg
            if (msg.content is SystemTipsMessage) {//内部提示不刷新
                if ((msg.content as SystemTipsMessage).customType == 4) {
                    hasPromptTip = true
                }
            } else if (!Utils.isSystemGeneralMessage(msg)) {//系统可以知道的消息,这里属于有效消息
                // Checked before the bottle test, so a bottle received from the target sets only
                // hasEachChatTemp. For example, [received text from target, sent text, sent
                // bottle] gives true, true, false, 1.
                if (msg.fromId == targetId.toString() && msg.messageDirection == MsgDirection.RECEIVE) {
                    hasEachChatTemp = true
                } else {
                    if (msg.content is VoiceBottleMessage) {
                        hasBottleChat = true
                    } else {
                        vaildMessageCount += 1
                    }
                }
            }
        }
        return FilterIllegalIMMessageResult(hasEachChatTemp, hasBottleChat, hasPromptTip, vaildMessageCount)
    }
}
