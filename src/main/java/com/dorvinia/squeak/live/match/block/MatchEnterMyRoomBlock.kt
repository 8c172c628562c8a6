/*
 * Decides what happens on a create-room request: open an existing meet room or queue the
 * create-room dialog. A sticky CreateRoomDialogEvent, handled on the main thread, calls
 * enterMyRoom unless an ad dialog or guide is showing, and the event is removed in every case.
 * enterMyRoom checks isLimit against mPartyId, which ResponseQueryUserRandomRoom events keep
 * current, then goes through the mini group space intercept and queries room status. A room with
 * seated users is jumped into; otherwise the dialog is queued through DialogManager. The block
 * registers with EventBus when built, and onDestroy unregisters it and dismisses the dialog.
 */
package com.dorvinia.squeak.live.match.block

import android.view.View

import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.Priority
import com.dorvinia.squeak.common.base.event.CreateRoomDialogEvent
import com.dorvinia.squeak.common.base.event.NotifyHideTagListGuideEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.DialogBean
import com.dorvinia.squeak.common.base.utils.DialogBuilder
import com.dorvinia.squeak.common.base.utils.DialogManager
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.views.dialog.createroom.CreateMeetRoomDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import java.lang.ref.WeakReference

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MatchUp 创建房间
 */
class MatchEnterMyRoomBlock(val fragment: BaseFragment, override var containerView: View?) :
    BaseBlock(fragment), LayoutContainer {

    /**
     * Scoped to the hosting activity, so every holder that asks with the same activity gets the
     * same instance and shares its keyword.
     */
    val mViewModel: MatchMainViewModel =
        ViewModelProvider(fragment.baseActivity).get(MatchMainViewModel::class.java)
    /**
     * Holds the last dialog built by showCreateRoom; enterMyRoom reads it so a second dialog is
     * not stacked over one that is showing, and onDestroy dismisses it.
     */
    private var mCreateRoomDialog: CreateMeetRoomDialog? = null

    init {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * -1 means no party has been reported yet; onRefreshMyRoomEvent updates it, and isLimit
     * compares it with the mini-party id.
     */
    var mPartyId: Long = -1

    /**
     * 权限校验
     */
    private fun checkPermission(): Boolean {
        return PermissionUtil.checkPermissionInFragment(
            fragment,
            PERMISSION_REQUEST_RECORD,
            PermissionUtil.PermissionEnum.RECORD,
            false
        )
    }

    /**
     * 判断能否创建房间
     */
    private fun isLimit(partyId: Long): Boolean {
        // Returns true when entry must stop; the first matching branch wins, so a fast double
        // click is rejected silently before any network or room check or toast.
        when {
            ButtonUtils.isFastDoubleClick() -> return true
            !ModuleServiceUtil.HostService.module.isNetworkConnected -> {
                //断网提示
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                return true
            }
            ModuleServiceUtil.LiveService.moduleKt.isAudioConflict() -> {
                ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
                return true
            }
            ModuleServiceUtil.LiveService.module.isLiveInActivityStack -> {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                return true
            }
            MatchManager.isInMatch() -> {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                return true
            }
            ModuleServiceUtil.LiveService.module.isMiniPartyActive -> {
                //如果是小窗状态的话，房主再次点开房间的话，回到满座房间，非房主就提示先退出派对
                if (partyId == ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId()) {
                    ModuleServiceUtil.LiveService.module.backToMeetRoom()
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                }
                return true
            }
            else -> return false
        }
    }

    private fun showCreateRoom(source: String) {
        fragment.activity?.let {
            mCreateRoomDialog = CreateMeetRoomDialog(it, source, 303)
            mCreateRoomDialog?.setViewSource(source)
            // A null keyword or source passes null as the tag type.
            mCreateRoomDialog?.setTagType(mViewModel.keyword?.source?.toString())
            if (mCreateRoomDialog != null && (!mCreateRoomDialog!!.isShowing)) {
                // Queued under the id enterMyRoom with IMMEDIATELY priority; DialogManager decides
                // when it is actually displayed.
                val dialogBean = DialogBean(
                    DialogBuilder().dialogId("enterMyRoom").intercept(
                        false
                    ).dialog(
                        mCreateRoomDialog!!
                    ).priority(
                        Priority.IMMEDIATELY
                    )
                )
                DialogManager.INSTANCE.addDialog(dialogBean)
            }
        }
    }

    /**
     * 进入我的房间(创建房间)
     */
    fun enterMyRoom(source: String = "home_matchup") {
        // Uses the last id reported by onRefreshMyRoomEvent, or -1 before any report.
        if (isLimit(mPartyId)) {
            return
        }
        //小组空间小窗开启时会拦截进入
        ModuleServiceUtil.LiveService.moduleKt.checkIsMiniGroupSpaceActiveIntercept(
            fragment.baseActivity,
            {
                // Only the first of the three callbacks passed to the intercept check does
                // anything; the other two are empty.
                CurrentPartyByUserManager.getInstance().queryMyRoomStatus(
                    WeakReference(fragment.activity as BaseActivity),
                    WeakReference(CurrentPartyByUserManager.MyRoomStatusRunnable { myRoomStatusBean ->
                        val currDialog = mCreateRoomDialog
                        // The status reply comes back later, so the block rechecks that it is
                        // resumed and that no dialog is showing before acting.
                        val isOnResume = isOnResume()
                        if (isOnResume && (currDialog == null || !currDialog.isShowing)) {
                            // A reply with rcode 0 and a count item with, for example, 2 seated
                            // users jumps into the existing room; a nonzero rcode, a missing item
                            // or 0 seated users opens the create dialog.
                            if (myRoomStatusBean.rcode == 0 && myRoomStatusBean.hasPartyCountItem() && myRoomStatusBean.partyCountItem.inSeatNum > 0) {
                                CurrentPartyByUserManager.getInstance().jumpMyMeetRoom(
                                    WeakReference(fragment.activity as BaseActivity),
                                    303,
                                    mViewModel.keyword?.source?.toString()
                                )
                            } else {
                                showCreateRoom(source)
                            }
                        } else {
                            // When paused or a dialog is already up, the request only updates the
                            // showing dialog's source; with no dialog, nothing happens.
                            currDialog?.setViewSource(source)
                        }
                    })
                )
            },
            {},
            {})
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mCreateRoomDialog?.dismiss()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEnterMyRoomEvent(event: CreateRoomDialogEvent) {
        Logz.d("CreateMeetRoomDialog haha Match ${AFAdManager.isDialogShowing()}")
        // While an ad dialog or guide is showing, the request is dropped rather than deferred,
        // because the sticky event is removed below regardless.
        if (!AFAdManager.isDialogShowing() && !AFAdManager.isShowingGuide) {
            enterMyRoom(event.source)
            //弹出创建房间后，隐藏tagListLive的创建房间引导
            EventBus.getDefault().post(NotifyHideTagListGuideEvent())
        }
        // Removing the sticky event stops it being redelivered when this or another subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMyRoomEvent(event: ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom) {
        // A missing partyBaseInfo resets the id to -1.
        mPartyId = event.partyBaseInfo?.partyId ?: -1
    }

    companion object {
        const val PERMISSION_REQUEST_RECORD = 101
    }
}
