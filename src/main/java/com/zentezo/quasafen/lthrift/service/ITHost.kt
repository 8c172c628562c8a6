/*
 * Picks host URLs for each app id. A shared map holds each app's locally set URLs together with a
 * policy that says whether dispatch-center URLs or the local ones are tried first. An app's local
 * list and policy count only after setURls has run for it. Until then, or after removeUrls, both
 * getters use only the dispatch-center list. getHttpsHost and getWSHost follow the same flow and
 * differ only in which UrlUtils filter they apply.
 */
package com.zentezo.quasafen.lthrift.service

import com.zentezo.quasafen.dispatchcenter.DispatchCenterMgr
import com.zentezo.quasafen.lthrift.Policy
import com.zentezo.quasafen.lthrift.utils.Comm
import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.UrlUtils

class ITHost {
    companion object {

        private val TAG = "${Comm.TAG_PRE}.ITHost"

        /**
         * Keyed by app id, each value pairs the chosen Policy with the URLs given to setURls. A
         * later setURls for the same id replaces the entry.
         */
        private val appIdMap = hashMapOf<String, Pair<Policy, List<String>>>()

        @JvmStatic
        fun getHttpsHost(appId: String): List<String>? {
            // With no entry for the appId this block is skipped, and the call falls through to the
            // dispatch-center list at the end.
            appIdMap[appId]?.let { pair ->
                pair.first?.let {
                    when (it) {
                        // The dispatch list is tried first. A null or empty filtered result, for
                        // example when no dispatch URL passes the filter, falls back to the
                        // filtered local list, which may itself be empty.
                        Policy.DISPATCH_FIRST -> {
                            val urls = UrlUtils.filterHttpsUrl(DispatchCenterMgr.instance.getUrls(appId))
                            if (!urls.isNullOrEmpty()) {
                                LogUtils.info(
                                    TAG,
                                    "getHttpsHost from DispatchCenter. policy=${pair.first}"
                                )
                                return urls
                            }
                            LogUtils.info(TAG, "getHttpsHost from setting. policy=${pair.first}")
                            return UrlUtils.filterHttpsUrl(pair.second)
                        }
                        // This mirrors DISPATCH_FIRST: the local list comes first, and the
                        // dispatch list is used only when no local URL survives the filter.
                        Policy.LOCAL_FIRST -> {
                            val urls = UrlUtils.filterHttpsUrl(pair.second)
                            if (!urls.isNullOrEmpty()) {
                                LogUtils.info(
                                    TAG,
                                    "getHttpsHost from setting. policy=${pair.first}"
                                )
                                return urls
                            }
                            LogUtils.info(
                                TAG,
                                "getHttpsHost from DispatchCenter. policy=${pair.first}"
                            )
                            return UrlUtils.filterHttpsUrl(DispatchCenterMgr.instance.getUrls(appId))
                        }
                    }
                }
            }
            return UrlUtils.filterHttpsUrl(DispatchCenterMgr.instance.getUrls(appId))
        }

        @JvmStatic
        fun getWSHost(appId: String): List<String>? {
            // This follows the same decision flow as getHttpsHost, with filterWSUrl applied to
            // each candidate list.
            appIdMap[appId]?.let { pair ->
                pair.first?.let {
                    when (it) {
                        Policy.DISPATCH_FIRST -> {
                            val urls = UrlUtils.filterWSUrl(DispatchCenterMgr.instance.getUrls(appId))
                            if (!urls.isNullOrEmpty()) {
                                LogUtils.info(
                                    TAG,
                                    "getWSHost from DispatchCenter. policy=${pair.first}"
                                )
                                return urls
                            }
                            LogUtils.info(TAG, "getWSHost from setting. policy=${pair.first}")
                            return UrlUtils.filterWSUrl(pair.second)
                        }
                        Policy.LOCAL_FIRST -> {
                            val urls = UrlUtils.filterWSUrl(pair.second)
                            if (!urls.isNullOrEmpty()) {
                                LogUtils.info(TAG, "getWSHost from setting. policy=${pair.first}")
                                return urls
                            }
                            LogUtils.info(
                                TAG,
                                "getWSHost from DispatchCenter. policy=${pair.first}"
                            )
                            return UrlUtils.filterWSUrl(DispatchCenterMgr.instance.getUrls(appId))
                        }
                    }
                }
            }
            return UrlUtils.filterWSUrl(DispatchCenterMgr.instance.getUrls(appId))
        }

        @JvmStatic
        fun removeUrls(appId: String): Boolean {
            // Returns true only if an entry existed. Afterwards this app's lookups use the
            // dispatch-center list alone.
            return appIdMap.remove(appId) != null
        }

        @JvmStatic
        fun setURls(appId: String, urls: List<String>, policy: Policy) {
            LogUtils.debug(TAG, "appId=${appId}, urls=${urls}, policy=${policy}")
            // Filtering happens only at lookup time, so URLs of both kinds can be set in one call
            // and each getter keeps its own kind.
            appIdMap[appId] = policy to urls
        }
    }
}
