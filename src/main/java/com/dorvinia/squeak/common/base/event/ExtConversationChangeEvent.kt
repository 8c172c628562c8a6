package com.dorvinia.squeak.common.base.event

import com.dorvinia.squeak.base.base.events.BaseEvent
import com.dorvinia.squeak.common.base.bean.im.ExtSimpleConversation

//会话扩展信息改变事件，比如群会话创建成功，把对应的会话显示出来
class ExtConversationChangeEvent : BaseEvent<ExtSimpleConversation>()
