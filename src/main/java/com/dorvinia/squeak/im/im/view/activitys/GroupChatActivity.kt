/*
 * Hosts one group conversation. onCreate places a GroupChatFragment in the container, reads the
 * group ID, may post a group-setting hint, enters the IM conversation, fetches the group info if
 * it is not cached, and builds GroupTopBlock. Shared state in IMModuleServiceImp follows the
 * lifecycle: onResume marks this group as the active chat, and onPause resets it to false and 0.
 * onPause also stops voice playback and recording and posts an AddUserBlackListEvent. onStop
 * leaves the IM conversation, and onDestroy clears exposure data, message callbacks and the
 * tracker.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.bus.AddUserBlackListEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.RingtoneUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.ZYVoiceRecorder
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.base.utils.MessageDisturbUtils
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.im.im.manager.ReportManager
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupChatListViewModel
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupTopBlock
import com.dorvinia.squeak.im.im.view.fragments.GroupChatFragment
import com.dorvinia.squeak.im.rounter.service.IMModuleServiceImp
import org.greenrobot.eventbus.EventBus

@RouteNode(path = "/GroupChatActivity")
class GroupChatActivity : BaseActivity() {

    /**
     * External code can read this field, but only this class assigns it, in initView.
     */
    var groupTopBlock: GroupTopBlock? = null
        private set

    /**
     * 群ID
     */
    private var mGroupId: Long = 0L

    /**
     * Posts a group-setting hint through GroupChatListViewModel only when the group has at least
     * 99 unread messages, is not marked disturb, and the hint has been inserted fewer than 3 times
     * for this group. For example, 120 unread, not disturbed and a stored count of 2 stores 3 and
     * posts the hint; the next qualifying entry reads 3 and returns.
     */
    private fun handleGroupSettingMsg(mGroupId: Long) {
        var unreadCount = 0
        // With no conversation record, the unread count stays 0, and the method returns at the 99
        // check.
        val unReadCountDao = ConversationDao.getInstance().getConversation(mGroupId)
        if (unReadCountDao != null) {
            unreadCount = unReadCountDao.unreadCount
        }

        // The counter is kept per group by appending the group ID to the key, so each group has
        // its own limit of 3.
        val insertMsgCount = SharedPreferencesUtils.getMmkvInt("KEY_INSERT_GROUP_SETTING_MSG" + mGroupId)
        val isDisturb = MessageDisturbUtils.getDisturbMessage(mGroupId)
        Logz.d("GroupChatActivity信息： unreadCount: $unreadCount, insertCount: $insertMsgCount , isDisturb = $isDisturb")
        if (unreadCount < 99) {
            return
        }
        if (isDisturb) {
            return
        }
        if (insertMsgCount >= 3) {
            return
        }
        //存储插入的次数
        SharedPreferencesUtils.putMmkvInt("KEY_INSERT_GROUP_SETTING_MSG" + mGroupId, insertMsgCount + 1)
        //推送通知
        ViewModelProvider(this).get(GroupChatListViewModel::class.java).run {
            // The ViewModel is scoped to this activity, so anything that gets it from this
            // activity receives the same result object.
            mInsertGroupSettingMsgResult.value = GroupChatListViewModel.InsertGroupSettingMsgResult(true, mGroupId)
        }
    }


    /**
     * Must run after setContentView because it looks up clRootView. getGroupId reads mGroupId each
     * call, so the block sees the value set in onCreate.
     */
    private fun initView() {
        groupTopBlock = GroupTopBlock(this, findViewById(R.id.clRootView), object : GroupTopBlock.IProvider {
            override fun getGroupId(): Long {
                return mGroupId
            }

            override fun scrollToBottom() {
                // Every GroupChatFragment attached to this activity is scrolled, not only the
                // first one found.
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is GroupChatFragment) {
                        fragment.chatListScrollToBottom()
                    }
                }
            }

        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_group_chat)
        // commitAllowingStateLoss lets the transaction commit even if state was already saved, at
        // the cost that it may be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_layout, GroupChatFragment.newInstance())
            .commitAllowingStateLoss()
        // mGroupId must be set here, before the steps below, because each of them uses it.
        mGroupId = intent?.getLongExtra("KEY_GROUP_ID", 0L) ?: 0L
        handleGroupSettingMsg(mGroupId)
        RYMessageUtil.enterConversation(IM5ConversationType.GROUP, mGroupId.toString())
        Logz.d("GroupChatActivity信息：群id：" + mGroupId + " ，用户id：" + ZySessionDbHelper.getSession().sessionUid)
        if (GroupInfoUtils.getGroupInfo(mGroupId) == null) {
            Logz.d("群聊页面更新群聊信息：群id：" + mGroupId + "")
            GroupInfoUtils.updateGroupInfo(mGroupId, "groupChat")
        }
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        //清空曝光数据
        ReportManager.exposedItems.clear()
        RYMessageUtil.clearCallback()
        IMTracker.clear()
    }

    override fun onPause() {
        super.onPause()
        // Resetting these lets other code see that no group chat is in front while this screen is
        // paused.
        IMModuleServiceImp.isTopInstance = false
        IMModuleServiceImp.toChatUserId = 0
        ZYVoicePlayer.getInstance().stopPlay()
        ZYVoiceRecorder.getInstance().stopRecord(0)
        RingtoneUtil.leaveConversation()
        // Each pause posts this event for the group with the flag set to false.
        val event = AddUserBlackListEvent(mGroupId, false)
        EventBus.getDefault().post(event)
    }

    override fun onResume() {
        // If super.onResume throws, the activity finishes and returns before it marks itself as
        // the active chat.
        try {
            super.onResume()
        } catch (e: Exception) {
            finish()
            return
        }
        // The group ID goes into toChatUserId, the same field that onPause resets to 0.
        IMModuleServiceImp.toChatUserId = mGroupId
        IMModuleServiceImp.isTopInstance = true
        RingtoneUtil.enterConversation(mGroupId.toString())
        ZYUmsAgentUtil.onEvent("EVENT_GROUP_PAGE_EXPOSURE",
            "page", "groupIm",
            "communityId", mGroupId,
            "userType", if (ModuleServiceUtil.IMService.module.isGroupOwner(mGroupId)) "owner" else "member")
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the enterConversation call in onCreate.
        RYMessageUtil.leaveConversation(IM5ConversationType.GROUP, mGroupId.toString())
    }
}
