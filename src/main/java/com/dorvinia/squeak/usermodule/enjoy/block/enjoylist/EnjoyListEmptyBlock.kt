/*
 * Builds the placeholder view shown over a list while it is loading, after a failed load, or when
 * it is empty, and switches between those three states. Callers post a LoadStatus to mLoadStatus,
 * and the observer set up in init calls one show method. Each show method first hides every panel
 * through resetView and then reveals its own panel. The retry link hands control back to the
 * provider. TrendManager.isSendTrend decides whether the empty-state button opens the matches tab
 * or the voice recording screen, and it also picks the texts set by setNoDataTip.
 */
package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.com.projectx.archDemo.base.BaseBlock

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.common.base.event.SwitchTabEvent
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager
import com.dorvinia.squeak.common.base.manager.trend.TrendManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.R

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.empty_enjoy_list.*
import kotlinx.android.synthetic.main.empty_enjoy_list.view.*

import org.greenrobot.eventbus.EventBus

class EnjoyListEmptyBlock(
    val context: Context,
    lifecycleOwner: LifecycleOwner,
    override var containerView: View?,
    val provider: IProvider
) : BaseBlock(lifecycleOwner), LayoutContainer {

    val mLoadStatus = MutableLiveData<LoadStatus>()

    interface IProvider {
        fun retry()
    }

    init {
        // This replaces any passed-in containerView with a fresh inflation, so the synthetic
        // lookups below, such as tvRetry, resolve against this layout; it must run before them.
        containerView = View.inflate(context, R.layout.empty_enjoy_list, null)
        tvRetry.setOnClickListener {
            provider.retry()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The texts are fixed when the block is created; call setNoDataTip again to refresh them
        // after isSendTrend changes.
        setNoDataTip()
        tvEmpty.setOnClickListener {
            if (TrendManager.isSendTrend) {
                MatchTabControlManager.getTabIndex(0).apply {
                    // A value of -1 from getTabIndex means no tab index is available, so the
                    // switch event is skipped, but the activity below is still started.
                    if (this != -1) {
                        EventBus.getDefault().post(SwitchTabEvent(1, this))
                    }
                }
                NavActivityUtils.startNavTabActivityWithTab(context, 1)
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_LIKEME_MATCHS_CLICK")
            } else {
                NavActivityUtils.startRecordVoiceActivity(context, "me_likeme")
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_LIKEME_RECORD_CLICK")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Every panel starts hidden until the first status arrives.
        resetView()
        initObserver()
    }

    private fun initObserver() {
        // The observation is bound to mLifeCycleOwner, so updates stop once that owner is
        // destroyed.
        mLoadStatus.observe(mLifeCycleOwner, Observer { loadStatus ->
            when (loadStatus) {
                LoadStatus.LOADING -> {
                    showLoadingPage()
                }

                LoadStatus.FAILED -> {
                    showLoadFailedPage()
                }

                LoadStatus.EMPTY -> {
                    showEmptyPage()
                }
                else -> {
                    //do nothing
                }
            }
        })

    }

    private fun showEmptyPage() {
        resetView()
        containerView!!.llNoData.visibility = View.VISIBLE
    }

    private fun showLoadFailedPage() {
        resetView()
        containerView!!.llError.visibility = View.VISIBLE
    }

    private fun showLoadingPage() {
        resetView()
        containerView!!.shimmerLoading.visibility = View.VISIBLE
        containerView!!.shimmerLoading.startShimmer()
    }

    override fun onDestroy() {
        super.onDestroy()
        resetView()
    }

    /**
     * Hides all three panels and stops the shimmer animation; each show method calls it first, so
     * only one panel is visible at a time.
     */
    fun resetView() {
        containerView!!.shimmerLoading.visibility = View.GONE
        containerView!!.shimmerLoading.stopShimmer()
        containerView!!.llNoData.visibility = View.GONE
        containerView!!.llError.visibility = View.GONE

    }

    fun setNoDataTip() {
        if (TrendManager.isSendTrend) {
            containerView!!.tvEmptyTip.text =
                context.getString(R.string.string_who_liked_me_go_to_matches_tips)
            containerView!!.tvEmpty.text = context.getString(R.string.string_who_liked_me_go_to_matches)
        } else {
            containerView!!.tvEmptyTip.text =
                context.getString(R.string.string_who_liked_me_record_a_voice_bottle_first)
            containerView!!.tvEmpty.text = context.getString(R.string.string_who_liked_me_record)
        }
    }

    enum class LoadStatus {
        LOADING, FAILED, EMPTY
    }

}
