package com.dorvinia.cylavik.payway;

import android.app.Activity;

import org.json.JSONObject;

import pay.cylavik.dorvinia.com.core.OnPayListener;

/**
 * Starts a payment through one channel; the outcome reaches the listener.
 */
public interface IPay {
    void pay(PayManger.PayChannel channel, Activity activity, String payId, long liveId, JSONObject jsonObject,
             OnPayListener listener, long serId);
}
