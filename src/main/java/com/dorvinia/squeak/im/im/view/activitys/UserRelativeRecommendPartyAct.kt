/*
 * Shows a pull-to-refresh list of recommended party rooms loaded through
 * UserRelativeRecommendPartyViewModel, with an optional header card for the user's own room.
 * onCreate sets the layout, builds the adapter and header, registers observers and then asks for
 * the list, and onResume asks again each time the screen returns. The view model's LiveData drives
 * the UI: the list result fills the adapter, user info sets the header avatar, and own-room status
 * switches the header between its active and inactive groups and requests seat counts, which then
 * fill the player count. Tapping a row or the header first runs check(), and any failed condition
 * stops the action with a toast.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luojilab.router.facade.annotation.RouteNode
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.views.dialog.createroom.CreateMeetRoomDialog
import com.dorvinia.squeak.im.im.view.items.UserRecommendRoomItem
import com.dorvinia.squeak.im.im.view.model.UserRelativeRecommendParty
import com.dorvinia.squeak.im.im.viewmodel.UserRelativeRecommendPartyViewModel
import com.dorvinia.squeak.im.R
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import java.lang.ref.WeakReference

@RouteNode(path = "/userRelativeRecommendPartyPage")
class UserRelativeRecommendPartyAct : BaseActivity() {
    /**
     * Kept between taps so one dialog is created and reused, and so the room-status callback can
     * tell whether it is already on screen.
     */
    private var mCreateRoomDialog: CreateMeetRoomDialog? = null

    /**
     * Null until initAdapter runs; the item click handler reads the tapped row's data from it.
     */
    var mRoomAdapter: LzQuickAdapter<UserRelativeRecommendParty>? = null

    /**
     * Created lazily on first use in initAdapter, where the same object serves as both the row
     * factory and the click listener.
     */
    private val mItemRoomDelegate by lazy {
        object : LzItemDelegate<UserRelativeRecommendParty>() {
            override fun onCreateItemModel(
                parent: ViewGroup?,
                viewType: Int
            ): BaseItemModel<UserRelativeRecommendParty> {
                // Every row is built as a UserRecommendRoomItem, and viewType is passed through
                // unchanged.
                return UserRecommendRoomItem(parent, viewType)
            }

            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                super.onItemClick(adapter, view, position)
                // If the adapter is missing, the click is dropped without a toast.
                val curParty = mRoomAdapter?.data?.get(position) ?: return

                if (check()) {
                    return
                }
                // Only the first callback does any work; the other two are empty, so nothing
                // happens on those outcomes.
                ModuleServiceUtil.LiveService.moduleKt.checkIsMiniGroupSpaceActiveIntercept(
                    this@UserRelativeRecommendPartyAct,
                    {
                        curParty.let {
                            Logz.d("跳转到房间")
                            // Looks up the room for the recommended user's enterRoomUid, using the
                            // clicked view's context.
                            CurrentPartyByUserManager.getInstance().getCurrentRoomByUser(
                                view.context,
                                curParty.userRelativeRecommendParty.enterRoomUid,
                                104
                            )
                        }
                    },
                    {

                    },
                    {

                    }
                )

            }
        }
    }

    /**
     * Returns true when entering a room must be blocked. The checks run in order and stop at the
     * first failure, so at most one toast is shown; the live-stack and in-match cases share one
     * message. It returns false only when all four pass.
     */
    fun check(): Boolean {
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return true
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
            return true
        }
        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return true
        }
        if (MatchManager.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return true
        }
        return false
    }


    /**
     * Ends the refresh animation as successful and clears the list.
     */
    private fun handleEmptyPage() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        Logz.e("handleEmptyPage")
        mRoomAdapter?.setNewData(emptyList())
    }

    /**
     * Leaves the screen in the same state as handleEmptyPage; only the log text differs.
     */
    private fun handleErrorPage() {
        Logz.e("handleErrorPage")
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        mRoomAdapter?.setNewData(emptyList())
    }

    /**
     * Runs when the header is tapped. After the check() guard, it queries the user's own room
     * status and passes the activity and callback as weak references. A reply with rcode 0 and
     * inSeatNum above 0, for example 2, opens the user's own room. Any other reply, such as
     * inSeatNum 0 or a missing count item, opens the create-room dialog.
     */
    private fun handleStartARoom() {
        Logz.d("handleStartARoom")
        if (check()) {
            return
        }
        CurrentPartyByUserManager.getInstance().queryMyRoomStatus(
            WeakReference(this),
            WeakReference(object : CurrentPartyByUserManager.MyRoomStatusRunnable {
                override fun run(myRoomStatus: ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom) {
                    // A second reply that arrives while the dialog is showing does nothing, so
                    // repeated taps cannot stack actions.
                    if (mCreateRoomDialog != null && mCreateRoomDialog!!.isShowing) {
                        return
                    }
                    if (myRoomStatus.rcode == 0 &&
                        myRoomStatus.hasPartyCountItem() && myRoomStatus.partyCountItem.inSeatNum > 0
                    ) {
                        //进入聊天室
                        CurrentPartyByUserManager.getInstance()
                            .jumpMyMeetRoom(WeakReference(this@UserRelativeRecommendPartyAct), 202)
                    } else {
                        showCreateRoom()
                    }
                }
            })
        )
    }


    /**
     * Ends the refresh and replaces the whole list with the new data.
     */
    private fun handleSuccessPage(data: List<UserRelativeRecommendParty>) {
        Logz.e("handleSuccessPage")
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        mRoomAdapter?.setNewData(data)
    }

    /**
     * Needs mViewModel, which is lazy, so it is safe to use here even though it is declared
     * further down.
     */
    private fun initAdapter() {
        mRoomAdapter = LzQuickAdapter(mItemRoomDelegate)
        mRoomAdapter?.onItemClickListener = mItemRoomDelegate

        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).adapter = mRoomAdapter
        // Starts with an empty list so nothing shows until the first response arrives.
        mRoomAdapter?.setNewData(emptyList())
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            triggerRefresh()
        }
        // The header exists only when the view model allows the own-room card. In that case its
        // status is requested at once, and tapping the header runs handleStartARoom.
        if (mViewModel.isShowMyRoom()) {
            val headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_header_friend_playing_room,
                null,
                false
            )
            headerView?.let {
                mRoomAdapter?.setHeaderView(headerView)
                headerView.setOnClickListener {
                    handleStartARoom()
                }
            }
            mViewModel.updateMyRoomStatus()
        }
        // Requested even when there is no header; the avatar observer then returns without doing
        // anything.
        mViewModel.getMineUserInfo()

    }

    private fun initData() {
        triggerRefresh()
    }

    /**
     * The observers that follow look up views through mRoomAdapter and its header, so they rely on
     * initAdapter having run first.
     */
    private fun initObserver() {
        mViewModel.mUserRelativeRecommendParty.observe(this, Observer {
            /**
            处理3种情况 空页面， 错误页面， 成功页面
             */
            when (it.isSuccess) {
                true -> {
                    // A success result with null data changes nothing, so the refresh animation is
                    // not finished.
                    it.data?.let {
                        handleSuccessPage(it)
                    }
                }

                // On failure, null data is treated as an error and non-null data as an empty
                // result; both clear the list.
                false -> {
                    if (it.data == null) {
                        handleErrorPage()
                    } else {
                        handleEmptyPage()
                    }
                }
                else -> {

                }
            }
        })

        // Loads cardImage into the header avatar, with a default cover as a placeholder. It
        // returns if there is no user info or no header.
        mViewModel.mMineUserInfoLiveData.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            Logz.d("显示头部个人信息数据")
            val headerView = mRoomAdapter?.headerLayout ?: return@Observer
            Glide.with(headerView).load(it.cardImage).placeholder(R.mipmap.app_default_user_cover)
                .into(headerView.findViewById<ImageView>(R.id.group_number_avatar))
        })

        mViewModel.mMyRoomStatusUpdateLiveData.observe(this, Observer { room ->
            mRoomAdapter?.headerLayout?.let {
                val tvStartRoom = it.findViewById<IconFontTextView>(R.id.iftCreateRoom)
                val groupRoomActive = it.findViewById<Group>(R.id.groupActive)
                val groupRoomINActive = it.findViewById<Group>(R.id.groupInActive)
                val tvRoomName = it.findViewById<TextView>(R.id.room_name)
                val ivLockExpandLayout = it.findViewById<FrameLayout>(R.id.ivAudienceModeLayout)

                val ivAudienceMode = room.partyBaseInfo.audienceMode

                // The inactive layout is shown when there is no count item, no inSeatNum, or
                // inSeatNum is 0 or less. For example, inSeatNum 3 selects the active layout,
                // which shows the room name and requests counts.
                if (room == null || room.hasPartyCountItem() == false || room.partyCountItem.hasInSeatNum() == false || room.partyCountItem.inSeatNum <= 0) {
                    ivLockExpandLayout?.visibility = View.GONE
                    groupRoomActive?.visibility = View.GONE
                    groupRoomINActive?.visibility = View.VISIBLE
                    tvStartRoom?.visibility = View.VISIBLE
                } else {
                    groupRoomActive?.visibility = View.VISIBLE
                    groupRoomINActive?.visibility = View.GONE
                    tvStartRoom?.visibility = View.GONE
                    tvRoomName?.text = room.partyBaseInfo.name
                    // The response comes back through partyCounts, which fills in the player count
                    // text.
                    mViewModel.getPartyCounts(mutableListOf(room.partyBaseInfo.partyId))
                    // The lock frame is shown only for a room in audience mode.
                    if (ivAudienceMode) {
                        ivLockExpandLayout?.visibility = View.VISIBLE
                    } else {
                        ivLockExpandLayout?.visibility = View.GONE
                    }
                }
            }
        })

        // Writes the count only while the stored own-room status is still active, and reads only
        // the first entry. For example, inSeatNum 3 with maxSeatNum 8 shows "3/8".
        mViewModel.partyCounts.observe(this, Observer { list ->
            val info = mViewModel.mMyRoomStatusUpdateLiveData.value
            if (list.isNotEmpty() && info != null &&
                info.hasPartyCountItem() &&
                info.partyCountItem.hasInSeatNum() &&
                info.partyCountItem.inSeatNum > 0
            ) {

                mRoomAdapter?.headerLayout?.let {
                    val tvPlayerCount = it.findViewById<TextView>(R.id.playerCount)
                    val count = list[0]
                    tvPlayerCount?.apply {
                        text = "${count.inSeatNum}/${count.maxSeatNum}"
                    }
                }
            }
        })
        // The back button closes the screen.
        findViewById<IconFontTextView>(R.id.iftBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Scoped to this activity through ViewModelProviders, so every call here uses the same
     * instance.
     */
    private val mViewModel by lazy {
        ViewModelProviders.of(this).get(UserRelativeRecommendPartyViewModel::class.java)
    }

    /**
     * Uses light status bar colouring and fits rootView to the status bar.
     */
    private fun initView() {
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.rootView))
    }

    /**
     * Creates the dialog once with the "chats_top" argument and shows it through
     * DialogUtil.safeShowDialog only while it is not already showing.
     */
    private fun showCreateRoom() {
        if (mCreateRoomDialog == null) {
            mCreateRoomDialog = CreateMeetRoomDialog(this, "chats_top")
        }

        if (mCreateRoomDialog?.isShowing == false) {
            DialogUtil.safeShowDialog(this, mCreateRoomDialog)

        }
    }

    /**
     * Called by pull-to-refresh, initData and onResume; the result arrives through the
     * mUserRelativeRecommendParty observer.
     */
    private fun triggerRefresh() {
        mViewModel.getRecommendParty()
    }

    /**
     * setContentView must come first because every init step uses findViewById. The adapter and
     * header are built before the observers are registered, and data is requested last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_relative_recommend_party)
        initView()
        initAdapter()
        initObserver()
        initData()
    }

    /**
     * Also runs right after onCreate, so the list and own-room status are fetched again each time
     * the screen is resumed.
     */
    override fun onResume() {
        super.onResume()
        if (mViewModel.isShowMyRoom()) {
            mViewModel.updateMyRoomStatus()
        }
        triggerRefresh()
    }
}
