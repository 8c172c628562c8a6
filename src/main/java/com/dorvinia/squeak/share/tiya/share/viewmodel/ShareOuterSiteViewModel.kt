/*
 * Requests an outside-invitation share link from the server, turns it into a one-link through the
 * host module, and passes the sharing of that invitation or of plain text to a share model.
 * requestShareUrlAndGenOneLink drives the flow: it calls requestShareUrl and then, only when that
 * result has rcode 0, generateOnLinkAndUploadSync. It takes one timestamp and gives the same value
 * to both calls. A network failure yields null. A server error comes back unchanged so the caller
 * can read its rcode. The share and download models are created once per view model and exposed
 * through getters.
 */
package com.dorvinia.squeak.share.tiya.share.viewmodel

import android.content.Context
import android.os.Bundle

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.common.base.bean.CommonCallback
import com.dorvinia.squeak.share.tiya.share.model.ShareDownloadModel
import com.dorvinia.squeak.share.tiya.share.model.ShareModel
import com.dorvinia.squeak.share.tiya.network.ShareSceneWrapperKt.requestGetCommonShareUrl
import com.dorvinia.squeak.share.tiya.utils.ShareUtilsKt.generateOneLinkParams
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

import org.json.JSONObject

class ShareOuterSiteViewModel : BaseViewModel() {

    companion object {
        const val TAG = "ShareOuterSiteViewModel"
    }

    /**
     * Both models live as long as this view model, so every call to the getters returns the same
     * instance.
     */
    private val downloadModel: ShareDownloadModel = ShareDownloadModel()
    private val shareModel: ShareModel = ShareModel()

    /**
     * 通过协议0x5814获取分享链接并且生成oneLink并上传服务到appsflyer
     *
     * @param type @see [ShareUrlReqType]
     * @param fromId
     * @param sharePkg 分享目标的key,用于判断分享的目标对象
     * @param extraPrams 分享oneLink 参数塞入额外的想要携带的数据(key-value)
     */
    suspend fun requestShareUrlAndGenOneLink(
        context: Context,
        @ShareUrlReqType type: Int,
        fromId: Long,
        @SharePackageSearchUtils.ShareItemPackageEnum sharePkg: String,
        gameId: Long? = null,
        extraPrams: ((paramsMap: MutableMap<String, Any>) -> Unit)?
    ): ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation? {
        // Read once so the link request and the one-link parameters carry the same value; reading
        // it again in step 2 could give the server and the one-link different timestamps.
        val timeStamp = System.currentTimeMillis()
        val shareKey = SharePackageSearchUtils.getKeyByPackage(sharePkg)
        //1.请求分享链接.
        val invitation =
            requestShareUrl(type, fromId, timeStamp, shareKey, gameId)
        // A null result (network failure) or a non-zero rcode skips one-link generation and is
        // returned as is. The caller can then tell a transport failure (null) from a server
        // refusal (non-null with rcode other than 0).
        if (invitation != null && invitation.rcode == 0) {
            //2.生成oneLink并上传服务器到appsflyer.
            val result: Boolean = generateOnLinkAndUploadSync(
                context,
                type,
                fromId,
                invitation,
                timeStamp,
                extraPrams
            )
            // A successful invitation whose one-link step fails becomes null. For example, rcode 0
            // with a failed callback returns null, the same result as a network error.
            return if (result) {
                invitation
            } else {
                null
            }
        } else {
            return invitation
        }
    }

    /**
     *
     * 获取分享链接
     *
     * @param type 请求类型
     * @param fromId
     * @param gameId 游戏id
     * @param timeStamp 时间戳
     * @param appType
     */
    suspend fun requestShareUrl(
        @ShareUrlReqType type: Int,
        fromId: Long,
        timeStamp: Long,
        appType: Int,
        gameId: Long? = null
    ): ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation? {
        Logz.tag(TAG).d("分享链接0x5814 开始 type:$type,fromId:$fromId,timeStamp:$timeStamp，gameId:$gameId，appType:$appType")
        // A null gameId is sent as 0L. A null builder from the sync request is treated as a
        // network failure below.
        val shareUrlResponseBuilder =
            commonRequestSync {
                requestGetCommonShareUrl(
                    type,
                    fromId,
                    timeStamp,
                    gameId ?: 0L,
                    appType
                )
            }
        if (shareUrlResponseBuilder == null) {
            Logz.tag(TAG).d("分享链接0x5814请求失败 :未知错误（网络异常）")
            return null
        }
        // Any prompt is passed to the prompt util before rcode is checked, so server messages are
        // shown for failed responses as well as successful ones.
        if (shareUrlResponseBuilder.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(shareUrlResponseBuilder.prompt)
        }
        if (shareUrlResponseBuilder.rcode == 0) {
            Logz.tag(TAG).d("分享链接0x5814 成功 url:${shareUrlResponseBuilder.shareUrl},content:${shareUrlResponseBuilder.shareContent},style:${shareUrlResponseBuilder.style},styleLink:${shareUrlResponseBuilder.styleLink}")
        } else {
            Logz.tag(TAG).d("分享链接0x5814请求失败 rcode : ${shareUrlResponseBuilder.rcode}")
        }
        // The response is built and returned even when rcode is non-zero; the caller decides based
        // on rcode.
        return shareUrlResponseBuilder.build()
    }

    /**
     *
     * 生成oneLink并上传服务到appsflyer(同步)
     *
     * @param shareType @see [ShareUrlReqType]
     * @param businessId
     * @param invitation
     * @param timeStamp
     * @param extraPrams 分享oneLink 参数塞入额外的想要携带的数据(key-value)
     */
    suspend fun generateOnLinkAndUploadSync(
        context: Context,
        @ShareUrlReqType shareType: Int,
        businessId: Long,
        invitation: ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation,
        timeStamp: Long,
        extraPrams: ((paramsMap: MutableMap<String, Any>) -> Unit)?
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val jsonObject: JSONObject =
            generateOneLinkParams(shareType, timeStamp, invitation.linkId, businessId, extraPrams)
        // Turns the callback into a suspending result: failure resumes with false and success with
        // true. The isActive checks skip resuming once the coroutine is cancelled or has already
        // been resumed. If neither callback fires, the call stays suspended until it is cancelled.
        ModuleServiceUtil.HostService.module.generateAppsflyerOneLink(
            context,
            jsonObject,
            object : CommonCallback {
                override fun onResponseFailed(msg: String) {
                    if (continuation.isActive) continuation.resume(false)
                }

                override fun onResponseSuccess(args: Any?) {
                    if (continuation.isActive) continuation.resume(true)
                }
            })
    }

    /**
     *
     * 分享
     *
     * @param context
     * @param pkgFilter 点击分享的目标对象的key
     * @param shareInfo 分享信息
     * @param extraData 分享携带的参数，给原生应用传数据
     *
     */
    suspend fun share(
        context: Context,
        @SharePackageSearchUtils.ShareItemPackageEnum pkgFilter: String,
        shareInfo: ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation,
        extraData: (() -> Bundle?)?
    ) {
        // Goes through the getter, which returns the same shareModel instance that shareText uses.
        getShareModel().share(context, pkgFilter, shareInfo, extraData)
    }

    /**
     * 分享纯文本信息
     * @param context
     * @param pkgFilter 点击分享的目标对象的pkg
     * @param shareText 需要分享的文本信息
     */
    fun shareText(
        context: Context,
        @SharePackageSearchUtils.ShareItemPackageEnum pkgFilter: String,
        shareText: String
    ) {
        shareModel.shareText(context, pkgFilter, shareText)
    }

    fun getDownloadModel(): ShareDownloadModel = downloadModel

    fun getShareModel(): ShareModel = shareModel
}
