/*
 * Builds invitation share text from a server response and sends it to the chosen target. share()
 * first handles three special targets: the system chooser, the clipboard and SMS. For any other
 * target it picks text, picture or video by the response style. Picture and video download
 * styleLink through downloadModel and fall back to plain text when the download returns null. The
 * share text is the content with the placeholder replaced by the current user's band, then a
 * newline, then the share URL tagged with a source derived from the target package.
 */
package com.dorvinia.squeak.share.tiya.share.model

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils.ShareItemPackageEnum
import com.dorvinia.squeak.share.tiya.R
import com.dorvinia.squeak.share.tiya.utils.ShareCommonDialogUtil
import com.dorvinia.squeak.share.tiya.utils.ShareUtils
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation

class ShareModel {

    /**
     * One downloader kept for the life of this model; sharePic and shareVideo both fetch styleLink
     * through it.
     */
    val downloadModel = ShareDownloadModel()

    private fun copyContent(context: Context, content: String) {
        // The safe cast means a missing or non-clipboard service copies nothing and shows no
        // toast.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.let {
            val clipData = ClipData.newPlainText(ResUtil.getString(R.string.app_name), content)
            clipboard.setPrimaryClip(clipData)
            // The toast shows only after the clip has been set.
            ShowUtils.toast(ResUtil.getString(R.string.string_copied))
        }
    }

    private fun sendMessageAction(context: Context, content: String, shareTo: String? = "") {
        // A null shareTo, like the default empty string, gives "smsto:" with no recipient, so only
        // the message body is prefilled.
        val smsToUri: Uri = Uri.parse("smsto:${shareTo ?: ""}")
        try {
            val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
            // "sms_body" is the extra the SMS app reads as the prefilled message text.
            intent.putExtra("sms_body", content)
            context.startActivity(intent)
        } catch (ex: Exception) {
        }
    }


    /**
     * Joins the content, with the placeholder filled in, to the URL tagged with the source for
     * pkgFilter.
     */
    fun createShareText(resp: ResponseOutsideInvitation, @ShareItemPackageEnum pkgFilter: String): String{
        return createShareText(createShareContent(resp), createShareUrlWithPkg(resp, pkgFilter))
    }

    fun createShareText(finalContent: String, finalUrl: String): String{
        // Example: content "Hi" and URL "u" give "Hi\nu".
        return "${finalContent}\n${finalUrl}"
    }

    fun createShareContent(resp: ResponseOutsideInvitation): String{
        // With no user info or no band, the placeholder becomes an empty string; a null
        // shareContent yields "".
        var csBand = UserManager.getMineUserInfo()?.band ?: ""
        return resp.shareContent
            ?.replace(MAGIC_SHARE_STR_USER_ID, csBand) ?: ""
    }

    fun createShareUrlWithPkg(shareInfo: ResponseOutsideInvitation, @ShareItemPackageEnum pkgFilter: String): String{
        // Maps the package to a source string through getSource, then tags the URL with it.
        return createShareUrl(shareInfo, ShareCommonDialogUtil.getSource(pkgFilter))
    }

    fun createShareUrl(shareInfo: ResponseOutsideInvitation, source: String): String{
        return ShareCommonDialogUtil.addSource(shareInfo.shareUrl, source, true)
    }

    /**
     * extraData is invoked lazily, only for MORE_PACKAGE and MESSAGE; MESSAGE reads the recipient
     * from its "shareTo" key.
     */
    suspend fun share(
        context: Context,
        @ShareItemPackageEnum pkgFilter: String,
        shareInfo: ResponseOutsideInvitation,
        extraData: (() -> Bundle?)?) {

        // These three targets skip the style check and return at once.
        when (pkgFilter) {
            "MORE_PACKAGE" -> {
                // Passes null instead of a package, so no single target app is named.
                ShareUtils.shareText(context, createShareText(shareInfo, pkgFilter), null, extraData?.invoke())
                return
            }
            "COPY_URL_PACKAGE" -> {
                copyContent(context, createShareText(shareInfo, pkgFilter))
                return
            }
            "MESSAGE" -> {
                sendMessageAction(context, createShareText(shareInfo, pkgFilter), extraData?.invoke()?.getString("shareTo"))
                return
            }
            else -> {

            }
        }

        // Style 1 is text, 2 is picture, 3 is video, and any other value falls back to text;
        // extraData is not forwarded on these paths.
        when (shareInfo.style) {
            1 -> {
                shareText(context, pkgFilter, shareInfo)
            }
            2 -> {
                sharePic(context, pkgFilter, shareInfo)
            }
            3 -> {
                shareVideo(context, pkgFilter, shareInfo)
            }
            else -> shareText(context, pkgFilter, shareInfo)
        }
    }

    fun shareText(
        context: Context,
        @ShareItemPackageEnum pkgFilter: String,
        shareText: String, extraData: Bundle? = null) {
        ShareUtils.shareText(context, shareText, pkgFilter, extraData)
    }

    fun shareText(context: Context,
                  @ShareItemPackageEnum pkgFilter: String,
                  shareInfo: ResponseOutsideInvitation,
                  extraData: Bundle? = null){
        shareText(context, pkgFilter, createShareText(shareInfo, pkgFilter), extraData)
    }

    suspend fun sharePic(context: Context, @ShareItemPackageEnum pkgFilter: String,
                         shareInfo: ResponseOutsideInvitation,
                         extraData: Bundle? = null) {
        val styleLink = shareInfo.styleLink
        // Suspends until the download finishes; a null result means there is no file to attach.
        val picFile = downloadModel.downloadFile(context, styleLink)
        if (picFile == null){
            shareText(context, pkgFilter, shareInfo, extraData)
            return
        }

        // Snapchat receives the content and the URL as separate arguments rather than the joined
        // text.
        if (pkgFilter == "com.snapchat.android") {
            val shareUrlWithPkg = createShareUrlWithPkg(shareInfo, pkgFilter)
            ShareUtils.sharePicToSnapChat(context, picFile
                , createShareContent(shareInfo), shareUrlWithPkg)
            return
        }

        ShareUtils.sharePic(context, picFile, createShareText(shareInfo, pkgFilter), pkgFilter, extraData)
    }

    suspend fun shareVideo(context: Context, @ShareItemPackageEnum pkgFilter: String,
                         shareInfo: ResponseOutsideInvitation,
                         extraData: Bundle? = null) {
        val styleLink = shareInfo.styleLink
        // Same download-then-fallback rule as sharePic, applied to the video file.
        val videoFile = downloadModel.downloadFile(context, styleLink)
        if (videoFile == null){
            shareText(context, pkgFilter, shareInfo, extraData)
            return
        }
        if (pkgFilter == "com.snapchat.android") {
            val shareUrlWithPkg = createShareUrlWithPkg(shareInfo, pkgFilter)
            ShareUtils.shareVideoToSnapChat(context, videoFile
                , createShareContent(shareInfo), shareUrlWithPkg)
            return
        }
        ShareUtils.shareVideo(context, videoFile, createShareText(shareInfo, pkgFilter), pkgFilter, extraData)
    }
}
