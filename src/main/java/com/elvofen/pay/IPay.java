package com.elvofen.pay;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * An in-app billing channel (Google Play, Huawei): set up on a screen, buys one product described
 * by a JSON object and reports the purchase's outcome to its listener.
 */
public interface IPay {

    enum PayWay {
        PAY_BY_GOOGLE, PAY_BY_HUAWEI
    }

    interface IPayListener {
        void onPaySuccess(PayWay payWay, String orderId, String transactionId);

        void onPayFailed(PayWay payWay, String orderId, int errorType, String msg);
    }

    PayWay getPayWay();

    /** The channel's name in purchase reports. */
    String getPayWayReportStr();

    /** Whether the billing service can be used on this device. */
    boolean serviceCheck();

    void init(Activity activity);

    void pay(JSONObject params, IPayListener payListener);

    void clear();

    void onPayActivityResult(int requestCode, int resultCode, Intent data);

    /** Starts again the count of retries for purchases that were not delivered. */
    void resumeReplenish();
}
