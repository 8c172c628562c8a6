/*
 * Binds a received emoticon chat message into the item_receive_emoji row of a recycler adapter. On
 * each bind, setData first checks that the content is BaseMessageContent of type
 * "app:EmoticonMsg". It then sets the timestamp row and resolves a portrait URL from the user
 * cache or from the message's own userInfo, caching that user when it is missing. It loads the
 * portrait thumbnail and the emoticon image, and finally either renders the sender's avatar box or
 * hides it. Any exception inside the try silently ends binding at the step where it happened.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.BaseMessageContent
import com.dorvinia.squeak.common.base.bean.im.ZYEmoticonContent
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.ImageUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.models.ChatUserModel
import com.dorvinia.squeak.im.im.utils.MessageUtils
import java.lang.ref.WeakReference

class ChatReceiveEmojiModel(parent: ViewGroup?, viewType: Int, private val mUserModel: ChatUserModel?) : BaseItemModel<ChatMessage>(parent, viewType) {
    override fun setItemLayoutRes() = R.layout.item_receive_emoji

    override fun setData(chatMessage: ChatMessage?) {
        // chatMessage must be non-null: the !! runs before the try, so a null throws out of
        // setData instead of being ignored.
        val msg = chatMessage!!.msg
        try {
            if (msg.content != null && msg.content is BaseMessageContent) {
                val userInfo = msg.userInfo
                val item = MessageUtils.hasAvatarBox(msg)
                val content = (msg.content as BaseMessageContent)
                // Only emoticon content is bound; for any other content type setData changes no
                // view.
                if (content.isSameType("app:EmoticonMsg")) {
                    val msgContent = content as ZYEmoticonContent
                    val isNeedShowTime = chatMessage.isNeedShowTime
                    if (isNeedShowTime) {
                        val createTime = msg.createTime
                        val format = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), createTime)
                        // The time row gets setGone(..., true) and text only when the message
                        // wants a time and formatting createTime gives a non-empty string;
                        // otherwise it gets false.
                        if (TextUtils.isNullOrEmpty(format)) {
                            setGone(R.id.chat_time, false)
                        } else {
                            setGone(R.id.chat_time, true)
                            setText(R.id.chat_time, TextUtils.getValibText(format))
                        }
                    } else
                        setGone(R.id.chat_time, false)
                    var imageUrl: String? = null
                    // The cached user is looked up by fromId; a missing or non-numeric fromId
                    // looks up uid 0. If a cached user is found, its cardImage becomes the
                    // portrait URL.
                    val loginUserFromCache = UserManager.getUserByUid(msg.fromId?.toLongOrNull() ?: 0)
                    loginUserFromCache?.run {
                        imageUrl = cardImage
                    }
                    // Fallback when the sender is not cached: a numeric userInfo.userId saves a
                    // new User built from userInfo and uses its portraitURL, while a non-numeric
                    // id leaves imageUrl null.
                    if (loginUserFromCache == null && msg.userInfo != null) {
                        userInfo.userId?.toLongOrNull()?.run {
                            UserManager.saveUser(User(
                                    userInfo.userId.toLongOrNull() ?: 0L,
                                    userInfo.nickName,
                                    userInfo.portraitURL
                            ))
                            imageUrl = userInfo.portraitURL
                        }
                    }
                    val stickerMsgIv = getView(R.id.friend_portrait) as ImageView
                    // The portrait is requested as a 200x200 thumbnail of whichever URL was
                    // resolved above, which may be null.
                    LZImageLoader.getInstance().displayImage(
                            PictureUtil.getImageThumbUrl(imageUrl, 200, 200),
                            stickerMsgIv,
                            ImageOptionsModel.SUserConverOptions
                    )
                    //添加emoji动图
                    val emojiImageView = getView(R.id.ivImage) as ImageView
                    // The emoticon comes from originGif through a helper for images of unknown
                    // format; the view is handed over only as a WeakReference.
                    ImageUtils.displayUnknownFormatImg(emojiImageView.context, msgContent.originGif,
                            WeakReference<ImageView>(emojiImageView))

                    val ivAvatarBox = getView<View>(R.id.IvAvatarBox)
                    // With a non-empty effect image, the box is drawn into clContent for the
                    // sender, and toLong on a non-numeric userId throws into the catch. Without
                    // one, IvAvatarBox is hidden explicitly on this bind.
                    if (item != null && !android.text.TextUtils.isEmpty(item.effectImg)) {
                        val reference = WeakReference(getView<ViewGroup>(R.id.clContent))
                        userInfo?.userId?.let {
                            AvatarBoxManager.renderAvatarBox(it.toLong(), reference, item.effectImg)
                        }
                    } else {
                        ivAvatarBox.visibility = View.GONE
                    }

                }
            }
        } catch (e: Exception) {
            //ignore
        }
    }
}
