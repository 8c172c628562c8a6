/*
 * Builds small JSON payloads about third-party payment steps and posts them as named events
 * through RDSAgent, using the application context. Pre-order events carry the product id, while
 * pay and order-result events share the order id, tpType and errMsg fields from getBaseJson, and
 * order results add rcode. Each public method catches every exception, including JSON and posting
 * errors, and logs it with Logz, so reporting never throws to its callers.
 */
package pay.cylavik.dorvinia.com.core.utils;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.rds.RDSAgent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRdsUtil {

    public static final String EVENT_SUPPORT_KYLIN_TP_PREORDER = "EVENT_SUPPORT_KYLIN_TP_PREORDER";
    public static final String EVENT_SUPPORT_KYLIN_TP_START = "EVENT_SUPPORT_KYLIN_TP_START";
    public static final String EVENT_SUPPORT_KYLIN_TP_RESULT = "EVENT_SUPPORT_KYLIN_TP_RESULT";
    public static final String EVENT_SUPPORT_KYLIN_TP_ORDER_RESULT = "EVENT_SUPPORT_KYLIN_TP_ORDER_RESULT";

    /**
     * The private constructor keeps the class static-only.
     */
    private PayRdsUtil () {

    }

    public static void postPreOrderEvent(long productId, String tpType, int rcode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("tpType", tpType);
            jsonObject.put("rcode", rcode);
            jsonObject.put("errMsg", errMsg);
            RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_KYLIN_TP_PREORDER, jsonObject.toString());
        } catch (Exception e) {
            Logz.e(e);
        }
    }

    /**
     * The caller picks the event name, such as EVENT_SUPPORT_KYLIN_TP_START or
     * EVENT_SUPPORT_KYLIN_TP_RESULT, and no rcode field is sent.
     */
    public static void postPayEvent(long orderId, String tpType, String errMsg, String eventName) {
        try {
            JSONObject jsonObject = getBaseJson(orderId, tpType, errMsg);
            RDSAgent.postEvent(ApplicationContext.getContext(), eventName, jsonObject.toString());
        } catch (Exception e) {
            Logz.e(e);
        }
    }

    public static void postOrderResultEvent(long orderId, String tpType, String errMsg, int rcode) {

        try {
            JSONObject jsonObject = getBaseJson(orderId, tpType, errMsg);
            jsonObject.put("rcode", rcode);
            RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_KYLIN_TP_ORDER_RESULT, jsonObject.toString());
        } catch (Exception e) {
            Logz.e(e);
        }



    }

    /**
     * JSONException is declared rather than caught, so the caller's catch block logs it. With
     * Android's org.json, a null tpType or errMsg leaves that key out.
     */
    private static JSONObject getBaseJson(long orderId, String tpType, String errMsg) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("tpType", tpType);
        jsonObject.put("errMsg", errMsg);
        return jsonObject;
    }
}
