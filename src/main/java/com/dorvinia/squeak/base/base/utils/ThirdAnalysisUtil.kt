/*
 * Forwards page-visibility, activity lifecycle and custom analytics events to the IAnalysis
 * implementation that ProxyService.getProxyService returns, labelling each page by its runtime
 * class simple name. Lifecycle calls run synchronously on the caller's thread. Every onEvent
 * overload hands its work to a GlobalScope coroutine on Dispatchers.IO and passes
 * ApplicationContext.getContext() as the context. The four-argument onEvent reaches the IAnalysis
 * overload that carries the immediate flag only when that flag is true; otherwise it falls back to
 * the three-argument overload.
 */
package com.dorvinia.squeak.base.base.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.analytics.IAnalysis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 第三方统计工具类
 */
object ThirdAnalysisUtil {

    @JvmStatic
    fun cobubFragment(fragment: Fragment, isVisibleToUser: Boolean) {
        // A visible fragment is reported as resumed and a hidden one as paused, so callers can
        // drive this from visibility changes rather than from the fragment lifecycle;
        // fragment.context is null while the fragment is not attached.
        if (isVisibleToUser) {
            ProxyService.getProxyService(IAnalysis::class.java).onFragmentResume(
                fragment.context,
                fragment,
                fragment.javaClass.simpleName
            )
        } else {
            ProxyService.getProxyService(IAnalysis::class.java).onFragmentPause(
                fragment.context,
                fragment,
                fragment.javaClass.simpleName
            )
        }
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        ProxyService.getProxyService(IAnalysis::class.java).onActivityPause(
            activity,
            activity.javaClass.simpleName
        )
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        ProxyService.getProxyService(IAnalysis::class.java).onActivityResume(
            activity,
            activity.javaClass.simpleName
        )
    }

    @JvmStatic
    fun onDestroy(context: Context?) {
    }

    @JvmStatic
    fun postCacheDataToServer(context: Context?) {
        ProxyService.getProxyService(IAnalysis::class.java).postCacheDataToServer(context)
    }

    /**
     * 打点事件上传
     * @param context
     * @param eventId 打点事件的标记
     */
    fun onEvent(context: Context?, eventId: String?) {
        // The function returns before the event is handed over, and nothing waits on or cancels
        // this coroutine.
        GlobalScope.launch(Dispatchers.IO) {
            ProxyService.getProxyService(IAnalysis::class.java).onEvent(
                ApplicationContext.getContext(),
                eventId
            )
        }
    }

    /**
     * 打点事件上传
     * @param context
     * @param eventId 打点事件的标记
     * @param val 统计事件的参数
     */
    fun onEvent(context: Context?, eventId: String?, `val`: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            ProxyService.getProxyService(IAnalysis::class.java).onEvent(
                ApplicationContext.getContext(),
                eventId,
                `val`
            )
        }
    }

    /**
     * 打点事件上传
     *
     * @param context
     * @param eventId 打点事件的标记
     * @param val     统计事件的参数
     * @param isReportImmediately 是否需要立即上传
     */
    @JvmStatic
    fun onEvent(context: Context?, eventId: String?, `val`: String?, isReportImmediately: Boolean) {
        if (isReportImmediately) {
            GlobalScope.launch(Dispatchers.IO) {
                ProxyService.getProxyService(IAnalysis::class.java).onEvent(
                    ApplicationContext.getContext(),
                    eventId,
                    `val`, isReportImmediately
                )
            }
        } else {
            // This path still runs asynchronously, because the three-argument overload launches
            // its own IO coroutine.
            onEvent(context, eventId, `val`)
        }
    }
}
