/*
 * Turns load statuses posted to a LiveData into one state of the trend list's empty view. The
 * list's owner posts a LoadStatus to getTrendLoadLiveData(), and the observer set up at
 * construction hides every part before showing the one that status names, so only one state is
 * visible at a time. The retry button shows the progress circle at once and posts to the
 * provider's refresh LiveData, whose owner then loads the list again.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.databinding.EmptyViewTrendsBinding

import kotlinx.android.extensions.LayoutContainer

/**
 * The empty view of a user's trend list: a progress circle while loading, a retry page when the
 * request failed or the network is gone, a tip when there are no trends. Without a containerView
 * the block inflates its own.
 */
class TrendEmptyBlock(
    val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    override var containerView: View?,
    private val provider: IProvider
) : BaseBlock(lifecycleOwner), LayoutContainer {

    interface IProvider {
        // posting to it asks the trend list to load again
        fun getRefreshTrendLiveData(): MutableLiveData<Any>

        fun isMe(): Boolean
    }

    enum class LoadStatus {
        LOADING, FAILED, DISCONNECTED, EMPTY, NORMAL
    }

    private val binding: EmptyViewTrendsBinding =
        containerView?.let { EmptyViewTrendsBinding.bind(it) }
            ?: EmptyViewTrendsBinding.inflate(LayoutInflater.from(context))

    private val mTrendLoadLiveData = MutableLiveData<LoadStatus>()

    /**
     * containerView is replaced by the bound root, so a caller reading it after construction gets
     * the view this block drives, whether it was passed in or inflated here.
     */
    init {
        containerView = binding.root
        // Every part starts hidden until the first status arrives.
        resetView()
        // The observer only gets statuses while the owner is at least started, and it is removed
        // when the owner is destroyed. NORMAL falls to the else branch and just hides everything.
        mTrendLoadLiveData.observe(lifecycleOwner, Observer { status ->
            when (status) {
                LoadStatus.LOADING -> showLoading()
                LoadStatus.FAILED -> showRetry(asString(R.string.party_list_request_error_tip))
                LoadStatus.DISCONNECTED -> showRetry(asString(R.string.common_no_net_hint))
                LoadStatus.EMPTY -> showEmpty()
                else -> resetView()
            }
        })
    }

    /**
     * Callers post statuses here. From a background thread they need postValue, because
     * MutableLiveData.setValue must run on the main thread.
     */
    fun getTrendLoadLiveData(): MutableLiveData<LoadStatus> {
        return mTrendLoadLiveData
    }

    /**
     * Hides the progress circle, its placeholder and every default-page state. Each show method
     * calls this first, so states never stack.
     */
    private fun resetView() {
        binding.trendLoadProgressbar.visibility = View.GONE
        binding.emptyPlaceHolder.visibility = View.GONE
        binding.defaultPageView.hideAll()
    }

    private fun showLoading() {
        resetView()
        binding.emptyPlaceHolder.visibility = View.VISIBLE
        binding.trendLoadProgressbar.visibility = View.VISIBLE
    }

    /**
     * Serves both FAILED and DISCONNECTED, and only the tip differs between them.
     */
    private fun showRetry(tip: String) {
        resetView()
        // The retry shows the progress circle right away instead of waiting for a LOADING status,
        // then asks the list to reload. postValue delivers that request on the main thread later.
        binding.defaultPageView.show(
            showRetry = true, reset = true, icon = 2, tips = tip,
            retryText = asString(R.string.live_item_party_list_empty_tab_refresh),
            retryCallback = {
                showLoading()
                provider.getRefreshTrendLiveData().postValue(Any())
            })
    }

    /**
     * The tip depends on whether the page belongs to the current user.
     */
    private fun showEmpty() {
        resetView()
        binding.defaultPageView.show(
            showRetry = false, reset = true, icon = 0,
            tips = asString(if (provider.isMe()) R.string.user_trend_empty_mine else R.string.user_trend_empty_other)
        )
    }
}
