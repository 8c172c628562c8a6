/*
 * Asks the server whether an app upgrade exists and prompts the user once per version.
 * checkVersion sends the request, then routes a successful reply either to a dialog, when the
 * upgrade is forced or displayMode is 0, or to a full-screen web page. Both prompts compare
 * against two persisted values, the last shown version and its force flag, which the dialog's show
 * listener writes through reportViewEvent. A prompt therefore reappears only when either value
 * changes or the upgrade is forced. Click and view events go to the analytics agent with
 * business_num 2 for forced and 1 for optional upgrades.
 */
package com.dorvinia.squeak.common.base.utils

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.utils.openUrlByBrowser
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.Priority
import com.dorvinia.squeak.common.base.js.UpdateWebViewActivity
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.webcache.UpdateCacheHelper
import com.dorvinia.squeak.common.base.views.CommonDialog
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import kotlinx.coroutines.Deferred

class UpdateVersionManager {

    /**
     * Arguments alternate between property key and value; exId and elementName identify which
     * button was pressed.
     */
    private fun reportClickEvent(exId: String, elementName: String, business: Int) {
        ZYUmsAgentUtil.onEvent(
            "\$AppClick",
            "exclusive_id",
            exId,
            "\$title",
            "TIYA通用升级提醒弹窗",
            "\$element_name",
            elementName,
            "page_type",
            "common_upgrade",
            "element_business_type",
            "small_screen",
            "view_source",
            "app",
            "business_num",
            business
        )
    }

    private fun reportViewEvent(
        version: ZYCommonBusinessPtlbuf.ResponseVersionUpgrade, status: String, business: Int
    ) {
        // Persisting the version and force flag here, on show, is what later suppresses repeat
        // prompts in both show methods.
        MmkvSharedPreferences.getSharedPreferences()
            .putInt(CURRENT_VERSION_KEY, version.version)
        MmkvSharedPreferences.getSharedPreferences()
            .putBoolean(LAST_UPDATE_WAY_KEY, version.forceUpdate)
        ZYUmsAgentUtil.onEvent(
            "ViewScreen",
            "exclusive_id",
            "VS2021112201",
            "\$title",
            "TIYA通用升级提醒弹窗",
            "page_type",
            "common_upgrade",
            "page_status",
            status,
            "view_source",
            "app",
            "business_num",
            business
        )
    }

    /**
     * Builds an upgrade request that carries only the common head from PbHeadHelper and returns
     * the Deferred reply builder.
     */
    private fun sendRequestCheckUpdateVersion(): Deferred<ZYCommonBusinessPtlbuf.ResponseVersionUpgrade.Builder> {
        val request: ZYCommonBusinessPtlbuf.RequestVersionUpgrade.Builder =
            ZYCommonBusinessPtlbuf.RequestVersionUpgrade.newBuilder()
        val response: ZYCommonBusinessPtlbuf.ResponseVersionUpgrade.Builder =
            ZYCommonBusinessPtlbuf.ResponseVersionUpgrade.newBuilder()
        val pbCoTask = PBCoTask(request, response)
        pbCoTask.op = 20542
        pbCoTask.lazySetParam { builder ->
            builder.head = PbHeadHelper.getPbHead()
        }
        return pbCoTask.sendAsync()
    }

    private fun showUpdateVersionDialog(
        context: BaseActivity,
        versionInfo: ZYCommonBusinessPtlbuf.ResponseVersionUpgrade,
    ) {
        // Unset values default to version 2 and to the incoming force flag, so with nothing stored
        // an optional version 2 counts as already shown.
        val currentVersion =
            MmkvSharedPreferences.getSharedPreferences().getInt(CURRENT_VERSION_KEY, 2)
        val lastForceUpdate = MmkvSharedPreferences.getSharedPreferences()
            .getBoolean(LAST_UPDATE_WAY_KEY, versionInfo.forceUpdate)
        // Forced upgrades always show. Otherwise, a stored 5/false against a server 6/false shows,
        // while a server 5/false is skipped.
        if (versionInfo.forceUpdate || currentVersion != versionInfo.version || lastForceUpdate != versionInfo.forceUpdate) {
            val dialog = CommonDialog.createUpdateVersionDialog(
                context,
                versionInfo.title,
                versionInfo.subTitle,
                versionInfo.updateDescription,
                versionInfo.forceUpdate,
                {
                    reportClickEvent(
                        "AC2021112202", "关闭",
                        if (versionInfo.forceUpdate)
                            2
                        else
                            1
                    )
                },
                {
                    // The upgrade button opens the server-supplied url in an external browser,
                    // then reports the click.
                    val url = versionInfo.url
                    openUrlByBrowser(url = url, context = context)
                    reportClickEvent(
                        "AC2021112201",
                        "升级",
                        if (versionInfo.forceUpdate)
                            2
                        else
                            1
                    )
                }
            )
            // The view event fires from the show listener, so the version is recorded only once
            // the dialog actually appears, not when it is queued.
            dialog.setOnShowListener {
                reportViewEvent(
                    versionInfo,
                    "small_screen",
                    if (versionInfo.forceUpdate)
                        2
                    else
                        1
                )
            }
            // The dialog is queued with DialogManager under a fixed id instead of being shown
            // directly.
            val dialogBean = DialogBean(
                DialogBuilder()
                    .dialogId("updateVersionDialog")
                    .intercept(true)
                    .dialog(dialog)
                    .priority(Priority.IMMEDIATELY)
            )
            DialogManager.INSTANCE.addDialog(dialogBean)
        } else {
            Logz.d("0x503e 弹窗展示失败 已经展示过了")
        }


    }

    private fun showWebViewUpdateVersion(
        context: BaseActivity,
        versionInfo: ZYCommonBusinessPtlbuf.ResponseVersionUpgrade
    ) {
        val currentVersion =
            MmkvSharedPreferences.getSharedPreferences().getInt(CURRENT_VERSION_KEY, 2)
        val lastForceUpdate = MmkvSharedPreferences.getSharedPreferences()
            .getBoolean(LAST_UPDATE_WAY_KEY, versionInfo.forceUpdate)
        // Uses the same rule as the dialog but without the forced override; this path is reached
        // only for optional upgrades.
        if (currentVersion == versionInfo.version && lastForceUpdate == versionInfo.forceUpdate) {
            Logz.d("0x503e 全屏展示失败 已经展示过了")
            return
        }
        // Without the cache flag the rich-text page is only preloaded, and nothing is shown on
        // this check.
        val hasCache = MmkvSharedPreferences.getSharedPreferences().getBoolean(CACHE_WEB_KEY, false)
        if (hasCache) {
            val btnUpdateText = ResUtil.getString(R.string.更新)
            val btnExitText = ResUtil.getString(R.string.现在不)
            context.startActivity(
                UpdateWebViewActivity.intentFor(
                    context, versionInfo, btnUpdateText, btnExitText
                )
            )
            // Must directly follow startActivity for the slide animation to apply to this
            // transition.
            context.overridePendingTransition(
                R.anim.in_from_bottom, R.anim.anim_down_from_top
            )
        } else {
            // 预加载
            UpdateCacheHelper().initWebView(context).loadUrl(versionInfo.richTextUrl)
        }
    }

    /**
     * Network errors, a null reply and a non-zero rcode are only logged; no prompt or retry
     * follows.
     */
    fun checkVersion(activity: BaseActivity) {
        commonRequest(
            onRequest = { sendRequestCheckUpdateVersion() },
            onError = {
                Logz.d("0x503e 请求失败")
            }, onSuccess = {
                Logz.d("0x503e 请求回来")
                if (it != null && it.rcode == 0) {
                    Logz.d(
                        "0x503e 请求成功 rcode = ${it.rcode}, isUpdate = ${it.isUpdate}, displayMode = ${it.displayMode}, title = ${it.title},force = ${it.forceUpdate}, version = ${it.version}"
                    )

                    // build() freezes the reply builder into the message that the show methods
                    // read.
                    val versionInfo = it.build()
                    // When isUpdate is false the flow ends without any prompt.
                    if (versionInfo.isUpdate) {
                        //升级
                        if (versionInfo.forceUpdate) {
                            //如果是强制升级 弹窗
                            showUpdateVersionDialog(activity, versionInfo)
                        } else {
                            //不是强制升级  1 全屏, 0 弹窗
                            if (versionInfo.displayMode == 0) {
                                showUpdateVersionDialog(activity, versionInfo)
                            } else {
                                showWebViewUpdateVersion(activity, versionInfo)
                            }
                        }
                    }
                } else {
                    Logz.d("0x503e 请求失败 rcode = " + it?.rcode)
                }
            })

    }

    companion object {

        val tag = "UpdateVersionManager"

        /**
         * MMKV keys shared by both prompt paths for repeat suppression; CACHE_WEB_KEY gates the
         * full-screen page.
         */
        const val CURRENT_VERSION_KEY = "current_latest_version"
        const val LAST_UPDATE_WAY_KEY = "last_update_way"
        const val CACHE_WEB_KEY = "cache_web"
    }

}
