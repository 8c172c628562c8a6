/*
 * Controls the game-entrance icon and its hint bubble in the meet room's bottom bar. The
 * constructor's init block wires a room-mode LiveData observer and the icon click handler, then
 * registers on EventBus for owner and game-change events. The icon is visible only when role is 4,
 * which is refreshed from PartyBaseInfoEvent. Two flags in the MMKV file "game_mode" drive the
 * hints: the key userId+partyId gates gamePopupBubble, and the key partyId alone gates the icon's
 * "new" text. Clicking the icon clears the partyId flag, vibrates, opens GameOneVsNRoomDialog and
 * posts StartGameEvent(true).
 */
package com.dorvinia.squeak.live.meet.block

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.cpiz.android.bubbleview.BubbleTextView
import com.example.myapplication.OperateIcon
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.utils.isVisible
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.game.GameOneVsNRoomDialog
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent
import com.dorvinia.squeak.live.party.event.PartyGameModifyLocalEvent
import com.dorvinia.squeak.live.party.event.StartGameEvent
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetBottomGameEntranceBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {
    /**
     * The currently created dialog; showGameDialog replaces it, and destroyDialog and
     * onPartyGameModifyLocalEvent null it.
     */
    private var gameEntranceRoomDialog: GameOneVsNRoomDialog? = null
    /**
     * True when the observed subPartyRoomMode equals 1; in that mode the observer leaves the game
     * bubble untouched.
     */
    private var gameModel = false   //是否是游戏模式

    // 4 表示房主
    private var role: Int = 0

    /**
     * Session uid read once in initView and used as the prefix of the bubble flag key.
     */
    private var userId: Long = 0

    /**
     * Shared buffer for building the bubble key; it is cleared before each use so keys don't
     * accumulate.
     */
    private val stringBuilder = StringBuilder()

    /**
     * Supplies room data on demand, so every read reflects the host's current values.
     */
    interface IProvider {
        fun audienceMode(): Boolean    // 房间是否是观众模式
        fun getPartyId(): Long
        fun getUserRole(): Int
        fun getRoomTitle(): String
        fun getContent(): String //内容
    }

    /**
     * initView must run first so the observer and click listener exist. The isRegistered guard
     * avoids EventBus throwing on a second registration of the same subscriber.
     */
    init {
        initView()
        initViewModel()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Only role 4 shows the icon. postInvalidate asks both bubbles to redraw after the icon's
     * visibility may have changed.
     */
    private fun handleShowVisible() {
        if (role == 4) {
            containerView!!.findViewById<OperateIcon>(R.id.opIconGame).visibility = View.VISIBLE
        } else {
            containerView!!.findViewById<OperateIcon>(R.id.opIconGame).visibility = View.GONE
        }
        if (containerView!!.findViewById<BubbleTextView>(R.id.micPopupBubble).isVisible()) {
            containerView!!.findViewById<BubbleTextView>(R.id.micPopupBubble).postInvalidate()
        }
        containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).postInvalidate()
    }

    private fun initViewModel() {
    }

    private fun initView() {
        // Activity-scoped, so this ViewModel is shared with other components of the same activity,
        // while the observer follows the fragment's lifecycle.
        val viewModel = ViewModelProviders.of(fragment.baseActivity)
            .get(RoomModeViewModel::class.java)
        viewModel.partyModeUpdateLiveData.observe(fragment) {
            it?.let {
                val partyRoomMode = it.subPartyRoomMode
                Logz.d("xiaoshu MeetBottomGameEntranceBlock 游戏模式监听回调，结果为:$partyRoomMode")
                gameModel = partyRoomMode == 1
                if (gameModel) {
                    Logz.d("xiaoshu 游戏模式，不展示气泡")
                } else {
                    if (isRoomOwner()) {                                //只有房主需要显示气泡
                        Logz.d("xiaoshu 正常模式，房主需要判断是否展示气泡")
                        stringBuilder.clear()
                        stringBuilder.append(userId)
                        stringBuilder.append(provider.getPartyId())
                        // Key is userId then partyId with no separator, e.g. uid 123 and party 456
                        // give "123456". A missing key defaults to true, so the bubble shows until
                        // handlerClick stores false.
                        val firstLottery = MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext(), FILE_NAME, Context.MODE_PRIVATE).getBoolean(stringBuilder.toString(), true)
                        // The game bubble appears only while the mic bubble is GONE, so the two
                        // bubbles are never shown together from here.
                        if (firstLottery && containerView!!.findViewById<BubbleTextView>(R.id.micPopupBubble).visibility == View.GONE) {
                            containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).visibility = View.VISIBLE
                        } else {
                            containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).visibility = View.GONE
                        }
                    } else {
                        containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).visibility = View.GONE
                    }
                    containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).postInvalidate()
                }
            }
        }
        // This call runs before role is read from the provider, so here the icon reflects role's
        // initial value 0 (hidden) until a PartyBaseInfoEvent reapplies it.
        userId = ZySessionDbHelper.getSession().sessionUid
        handleShowVisible()
        role = provider.getUserRole()
        containerView!!.findViewById<OperateIcon>(R.id.opIconGame).setOnClickListener {
            containerView!!.findViewById<OperateIcon>(R.id.opIconGame).setNewTextVisibility(false)
            // Uses the partyId-only key, which is separate from the bubble key; it turns off the
            // "new" text that onEventPartyBaseInfoEvent would otherwise restore.
            MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext(), FILE_NAME, Context.MODE_PRIVATE).putBoolean(provider.getPartyId().toString(), false)
            VibratorUtils.vibrator(ApplicationContext.getContext(), 5)
            showGameDialog()
            EventBus.getDefault().post(StartGameEvent(true))
        }
    }

    /**
     * 是否是房主
     * @return
     */
    fun isRoomOwner(): Boolean {
        return role == 4
    }

    private fun showGameDialog() {
        // Dismisses any earlier dialog before a new one is built, so repeated clicks don't stack
        // dialogs.
        gameEntranceRoomDialog?.dismiss()
        fragment.activity ?: return
        // Skips creation when the activity is tearing down, because a dialog cannot be attached to
        // it then.
        if (!fragment.activity!!.isDestroyed && !fragment.activity!!.isFinishing){
            gameEntranceRoomDialog = GameOneVsNRoomDialog(
                    fragment.activity as BaseActivity,
                    object : GameOneVsNRoomDialog.Provider {
                        override fun audienceMode(): Boolean {
                            return provider.audienceMode()
                        }

                        // Each getter delegates to the provider on every read rather than copying
                        // values at creation time.
                        override val roomTitle: String get() {
                            return provider.getRoomTitle()
                        }

                        override val content: String get() {
                            return provider.getContent()
                        }

                        override val partyId: Long get() {
                            return provider.getPartyId()
                        }

                        // Requires the fragment to be a MeetRoomFragment; otherwise the cast
                        // throws ClassCastException. Null strings are sent as "".
                        override fun reportContentClick(gameContent: String?, gameId: Long, elementTitle: String?, elementName: String?) {
                            (fragment as MeetRoomFragment).contentClickReport(gameContent
                                    ?: "", gameId, elementTitle ?: "", elementName ?: "")
                        }

                        // A null gameId is reported as 0L. elementName is passed on unchanged,
                        // null included.
                        override fun reportContentExposure(gameContent: String?, gameId: Long?, elementName: String?) {
                            (fragment as MeetRoomFragment).contentExposureReport(gameContent
                                    ?: "", gameId ?: 0L, elementName)
                        }
                    })
            // Any exception from show is caught and ignored, and the dialog reference stays
            // assigned.
            try {
                gameEntranceRoomDialog?.show()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Dismisses only a showing dialog, but always drops the reference.
     */
    fun destroyDialog() {
        if (gameEntranceRoomDialog?.isShowing == true) {
            gameEntranceRoomDialog?.dismiss()
        }
        gameEntranceRoomDialog = null
    }

    /**
     * For the owner, stores false under the userId+partyId key so the room-mode observer won't
     * show the bubble again in this party. For others, it hides the "new" text and bubble without
     * persisting anything.
     */
    fun handlerClick() {                 //游戏入口不再显示气泡
        if (isRoomOwner()) {
            containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).visibility = View.GONE
            stringBuilder.clear()
            stringBuilder.append(userId)
            stringBuilder.append(provider.getPartyId())
            MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext(), FILE_NAME, Context.MODE_PRIVATE).putBoolean(stringBuilder.toString(), false)
        } else {
            containerView!!.findViewById<OperateIcon>(R.id.opIconGame).setNewTextVisibility(false)
            containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).visibility = View.GONE
        }
    }

    /**
     * Returns false when no dialog has been created.
     */
    fun isDialogShowing(): Boolean {
        return gameEntranceRoomDialog?.isShowing ?: false
    }

    /**
     * 当前登录用户是否是房主
     * @return
     */
    fun loginUserIsRoomOwner(partBaseInfo: PartyBaseInfo): Boolean {
        // Returns false when the party has no owner or no user session exists; otherwise it
        // compares the session uid with the owner's userId.
        return if (partBaseInfo.partyOwner != null && ZySessionDbHelper.getSession().hasSession()) {
            ZySessionDbHelper.getSession().sessionUid == partBaseInfo.partyOwner.userId
        } else {
            false
        }
    }

    /**
     * Delivered on the main thread, so the view updates below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyBaseInfoEvent(event: PartyBaseInfoEvent?) {
        if (event != null) {
            val baseInfo = event.data
            // Recomputes role from the event, overriding the value read from the provider in
            // initView.
            role = if (loginUserIsRoomOwner(baseInfo)) {
                4
            } else {
                0
            }
            handleShowVisible()
            if (role == 4) {
                // The partyId-only key defaults to true, so "new" shows until the icon is first
                // clicked in that party.
                val firstLottery = MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext(), FILE_NAME, Context.MODE_PRIVATE).getBoolean(provider.getPartyId().toString(), true)

                if (firstLottery) {
                    containerView!!.findViewById<OperateIcon>(R.id.opIconGame).setNewTextVisibility(true)
                } else {
                    containerView!!.findViewById<OperateIcon>(R.id.opIconGame).setNewTextVisibility(false)
                }

            } else {
                containerView!!.findViewById<OperateIcon>(R.id.opIconGame).setNewTextVisibility(false)
                containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * MMKV file that holds both the bubble flags and the "new"-text flags.
         */
        const val FILE_NAME = "game_mode"
    }

    /**
     * A local game change discards the current dialog, so the next click builds a fresh one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPartyGameModifyLocalEvent(event: PartyGameModifyLocalEvent?) {
        if (event != null) {
            gameEntranceRoomDialog?.dismiss()
            gameEntranceRoomDialog = null
        }
    }
}
