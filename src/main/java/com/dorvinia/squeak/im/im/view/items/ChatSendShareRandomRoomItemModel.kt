/*
 * Binds a sent "share room" chat message to its list row, showing an optional timestamp, the
 * invite text, the room name, the room owner's portrait, the sender's own portrait with an
 * optional avatar box, and a nickname row in group chats. It reads the message's extra JSON for a
 * routing action, an expiry time and a party id. The expiry decides whether the card is dimmed and
 * whether a click can open the room. A click passes the mini-party check, then the isLimit guards,
 * is reported, stops if the link has expired, and only then routes through the action string.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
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
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.utils.network.NetWorkUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil
import com.dorvinia.squeak.im.im.utils.MessageUtils
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity
import com.dorvinia.squeak.im.im.view.eventreport.ModelEventReportHelper
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
分享房间消息列表item
 */

class ChatSendShareRandomRoomItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<ChatMessage>(parent, viewType) {
    /**
     * The row uses the sent-side share-room layout.
     */
    override fun setItemLayoutRes(): Int {
        return R.layout.item_send_share_random_room
    }

    /**
     * chatMessage must be non-null because it is force-unwrapped outside the try, and nothing is
     * bound unless the content is a ShareRandomRoomMsg.
     */
    override fun setData(chatMessage: ChatMessage?) {
        chatMessage!!.apply {
            val msg = this.msg
            if (msg.content is ShareRandomRoomMsg) {
                try {
                    // The click lambda captures this flag, and it stays false when no positive
                    // expiry is parsed.
                    var isOverTime = false
                    val avatarBox = MessageUtils.hasAvatarBox(msg)
                    val contentMsg = msg.content as ShareRandomRoomMsg
                    // set time
                    if (this.isNeedShowTime) {
                        val time = msg.createTime
                        val formatedTime = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), time)
                        if (TextUtils.isNullOrEmpty(formatedTime)) {
                            setGone(R.id.chat_time, false)
                        } else {
                            setGone(R.id.chat_time, true)
                            setText(R.id.chat_time, TextUtils.getValibText(formatedTime))
                        }
                    } else {
                        setGone(R.id.chat_time, false)
                    }
                    // set content
                    val tvTips = getView<TextView>(R.id.tvTips)
                    val tvRoomName = getView<TextView>(R.id.tvRoomName)
                    val ivPortrait = getView<ImageView>(R.id.ivPortrait)
                    // When either text is empty, the view keeps whatever text it already holds.
                    if (!TextUtils.isEmpty(contentMsg.inviteMsg)) {
                        tvTips.text = contentMsg.inviteMsg
                    }
                    if (!TextUtils.isEmpty(contentMsg.roomName)) {
                        tvRoomName.text = contentMsg.roomName
                    }
                    // Glide crops the owner's portrait to a circle and shows the default cover
                    // while the image loads.
                    Glide.with(context)
                            .load(contentMsg.partyOwnerPortrait)
                            .placeholder(R.mipmap.app_default_user_cover)
                            .circleCrop()
                            .into(ivPortrait)
                    // set click
                    val extra: String = contentMsg.extra
                    var action: String? = null
                    var expireTime = 0L
                    var partyId = 0L
                    // The JSON is nested. extra holds an "action" string that is itself JSON, and
                    // its "extraData" string is JSON carrying expireTime and the party id. action
                    // is assigned before the inner parsing, so it keeps its value even when a
                    // later step throws and leaves expireTime at 0.
                    if (!android.text.TextUtils.isEmpty(extra)) {
                        try {
                            val json = JSONObject(extra)
                            if (json.has("action")) {
                                action = json.optString("action")
                                val actionObj = JSONObject(action)
                                val extraData = JSONObject(actionObj.getString("extraData"))
                                expireTime = extraData.getLong("expireTime")
                                // A separate catch means a missing party id only leaves partyId at
                                // 0 and does not discard the expireTime already read.
                                try {
                                    partyId = MeetRoomActivityIntent.getPartyId(extraData)
                                } catch (e: JSONException) {
                                }
                            }
                        } catch (e: JSONException) {
                        }
                    }
                    // expireTime is compared with epoch milliseconds, and 0 means the link never
                    // expires. For example, an expiry 1000 ms ahead gives nowTime - shareTime =
                    // -1000, so the link is still valid, while equal times already count as
                    // expired.
                    if (expireTime > 0L) {
                        // 当前时间已到达过期时间,则不可点击.
                        val nowTime = System.currentTimeMillis()
                        val shareTime = expireTime
                        if (nowTime - shareTime < 0) {
                            // 没超过
                            isOverTime = false
                        } else {
                            // 已过期
                            isOverTime = true
                        }
                    }
                    // Each bind replaces this listener, so the click uses the action, partyId and
                    // isOverTime from the latest bind.
                    getView<View>(R.id.clContent).setOnClickListener {
                        // While a mini party is open, the click continues only if the message's
                        // partyId string parses to the mini party's id. A non-numeric or different
                        // id shows a toast and stops.
                        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive) {
                            //Live特殊处理,有MiniParty按钮,点击MiniParty按钮返回房间跟点击进入房间效果一致
                            val shareTargetPartyId = contentMsg.partyId.toLongOrNull()
                            val miniPartyId = ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId()
                            if (shareTargetPartyId != null && shareTargetPartyId == miniPartyId) {
                                // 与小窗房间一致,继续处理
                            } else {
                                com.dorvinia.squeak.base.base.utils.ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.quit_the_room_first))
                                return@setOnClickListener
                            }
                        }
                        // With a mini party open, isLimit always returns true. A matching id is
                        // therefore handled by isLimit returning to the meet room, and the routing
                        // below is never reached in that case.
                        if (isLimit(partyId)) {
                            return@setOnClickListener
                        }
                        // The report carries the chat target id only when the row is hosted in
                        // PrivateChatActivity.
                        if (context is PrivateChatActivity) {
                            ModelEventReportHelper.imShareRandomRoomClick(chatMessage, isOverTime, (context as PrivateChatActivity).mTargetId)
                        } else {
                            ModelEventReportHelper.imShareRandomRoomClick(chatMessage, isOverTime)
                        }
                        // The expiry check comes after the report, so clicks on expired links are
                        // still reported.
                        if (isOverTime) {
                            ShowUtils.toast(ResUtil.getString(R.string.房间链接已过期))
                            return@setOnClickListener
                        }
                        // The context must be a BaseActivity for this cast. Routing runs only
                        // inside the callback, with the action string parsed from extra, which is
                        // null if extra had no "action".
                        ModuleServiceUtil.LiveService.moduleKt.checkIsAudioConflictDialogIntercept(context as BaseActivity) {
                            RouterManager.getInstance().handleActionString(context, action)
                        }
                    }
                    // set portrait
                    val ivSelfPortrait = getView<ImageView>(R.id.send_friend_portrait)
                    addOnClickListener(R.id.send_friend_portrait)
                    val mineUser = UserManager.getMineUserInfo()
                    LZImageLoader.getInstance().displayImage(
                            PictureUtil.getImageThumbUrl(mineUser?.cardImage, 100, 100), ivSelfPortrait,
                            ImageOptionsModel.SUserConverOptions)
                    val ivAvatarBox = getView<View>(R.id.IvAvatarBox)
                    val avatarLp = ivSelfPortrait.layoutParams as ViewGroup.MarginLayoutParams
                    // With no effect image the box view is hidden; otherwise the box is rendered
                    // for the session user into the head layout, held weakly.
                    if (avatarBox?.effectImg.isNullOrEmpty()) {
                        ivAvatarBox?.visibility = View.GONE
                    } else {
                        val layoutWeakReference = WeakReference(getView<View>(R.id.head_layout))
                        AvatarBoxManager.renderAvatarBox(ZySessionDbHelper.getSession().sessionUid, layoutWeakReference,
                                avatarBox?.effectImg)
                    }
                    var clContentWrap = getView<View>(R.id.clContentWrap)
                    var tvOverTimeTips = getView<TextView>(R.id.tvOverTimeTips)
                    // Both branches set alpha and visibility, so a recycled row never keeps the
                    // dimmed state of an earlier message. An expired card is drawn at 40% opacity
                    // with the expiry tip shown.
                    if (isOverTime) {
                        clContentWrap.alpha = 0.4f
                        tvOverTimeTips.visibility = View.VISIBLE
                    } else {
                        clContentWrap.alpha = 1f
                        tvOverTimeTips.visibility = View.GONE
                    }
                    // Only group conversations show the sender name and tag row.
                    if (chatMessage.msg.conversationType == IM5ConversationType.GROUP) {
                        ChatMessageShowUtil.displayCommon(null, null, getView<TextView>(R.id.tvUserName),
                                getView<TextView>(R.id.tvTag), chatMessage, null)
                        getView<View>(R.id.cl_nickname).setVisible()
                    } else {
                        getView<View>(R.id.cl_nickname).setGone()
                    }
                } catch (e: Exception) {
                    // Any exception aborts the rest of the binding and is only logged.
                    Logz.d("Exception${e.printStackTrace()}")
                }
            }
        }
    }

    /**
     * Returns true to block the click. The checks run in order: a fast double click or a missing
     * network blocks silently, while an audio conflict, an open live room or an active match shows
     * a toast.
     */
    private fun isLimit(partyId: Long): Boolean {
        if (ButtonUtils.isFastDoubleClick()) {
            return true
        }
        if (!NetWorkUtils.isNetworkConnected()) {
            return true
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            com.dorvinia.squeak.base.base.utils.ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
            return true
        }
        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack) {
            com.dorvinia.squeak.base.base.utils.ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return true
        }
        if (MatchManager.isInMatch()) {
            com.dorvinia.squeak.base.base.utils.ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return true
        }
        // This branch always blocks. A different party id shows the quit-first toast, and the same
        // id returns to the minimized meet room instead.
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive) {
            val miniPartyPartyId = ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId()
            if (partyId != miniPartyPartyId) {
                com.dorvinia.squeak.base.base.utils.ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            } else {
                //如果已在小窗中
                ModuleServiceUtil.LiveService.module.backToMeetRoom()
            }
            return true
        }

        return false
    }

    companion object {

        /**
         * 15 * 60 * 1000 = 900000 milliseconds.
         */
        val FIFTEEN__MIN = 15 * 60 * 1000L
    }

}
