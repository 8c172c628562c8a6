/*
 * Shows and drives a bottom-sheet dialog where the room owner picks one of three room modes, held
 * in mSelectedMode as 0, 1 or 2, with 1 going through a password dialog. The provider's
 * partyModeLiveData triggers the dialog while a per-user first-show flag in MMKV is still true.
 * Tapping an option only previews it by posting a RoomModeBean with isPreView set to
 * RoomModeViewModel. Confirming either requests a server mode change or asks the provider for a
 * password, whose outcome returns through changePasswordSuccessLiveData and is reconciled in the
 * init observer. Closing reverts the preview to the mode captured in preViewLastMode when the
 * dialog opened.
 */
package com.dorvinia.squeak.live.party2.chooseMode.view

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.party2.chooseMode.viewmodel.ChooseModeViewModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import kotlinx.android.extensions.LayoutContainer
import java.util.LinkedHashMap

/**
 * 房间模式选择弹窗模块（默认 / 私密 / 游戏模式）
 */
class ChooseModeBlock(private val mFragment: BaseFragment
                      , containerView: View?
                      , private var mProvider: IProvider)
    : BaseBlock(mFragment), LayoutContainer {
    /**
     * Replaced by a fresh inflated layout each time the dialog is built, so view lookups always go
     * through the current dialog's views.
     */
    override var containerView: View? = containerView
    private var mChooseModeViewModel = ViewModelProvider(mFragment).get(ChooseModeViewModel::class.java)
    private var mIsFirstShowMode = true
    /**
     * The session uid is read once at construction, so the first-show key stays bound to the user
     * who was logged in then.
     */
    private var mSessionUserId: Long = ZySessionDbHelper.getSession().sessionUid
    /**
     * UI selection: 0 default, 1 private, 2 game. It can differ from the provider's
     * partyModeLiveData until a choice is confirmed or reverted.
     */
    var mSelectedMode = MutableLiveData<Int>()

    /**
     * Selection captured when the dialog was built, used to undo previews and cancelled password
     * attempts; -1 until the dialog has been shown once.
     */
    private var preViewLastMode = -1


    /**
     * One flag per user, default true, cleared once the user confirms a public or game mode,
     * closes the dialog or completes a password change.
     */
    private val isFirstShowKey: String
        get() = "KEY_IS_FIRST_SHOW_MODE_$mSessionUserId"

    init {
        // Any change to the party mode re-checks the first-show flag, so the dialog pops up
        // automatically only until that flag is cleared.
        mProvider.partyModeLiveData.observe(mFragment) { showIfFirstTime() }
        // Receives the outcome of the password dialog opened from handleSureLogic; true means a
        // password was set, false means the attempt ended without one.
        mProvider.changePasswordSuccessLiveData?.observe(mFragment) { isPasswordChange: Boolean ->
            if (SharedPreferencesUtils.getMmkvBoolean(isFirstShowKey, true)) {
                if (!isPasswordChange) {
                    // While mIsFirstShowMode is true the reopened dialog is tagged "automatic",
                    // otherwise "setting".
                    showChooseModeDialog(if (mIsFirstShowMode) "automatic" else "setting")
                } else {
                    // Clearing both the field and the persisted flag stops showIfFirstTime from
                    // opening the dialog again when the mode post below fires its observer.
                    mIsFirstShowMode = false
                    SharedPreferencesUtils.putMmkvBoolean(isFirstShowKey, false)
                    if (mSelectedMode.value == 1) {
                        ShowUtils.toast(ResUtil.getString(R.string.party_lock_room_lock_hint))
                    }
                    // Private is committed only here, after the password succeeded, followed by
                    // the share dialog that ends first-time setup.
                    mProvider.partyModeLiveData.postValue(1)
                    mProvider.showShareDialog()
                }
            } else {
                if (!isPasswordChange) {
                    // Rolls back a private choice whose password was not set. Example: dialog
                    // opened on default (preViewLastMode 0), user picked private, then left the
                    // password dialog without setting one; selection and party mode go back to 0
                    // and the bean's sub-mode to 0. With preViewLastMode 2 the bean sub-mode
                    // becomes 1.
                    if (mSelectedMode.value == 1 && preViewLastMode != 1) {
                        mSelectedMode.postValue(preViewLastMode)
                        mProvider.partyModeLiveData.postValue(preViewLastMode)
                        val roomModeViewModel = ViewModelProviders.of(mFragment.getBaseActivity()).get(RoomModeViewModel::class.java)
                        roomModeViewModel.partyModeUpdateLiveData.postValue(
                                RoomModeBean(if (preViewLastMode == 2) 1 else 0,
                                        roomModeViewModel.partyModeUpdateLiveData.value?.partyModeContent))
                    }
                }
                if (!isPasswordChange) {
                    // Because postValue is applied later on the main thread, this check still sees
                    // the values from before the rollback above. It realigns a default selection
                    // to private when the party is already private.
                    if (mSelectedMode.value == 0 && mProvider.partyModeLiveData.value ?: 0 == 1) {
                        mSelectedMode.postValue(1)
                        mProvider.partyModeLiveData.postValue(1)
                    }
                }
                // After a successful password change the selection becomes the committed party
                // mode, with a lock hint when it is private.
                if (isPasswordChange) {
                    if (mSelectedMode.value == 1) {
                        ShowUtils.toast(ResUtil.getString(R.string.party_lock_room_lock_hint))
                    }
                    mProvider.partyModeLiveData.postValue(mSelectedMode.value)
                }
            }
        }
    }

    /**
     * Reached after a successful server change for modes 0 and 2, or directly for mode 1. It logs
     * the confirm event and then applies the choice locally.
     */
    private fun handleSureLogic(source: String) {
        val isFirstShow = SharedPreferencesUtils.getMmkvBoolean(isFirstShowKey, true)
        // The status field is 0 while the first-show flag is still set and 1 afterwards. Content
        // carries the game tag text only for game mode, falling back to "none" when that text is
        // empty.
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_MYROOM_MODE_CONFIRM_CLICK",
                "mode", if (mSelectedMode.value == 0) "default" else if(mSelectedMode.value == 1) "private" else "game",
                "status", if (isFirstShow) 0 else 1,
                "content", if (mSelectedMode.value != 0 && mSelectedMode.value != 1) {
            if (!TextUtils.isEmpty(PartyCommonConfigManager.gameTagText)) PartyCommonConfigManager.gameTagText else "none"
        } else "none")


        // Default and game both leave the party unlocked, so the party mode is posted as 0 and any
        // password is cleared. The game part lives in RoomModeViewModel's sub-mode instead.
        if (mSelectedMode.value == 0 || mSelectedMode.value == 2) {
            // The flag is read before it is cleared on the next line, so the share dialog appears
            // only on the first confirmation.
            val isFirstShow = SharedPreferencesUtils.getMmkvBoolean(isFirstShowKey, true)
            SharedPreferencesUtils.putMmkvBoolean(isFirstShowKey, false)
            mIsFirstShowMode = false
            mProvider.clearPasswordIfNeed()
            mProvider.partyModeLiveData.postValue(0)
            if (isFirstShow) {
                mProvider.showShareDialog()
            }
        } else if (mSelectedMode.value == 1) {
            // Switching into private asks for a password and leaves the first-show flag to the
            // changePasswordSuccessLiveData observer. Confirming private when already private just
            // clears the flag.
            if (mProvider.partyModeLiveData.value != mSelectedMode.value) {
                //执行逻辑弹出输入密码
                mProvider.showPasswordDialog()
            } else {
                SharedPreferencesUtils.putMmkvBoolean(isFirstShowKey, false)
            }
        }
        // The dismiss listener set in showChooseModeDialog nulls this field afterwards.
        mChooseModeDialog?.dismiss()
    }

    /**
     * Reloads the persisted flag into mIsFirstShowMode so later code can tell an automatic showing
     * from one opened by the user.
     */
    private fun showIfFirstTime() {
        mIsFirstShowMode = SharedPreferencesUtils.getMmkvBoolean(isFirstShowKey, true)
        if (mIsFirstShowMode) {
            showChooseModeDialog("automatic")
        }
    }

    private var mChooseModeDialog: BottomSheetDialog? = null
    /**
     * Builds a new dialog on each call. The early return inside the let exits the whole function,
     * so an already visible dialog is left alone and the game-entry visibility code at the end is
     * skipped too. With no context, nothing is built.
     */
    fun showChooseModeDialog(source: String) {
        mFragment.context?.let { context ->
            if (mChooseModeDialog?.isShowing == true) {
                return
            }
            mChooseModeDialog = BottomSheetDialog(context)
            containerView = View.inflate(context, R.layout.live_dialog_choose_mode, null)
            var roomModeViewModel = ViewModelProviders.of(mFragment.getBaseActivity()).get(RoomModeViewModel::class.java)
            // Each option click repeats the same pattern: it shows that option's check mark and
            // frame, hides the others, darkens its title, logs a click event and posts a preview
            // bean. Nothing is committed until the confirm button is tapped.
            containerView!!.findViewById<RoundedImageView>(R.id.ivMode1).setOnClickListener {
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).visibility = View.VISIBLE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode1).visibility = View.VISIBLE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode2).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode3).visibility = View.GONE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseModeGame).visibility = View.GONE
                // Scales the check icon up to 1.2 over 200 ms, and a second run starting after a
                // 210 ms delay brings it back to 1.
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).animate().scaleX(1f).scaleY(1f).setDuration(200).setStartDelay(210).start()
                mSelectedMode.postValue(0)
                containerView!!.findViewById<TextView>(R.id.tvMode1Title).setTextColor(Color.parseColor("#ff000000"))
                containerView!!.findViewById<TextView>(R.id.tvMode2Title).setTextColor(Color.parseColor("#4D000000"))
                containerView!!.findViewById<TextView>(R.id.tvModeGameTitle).setTextColor(Color.parseColor("#4D000000"))
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_MYROOM_MODE_CLICK",
                        "mode",  "default",
                        "status", if (!SharedPreferencesUtils.getMmkvBoolean(isFirstShowKey, true)) 1 else 0,
                        "content", "none")

                // Default and private both preview sub-mode 0. The isPreView flag lets the close
                // button and the game click tell a preview from a committed mode.
                roomModeViewModel.partyModeUpdateLiveData.postValue(RoomModeBean(0, roomModeViewModel.partyModeUpdateLiveData.value?.partyModeContent.toString()).apply { isPreView = true })
            }

            containerView!!.findViewById<RoundedImageView>(R.id.ivMode2).setOnClickListener {
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).visibility = View.VISIBLE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode2).visibility = View.VISIBLE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode1).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode3).visibility = View.GONE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseModeGame).visibility = View.GONE
                mSelectedMode.postValue(1)
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).animate().scaleX(1f).scaleY(1f).setDuration(200).setStartDelay(210).start()
                containerView!!.findViewById<TextView>(R.id.tvMode1Title).setTextColor(Color.parseColor("#4D000000"))
                containerView!!.findViewById<TextView>(R.id.tvMode2Title).setTextColor(Color.parseColor("#ff000000"))
                containerView!!.findViewById<TextView>(R.id.tvModeGameTitle).setTextColor(Color.parseColor("#4D000000"))
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_MYROOM_MODE_CLICK",
                        "mode",  "private",
                        "status", if (!SharedPreferencesUtils.getMmkvBoolean(isFirstShowKey, true)) 1 else 0,
                        "content", "none")
                roomModeViewModel.partyModeUpdateLiveData.postValue(RoomModeBean(0, roomModeViewModel.partyModeUpdateLiveData.value?.partyModeContent.toString()).apply { isPreView = true })
            }

            containerView!!.findViewById<RoundedImageView>(R.id.ivModeGame).setOnClickListener {
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).visibility = View.GONE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode1).visibility = View.GONE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode2).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).visibility = View.GONE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode2).visibility = View.GONE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode1).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode3).visibility = View.VISIBLE
                containerView!!.findViewById<RoundedImageView>(R.id.ivChooseModeGame).visibility = View.VISIBLE
                mSelectedMode.postValue(2)
                containerView!!.findViewById<TextView>(R.id.tvMode1Title).setTextColor(Color.parseColor("#4D000000"))
                containerView!!.findViewById<TextView>(R.id.tvMode2Title).setTextColor(Color.parseColor("#4D000000"))
                containerView!!.findViewById<TextView>(R.id.tvModeGameTitle).setTextColor(Color.parseColor("#ff000000"))

                // Re-posting and logging are skipped only when a game preview is already active.
                // Example: tapping game twice posts and logs once, because the second tap sees
                // isPreView true and sub-mode 1.
                val isForbidden = !(roomModeViewModel.partyModeUpdateLiveData.value?.isPreView!! && roomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode == 1)
                if (isForbidden) {
                    roomModeViewModel.partyModeUpdateLiveData.postValue(RoomModeBean(1, roomModeViewModel.partyModeUpdateLiveData.value?.partyModeContent.toString()).apply { isPreView = true })
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_MYROOM_MODE_CLICK",
                            "mode",  "game",
                            "status", if (!SharedPreferencesUtils.getMmkvBoolean(isFirstShowKey, true)) 1 else 0,
                            "content",  if (!TextUtils.isEmpty(PartyCommonConfigManager.gameTagText)) PartyCommonConfigManager.gameTagText else "none")
                }
            }

            // Private goes straight to handleSureLogic (password flow). Default and game first
            // need the server to accept the sub-mode change.
            containerView!!.findViewById<TextView>(R.id.tvSure).setOnClickListener {
                mProvider.showLoading()
                // Maps the UI selection to the requested sub-mode: game (2) requests 1, default
                // (0) requests 0.
                var modeToRequest = if (mSelectedMode.value == 2) 1 else 0
                if (mSelectedMode.value != 1) {
                    // The observer is registered before the request is sent and removed after the
                    // first response it handles, so each tap gets one callback.
                    roomModeViewModel.requestGameModeChangeResult.observe(mFragment, Observer { renewResponse ->
                        mProvider.hideLoading()
                        if (null != renewResponse) {
                            PromptUtil.getInstance().parsePrompt(renewResponse.prompt)
                            if (renewResponse.rcode == 0) {
                                DebugUtil.toast("请求切换模式:" + modeToRequest + " 成功！")
                                handleSureLogic(source)
                                // On success the game sub-mode is posted with the existing
                                // content. Leaving game posts sub-mode 0 with empty content,
                                // reports game state 102 to PartyInfoViewModel and publishes an
                                // empty seat-status map.
                                if (modeToRequest == 1) {
                                    roomModeViewModel.partyModeUpdateLiveData.postValue(RoomModeBean(modeToRequest, roomModeViewModel.partyModeUpdateLiveData.value?.partyModeContent))
                                } else {
                                    mFragment.baseActivity?.let { activity ->
                                        ViewModelProvider(activity).get(PartyInfoViewModel::class.java)?.onGameStateChanged(102)
                                    }
                                    roomModeViewModel.partyModeUpdateLiveData.postValue(RoomModeBean(modeToRequest, ""))
                                    ViewModelProviders.of(mFragment.getBaseActivity()).get(PartyInfoViewModel::class.java).getPartySeatStatusLiveData.postValue(LinkedHashMap())
                                }
                            } else {
                                ShowUtils.toast(context.getString(R.string.net_error))
                            }
                        } else {
                            ShowUtils.toast(context.getString(R.string.net_error))
                        }
                        // removeObservers drops every observer this fragment holds on that
                        // LiveData, not only the one added above.
                        roomModeViewModel.requestGameModeChangeResult.removeObservers(mFragment)
                        roomModeViewModel.isPositiveExit = false
                    })
                    // Set true just before the request and reset to false in the response
                    // observer.
                    roomModeViewModel.isPositiveExit = true
                    roomModeViewModel.requestRequestUpdatePartyMode(mProvider.partyId, modeToRequest)
                } else {
                    handleSureLogic(source)
                }
            }
            // Closing discards the preview. It shows the share dialog if this was still the first
            // showing, restores the selection and re-posts a non-preview bean, then marks the
            // chooser as seen.
            containerView!!.findViewById<IconFontTextView>(R.id.iftvClose).setOnClickListener {
                if (SharedPreferencesUtils.getMmkvBoolean(isFirstShowKey, true)) {
                    mProvider.showShareDialog()
                }
                if (roomModeViewModel.partyModeUpdateLiveData.value != null) {
                    if (roomModeViewModel.partyModeUpdateLiveData.value?.isPreView!!) {
                        // Assigned with setValue rather than postValue, so the bean posted below
                        // already reflects the restored selection.
                        mSelectedMode.value = preViewLastMode
                    }

                    // A restored selection of 2 posts sub-mode 1, anything else posts 0.
                    roomModeViewModel.partyModeUpdateLiveData.postValue(RoomModeBean(if (mSelectedMode.value == 2) 1 else 0,
                            roomModeViewModel.partyModeUpdateLiveData.value?.partyModeContent))
                }
                // Runs after the bean post, keeping mSelectedMode in line with the committed party
                // mode for the next opening.
                if (mProvider.partyModeLiveData.value != mSelectedMode.value) {
                    mSelectedMode.value = mProvider.partyModeLiveData.value
                }
                mChooseModeDialog?.dismiss()
                mIsFirstShowMode = false
                SharedPreferencesUtils.putMmkvBoolean(isFirstShowKey, false)

            }

            // Uses setValue so the when block below sees the starting selection immediately. A
            // missing party mode counts as default.
            mSelectedMode.value = mProvider.partyModeLiveData.value ?: 0
            //修改选中游戏模式入口
            val isFirstSelect = roomModeViewModel.partyModeUpdateLiveData.value?.isPreView ?: false
            // A committed game sub-mode (not a preview) preselects game, since the party mode
            // itself only distinguishes 0 and 1.
            val needShowGame = roomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode == 1
            //子模式为游戏模式且不是预览时，UI上选中游戏模式
            if (needShowGame && !isFirstSelect) {
                mSelectedMode.value = 2
            }

            // This starting selection is what the close button and a cancelled password revert to.
            preViewLastMode = mSelectedMode.value ?: 0

            // Draws the starting selection with the same visibility and colour pattern as the
            // matching click handler.
            when (mSelectedMode.value ?: 0) {
                0 -> {
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).visibility = View.VISIBLE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode1).visibility = View.VISIBLE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode2).visibility = View.GONE
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).visibility = View.GONE
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode3).visibility = View.GONE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseModeGame).visibility = View.GONE
                    containerView!!.findViewById<TextView>(R.id.tvMode1Title).setTextColor(Color.parseColor("#ff000000"))
                    containerView!!.findViewById<TextView>(R.id.tvMode2Title).setTextColor(Color.parseColor("#4D000000"))
                    containerView!!.findViewById<TextView>(R.id.tvModeGameTitle).setTextColor(Color.parseColor("#4D000000"))
                }
                1 -> {
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).visibility = View.VISIBLE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode2).visibility = View.VISIBLE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode1).visibility = View.GONE
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).visibility = View.GONE
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode3).visibility = View.GONE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseModeGame).visibility = View.GONE
                    containerView!!.findViewById<TextView>(R.id.tvMode1Title).setTextColor(Color.parseColor("#4D000000"))
                    containerView!!.findViewById<TextView>(R.id.tvMode2Title).setTextColor(Color.parseColor("#ff000000"))
                    containerView!!.findViewById<TextView>(R.id.tvModeGameTitle).setTextColor(Color.parseColor("#4D000000"))
                }
                2 -> {
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode2).visibility = View.GONE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode2).visibility = View.GONE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseMode1).visibility = View.GONE
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode1).visibility = View.GONE
                    containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode3).visibility = View.VISIBLE
                    containerView!!.findViewById<RoundedImageView>(R.id.ivChooseModeGame).visibility = View.VISIBLE
                    containerView!!.findViewById<TextView>(R.id.tvMode1Title).setTextColor(Color.parseColor("#4D000000"))
                    containerView!!.findViewById<TextView>(R.id.tvMode2Title).setTextColor(Color.parseColor("#4D000000"))
                    containerView!!.findViewById<TextView>(R.id.tvModeGameTitle).setTextColor(Color.parseColor("#ff000000"))
                }
            }

            // The tag label appears only when the config says to show it, and then it shows the
            // configured game tag text.
            if (PartyCommonConfigManager.isGameTagShow){
                containerView!!.findViewById<TextView>(R.id.tvGameTag).visibility = View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.tvGameTag).text = PartyCommonConfigManager.gameTagText
            }else{
                containerView!!.findViewById<TextView>(R.id.tvGameTag).visibility = View.GONE
            }
            mChooseModeDialog?.setContentView(containerView)
            // design_bottom_sheet is the Material BottomSheetDialog's sheet container, which gets
            // the panel background here.
            val parent = mChooseModeDialog?.findViewById<View>(R.id.design_bottom_sheet)
            parent?.background = mFragment.context?.getDrawable(R.drawable.bg_my_room_list_panel)
            // Not cancelable, so back presses and outside taps do nothing; only the close and
            // confirm buttons dismiss it.
            mChooseModeDialog?.setCancelable(false)
            mChooseModeDialog?.show()
            // Clearing the reference on dismiss lets the next call build a fresh dialog instead of
            // returning early.
            mChooseModeDialog?.setOnDismissListener { mChooseModeDialog = null }

        }

        // Applied to the freshly inflated layout. When the game tag is off, the game option
        // becomes INVISIBLE and keeps its space in the layout, while its frame is set to GONE.
        if (PartyCommonConfigManager.isGameTagShow) {
            containerView!!.findViewById<RoundedImageView>(R.id.ivModeGame).visibility = View.VISIBLE
            containerView!!.findViewById<TextView>(R.id.tvModeGameTitle).visibility = View.VISIBLE
        } else {
            containerView!!.findViewById<RoundedImageView>(R.id.ivModeGame).visibility = View.INVISIBLE
            containerView!!.findViewById<TextView>(R.id.tvModeGameTitle).visibility = View.INVISIBLE
            containerView!!.findViewById<IconFontTextView>(R.id.iftvSelectMode3).visibility = View.INVISIBLE
            containerView!!.findViewById<RoundedImageView>(R.id.ivChooseModeGame).visibility = View.GONE
        }
    }

    /**
     * Host callbacks and shared state. partyModeLiveData holds the committed mode that the chooser
     * reads and posts to, and changePasswordSuccessLiveData reports password-dialog outcomes back
     * to the init observer.
     */
    interface IProvider{
        fun showShareDialog()
        fun showLoading()
        fun hideLoading()
        fun showPasswordDialog()
        fun clearPasswordIfNeed()
        val partyModeLiveData:MutableLiveData<Int>
        val partyId:Long
        val changePasswordSuccessLiveData:MutableLiveData<Boolean>?
    }

}
