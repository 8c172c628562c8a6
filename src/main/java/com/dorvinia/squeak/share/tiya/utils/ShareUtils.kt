package com.dorvinia.squeak.share.tiya.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import com.dorvinia.squeak.common.base.router.module.action.RouterHelper
import com.dorvinia.squeak.common.base.utils.SystemUtils
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.share.tiya.share.ShareConstant
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object ShareUtilsKt {

    /**
     * The returned lambdas write nothing by themselves; generateDeepLink invokes one on its
     * parameter map after the fixed keys, so a key set here replaces a fixed key of the same name.
     */
    fun generateTrendShareExtraParams(trendId: Long, trendUserId: Long): (MutableMap<String, Any>.() -> Unit) {
        return {
            this["userId"] = trendUserId
            this["trendId"] = trendId
            this["source"] = "other"
        }
    }

    /**
     * A null gameId leaves the key out: partyId 7 with gameId null yields only partyId=7 and
     * source=room_share.
     */
    fun generatePartyShareExtraParams(partyId: Long, gameId: Long?): (MutableMap<String, Any>.() -> Unit) {
        return {
            this["partyId"] = partyId
            this["source"] = "room_share"
            gameId?.let { this["gameId"] = gameId }
        }
    }

    fun generateGroupShareExtraParams(groupId: Long): (MutableMap<String, Any>.() -> Unit) {
        return {
            this["groupId"] = groupId
            this["source"] = "invite"
        }
    }

    /**
     * The timestamp is written here as af_referrer_uid and also into the deep link as invitedTime;
     * businessId appears only in the JSON, not in the link.
     */
    fun generateOneLinkParams(@ShareUrlReqType shareType: Int, timestamp: Long, serverLinkId: Long, businessId: Long, extraPrams: (MutableMap<String, Any>.() -> Unit)?): JSONObject {
        val json = JSONObject()
        json.put("af_referrer_uid", timestamp)
        json.put("user_id", ZySessionDbHelper.getSession().sessionUid)
        json.put("af_referrer_link_type_id", serverLinkId)
        json.put("af_referrer_link_from_type_id", businessId)
        json.put("tiyaLink", generateDeepLink(shareType, timestamp, serverLinkId, extraPrams))
        return json
    }

    @Throws(JSONException::class)
    private fun generateDeepLink(@ShareUrlReqType shareType: Int, timestamp: Long, serverLinkId: Long, extraPrams: (MutableMap<String, Any>.() -> Unit)?): String {
        // Share types 1 to 4 redirect to pair/MatchRoomPage, 5 to user/groupInfoPage and 6 to
        // user/infoPage; any other type gets no redirectScheme. The builder's receiver is cast to
        // MutableMap<String, Any> so the caller's lambda can run on it last.
        return "tiyaapp://${
            RouterHelper.generateDeepLinkPath(
                    "user/inviteGateway") {
                this["shareLinkTypeId"] = serverLinkId
                this["shareFromUserId"] = ZySessionDbHelper.getSession().sessionUid
                this["shareType"] = shareType
                this["invitedTime"] = timestamp
                when (shareType) {
                    1, 2, 3, 4 -> {
                        this["redirectScheme"] = "pair/MatchRoomPage"
                    }
                    5 -> {
                        this["redirectScheme"] = "user/groupInfoPage"
                    }
                    6 -> {
                        this["redirectScheme"] = "user/infoPage"
                    }
                }
                @Suppress("UNCHECKED_CAST")
                extraPrams?.invoke(this as MutableMap<String, Any>)
            }
        }"
    }
}

/**
 * Hands a text, picture or video to another app: to the app named by its package, or, with no
 * package, to the system chooser, whose choice is reported to ShareBroadcastReceiver (with the
 * caller's "SHARE_SOURCE" and "activity_type" and the given extraData). Files go out through the
 * share FileProvider.
 */
object ShareUtils {

    fun isContainPackName(context: Context, packageName: String): Boolean =
            SystemUtils.isContainPackName(context, packageName)

    fun shareText(context: Context, text: String, pkg: String?, extraData: Bundle?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        send(context, intent, pkg, extraData)
    }

    fun sharePic(context: Context, file: File, text: String, pkg: String?, extraData: Bundle?) {
        shareFile(context, file, "image/*", text, pkg, extraData)
    }

    fun shareVideo(context: Context, file: File, text: String, pkg: String?, extraData: Bundle?) {
        shareFile(context, file, "video/*", text, pkg, extraData)
    }

    /**
     * Content and URL go out as one EXTRA_TEXT joined by a line break, e.g. content "Join" and url
     * "u" give "Join", a newline, then "u".
     */
    fun sharePicToSnapChat(context: Context, file: File, content: String, url: String) {
        shareFile(context, file, "image/*", "$content\n$url", SharePackageSearchUtils.SNAPCHAT_PACKAGE, null)
    }

    fun shareVideoToSnapChat(context: Context, file: File, content: String, url: String) {
        shareFile(context, file, "video/*", "$content\n$url", SharePackageSearchUtils.SNAPCHAT_PACKAGE, null)
    }

    fun shareFile(context: Context, file: File, mimeType: String, text: String?, pkg: String?, extraData: Bundle?) {
        // The authority is the app package plus SHARE_FILE_PROVIDER_AUTH_END; getUriForFile throws
        // IllegalArgumentException if the file lies outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(context, context.packageName + ShareConstant.SHARE_FILE_PROVIDER_AUTH_END, file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mimeType
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // A null or empty text adds no EXTRA_TEXT, so the receiver gets only the stream.
        if (!text.isNullOrEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        send(context, intent, pkg, extraData)
    }

    private fun send(context: Context, intent: Intent, pkg: String?, extraData: Bundle?) {
        // setPackage returns the same intent, so with a package there is no chooser and no
        // broadcast; if that package has no matching activity, startActivity throws
        // ActivityNotFoundException.
        val target = if (pkg != null) {
            intent.setPackage(pkg)
        } else {
            val result = Intent(context, ShareBroadcastReceiver::class.java)
            (context as? Activity)?.intent?.let {
                result.putExtra("SHARE_SOURCE", it.getStringExtra("SHARE_SOURCE"))
                result.putExtra("activity_type", it.getStringExtra("activity_type"))
            }
            extraData?.let { result.putExtra("extraData", it) }
            // Request code 0 with FLAG_UPDATE_CURRENT means every chooser share reuses one
            // PendingIntent and overwrites its extras with the latest values.
            val sender = PendingIntent.getBroadcast(context, 0, result,
                    PendingIntent.FLAG_UPDATE_CURRENT).intentSender
            Intent.createChooser(intent, null, sender)
        }
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so application or service contexts get the flag.
        if (context !is Activity) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(target)
    }
}
