/*
 * Shows loading, error or loaded looks for a friend-profile section by observing the status
 * LiveData of the fragment's FriendProfileViewModel. Setup caches the views, wires the
 * fail-message click and then subscribes, so each status value calls one of three show methods.
 * The source string only matters on error, where it decides whether the fail message is shown.
 * Loading and success act the same whatever the source.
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

/**
 * source defaults to DOING; only a value equal to FEELING changes behaviour, and null or any other
 * string acts like DOING.
 */
class UserLoadingStatusBlock(
    val fragment: BaseFragment,
    override val containerView: View?,
    var source: String? = DOING,
    var listener: View.OnClickListener
) : BaseBlockWithLayout(fragment, containerView) {

    /**
     * These are the two values compared with source; only FEELING is checked in the code.
     */
    companion object {
        const val DOING = "doing"
        const val FEELING = "feeling"
    }

    private var mViewModel: FriendProfileViewModel? = null
    private var mErrorView: View? = null
    private var mShimmerFrameLayout: ShimmerFrameLayout? = null
    private var mLoadingFailed: ConstraintLayout? = null
    private var mMessage: TextView? = null

    init {
        initView()
        initViewModel()

    }

    private fun initView() {
        mErrorView = containerView?.findViewById(R.id.flStatus)
        mShimmerFrameLayout = containerView?.findViewById(R.id.shimmerLayout)
        mLoadingFailed = containerView?.findViewById(R.id.loadFail)
        mMessage = containerView?.findViewById(R.id.tvFailMessage)
        // This click listener is attached once during setup, so assigning a new listener later
        // reaches tvRetry on the next error but never tvFailMessage.
        mMessage?.setOnClickListener(listener)
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(fragment).get(FriendProfileViewModel::class.java)
        // The subscription needs the fragment's view to exist; a null status matches no branch and
        // leaves the views as they were.
        mViewModel?.doingStatusMutableLiveData?.observe(fragment.viewLifecycleOwner, Observer {
            when (it) {
                FriendProfileViewModel.UserStatus.STATUS_LOADING -> showLoading()
                FriendProfileViewModel.UserStatus.STATUS_ERROR -> showError()
                FriendProfileViewModel.UserStatus.STATUS_NORMAL -> showSuccess()
            }
        })
    }

    private fun showError() {
        mErrorView?.visible()
        mShimmerFrameLayout?.run {
            gone()
            stopShimmer()
        }
        // Example: source "feeling" shows the message on error; "doing", null or "other" hides it.
        if (source == FEELING) {
            mMessage?.visible()
        } else {
            mMessage?.gone()
        }
        mLoadingFailed?.run {
            visible()
            findViewById<TextView>(R.id.tvRetry).setOnClickListener(listener)
        }
    }

    /**
     * The fail message is not touched here; it keeps whatever visibility the last error set.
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
     * STATUS_NORMAL alone hides the status frame; the shimmer is stopped as well as hidden.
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
