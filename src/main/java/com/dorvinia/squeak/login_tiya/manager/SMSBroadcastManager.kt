/*
 * Listens for a verification SMS through the Play services SMS Retriever and passes the first run
 * of digits in it to receiveCallback. Construction starts the retriever and builds the receiver
 * and its filter. onResume and onPause register and unregister that receiver on the given context,
 * so they are meant to be called in pairs, and onDestroy only drops the reference. Timeouts are
 * logged, with a toast in debug mode.
 */
package com.dorvinia.squeak.login_tiya.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.utils.DebugUtil
import java.util.regex.Pattern

class SMSBroadcastManager(val context: Context) {

    /**
     * Both are set once during construction and later read by onResume and onPause.
     */
    private var smsReceiver: SMSBroadcastReceiver? = null
    private var intentFilter: IntentFilter? = null

    init {
        initSmsListener()
        initBroadCast()

    }

    /**
     * The receiver lambda reads this property when an SMS arrives, so the callback can be assigned
     * after construction.
     */
    var receiveCallback: ((String) -> Unit)? = null

    private fun initBroadCast() {
        intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        smsReceiver = SMSBroadcastReceiver().apply {
            onOTPReceived = {
                receiveCallback?.invoke(it)
                Logz.tag(TAG).d("onOTPReceived: $it")
            }
            onOTPTimeOut = {
                if(DebugUtil.isDebugMode()) {
                    ToastUitls.showLongToast(context, "短信接收超时")
                }
                Logz.tag(TAG).d("onOTPTimeOut")
            }
        }
    }

    /** Starts SmsRetriever to listen for an incoming SMS */
    private fun initSmsListener() {
        val client = SmsRetriever.getClient(context)
        // Success only means listening has started; the message itself arrives later as a
        // broadcast.
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
            Logz.tag(TAG).d("SMS Retriever Starts")
        }
        task.addOnFailureListener {
            Logz.tag(TAG).d("SMS Retriever Start Error")
        }
    }

    class SMSBroadcastReceiver : BroadcastReceiver() {

        var onOTPReceived: ((String) -> Unit)? = null
        var onOTPTimeOut: (() -> Unit)? = null

        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) {
                return
            }
            intent.extras?.apply {
                // Only SUCCESS and TIMEOUT are handled, and any other status code is ignored.
                when ((get(SmsRetriever.EXTRA_STATUS) as Status).statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        (get(SmsRetriever.EXTRA_SMS_MESSAGE) as? String)?.let {
                            // 获取验证码
                            val matcher = Pattern.compile("\\d+").matcher(it)
                            // Only the first run of digits counts: "Your code is 482913, valid 5
                            // min" gives 482913, and a message with no digits triggers nothing.
                            if (matcher.find()) {
                                val code = matcher.group()
                                onOTPReceived?.invoke(code)
                            }
                        }
                    }

                    CommonStatusCodes.TIMEOUT -> {
                        onOTPTimeOut?.invoke()
                    }
                }
            }
        }
    }

    fun onDestroy() {
        // This does not unregister the receiver; that happens only in onPause.
        smsReceiver = null
        Logz.tag(TAG).d("onDestroy")
    }

    fun onPause() {
        context.unregisterReceiver(smsReceiver)
        Logz.tag(TAG).d("unregisterReceiver")
    }

    fun onResume() {
        context.registerReceiver(smsReceiver,intentFilter)
        Logz.tag(TAG).d("registerReceiver")
    }

    companion object {
        const val TAG = "SMSBroadcastManager"
    }
}
