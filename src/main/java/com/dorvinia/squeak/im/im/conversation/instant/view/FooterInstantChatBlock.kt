/*
 * Adds a footer to a conversation list adapter that the host supplies through IProvider, giving an
 * instant-chat entry, and can detach it again. addInstantChatFooter inflates the footer, sets its
 * click handler and attaches it; removeInstantChatFooter detaches the stored view and clears the
 * reference. A click first checks the network and shows a no-network toast when offline. It then
 * drops fast repeat taps before logging an analytics event and opening the pairing loading
 * activity.
 */
package com.dorvinia.squeak.im.im.conversation.instant.view

import android.view.View

import androidx.fragment.app.Fragment

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.db.ZYConversation

import kotlinx.android.extensions.LayoutContainer

class FooterInstantChatBlock(
    val fragment: Fragment,
    override val containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * The adapter is fetched on each use, so the footer goes to whatever adapter the host holds at
     * that moment.
     */
    interface IProvider {
        fun getAdapter(): LzMultiItemQuickAdapter<ZYConversation>
    }

    /**
     * 会话列表中的单聊列表的footer view，即刻聊天
     */
    private var mInstantChatFooterView: View? = null


    /**
     * With no footer stored, the adapter is left untouched, and the reference is cleared in every
     * case.
     */
    private fun removeInstantChatFooter() {
        Logz.d("FooterInstantChatBlock removeInstantChatFooter")
        mInstantChatFooterView?.let {
            mProvider.getAdapter().removeFooterView(it)
        }
        mInstantChatFooterView = null
    }

    fun addInstantChatFooter() {
        Logz.d("FooterInstantChatBlock addInstantChatFooter")
        Logz.d("FooterInstantChatBlock addInstantChatFooter added")
        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied.
        mInstantChatFooterView =
            View.inflate(
                fragment.context,
                R.layout.layout_footer_instant_chat,
                null
            )
        mInstantChatFooterView?.apply {
            this.findViewById<View>(R.id.clInstantChat).setOnClickListener {
                if(!ModuleServiceUtil.HostService.module.isNetworkConnected()){
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@setOnClickListener
                }
                // Taps that come too close together are ignored, so one burst of taps does not
                // open the loading activity twice.
                if (!ButtonUtils.isFastDoubleClick(-1)) {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_CLICK", "actionType", "start", "source", "chatlist")
                    NavActivityUtils.startPair1v1LoadingActivity(fragment.context)
                }
            }
            mProvider.getAdapter().addFooterView(mInstantChatFooterView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
