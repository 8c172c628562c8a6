/*
 * Drives a bottom-sheet settings panel for a party room: the constructor inflates the panel, wires
 * its click and toggle handlers, and creates a presenter that reads and writes the room's
 * settings. Opening the panel through showPartyRoomSettingPage requests the current settings,
 * shows or hides rows by the user's role, and shows the sheet. The presenter answers through the
 * onGet and onUpdate callbacks, which set the switches and the timbre label. Toggles send an
 * update request first and flip the switch back if the presenter reports failure. Host data comes
 * in through IProvider, and EventBus delivers base-info changes until onLifeCycleDestroy
 * unregisters.
 */
package com.dorvinia.squeak.live.party.components

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.UrlConstantsConfig
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.mvp.BaseMvpComponent
import com.dorvinia.squeak.base.mvp.IBasePresenter
import com.dorvinia.squeak.common.base.bean.RoomTimbreType
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.party.activity.ChangePartyInfoActivity
import com.dorvinia.squeak.live.party.dialog.DialogSwitchTimbre
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEventOri
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper
import com.dorvinia.squeak.live.party.presenters.PartySettingsPresenter
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.view_dialog_party_settings.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * initView replaces containerView with the inflated panel, so the synthetic view accessors
 * (llAutoMic, tvTimbreType and the rest) look up views inside that panel, not inside the view
 * passed in.
 */
class PartySettingsComponent(val mRootComponent: IPartyProcessComponent.IView, override var containerView: View?, private val mProvider: IProvider) : BaseMvpComponent(), LayoutContainer, IPartySettingsComopnent.IView {
    interface IProvider {

        fun showProgress(isShow: Boolean)

        /**
         * In updateUI, a value of 1 makes the lock row visible to role 4; any other value hides
         * it.
         */
        fun getPartyMode(): Int

        /**
         * handlePartyLock observes this; when it returns null no observer is attached and the
         * password label is never filled.
         */
        fun getPartyPasswordLiveData(): MutableLiveData<String>?

        fun handlePartyLockDialog()

        fun onShowSwitchPartyMode()//打开房间模式

        fun updatePartyBaseInfoData(partyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo)
    }

    private val mPresenter: IPartySettingsComopnent.IPresenter
    /**
     * Set only by onGetPartySettingSuccess, so getPartySetting returns null until the first
     * successful fetch.
     */
    private var partyRoomSetting: ZYPartyModelPtlbuf.PartyRoomSetting? = null
    private var mSettingDialog: BottomSheetDialog? = null
    /**
     * Assigned in initView after the dismiss listener is registered; the listener can only fire
     * once the sheet has been shown, so the view is set by then.
     */
    private lateinit var redNewFeature: View
    private var mDialogSwitchTimbre: DialogSwitchTimbre? = null
    /**
     * -1 means no timbre is known yet, so in sureSwitchTimbreDialog any real choice counts as a
     * change.
     */
    private var mRoomTimbreType: Int = -1

    /**
     * Holds the timbre in effect before the latest switch request so a failure can restore it.
     * Example: current 1, user confirms 0, so this becomes 1 and the label shows 0 at once; a type
     * 5 failure sets the label back to 1.
     */
    private var mLastRequestTimbreType: Int = -1
    //初始化
    init {
        // The guard keeps a second registration of the same instance from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The presenter is created and initialised with the activity context before initView wires
        // the handlers that call it.
        mPresenter = PartySettingsPresenter(this)
        mPresenter.init(this.mRootComponent.activityContext)
        initView()
    }

    fun getPresenter(): IPartySettingsComopnent.IPresenter? {
        return mPresenter
    }

    fun setPresenter(presenter: IBasePresenter?) {
    }

    override fun getPartySetting(): ZYPartyModelPtlbuf.PartyRoomSetting? {
        return partyRoomSetting
    }

    /**
     * Type 0 is reported as noiseReduction and any other value as HD; result is 1 from the success
     * callback and 0 from the failure callback.
     */
    private fun changeTimbreResultReport(type: Int, result: Int) {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ROOMSETTINGS_SOUSNDSWITCH_CLICK",
                "mode", if (type == 0) "noiseReduction" else "HD",
                "partyId", mRootComponent.partyId,
                "result", result
        )
    }

    /**
     * Runs after updateUI has set this row by isZhiya, and overrides that choice. The row stays
     * visible only when verification is supported, a youth mode object exists and its verifyStatus
     * is 0, 1 or 3, and those statuses also trigger a scene refresh. A missing object or any other
     * status hides it.
     */
    private fun checkVerifyStatus() {
        if (ConfigCenter.isSupportIdentifyVerify) {
            val youthMode = YouthModeSceneManager.getInstance().youthMode
            if (youthMode != null) {
                Logz.d("youthMode " + youthMode.hadVerify + "," + youthMode.verifyStatus)
                if (youthMode.verifyStatus == 0 || youthMode.verifyStatus == 1 || youthMode.verifyStatus == 3) {
                    YouthModeSceneManager.getInstance().refreshScene()
                    llUpgradeOnLine.visibility = View.VISIBLE
                } else {
                    llUpgradeOnLine.visibility = View.GONE
                }
            } else {
                llUpgradeOnLine.visibility = View.GONE
            }
        } else {
            llUpgradeOnLine.visibility = View.GONE
        }
    }

    /**
     * userType is 1 when the user's first role is 4 and 2 for every other role.
     */
    private fun clickItemReport(type: Int, value: Int) {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ROOMSETTINGS_SETPOP_CLICK",
                "type", type,
                "userType", if (mRootComponent.getUserFirstRole() == 4) 1 else 2,
                "status", value)
    }

    /**
     * 处理自动连麦上麦
     */
    private fun handleAutoMic() {
        llAutoMic.setOnClickListener {

        }
        autoMicCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                clickItemReport(1, 1)
                // Setting type 1 is auto-accept; the third argument is 1 for on and 0 for off.
                mPresenter.requestUpdatePartySetting(mRootComponent.getPartyOwnerId(), 1, 1)
            } else {
                // Turning the switch off needs confirmation first. Cancel sets the box back to
                // checked, and the isPressed check keeps that from sending a request.
                mRootComponent.showOperateSureDialog(ResUtil.getString(R.string.live_party_settins_auto_title), {
                    mPresenter.requestUpdatePartySetting(mRootComponent.getPartyOwnerId(), 1, 0)
                    clickItemReport(1, 0)
                }, {
                    autoMicCheckBox.isChecked = true
                }, ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel), ResUtil.getString(R.string.live_party_settins_auto_sure), false)
            }
        }
    }

    /**
     * 处理召集值开关
     */
    private fun handleBeckoningValue() {
        llBeckoningValue.setOnClickListener {

        }
        svBeckoningValueSwitchStatus.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                clickItemReport(3, 1)
                // Setting type 4 is the beckoning-value switch.
                mPresenter.requestUpdatePartySetting(mRootComponent.getPartyOwnerId(), 4, 1)
            } else {
                clickItemReport(3, 0)
                mPresenter.requestUpdatePartySetting(mRootComponent.getPartyOwnerId(), 4, 0)
            }
            // Game mode is read from the activity-scoped RoomModeViewModel, and a missing value
            // counts as not game mode.
            val partyModeUpdateLiveData = ViewModelProviders.of((mRootComponent as BaseFragment).getBaseActivity()).get(RoomModeViewModel::class.java).partyModeUpdateLiveData
            val isGameMode = partyModeUpdateLiveData?.value?.isGameMode ?: false
            // This warning depends only on the toggle direction and game mode, not on whether the
            // request succeeds.
            if (isGameMode && isChecked) {
                ShowUtils.toast(ResUtil.getString(R.string.live_party_BeckoningValueGameTips))
            }
        }
        iftBeckoningValueSwitchStatus.setOnClickListener {
            // Report type 4 carries the switch's current state, since tapping the info icon does
            // not change it.
            clickItemReport(4, if (svBeckoningValueSwitchStatus.isChecked) 1 else 0)
            mRootComponent.showAlertDialog(ResUtil.getString(R.string.live_party_BeckoningValueSwitchStatus), ResUtil.getString(R.string.beckoningValueDesc), {})
        }
    }

    /**
     * 处理锁房
     */
    private fun handlePartyLock() {
        // The observer is bound to the activity's lifecycle; a null or empty password shows an
        // empty label.
        mProvider.getPartyPasswordLiveData()?.observe(mRootComponent.activityContext as LifecycleOwner, Observer { password ->
            tvLockPassword.text = if (TextUtils.isEmpty(password)) {
                ""
            } else {
                password
            }
        })

        llPartyLock.setOnClickListener {
            mProvider.handlePartyLockDialog()
        }
    }

    /**
     * 处理实名认证状态
     */
    private fun handleVerifyStatus() {
        llUpgradeOnLine.setOnClickListener {
            // The flag makes onFragmentResume refresh the youth-mode scene once, after the user
            // comes back from the verification page.
            mHasClickVerify = true
            clickItemReport(7, 1)
            mSettingDialog?.dismiss()
            mRootComponent.showToast(ResUtil.getString(R.string.string_upgrade_online_toast))
            val url = UrlConstantsConfig.getHost() + "/app_common/realNameAuth.html?from=room"
            mRootComponent.activityContext.startActivity(WebViewActivity.intentFor(mRootComponent.activityContext, url, "", false, true))
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun initView() {
        mSettingDialog = BottomSheetDialog(mRootComponent.activityContext)
        // Inflating into containerView is what lets the synthetic accessors used below find this
        // panel's views.
        containerView = View.inflate(mRootComponent.activityContext, R.layout.view_dialog_party_settings, null)
        mSettingDialog?.apply {
            setContentView(this@PartySettingsComponent.containerView!!)
            // Replaces the background of the bottom sheet's own container view with the panel
            // drawable.
            findViewById<View>(R.id.design_bottom_sheet)?.background = mRootComponent.activityContext.getDrawable(R.drawable.bg_my_room_list_panel)
        }
        mSettingDialog?.setOnDismissListener {
            redNewFeature.visibility = View.GONE
        }

        handleAutoMic()
        handleBeckoningValue()
        handlePartyLock()
        handleVerifyStatus()

        llChangeRoom.setOnClickListener {
            clickItemReport(5, 1)
            mSettingDialog?.dismiss()
            mRootComponent.activityContext.startActivity(Intent(mRootComponent.activityContext, ChangePartyInfoActivity::class.java).putExtra("PARTY_ID", mRootComponent.getPartyId()))
        }
        // The marker stays visible until this preference is true, and showPartyRoomSettingPage
        // writes true on every open. After the first opening, later instances start with the
        // marker hidden; within one instance, dismissing the sheet or tapping the row hides it.
        val isShowGameModeSettingFeature = ApplicationContext.getSharedPreferences(0).getBoolean("isShowGameModeSettingFeature", false)
        redNewFeature = llRoomMode.findViewById<View>(R.id.red_new_feature)
        if (isShowGameModeSettingFeature) {
            redNewFeature.visibility = View.GONE
        } else {
            redNewFeature.visibility = View.VISIBLE
        }
        llRoomMode.setOnClickListener {
            clickItemReport(6, 1)
            mSettingDialog?.dismiss()
            mProvider.onShowSwitchPartyMode()
            redNewFeature.visibility = View.GONE
        }

    }

    /**
     * Set by the verification row's click and cleared once onFragmentResume has used it.
     */
    private var mHasClickVerify: Boolean = false

    /**
     * 显示切换音色dialog
     */
    private fun showSwitchTimbreDialog(timbreType: Int) {
        // The dialog is built once and reused; its switch callback goes to sureSwitchTimbreDialog,
        // which asks for confirmation.
        if (mDialogSwitchTimbre == null) {
            mDialogSwitchTimbre = DialogSwitchTimbre(mRootComponent.activityContext, object : DialogSwitchTimbre.IProvider {
                override fun switch(type: Int) {
                    sureSwitchTimbreDialog(type)
                }

            })
        }
        mDialogSwitchTimbre?.setTimbreType(timbreType)
        // Only calls show when the dialog is not already showing; the timbre type is still updated
        // either way.
        if (mDialogSwitchTimbre?.isShowing == false) {
            mDialogSwitchTimbre?.show()
        }
    }

    /**
     * 确认切换音质
     */
    private fun sureSwitchTimbreDialog(type: Int) {
        // Choosing the timbre already in effect does nothing. Otherwise, after confirmation, the
        // previous value is saved, a type 5 request is sent and the label changes at once, before
        // any result comes back.
        if (mRoomTimbreType != type) {
            val confrmText = if (type == 0) {
                ResUtil.getString(R.string.确定将房间音质切换为降噪)
            } else {
                ResUtil.getString(R.string.确定将房间音质切换为高清)
            }
            mRootComponent.showOperateSureDialog(confrmText, {
                mLastRequestTimbreType = mRoomTimbreType
                mPresenter.requestUpdatePartySetting(mRootComponent.getPartyOwnerId(), 5, type)
                updateTimbre(type)
            })
        }
    }

    override fun hasCommentDatas(): Boolean {
        return mRootComponent.hasComments()
    }

    /**
     * 当BaseInfo变化时，重置当前的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyBaseInfoChanged(baseInfoEvent: PartyBaseInfoEventOri) {
        // A null payload is ignored; otherwise it is cast to ResponsePartyBaseInfo and passed to
        // the host.
        baseInfoEvent.data?.let {
            val responsePartyBaseInfo = it as ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo
            mProvider.updatePartyBaseInfoData(responsePartyBaseInfo)
        }
    }


    /**
     * Refreshes the scene at most once for each tap on the verification row.
     */
    override fun onFragmentResume() {
        if (mHasClickVerify) {
            YouthModeSceneManager.getInstance().refreshScene()
            mHasClickVerify = false
        }
    }

    private fun updateTimbre(timbreType: Int) {
        mRoomTimbreType = timbreType
        tvTimbreType.text = RoomTimbreType.getTimbreTypeName(mRoomTimbreType)
    }

    override fun onGetPartySettingFail() {
        Logz.d("party配置信息:onGetPartySettingFail Nothing done")
    }

    /**
     * Makes sure the auto-accept state is sent to the comment list only after the first successful
     * fetch in this component's lifetime.
     */
    private var mHasInsertComment: Boolean = false

    override fun onGetPartySettingSuccess(partyRoomSetting: ZYPartyModelPtlbuf.PartyRoomSetting) {
        this.partyRoomSetting = partyRoomSetting
        // Set in code, so the switch listener's isPressed check sends no request; the join-seat
        // helper then takes its value from the box.
        autoMicCheckBox.isChecked = partyRoomSetting.enableAutoAcceptUpperSeat
        DirectJoinSeatHelper.getInstance().setJoinDirectSwitch(autoMicCheckBox.isChecked)
        if (!mHasInsertComment) {
            onHandleEnableAutoAcceptUpperSeat(PartyRoomSettingBean(1, partyRoomSetting.enableAutoAcceptUpperSeat))
            mHasInsertComment = true
        }
        val beckoningValueSwitchStatus = partyRoomSetting.beckoningValueSwitchStatus
        // Only a status of exactly 1 counts as on.
        svBeckoningValueSwitchStatus.isChecked = beckoningValueSwitchStatus == 1

        updateTimbre(partyRoomSetting.timbreType)
    }

    override fun onHandleEnableAutoAcceptUpperSeat(partyRoomSettingBean: PartyRoomSettingBean) {
        // When comments already exist, the setting is converted and inserted now, and nothing is
        // inserted if the conversion returns null. Otherwise the presenter starts a timer to wait
        // for comments.
        if (mRootComponent.hasComments()) {
            Logz.d("party配置信息:开始插入到评论中")
            mPresenter.convertToPartyCommentBean(partyRoomSettingBean, (mRootComponent.getUserFirstRole() == 4))?.let {
                mRootComponent.insertPartyRoomSettingComment(it)
            }
        } else {
            Logz.d("party配置信息:开始定时器")
            mPresenter.startWaitCommentTimer(partyRoomSettingBean)
        }
    }

    override fun onHideLoading() {
        mProvider.showProgress(false)
    }

    override fun onLifeCycleDestroy() {
        // Kotlin needs the explicit super type here; the presenter is then destroyed and the event
        // subscription removed.
        super<BaseMvpComponent>.onLifeCycleDestroy()
        mPresenter.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onShowLoading() {
        mProvider.showProgress(true)
    }

    override fun onUpdatePartySettingFail(type: Int, value: Int) {
        Logz.d("配置信息：修改失败：$type $value")
        // Types 1 and 4 put the switch back to the opposite of the value that was sent: a failed 1
        // unchecks it and a failed 0 checks it. Type 5 restores the previous timbre and reports a
        // failure. The network toast shows for every type.
        when (type) {
            1 -> {
                autoMicCheckBox.isChecked = value != 1
            }
            4 -> {
                svBeckoningValueSwitchStatus.isChecked = value != 1
            }
            5 -> {
                //更新为上次的timbreType
                updateTimbre(mLastRequestTimbreType)
                changeTimbreResultReport(value, 0)
            }
        }
        mRootComponent.showToast(ResUtil.getString(R.string.network_fail))
    }

    override fun onUpdatePartySettingSuccess(type: Int, value: Int) {
        Logz.d("配置信息：修改成功：$type $value")
        when (type) {
            1 -> {
                // Auto-accept results are only reported; the switch already shows the new state.
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MICROPHONE_SET_RESULT",
                        "partyId", mRootComponent.getPartyId(),
                        "status", if (value == 1) "open" else "close"
                )
            }
            4 -> {
                //开启时如果已经是游戏模式，就不弹吐司提醒
                val resultText = if (value == 1) {
                    ResUtil.getString(R.string.beckoning_set_toast_open_success)
                } else {
                    ResUtil.getString(R.string.beckoning_set_toast_close_success)
                }
                val isGameMode = ViewModelProviders.of((mRootComponent as BaseFragment).getBaseActivity()).get(RoomModeViewModel::class.java).partyModeUpdateLiveData?.value?.isGameMode ?: false
                // Turning the switch off always shows a toast, and turning it on shows one only
                // outside game mode, because in game mode the toggle handler has already shown its
                // own warning.
                if (value != 1) {
                    mRootComponent.showToast(resultText)
                } else if (!isGameMode) {
                    mRootComponent.showToast(resultText)
                }
            }
            5 -> {
                // The label takes the confirmed value; the toast appears only for 0 or 1, but the
                // success report is sent for any value.
                updateTimbre(value)
                when (value) {
                    0 -> {
                        mRootComponent.showToast(ResUtil.getString(R.string.房间音质已切换为降噪))
                    }
                    1 -> {
                        mRootComponent.showToast(ResUtil.getString(R.string.房间音质已切换为高清))
                    }
                }
                changeTimbreResultReport(value, 1)
            }
        }
    }

    /**
     * 展示设置界面
     */
    override fun showPartyRoomSettingPage() {
        // The fetch is requested before the sheet is shown; the switches are set again when
        // onGetPartySettingSuccess arrives.
        startFetchPartySettings(mRootComponent.getPartyOwnerId())
        updateUI()
        mSettingDialog?.show()
        // Marks the new-feature marker as seen, so it stays hidden in instances created later.
        ApplicationContext.getSharedPreferences(0).edit().putBoolean("isShowGameModeSettingFeature", true).apply()
    }

    override fun startFetchPartySettings(userId: Long) {
        mPresenter.requestGetPartySetting(userId)
    }

    /**
     * 更新UI
     */
    private fun updateUI() {
        // Role 4 sees every row, with the lock row only when the party mode is 1. Role 3 sees only
        // the beckoning-value row, and every other role sees none.
        when (mRootComponent.getUserFirstRole()) {
            4 -> {//房主
                llPartyLock.visibility = if (mProvider.getPartyMode() == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                //房主才显示这些选项
                llChangeRoom.visibility = View.VISIBLE
                llRoomMode.visibility = View.VISIBLE
                llAutoMic.visibility = View.VISIBLE
                llBeckoningValue.visibility = View.VISIBLE
                // checkVerifyStatus runs right after this and may replace this choice.
                llUpgradeOnLine.visibility = if (AppManager.isZhiya()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                checkVerifyStatus()
            }
            3 -> {//管理员
                llChangeRoom.visibility = View.GONE
                llRoomMode.visibility = View.GONE
                llAutoMic.visibility = View.GONE
                llPartyLock.visibility = View.GONE
                llBeckoningValue.visibility = View.VISIBLE
                llUpgradeOnLine.visibility = View.GONE
            }
            else -> {
                llChangeRoom.visibility = View.GONE
                llRoomMode.visibility = View.GONE
                llAutoMic.visibility = View.GONE
                llPartyLock.visibility = View.GONE
                llBeckoningValue.visibility = View.GONE
                llUpgradeOnLine.visibility = View.GONE
            }
        }
    }
}
