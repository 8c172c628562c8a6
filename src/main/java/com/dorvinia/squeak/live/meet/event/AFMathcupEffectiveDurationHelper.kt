/*
 * A process-wide helper that, five minutes after onCreate, sends one event to AppsFlyer, the app
 * analytics utility and the tracker, unless onDestroy comes first. The isCreate flag makes
 * onCreate run only once until onDestroy resets it. Any error in the delayed chain is logged.
 */
package com.dorvinia.squeak.live.meet.event

import com.appsflyer.AppsFlyerLib
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.track.TYTracker

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

object AFMathcupEffectiveDurationHelper {
    private var afMathcupEffectiveDurationDisposable: Disposable? = null
    private var beforePartyId: Long = 0
    private var isCreate = false
    fun onCreate(mPartyId: Long) {
        // Repeat calls return here, so the clock starts at the first call: calls at minute 0 and
        // minute 3 still fire once, at minute 5.
        if (isCreate) return
        beforePartyId = mPartyId
        isCreate = true

        if (afMathcupEffectiveDurationDisposable != null) afMathcupEffectiveDurationDisposable!!.dispose()
        afMathcupEffectiveDurationDisposable = Flowable.just(1).delay(
                5,
                TimeUnit.MINUTES
        ).subscribe({
                        //           af
                        AppsFlyerLib.getInstance()
                                .logEvent(ApplicationContext.getContext(), "af_mathcup_effective_duration", null)
                        //友盟
                        ZYUmsAgentUtil.onEvent("af_mathcup_effective_duration")
                        //大数据
                        TYTracker.onVoiceMatchingValidDuration()
                }, { e -> Logz.e(e) })
    }

    fun onDestroy() {
        // Disposing within five minutes cancels the pending event; after it fired, nothing
        // changes.
        if (afMathcupEffectiveDurationDisposable != null) afMathcupEffectiveDurationDisposable!!.dispose()
        isCreate = false
    }
}
