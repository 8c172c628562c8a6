package com.dorvinia.squeak.share.tiya

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.models.ShareResultCallback
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.router.provider.share.IShareModuleService
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.share.tiya.share.model.ShareDownloadModel
import com.dorvinia.squeak.share.tiya.share.model.ShareModel
import com.dorvinia.squeak.share.tiya.utils.LiveCommonDialog
import com.dorvinia.squeak.share.tiya.utils.ShareCommonDialogUtil
import com.dorvinia.squeak.share.tiya.utils.ShareUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * The share module's service (IShareModuleService): the share dialogs of rooms, groups, trends,
 * activities and the app, and direct shares of texts, pictures, web pages and files to another
 * app. A "platform" is a share option's key (SharePackageSearchUtils.key2ListMap): an app, copy
 * the link, the system chooser or a text message.
 */
class TiyaShareModuleServiceImp : IShareModuleService {

    private val shareModel = ShareModel()
    private val downloadModel = ShareDownloadModel()

    /**
     * A picture on the web is downloaded first; one that fails to download fails the share.
     */
    override fun shareImage(platform: Int, activity: Activity, imagePath: String, callback: ShareResultCallback) {
        val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: GlobalScope
        scope.launch {
            val file = if (imagePath.startsWith("http")) downloadModel.downloadFile(activity, imagePath) else File(imagePath)
            if (file == null || !file.exists()) {
                callback.shareFailed()
                return@launch
            }
            val pkg = SharePackageSearchUtils.key2ListMap[platform]?.takeIf { isApp(it) }
            start(callback) { ShareUtils.sharePic(activity, file, "", pkg, null) }
        }
    }

    override fun shareText(context: Context, shareMsg: String) {
        ShareUtils.shareText(context, shareMsg, null, null)
    }

    override fun outerSiteShare(activity: BaseActivity, @ShareUrlReqType targetType: Int) {
        ShareCommonDialogUtil.createOuterSiteShareDialog(activity, targetType).show()
    }

    /**
     * Callers pass the picture, title, text, link inside the app, link outside it, source and
     * activity type in this order.
     */
    override fun shareActivity(activity: BaseActivity, imgUrl: String, title: String, subTitle: String, innerUrl: String,
                               outsideUrl: String, activitySource: String, activityType: String) {
        ShareCommonDialogUtil.createShareActivityDialog(activity, imgUrl, title, subTitle, innerUrl, outsideUrl,
                activitySource, activityType).show()
    }

    override fun liveGroupShare(activity: BaseActivity, groupId: Long) {
        ShareCommonDialogUtil.createShareGroupDialog(activity, groupId).show()
    }

    /**
     * The magic-voice file of a private chat, to the app the user picks.
     */
    override fun privateChatMagicShare(activity: BaseActivity, shareUrl: String) {
        val file = File(shareUrl)
        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        ShareUtils.shareFile(activity, file, mimeType, null, null, null)
    }

    /**
     * Callers pass the platform, text, title and link in this order; the text and link are shared.
     */
    override fun shareH5(activity: BaseActivity, platform: Int, content: String, title: String, url: String,
                         callback: ShareResultCallback) {
        val text = shareModel.createShareText(content.ifEmpty { title }, url)
        when (val pkg = SharePackageSearchUtils.key2ListMap[platform]) {
            SharePackageSearchUtils.COPY_URL_PACKAGE -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                if (clipboard == null) {
                    callback.shareFailed()
                } else {
                    clipboard.setPrimaryClip(ClipData.newPlainText(title, text))
                    callback.shareSuccess()
                }
            }
            SharePackageSearchUtils.MESSAGE -> start(callback) {
                activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text))
            }
            else -> start(callback) { ShareUtils.shareText(activity, text, pkg?.takeIf { isApp(it) }, null) }
        }
    }

    /**
     * Callers pass the room, its name, the action type, the party mode and the room's sub-mode
     * (RoomModeBean: 0 normal, 1 game, 2 screen sharing, 3 YouTube).
     */
    override fun livePartyShare(activity: BaseActivity, roomId: Long, roomName: String, actionType: Int, partyMode: Int, subPartyRoomMode: Int) {
        livePartyShare(activity, roomId, roomName, actionType, partyMode, subPartyRoomMode, false)
    }

    override fun livePartyShare(activity: BaseActivity, roomId: Long, roomName: String, actionType: Int, partyMode: Int,
                                subPartyRoomMode: Int, isCustomerCard: Boolean) {
        val shareType = when (subPartyRoomMode) {
            1 -> ShareUrlReqType.TYPE_ROOM_GAME
            2 -> ShareUrlReqType.TYPE_ROOM_SCREEN_SHARE
            3 -> ShareUrlReqType.TYPE_ROOM_YOUTUBE
            else -> ShareUrlReqType.TYPE_ROOM_NORMAL
        }
        ShareCommonDialogUtil.createSharePartyDialog(activity, roomId, actionType, subPartyRoomMode.toString(), true,
                shareType, null, LiveCommonDialog.ClickItemListener { data, _, source ->
            Logz.tag("TiyaShareModuleServiceImp").d("party share roomId=%s to %s", roomId, data)
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SHARE_TOAST_CLICK", "content", data, "source", source)
        }).show()
    }

    override fun trendShare(activity: BaseActivity, trendId: Long, fromUserId: Long) {
        ShareCommonDialogUtil.createShareTrendDialog(activity, trendId, fromUserId).show()
    }

    /**
     * The share dialogs keep no shown state between shares, so there is nothing to reset.
     */
    override fun resetShareShowStatus() {
    }

    private fun isApp(pkg: String): Boolean = pkg != SharePackageSearchUtils.MORE_PACKAGE
            && pkg != SharePackageSearchUtils.COPY_URL_PACKAGE && pkg != SharePackageSearchUtils.MESSAGE

    /**
     * The share counts as done once the other app is opened; with no app to open it fails.
     */
    private inline fun start(callback: ShareResultCallback, open: () -> Unit) {
        try {
            open()
            callback.shareSuccess()
        } catch (e: ActivityNotFoundException) {
            Logz.tag("TiyaShareModuleServiceImp").e(e)
            callback.shareFailed()
        }
    }
}
