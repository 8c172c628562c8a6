/*
 * Connects a party room fragment to its UI blocks through one shared view model. onViewCreated
 * must run first. It gets a PartyMainViewModel scoped to the fragment, copies the launch arguments
 * into it, builds each block with an anonymous provider, and then calls initBlock on every block.
 * Each provider hands out the view model's LiveData and passes user actions on to the host
 * IProvider. Later the host pushes server responses in through the post methods, which update the
 * LiveData the blocks observe, and reads room state back through the getters.
 */
package com.dorvinia.squeak.live.party2.mediator

import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.components.LiveWechatPayBlock
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party2.background.view.BackgroundBlock
import com.dorvinia.squeak.live.party2.chooseMode.view.ChooseModeBlock
import com.dorvinia.squeak.live.party2.countdown.view.PartyCountDownBlock
import com.dorvinia.squeak.live.party2.headBlock.view.HeadBlock
import com.dorvinia.squeak.live.party2.levelUpgrade.view.LevelUpgradeBlock
import com.dorvinia.squeak.live.party2.loading.view.LoadingBlock
import com.dorvinia.squeak.live.party2.main.viewmodel.PartyMainViewModel
import com.dorvinia.squeak.live.party2.partyGame.view.DoubaoPartyGameBlock
import com.dorvinia.squeak.live.party2.partyGame.view.SpinPartyGameBlock
import com.dorvinia.squeak.live.party2.partySetting.view.PartySettingBlock
import com.dorvinia.squeak.live.party2.youth.view.YouthModeBlock
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

/**
 * mProvider is the host side that opens dialogs, shows loading views and restarts room setup; the
 * mediator only forwards calls to it and converts data for it.
 */
class PartyRoomMediator(private val mFragment: BaseFragment, private var mProvider: IProvider) {
    /**
     * Assigned in onViewCreated from ViewModelProvider(mFragment), so it is shared with any other
     * code that asks this fragment's provider for PartyMainViewModel, and it outlives
     * configuration changes; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMainViewModel: PartyMainViewModel

    // Block相关
    private lateinit var mLoadingBlock: LoadingBlock //加载Block
    private lateinit var mLiveWechatPayBlock: LiveWechatPayBlock  // 微信支付
    private lateinit var mBackgroundBlock: BackgroundBlock //背景Block
    /**
     * Stays null unless mProvider.isMyRoom() is true in onViewCreated; every use goes through ?.,
     * so for other rooms the selected mode is null and showing the mode dialog does nothing.
     */
    private var mChooseModeBlock: ChooseModeBlock? = null // 切换模式Block
    private lateinit var mHeadBlock: HeadBlock //头部Block
    private lateinit var mPartySettingBlock: PartySettingBlock //房间设置Block
    private lateinit var mPartyCountDownBlock: PartyCountDownBlock //倒计时Block
    private lateinit var mLevelUpgradeBlock: LevelUpgradeBlock //等级提升Gif
    private lateinit var mSpinPartyGameBlock: SpinPartyGameBlock
    private lateinit var mYouthModeBlock: YouthModeBlock //防沉迷模式
    private lateinit var mDuobaoPartyGameBlock: DoubaoPartyGameBlock //心跳夺宝



    fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //初始化所有Block
        mMainViewModel =
            ViewModelProvider(mFragment).get(PartyMainViewModel::class.java)
        // When the fragment has no arguments, the view model fields keep whatever values they
        // already had; a missing key gives 0, false or "".
        mFragment.arguments?.apply {
            mMainViewModel.mPartyId = getLong("KEY_PARTY_ID", 0)
            mMainViewModel.isExJump = getBoolean("KEY_IS_EXTRA_JUMP", false)
            mMainViewModel.source = getString("KEY_PARTY_SOURCE", "")
            mMainViewModel.actionString = getString("KEY_PARTY_ACTION_STRING", "")
            mMainViewModel.isWaitSeat = getBoolean("KEY_WAIT_SEAT", false)
        }

        // Every block is built on this wrapper view, so the layout must contain it.
        val rootView = view.findViewById<View>(R.id.live_fragment_root_layout_wrapper)
        mLoadingBlock = LoadingBlock(mFragment, rootView, object : LoadingBlock.IProvider {
            // A getter rather than a stored value, so the block reads mMainViewModel at the moment
            // it asks.
            override val loadingStatus: MutableLiveData<PartyMainViewModel.LoadingStatus> get() {
                return mMainViewModel.mLoadingStatusData
            }
        })
        // A retry click in the loading view restarts room setup through the host; observing with
        // mFragment ties the subscription to the fragment's lifecycle.
        mLoadingBlock.mClickRetry.observe(mFragment) { mProvider.onInitRoom() }

        mBackgroundBlock = BackgroundBlock(
            mFragment, rootView, object : BackgroundBlock.IProvider {
                override fun getMainPollingData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling> {
                    return mMainViewModel.mMainPollingData
                }

                override fun getPartyBaseInfoData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> {
                    return mMainViewModel.mPartyBaseInfo
                }

                // Read at call time, so it sees the ChooseModeBlock created further down in
                // onViewCreated, provided it is asked after that point.
                override fun getSelectedModeLiveData(): MutableLiveData<Int>? {
                    return mChooseModeBlock?.mSelectedMode
                }

                // BackgroundBlock is given isRoomOwner, while HeadBlock and the ChooseModeBlock
                // check use isMyRoom; these are two separate host answers.
                override fun isRoomOwner(): Boolean {
                    return mProvider.isRoomOwner()
                }

            }
        )

        mHeadBlock = HeadBlock(
            mFragment, rootView, object : HeadBlock.IProvider {
                override val partyBaseInfoData: MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> get() {
                    return mMainViewModel.mPartyBaseInfo
                }

                override val selectedModeLiveData: MutableLiveData<Int>? get() {
                    return mChooseModeBlock?.mSelectedMode
                }

                override fun isMyRoom(): Boolean {
                    return mProvider.isMyRoom()
                }

                override fun showPartyIntroduce(
                    user: ZYComuserModelPtlbuf.user,
                    baseInfo: ZYPartyModelPtlbuf.PartyBaseInfo
                ) {
                    // Converts the protocol user and base info into app beans before the host
                    // receives them.
                    mProvider.showPartyIntroduce(
                        owner = User.transformProtocol(user),
                        introduce = PartyBaseInfo.transformProtocol(baseInfo)
                    )
                }

                override fun showPartyMenuDialog() {
                    mProvider.showPartyMenuDialog()
                }

                override fun showSharePartyDialog(actionType: Int) {
                    mProvider.showSharePartyDialog(actionType)
                }

                override fun showUserInfoDialog(user: ZYComuserModelPtlbuf.user) {
                    mProvider.onShowUserInfoDialog(User.transformProtocol(user))
                }

            }
        )

        if (mProvider.isMyRoom()) {
            mChooseModeBlock = ChooseModeBlock(mFragment, rootView,
                object : ChooseModeBlock.IProvider {
                    override fun showLoading() {
                        mProvider.showLoadingView()
                    }

                    override fun hideLoading() {
                        mProvider.hideLoadingView()
                    }

                    override fun showPasswordDialog() {
                        mProvider.showPasswordDialog()
                    }

                    override fun showShareDialog() {
                        // Share from the mode chooser reuses HeadBlock's share flow with action
                        // type 0; mHeadBlock is already assigned before this block exists.
                        mHeadBlock.shareParty(0)
                    }

                    override val changePasswordSuccessLiveData: MutableLiveData<Boolean>? get() {
                        return mProvider.getChangePasswordSuccessLiveData()
                    }

                    override fun clearPasswordIfNeed() {
                        return mProvider.clearPasswordIfNeed()
                    }

                    // Read when asked, so it returns the party id copied from the arguments above.
                    override val partyId: Long get() {
                        return mMainViewModel.mPartyId
                    }

                    override val partyModeLiveData: MutableLiveData<Int> get() {
                        return mMainViewModel.mPartyRoomMode
                    }
                })
        }


        // initBlock runs only after every block is constructed, so provider calls made during init
        // can reach all the other blocks.
        mLoadingBlock.initBlock()
        mBackgroundBlock.initBlock()
        mHeadBlock.initBlock()
        mChooseModeBlock?.initBlock()
    }


    /**
     * 获取房主昵称
     */
    fun ownerNickName(): String {
        // Returns "" when the base info, party info, owner or nickname is missing.
        return if (mMainViewModel.mPartyBaseInfo.value?.partyBaseInfo?.partyOwner?.nickname != null) {
            mMainViewModel.mPartyBaseInfo.value?.partyBaseInfo?.partyOwner?.nickname!!
        } else ""
    }

    /**
     * 获取房主userId
     */
    fun ownerUserId(): Long {
        // Returns 0 when any link in the chain is null.
        return mMainViewModel.mPartyBaseInfo.value?.partyBaseInfo?.partyOwner?.userId ?: 0
    }

    /**
     * 获取房主头像url
     */
    fun partyOwnerImageUrl(): String {
        // Returns "" both when no base info has arrived and when the owner or card image is
        // missing.
        return if (mMainViewModel.mPartyBaseInfo.value != null) {
            mMainViewModel.mPartyBaseInfo.value?.partyBaseInfo?.partyOwner?.cardImage
                ?: ""
        } else {
            ""
        }
    }

    /**
     * 房间模式
     */
    fun getPartyMode(): Int {
        // Returns 0 until a mode is posted; postResponsePartyBaseInfo sets 1 for a password room
        // and 0 otherwise.
        return mMainViewModel.mPartyRoomMode.value ?: 0
    }

    /**
     * 显示切换模式Block
     */
    fun showSwitchPartyMode() {
        // Passes the source string "setting" to the dialog; does nothing when the block was not
        // created.
        mChooseModeBlock?.showChooseModeDialog("setting")
    }

    /**
     * 获取当前选中的模式
     */
    fun getSelectedModeLiveData(): MutableLiveData<Int>? {
        return mChooseModeBlock?.mSelectedMode
    }

    /**
     * 显示加载中
     */
    fun showLoadingView() {
        // Uses setValue, so this method must be called on the main thread, and observers receive
        // the status at once.
        mMainViewModel.mLoadingStatusData.value =
            PartyMainViewModel.LoadingStatus(false, true)
    }

    /**
     * 隐藏加载中
     */
    fun hideLoadingView() {
        // postValue lets any thread call this; the status reaches observers later on the main
        // thread, and if several posts happen before delivery, only the last is dispatched.
        mMainViewModel.mLoadingStatusData.postValue(
            PartyMainViewModel.LoadingStatus(false, true)
        )
    }

    fun showNetError() {
        // LoadingStatus(false, false) is the error state that LoadingBlock observes; a retry click
        // from it triggers onInitRoom.
        mMainViewModel.mLoadingStatusData.postValue(
            PartyMainViewModel.LoadingStatus(
                false, false
            )
        )
    }

    /**
     * Returns the view model's LiveData itself, so callers can observe it or write to it.
     */
    fun getPartyBaseInfo(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> {
        return mMainViewModel.mPartyBaseInfo
    }

    fun getMainPollingData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling> {
        return mMainViewModel.mMainPollingData
    }

    /**
     * Delegates to HeadBlock, so the result depends on HeadBlock's own follow state.
     */
    fun isFollowOwner(): Boolean {
        return mHeadBlock.isFollowOwner()
    }

    fun followOwner() {
        mHeadBlock.followOwner()
    }

    /**
     * Posts the info first and then the mode. Example: password "abc" posts mode 1; a null or
     * empty password posts 0. Both are postValue calls, so the mode can be read before these
     * values are delivered.
     */
    fun postResponsePartyBaseInfo(responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo) {
        mMainViewModel.mPartyBaseInfo.postValue(responsePartyBaseInfo)
        // 有密码为1，否则为0
        if (responsePartyBaseInfo.partyBaseInfo?.password?.isNotEmpty() == true) {
            mMainViewModel.mPartyRoomMode.postValue(1)
        } else {
            mMainViewModel.mPartyRoomMode.postValue(0)
        }
    }

    /**
     * BackgroundBlock gets this same LiveData through its provider, so every poll posted here
     * reaches it.
     */
    fun postResponsePartyMainDataPolling(responsePartyMainDataPolling: ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling) {
        mMainViewModel.mMainPollingData.postValue(responsePartyMainDataPolling)
    }

    fun shareParty(actionType: Int) {
        mHeadBlock.shareParty(actionType)
    }

    /**
     * Host callbacks. The block providers built in onViewCreated use most of them; each one a
     * block calls must work from the moment its block is initialised.
     */
    interface IProvider {

        fun clearPasswordIfNeed()

        fun isMyRoom(): Boolean

        fun showPartyMenuDialog()

        fun showSharePartyDialog(actionType: Int)

        fun hideLoadingView()

        fun showLoadingView()

        fun onInitRoom()

        fun isRoomOwner(): Boolean

        fun showPartyIntroduce(owner: User, introduce: PartyBaseInfo)

        fun showPasswordDialog()

        fun getChangePasswordSuccessLiveData(): MutableLiveData<Boolean>?

        fun onShowUserInfoDialog(user: User)


        ///获取直播应用Id
        fun getLiveAppId(): String?
    }
}
