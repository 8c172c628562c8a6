/*
 * Runs the group chat's title bar from three sources. The first is the locally cached group row,
 * shown at once. The second is a GroupTopViewModel shared through the activity, which supplies
 * group info and the live room list. The third is EventBus unread events. The init block wires the
 * clicks, builds the horizontal room list, draws the cached group, subscribes and registers on the
 * bus, then asks for fresh group info and rooms. The room strip shows only when there are rooms
 * and the keyboard flag passed to onKeyboardShow is false. onDestroy must run to end the bus
 * registration.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.RongNewMessageUnReadEvent
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.view.items.GroupInfoRoomItem
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The group chat's title bar: back, the group's name and member count (tap: group info), the
 * unread count of the other conversations, and the strip of the group's live rooms, hidden while
 * the keyboard is up. Keeps the user's role and status in the group from the last group-info answer.
 */
class GroupTopBlock(
    private val activity: BaseActivity,
    override val containerView: View?,
    private val mProvider: IProvider
) : BaseBlock(activity), LayoutContainer {

    interface IProvider {
        fun getGroupId(): Long

        fun scrollToBottom()
    }

    /** The user's status in the group (GroupTopViewModel.GroupInfoData.userStatus). */
    var userStatus: Int = GroupInfoUtils.getCacheUserStatus(mProvider.getGroupId())
        private set

    /** The user's role in the group (IMConstant.GROUP_ROLE_*). */
    var role: Int = 0
        private set

    /**
     * Scoped to the activity, so it is shared with any other user of GroupTopViewModel there.
     */
    private val mViewModel: GroupTopViewModel = ViewModelProvider(activity)[GroupTopViewModel::class.java]
    private var mRoomAdapter: LzQuickAdapter<ZYPartyModelPtlbuf.PartyBaseInfo>? = null
    private var mKeyboardShowing = false

    init {
        containerView?.findViewById<View>(R.id.chat_page_exit)?.setOnClickListener { activity.onBackPressed() }
        containerView?.findViewById<View>(R.id.viewGroupInfo)?.setOnClickListener {
            NavActivityUtils.startGroupInfoActivity(activity, mProvider.getGroupId(), role, "groupChat")
        }
        // Tapping the unread count leaves the chat the same way the back button does.
        containerView?.findViewById<View>(R.id.tvUnreadCount)?.setOnClickListener { activity.onBackPressed() }
        initRoomList()
        GroupInfoUtils.getGroupInfo(mProvider.getGroupId())?.let {
            renderGroup(it.groupName, it.number)
        }
        mViewModel.groupInfoData.observe(activity, Observer {
            val group = it.group
            // The name and count redraw whenever an answer carries a group, but role and status
            // change only on a successful request.
            if (group != null) {
                renderGroup(group.groupName, group.number)
            }
            if (it.requestSuccess) {
                userStatus = it.userStatus
                role = it.role
            }
        })
        mViewModel.groupRooms.observe(activity, Observer {
            // The list is replaced, then renderRoomList rechecks whether the strip shows.
            mRoomAdapter?.setNewData(it)
            renderRoomList()
        })
        // EventBus throws on a second registration of the same subscriber, so the check guards
        // against it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        updateUnreadCount()
        // Requests go out after the observers are attached, so their answers land in the handlers
        // above.
        mViewModel.updateGroupInfo(mProvider.getGroupId())
        refreshRoomList()
    }

    private fun initRoomList() {
        val rvRoomList = containerView?.findViewById<RecyclerView>(R.id.rvRoomList) ?: return
        val delegate = object : LzItemDelegate<ZYPartyModelPtlbuf.PartyBaseInfo>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<ZYPartyModelPtlbuf.PartyBaseInfo> {
                return GroupInfoRoomItem(parent, viewType)
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)
                // A position past the current data, for example after the list shrank, does
                // nothing.
                val room = mRoomAdapter?.data?.getOrNull(position) ?: return
                NavActivityUtils.startMeetRoomActivity(activity, room.partyId, "groupChat", 0)
            }
        }
        mRoomAdapter = LzQuickAdapter(delegate)
        rvRoomList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvRoomList.adapter = mRoomAdapter
    }

    private fun renderGroup(name: String?, number: Int) {
        containerView?.findViewById<TextView>(R.id.group_name)?.text = name ?: ""
        containerView?.findViewById<TextView>(R.id.group_number)?.text = "($number)"
    }

    private fun renderRoomList() {
        val hasRooms = (mRoomAdapter?.data?.size ?: 0) > 0
        // Example: two rooms with the keyboard up hides the strip, and the same two rooms show
        // again once the keyboard closes; a missing adapter or list counts as no rooms.
        containerView?.findViewById<View>(R.id.rvRoomList)?.visibility =
            if (hasRooms && !mKeyboardShowing) View.VISIBLE else View.GONE
    }

    /** Reloads the group's live rooms. */
    fun refreshRoomList() {
        mViewModel.getGroupRooms(mProvider.getGroupId(), "")
    }

    /** The room strip hides while the keyboard is shown. */
    fun onKeyboardShow(show: Boolean) {
        mKeyboardShowing = show
        renderRoomList()
        if (show) {
            // Only showing the keyboard scrolls the chat; hiding it just rechecks the strip.
            mProvider.scrollToBottom()
        }
    }

    private fun updateUnreadCount() {
        // Counts unread messages in every other conversation, leaving out this group's own.
        val count = ConversationDao.getInstance().getUnreadCountExceptConversation(mProvider.getGroupId())
        val tvUnreadCount = containerView?.findViewById<TextView>(R.id.tvUnreadCount) ?: return
        if (count <= 0) {
            tvUnreadCount.visibility = View.GONE
        } else {
            tvUnreadCount.visibility = View.VISIBLE
            // Example: 0 or less hides the badge, 5 shows "5", and 150 shows "99+".
            tvUnreadCount.text = if (count > 99) "99+" else count.toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRongNewMessageUnRead(event: RongNewMessageUnReadEvent) {
        // Each new-message event recounts; the event's fields are not read.
        updateUnreadCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here ends the event delivery started in init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
