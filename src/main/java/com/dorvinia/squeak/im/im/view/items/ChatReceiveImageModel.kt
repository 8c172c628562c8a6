/*
 * Binds a received chat image message into a list row by sizing the image view and choosing where
 * to load the picture from. setData checks the content type: image messages go through showImage,
 * and recall notices get a fixed-size error picture. showImage first sizes the view with
 * setImageSize and resizeImageview, then prefers an existing local file, then a usable thumbnail,
 * then the remote URL. A remote image may be loaded directly by Glide, read only from Glide's disk
 * cache off the main thread, or downloaded through ImageUtils. Any path returned by a load
 * callback is written back into the message's localPath, so a later bind takes the local-file
 * branch.
 */
package com.dorvinia.squeak.im.im.view.items

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zentezo.im5.agent.message.IMRecallNotifyMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.zentezo.im5.sdk.profile.UserInfo
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.GlideImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.executor.ThreadExecutor
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.WearItem
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.utils.ImageSize
import com.dorvinia.squeak.common.base.utils.ImageUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.models.ChatUserModel
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil
import com.dorvinia.squeak.im.im.utils.MessageUtils
import java.io.File
import java.lang.ref.WeakReference
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 *  接收图片
 */
class ChatReceiveImageModel(viewGroup: ViewGroup?, itemType: Int, private val mUserModel: ChatUserModel?, private val mOnReceiveImageItemListener: OnReceiveImageItemListener) :
        BaseItemModel<ChatMessage?>(viewGroup, itemType
) {
    private val mImgHeightMap: ConcurrentHashMap<String?, ImageSize?> = ConcurrentHashMap()

    /**
     * Only http and https URLs have an effect: they swap chat_msg to the grey rounded placeholder
     * drawable. Other schemes leave the view unchanged, and an unparsable string is printed and
     * ignored.
     */
    private fun clearCache(urlStr: String) {
        if (TextUtils.isEmpty(urlStr)) {
            return
        }
        try {
            val url = URI(urlStr)
            val scheme = url.scheme
            if ("http" == scheme || "https" == scheme) {
                (viewHolder.getView<View>(R.id.chat_msg) as ImageView?)!!.setImageResource(R.drawable.im_shape_d8d8d8_rectangle_12)
                Logz.tag("wwww").d("clear viewHolder cache image")
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Blocks on a background thread until Glide either returns a file already in its disk cache or
     * fails. onlyRetrieveFromCache stops any network fetch, so a cache miss throws, is caught, and
     * the callback never runs.
     */
    private fun getCache(context: Context, url: String?, callBack: ImageUtils.onDownloadImageCallBack?) {
        ThreadExecutor.getInstance().execute({
            var file: File? = null
            try {
                file = Glide.with(context).downloadOnly().load(url)
                    .apply(RequestOptions().onlyRetrieveFromCache(true)).submit().get()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (file != null) {
                val finalFile = file
                // The callback loads into a view, so it is posted to the main thread rather than
                // run on the executor thread.
                ApplicationUtils.mMainHandler.post { //主线程执行
                    callBack?.onComplete(finalFile.path)
                }
            }
        }, 2)
    }

    private fun getThumbUrl(thumbUrl: String): Boolean {
        return if (!TextUtils.isEmpty(thumbUrl)) {
            val uri: Uri = Uri.parse(thumbUrl)
            if (android.text.TextUtils.equals("file", uri.scheme)) {
                val file = File(uri.path)
                file.exists()
            } else {
                true
            }
        } else {
            false
        }
    }

    private fun loadBigImage(context: Context, imageMessage: IM5ImageMessage) {
        val activity = context as Activity
        if (activity.isDestroyed) {
            return
        }
        if (!TextUtils.isEmpty(imageMessage.remoteUrl)) {
            Glide.with(activity)
                .asBitmap()
                .load(imageMessage.remoteUrl)
                .fitCenter()
                .override(960, 960)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        ShowUtils.toast(ResUtil.getString(R.string.im_download_image_failed_en))
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        if (!resource.isRecycled) {
                            setImageBitmap(R.id.chat_msg, resource)
                        }
                    }
                })
        }
    }

    /**
     * Non-positive sizes leave the layout untouched. Otherwise the image is capped at 48% of the
     * screen width on its longer side and kept at least 30% on the other side.
     */
    private fun resizeImageview(width: Int, height: Int) {
        var width = width
        var height = height
        if (width > 0 && height > 0) {
            val w = width.toFloat()
            val h = height.toFloat()
            val imgView: View = getView(R.id.chat_msg)
            val lp = imgView.layoutParams
            val cxt = ApplicationContext.getContext()
            val screenWidth = ScreenUtil.getScreenWidth(cxt).toFloat()
            val imgMaxWidth = (screenWidth * 0.48f).toInt()
            val imgMinWidth = (screenWidth * 0.3f).toInt()
            // For example, on a 1080 px screen the max is 518 and the min is 324. A 2000x1000
            // image becomes 518 wide and max(324, 1000*518/2000=259)=324 high. A 400x300 image
            // stays 400x300.
            if (width > imgMaxWidth || height > imgMaxWidth) {
                if (width < height) {
                    height = Math.min(imgMaxWidth, height)
                    // A square image goes to the else branch, so its width is capped first.
                    val relatedWidth = Math.max(imgMinWidth.toFloat(), w * (imgMaxWidth * 1.0f / h)).toInt()
                    width = relatedWidth
                } else {
                    width = Math.min(imgMaxWidth, width)
                    val relatedHeight = Math.max(imgMinWidth.toFloat(), h * (imgMaxWidth * 1.0f / w)).toInt()
                    height = relatedHeight
                }
            }
            lp.width = width
            lp.height = height
            imgView.layoutParams = lp
        }
    }

    /**
     * Nothing is resized when extra is null or empty, even if the message itself carries
     * dimensions. Malformed JSON is logged and the view keeps its previous size.
     */
    private fun setImageSize(message: IM5ImageMessage) {
        val jsonExt = message.extra
        if (!jsonExt.isNullOrEmpty()) {
            try {
                val json = JSONObject(jsonExt)
                var width = message.imageWidth
                var height = message.imageHeight
                //消息本身没有宽高时, 从 extra 中取宽高
                if (width == 0 || height == 0) {
                    width = json.optInt("imgWidth", 0)
                    height = json.optInt("imgHeight", 0)
                }
                resizeImageview(width, height)
            } catch (e: JSONException) {
                Logz.e(e)
            }
        }
    }

    /**
     * The load branch depends on the chosen imageUrl, the Wi-Fi state and whether localPath is an
     * existing file. That local check is repeated each time rather than stored.
     */
    private fun showImage(imageMessage: IM5ImageMessage, imageView: ImageView) {
        setImageSize(imageMessage)
        var imageUrl: String? = null
        if (imageMessage.localPath != null && File(Uri.parse(imageMessage.localPath).path).exists()) {
            //首先使用本地路径加载
            imageUrl = imageMessage.localPath
        } else {
            //使用缩略图路径加载
            val thumbUrl = imageMessage.thumbUrl
            if (getThumbUrl(thumbUrl)) {
                imageUrl = imageMessage.thumbUrl
                // This only shows a placeholder for http(s) thumbnails. The thumbnail itself is
                // never handed to Glide in this method.
                clearCache(imageUrl)
            } else if (imageMessage.remoteUrl != null) {
                imageUrl = imageMessage.remoteUrl
            }
        }
        // Reached when there is no local file and no usable thumbnail, so the remote URL was
        // chosen and is loaded straight into the view.
        if (imageMessage.remoteUrl != null && imageMessage.remoteUrl == imageUrl) {
            Logz.tag("ChatReceiveImageModel").d("同一个地址加载一次就好=" + imageMessage.remoteUrl)
            Glide.with(context)
                .load(imageUrl)
                .dontAnimate()
                .into(imageView)
        } else if (imageMessage.localPath != null && File(Uri.parse(imageMessage.localPath).path).exists() || !ConnectivityUtils.isWIFI(
                context
            ) || imageMessage.remoteUrl == null
        ) {
            if (imageMessage.localPath != null && File(Uri.parse(imageMessage.localPath).path).exists()) {
                Logz.tag("ChatReceiveImageModel").d("正常加载imageUrl=$imageUrl")
                Glide.with(context)
                    .load(imageUrl)
                    .dontAnimate()
                    .into(imageView)
            } else {
                // Off Wi-Fi the full image is shown only if Glide already has it on disk. This
                // avoids a network download.
                Logz.tag("ChatReceiveImageModel").d("getCache remoteUrl=" + imageMessage.remoteUrl)
                getCache(context, imageMessage.remoteUrl, object : ImageUtils.onDownloadImageCallBack {
                    override fun onComplete(path: String) {
                        // Storing the cached file path sends the next bind for this message down
                        // the local-file branch.
                        imageMessage.localPath = path
                        GlideImageLoader.getInstance().loadImage(this@ChatReceiveImageModel.context, path, imageView)
                    }
                })
            }
        } else {
            // Reached only on Wi-Fi, with a remote URL, when a thumbnail was chosen. The full
            // image is downloaded into a weakly held view, so a row that has been released does
            // not keep the download's target alive.
            Logz.tag("ChatReceiveImageModel").d("remoteUrl=" + imageMessage.remoteUrl)
            ImageUtils.displayImage(context, imageMessage.remoteUrl, WeakReference(imageView), object : ImageUtils.onDownloadImageCallBack {
                override fun onComplete(path: String) {
                    // The view is filled by ImageUtils itself. The callback only records the saved
                    // path for later binds.
                    imageMessage.localPath = path
                }
            })
        }
    }


    override fun setItemLayoutRes(): Int {
        return R.layout.item_recive_image
    }

    /**
     * The whole bind sits inside one try block, so a null chatMessage or a missing view is logged
     * and the row is left partly bound instead of crashing the list.
     */
    override fun setData(chatMessage: ChatMessage?) {
        try {
            val message = chatMessage!!.msg
            chatMessage.sensitivePrompt
            var showTime = false
            val userInfo: UserInfo? = message.userInfo
            val item: WearItem? = MessageUtils.hasAvatarBox(message)
            if (message.content is IM5ImageMessage) {
                val imageMessage = message.content as IM5ImageMessage
                // The reused row's previous picture is replaced with a placeholder before any
                // asynchronous load starts.
                setImageResource(R.id.chat_msg, R.drawable.shape_im_recall_bg)
                val imageView: ImageView? = getView(R.id.chat_msg)
                showImage(imageMessage, imageView!!)
            } else if (message.content is IMRecallNotifyMessage) {
                //消息加载失败,或已经撤回
                resizeImageview(getDp(240), getDp(160))
                setImageResource(R.id.chat_msg, R.drawable.icon_error_picture)
            }

            //显示更新消息状态
            setGone(R.id.ic_send_state, message.status == MessageStatus.FAILED)
            setGone(R.id.pb_loading, false)
            ChatMessageShowUtil.displayCommon(
                getView(R.id.chat_time),
                getView(R.id.friend_portrait),
                getView(R.id.tvUserName),
                getView(R.id.tvTag),
                chatMessage,
                { show: Boolean ->
                    showTime = show
                }
            )
            addOnClickListener(R.id.friend_portrait)
            addOnClickListener(R.id.chat_msg)
            val mIvAvatarBox = getView<View>(R.id.IvAvatarBox)

            // The avatar frame is rendered only when the wear item has an effect image and the
            // sender has a userId. The frame view is hidden only when there is no such item or its
            // effect image is empty.
            if (item != null && !android.text.TextUtils.isEmpty(item.effectImg)) {
                val reference = WeakReference<ConstraintLayout>(
                    getView(R.id.clContent)
                )
                val userId = userInfo?.userId
                if (userId != null) {
                    AvatarBoxManager.renderAvatarBox(userId.toLong(), reference, item.effectImg)
                }
            } else {
                mIvAvatarBox.visibility = View.GONE
            }

        } catch (e: java.lang.Exception) {
            Logz.e(e)
        }
    }

    interface OnReceiveImageItemListener {
        fun onClickReport()
    }
}
