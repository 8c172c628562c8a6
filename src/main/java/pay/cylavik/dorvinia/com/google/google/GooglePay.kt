/*
 * Runs in-app purchases through the Play Billing client, and periodically repairs purchases that
 * were paid for but never consumed or converted. Each purchase or query gets its own PaySession
 * with its own BillingClient: connect, query the SKU, launch the billing flow, receive the
 * purchase, verify and consume it, then hand it to Conversion. The companion object holds a
 * main-thread Handler that drives a self-rescheduling replenish loop over the shared
 * issueGooglePay instance. PurchaseSaveUtil keeps purchases on disk between steps, so a loop round
 * can resume any that stopped midway.
 */
package pay.cylavik.dorvinia.com.google.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.Md5Util
import pay.cylavik.dorvinia.com.google.google.utils.GooglePayRds
import pay.cylavik.dorvinia.com.google.google.utils.PurchaseSaveUtil
import java.lang.ref.SoftReference
import java.util.Calendar
import java.util.LinkedList

class GooglePay {

    companion object {

        /**
         * Step codes tag each failure and report with the stage it came from; getMethodNameByStep
         * turns them into names used in failure messages.
         */
        const val STEP_QUERY_HISTORY = -1 // 恢复购买
        const val STEP_QUERY_SKU = 0 // 请求 Sku 详情
        const val STEP_LAUNCH_BILLING = 1 // 发起内购
        const val STEP_CONSUME_PURCHASE = 2 // 消费商品

        /**
         * Local error codes, all above 99, passed as rCode to notifyFail; other paths pass Play
         * Billing response codes into the same parameter.
         */
        const val PURCHASE_ALREADY_CONVERSION = 104
        const val NULL_PURCHASE_RETURN = 100
        const val NULL_SKU_DETAIL_RETURN = 101
        const val PURCHASE_STATE_ERROR = 102
        const val CONVERSION_FAIL_PARAMETER_ERROR = 103
        const val UNKNOWN = 106
        const val PURCHASE_UNAVAILABLE = 105
        const val EXCEPTION = 107

        /**
         * Upper bound on extra attempts, counted per session by retryTime for both connection
         * setup and service errors.
         */
        const val MAX_RETRY_TIME = 3
        const val TAG = "GooglePay_Billing"
        /**
         * Delayed work from both the replenish loop and the consume retries is posted on the main
         * looper, so it runs on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Counts scheduled replenish rounds; getDelayByIssueTime uses it to tell the first round
         * from later ones.
         */
        private var issueTime = 0
        private var pauseReplenish = false

        /**
         * Shared instance whose paySessionList holds the sessions started by the replenish loop.
         */
        internal val issueGooglePay = GooglePay()

        @JvmStatic
        fun removeProductTokenInfo(msg: String): String {
            var reportMsg = msg
            val index = msg.indexOf("purchase =")
            if (index != -1) {
                reportMsg = msg.substring(0, index)
            }
            return reportMsg
        }

        fun replenish(
            activity: Activity,
            app: String,
            publicKey: String,
            userId: Long,
            payListener: OnPayListener
        ) {
            // Drops every pending callback on the shared handler, so at most one replenish loop is
            // scheduled. This also drops any consume retries waiting in executeOnSuccess.
            removeReplenish()
            // Activity and listener are held softly, so the loop does not keep them alive.
            refSafeReplenish(
                SoftReference(activity),
                app,
                publicKey,
                userId,
                SoftReference(payListener)
            )
            // Runs right away, while the first loop round waits out its delay.
            val context = ApplicationContext.getContext()
            //将旧版本的购买记录合并到新版的购买表中
            PurchaseSaveUtil.mergeOldData(context, userId)
        }

        private fun refSafeReplenish(
            activityRef: SoftReference<Activity>,
            app: String,
            publicKey: String,
            userId: Long,
            payListener: SoftReference<OnPayListener>
        ) {
            Logz.tag(TAG).d("正在查找是否需要补单")
            // Each round runs after getDelayByIssueTime: 5000 ms after the first replenish call
            // and 60000 ms for every later round.
            handler.postDelayed(
                {
                    // Once the activity reference is cleared, the round does nothing and schedules
                    // no successor, which ends the loop.
                    activityRef.get()?.let {
                        // 递归
                        refSafeReplenish(activityRef, app, publicKey, userId, payListener)
                        if (pauseReplenish) return@postDelayed
                        // Sessions from the previous round are dropped from the list without
                        // releasing them; the list then holds only this round's sessions.
                        issueGooglePay.paySessionList.clear()
                        // Purchases saved by onPurchasesUpdated or queryPurchases but never
                        // successfully consumed get a fresh session that verifies and consumes
                        // them again.
                        PurchaseSaveUtil.getUnConsumePurchases(userId)
                            .forEach { consumePurchase ->
                                Logz.tag(TAG).i("开始补单，未消费订单：${consumePurchase.value.orderId}")
                                val paySession = issueGooglePay.PaySession(
                                    activityRef,
                                    userId,
                                    publicKey, app,
                                    payListener
                                )
                                paySession.consumePurchase(consumePurchase.value)
                                issueGooglePay.paySessionList.add(paySession)
                                payListener.get()?.onStartReplenish(consumePurchase.value)
                            }
                        // One more session asks Play for purchases it still reports as owned,
                        // which covers purchases whose update callback never arrived.
                        issueGooglePay.PaySession(activityRef, userId, publicKey, app, payListener)
                            .also { session ->
                                session.queryPurchases()
                                issueGooglePay.paySessionList.add(session)
                            }
                        // 补单未兑换订单
                        PurchaseSaveUtil.getUnConversionPurchases(userId).forEach {
                            Logz.tag(TAG).i("开始补单，未兑换订单：${it.orderId}")
                            val paySession = issueGooglePay.PaySession(
                                activityRef,
                                userId,
                                publicKey, app,
                                payListener
                            )
                            paySession.conversionPurchase(it, false)
                            issueGooglePay.paySessionList.add(paySession)
                            payListener.get()?.onStartReplenish(it)
                        }
                    }
                },
                getDelayByIssueTime()
            )
        }

        fun pauseReplenish() {
            pauseReplenish = true
        }

        fun resumeReplenish() {
            pauseReplenish = false
        }

        private fun removeReplenish() {
            handler?.removeCallbacksAndMessages(null)
        }

        /**
         * Pre-increment means the very first call sees 1 and returns 5000; every later call
         * returns 60000.
         */
        private fun getDelayByIssueTime(): Long {
            return if (++issueTime == 1) {
                5000
            } else {
                60000
            }
        }

        private fun getMethodNameByStep(step: Int): String {
            // Any step value not listed, for example 5, is named "init".
            return when (step) {
                STEP_QUERY_SKU -> "querySku"
                STEP_LAUNCH_BILLING -> "launchBillingFlow"
                STEP_CONSUME_PURCHASE -> "consumePurchase"
                STEP_QUERY_HISTORY -> "resume"
                else -> "init"
            }
        }
    }

    private var app: String? = null
    private var publicKey: String? = null
    /**
     * Sessions started by pay, queryHistory and the replenish loop are added here, so clear can
     * release all of them.
     */
    internal val paySessionList: LinkedList<PaySession> = LinkedList()

    fun start(context: Context, app: String, publicKey: String) {
        this.app = app
        this.publicKey = publicKey
    }

    fun queryHistory(
        activity: Activity,
        app: String,
        publicKey: String,
        userId: Long,
        payListener: OnPayListener
    ) {
        // Runs a one-off history query in its own session; the results are only written to the
        // debug log.
        PaySession(SoftReference(activity), userId, publicKey, app, SoftReference(payListener)).also { session ->
            session.queryHistory()
            paySessionList.add(session)
        }
    }

    fun pay(
        activity: Activity,
        app: String,
        userId: Long,
        orderId: Long,
        publicKey: String,
        sku: String,
        requestCode: Int,
        listener: OnPayListener
    ) {
        // Opens a session and starts the SKU query. requestCode and orderId are not passed on to
        // the session.
        PaySession(SoftReference(activity), userId, publicKey, app, SoftReference(listener)).also { session ->
            session.pay(sku)
            paySessionList.add(session)
        }
    }

    fun clear() {
        // Clears each session's soft references to its activity and listener. This does not end
        // any BillingClient connection.
        paySessionList.forEach { it.releaseAppReSource() }
    }

    /**
     * Treats null the same as empty, so purchase lists can be checked with one call.
     */
    private fun Collection<*>?.isEmptyCollection(): Boolean = this == null || this.isEmpty()

    @Deprecated(message = "新版本已不需要调用")
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
      // 新版本已不需要调用
    }

    /**
     * Holds one purchase or query attempt. It owns a BillingClient that receives purchase updates,
     * a retry counter and a connected flag, all used only by this session.
     */
    public inner class PaySession(
        val activity: SoftReference<Activity>,
        val userId: Long,
        private val publicKey: String,
        app: String,
        val payListener: SoftReference<OnPayListener>
    ): PurchasesUpdatedListener {

        private var sku: String? = null
        var purchase: Purchase? = null
        /**
         * Conversion receives the consumed purchase and also carries every failure notice to the
         * listener.
         */
        private val conversion = Conversion(app, userId, payListener)
        /**
         * Becomes null after clear(), and every later billing call on it then does nothing.
         */
        var billingClient: BillingClient? = BillingClient.newBuilder(ApplicationContext.getContext())
            .setListener(this).enablePendingPurchases().build()
        var connected = false
        var retryTime = 0

        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: List<Purchase>?
        ) = executeOnSuccess(billingResult, {
                if (purchases.isEmptyCollection()) {
                    notifyFail(NULL_PURCHASE_RETURN, "内购支付没有结果", STEP_LAUNCH_BILLING)
                    return@executeOnSuccess
                }
                // Only the first purchase in the list is handled.
                purchase = purchases?.get(0)
                if (purchase == null) {
                    notifyFail(NULL_PURCHASE_RETURN, "内购支付没有结果", STEP_LAUNCH_BILLING)
                    return@executeOnSuccess
                }
                //保存购买票据
                PurchaseSaveUtil.saveUnConsumePurchase(userId, purchase!!)
                Logz.tag(TAG).i(
                    "launchBillingFlow result, purchase = %s, userId = %s",
                    purchase?.originalJson,
                    userId
                )
                GooglePayRds.postEvent(
                    GooglePayRds.EVENT_SUPPORT_KYLIN_IAP_PAY_GOOGLE_RESULT,
                    purchase?.skus?.firstOrNull(),
                    purchase?.orderId,
                    billingResult.debugMessage
                )
                consumePurchase(purchase)
            }, STEP_LAUNCH_BILLING)

        /**
         * Starts the purchase chain: querySku, then on success launchBillingFlow. The chain
         * continues in onPurchasesUpdated.
         */
        internal fun pay(sku: String) {
            Logz.tag(TAG).i("buy, sku = $sku")
            this.sku = sku
            querySku(sku, userId, SkuDetailsResponseListener { billingResult, skuDetailsList ->
                executeOnSuccess(billingResult, {
                    if (skuDetailsList.isNullOrEmpty()) {
                        notifyFail(
                            NULL_SKU_DETAIL_RETURN,
                            "查询 SKU 详情没有返回",
                            STEP_QUERY_SKU
                        )
                        return@executeOnSuccess
                    }
                    Logz.tag(TAG).i("querySku result, sku = $sku")
                    val msg = billingResult.debugMessage
                    GooglePayRds.postSkuResultEvent(sku, msg, billingResult.responseCode)
                    launchBillingFlow(userId, skuDetailsList)
                }, STEP_QUERY_SKU)
            })
        }

        /**
         * Requests details for this single in-app SKU once the client is connected; the response
         * goes to the listener that pay supplied.
         */
        private fun querySku(sku: String, userId: Long, skuListener: SkuDetailsResponseListener) {
            Logz.tag(TAG).i("querySku, sku = $sku")
            GooglePayRds.postSkuEvent(sku, userId)
            executeOnConnected({
                with(
                    SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.INAPP)
                        .setSkusList(listOf(sku))
                        .build()
                ) {
                    billingClient?.querySkuDetailsAsync(this, skuListener)
                }
            }, STEP_QUERY_SKU)
        }

        /**
         * Uses the first SkuDetails; pay only calls this with a non-empty list.
         */
        internal fun launchBillingFlow(userId: Long, skuDetailsList: List<SkuDetails>) {
            val skuDetails = skuDetailsList[0]
            Logz.tag(TAG).i("launchBillingFlow, skuDetailsList = %s, userId = %s", skuDetailsList, userId)
            GooglePayRds.postPayEvent(userId, skuDetails.sku, "")
            executeOnConnected({
                with(BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()) {
                    // If the activity has already been collected, no flow is launched and nothing
                    // is reported.
                    activity.get()?.also {
                        billingClient?.launchBillingFlow(it, this)
                    }
                }
            }, STEP_LAUNCH_BILLING)
        }

        internal fun consumePurchase(purchase: Purchase?) {
            // Anything other than PURCHASED, including a null purchase or a PENDING one, fails the
            // step. The saved copy is then removed, so the replenish loop will not retry it.
            if (purchase?.purchaseState != Purchase.PurchaseState.PURCHASED) {
                notifyFail(
                    PURCHASE_STATE_ERROR,
                    "消费商品时状态不正常，purchase = ${purchase?.originalJson}",
                    STEP_CONSUME_PURCHASE
                )
                purchase?.orderId?.let {
                    PurchaseSaveUtil.removeConsumedPurchase(userId, it)
                }
                return
            }
            // Checks the purchase JSON against its signature with the session's public key; a
            // failure is reported and the saved copy is removed.
            if (!Security.verifyPurchase(publicKey, purchase.originalJson, purchase.signature)) {
                notifyFail(
                    PURCHASE_STATE_ERROR,
                    "商品签名校验失败，purchase = " + purchase.originalJson,
                    STEP_CONSUME_PURCHASE
                )
                PurchaseSaveUtil.removeConsumedPurchase(userId, purchase.orderId)
                return
            }
            // Replenish sessions never pass through onPurchasesUpdated; setting the field here
            // lets postFailRds report the order id.
            if (this.purchase == null) {
                this.purchase = purchase
            }

            val sku = purchase.skus.firstOrNull()
            val orderId = purchase.orderId
            Logz.tag(TAG).i(
                "consumePurchase, purchase = %s, userId = %s",
                purchase.originalJson,
                userId
            )
            GooglePayRds.postEvent(GooglePayRds.EVENT_SUPPORT_KYLIN_IAP_PAY_GOOGLE_START, sku, orderId, "")

            // The purchase token identifies what Play should consume.
            executeOnConnected({
                val consumeParams = with(ConsumeParams.newBuilder()) {
                    setPurchaseToken(purchase.purchaseToken)
                            build()
                        }
                val consumeListener = ConsumeResponseListener { billingResult, _ ->
                    executeOnSuccess(billingResult, {
                        // The saved copy is removed only after Play confirms the consume.
                        PurchaseSaveUtil.removeConsumedPurchase(userId, purchase.orderId)
                        Logz.tag(TAG).i(
                            "consumePurchase result, purchase = %s, code = %d, msg = %s, userId= %s",
                            purchase.originalJson,
                            billingResult.responseCode,
                            billingResult.debugMessage,
                            userId
                        )
                        GooglePayRds.postEvent(
                            GooglePayRds.EVENT_SUPPORT_KYLIN_IAP_CONSUME_GOOGLE_RESULT,
                            sku,
                            orderId,
                            billingResult.debugMessage
                        )
                        // 消费成功之后进行交易兑换
                        conversionPurchase(purchase, false)
                        // Ends the billing connection once the purchase is handed to Conversion.
                        clear()
                    }, STEP_CONSUME_PURCHASE, {
                        consumePurchase(purchase)
                    })
                }
                billingClient?.consumeAsync(consumeParams, consumeListener)
            }, STEP_CONSUME_PURCHASE)
        }

        /**
         * Runs the synchronous purchases query on the connected client. Each owned purchase is
         * saved, announced as a replenish and then consumed.
         */
        fun queryPurchases() {
            executeOnConnected({
                billingClient?.queryPurchases(BillingClient.SkuType.INAPP)
                    ?.also { purchasesResult ->
                        executeOnSuccess(purchasesResult.billingResult, {
                            // With nothing owned there is no further work, so the connection is
                            // ended.
                            if (purchasesResult.purchasesList.isEmptyCollection()) {
                                Logz.tag(TAG).d("未找到未回调订单")
                                clear()
                                return@executeOnSuccess
                            }
                            purchasesResult.purchasesList?.forEach { purchase ->
                                Logz.tag(TAG).d("查询历史：queryPurchases， 结果： ${purchase.originalJson}")
                                Logz.tag(TAG).i("开始补单，购买未回调订单：${purchase.orderId}")
                                PurchaseSaveUtil.saveUnConsumePurchase(userId, purchase)
                                payListener.get()?.onStartReplenish(purchase)
                                consumePurchase(purchase)
                            }
                        }, STEP_QUERY_HISTORY)
                    }
            }, STEP_QUERY_HISTORY)
        }

        /**
         * Fetches purchase history and rebuilds each record as a Purchase from its JSON and
         * signature. It keeps those newer than three days and writes each one to the debug log.
         */
        fun queryHistory() {
            executeOnConnected({
                billingClient?.queryPurchaseHistoryAsync(
                    BillingClient.SkuType.INAPP
                ) { billingResult, purchaseList ->
                    executeOnSuccess(billingResult, {
                        Logz.tag(TAG).d("查询所有历史：queryHistory， 结果： ${purchaseList?.size}条")
                        val threeDaysAgo = getThreeDaysAgoMillis()
                        purchaseList.orEmpty()
                            .map {
                                Purchase(it.originalJson, it.signature)
                            }
                            .filter {
                                it.purchaseTime > threeDaysAgo
                            }
                            .forEach {
                                Logz.tag(TAG).d("查询所有历史：queryPurchases， 结果： ${it.originalJson}")
                            }
                    }, STEP_QUERY_HISTORY)
                }
            }, STEP_QUERY_HISTORY)
        }

        /**
         * Calendar.add carries across month and year ends, so subtracting three days from the
         * second day of a month lands in the previous month.
         */
        internal fun getThreeDaysAgoMillis(): Long {
            with(Calendar.getInstance()) {
                // 将Calendar对象的日期向前推三天
                add(Calendar.DAY_OF_MONTH, -3)
                // 获取日期三天前的毫秒数
                return timeInMillis
            }
        }

        /**
         * Defaults to saving locally; the consume path and the replenish loop both pass false.
         */
        internal fun conversionPurchase(purchase: Purchase, saveToLocal: Boolean = true) {
            conversion.conversion(purchase, saveToLocal)
        }

        internal fun clear() {
            // The connection is ended only when the client reports it is ready; the client is set
            // to null only in that case.
            if (billingClient != null && billingClient?.isReady == true) {
                billingClient?.endConnection()
                billingClient = null
            }
        }

        /**
         * Drops the soft references so this session no longer reaches the activity or listener.
         */
        fun releaseAppReSource() {
            activity.clear()
            payListener.clear()
        }

        /**
         * Every failure goes through here. It tells the listener through Conversion with success
         * false, reports the failure, logs the message and ends the connection, so the session
         * cannot continue after a failure.
         */
        internal fun notifyFail(rCode: Int, msg: String?, step: Int) {
            val methodName = getMethodNameByStep(step)
            val message = "methodName: $methodName, rCode: $rCode, msg: $msg"
            conversion.notifyListener(false, rCode, message)
            postFailRds(rCode, message, step)
            Logz.tag(TAG).i(message)
            clear()
        }

        /**
         * Consume failures report the message trimmed by removeProductTokenInfo; SKU and launch
         * failures report the full message. STEP_QUERY_HISTORY failures send no report.
         */
        private fun postFailRds(rCode: Int, message: String, step: Int) {
            val reportMsg = removeProductTokenInfo(message)
            when (step) {
                STEP_QUERY_SKU ->
                        GooglePayRds.postSkuResultEvent(sku, message, rCode)
                STEP_LAUNCH_BILLING ->
                        GooglePayRds.postEvent(
                            GooglePayRds.EVENT_SUPPORT_KYLIN_IAP_PAY_GOOGLE_RESULT,
                            sku, (purchase?.orderId ?: ""),
                            message
                        )
                STEP_CONSUME_PURCHASE ->
                        GooglePayRds.postEvent(
                            GooglePayRds.EVENT_SUPPORT_KYLIN_IAP_CONSUME_GOOGLE_RESULT,
                            sku, (purchase?.orderId ?: ""), reportMsg
                        )
            }
        }

        /**
         * Runs function once the client is connected. When already connected it runs directly,
         * outside the try/catch used after setup.
         */
        internal fun executeOnConnected(function: (() -> Unit)?, step: Int) {
            if (connected) {
                function?.invoke()
                return
            }
            // With no client left (after clear), nothing runs and no failure is reported.
            if (billingClient == null) return

            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        connected = true
                        Logz.tag(TAG).w("billingClient connected")
                        function?.let {
                            try {
                                it.invoke()
                            } catch (e: Exception) {
                                Logz.tag(TAG).e(e)
                                notifyFail(EXCEPTION, e.message, step)
                            }
                        }
                    } else {
                        // Setup failures retry straight away without delay. With MAX_RETRY_TIME 3,
                        // startConnection is tried up to four times, then the last response code
                        // is reported.
                        if (retryTime < MAX_RETRY_TIME) {
                            retryTime += 1
                            executeOnConnected(function, step)
                        } else {
                            notifyFail(billingResult.responseCode, billingResult.debugMessage, step)
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // Only resets the flag; the next executeOnConnected call reconnects before
                    // running its work.
                    connected = false
                    Logz.tag(TAG).w("billingClient disconnected")
                }
            })
        }

        /**
         * Runs function when the code is OK or ITEM_NOT_OWNED. Any exception it throws becomes an
         * EXCEPTION failure for the given step. Other codes fail the step, except that the three
         * service codes are retried through failureRunnable when one is given.
         */
        internal fun executeOnSuccess(
            billingResult: BillingResult,
            function: () -> Unit,
            step: Int,
            failureRunnable: (() -> Unit)? = null
        ) {
            if (arrayOf(
                    BillingClient.BillingResponseCode.OK,
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED
                ).contains(billingResult.responseCode)
            ) {
                try {
                    function.invoke()
                } catch (e: Exception) {
                    Logz.tag(TAG).e(e)
                    notifyFail(EXCEPTION, e.message, step)
                }
            } else {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                        // retryTime is the same counter used by connection setup, so setup retries
                        // reduce the number of service-error retries left.
                        if (retryTime < MAX_RETRY_TIME && failureRunnable != null) {
                            retryTime += 1
                            Logz.tag(TAG).w("retry time: %d, step: %s", retryTime, getMethodNameByStep(step))
                            handler.postDelayed({ failureRunnable.invoke() }, 5000)
                        } else {
                            notifyFail(
                                billingResult.responseCode,
                                billingResult.debugMessage,
                                step
                            )
                        }
                    }
                    // A cancel by the user is still reported through notifyFail, with a fixed
                    // message.
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        notifyFail(billingResult.responseCode, "用户取消", step)
                    }
                    else -> {
                        notifyFail(billingResult.responseCode, billingResult.debugMessage, step)
                    }
                }
            }
        }
    }
}
