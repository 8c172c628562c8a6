/*
 * Shows a sliding mini chat bar for one group. The adapter is seeded with a conversation built
 * from groupId, then receives the latest history from the view model and live conversation changes
 * from EventBus. Construction registers the bus and sets up the view and data, and onDestroy
 * unregisters it.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.im.ExtSimpleConversation
import com.dorvinia.squeak.common.base.event.ExtConversationChangeEvent
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.adapter.MiniChatBarSlideScrollAdapter
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceChatViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupSpaceMiniChatBlock(
    val groupId: Long,
    val activity: BaseActivity,
    override val containerView: View?,
) : BaseBlockWithLayout(activity, containerView) {

    companion object {
        const val TAG = "GroupSpaceMiniChatBlock"
    }

    /**
     * Scoped to the activity, so this instance is shared with anything else using the same
     * activity's provider.
     */
    private val mChatViewModel: GroupSpaceChatViewModel by lazy { ViewModelProvider(activity).get(GroupSpaceChatViewModel::class.java) }
    private val mAdapter: MiniChatBarSlideScrollAdapter by lazy { MiniChatBarSlideScrollAdapter(activity) }

    /**
     * Registration comes first so that change events arriving during setup reach
     * onEventConversationChange. It is undone in onDestroy.
     */
    init {
        registerEventBus()
        initView()
        initData()
    }

    private fun initData() {
        // Each emitted history batch is appended rather than replacing existing items. Observation
        // stops with the activity lifecycle.
        mChatViewModel.historyMessagesLiveData.observe(activity, Observer {
            mAdapter.addData(it)
        })
        mChatViewModel.getGroupLatestHistoryMessages(groupId)
    }

    private fun initView() {
        containerView!!.findViewById<SlideUpLayout>(R.id.viewBottomChat).setAdapter(mAdapter)
        mAdapter.setSlideTime(300)
        mAdapter.addData(ExtSimpleConversation(groupId))
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
    }

    /**
     * Delivered on the main thread, so the adapter is only changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationChange(event: ExtConversationChangeEvent) {
        Logz.tag(TAG).i("onEventConversationChange event targetId = ${event.data.targetId} and content = ${event.data.content}")
        // Drops events for other conversations and messages that the view model marks as filtered.
        if (event.data.targetId != groupId) return
        if (mChatViewModel.isFilterMsg(event.data.imMessage)) return
        mAdapter.addData(event.data)
    }
}
