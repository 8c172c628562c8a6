package com.dorvinia.squeak.live.meet.share.group

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.im.im.view.dialog.share.group.ShareGroupInRoomViewModel
import com.dorvinia.squeak.im.im.view.dialog.share.group.ShareGroupItem
import com.dorvinia.squeak.live.R
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.example.paging.ShareGroupAdapter

/**
 * The meet room's "share to a group" sheet: the groups the user has joined, page by page, behind a
 * create-group entry. A group picked goes to the provider (which posts the group card into the
 * room) and closes the sheet; the entry opens group creation from the room ("1vN").
 */
class GroupShareInMeetRoomDialog(
    private val activity: BaseActivity,
    private val provider: Provider
) : Dialog(activity, R.style.GameCommonDialogNotFloating) {

    interface Provider {
        fun getContent(): String
        fun getPartyId(): Long
        fun getRoomTitle(): String
        fun isLocked(): Boolean
        fun audienceMode(): Boolean
        fun selectGroup(group: ZYGroupModelPtlbuf.Group)
    }

    private val adapter = ShareGroupAdapter(activity, { _, item ->
        if (item is ShareGroupItem) {
            provider.selectGroup(item.group)
        } else if (item is CreateGroupItem) {
            NavActivityUtils.startCreateGroupChatActivity(activity, "1vN")
        }
        dismiss()
    }, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_share_in_meet_room)
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.BottomDialog_Animation)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        findViewById<RecyclerView>(R.id.rvShareGroup).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GroupShareInMeetRoomDialog.adapter
        }
        ViewModelProvider(activity).get(ShareGroupInRoomViewModel::class.java)
            .getUserJoinGroupList()
            .observe(activity, Observer { adapter.submitData(activity.lifecycle, it) })
    }
}
