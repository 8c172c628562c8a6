/*
 * Lists the rooms of one group chat in a pull-to-refresh, load-more list, and lets the user join a
 * listed room or start their own. onCreate sets up two view models. GroupRoomListViewModel
 * delivers pages of GroupRoom, where freshType 1 replaces the list and 2 appends to it, plus a
 * block status. GroupInfoViewModel turns a tapped room into keyword data and opens the meeting
 * room. Tapping an item of type 0 runs isCanCalling and then getGroupInfo, and a blockUserStatus
 * of 2 leads into gotoMyRoom, which creates or re-enters the user's room.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.CreateRoomSelectType
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.bean.GroupRoom
import com.dorvinia.squeak.im.im.view.items.GroupRoomListItemModel
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.viewmodel.GroupRoomListViewModel

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_group_room_list.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouteNode(path = "/GroupRoomListActivity")
class GroupRoomListActivity : BaseActivity() {

  /**
   * Read from the "KEY_GROUP_ID" extra, falling back to 0, and passed to every room fetch, group
   * info request and room creation.
   */
  var groupId: Long = 0
  var mainViewModel: GroupRoomListViewModel? = null
  var mGroupInfoViewModel: GroupInfoViewModel? = null
  private lateinit var itemDelegate: LzItemDelegate<GroupRoom>
  private lateinit var adapter: LzMultiItemQuickAdapter<GroupRoom>
  private var selectCreateAudienceRoom = false
  /**
   * Starts at 0, so the first onResume fetches at once; after that fetch it becomes 1000, so later
   * resumes wait one second before refetching.
   */
  var delayRefreshTime: Long = 0

  private val KEY_AUDIENCE_MODE = "KEY_AUDIENCE_MODE"
  /**
   * Read once when the activity object is constructed; gotoMyRoom checks it to decide whether the
   * create-room choice dialog is shown.
   */
  private var enableAudienceMode: Boolean = SharedPreferencesUtils.getBoolean(KEY_AUDIENCE_MODE, false)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
    setContentView(R.layout.activity_group_room_list)
    StatusBarUtil.compatStatusBar(this, clContent)

    groupId = intent.getLongExtra("KEY_GROUP_ID", 0)

    mainViewModel = ViewModelProvider(this).get(GroupRoomListViewModel::class.java)
    mGroupInfoViewModel = ViewModelProvider(this).get(GroupInfoViewModel::class.java)

    initView()
    initRv()
    initViewModelObs()
    // The check keeps a second register call from being made for the same subscriber, which
    // EventBus rejects.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  private fun initView() {
    iftvBack.setOnClickListener {
      finish()
    }
  }

  private fun initViewModelObs() {
    mainViewModel?.let { viewmodel ->
      viewmodel.groupRoomsResult.observe(this, Observer { structure ->
        when (structure.freshType) {
          1 -> {
            adapter.setNewData(structure.list)
          }
          2 -> {
            structure.list?.also { list ->
              list.forEach {
                adapter.addData(it)
              }
            }
          }
        }
        // Load-more is switched off on the last page and switched back on by any later non-last
        // result, for example after a pull-to-refresh returns page one.
        if (structure.isLastPage) {
          refreshLayout?.finishLoadMoreWithNoMoreData()
          refreshLayout?.setEnableLoadMore(false)
        } else {
          refreshLayout?.setEnableLoadMore(true)
        }
        // Runs for every result, including appends, so the refresh spinner stops whichever request
        // produced it.
        refreshLayout?.finishRefresh()
        tvRoomCount.text = "${structure.roomCount} Room"
      })

      viewmodel.blockUserStatus.observe(this, Observer {
        // Closes the progress dialog opened by checkStatusAndGoHome. Only status 2 continues to
        // room creation; any other value just shows a centered toast.
        dismissProgressDialog()
        if (it == 2) {
          gotoMyRoom()
        } else {
          ShowUtils.toastCenter(ApplicationContext.getContext().getString(R.string.操作失败_已离开该群组))
        }
      })
    }

    mGroupInfoViewModel?.let { viewModel ->
      viewModel.matchRoomResult.observe(this, Observer { response ->
        response?.let {
          // The keyword's title, content, count, type and background URL are copied into a
          // MatchRoomKeyBean. reportJson and the fixed 106 are passed through unchanged.
          NavActivityUtils.startMeetRoomActivity(
            this,
            it.partyId,
            MatchRoomKeyBean(
              it.keyWord.title, it.keyWord.content, it.keyWord.count, it.keyWord.type, it.keyWord.bgUrl
            ),
            it.reportJson, 106
          )
        }
      })

      // Ties the progress dialog to the keyword request, so it shows while requestKeyWord is in
      // flight and closes when it finishes.
      viewModel.mIsRequesting.observe(this, Observer { isFetching ->
        if (isFetching) {
          showProgressDialog(false)
        } else {
          dismissProgressDialog()
        }
      })
    }
  }

  private fun initRv() {
    val layoutManager = LinearLayoutManager(this).apply {
      orientation = RecyclerView.VERTICAL
    }
    rvRoomList.layoutManager = layoutManager

    itemDelegate = object : LzItemDelegate<GroupRoom>() {

      override fun onCreateItemModel(parent: ViewGroup, itemEntity: Int): BaseItemModel<GroupRoom> {
        return GroupRoomListItemModel(parent, itemEntity)
      }

      override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // 关闭点击事件
      }

      override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // Drops rapid repeat taps so one room is not requested twice.
        if (ButtonUtils.isFastDoubleClick()) {
          return
        }
        // Both paths need the calling checks. Type 0 enters the own-room flow. Any other type
        // requests keyword data for the room's topic and partyId, and the answer arrives through
        // matchRoomResult. Items without partyBaseInfo do nothing.
        if (isCanCalling()) {
          when (((adapter?.getItem(position)) as GroupRoom).itemType) {
            0 -> checkStatusAndGoHome()
            else -> {
              (adapter?.getItem(position) as GroupRoom).partyBaseInfo?.also {
                mGroupInfoViewModel?.requestKeyWord(it.topic, it.partyId, 1)
              }
            }
          }
        }
      }
    }
    adapter = LzMultiItemQuickAdapter(itemDelegate)
    adapter.apply {
      setUpFetchEnable(false)
      onItemClickListener = itemDelegate
      onItemChildClickListener = itemDelegate
      setHeaderAndEmpty(true)
    }
    rvRoomList.adapter = adapter

    // Pull-to-refresh asks for freshType 1 and load-more for freshType 2, which are the two
    // branches handled in initViewModelObs.
    refreshLayout.setOnRefreshListener {
      mainViewModel?.getGroupRooms(groupId, 1)
    }
    refreshLayout.setOnLoadMoreListener {
      mainViewModel?.getGroupRooms(groupId, 2)
    }
    refreshLayout.setEnableRefresh(true)
    refreshLayout.setEnableLoadMore(true)
  }

  override fun onResume() {
    super.onResume()
    // The delayed refetch runs in the view model's scope and so ends when that view model is
    // cleared. With delayRefreshTime at 1000, returning from a room waits one second and then
    // reloads page one.
    mainViewModel?.viewModelScope?.launch {
      delay(delayRefreshTime)
      mainViewModel?.getGroupRooms(groupId, 1)
      delayRefreshTime = 1000
    }
  }

  private fun checkStatusAndGoHome() {
    // Repeats the calling checks because this is the entry point for room creation, then waits for
    // blockUserStatus to decide whether to continue.
    if (isCanCalling()) {
      showProgressDialog(false)
      mainViewModel?.getGroupInfo(groupId)
    }
  }

  private fun gotoMyRoom() {
    showProgressDialog()
    ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIEND_MYROOM_CLICK", "page", "communityIm")
    // Both the query and its callback go through WeakReference. If rcode is 0, a party count item
    // exists and inSeatNum is above 0, the user is already on a seat and the room is re-entered
    // with the extra 0 argument. Otherwise a new room is created.
    CurrentPartyByUserManager.getInstance().queryMyRoomStatus(
      WeakReference(this),
      WeakReference(CurrentPartyByUserManager.MyRoomStatusRunnable { userRoomStatusRsp ->
        if (userRoomStatusRsp.rcode == 0 && userRoomStatusRsp.hasPartyCountItem() && userRoomStatusRsp.partyCountItem.inSeatNum > 0) {
          // 用户上麦中，直接进入房间
          CurrentPartyByUserManager.getInstance().createMeetRoom(
            WeakReference<BaseActivity>(this),
            CreateRoomSelectType(
              3,
              groupId
            ),
            302,
            0
          )
        } else {
          // When audience mode is enabled, a dialog offers two options. Both create a type-3 room
          // for this group with code 302, and only the audience option adds the true flag. Each
          // option logs its click and closes the dialog before creating the room.
          if (enableAudienceMode) {
            var d = Dialog(this, R.style.BaseCommonDialog)
            d.setContentView(R.layout.create_room_select)
            d.findViewById<View>(R.id.room)?.setOnClickListener {
              ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title", "开始创建房间弹窗",
                "\$element_name", "创建房间",
                "page_type", "party",
                "page_business_type", "1vN",
                "view_source", "group_im_top",
                "page_business_id", groupId.toString()
              )
              d.dismiss()
              CurrentPartyByUserManager.getInstance().createMeetRoom(
                WeakReference<BaseActivity>(this),
                CreateRoomSelectType(3, groupId),
                302
              )
            }
            d.findViewById<View>(R.id.audience_mode)?.setOnClickListener {
              // Records that the user picked audience mode before the room is created.
              selectCreateAudienceRoom = true
              ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title", "开始创建房间弹窗",
                "\$element_name", "选择听众模式",
                "page_type", "party",
                "page_business_type", "1vN",
                "view_source", "group_im_top",
                "element_business_type", "true",
                "page_business_id", groupId.toString()
              )
              d.dismiss()
              CurrentPartyByUserManager.getInstance().createMeetRoom(
                WeakReference<BaseActivity>(this),
                CreateRoomSelectType(
                  3,
                  groupId, true
                ),
                302
              )

            }
            // The dialog is shown through SafeDialog, and the view event is logged right after.
            SafeDialog(this, d).show()
            ZYUmsAgentUtil.onEvent(
              "ViewScreen",
              "\$title", "开始创建房间弹窗",
              "page_type", "party",
              "page_business_type", "1vN",
              "view_source", "group_im_top"
            )
          } else {
            // When audience mode is disabled, the room is created at once with no dialog.
            CurrentPartyByUserManager.getInstance().createMeetRoom(
              WeakReference<BaseActivity>(this),
              CreateRoomSelectType(3, groupId),
              302
            )
          }
        }
      })
    )
  }

  /**
   * Checks run in a fixed order and stop at the first failure, so only that one toast appears. For
   * example, with no network and an active call, only the no-network hint is shown. The last three
   * checks all share the quit-the-room message.
   */
  private fun isCanCalling(): Boolean {
    if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
      ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
      return false
    } else if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
      ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
      return false
    } else if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
      ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
      return false
    } else if (ModuleServiceUtil.LiveService.module.isMiniPartyActive) {
      ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
      return false
    } else if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack) {
      ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
      return false
    } else if (MatchManager.isInMatch()) {
      ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
      return false
    }
    return true
  }

  /**
   * Delivered on the main thread because the adapter is changed here. A null event is ignored;
   * otherwise the received room replaces the first list item and the whole list is redrawn.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventRefreshMyRoom(myRoom: GroupRoom?) {
    myRoom?.let {
      adapter.setData(0, it)
      adapter.notifyDataSetChanged()
    }
  }

}
