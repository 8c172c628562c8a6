/*
 * Sends a Google Play billing purchase to a server conversion request and reports the outcome to
 * an OnPayListener held through a soft reference. The first conversion call can save the purchase
 * locally as unconverted. It then wraps the purchase in the package's own Purchase type with a
 * payload and userId and fires the request, which answers through handleRcode. Nonzero codes are
 * retried up to three times, 5 s apart. After that, the code is mapped to a listener result,
 * stored records are cleared for success, already-converted and invalid tickets, and an event goes
 * to GooglePayRds.
 */
package pay.cylavik.dorvinia.com.google.google;

import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.lang.ref.SoftReference;

import org.json.JSONException;

import pay.cylavik.dorvinia.com.google.google.request.ConversionRequet;
import pay.cylavik.dorvinia.com.google.google.request.RequestFactory;
import pay.cylavik.dorvinia.com.google.google.utils.GooglePayRds;
import pay.cylavik.dorvinia.com.google.google.utils.PurchaseSaveUtil;

class Conversion implements ConversionRequet.RcodeHandler{

    static final String GOOGLE_PURCHASE_INFO = "gg_bl_pj_info";

    private final long userId;
    private String app;
    private String purchaseOrderId;
    private SoftReference<OnPayListener> listener;
    private ConversionRequet requet;

    /**
     * Counts retries and caps them at 3, so one Conversion sends at most four requests.
     */
    private int retryTime = 0;
    private Handler handler;
    private Purchase purchase;


    Conversion(String app, long userId, SoftReference<OnPayListener> listener) {
        this.app = app;
        this.listener = listener;
        this.userId = userId;
        // A no-argument Handler binds to the constructing thread's Looper, so retries run on that
        // thread.
        handler = new Handler();
    }

    void conversion(Purchase purchase,boolean islocal) {
        Logz.tag("GooglePay_Billing").i("Conversion conversion is local:" + islocal);
        purchaseOrderId = purchase.getOrderId();
        this.purchase = purchase;
        // Only the first call saves the record. Retries pass false, so the purchase is not saved
        // again.
        if (islocal){
            localPurchase(purchase);
        }

        requet = RequestFactory.createConversionRequest();
        requet.setHandler(this);
        try {
            // If parsing the original JSON fails, the listener gets a failure with code 106 and no
            // request is sent.
            pay.cylavik.dorvinia.com.google.google.Purchase mPurchase = new pay.cylavik.dorvinia.com.google.google.Purchase("inapp", purchase.getOriginalJson(), purchase.getSignature());
            if(TextUtils.isEmpty(mPurchase.mDeveloperPayload)){
                // When the purchase carries no developer payload, the MD5 of the userId string is
                // used instead.
                mPurchase.setDeveloperPayload(Md5Util.getMD5String(String.valueOf(userId)));
            }
            mPurchase.setUserId(userId);
            requet.request(app, mPurchase);
        } catch (JSONException e) {
            Logz.tag("GooglePay_Billing").e(e);
            notifyListener(false, 106, "conversion json 解析失败");
        }
        Logz.i("GooglePay_BillingConversion send!");
    }

    void conversion(Purchase purchase){
        this.conversion(purchase,true);
    }

    void notifyListener(boolean isSuccess, int rCode, String msg) {
        if (listener != null) {
            if (isSuccess) {
                if (listener.get() != null) {
                    listener.get().onPaySuccess(purchaseOrderId,purchase.getOriginalJson());
                }
            } else {
                if (listener.get() != null) {
                    listener.get().onPayFail(purchaseOrderId, rCode, msg);
                }
            }
        }
        if (requet != null) {
            requet.dispose();
            requet = null;
        }
        // Clearing the listener means any later notification only disposes the request and reaches
        // no one.
        listener = null;
    }

    void localPurchase(Purchase purchase) {
        PurchaseSaveUtil.INSTANCE.saveUnConversionPurchase(userId,purchase);
        Logz.tag("GooglePay_Billing").i("localPurchase mOrderId = " + purchase.getOrderId());
    }

    void clearPurchase(String msg) {
        // Both the unconverted and the consumed records are removed, keyed by userId and the
        // stored order id.
        PurchaseSaveUtil.INSTANCE.removeUnConversionPurchase(userId,purchaseOrderId);
        PurchaseSaveUtil.INSTANCE.removeConsumedPurchase(userId,purchaseOrderId);
    }

    @Override
    public void handleRcode(int rCode) {
        // Example: the first nonzero code sets retryTime to 1, and later failures raise it to 2
        // and then 3. The fourth nonzero code finds retryTime at 3 and falls through to the
        // switch.
        if (rCode != 0 && retryTime < 3) {
            retryTime ++;
            Logz.tag("GooglePay_Billing").i("rCode: %d, retryTime: %d, retrying", rCode, retryTime);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    conversion(purchase,false);
                }
            }, 5000);
            return;
        }
        // The SKU reported is the first one in the purchase's SKU list.
        String sku = purchase == null ? "" : purchase.getSkus().get(0);
        String orderId = purchase == null ? "" : purchase.getOrderId();
        String msg = purchase == null ? "" : purchase.getOriginalJson();
        switch (rCode) {
            case 0:
                // On success, the listener receives the original purchase JSON as its message
                // before the stored records are cleared.
                notifyListener(true, 0, msg);
                clearPurchase(purchaseOrderId);
                msg = "methodName: conversion, " + "支付成功";
                break;
            case 1:
                // Server code 1 maps to listener code 103, and the saved record is kept.
                msg = "methodName: conversion, rCode:103, msg: 兑换参数错误, purchase =" + msg;
                notifyListener(false, 103, msg);
                break;
            case 2:
                msg = "methodName: conversion, rCode:104, msg: 票据已兑换, purchase = " + msg;
                notifyListener(false, 104, msg);
                clearPurchase(purchaseOrderId);
                break;
            case 3:
                msg = "methodName: conversion, rCode:105, msg: 票据无效, purchase = " + msg;
                notifyListener(false, 105, msg);
                clearPurchase(purchaseOrderId);
                break;
            // Any other code maps to 106 and keeps the saved record. This includes a nonzero code
            // still failing after the retries.
            default:
                msg = "methodName: conversion, rCode: " + "网络rCode" + rCode + ", msg: 未知返回码, purchase = " + msg;
                notifyListener(false, 106, msg);
                break;
        }
        // The log line and the report both use the final msg. Before reporting,
        // GooglePay.removeProductTokenInfo strips token details from it.
        Logz.tag("GooglePay_Billing").i("conversion " + "返回码:%d, msg:%s", rCode, msg);
        // 上报 rds
        GooglePayRds.INSTANCE.postConversionEvent(sku, orderId, GooglePay.removeProductTokenInfo(msg), rCode);
    }
}
