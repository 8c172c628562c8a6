package com.dorvinia.squeak.live.party.fragment

import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.share.entity.SharePartyBean
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.manager.DanmuGiftManager
import com.dorvinia.squeak.live.common.manager.EntryPlayManager
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.myroom.components.IOnlineUsersComponent
import com.dorvinia.squeak.live.myroom.components.OnlineUsersComponent
import com.dorvinia.squeak.live.party.components.IPartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyCountDownComponent
import com.dorvinia.squeak.live.party.components.IPartyFinishViewComponent
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.IPartyPasswordComponent
import com.dorvinia.squeak.live.party.components.IPartyPendantComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.components.IPartySettingsComopnent
import com.dorvinia.squeak.live.party.components.IPartyYouthModeComponent
import com.dorvinia.squeak.live.party.components.LiveWechatPayBlock
import com.dorvinia.squeak.live.party.components.PartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.PartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.PartyCommentComponent
import com.dorvinia.squeak.live.party.components.PartyCountDownComponent
import com.dorvinia.squeak.live.party.components.PartyFinishViewComponent
import com.dorvinia.squeak.live.party.components.PartyGiftComponent
import com.dorvinia.squeak.live.party.components.PartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.PartyPasswordComponent
import com.dorvinia.squeak.live.party.components.PartyPendantComponent
import com.dorvinia.squeak.live.party.components.PartySettingsComponent
import com.dorvinia.squeak.live.party.components.PartyYouthModeComponent
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager
import com.dorvinia.squeak.live.party.views.DanmuCountView
import com.dorvinia.squeak.live.party2.levelUpgrade.view.LevelUpgradeBlock
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.party2.partyGame.view.DoubaoPartyGameBlock
import com.dorvinia.squeak.live.party2.partyGame.view.PartyGameContainerBlock
import com.dorvinia.squeak.live.party2.partyGame.view.SpinPartyGameBlock
import com.dorvinia.squeak.live.party2.userInfo.view.UserInfoBlockVieModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import org.greenrobot.eventbus.EventBus

class PartyRoomFragment : BaseFragment(), IPartyProcessComponent.IView,
    KeyboardChangeListener.OnSoftKeyBoardChangeListener {

    private val LOG_TAG = PartyRoomFragment::class.java.simpleName

    // 房间主的流程控制类
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null

    // 派对ID
    private var mPartyId = 0L

    // 派对入口
    private var source: String? = null

    //评论区
    private var commentComponent: IPartyCommentComponent.IView? = null

    //底部输入框
    private var bottomInputComponent: IPartyBottomInputComponent.IView? = null

    //送礼
    private var giftComponent: IPartyGiftComponent.IView? = null

    // 全服大礼物
    private var mPartyBigGiftComponent: IPartyBigGiftComponent.IView? = null

    // 派对结束的view
    private var partyFinishViewComponent: IPartyFinishViewComponent.IView? = null

    private var partyOperationDialogComponent: IPartyOperationDialogComponent.IView? = null

    // 派对挂件
    private var mPartyPendantComponent: IPartyPendantComponent.IView? = null

    // 设置
    private var mPartySettingsComponent: IPartySettingsComopnent.IView? = null

    // 倒计时开场
    private var partyCountDownComponent: IPartyCountDownComponent.IView? = null

    // 房间密码
    private var mPartyPasswordComponent: IPartyPasswordComponent.IView? = null

    private var mRoomModeViewModel: RoomModeViewModel? = null

    private var mUserViewModel: UserInfoBlockVieModel? = null

    // 在线人数
    private var onlineUsersComponent: IOnlineUsersComponent.IView? = null

    // 青少年模式
    private var partyYouthModeComponent: IPartyYouthModeComponent.IView? = null

    private var mListPopupWindowExt: ListPopupWindowExt? = null

    private var mDismissPendant = false

    private var mKeyboardChangeListener: KeyboardChangeListener? = null

    private var mRootView: View? = null

    private var hasDestroy = false

    private var mSpinPartyGameBlock: SpinPartyGameBlock? = null

    private var mDuobaoPartyGameBlock: DoubaoPartyGameBlock? = null

    private var mPartyGameContainerBlock: PartyGameContainerBlock? = null

    private var mPartyRoomMediator: PartyRoomMediator? = null

    private var entryPlayManager: EntryPlayManager? = null

    private var mLiveWechatPayBlock: LiveWechatPayBlock? = null

    private var levelUpgradeBlock: LevelUpgradeBlock? = null

    /**
     * Requires mRootView to be set, since several views are looked up from it with !!. Components
     * whose creation depends on mDismissPendant or youth mode stay null otherwise.
     */
    private fun initComponent() {
        commentComponent = PartyCommentComponent(mPartyId, source, this, mRootView)
        bottomInputComponent = PartyBottomInputComponent(mPartyId, this, mRootView)
        giftComponent = PartyGiftComponent(this, mRootView)
        mPartyBigGiftComponent = PartyBigGiftComponent(mPartyId, mRootView)
        partyFinishViewComponent = PartyFinishViewComponent(mRootView)
        partyOperationDialogComponent = PartyOperationDialogComponent(this, mRootView, mPartyId,
            PartyOperationDialogComponent.IProvider { })
        // The pendant is skipped entirely when mDismissPendant is set before init.
        if (!mDismissPendant) {
            mPartyPendantComponent = PartyPendantComponent(this, mRootView)
        }
        // Only showProgress does work here. Password data is null and the party mode is always 0
        // for this fragment.
        mPartySettingsComponent = PartySettingsComponent(this, mRootView, object : PartySettingsComponent.IProvider {
            override fun getPartyPasswordLiveData(): MutableLiveData<String?>? {
                return null
            }

            override fun getPartyMode(): Int {
                return 0
            }

            override fun onShowSwitchPartyMode() {
            }

            override fun handlePartyLockDialog() {
            }

            override fun showProgress(isShow: Boolean) {
                if (isShow) {
                    showProgressDialog(true)
                } else {
                    dismissProgressDialog()
                }
            }

            override fun updatePartyBaseInfoData(partyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo) {
            }

        })
        // The youth-mode component exists only when youth mode is supported, so it may be null.
        if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
            partyYouthModeComponent = PartyYouthModeComponent(this, mRootView, true)
        }
        partyCountDownComponent = PartyCountDownComponent(getBaseActivity(), mRootView, mPartyId)
        mPartyPasswordComponent = PartyPasswordComponent(getBaseActivity(), mRootView, mPartyId)
        onlineUsersComponent = OnlineUsersComponent(this, mRootView)
        // The online-users component needs the party id passed through init() after construction.
        onlineUsersComponent?.init(mPartyId)

        // Game blocks are created only when pendants are shown and youth mode is not open.
        // Otherwise both stay null, and every use of them must be null-safe.
        if (!mDismissPendant && !YouthModeSceneManager.getInstance().isOpenYouthMode) {
            mSpinPartyGameBlock = SpinPartyGameBlock(
                this, mRootView,
                object : SpinPartyGameBlock.IProvider {
                    // Re-reads mDismissPendant on each call, so a later change hides the game.
                    override fun isEnableShow(): Boolean {
                        return !mDismissPendant
                    }

                    override fun getPartyId(): Long {
                        return mPartyId
                    }

                    override fun getPartyOwnerId(): Long {
                        // Requires the process presenter to be set before the block asks for the
                        // owner id.
                        return mPartyProcessPresenter!!.getPartyOwnerId()
                    }

                    override fun isVisibleWebView(): Boolean {
                        // Reports false when the Duobao block was never created.
                        return mDuobaoPartyGameBlock?.isVisibleDuobaoWebView ?: false
                    }

                })
            mDuobaoPartyGameBlock = DoubaoPartyGameBlock(this, mRootView, object : DoubaoPartyGameBlock.IProvider {
                override fun isEnableShow(): Boolean {
                    return !mDismissPendant
                }

                override fun getPartyId(): Long {
                    return mPartyId
                }

                override fun getPartyOwnerId(): Long {
                    return mPartyProcessPresenter!!.getPartyOwnerId()
                }

            }
            )
        }

        levelUpgradeBlock = LevelUpgradeBlock(this, mRootView)

        if (ConfigCenter.isSupportWechatPay()) {
            mLiveWechatPayBlock = LiveWechatPayBlock(this, mRootView,
                object : LiveWechatPayBlock.IProvider {
                    override fun dismissGiftPage() {
                        giftComponent?.dismissGiftPopup()
                    }
                }
            )
        }
        // 入场动效
        entryPlayManager = EntryPlayManager(mRootView!!.findViewById(R.id.fl_entry_item))

        // 弹幕礼物
        val danmuGiftLayout = mRootView!!.findViewById<DanmuCountView?>(R.id.danmuGiftLayout)
        val danmuGiftManager = DanmuGiftManager(danmuGiftLayout, mPartyId)
        // The danmu gift manager follows this fragment's lifecycle as an observer. It is not
        // released in releaseResource.
        lifecycle.addObserver(danmuGiftManager)

        // Scoped to the activity, so the user-info data is shared with other users of the same
        // activity.
        mUserViewModel = ViewModelProviders.of(getBaseActivity()).get(UserInfoBlockVieModel::class.java)
        mPartyGameContainerBlock = PartyGameContainerBlock(this, mRootView!!, object : PartyGameContainerBlock.IProvider {
            override fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean?>? {
                return mRoomModeViewModel?.getPartyModeUpdateLiveData()
            }

            override fun getPartyId(): Long {
                return mPartyId
            }

            // This fragment always reports a non-owner to the game container.
            override fun isOwner(): Boolean {
                return false
            }

            override fun userInfoLiveData(): MutableLiveData<String?>? {
                return mUserViewModel?.getUserInfoLiveData()
            }

        })
        // Polling is keyed by the current mPartyId, so the id must be set before init.
        DataPollingManager.startCheckUpdatesPolling(mPartyId)
    }

    /**
     * Must run after initComponent, because the comment, finish and password components are
     * dereferenced with !!.
     */
    private fun initListener() {
        mKeyboardChangeListener = KeyboardChangeListener(getActivity())
        mKeyboardChangeListener!!.setOnSoftKeyBoardChangeListener(this)
        commentComponent!!.setonCommentItemListener(commentListener)
        // Both the finish view and a cancelled password prompt close the party room.
        partyFinishViewComponent!!.setOnFinishComponentListener {
            shouldClosePartyRoom(true)
        }
        mPartyPasswordComponent!!.setOnPartyPartyPasswordListener(object : PartyPasswordComponent.OnPartyPartyPasswordListener {
            override fun onInputPasswordSuccess() {
                // A correct password resumes the room load that the password prompt paused.
                mPartyProcessPresenter!!.continueLoadPartyRoom()
            }

            override fun onCancelInput() {
                shouldClosePartyRoom(true)
            }

        })
    }

    private fun minimizeParty() {
        if (activity == null) {
            return
        }
        // The callback is registered before open() so it is already in place when the floating
        // window opens. By then the fragment may have lost its activity, so the callback checks
        // for null again.
        PartyMiniFloatManager.getInstance().setOpenedCallback(Runnable {
            if (activity == null) {
                return@Runnable
            }
            // The fragment is handed to the mini-float manager before it is removed from its host.
            PartyMiniFloatManager.getInstance().setPartyFragment(this@PartyRoomFragment)

            setEnable(false)
            // The host is captured before the remove transaction so that finish() still has the
            // activity after this fragment is detached.
            val hostActivity: Activity? = activity
            activity!!.supportFragmentManager.beginTransaction()
                .remove(this@PartyRoomFragment).commitAllowingStateLoss()
            hostActivity!!.finish()
            Logz.d(LOG_TAG, "minimizeParty")
        })
        // With the floating-window permission the window opens at once. Without it, a tip dialog
        // is shown first and the window opens when the user acknowledges it.
        if (PartyMiniFloatManager.getInstance().hasPermission()) {
            PartyMiniFloatManager.getInstance().open(mPartyRoomMediator!!.partyOwnerImageUrl(), mPartyId)
        } else {
            SafeDialog.showAlertDialog(getBaseActivity(), null,
                ResUtil.getString(R.string.party_minimize_permission_tips),
                ResUtil.getString(R.string.iknow_it),
                {
                    // The dialog can outlive the fragment's attachment, so nothing opens once the
                    // activity is gone.
                    if (activity == null) {
                        return@showAlertDialog
                    }
                    PartyMiniFloatManager.getInstance()
                        .open(mPartyRoomMediator!!.partyOwnerImageUrl(), mPartyId)
                })
        }
    }

    private fun showUpgradeTip(it: Any?) {
        toast(ResUtil.getString(R.string.请升级最新版本))
    }

    private fun sharePartyFromBean(bean: SharePartyBean) {
        Logz.d("分享派对 %s", bean)
        mPartyRoomMediator?.shareParty(bean.position)
    }


    private fun onMicChanged(hasMic: Boolean?) {
        Logz.d("上麦 %s", hasMic)
        // The input component is notified on every change, whatever the mic value is.
        bottomInputComponent?.triggerOnMic()
    }

    /**
     * Runs at most once. The first call sets hasDestroy, so any later call returns here before
     * touching listeners, EventBus or polling a second time.
     */
    private fun releaseResource() {
        if (hasDestroy) {
            return
        }
        hasDestroy = true
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener!!.destroy()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (entryPlayManager != null) {
            entryPlayManager!!.onDestroy()
        }
        handleExitParty()
        if (mListPopupWindowExt != null) {
            mListPopupWindowExt?.dismiss()
        }
        // Game blocks are null when they were never created; the safe calls skip them.
        mSpinPartyGameBlock?.stopRequestPartyGamePolling()
        mDuobaoPartyGameBlock?.stopRequestPartyGamePolling()
    }
}
