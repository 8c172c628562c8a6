/*
 * Reports the stages of a Google Play in-app purchase as analytics events through RDSAgent:
 * starting a payment, requesting product details and their result, and receipt conversion. Each
 * post method passes RDSAgent a block that returns an RdsParam of key/value pairs. getBaseJson
 * supplies the shared productId, orderId and errMsg fields that postConversionEvent extends and
 * postEvent reuses. No state is kept apart from the constant event names.
 */
package pay.cylavik.dorvinia.com.google.google.utils

import com.dorvinia.cylavik.rds.RDSAgent
import com.dorvinia.cylavik.rds.RdsParam

object GooglePayRds {
    val EVENT_SUPPORT_KYLIN_IAP_GOOGLE_START = "EVENT_SUPPORT_KYLIN_IAP_GOOGLE_START"//google支付进行中
    val EVENT_SUPPORT_KYLIN_IAP_PAY_GOOGLE_START = "EVENT_SUPPORT_KYLIN_IAP_PAY_GOOGLE_START"
    val EVENT_SUPPORT_KYLIN_IAP_PAY_GOOGLE_RESULT = "EVENT_SUPPORT_KYLIN_IAP_PAY_GOOGLE_RESULT"
    val EVENT_SUPPORT_KYLIN_IAP_CONSUME_GOOGLE_RESULT =
        "EVENT_SUPPORT_KYLIN_IAP_CONSUME_GOOGLE_RESULT"//supply 结果

    val EVENT_SUPPORT_KYLIN_IAP_GOOGLE_RECEIPT_RESULT =
        "EVENT_SUPPORT_KYLIN_IAP_GOOGLE_RECEIPT_RESULT"//票据转换结果

    val EVENT_SUPPORT_KYLIN_IAP_GOOGLE_SKU_DETAIL = "EVENT_SUPPORT_KYLIN_IAP_GOOGLE_SKU_DETAIL"//开始获取商品列表
    val EVENT_SUPPORT_KYLIN_IAP_GOOGLE_SKU_RESULT =
        "EVENT_SUPPORT_KYLIN_IAP_GOOGLE_SKU_RESULT"//获取商品列表结果

    /**
     * google发起支付
     */
    fun postPayEvent(userId: Long, productId: String, errMsg: String) {
        // Posts under EVENT_SUPPORT_KYLIN_IAP_GOOGLE_START, not under the PAY_GOOGLE_START
        // constant.
        RDSAgent.postEvent(EVENT_SUPPORT_KYLIN_IAP_GOOGLE_START) {
            RdsParam.create("userId", userId)
                .put("productId", productId)
                .put("errMsg", errMsg)
        }
    }

    /**
     * 转票结果
     */
    fun postConversionEvent(productId: String, orderId: String, errMsg: String, rcode: Int) {
        RDSAgent.postEvent(EVENT_SUPPORT_KYLIN_IAP_GOOGLE_RECEIPT_RESULT) {
            val param = getBaseJson(productId, orderId, errMsg)
            // Adds rcode to the shared fields, so this event carries four keys.
            param.put("rcode", rcode)
            param
        }
    }

    /**
     * 获取商品列表发起
     */
    fun postSkuEvent(productId: String, userId: Long) {
        RDSAgent.postEvent(EVENT_SUPPORT_KYLIN_IAP_GOOGLE_SKU_DETAIL) {
            RdsParam.create("productId", productId)
                .put("userId", userId)
        }
    }

    /**
     * 商品列表结果
     */
    fun postSkuResultEvent(productId: String?, errMsg: String, rcode: Int) {
        RDSAgent.postEvent(EVENT_SUPPORT_KYLIN_IAP_GOOGLE_SKU_RESULT) {
            // productId may be null here and is passed to RdsParam.create as it is.
            RdsParam.create("productId", productId)
                .put("rcode", rcode)
                .put("errMsg", errMsg)
        }
    }

    /**
     * The caller picks the event name, such as PAY_GOOGLE_RESULT or CONSUME_GOOGLE_RESULT, which
     * no other method here posts.
     */
    fun postEvent(event: String, productId: String?, orderId: String?, errMsg: String?) {
        RDSAgent.postEvent(event) {
            getBaseJson(productId, orderId, errMsg)
        }
    }

    /**
     * Returns the builder so callers can chain more put calls onto it.
     */
    private fun getBaseJson(productId: String?, orderId: String?, errMsg: String?): RdsParam {
        return RdsParam.create("productId", productId)
            .put("orderId", orderId)
            .put("errMsg", errMsg)
    }
}
