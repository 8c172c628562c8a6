/*
 * Binds the shared header of one chat message row: the time label, sender portrait, sender name
 * and group-role tag, with every view optional. Sender details come first from UserManager's local
 * cache, and otherwise from the user info carried in the message, which is saved to the cache only
 * when both its name and portrait are present. When details are missing, it starts an
 * UpdateChatMainViewModel.getUserInfo fetch and still binds whatever it has in this call. The name
 * is shown only in group conversations, and the tag is chosen by GroupManagerUtil.getGroupRole.
 */
package com.dorvinia.squeak.im.im.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.manager.GroupManagerUtil
import com.dorvinia.squeak.im.im.manager.IMConstant
import com.dorvinia.squeak.im.im.model.UpdateChatMainViewModel

object ChatMessageShowUtil {

    /**
     * Java callers get overloads that drop defaulted parameters from the right, the shortest
     * taking only chatMessage.
     */
    @JvmStatic
    @JvmOverloads
    fun displayCommon(
        tvTime: TextView? = null,
        ivPortrait: ImageView? = null,
        tvUserName: TextView? = null,
        tvTag: TextView? = null,
        chatMessage: ChatMessage?,
        onVisibleCallback: ((visible: Boolean) -> Unit)? = {},
        url: String = ""
    ) {
        // 消息体为空，不展示
        chatMessage?.msg ?: return

        val imMessage = chatMessage.msg
        if (chatMessage.isNeedShowTime) {
            val time = chatMessage.msg.createTime
            val timeStr = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), time)
            // An empty formatted time hides the label instead of showing blank text.
            if (TextUtils.isNullOrEmpty(timeStr)) {
                tvTime?.visibility = View.GONE
                onVisibleCallback?.invoke(false)
            } else {
                tvTime?.visibility = View.VISIBLE
                onVisibleCallback?.invoke(true)
                tvTime?.text = TextUtils.getValibText(timeStr)
            }
        } else {
            // onVisibleCallback fires only in the branch above, so when isNeedShowTime is false
            // the label is hidden without notifying it.
            tvTime?.visibility = View.GONE
        }

        //显示头像：优先使用本地存储的，取不到使用消息体里面携带的
        val uid = imMessage?.fromId?.toLongOrNull() ?: 0L
        val user: User? = UserManager.getUserByUid(uid)
        var portraitUrl: String? = null
        var userName: CharSequence? = null
        if (user != null) {
            portraitUrl = user.cardImage
            userName = user.nickname
            // A cached user without a portrait still shows its name, while portraitUrl stays empty
            // for this bind and a refresh is started.
            if (portraitUrl.isNullOrEmpty()) {
                val userViewModel = UpdateChatMainViewModel()
                imMessage?.fromId?.toLongOrNull()?.let { userViewModel.getUserInfo(it) }
            }
        } else if (imMessage?.userInfo?.userId?.toLongOrNull() != null) {
            // Incomplete embedded info is neither saved nor shown, so portrait and name stay null
            // and a fetch by fromId starts.
            if (imMessage.userInfo?.portraitURL.isNullOrEmpty() || imMessage.userInfo?.nickName.isNullOrEmpty()) {
                val userViewModel = UpdateChatMainViewModel()
                imMessage.fromId?.toLongOrNull()?.let { userViewModel.getUserInfo(it) }
            } else {
                // The cache entry is keyed by userInfo.userId, which comes from a different field
                // than the fromId used for the lookup above.
                UserManager.saveUser(
                    User(
                        imMessage.userInfo?.userId?.toLongOrNull() ?: 0,
                        imMessage.userInfo?.nickName,
                        imMessage.userInfo?.portraitURL,
                    )
                )
                portraitUrl = imMessage.userInfo?.portraitURL
                userName = imMessage.userInfo?.nickName
            }
        }

        // 仅群聊显示昵称
        if (chatMessage.msg?.conversationType == IM5ConversationType.GROUP) {
            // In group chats an empty name hides the view as well.
            if (userName.isNullOrEmpty()) {
                tvUserName?.visibility = View.GONE
            } else {
                tvUserName?.visibility = View.VISIBLE
                tvUserName?.text = userName
            }
        } else {
            tvUserName?.visibility = View.GONE
        }

        // A 200 by 200 thumbnail is requested, and portraitUrl can be null or empty here when
        // neither source supplied one.
        ivPortrait?.let {
            LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(
                    portraitUrl,
                    200, 200
                ), it, ImageOptionsModel.SUserConverOptions
            )
        }

        // The role is looked up with targetId and the embedded userInfo.userId, not fromId, each
        // falling back to 0 when missing or non-numeric.
        when (
            GroupManagerUtil.getGroupRole(
                chatMessage.msg?.targetId?.toLongOrNull() ?: 0,
                chatMessage.msg?.userInfo?.userId?.toLongOrNull() ?: 0
            )
        ) {
            IMConstant.GROUP_ROLE_OWNER -> {  // 群主
                tvTag?.visibility = View.VISIBLE
                tvTag?.text = ResUtil.getString(R.string.群主)
                tvTag?.setBackground(ResUtil.getDrawable(R.drawable.im_group_number_admin_status))
                tvTag?.setTextColor(ResUtil.getColor(R.color.primary_100))
            }
            IMConstant.GROUP_ROLE_STAFF -> {  // 管理员
                tvTag?.visibility = View.VISIBLE
                tvTag?.text = ResUtil.getString(R.string.群管理员)
                tvTag?.setBackground(ResUtil.getDrawable(R.drawable.im_group_number_staff_status))
                tvTag?.setTextColor(ResUtil.getColor(R.color.function_warning))
            }
            else -> { // 普通成员
                // Any other code, including GROUP_ROLE_NORMAL_MEMBER, hides the tag.
                tvTag?.visibility = View.GONE
            }
        }
    }

}
