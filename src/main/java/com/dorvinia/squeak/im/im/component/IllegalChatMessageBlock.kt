/*
 * Marks chat messages that the server rejected, driven by EventBus. The block registers itself on
 * construction, and each IllegalMessageRevEvent arrives on the main thread. The handler then scans
 * the chat RecyclerView's adapter for matching rows. For each match it saves the error text and
 * code to SharedPreferences, rewrites the stored conversation with sendState 2, toasts the error
 * and refreshes the list.
 */
package com.dorvinia.squeak.im.im.component

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.event.IllegalMessageRevEvent
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao
import com.dorvinia.squeak.im.base.utils.ConversationUtils
import com.dorvinia.squeak.im.base.utils.RYMessageUtil

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class IllegalChatMessageBlock(mActivity: BaseActivity, override val containerView: View?) : BaseBlock(mActivity), LayoutContainer {

    /**
     * The isRegistered check stops EventBus from throwing when the same subscriber would be
     * registered twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNCHECKED_CAST", "unused")
    fun illegalChatRecieve(event: IllegalMessageRevEvent) {
        // A null containerView throws here, and a list with no adapter leaves the event ignored.
        val adapter = containerView!!.findViewById<RecyclerView>(R.id.rvChatList).adapter as BaseQuickAdapter<Any, *>?
        adapter ?: return

        // Every row is checked, so several rows sharing the uId are each updated.
        for (i in 0 until adapter.itemCount) {
            if (adapter.data[i] is ChatMessage) {
                val item = adapter.data[i] as ChatMessage
                // Only rows of item type 201 are considered, and a zero rcode changes nothing.
                if (item.itemType == 201)
                    if (event.bean.rcode != 0 && item.msg.uId.contentEquals(event.bean.msgUid)) {
                        try {
                            val obj = JSONObject().put("errorMsg", event.bean.errorMsg).put("rcode", event.bean.rcode)
                            //存到本地
                            val sp = ApplicationContext.getContext().getSharedPreferences(RYMessageUtil.ILLEGAL_MSG_SP_FILE_PREFIX + item.msg.targetId, Context.MODE_PRIVATE)
                            sp.edit().putString(item.msg.uId, obj.toString()).apply()
                            ConversationUtils.from(item.msg).apply {
                                sendState = 2
                            }.let {
                                ConversationDao.getInstance().replaceConversation(it)
                            }
                            if (!TextUtils.isEmpty(event.bean.errorMsg)) {
                                ShowUtils.toast(event.bean.errorMsg)
                            }
                        } catch (e: JSONException) {
                            Logz.e(e)
                        }
                        adapter.notifyDataSetChanged()
                    }
            }
        }
    }

}
