/*
 * Runs a random party match screen: on view creation it gets the view model, wires its result
 * observer and the button listeners, sets the animation's image source, sends a match request and
 * sets the texts. A result that carries a party opens that party room after two seconds and closes
 * the activity. A null result waits two seconds and then switches the screen to a failed state,
 * where the button restarts the match. isPicking decides both what the button does and which texts
 * are shown, and onDestroy removes any delayed runnables still pending on the shared main handler.
 */
package com.dorvinia.squeak.live.randomconnect.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.ImageAssetDelegate
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.helpers.RandomConnectAnimHelper
import com.dorvinia.squeak.live.randomconnect.viewmodels.RandomConnectViewModel

import kotlinx.android.synthetic.main.fragment_random_connect.*

class RandomConnectFragment : BaseFragment() {
    var randomConnectViewModel: RandomConnectViewModel? = null
    var mPartyId: Long = 0
    var mSeatType: Int = 0
    var mRootView: View? = null
    // True while a match is running and false once it has failed; read by the button listener,
    // updateUIText and the cancel event.
    var isPicking = true
    var mPageStartTime: Long = 0
    var mRequestStartTime: Long = 0
    // Time from the last request start to its result, sent as the duration of the result event; a
    // request started at 1000 ms and answered at 1800 ms gives 800.
    var mRequestTime: Long = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_random_connect, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPageStartTime = System.currentTimeMillis()
        // The view model must exist before initViewModelObserve and
        // requestRandomConnectionPartyResult run, since both reach it only through safe calls and
        // do nothing while it is null.
        randomConnectViewModel = ViewModelProviders.of(this).get(RandomConnectViewModel::class.java)
        initViewModelObserve()
        initListener()
        updateLottieImage()
        requestRandomConnectionPartyResult()
        updateUIText()
    }

    private fun initListener() {
        iftClose.setOnClickListener {
            cobubClickBack()
            activity?.finish()
        }
        btnRandomConnect.setOnClickListener {
            // While matching, the button cancels and closes the screen; after a failure it
            // restarts the animation, sends a new request and switches the texts back to the
            // matching state.
            if (isPicking) {
                cobubClickBack()
                activity?.finish()
            } else {
                lottieRandomConnect.pauseAnimation()
                isPicking = true
                lottieRandomConnect.playAnimation()
                requestRandomConnectionPartyResult()
                updateUIText()
            }
        }
    }

    private fun initViewModelObserve() {
        randomConnectViewModel?.randomConnectionResult?.observe(this, Observer {
            // Measured on every emission, null or not, so failures also report their request time.
            mRequestTime = System.currentTimeMillis() - mRequestStartTime
            if (it != null) {
                mPartyId = it.partyId
                mSeatType = it.seatType
                // Both outcomes are shown only after two seconds on the shared main handler; the
                // runnables read mPartyId and mSeatType when they run, not when they are posted.
                ApplicationUtils.mMainHandler.postDelayed(jumpPartyWorker, 2000L)
            } else {
                ApplicationUtils.mMainHandler.postDelayed(failRandomResultWorker, 2000L)
            }
        })
    }

    private val jumpPartyWorker = Runnable {
        cobubConnectResult(1, mSeatType, mPartyId)
        lottieRandomConnect.pauseAnimation()
        NavActivityUtils.startPartyRoomActivity(activity, mPartyId, true, "random")
        activity?.finish()
    }

    private val failRandomResultWorker = Runnable {
        isPicking = false
        // Holds the animation still on a single frame for the failed state.
        lottieRandomConnect.frame = 1
        lottieRandomConnect.pauseAnimation()
        updateUIText()
        // A failure is reported as result 0, with zero seat type and party id.
        cobubConnectResult(0, 0, 0L)
    }

    private fun cobubClickBack() {
        // Reports whether the user left while matching or after a failure, and how long the page
        // had been open.
        ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYLIST_RANDOMCALL_CANCEL_CLICK",
                "type",
                if (isPicking) "matching" else "failed",
                "duration",
                System.currentTimeMillis() - mPageStartTime
        )
    }

    private fun cobubConnectResult(result: Int, seatType: Int, partyId: Long) {
        ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYLIST_RANDOMCALL_RESULT",
                "result",
                result,
                "type",
                seatType,
                "partyId",
                partyId,
                "duration",
                mRequestTime
        )
    }

    private fun removeCallbacks() {
        ApplicationUtils.mMainHandler.removeCallbacks(jumpPartyWorker)
        // Without this, a pending runnable could still fire after the fragment is destroyed and
        // reach its views and activity.
        ApplicationUtils.mMainHandler.removeCallbacks(failRandomResultWorker)
    }

    private fun requestRandomConnectionPartyResult() {
        mRequestStartTime = System.currentTimeMillis()
        randomConnectViewModel?.requestRandomConnectionPartyResult()
    }

    private fun updateLottieImage() {
        /**
         * 替换lottie资源文件
         */
        lottieRandomConnect.setImageAssetDelegate(ImageAssetDelegate { asset ->
            RandomConnectAnimHelper.getInstance()
                    .getZoomBitmap(asset?.id)
        })
    }

    private fun updateUIText() {
        if (isPicking) {
            // Each state sets the button background, the button text and the tip text together, so
            // the two branches must stay in step.
            btnRandomConnect.setBackgroundResource(R.drawable.bg_random_connect_ing)
            btnRandomConnect.text = getString(R.string.cancel_dialog)
            tvRandomConnectTips.text = getString(R.string.random_connecting_tips)
        } else {
            btnRandomConnect.setBackgroundResource(R.drawable.bg_random_connect_start)
            btnRandomConnect.text = getString(R.string.random_connect_start)
            tvRandomConnectTips.text = getString(R.string.random_connected_fail_tips)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCallbacks()
    }

    companion object {
        fun newInstance() = RandomConnectFragment()
    }
}
