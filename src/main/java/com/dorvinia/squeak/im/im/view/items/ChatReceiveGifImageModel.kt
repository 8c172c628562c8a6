/*
 * Binds a received animated GIF message, or a recalled-message placeholder, into the
 * item_recive_gif_image row. For a GIF, setData sizes the image views through resizeImageview,
 * loads a still frame into the preview view and the animated GIF into chat_msg. It then updates
 * the send-state icon, the shared header (time, portrait, name, tag) through ChatMessageShowUtil,
 * the click targets and the avatar box. Image loads go through Glide with center crop, 12 dp
 * rounded corners and full disk caching. Exceptions during binding are logged and binding stops
 * there.
 */
package com.dorvinia.squeak.im.im.view.items

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.zentezo.im5.agent.message.IMRecallNotifyMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.GifImgMsg
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.models.ChatUserModel
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil
import com.dorvinia.squeak.im.im.utils.MessageUtils
import java.lang.ref.WeakReference

class ChatReceiveGifImageModel(viewGroup: ViewGroup?, itemType: Int, private val mUserModel: ChatUserModel?, private val mOnReceiveImageItemListener: ChatReceiveImageModel.OnReceiveImageItemListener) : BaseItemModel<ChatMessage>(viewGroup, itemType) {

    /**
     * Sets the view's layout size from the image's pixel size, using one edge length, 40% of the
     * screen width, as both the upper and lower bound. Tracing each branch, both sides end at that
     * edge. On a 1080-px-wide screen the edge is 432, so an 800x400 GIF gives width min(432,
     * 800)=432 and height max(432, 216)=432, and a 100x200 GIF gives width max(432, 100)=432 and
     * height min(432, 864)=432. A zero or negative dimension leaves the layout params untouched.
     */
    private fun resizeImageview(width: Int, height: Int, mBinding: ImageView) {
        if (width > 0 && height > 0) {
            var finalWidth = width
            var finalHeight = height
            val h = height.toFloat()
            val w = width.toFloat()
            val layoutParams = mBinding.layoutParams

            val configBeanWidth = ScreenUtil.getScreenWidth(ApplicationContext.getContext()) * 0.4f
            val bigEdge = configBeanWidth.toInt()
            val smallEdge = bigEdge
            // Larger than the edge on either side: the longer side is capped at the edge and the
            // other is scaled by edge/longer side, but not below the edge.
            if (width > bigEdge || height > bigEdge) {
                if (width >= height) {
                    finalWidth = Math.min(bigEdge, width)
                    finalHeight = Math.max(smallEdge.toFloat(), h * (1f * smallEdge / w)).toInt()
                } else {
                    finalHeight = Math.min(bigEdge, height)
                    finalWidth = Math.max(smallEdge.toFloat(), w * (1f * smallEdge / h)).toInt()
                }
            } else if (width >= smallEdge && height >= smallEdge) {
                //在阔值内，无需调节
            } else {
                // Here both sides are at most the edge and at least one is below it: the shorter
                // side is raised to the edge and the other is scaled by edge/shorter side, but not
                // above the edge.
                if (width < height) {
                    finalWidth = Math.max(smallEdge, width)
                    finalHeight = Math.min(smallEdge.toFloat(), h * (1f * smallEdge / w)).toInt()
                } else {
                    finalHeight = Math.max(smallEdge, height)
                    finalWidth = Math.min(smallEdge.toFloat(), w * (1f * smallEdge / h)).toInt()
                }
            }
            layoutParams.width = finalWidth
            layoutParams.height = finalHeight
            mBinding.layoutParams = layoutParams
        }
    }

    private fun setImageSize(message: GifImgMsg, ivImage: ImageView) {
        resizeImageview(message.width, message.height, ivImage)
    }


    /**
     * Loads previewUrl as an animated GIF into chat_msg. Only when remoteUrl is non-null and
     * equals previewUrl does the request carry the placeholder drawable; otherwise it has none.
     */
    private fun showImage(imageMessage: GifImgMsg, ivImage: ImageView) {
//        绑定宽高
        setImageSize(imageMessage, ivImage)
//        加载进去
        val originUrl = imageMessage.previewUrl
        if (imageMessage.remoteUrl != null && imageMessage.remoteUrl == originUrl) {
            Logz.tag("ChatReceiveImageModel").d("同一个地址加载一次就好=" + imageMessage.remoteUrl)
            Glide.with(context)
                    .asGif()
                    .load(originUrl)
                    .placeholder(R.drawable.shape_im_recall_bg)
                    .transform(CenterCrop(), RoundedCorners(12f.getDp()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage)
        } else {
            Glide.with(context)
                    .asGif()
                    .load(originUrl)
                    .transform(CenterCrop(), RoundedCorners(12f.getDp()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage)
        }
    }


    /**
     * Loads stillUrl as a static bitmap into the preview view at Glide's HIGH priority, with the
     * same placeholder, crop and corner rounding as the GIF.
     */
    private fun showPreViewImage(imageMessage: GifImgMsg, ivImage: ImageView) {
//     绑定宽高
        setImageSize(imageMessage, ivImage)
        val stillUrl = imageMessage.stillUrl
        Glide.with(context)
                .asBitmap()
                .priority(Priority.HIGH)
                .load(stillUrl)
                .placeholder(R.drawable.shape_im_recall_bg)
                .transform(CenterCrop(), RoundedCorners(12.getDp()))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage)
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.item_recive_gif_image
    }

    override fun setData(chatMessage: ChatMessage?) {
        try {
            // Here the !! sits inside the try, so a null message is logged rather than thrown.
            val msg = chatMessage!!.msg
            val userInfo = msg.userInfo
            val item = MessageUtils.hasAvatarBox(msg)
            // GIF content gets both loads, with the still preview requested before the animated
            // one.
            if (msg.content is GifImgMsg) {
                val imageMessage = msg.content as GifImgMsg
//                loadImage的地址
                val ivImage = getView(R.id.chat_msg) as ImageView
                val ivImagePreview = getView(R.id.chat_msg_preview) as ImageView
                ivImagePreview.let {
                    showPreViewImage(imageMessage, it)
                    showImage(imageMessage, ivImage)
                }
            } else if (msg.content is IMRecallNotifyMessage) {
                // A recall notice resizes chat_msg from 240x160 dp and shows a fixed error
                // picture; the preview view is not touched on this path.
                resizeImageview(240.getDp(), 160.getDp(), getView(R.id.chat_msg) as ImageView)
                setImageResource(R.id.chat_msg, R.drawable.icon_error_picture)
            }
            // The failed-send icon follows the message status on each bind that reaches here, and
            // the progress bar is hidden.
            setGone(R.id.ic_send_state, msg.status == MessageStatus.FAILED)
            setGone(R.id.pb_loading, false)
            var showTime = false //是否显示时间
            // displayCommon fills the time, portrait, user name and tag views; its callback stores
            // in showTime whether the time is shown.
            ChatMessageShowUtil.displayCommon(getView(R.id.chat_time) as TextView,
                    getView(R.id.friend_portrait) as ImageView,
                    getView(R.id.tvUserName) as TextView,
                    getView(R.id.tvTag) as TextView,
                    chatMessage,
                    { showTime = it })
            // Registers the portrait and the image as click targets for this row.
            addOnClickListener(R.id.friend_portrait)
            addOnClickListener(R.id.chat_msg)
            val ivAvatarBox = getView<View>(R.id.IvAvatarBox)
            // With a non-empty effect image, the box is rendered into clContent for the sender;
            // otherwise IvAvatarBox is hidden on this bind.
            if (item != null && !TextUtils.isEmpty(item.effectImg)) {
                val reference = WeakReference(getView<ViewGroup>(R.id.clContent))
                userInfo?.userId?.let {
                    AvatarBoxManager.renderAvatarBox(it.toLong(), reference, item.effectImg)
                }
            } else {
                ivAvatarBox.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any failure, such as a failed view cast or toLong on a non-numeric userId, is logged
            // and leaves the rest of this bind undone.
            Logz.e(e)
        }
    }
}
