/*
 * Lets the user choose who may invite others to a group, from two options in a list. onCreate
 * reads the group id and the current status from the intent, and initData preselects that status.
 * Done becomes enabled once a different option is picked. Done logs a tracker event and sends the
 * selected status through WhoCanInviteViewModel. A success result writes the status into the
 * cached group info and closes the screen.
 */
package com.dorvinia.squeak.im.group.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.drakeet.multitype.MultiTypeAdapter
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.group.item.SimpleSelectItem
import com.dorvinia.squeak.im.group.itemdelegate.GroupSettingSelectItemDelegate
import com.dorvinia.squeak.im.group.viewmodel.WhoCanInviteViewModel
import com.dorvinia.squeak.im.im.log.GroupTracker

import kotlinx.android.synthetic.main.im_activity_group_setting_who_can_invite.*

@RouteNode(path = "/GroupSettingWhoCanInviteActivity")
class GroupSettingWhoCanInviteActivity : BaseActivity() {

    // These are the status values sent to the view model and stored as whoCanInvite. done maps
    // them to separate tracker codes.
    companion object {
        const val STATUS_EVERYONE = 0
        const val STATUS_ONLY_ADMIN_AND_STAFFS = 1
    }

    // The list shows the admin-and-staff option first and the everyone option second.
    private var list = arrayListOf(
        SimpleSelectItem(
            STATUS_ONLY_ADMIN_AND_STAFFS,
            ResUtil.getString(R.string.谁能邀请_群主和管理员)
        ),
        SimpleSelectItem(STATUS_EVERYONE, ResUtil.getString(R.string.谁能邀请_任何人))
    )

    private var itemViewDelegate = GroupSettingSelectItemDelegate<SimpleSelectItem>()
    private var adapter = MultiTypeAdapter(list)
    private val whoCanInviteViewModel = WhoCanInviteViewModel()
    // Set from the intent in onCreate and falls back to STATUS_EVERYONE when the extra is absent.
    private var originWhoCanInviteStatus = 0
    private var groupId = 0L

    private fun initData() {
        // Passes the status value, not a list position, to the delegate's select.
        itemViewDelegate.select(originWhoCanInviteStatus)

        whoCanInviteViewModel.showLoadingLiveData.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }


        whoCanInviteViewModel.requestModifyGroupInfoResult.observe(this) {
            if (it.first == 0) {
                val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
                groupInfo?.whoCanInvite = it.second
                GroupInfoUtils.saveGroupInfo(groupId, groupInfo)
                finish()
            }
        }
    }

    private fun initView() {
        itemViewDelegate.onSelectedListener = { holder, item ->
            if (item.type != originWhoCanInviteStatus) {
                headerView.setActionEnable(true)
            }
        }
        adapter.register(SimpleSelectItem::class.java, itemViewDelegate)
        rvSelect.layoutManager = LinearLayoutManager(this)

        rvSelect.adapter = adapter

        headerView.setActionEnable(false)
        headerView.backAction = { finish() }
        headerView.doneAction = {
            done()
        }

    }

    private fun done() {
        // Without a selection, done returns before logging or sending anything.
        val selected = itemViewDelegate.getSelected()?.type ?: return
        // Tracker codes: 2 = everyone, 1 = only admins and staff
        val status = if (selected == STATUS_EVERYONE) {
            2
        } else {
            1
        }
        // For example, picking STATUS_EVERYONE (0) logs 2 but sends 0 to the view model.
        GroupTracker.onClickWhoCanInviteSettingItem(groupId, status)
        whoCanInviteViewModel.requestModifyGroupInfo(groupId = groupId, whoCanInviteStatus = selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.im_activity_group_setting_who_can_invite)
        StatusBarUtil.compatStatusBar(this, clContent)
        groupId = intent.getLongExtra("KEY_GROUP_ID", -1L)
        originWhoCanInviteStatus = intent.getIntExtra("KEY_WHO_CAN_INVITE", STATUS_EVERYONE)
        // -1 is the default used when the extra is missing, and it ends the screen before setup.
        if (groupId == -1L) {
            finish()
            return
        }
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // The page view is logged on every resume, including returns from other screens.
        GroupTracker.onMyGroupsListPageView(groupId)
    }
}
