/*
 * Binds a received shared-room card and decides at bind time whether its link has expired. The
 * share's extra JSON holds an action string that is itself JSON with an extraData string, which
 * supplies the expiry time and, when present, the party id. The card and the join button share one
 * click listener. It runs isLimit's guards, reports the click and shows a toast on expiry;
 * otherwise it routes the action after the audio-conflict check. Expired cards are dimmed and show
 * a notice.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.ShareRandomRoomMsg
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent
import com.dorvinia.squeak.common.base.utils.network.NetWorkUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil
import com.dorvinia.squeak.im.im.utils.MessageUtils
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity
import com.dorvinia.squeak.im.im.view.eventreport.ModelEventReportHelper
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * 收到的分享房间消息：the other side of ChatSendShareRandomRoomItemModel. The room card shows the
 * invite line, room name and owner portrait; a tap (card or "join") routes the share's action
 * into the room unless the link has expired or the user is busy elsewhere.
 */
class ChatReceiveShareRandomRoomItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<ChatMessage>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_receive_share_random_room
    }

    override fun setData(chatMessage: ChatMessage?) {
        // A null message or any other content type returns before touching the views.
        val msg = chatMessage?.msg ?: return
        val contentMsg = msg.content as? ShareRandomRoomMsg ?: return
        try {
            ChatMessageShowUtil.displayCommon(
                getView(R.id.chat_time), getView(R.id.friend_portrait),
                getView(R.id.tvUserName), getView(R.id.tvTag), chatMessage, null, ""
            )
            addOnClickListener(R.id.friend_portrait)
            // Empty texts leave whatever the view already holds.
            if (!TextUtils.isEmpty(contentMsg.inviteMsg)) {
                getView<TextView>(R.id.tvTips).text = contentMsg.inviteMsg
            }
            if (!TextUtils.isEmpty(contentMsg.roomName)) {
                getView<TextView>(R.id.tvRoomName).text = contentMsg.roomName
            }
            Glide.with(context)
                .load(contentMsg.partyOwnerPortrait)
                .placeholder(R.mipmap.app_default_user_cover)
                .circleCrop()
                .into(getView<ImageView>(R.id.ivPortrait))

            // These defaults stand when the extra is missing or unreadable: no action, expiry 0
            // (never expires), and party id 0.
            var action: String? = null
            var expireTime = 0L
            var partyId = 0L
            val extra: String? = contentMsg.extra
            if (!android.text.TextUtils.isEmpty(extra)) {
                try {
                    val json = JSONObject(extra)
                    if (json.has("action")) {
                        action = json.optString("action")
                        // extraData is another JSON string inside the action; a missing key throws
                        // here and leaves action set but expireTime 0, so the card stays joinable.
                        val extraData = JSONObject(JSONObject(action).getString("extraData"))
                        // Compared with currentTimeMillis, so it counts as expired once the clock
                        // reaches it, with equality included: expireTime 1000 at time 1000 is
                        // expired, and 0 never expires.
                        expireTime = extraData.getLong("expireTime")
                        try {
                            // Has its own try, so a missing party id keeps 0 without losing the
                            // expiry time.
                            partyId = MeetRoomActivityIntent.getPartyId(extraData)
                        } catch (e: JSONException) {
                        }
                    }
                } catch (e: JSONException) {
                }
            }
            // 到达过期时间后不可再进
            val isOverTime = expireTime > 0L && System.currentTimeMillis() - expireTime >= 0
            val onJoin = View.OnClickListener {
                // The guards run before reporting, so a blocked tap is not reported.
                if (isLimit(partyId)) {
                    return@OnClickListener
                }
                // Inside the private chat, the report also carries the chat's target id.
                if (context is PrivateChatActivity) {
                    ModelEventReportHelper.imShareRandomRoomClick(chatMessage, isOverTime, (context as PrivateChatActivity).mTargetId)
                } else {
                    ModelEventReportHelper.imShareRandomRoomClick(chatMessage, isOverTime)
                }
                if (isOverTime) {
                    ShowUtils.toast(ResUtil.getString(R.string.房间链接已过期))
                    return@OnClickListener
                }
                // Routing happens only inside this callback, after the audio-conflict check, and
                // the cast assumes the context is a BaseActivity.
                ModuleServiceUtil.LiveService.moduleKt.checkIsAudioConflictDialogIntercept(context as BaseActivity) {
                    RouterManager.getInstance().handleActionString(context, action)
                }
            }
            getView<View>(R.id.clContent).setOnClickListener(onJoin)
            getView<View>(R.id.llJoin).setOnClickListener(onJoin)
            // Expired cards are drawn at 40% opacity, together with the notice below.
            getView<View>(R.id.clContentWrap).alpha = if (isOverTime) 0.4f else 1f
            getView<View>(R.id.tvOverTimeTips).visibility = if (isOverTime) View.VISIBLE else View.GONE

            val avatarBox = MessageUtils.hasAvatarBox(msg)
            // toLongOrNull turns a non-numeric sender id into null, which hides the frame instead
            // of throwing.
            val senderId = msg.fromId?.toLongOrNull()
            if (avatarBox?.effectImg.isNullOrEmpty() || senderId == null) {
                getView<View>(R.id.IvAvatarBox)?.visibility = View.GONE
            } else {
                AvatarBoxManager.renderAvatarBox(senderId, WeakReference(getView<ViewGroup>(R.id.rootView)), avatarBox?.effectImg)
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
    }

    /**
     * Returns true to block the join; the checks run in order and the first that applies wins.
     */
    private fun isLimit(partyId: Long): Boolean {
        // Fast double taps and a missing network connection both block without a toast.
        if (ButtonUtils.isFastDoubleClick()) {
            return true
        }
        if (!NetWorkUtils.isNetworkConnected()) {
            return true
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
            return true
        }
        // Being in a live room or in matching blocks with a toast.
        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack || MatchManager.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return true
        }
        // With a mini party active, the share's action never routes: a different party gets a
        // toast, and the same party returns to that room. A share without a party id is compared
        // as 0.
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive) {
            if (partyId != ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId()) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            } else {
                ModuleServiceUtil.LiveService.module.backToMeetRoom()
            }
            return true
        }
        return false
    }
}
