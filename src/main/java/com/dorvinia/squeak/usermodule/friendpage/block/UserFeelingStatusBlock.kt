/*
 * Switches a friend-profile section among loading, error and loaded looks by observing the status
 * LiveData of the fragment's FriendProfileViewModel. The constructor first caches the status
 * frame, shimmer and load-failed views, then subscribes, and each status value drives one of three
 * show methods. All three methods set the same views, so the block only shows whatever the latest
 * status says.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendProfileViewModel

class UserFeelingStatusBlock(
    val fragment: BaseFragment,
    override val containerView: View?,
    var listener: View.OnClickListener
) : BaseBlockWithLayout(fragment, containerView) {

    private var mViewModel: FriendProfileViewModel? = null
    private var mErrorView: View? = null
    private var mShimmerFrameLayout: ShimmerFrameLayout? = null
    private var mLoadingFailed: ConstraintLayout? = null

    /**
     * Views are looked up before subscribing because LiveData can deliver its current value as
     * soon as observe is called; with the fields still null, that first state would be dropped.
     */
    init {
        initView()
        initViewModel()
    }

    private fun initView() {
        mErrorView = containerView?.findViewById(R.id.flStatus)
        mShimmerFrameLayout = containerView?.findViewById(R.id.shimmerLayout)
        mLoadingFailed = containerView?.findViewById(R.id.loadFail)
    }

    private fun initViewModel() {
        // Scoped to the fragment, so blocks built with the same fragment share one
        // FriendProfileViewModel and react to the same status changes.
        mViewModel = ViewModelProvider(fragment).get(FriendProfileViewModel::class.java)
        // viewLifecycleOwner needs the fragment's view to exist, so the block must be built after
        // the view is created; the when has no else, so a null status changes nothing.
        mViewModel?.doingStatusMutableLiveData?.observe(fragment.viewLifecycleOwner, Observer {
            when (it) {
                FriendProfileViewModel.UserStatus.STATUS_LOADING -> showLoading()
                FriendProfileViewModel.UserStatus.STATUS_ERROR -> showError()
                FriendProfileViewModel.UserStatus.STATUS_NORMAL -> showSuccess()
            }
        })
    }

    /**
     * The retry listener is read from the var field on each error, so a listener assigned after
     * construction still reaches tvRetry.
     */
    private fun showError() {
        mErrorView?.visible()
        mShimmerFrameLayout?.run {
            gone()
            stopShimmer()
        }
        mLoadingFailed?.run {
            visible()
            findViewById<TextView>(R.id.tvRetry).setOnClickListener(listener)
        }
    }

    /**
     * The status frame stays visible during loading as well as on error; the shimmer animates and
     * the failure layout is hidden.
     */
    private fun showLoading() {
        mErrorView?.visible()
        mShimmerFrameLayout?.run {
            visible()
            startShimmer()
        }
        mLoadingFailed?.run {
            gone()
        }
    }

    /**
     * STATUS_NORMAL is the only state that hides the status frame, and it stops the shimmer so
     * nothing keeps animating while hidden.
     */
    private fun showSuccess() {
        mErrorView?.gone()
        mShimmerFrameLayout?.run {
            gone()
            stopShimmer()
        }
        mLoadingFailed?.run {
            gone()
        }
    }

}
