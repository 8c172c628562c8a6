/*
 * Shows a dialog inviting the user into another user's room, then checks that room and joins it
 * when the user confirms. The inviter's portrait, nickname and id arrive as a JSON string. The
 * join button calls checkAndJoinRoom, which uses canJoinRoom to test for local audio conflicts and
 * whether the inviter's current room can be entered; if it can, joinRoomFlow joins the room and
 * opens the room screen. All work runs on the main dispatcher in the view model's scope, with the
 * activity's progress dialog shown around each request. Each outcome goes to onResultCallback as a
 * Reason, a party id and a room title.
 */
package com.dorvinia.squeak.common.base.share.widget

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.kotlin.safeDismiss
import com.dorvinia.squeak.base.base.kotlin.safeShow
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.share.viewmodel.RoomInviteDialogViewModel
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class RoomInviteDialog(
    val activity: AppCompatActivity,
    userInfo: String,
    val originSharedPartyId: Long
) : Dialog(activity, R.style.BaseCommonDialog), LayoutContainer {
    /**
     * The view model comes from the activity's provider, so it and the coroutines launched in its
     * scope are tied to the activity's lifecycle, not to this dialog.
     */
    private val viewModel = ViewModelProvider(activity).get(RoomInviteDialogViewModel::class.java)
    private var portraitUrl = ""
    private var nickName = ""
    private var userId = 0L
    /**
     * Set when userInfo cannot be parsed; show() then returns without displaying anything.
     */
    private var isParamsError = false

    override val containerView: View
    /**
     * Receives the outcome, the party id (0 when none is known) and the room title (empty when
     * none is known).
     */
    var onResultCallback: ((Reason, Long, String) -> Unit)? = null

    init {
        setCancelable(true)
        try {
            // getString and getLong throw when a key is missing or has the wrong type, so any bad
            // field lands in the catch. Fields assigned before the failure keep their values: a
            // missing userId leaves portraitUrl and nickName set and userId at 0.
            JSONObject(userInfo).let {
                portraitUrl = it.getString("portraitUrl")
                nickName = it.getString("nickName")
                userId = it.getLong("userId")
            }
        } catch (e: Throwable) {
            Logz.tag("RoomInviteDialog").e(e)
            isParamsError = true
        }
        // Inflated without a parent, so the layout params passed to setContentView supply full
        // width and content height.
        containerView =
            LayoutInflater.from(context).inflate(R.layout.dialog_room_invitation, null, false)
        setContentView(containerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
    }

    private fun initView() {
        // The title is formatted with the inviter's nickname; Glide shows a default cover as the
        // thumbnail and crops the portrait to a circle.
        findViewById<TextView>(R.id.tvTitle)?.text = ResUtil.getString(R.string.xxx邀请你进入房间, nickName)
        Glide.with(context).load(portraitUrl).thumbnail(Glide.with(context).load(R.mipmap.app_default_user_cover))
            .circleCrop().into(findViewById<ImageView>(R.id.ivAvatar))
        findViewById<TextView>(R.id.btnJoin)?.click {
            // Logs the click together with the shared party id before the check-and-join sequence
            // starts.
            TYTracker.onClick {
                put("exclusive_id", "AC202111003")
                put("\$title", "站外邀请-进房确认弹窗")
                put("\$element_name", "加入房间")
                put("page_type", "party")
                put("page_business_id", originSharedPartyId)
            }
            checkAndJoinRoom(false)
        }
    }

    /**
     * Runs the checks in order: voice conflict, live screen in the activity stack, active mini
     * party, group space, then an ongoing match. The first hit reports VOICE_CONFLICT (OTHER for a
     * match) and returns true, so the later checks are skipped.
     */
    private fun isAudioConflict(): Boolean {
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            Logz.d("RouterManager isJumpLimit return for voiceCall")
            onResultCallback?.invoke(Reason.VOICE_CONFLICT, 0L, "")
            return true
        }
        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            Logz.d("RouterManager isJumpLimit return for live")
            onResultCallback?.invoke(Reason.VOICE_CONFLICT, 0L, "")
            return true
        }
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            Logz.d("RouterManager isJumpLimit return for mini")
            onResultCallback?.invoke(Reason.VOICE_CONFLICT, 0L, "")
            return true
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            Logz.d("RouterManager isJumpLimit return for mini groupSpace")
            onResultCallback?.invoke(Reason.VOICE_CONFLICT, 0L, "")
            return true
        }
        if (MatchManager.isInMatch()) {
            Logz.d("RouterManager isJumpLimit return for match")
            onResultCallback?.invoke(Reason.OTHER, 0L, "")
            return true
        }
        return false
    }

    /**
     * Calls canJoinRoom itself to get the room info, then joins that room's party id. When the
     * check fails it returns without dismissing, because the failure was already reported inside
     * canJoinRoom.
     */
    private fun joinRoomFlow() {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            val baseActivity = activity as? BaseActivity
            val canJoin = canJoinRoom()
            val roomInfo = canJoin.second
            if (!canJoin.first || roomInfo == null) {
                return@launch
            }
            val partyId = roomInfo.partyId
            val title = roomInfo.keyWord?.title ?: ""
            baseActivity?.showProgressDialog()
            val joinResult = viewModel.joinRoom(roomInfo.partyId)
            baseActivity?.dismissProgressDialog()
            val isJoinSuccess = joinResult.first
            val joinRoomInfo = joinResult.second
            // isActive is false once the view model's scope is cancelled. The outcome is then
            // reported as OTHER, and no navigation or dismissal happens.
            if (!isActive) {
                onResultCallback?.invoke(Reason.OTHER, partyId, title)
                return@launch
            }
            if (isJoinSuccess && null != joinRoomInfo) {
                onResultCallback?.invoke(Reason.SUCCESS, partyId, title)
                // Navigates with the party id from the join response, not the one from the lookup.
                NavActivityUtils.startMeetRoomActivity(
                    activity,
                    joinRoomInfo.partyId,
                    313
                )
                safeDismiss()
                return@launch
            } else {
                // A null join response counts as a network error; rcode 2 is reported as
                // ROOM_MEMBER_FULL and any other failure as OTHER.
                if (null == joinRoomInfo) {
                    ToastUitls.showShortToast(R.string.net_error)
                    onResultCallback?.invoke(Reason.NET_ERROR, partyId, title)
                } else if (joinRoomInfo.rcode == 2) {
                    onResultCallback?.invoke(Reason.ROOM_MEMBER_FULL, partyId, title)
                } else {
                    onResultCallback?.invoke(Reason.OTHER, partyId, title)
                }
            }
            safeDismiss()
        }
    }

    /**
     * Returns (true, room info) only when there is no audio conflict, the lookup succeeded with a
     * non-null response, and the room is not a private room other than the shared one. Otherwise
     * it returns false, reports a Reason and may show a toast. A conflict returns (false, null)
     * before any request is made.
     */
    suspend fun canJoinRoom(): Pair<Boolean, ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser?> {
        if (isAudioConflict()) {
            ToastUitls.showShortToast(R.string.请退出当前模式后重试)
            return Pair(false, null)
        }
        return withContext(Dispatchers.Main) {
            val baseActivity = activity as? BaseActivity
            baseActivity?.showProgressDialog()
            val result = viewModel.requestUserCurrentRoomInfo(userId, true)
            val isSuccess = result.first
            val roomInfo = result.second
            Logz.tag("InvitationHandler").d("0x5787 rcode : ${roomInfo?.rcode} ,online:${roomInfo?.online},priviteMode:${roomInfo?.privateMode}")
            baseActivity?.dismissProgressDialog()
            // Fallbacks used in the callbacks when the lookup returned nothing: party id 0 and an
            // empty title.
            val partyId = roomInfo?.partyId ?: 0L
            val title = roomInfo?.keyWord?.title ?: ""
            if (!isActive) {
                onResultCallback?.invoke(Reason.OTHER, partyId, title)
                return@withContext Pair(false, roomInfo)
            }
            // A private room passes only if it is the room that was shared. With
            // originSharedPartyId 42, private room 42 passes, while private room 43 yields
            // PRIVATE_MODE.
            if (roomInfo != null && roomInfo.privateMode && originSharedPartyId != roomInfo.partyId) {
                ToastUitls.showShortToast(R.string.邀请已失效_先去看看其他房间吧)
                onResultCallback?.invoke(Reason.PRIVATE_MODE, partyId, title)
                return@withContext Pair(false, roomInfo)
            }
            if (isSuccess && null != roomInfo) {
                return@withContext Pair(true, roomInfo)
            } else {
                if (null == roomInfo) {
                    ToastUitls.showShortToast(R.string.net_error)
                    onResultCallback?.invoke(Reason.NET_ERROR, partyId, title)
                } else if (roomInfo.rcode == 2) {
                    // Here rcode 2 is split by the online flag into USER_LEFT_ROOM_ONLINE or
                    // USER_LEFT_ROOM_UN_ONLINE.
                    onResultCallback?.invoke(
                        if (roomInfo.online) {
                            Reason.USER_LEFT_ROOM_ONLINE
                        } else {
                            Reason.USER_LEFT_ROOM_UN_ONLINE
                        },
                        partyId,
                        title
                    )
                } else {
                    onResultCallback?.invoke(Reason.OTHER, partyId, title)
                }
            }
            return@withContext Pair(false, roomInfo)
        }
    }

    /**
     * Entry point for the join button. The dialog is dismissed here only when the first check
     * fails; otherwise joinRoomFlow decides when to close it.
     */
    fun checkAndJoinRoom(fromScheme: Boolean = false) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            val canJoin = canJoinRoom()
            if (canJoin.first) {
                joinRoomFlow()
            } else {
                safeDismiss()
            }
        }
    }

    override fun show() {
        // Skipping super.show() means a dialog with unparsed invite data never appears and no view
        // event is tracked.
        if (isParamsError) return
        TYTracker.onDialogViewScreen {
            put("exclusive_id", "VS2021111001")
            put("\$title", "站外邀请-进房确认弹窗")
            put("page_type", "party")
            put("page_business_id", originSharedPartyId.toString())
        }
        super.show()
    }

    /**
     * Builds a CommonDialog with the given texts and runnable, shows it through safeShow and
     * returns it so the caller can dismiss it later.
     */
    fun showPosiNaviDialog(
        title: String?,
        msg: String?,
        cancelTitle: String?,
        okTitle: String?,
        runnable: Runnable?
    ) : Dialog {
        val dialog = CommonDialog.dialog(context, title, msg, cancelTitle, null, okTitle, runnable)
        dialog.safeShow()
        return dialog
    }
}
