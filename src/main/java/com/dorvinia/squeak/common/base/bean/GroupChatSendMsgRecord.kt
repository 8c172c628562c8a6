package com.dorvinia.squeak.common.base.bean

//公聊群发消息的记录
data class GroupChatSendMsgRecord(
    var groupId: Long,
    var recordList: List<Long>
)
