/*
 * Switches a detail screen between four display states driven by mLoadStatus: a loading shimmer,
 * an empty message, a failure message with retry, and the normal content. Each state handler first
 * calls resetView, which hides every managed view, stops the shimmer and hides the activity's
 * default view, and then shows only what its own state needs. The owner sets mLoadStatus, and the
 * observer is bound to the activity lifecycle, so changes are drawn only while the activity is
 * active. Retry from the failure page shows loading directly and then asks the provider to fetch
 * again.
 */
package com.dorvinia.squeak.usermodule.trendDetail.block

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.com.projectx.archDemo.base.BaseBlock
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.usermodule.R
import kotlinx.android.extensions.LayoutContainer

/**
 * containerView must be non-null, since every view lookup below dereferences it with !!.
 */
class TrendDetailEmptyBlock(var activity: BaseActivity, override val containerView: View?, private val mProvider: IProvider) : BaseBlock(activity), LayoutContainer  {


    /**
     * It has no initial value, so nothing is shown until the owner sets a status.
     */
    val mLoadStatus = MutableLiveData<LoadStatus>()



    enum class LoadStatus {
        LOADING, FAILED, EMPTY, NORMAL
    }

    init {
        // Runs before the observer is attached, so the screen starts with every managed view
        // hidden.
        resetView()
        initObserver()
    }

    private fun initObserver() {
        mLoadStatus.observe(activity, Observer {
            when (it) {
                LoadStatus.LOADING -> {
                    showLoadingPage()
                }
                LoadStatus.EMPTY -> {
                    showEmptyPage()
                }
                LoadStatus.FAILED -> {
                    showLoadFailedPage()
                }
                LoadStatus.NORMAL -> {
                    showNormal()
                }
            }
        })
    }

    private fun resetView() {
        containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        containerView!!.findViewById<IconFontTextView>(R.id.iftShare).visibility = View.GONE
        containerView!!.findViewById<IconFontTextView>(R.id.iftMore).visibility = View.GONE
        containerView!!.findViewById<LottieAnimationView>(R.id.flLikeButton).visibility = View.GONE
        containerView!!.findViewById<View>(R.id.viewLikeButtonBg).visibility = View.GONE
        containerView!!.findViewById<TextView>(R.id.tvLikeTip).visibility = View.GONE
        containerView!!.findViewById<ConstraintLayout>(R.id.emptyPlaceHolder).visibility = View.GONE
        containerView!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading).visibility = View.GONE
        // The shimmer is stopped as well as hidden, so its animation does not keep running while
        // the view is gone.
        containerView!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading).stopShimmer()
        // Clears any message page left by the empty or failure state before the next state draws.
        activity.getDefaultView()?.hideAll()
    }

    private fun showEmptyPage() {
        resetView()
        // Only a message is passed here, so the empty page offers no button.
        activity.getDefaultView()?.show(
                false, true, 2,
                asString(R.string.动态不存在)
        )
    }

    private fun showLoadFailedPage() {
        resetView()
        activity.getDefaultView()?.show(
                false, true, 2,
                asString(R.string.party_list_request_error_tip),
                null,
                null,
                asString(R.string.live_item_party_list_empty_tab_refresh),
                {
                    // Assumes the default view still exists when the button is tapped, because of
                    // the !!.
                    activity.getDefaultView()!!.hideAll()
                    // This bypasses mLoadStatus, which stays FAILED until the provider's retry
                    // leads to a new status being set.
                    showLoadingPage()
                    mProvider.retry()
                }
        )
    }

    private fun showLoadingPage() {
        resetView()
        containerView!!.findViewById<ConstraintLayout>(R.id.emptyPlaceHolder).visibility = View.VISIBLE
        containerView!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading).visibility = View.VISIBLE
        containerView!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading).startShimmer()
    }

    /**
     * tvLikeTip and the placeholder stay hidden from resetView, so the normal state never shows
     * them.
     */
    private fun showNormal() {
        resetView()
        containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftShare).visibility = View.VISIBLE
        containerView!!.findViewById<IconFontTextView>(R.id.iftMore).visibility = View.VISIBLE
        containerView!!.findViewById<LottieAnimationView>(R.id.flLikeButton).visibility = View.VISIBLE
        containerView!!.findViewById<View>(R.id.viewLikeButtonBg).visibility = View.VISIBLE
    }

    /**
     * retry is called only from the failure page's button.
     */
    interface IProvider {
        fun retry()
    }
}
