package com.dorvinia.squeak

import android.content.Context
import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper
import org.json.JSONObject

/**
 * AppsFlyer OneLink invite links.
 */
class AppsflyerHelper {

    interface ILinkResponseCallback {
        fun onResponseSuccess(shortlink: String)

        fun onResponseError(error: String)
    }

    companion object {
        /**
         * Builds an invite link that carries each key of [params] and asks AppsFlyer for its short
         * form; the answer goes to [callback].
         */
        @JvmStatic
        fun generateAndPushAppsflyerOneLink(context: Context, params: JSONObject, callback: ILinkResponseCallback) {
            val linkGenerator = ShareInviteHelper.generateInviteUrl(context)
            params.keys().forEach { key ->
                linkGenerator.addParameter(key, params.optString(key))
            }
            linkGenerator.generateLink(context, object : CreateOneLinkHttpTask.ResponseListener {
                override fun onResponse(shortlink: String) {
                    callback.onResponseSuccess(shortlink)
                }

                override fun onResponseError(error: String) {
                    callback.onResponseError(error)
                }
            })
        }
    }
}
