/*
 * Shows a "my room" header above a list and runs the tap that opens the user's own room. The block
 * inflates its own header view, which replaces any containerView passed in, and adds it to the
 * provider's adapter. It then observes the view model's room data and the current user's info. The
 * value of mMyRoomData is the shared state: it picks whether the cover shows the room or the
 * user's card image, and which branch the tap takes before navigation. initView must run before
 * the observers are registered, because they dereference containerView with !!.
 */
package com.dorvinia.squeak.live.partylist.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager
import com.dorvinia.squeak.live.party.dialog.DialogBindRealName
import com.dorvinia.squeak.live.partylist.viewmodel.PartyLstViewModel
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

/**
 * @desc 首页广场我的房间
 */
class PartyListMyRoomBlock(
    var fragment: Fragment,
    override var containerView: View?,
    private val mProvider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * ViewModelProvider(fragment) scopes the model to the fragment's ViewModelStore, so other code
     * asking the same fragment for PartyLstViewModel gets this same instance and room data.
     */
    private val mPartyLstViewModel: PartyLstViewModel = ViewModelProvider(fragment).get(PartyLstViewModel::class.java)

    /**
     * Supplies the adapter that receives the header and a gate for phone binding; a true result
     * from isNeedShowBindPhoneDialog ends the tap.
     */
    interface IProvider {
        val adapter: BaseQuickAdapter<*, *>
        fun isNeedShowBindPhoneDialog(bindType: Int): Boolean
    }

    /**
     * initView comes first so that containerView is non-null before any observer or click handler
     * reads it.
     */
    init {
        initView()

        //RoomInfo
        mPartyLstViewModel.mMyRoomData.observe(fragment) {
            // Null emissions are ignored, so the cover and avatars from an earlier room stay on
            // screen rather than being reset.
            if (it != null) {
                refreshMyRoom(it)
            }
        }

        //user
        UserManager.mMyInfoLiveData.observe(fragment) {
            // User info drives the cover only while no room data exists; once a room is present,
            // refreshMyRoom owns the image. A null user or an empty cardImage gives "" and falls
            // back to the default cover.
            if (mPartyLstViewModel.mMyRoomData.value == null) {
                val icon = it?.cardImage ?: ""
                if (icon.isNotEmpty()) {
                    LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(icon, 200, 200), this.containerView!!.findViewById<ImageView>(R.id.ivMyRoom), ImageOptionsModel.mCircleImageOptions)
                } else {
                    this.containerView!!.findViewById<ImageView>(R.id.ivMyRoom).setImageResource(R.mipmap.app_default_user_cover)
                }
            }
        }
    }

    private fun initView() {
        // Inflated with a null parent because the adapter, not a ViewGroup here, becomes the owner
        // of the header.
        containerView = LayoutInflater.from(fragment.context).inflate(R.layout.layout_party_list_my_room_header, null)
        mProvider.adapter.addHeaderView(containerView)
        initMyRoom()
    }

    private fun initMyRoom() {
        containerView!!.findViewById<ConstraintLayout>(R.id.clMyRoomContent).setOnClickListener {
            // The event is logged before the debounce and every other gate, so suppressed and
            // refused taps are counted too.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYLIST_MYROOM_CLICK", "userId", ZySessionDbHelper.getSession().sessionUid)
            // A tap that ButtonUtils reports as a fast double click within 600 ms (id -1) is
            // dropped.
            if (ButtonUtils.isFastDoubleClick(-1, 600)) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }

            //检测录音权限
            if (!PermissionUtil.checkPermissionInFragment(fragment, 101, PermissionUtil.PermissionEnum.RECORD)) {
                return@setOnClickListener
            }

            //实名认证信息
            if (PartyCommonConfigManager.isRealNameEnable && AppManager.isZhiya()) {
                val youthModeModel = YouthModeSceneManager.getInstance().youthMode
                youthModeModel?.verifyStatus?.let { verifyStatus ->
                    if (verifyStatus == 1) {
                        ShowUtils.toast("实名认证正在审核中，请耐心等待")
                        return@setOnClickListener
                    } else if (verifyStatus == 0 || verifyStatus == 3) {
                        // it is the clicked view here, because the let parameter is named
                        // verifyStatus; its context is cast to Activity for the dialog.
                        DialogUtil.safeShowDialog(it.context as Activity, DialogBindRealName(it.context))
                        return@setOnClickListener
                    }
                }
            }

            if (mProvider.isNeedShowBindPhoneDialog(100)) {
                return@setOnClickListener
            }

            //load背景音乐信息
            ModuleServiceUtil.LiveService.module.loadBgMusic()

            if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
                return@setOnClickListener
            }

            // With a room, handleMini may consume the tap by returning true. Without a room, an
            // active minimized party or group space is resolved first.
            if (mPartyLstViewModel.mMyRoomData.value != null) {
                // The !! on partyId relies on the non-null check just above; the value is read a
                // second time here.
                if (CurrentPartyByUserManager.getInstance().handleMini(fragment.context, mPartyLstViewModel.mMyRoomData.value?.partyId!!, "partylist")) {
                    return@setOnClickListener
                }
            } else {
                if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                    // While seated in the minimized party, leaving needs confirmation. When not
                    // seated, the party is closed silently and the tap falls through to
                    // navigation.
                    if (ModuleServiceUtil.LiveService.module.isMiniOnSeat()) {
                        val string = ResUtil.getString(R.string.sure_to_change_to_another_room)
                        val dialog = CommonDialog.dialog(fragment.context!!, string, "", ResUtil.getString(R.string.dialog_Cancel), Runnable { }, ResUtil.getString(R.string.dialog_Sure), Runnable {
                            ModuleServiceUtil.LiveService.module.closeMiniParty()
                            // partyId is read when the user confirms, not when the dialog is
                            // built, so it is 0L unless room data arrived in between.
                            NavActivityUtils.startMyRoomActivity(fragment.context, mPartyLstViewModel.mMyRoomData.value?.partyId ?: 0L, ZySessionDbHelper.getSession().sessionUid, "")
                        }, true)
                        // CommonDialog.dialog is passed true as its last argument; the isShowing
                        // check keeps show() from being called on a dialog that is already
                        // showing.
                        if (!dialog.isShowing) {
                            dialog.show()
                        }
                        return@setOnClickListener
                    } else {
                        //关闭浮层，查看房间
                        ModuleServiceUtil.LiveService.module.closeMiniParty()
                    }
                } else if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    // If the fragment is not a BaseFragment, no confirmation appears and the tap
                    // falls through to navigation without closing the group space.
                    val baseFragment = fragment as? BaseFragment
                    if (baseFragment != null) {
                        baseFragment.showPosiNaviDialog(ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认), "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定)) {
                            // The exit type is set before closeSpaceMinimizeAndLeaveChannel runs.
                            ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4)
                            ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                            NavActivityUtils.startMyRoomActivity(fragment.context, mPartyLstViewModel.mMyRoomData.value?.partyId ?: 0L, ZySessionDbHelper.getSession().sessionUid, "")
                        }
                        return@setOnClickListener
                    }
                }
            }

            // This is the default path. With no room data, partyId is 0L and the session uid
            // identifies the owner.
            NavActivityUtils.startMyRoomActivity(fragment.context, mPartyLstViewModel.mMyRoomData.value?.partyId ?: 0L, ZySessionDbHelper.getSession().sessionUid, "")
        }

        // This mirrors the user-info observer so the initial cover comes from the cached
        // mineUserInfo at setup time.
        if (mPartyLstViewModel.mMyRoomData.value == null) {
            val icon = UserManager.mineUserInfo?.cardImage ?: ""
            if (icon.isNotEmpty()) {
                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(icon, 200, 200), containerView!!.findViewById<ImageView>(R.id.ivMyRoom), ImageOptionsModel.mCircleImageOptions)
            } else {
                containerView!!.findViewById<ImageView>(R.id.ivMyRoom).setImageResource(R.mipmap.app_default_user_cover)
            }
        }
    }

    private fun refreshMyRoom(roomInfo: ZYPartyModelPtlbuf.RoomInfo) {
        // An empty room image leaves whatever cover was shown before, for example the user's card
        // image.
        if (!roomInfo.image.isNullOrEmpty()) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(roomInfo.image, 200, 200), containerView!!.findViewById<ImageView>(R.id.ivMyRoom), ImageOptionsModel.mCircleImageOptions)
        }

        // All three avatar slots are hidden first so a shorter list than last time leaves no stale
        // faces. Two joined users leave ivThird hidden.
        containerView!!.findViewById<ImageView>(R.id.ivFirst).visibility = View.GONE
        containerView!!.findViewById<ImageView>(R.id.ivSecond).visibility = View.GONE
        containerView!!.findViewById<ImageView>(R.id.ivThird).visibility = View.GONE

        if (!CollectionUtils.isNullOrEmpty(roomInfo.joinUsersList)) {
            val size = roomInfo.joinUsersList.size
            // Only the first three joined users are shown. With five users, indices 0 to 2 fill
            // the slots and index 3 breaks the loop.
            for (i in 0 until size) {
                val preview = roomInfo.joinUsersList[i]
                if (i == 0) {
                    LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(preview.portrait, 200, 200), containerView!!.findViewById<ImageView>(R.id.ivFirst), ImageOptionsModel.mCircleImageOptions)
                    containerView!!.findViewById<ImageView>(R.id.ivFirst).visibility = View.VISIBLE
                } else if (i == 1) {
                    LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(preview.portrait, 200, 200), containerView!!.findViewById<ImageView>(R.id.ivSecond), ImageOptionsModel.mCircleImageOptions)
                    containerView!!.findViewById<ImageView>(R.id.ivSecond).visibility = View.VISIBLE
                } else if (i == 2) {
                    LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(preview.portrait, 200, 200), containerView!!.findViewById<ImageView>(R.id.ivThird), ImageOptionsModel.mCircleImageOptions)
                    containerView!!.findViewById<ImageView>(R.id.ivThird).visibility = View.VISIBLE
                } else {
                    break
                }
            }
        }
    }

    //点击我的房间
    fun clickMyRoom() {
        // performClick runs the same handler as a real tap, so logging, debounce and every gate
        // apply.
        containerView!!.findViewById<ConstraintLayout>(R.id.clMyRoomContent).performClick()
    }
}
