/*
 * Wires the seat area of a party screen so that tapping it can put the user straight onto a seat.
 * On each tap the block reads the party id, seat state and phone-binding state from an IProvider
 * and checks the direct-join switch and the mini float waiting state. It then asks
 * DirectJoinSeatHelper to join. Every path through the click handler records the click with
 * SensorsDataAutoTrackHelper exactly once.
 */
package com.dorvinia.squeak.live.party2.joinSeat.view

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper
import com.dorvinia.squeak.live.party2.joinSeat.viewmodel.JoinSeatViewModel

import kotlinx.android.extensions.LayoutContainer

class JoinSeatBlock(
    private val mFragment: BaseFragment,
    override val containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(mFragment), LayoutContainer {
    private var mJoinSeatViewModel: JoinSeatViewModel

    override fun initBlock() {
        super.initBlock()
    }

    /**
     * Supplies party state that the block reads at tap time, so the values may change between
     * taps.
     */
    interface IProvider {
        val partyId: Long
        val isOnSeat: Boolean
        val isNeedBindPhone: Boolean
    }

    init {
        mJoinSeatViewModel =
            ViewModelProvider(mFragment).get(JoinSeatViewModel::class.java)

        // containerView must be non-null and contain clSeat, or the !! and the lookup throw during
        // construction.
        containerView!!.findViewById<ConstraintLayout>(R.id.clSeat).setOnClickListener {
            // 点击事件
            if (!mProvider.isOnSeat) {
                // 直接上座开关是否打开
                val isDirOn = DirectJoinSeatHelper.getInstance().isJoinDirectSwitch

                // A user who must bind a phone gets no join attempt; the click is tracked here
                // because the return skips the tracking call at the end.
                if (mProvider.isNeedBindPhone) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                // 开关打开且不在等待中时直接上座
                if (isDirOn && !PartyMiniFloatManager.getInstance().isWaiting) {
                    DirectJoinSeatHelper.getInstance().requestJoinPartySeat(
                        mProvider.partyId,
                        0,
                        object : DirectJoinSeatHelper.ICallback {
                            override fun onStartRequest() {
                            }

                            override fun onResponseJoinSuccess() {
                            }

                            override fun onResponseJoinFail() {
                            }
                        })
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
