/*
 * Wires the share icon in the container view to the share service, and clears the view model's
 * share result whenever the room topic keyword changes. Construction registers with EventBus
 * before setting up views and the fragment-scoped view model, so keyword events reach
 * `onUpdateKeywordEvent` from then on. A click is debounced, checked for network, logged with the
 * room mode and then passed to `shareParty(1)`. `shareParty` opens the share panel only when both
 * the game entrance and group share are closed on the fragment.
 */
package com.dorvinia.squeak.live.meet.block

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.example.myapplication.OperateIcon
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.event.KeywordChangeEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.viewmodel.MeetShareViewModel

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetShareBlock(val fragment: BaseFragment, override var containerView: View?, private var mProvider: IProvider) : BaseBlock(fragment), LayoutContainer {
    /**
     * -1 marks no pending action. It is reset only after the panel opens, so a blocked request
     * keeps its type.
     */
    var mActionType = -1
    /**
     * This holds the last match title seen, and a repeat of that title leaves the share result
     * alone.
     */
    private var mLastTopic = ""
    private lateinit var mViewModel: MeetShareViewModel

    init {
        // The check avoids EventBus throwing on a second registration of the same subscriber.
        if (EventBus.getDefault().isRegistered(this).not()) EventBus.getDefault().register(this)
        initView()
        initViewModel()
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(fragment).get(MeetShareViewModel::class.java)
    }

    fun shareParty(actionType: Int) {
        mActionType = actionType
        // The cast throws if the fragment is not a `MeetRoomFragment`. For example, with the game
        // entrance open and action 1, no panel opens and `mActionType` stays 1.
        if (!(fragment as MeetRoomFragment).gameEntranceisOpen() && !fragment.groupShareIsOpen()) {
            showShareDialog(mActionType)
            mActionType = -1
        }
    }

    private fun showShareDialog(actionType: Int) {
        (fragment.baseActivity?.intent)?.putExtra("SHARE_SOURCE", "realtimeVoice")
        val modeViewModel = fragment.baseActivity?.let { ViewModelProviders.of(it)[RoomModeViewModel::class.java] }
        // This falls back to false when the activity, view model or value is missing, so panel
        // type 101 is used.
        val modeState = modeViewModel?.partyModeUpdateLiveData?.value?.isGameMode ?: false
        // 游戏模式用面板类型 2，否则用 101
        ModuleServiceUtil.ShareService.module.livePartyShare(fragment.baseActivity, mProvider.partyId, "", actionType, if (modeState) 2 else 101, modeViewModel?.partyModeUpdateLiveData?.value?.subPartyRoomMode
                ?: RoomModeBean.ROOM_MODE_NORMAL, false)
    }

    private fun initView() {
        containerView!!.findViewById<OperateIcon>(R.id.opIconShare).setOnClickListener {
            // Clicks that `ButtonUtils` flags as fast repeats are dropped with no toast.
            if (!ButtonUtils.isFastDoubleClick(-100, 800)) {
                if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    VibratorUtils.vibrator(ApplicationContext.getContext(), 5)
                    // The mode sent is the sub room mode as a string, or `ROOM_MODE_NORMAL` if any
                    // link in the chain is null.
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_CLICK", "source", "button", "mode", (fragment.activity?.let { ViewModelProviders.of(it)[RoomModeViewModel::class.java] }?.partyModeUpdateLiveData?.value?.subPartyRoomMode
                            ?: RoomModeBean.ROOM_MODE_NORMAL).toString())
                    // The share button always passes action type 1.
                    shareParty(1)
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                }
            }
        }
    }

    /**
     * MAIN mode runs the handler on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateKeywordEvent(event: KeywordChangeEvent) {
        event.matchTitle?.let {
            // Null titles and unchanged titles are skipped. Only a new title clears the result by
            // posting null.
            if (it.equals(mLastTopic).not()) {
                mLastTopic = it
                mViewModel.mSharePartyResult.postValue(null)
            }
        }
    }

    interface IProvider {
        val partyId: Long

        val isKeyboardShow: Boolean
    }
}
