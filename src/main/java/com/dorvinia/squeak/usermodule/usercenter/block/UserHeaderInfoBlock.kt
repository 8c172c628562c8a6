/*
 * Drives the header of a profile page: portrait, nickname, account name, user ID and official
 * badge, plus a live-party state on the portrait when viewing someone else. Construction registers
 * with EventBus and runs initBlock, which obtains the view models, attaches LiveData observers,
 * wires clicks and asks for local user data. User data flows from UserInfoViewModel's LiveData
 * into handleUserInfo, while party state is read from CurrentPartyByUserManager's cache and
 * redrawn whenever a CurrentPartyByUserEvent arrives. mIsMe picks the branch: the own profile gets
 * editing and account-name tips, others get party status and room jumps.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.cpiz.android.bubbleview.BubbleLinearLayout
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.event.PictureDownloadEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.setTextWithAutoGoneIfEmpty
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.bean.CheckUserWearModel
import com.dorvinia.squeak.common.base.bean.UserViewInfo
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManagerUserPage
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil
import com.dorvinia.squeak.common.base.utils.SystemUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.view.RoomStatusUserCenterPortraitView
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserInfoViewModel

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Built around an already inflated header view and the fragment whose lifecycle and view model
 * scope it follows; the provider supplies the analytics source sent with the edit click.
 */
class UserHeaderInfoBlock(
    val fragment: Fragment,
    override var containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {
    private val PERMISSION_REQUEST_RECORD = 10001
    /**
     * Assigned in initViewModel during construction; it is fragment-scoped, so wear items are not
     * shared with other fragments of the activity.
     */
    private lateinit var checkUserWearModel: CheckUserWearModel

    /**
     * initBlock runs here, inside the constructor, so the lateinit fields below must not get
     * initializers: an initializer placed after this block would run later and overwrite what
     * initViewModel assigned.
     */
    init {
        registerEventBus()
        initBlock()
    }

    /**
     * Activity-scoped, so this block shares the same instance, and thus the same user, mIsMe and
     * mUserId, with anything else fetching UserInfoViewModel from that activity.
     */
    private lateinit var mUserInfoViewModel: UserInfoViewModel

    /**
     * 展示用户名被占用的提示
     */
    private fun checkShowUserNameIsUsedTips(user: User) {
        // The flag is stored per user id; while it stays true, every user emission that shows the
        // account name makes the bubble visible again and sends another exposure event.
        if (SharedPreferencesCommonUtils.getKeyResetAccountIdFlag(user.id)) {
            containerView!!.findViewById<BubbleLinearLayout>(R.id.bllReAccountIdTips).visibility = View.VISIBLE
            ZYUmsAgentUtil.onEvent(
                "ElementExposure",
                "\$title",
                "个人主页",
                "\$element_name",
                "用户名被占用提示",
                "page_type",
                "homepage",
                "element_business_content",
                user.getAccountId()
            )
        }
    }

    /**
     * 复制用户ID
     */
    private fun copyUserId() {
        // Copies the text on screen, which is the user's band value set in handleUserInfo, not a
        // field read from the user object.
        val uId = containerView!!.findViewById<TextView>(R.id.tvUserId).text.toString()
        SystemUtils.copy(uId)
    }

    /**
     * 绑定页面数据
     */
    @SuppressLint("SetTextI18n")
    private fun handleUserInfo(user: User?) {
        // A null emission is ignored, so the views keep whatever the previous user put there.
        user?.let { userInfo ->
            containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView)
                .setPortrait(userInfo.cardImage)
            // Listeners are attached again on each emission because the other branch clears them;
            // both views lead to onClick and then toEditInfo.
            if (mUserInfoViewModel.mIsMe) {
                containerView!!.findViewById<IconFontTextView>(R.id.iftEnter).setOnClickListener(this)
                containerView!!.findViewById<TextView>(R.id.tvNickName).setOnClickListener(this)
                containerView!!.findViewById<TextView>(R.id.tvAccountName).text =
                    ResUtil.getString(R.string.账号名_, userInfo.getAccountId() ?: "")
                containerView!!.findViewById<TextView>(R.id.tvAccountName).visibility =
                    if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(
                            userInfo.getAccountId()
                        )
                    )
                        View.VISIBLE
                    else
                        View.GONE
                // Reads back the visibility just set, so the name-taken tips only appear when a
                // non-empty account id is shown.
                if (containerView!!.findViewById<TextView>(R.id.tvAccountName).visibility == View.VISIBLE) {
                    checkShowUserNameIsUsedTips(userInfo)
                }
            } else {
                containerView!!.findViewById<IconFontTextView>(R.id.iftEnter).setOnClickListener(null)
                containerView!!.findViewById<TextView>(R.id.tvNickName).setOnClickListener(null)
                containerView!!.findViewById<TextView>(R.id.tvAccountName).visibility = View.GONE
            }
            containerView!!.findViewById<TextView>(R.id.tvNickName).text =
                com.dorvinia.cylavik.sdk.platformtools.TextUtils.getValibText(userInfo.nickname)

            containerView!!.findViewById<IconFontTextView>(R.id.iftvOfficial).visibleIf(
                OfficialHelperUtil.isOfficialTeamAccount(
                    userInfo.id
                )
            )
            containerView!!.findViewById<IconFontTextView>(R.id.iftvOfficial).click { OfficialHelperUtil.toastOfficial() }

            // Shows the band value as the ID text and hides the view when it is empty.
            containerView!!.findViewById<TextView>(R.id.tvUserId).setTextWithAutoGoneIfEmpty(userInfo.band)
        }
    }

    /**
     * Clearing the stored flag for the current user keeps checkShowUserNameIsUsedTips from showing
     * the bubble again; with no user or id loaded, only the bubble is hidden.
     */
    private fun hideUserNameIsUsedTips() {
        containerView!!.findViewById<BubbleLinearLayout>(R.id.bllReAccountIdTips).visibility = View.GONE
        mUserInfoViewModel.mUserInfoLiveData.value?.id?.let {
            SharedPreferencesCommonUtils.setKeyResetAccountIdFlag(it, false)
        }
    }

    private fun initObserver() {
        // Observing with the fragment as owner ties delivery to its lifecycle, so emissions stop
        // once it is destroyed.
        mUserInfoViewModel.mUserInfoLiveData.observe(fragment) { user ->
            Logz.d("用户信息 %s", user)
            handleUserInfo(user)
        }
        // For the own profile the cached frame uri is shown at once; the wear observer below may
        // replace it and refresh the cache.
        if (mUserInfoViewModel.mIsMe) {
            containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView)
                .setAvatarBox(AvatarBoxManagerUserPage.getMyAvatarBoxUri())
        }
        checkUserWearModel.wearItemsLiveData.observe(fragment) {
            var isAvatarFrame = false
            // only the first avatar frame (wear type 3) is applied
            for (item in it) {
                if (item.wearType == 3) {
                    isAvatarFrame = true
                    containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView)
                        .setAvatarBox(item.effectImg)
                    if (mUserInfoViewModel.mIsMe) {
                        AvatarBoxManagerUserPage.setMyAvatarBoxUri(item.effectImg)
                    }
                    break
                }
            }
            // With no frame item, only the cached uri is cleared for the own profile; the portrait
            // keeps the frame it already shows.
            if (!isAvatarFrame) {
                if (mUserInfoViewModel.mIsMe) {
                    AvatarBoxManagerUserPage.setMyAvatarBoxUri(null)
                }
            }
        }
    }

    private fun initViewClick() {
        containerView!!.findViewById<TextView>(R.id.tvOk).setOnClickListener(this)
        containerView!!.findViewById<LinearLayout>(R.id.llUserId).setOnClickListener(this)
        containerView!!.findViewById<TextView>(R.id.tvNickName).setOnClickListener(this)
        containerView!!.findViewById<IconFontTextView>(R.id.iftEnter).setOnClickListener(this)
        // An active room state turns a portrait tap into a party jump, reporting the click first;
        // otherwise it opens the large-image preview. The null context check avoids starting a
        // room from a detached fragment.
        containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView).setOnClickListener { view ->
            if (containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView).isRoomActiveStatus()) {
                if (fragment.context != null) {
                    jumpRoomEventHandle()
                    jumpRoom()
                }
            } else {
                showPortrait()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initViewModel() {
        // UserInfoViewModel comes from the activity and CheckUserWearModel from the fragment,
        // giving them different lifetimes.
        mUserInfoViewModel = ViewModelProviders.of(
            fragment.activity as FragmentActivity
        )
            .get(UserInfoViewModel::class.java)
        checkUserWearModel = ViewModelProvider(fragment).get(CheckUserWearModel::class.java)
        // For other users the cached state is drawn first without reporting, then a fetch starts;
        // its result reaches onEventCurrentPartyByUser, which redraws with reporting enabled.
        if (mUserInfoViewModel.mIsMe) {
            containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView).setNoRoomStatus()
        } else {
            setLivestatus(false)
            val userId = mUserInfoViewModel.mUserId
            CurrentPartyByUserManager.getInstance().getCurrentPartyByUserId(
                userId,
                true,
                5
            )
        }
    }

    /**
     * 跳转房间
     * 房间状态 (0：没有派对，2：派对中)
     */
    private fun jumpRoom() {
        // A missing cache entry gets the same no-network toast; status 0 gets the no-room toast,
        // and any other status, not only 2, starts the room.
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }
        val userId = mUserInfoViewModel.mUserId
        val userPartyData = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(userId)
        if (userPartyData == null) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }
        if (userPartyData.status == 0) { //无派对
            ShowUtils.toast(ResUtil.getString(R.string.live_no_room_tip))
        } else {
            CurrentPartyByUserManager.getInstance().startPartyRoom(
                fragment.context, userId, 5
            )
        }
    }

    /**
     * 跳转派对事件处理
     */
    private fun jumpRoomEventHandle() {
        val userId = mUserInfoViewModel.mUserId
        // Runs only for an active portrait: reports exposure for the user and, when the cached
        // party has a non-zero partyId, a ContentClick event carrying that id.
        if (containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView).isRoomActiveStatus()) {
            CurrentPartyByUserManager.reportExposure(
                userId,
                5
            )
            val userPartyData =
                CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(userId)
            if (userPartyData != null && userPartyData.partyId != 0L) {
                ZYUmsAgentUtil.onEvent(
                    "ContentClick", "\$title", "他人主页",
                    "\$element_type", "Infor_flow",
                    "page_business_type", "1vN", "page_business_id", userPartyData.partyId
                )
            }
        }
    }

    /**
     * 上报房间Exposure事件
     */
    private fun reportRoomExposure() {
        // Same checks as jumpRoomEventHandle but sends ContentExposure; onResume calls it, so an
        // active party is reported on every return to the page.
        val userId = mUserInfoViewModel.mUserId
        if (containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView).isRoomActiveStatus()) {
            CurrentPartyByUserManager.reportExposure(
                userId,
                5
            )
            val userPartyData =
                CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(userId)
            if (userPartyData != null && userPartyData.partyId != 0L) {
                ZYUmsAgentUtil.onEvent(
                    "ContentExposure", "\$title", "他人主页",
                    "\$element_type", "Infor_flow",
                    "page_business_type", "1vN", "page_business_id", userPartyData.partyId
                )
            }
        }
    }

    /**
     * 房间状态
     * PartyLiveStatus 房间状态 (0：没有派对，2：派对中)
     */
    private fun setLivestatus(isReport: Boolean) {
        // The own profile never shows party state, matching the no-room status set in
        // initViewModel.
        if (mUserInfoViewModel.mIsMe) {
            return
        }
        val userId = mUserInfoViewModel.mUserId
        val userPartyData = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(userId)
        if (userPartyData != null && userPartyData.status == 2) {
            // Exposure is reported only on a change from inactive to active and only when
            // requested: the first event with status 2 reports and activates the portrait, and a
            // second event finds it already active and skips the report.
            if (!containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView).isRoomActiveStatus() && isReport) {
                CurrentPartyByUserManager.reportExposure(
                    userId,
                    5
                )
            }
            if (userPartyData.audienceMode) {
                // party type shown for audience mode
                containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView)
                    .setRoomStatus(true, 10061943)
            } else {
                containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView)
                    .setRoomStatus(true, userPartyData.partyType)
            }
        } else {
            // Reached when nothing is cached or the status is anything other than 2, for example
            // 0.
            containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView).setNoRoomStatus()
        }
    }

    /**
     * 展示大图
     */
    private fun showPortrait() {
        // The preview, and downloading from it, needs the network, so it stops with a toast when
        // offline.
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }

        // Nothing happens when no user or cardImage is loaded; otherwise a one-item list is built
        // around the card image.
        mUserInfoViewModel.mUserInfoLiveData.value?.cardImage?.let {
            val info = UserViewInfo(it)
            val list = ArrayList<UserViewInfo>()
            list.add(info)
            val rect = Rect()
            if (containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView) != null) {
                containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView)
                    .getGlobalVisibleRect(rect)
            }
            // Stores the portrait's on-screen rectangle on the preview item; the rectangle stays
            // empty if the portrait is not visible.
            info.setBounds(rect)
            GPreviewBuilder.from(fragment)
                .setData(list)
                .setCurrentIndex(0)
                .needDownLoad(true)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setSingleShowType(false)
                .setDrag(false, 0.1f)
                .setFullscreen(false)
                .setSingleFling(true)
                .start()
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_AVATAR_EXPOSURE")
        }
    }

    /**
     * 跳转编辑页面
     */
    private fun toEditInfo() {
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }
        // The event carries the host's source string; the edit screen is opened with the fixed
        // value progress_edit.
        ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_EDIT_CLICK", "source", provider.getSource())
        NavActivityUtils.startEditMyInfoActivity(fragment.context, "progress_edit")
    }


    /**
     * View models must be set before observers and clicks use them; local data is requested last,
     * after the observers are in place.
     */
    override fun initBlock() {
        super.initBlock()
        initViewModel()
        initObserver()
        initViewClick()
        mUserInfoViewModel.updateLocalData()
    }

    override fun onClick(v: View) {
        // A second tap on the same view id within 500 ms is tracked but otherwise ignored.
        if (ButtonUtils.isFastDoubleClick(v.id, 500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Matches by identity against the views inside containerView, so any view not listed here
        // is only tracked.
        if (v === containerView!!.findViewById<TextView>(R.id.tvNickName) ||
            v === containerView!!.findViewById<IconFontTextView>(R.id.iftEnter)
        ) {
            toEditInfo()
        } else if (v === containerView!!.findViewById<LinearLayout>(R.id.llUserId)) {
            copyUserId()
        } else if (v === containerView!!.findViewById<TextView>(R.id.tvOk)) {
            hideUserNameIsUsedTips()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The portrait's room state is reset before the block stops receiving party events.
        containerView!!.findViewById<RoomStatusUserCenterPortraitView>(R.id.roomPortraitView).setNoRoomStatus()
        unRegisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCurrentPartyByUser(currentPartyByUserEvent: CurrentPartyByUserEvent?) {
        setLivestatus(true)
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Each resume asks the view model for fresh user info, which comes back through the
        // LiveData observer, then reports an active party.
        requestUserInfo()
        reportRoomExposure()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrendShareEntranceEventEvent(event: PictureDownloadEvent) {
        // Counts an avatar download only when the downloaded url equals the current card image;
        // with no user loaded, the url is compared with null.
        val url = event.url
        val userInfo = mUserInfoViewModel.mUserInfoLiveData.value
        if (url == userInfo?.cardImage) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_AVATAR_DOWNLOAD_CLICK")
        }
    }

    /**
     * Public so the host can force a refresh outside onResume.
     */
    fun requestUserInfo() {
        mUserInfoViewModel.requestUserInfo()
    }

    /**
     * Supplied by the host of the block; in this block only getSource is called.
     */
    interface IProvider {
        fun getSource(): String
        fun getUserInfoLiveData(): MutableLiveData<User?>
        fun getHeadExpandLiveData(): MutableLiveData<Any>
    }
}
