/*
 * Maps the Google pay way onto the IPay contract: it reports PAY_BY_GOOGLE with the report string
 * googleIap, while init, pay, clear, result handling and replenish take no action.
 */
package com.dorvinia.squeak.pay.google

import android.app.Activity
import android.content.Intent
import com.elvofen.pay.IPay
import org.json.JSONObject

class GooglePayImpl : IPay {

    override fun getPayWay(): IPay.PayWay {
        return IPay.PayWay.PAY_BY_GOOGLE
    }

    override fun getPayWayReportStr(): String {
        return "googleIap"
    }

    /**
     * Returns false unconditionally, so the result never depends on init having run.
     */
    override fun serviceCheck(): Boolean {

        return false
    }

    override fun init(activity: Activity) {
    }

    override fun pay(params: JSONObject, payListener: IPay.IPayListener) {
    }

    override fun clear() {
    }

    override fun onPayActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

    }

    override fun resumeReplenish() {
    }

    companion object {
        const val GPK = "YOUR_GOOGLE_PLAY_PUBLIC_KEY"
        const val GAId = "YOUR_GOOGLE_APP_ID"
    }
}
