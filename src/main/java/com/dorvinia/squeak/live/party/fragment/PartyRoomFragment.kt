package com.dorvinia.squeak.live.party.fragment

import android.util.SparseArray
import android.view.View
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.IBaseInfoProvider
import com.dorvinia.squeak.live.common.manager.EntryPlayManager
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.myroom.components.IOnlineUsersComponent
import com.dorvinia.squeak.live.party.components.IPartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyCountDownComponent
import com.dorvinia.squeak.live.party.components.IPartyFinishViewComponent
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.IPartyOnSeatOperationComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent
import com.dorvinia.squeak.live.party.components.IPartyPasswordComponent
import com.dorvinia.squeak.live.party.components.IPartyPendantComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.components.IPartySettingsComopnent
import com.dorvinia.squeak.live.party.components.IPartyUserInfoComponent
import com.dorvinia.squeak.live.party.components.IPartyWaitingComponent
import com.dorvinia.squeak.live.party.components.IPartyYouthModeComponent
import com.dorvinia.squeak.live.party.components.LiveWechatPayBlock
import com.dorvinia.squeak.live.party.components.PartyCommentComponent
import com.dorvinia.squeak.live.party.dialog.DialogBindPhone
import com.dorvinia.squeak.live.party.dialog.DialogExitFollowOwner
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party2.levelUpgrade.view.LevelUpgradeBlock
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.party2.micSeat.view.MicSeatBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentExpandBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentMiniBlock
import com.dorvinia.squeak.live.party2.partyGame.view.DoubaoPartyGameBlock
import com.dorvinia.squeak.live.party2.partyGame.view.GameMicSeatBlock
import com.dorvinia.squeak.live.party2.partyGame.view.PartyGameContainerBlock
import com.dorvinia.squeak.live.party2.partyGame.view.SpinPartyGameBlock
import com.dorvinia.squeak.live.party2.userInfo.view.UserInfoBlockVieModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import org.json.JSONObject

class PartyRoomFragment : BaseFragment(), IPartyProcessComponent.IView,
    KeyboardChangeListener.OnSoftKeyBoardChangeListener {
    companion object {
        private val LOG_TAG = PartyRoomFragment::class.java.simpleName

        //申请私聊，权限申请请求码
        const val PERMISSION_REQUEST_PRIVATE_CHAT = 100

        //申请上麦，权限申请请求码
        const val PERMISSION_REQUEST_JOIN_SEAT = 101

        //派对ID
        const val KEY_PARTY_ID = "KEY_PARTY_ID"

        //自动申请上麦
        const val KEY_IS_AUTO_REQUEST_SEAT = "KEY_IS_AUTO_REQUEST_SEAT"

        //源自于派对流
        const val KEY_PARTY_SOURCE = "KEY_PARTY_SOURCE"

        //外部跳转进来的 需要去加入派对
        const val KEY_IS_EXTRA_JUMP = "KEY_IS_EXTRA_JUMP"

        private val sEnglishReport = SparseArray<String>()
    }

    private var mRootView: View? = null

    /**
     * 是否被遮挡
     */
    private var isMinized = false
    private var mPartyRoomMediator: PartyRoomMediator? = null
    private var commentComponent: IPartyCommentComponent.IView? = null
    private var onlineUsersComponent: IOnlineUsersComponent.IView? = null
    private var bottomInputComponent: IPartyBottomInputComponent.IView? = null
    private var partyCountDownComponent: IPartyCountDownComponent.IView? = null
    private var guestOperationComponent: IPartyWaitingComponent.IView? = null
    private var partyIntroduceComponent: IPartyIntroduceComponent.IView? = null
    private var partyUserInfoComponent: IPartyUserInfoComponent.IView? = null
    private var partyFinishViewComponent: IPartyFinishViewComponent.IView? = null
    private var partyOperationDialogComponent: IPartyOperationDialogComponent.IView? =
        null
    private var partyOperationFunctionComponent: IPartyOperationFunctionComponent.IView? =
        null
    private var partyYouthModeComponent: IPartyYouthModeComponent.IView? = null
    private var giftComponent: IPartyGiftComponent.IView? = null
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null
    private var mPartySettingsComponent: IPartySettingsComopnent.IView? = null
    private var flag = false
    private var mPartyBigGiftComponent: IPartyBigGiftComponent.IView? = null
    private var mPartyPasswordComponent: IPartyPasswordComponent.IView? = null

    /**
     * 是否是从外部跳转进来
     */
    private var isExJump = false
    private var entryPlayManager: EntryPlayManager? = null
    private var mAccusationDialog: ChatAccusationUserView? = null
    private var levelUpgradeBlock: LevelUpgradeBlock? = null
    private var partyInfoViewModel: PartyInfoViewModel? = null
    private var isWaitSeat = false
    private var isAutoRequestSeat = false
    private var noPermissionSeatPosition = 0
    private var noPermissionPartyId: Long = 0
    private var baseInfoProvider: IBaseInfoProvider? = null
    private var actionString: String? = null
    private var mRoomModeViewModel: RoomModeViewModel? = null
    private var mListPopupWindowExt: ListPopupWindowExt? = null
    private var mAgoraErrorDialog: SafeDialog? = null
    private var mPartyPendantComponent: IPartyPendantComponent.IView? = null
    private var mDialogBindPhone: DialogBindPhone? = null
    private var mDialogExitFollowOwner: DialogExitFollowOwner? = null
    /**
     * 游戏相关
     */
    private lateinit var mGameMicSeatBlock: GameMicSeatBlock
    private var mPartyGameContainerBlock: PartyGameContainerBlock? = null
    private var mSpinPartyGameBlock: SpinPartyGameBlock? = null
    private var mDuobaoPartyGameBlock: DoubaoPartyGameBlock? = null
    private lateinit var mMicSeatBlock: MicSeatBlock
    private lateinit var mCommentExpandBlock: CommentExpandBlock
    private lateinit var mCommentMiniBlock: CommentMiniBlock
    private var source: String? = null
    private var mUserViewModel: UserInfoBlockVieModel? = null
    private var mKeyboardChangeListener: KeyboardChangeListener? = null

    private var enable = true
    private var mPartyId: Long = 0
    private var mReportPosition = -1

    private var mFeedbackUri: String? = null
    private var onSeatOperationComponent: IPartyOnSeatOperationComponent.IView? = null

    private var mDismissPendant = false

    /**
     * 记录第一次是否启动
     */
    private var mIsFirstResume = true

    /**
     * 添加友发的倒计时
     */
    private val mExitAddFriendTime = 180000L

    private var mCreateTimeMillis: Long = 0

    /**
     * The progress dialog is hidden on both success and failure, so a finished request never
     * leaves it on screen.
     */
    private val mSeatCallback = object : DirectJoinSeatHelper.ICallback {
        override fun onStartRequest() {
            showProgressDialog()
        }

        override fun onResponseJoinSuccess() {
            hideProgressDialog()
        }

        override fun onResponseJoinFail() {
            hideProgressDialog()
        }
    }
    private var mLiveWechatPayBlock: LiveWechatPayBlock? = null

    private var invitationDialog: SafeDialog? = null
    private var mCanShowInvitationDialog = true
    private var hasDestroy: Boolean = false

    /**
     * The map lives in the companion object but is filled on every instance creation;
     * SparseArray.put replaces an existing key, so repeated fragments rewrite the same eight
     * entries and never add duplicates.
     */
    init {
        // 举报原因的英文文案
        sEnglishReport.put(0, "Pornographic")
        sEnglishReport.put(1, "Political")
        sEnglishReport.put(2, "Illegal")
        sEnglishReport.put(3, "Abusive")
        sEnglishReport.put(4, "Personate")
        sEnglishReport.put(5, "Spam")
        sEnglishReport.put(6, "Inappropriate content of minor")
        sEnglishReport.put(7, "Others")
    }

    /**
     * Throws if the fragment is no longer attached, because activity!! is used.
     */
    private fun exitRoom() {
        activity!!.run {
            // The close event is sent after finish(). Duration is measured from mCreateTimeMillis,
            // so if that is still 0 the reported duration equals the current epoch time in
            // milliseconds.
            finish()
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_CLOSE_CLICK",
                "partyId", mPartyId,
                "duration", System.currentTimeMillis() - mCreateTimeMillis,
                "liveType", "ordinary",
                "userType", "1",
                true
            )
        }
    }

    private val directJoinSeatCallback: DirectJoinSeatHelper.ICallback = PartyRoomFragmentDirectJoinSeatCallback()

    /**
     * 获取上报信息
     */
    private fun getReportJson(user: User): String {
        val targetReport = JSONObject()
        val extraData = JSONObject()
        // A null presenter throws inside the try and is caught, so the result is then
        // {"scene":"party"}: extraData is only attached once all its fields are in. Any failure
        // returns whatever was built up to that point, never an exception.
        return try {
            targetReport.put("scene", "party")
            extraData.put("partyId", mPartyId)
            extraData.put("partyOwnerId", mPartyProcessPresenter!!.partyOwnerId)
            targetReport.put("extraData", extraData)
            targetReport.toString()
        } catch (e: Exception) {
            Logz.e(e)
            targetReport.toString()
        }
    }

    private var commentListener: PartyCommentComponent.OnCommentItemListener = object : PartyCommentComponent.OnCommentItemListener {
        override fun showUserInfo(
            partyCommentBean: PartyCommentBean,
            commentUser: CommentUser
        ) {
            val user = User.transFormCommentUser(commentUser)
            // A comment user that cannot be converted shows no dialog at all.
            user ?: return
            val targetReport = JSONObject()
            val extraData = JSONObject()
            val commentReport = JSONObject()
            // The dialog is shown even if building the report fails. Because extraData is attached
            // last, a failure leaves only "scene" in the report.
            try {
                targetReport.put("scene", "party")
                commentReport.put("id", partyCommentBean.id)
                commentReport.put("createTime", partyCommentBean.createTime)
                commentReport.put("content", partyCommentBean.content)
                extraData.put("partyId", mPartyId)
                extraData.put("partyOwnerId", mPartyProcessPresenter!!.partyOwnerId)
                extraData.put("reportComment", commentReport)
                targetReport.put("extraData", extraData)
            } catch (e: Exception) {
                Logz.e(e)
            }
            showUserInfoDialog(user, targetReport.toString())
        }

        override fun shareParty(actionType: Int) {

        }

        override fun copyComment(copyStr: CharSequence) {
            showCopyCommentDialog(copyStr)
        }

        override fun getRoomTitle(): String {
            return ""
        }

    }

    /**
     * Falls back to the configured default when the response is null, has no partyBaseInfo, or has
     * no timbreType. The has* checks are protobuf presence checks, so an unset field is never read
     * as its default value.
     */
    private fun getTimbreType(rsp: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo?): Int {
        return if (rsp != null && rsp.hasPartyBaseInfo()) {
            if (rsp.partyBaseInfo != null && rsp.partyBaseInfo.hasTimbreType()) {
                rsp.partyBaseInfo.timbreType
            }else{
                ConfigCenter.defaultRoomTimbreType()
            }
        }else{
            ConfigCenter.defaultRoomTimbreType()
        }
    }
     /**
      * Only a positive errCode adds the error content. For example, with errCode 1001 the page
      * opens "<uri>?type=live&content=errorCode:1001", while 0 or a negative code gives
      * "<uri>?type=live".
      */
     private fun gotoFeedBack(errCode: Int = 0) {
        if (!TextUtils.isNullOrEmpty(mFeedbackUri)) {
            trackGotoFeedBack()
            val feedbackUri = "$mFeedbackUri?type=live"
            val errorFeedbackUri =
                if (errCode > 0) "$mFeedbackUri?type=live&content=errorCode:$errCode" else feedbackUri
            val intent = WebViewActivity.intentFor(
                activityContext,
                errorFeedbackUri, ""
            )
            intent.putExtra("comeFromParty", true)
            activityContext.startActivity(intent)
        } else {
            // With no feedback address yet, nothing is opened: the address is requested from the
            // presenter and a no-network hint is shown instead.
            mPartyProcessPresenter!!.requestFeedbackInfo()
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
        }
    }


    /**
     * Components are torn down before the enable check, so they are destroyed whether or not audio
     * is released.
     */
    private fun handleExitParty() {
        if (commentComponent != null) {
            commentComponent!!.onLifeCycleDestroy()
        }
        if (onlineUsersComponent != null) {
            onlineUsersComponent!!.onLifeCycleDestroy()
        }
        if (bottomInputComponent != null) {
            bottomInputComponent!!.onLifeCycleDestroy()
        }
        if (guestOperationComponent != null) {
            guestOperationComponent!!.onLifeCycleDestroy()
        }
        if (partyIntroduceComponent != null) {
            partyIntroduceComponent!!.onLifeCycleDestroy()
        }
        if (partyUserInfoComponent != null) {
            partyUserInfoComponent!!.onLifeCycleDestroy()
        }
        if (partyFinishViewComponent != null) {
            partyFinishViewComponent!!.onLifeCycleDestroy()
        }
        if (partyOperationDialogComponent != null) {
            partyOperationDialogComponent!!.onLifeCycleDestroy()
        }
        if (partyOperationFunctionComponent != null) {
            partyOperationFunctionComponent!!.onLifeCycleDestroy()
        }
        if (partyYouthModeComponent != null) {
            partyYouthModeComponent!!.onLifeCycleDestroy()
        }
        if (mPartyBigGiftComponent != null) {
            mPartyBigGiftComponent!!.destroy()
        }
        if (mPartyPendantComponent != null) {
            mPartyPendantComponent!!.onLifeCycleDestroy()
        }
        if (bottomInputComponent != null) {
            bottomInputComponent!!.onLifeCycleDestroy()
        }
        if (partyCountDownComponent != null) {
            partyCountDownComponent!!.onLifeCycleDestroy()
        }
        if (giftComponent != null) {
            giftComponent!!.onLifeCycleDestroy()
        }
        if (mPartySettingsComponent != null) {
            mPartySettingsComponent!!.onLifeCycleDestroy()
        }
        // When disabled, the room is only marked as covered and releaseAudioResource() is skipped.
        if (!enable) {
            isMinized = true
            return
        }
        releaseAudioResource()
    }
}
