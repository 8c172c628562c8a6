/*
 * Shows a counted system tip row. When the message content is a CountedSystemTipsMsg, its
 * receiverTipsContent goes into tvTip, with null shown as empty text. Otherwise the row is left
 * unchanged.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.ViewGroup
import android.widget.TextView

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg
import com.dorvinia.squeak.im.R

class CountedSystemTipsItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<ChatMessage?>(parent, viewType) {
    override fun setItemLayoutRes() = R.layout.item_conversation_counted_system_msg

    override fun setData(data: ChatMessage?) {
        val msg = data?.msg?.content as? CountedSystemTipsMsg ?: return
        getView<TextView>(R.id.tvTip).text = msg.receiverTipsContent ?: ""
    }
}
