package com.dorvinia.squeak.live.party.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.common.base.event.BindPhoneResultEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.party.components.IPartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.components.IPartyWaitingComponent
import com.dorvinia.squeak.live.party.components.LiveWechatPayBlock
import com.dorvinia.squeak.live.party.components.PartyWaitingComponent
import com.dorvinia.squeak.live.party.dialog.DialogBindPhone
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.party2.micSeat.view.MicSeatBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentExpandBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentMiniBlock
import com.dorvinia.squeak.live.party2.partyGame.view.DoubaoPartyGameBlock
import com.dorvinia.squeak.live.party2.partyGame.view.SpinPartyGameBlock
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开黑房间页 fragment
 */
class PartyRoomFragment : BaseFragment(), IPartyProcessComponent.IView, KeyboardChangeListener.OnSoftKeyBoardChangeListener {

    private var mPartyId: Long = 0L
    private var mRootView: View? = null

    //是否是外链跳转
    private var isExJump = false

    var flag: Boolean = false
    /**告诉房间页是否来自对应的mode*/
    private var source: String? = null
    /**默认的动作标识*/
    private var actionString: String? = null
    /**来wait列表*/
    private var isWaitSeat: Boolean = false
    private var isAutoRequestSeat: Boolean = false
    private lateinit var mMicSeatBlock: MicSeatBlock
    private var bottomInputComponent: IPartyBottomInputComponent.IView? = null
    private var partyOperationDialogComponent: IPartyOperationDialogComponent.IView? = null
    private var partyIntroduceComponent: IPartyIntroduceComponent.IView? = null
    private var commentComponent: IPartyCommentComponent.IView? = null
    private var giftComponent: IPartyGiftComponent.IView? = null
    private var mPartyBigGiftComponent: IPartyBigGiftComponent.IView? = null
    private var guestOperationComponent: IPartyWaitingComponent.IView? = null
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null
    private var mFeedbackUri: String? = null
    private var hasDestroy = false
    private var mDismissPendant = false


    private var mLiveWechatPayBlock: LiveWechatPayBlock? = null
    private var mDuobaoPartyGameBlock: DoubaoPartyGameBlock? = null
    private var mSpinPartyGameBlock: SpinPartyGameBlock? = null
    private var mPartyRoomMediator: PartyRoomMediator? = null
    private lateinit var mCommentExpandBlock: CommentExpandBlock
    private lateinit var mCommentMiniBlock: CommentMiniBlock // 游戏中展示的评论组件

    /**
     * Reports the help click with the party id, the pull-stream address, the network type and the
     * transaction id. The other fields are sent as fixed values.
     */
    private fun trackGotoFeedBack() {
        val partyFeedbackInfoManager = PartyFeedbackInfoManager.getInstance()
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_HELP_CLICK",
                "partyId", mPartyId,
                "liveType", "ordinary",
                "host", "",
                "ip", "",
                "url", PartyFeedbackInfoManager.getString(partyFeedbackInfoManager.pullStreamAddress),
                "processId", "", "errType", -1,
                "errMsg", "", "net", PartyFeedbackInfoManager.getString(ConnectivityUtils.getCurrentNetworkType()),
                "transactionId", PartyFeedbackInfoManager.getString(partyFeedbackInfoManager.mTransactionId))
    }

    /**
     * 关闭所有的转盘分享小游戏
     */
    fun closeTurnTableGameWebView() {
        mSpinPartyGameBlock?.closeWebView()
        mDuobaoPartyGameBlock?.closeWebView()
    }

    fun closeWebView() {
        mPartyBigGiftComponent?.closeWebViewByJs()
    }

    fun hasDismissPendant(): Boolean {
        return mDismissPendant
    }

    /**
     * Polling is stopped before the entrances are hidden. The flag is never reset within this
     * class.
     */
    override fun dismissPendant() {
        mDismissPendant = true
        mDuobaoPartyGameBlock?.stopRequestPartyGamePolling()
        mDuobaoPartyGameBlock?.hideEntrance()
        mSpinPartyGameBlock?.stopRequestPartyGamePolling()
        mSpinPartyGameBlock?.hideEntrance()
    }

    override fun getActivityContext(): Context {
        // Throws if the fragment is not attached to a context.
        return context!!
    }

    override fun getMyLifecycle(): Lifecycle {
        return lifecycle
    }

    override fun getPartyId(): Long {
        return mPartyId
    }

    override fun getPartyOwnerId(): Long {
        // Throws if called before the presenter is set.
        return mPartyProcessPresenter!!.getPartyOwnerId()
    }

    /**
     * The highest role wins: room owner 4, then hostess 3, then manager 2, otherwise 0. An owner
     * who is also a manager still returns 4.
     */
    override fun getUserFirstRole(): Int {
        // Before the presenter is set the role is 0, the same as an ordinary user.
        val presenter = mPartyProcessPresenter ?: return 0
        return if (presenter.loginUserIsRoomOwner()) {
            4
        } else if (mMicSeatBlock.isHostess()) {
            3
        } else if (presenter.loginUserIsManager()) {
            2
        } else {
            0
        }
    }

    /**
     * Runs on the main thread because it touches the dialog. A failed or null result leaves the
     * dialog open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindPhoneResult(bindPhoneResultEvent: BindPhoneResultEvent?) {
        if (bindPhoneResultEvent != null && bindPhoneResultEvent.isSuccess) {
            if (mDialogBindPhone != null && mDialogBindPhone!!.isShowing) {
                mDialogBindPhone!!.dismiss()
            }
        }
    }

    override fun hasComments(): Boolean {
        // False when there is no comment component or its comment info is null or empty.
        return commentComponent?.getCommentInfo()?.isNotEmpty() ?: false
    }

    override fun hideLoading() {
        mPartyRoomMediator!!.hideLoadingView()
    }

    override fun hideProgressDialog() {
        dismissProgressDialog()
    }

    override fun insertPartyRoomSettingComment(partyCommentBean: PartyCommentBean) {
        // Throws if the comment component has not been set.
        commentComponent!!.onAddItemAndAutoRemoveAtFull(partyCommentBean)
    }

    override fun isHostess(): Boolean {
        return mMicSeatBlock.isHostess()
    }

    private var mDialogBindPhone: DialogBindPhone? = null

    /**
     * Returns true whenever phone binding is required and the activity is alive, whether or not
     * the dialog was already showing. It returns false when no binding is needed or the activity
     * is gone.
     */
    override fun isNeedShowBindPhoneDialog(bindType: Int): Boolean {
        if (!BindPhoneManager.isNeedToBindPhone()) {
            return false
        }
        val activity = activity
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return false
        }
        // A single dialog instance is reused. Its bindType is overwritten even while it is
        // showing, but report() fires only when it is newly shown.
        if (mDialogBindPhone == null) {
            mDialogBindPhone = DialogBindPhone(activityContext)
        }
        mDialogBindPhone?.bindType = bindType
        if (mDialogBindPhone?.isShowing == false) {
            DialogUtil.safeShowDialog(activity, mDialogBindPhone)
            mDialogBindPhone?.report()
        }
        return true
    }

    override fun onBanedOperate(isBanned: Boolean) {
        SharedPreferencesLiveUtils.getIsFirstBanParty()
    }

    /**
     * Each call closes only the first open layer in this order. The close-room dialog is shown
     * only when none of these layers is open.
     */
    override fun onCloseParty() {
        when {
            mDuobaoPartyGameBlock?.isVisibleDuobaoWebView() == true -> {
                mDuobaoPartyGameBlock?.closeWebView()
            }
            mSpinPartyGameBlock?.isVisibleGameWebView() == true -> {
                mSpinPartyGameBlock?.closeWebView()
            }
            bottomInputComponent?.isEditorFrameVisible() == true -> {//如果键盘打开的，先把键盘关掉
                bottomInputComponent?.hideAllKeyboard()
            }
            giftComponent?.isShowGiftPopup() == true -> {//如果送礼面板打开的，先把送礼面板关掉
                giftComponent?.dismissGiftPopup()
            }
            mLiveWechatPayBlock?.isShowWebview() == true -> {
                // After the pay web view closes, the gift popup is shown again. This needs
                // giftComponent to be set or it throws.
                mLiveWechatPayBlock?.closeWechatWebView()
                giftComponent!!.showGiftPopup()
            }
            partyOperationDialogComponent?.isDialogShow() == true -> {//如果选择房间操作面板打开状态，先关掉
                partyOperationDialogComponent?.closeDialog()
            }
            else -> {
                // Once the fragment is detached, nothing happens here and no close dialog is
                // shown.
                if (activity == null) {
                    return
                }
                mPartyProcessPresenter!!.showCloseRoomDialog()
            }
        }
    }

    /**
     * Returns true only when the current mode is game mode, after switching from the mini comment
     * block to the expanded one. It returns false when no mode has been posted yet or the room is
     * not in game mode.
     */
    override fun onCommentBtnClick(): Boolean {
        // The ViewModel is scoped to the activity, so it holds the room mode shared with other
        // components of that activity.
        val roomModeViewModel: RoomModeViewModel = ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java)
        val bean = roomModeViewModel.partyModeUpdateLiveData?.value as? RoomModeBean
        // apply hands back the same Boolean, so the result is the game-mode flag itself.
        return bean?.isGameMode?.apply {
            if (this) {
                mCommentMiniBlock.visibility = false
                mCommentExpandBlock.showCommendDetailDialog()
                mCommentExpandBlock.showEditStatus()
            }
        } ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keys missing from the arguments fall back to defaults: partyId 0 and every flag false.
        val bundle = arguments
        bundle?.apply {
            mPartyId = getLong(KEY_PARTY_ID, 0)
            isExJump = getBoolean(KEY_IS_EXTRA_JUMP, false)
            source = getString(KEY_PARTY_SOURCE, "")
            actionString = getString(KEY_PARTY_ACTION_STRING, "")
            isWaitSeat = getBoolean(KEY_WAIT_SEAT, false)
            isAutoRequestSeat = getBoolean(KEY_IS_AUTO_REQUEST_SEAT, false)
            // Clears the auto-request flag in the arguments once it has been read, so a later
            // onCreateView on the same arguments, such as after the view is recreated, does not
            // request a seat again.
            bundle.putBoolean(KEY_IS_AUTO_REQUEST_SEAT, false)
        }
        mRootView = inflater.inflate(R.layout.fragment_party_room, container, false)
        return mRootView
    }

    override fun onCurrentPartyRoomMode(partyRoomMode: Int) {
        Logz.d("onPartyRoomMode....%s", partyRoomMode)
    }

    /**
     * Resources are released before super.onDestroy runs.
     */
    override fun onDestroy() {
        releaseResource()
        super.onDestroy()
        hasDestroy = false
    }

    override fun onFeedbackRender(feedbackUri: String?) {
        mFeedbackUri = feedbackUri
    }

    /**
     * While the introduce panel is shown, keyboard hiding is not passed on to the input or comment
     * blocks.
     */
    override fun onKeyBoardHide(keyboardHeight: Int) {
        //介绍面板打开的情况下不走键盘逻辑
        if (partyIntroduceComponent?.isShow() == true) return
        bottomInputComponent!!.onKeyBoardHide(keyboardHeight)
        mCommentExpandBlock.onKeyBoardHide(keyboardHeight)
    }

    private fun showWaitingDialogImpl() {
        // The component is created even when detached. Its panel is initialised only with a live
        // activity.
        guestOperationComponent = PartyWaitingComponent.newInstance(mPartyId)
        if (activity != null && activity!!.supportFragmentManager != null) {
            guestOperationComponent?.initPanelWithPartyId(activity, this, mPartyId)
        }
    }

    companion object {
        val TAG: String = PartyRoomFragment::class.java.getSimpleName()
        const val KEY_PARTY_ID = "KEY_PARTY_ID"
        const val KEY_IS_EXTRA_JUMP = "KEY_IS_EXTRA_JUMP"
        const val KEY_PARTY_ACTION_STRING = "KEY_PARTY_ACTION_STRING"
        const val KEY_WAIT_SEAT = "KEY_WAIT_SEAT"
        const val KEY_IS_AUTO_REQUEST_SEAT = "KEY_IS_AUTO_REQUEST_SEAT"
        const val KEY_PARTY_SOURCE = "KEY_PARTY_SOURCE"

        /**
         * Keys that an overload does not set take the onCreateView defaults.
         */
        fun newInstance(partyId: Long, isAutoRequestSeat: Boolean): PartyRoomFragment {
            val args = Bundle()
            args.putLong(KEY_PARTY_ID, partyId)
            args.putBoolean(KEY_IS_AUTO_REQUEST_SEAT, isAutoRequestSeat)
            val fragment = PartyRoomFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(partyId: Long): PartyRoomFragment {
            val args = Bundle()
            args.putLong(KEY_PARTY_ID, partyId)
            val fragment = PartyRoomFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(partyId: Long, source: String): PartyRoomFragment {
            val args = Bundle()
            args.putLong(KEY_PARTY_ID, partyId)
            args.putString(KEY_PARTY_SOURCE, source)
            val fragment = PartyRoomFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(partyId: Long, isAutoRequestSeat: Boolean, source: String): PartyRoomFragment {

            val args = Bundle()
            args.putLong(KEY_PARTY_ID, partyId)
            args.putBoolean(KEY_IS_AUTO_REQUEST_SEAT, isAutoRequestSeat)
            args.putString(KEY_PARTY_SOURCE, source)
            val fragment = PartyRoomFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
