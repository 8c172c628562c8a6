/*
 * Hosts the group chat screen. On view creation it reads the group id from the activity intent and
 * enters that group conversation through the IM module. It then offsets the chat container below
 * the bars and embeds the module's group chat fragment. onStop leaves the same conversation.
 */
package com.dorvinia.squeak.live.groupspace.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.live.R
import kotlinx.android.synthetic.main.live_groupspace_chat_fragment.*
import kotlin.properties.Delegates

class GroupSpaceChatFragment : BaseFragment() {

    companion object {
        const val TAG = "GroupSpaceChatFragment"
        fun newInstance(): GroupSpaceChatFragment {
            return GroupSpaceChatFragment()
        }
    }

    /**
     * Delegates.notNull throws if read before assignment, so onStop depends on onViewCreated
     * having set it first.
     */
    private var groupId: Long by Delegates.notNull()

    private fun initView() {
        // The top margin is the title bar height plus the mini bar height minus the status bar
        // height, truncated to Int when applied.
        val contentTopMargin =
                resources.getDimension(R.dimen.groupspace_title_bar_height) + resources.getDimension(R.dimen.groupspace_mini_bar_height) - ScreenUtil.getStatusBarHeight()
        (flChatLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                contentTopMargin.toInt(),
                0,
                0
        )
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.flChatLayout, ModuleServiceUtil.IMService.module.getGroupChatFragment(1))
        // Allows the replace even after state has been saved, accepting that it may be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, R.layout.live_groupspace_chat_fragment, null)
    }

    override fun onStop() {
        super.onStop()
        ModuleServiceUtil.IMService.module.leaveConversation(IM5ConversationType.GROUP, this.groupId.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing extra or a missing activity both give 0.
        groupId = activity?.intent?.getLongExtra("KEY_GROUP_ID", 0) ?: 0
        ModuleServiceUtil.IMService.module.enterConversation(IM5ConversationType.GROUP, this.groupId.toString())
        initView()
    }

    fun getRootView(): View? {
        return flChatLayout
    }
}
