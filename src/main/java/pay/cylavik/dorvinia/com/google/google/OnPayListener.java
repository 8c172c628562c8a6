/*
 * Callbacks for a replenish start, a payment success, or a failure with its rcode.
 */
package pay.cylavik.dorvinia.com.google.google;

public interface OnPayListener {

    void onStartReplenish(com.android.billingclient.api.Purchase purchase);

    void onPaySuccess(String purchaseOrderId,String msg);

    void onPayFail(String purchaseOrderId, int rcode, String msg);
}
