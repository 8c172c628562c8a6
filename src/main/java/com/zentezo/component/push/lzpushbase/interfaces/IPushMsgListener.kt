package com.zentezo.component.push.lzpushbase.interfaces

import com.zentezo.component.push.lzpushbase.bean.PushMessage

interface IPushMsgListener {
    fun onMessageReceived(pushType: Int, pushMessage: PushMessage?)

    fun onMessageClick(pushType: Int, pushMessage: PushMessage?)

    /** true: this message is not handed to this listener. */
    fun isFilterCallBack(pushType: Int, pushMessage: PushMessage?): Boolean = false

    /** true: the channel shows no notification of its own for messages of this push type. */
    fun interceptMessageReceived(pushTpye: Int): Boolean = false
}
