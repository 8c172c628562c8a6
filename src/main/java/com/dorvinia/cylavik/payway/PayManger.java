/*
 * Routes payment requests from one shared instance either to one of three platform payment objects
 * or, for web-style channels, to an added fragment. The constructor first invokes a static method
 * on three classes by name, then copies the Alipay, WeChat and QW objects from
 * PayPlatformContainer into final fields, once. pay() checks the channel flag and the arguments,
 * and the private JSONObject overloads read each channel's keys and call the public overloads. The
 * listener gets onPayFail(liveId, -2) for bad arguments or unreadable JSON, and -1 when a platform
 * call throws.
 */
package com.dorvinia.cylavik.payway;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pay.cylavik.dorvinia.com.core.IAliPay;
import pay.cylavik.dorvinia.com.core.IQWPay;
import pay.cylavik.dorvinia.com.core.IWeiXinPay;
import pay.cylavik.dorvinia.com.core.OnPayListener;
import pay.cylavik.dorvinia.com.core.PayPlatformContainer;

public final class PayManger implements IPay {

    public static final String tag = "PayWay";

    /**
     * Built eagerly during class initialization, so the reflective loading and the container
     * lookups run only once, the first time this class is used.
     */
    private static final PayManger INSTANCE = new PayManger();

    /**
     * This is null when the container had no Alipay object at construction, and since the field is
     * final it stays null for the whole lifetime.
     */
    private final IAliPay aliPay;

    private final IWeiXinPay weiXinPay;

    private final IQWPay qwPay;

    /**
     * The package-private getter hands out this same map rather than a copy.
     */
    private Map<String, PayJsInterface> payJsInterfaceMap = new HashMap<>();

    private PayManger() {
        // loader runs before the three getters so that whatever the reflected methods do is done
        // before the fields are read; a missing class or method is only logged.
        loader();
        this.aliPay = PayPlatformContainer.getContainer().getAliPay();
        this.weiXinPay = PayPlatformContainer.getContainer().getWeiXinPay();
        this.qwPay = PayPlatformContainer.getContainer().getQWPay();
    }

    public static PayManger getInstance() {
        return INSTANCE;
    }

    private void loader() {
        // 初始化支付宝支付
        ReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.pa", "a");
        // 初始化微信支付
        ReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.pw", "a");
        // 初始化qw支付
        ReflectUtil.invokeStaticMethod("com.dorvinia.cylavik.lp.pqw", "a");
    }

    /**
     * Synchronized on the singleton, so pay calls from different threads run one at a time, with
     * the platform call or fragment commit inside the lock.
     */
    @Override
    public synchronized void pay(PayChannel channel, Activity activity, String payId, long liveId, JSONObject jsonObject, OnPayListener listener, long serId) {
        // Only channels built with enable true get past this check; in PayChannel those are
        // ALiWap, WeiXinWap, PayPal, CreditCard and Google, and a rejected call returns without
        // notifying the listener.
        if (!channel.isEnable()) {
            Logz.tag(PayManger.tag).i(PayManger.tag + channel.tag() + "is not enable");
            return;
        }
        if (listener == null) {
            Logz.tag(PayManger.tag).i(PayManger.tag + " listener can not be null");
            return;
        }
        // A negative liveId, an empty payId, or a missing activity or JSON fails at once with code
        // -2; a liveId of 0 is accepted.
        if (activity == null || jsonObject == null || TextUtils.isEmpty(payId) || liveId < 0){
            Logz.tag(PayManger.tag).i(PayManger.tag + " parameter error");
            listener.onPayFail(liveId, -2);
            return;
        }
        switch (channel) {
            case ALi:
                aliPay(activity, payId, liveId, jsonObject, listener, serId);
                break;
            case WeiXin:
                weiXinPay(activity, payId, liveId, jsonObject, listener, serId);
                break;
            case QW:
                qwPay(activity, payId, liveId, jsonObject, listener, serId);
                break;
            // These channels hand off to an InnerCallbackFragment added synchronously under the
            // tag innerPay; activity must be a FragmentActivity or the cast throws
            // ClassCastException, and serId is not passed on.
            case CreditCard:
            case PayPal:
            case ALiWap:
            case WeiXinWap:
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(
                        InnerCallbackFragment.newInstance(channel, jsonObject, payId, liveId, listener),
                        "innerPay").commitNowAllowingStateLoss();
                break;
            // A channel with no case here, such as Google, returns without calling the listener.
            default:
                break;
        }
    }

    public void registerH5PayJsBridge(String payKey, PayJsInterface payJsInterface) {
        payJsInterfaceMap.put(payKey, payJsInterface);
    }

    /**
     * Lets each platform object that was loaded release its own state, and skips the null ones.
     */
    public void clear() {
        if (aliPay != null) {
            aliPay.clear();
        }

        if (weiXinPay != null) {
            weiXinPay.clear();
        }
        if (qwPay != null) {
            qwPay.clear();
        }
    }

    public boolean isWeiXinAppPaySupport(Context context) {
        if (weiXinPay != null) {
            return weiXinPay.isWeiXinAppPaySupport(context);
        }
        return false;
    }


    Map<String, PayJsInterface> getPayJsInterfaceMap() {
        return payJsInterfaceMap;
    }

    /**
     * 调用aliPay支付
     */
    public void aliPay(Activity activity,
                       String payId,
                       long liveId,
                       String payParams,
                       OnPayListener listener,
                       long serId) {
        // Exceptions from the platform call become onPayFail(liveId, -1) here and go no further; a
        // missing Alipay object is only logged, and the listener hears nothing.
        if (aliPay != null) {
            try {
                aliPay.pay(activity, payId, liveId, payParams, listener, serId);
            } catch (Exception e) {
                Logz.tag(PayManger.tag).e(e);
                listener.onPayFail(liveId, -1);
            }
        }else{
            Logz.tag(PayManger.tag).e(PayManger.tag + " Alipay not initialized!");
        }
    }

    /**
     * 调用WeiXinPay支付
     */
    public void weiXinPay(Context context,
                          String payId,
                          long liveId,
                          String appId,
                          String partnerId,
                          String prepayId,
                          String packageValue,
                          String nonceStr,
                          String timeStamp,
                          String sign,
                          OnPayListener listener, long serId) {
        // Same contract as aliPay: a thrown exception gives code -1, and a missing WeChat object
        // is only logged.
        if (weiXinPay != null) {
            try {
                weiXinPay.pay(context, payId, liveId, appId, partnerId,
                        prepayId, packageValue, nonceStr, timeStamp,
                        sign, listener, serId);
            } catch (Exception e) {
                Logz.tag(PayManger.tag).e(e);
                listener.onPayFail(liveId, -1);
            }
        }else{
            Logz.tag(PayManger.tag).e(PayManger.tag + " WeiXinPay not initialized!");
        }
    }


    /**
     * 调用QWPay
     */
    public void qwPay(Context context,
                      String payId,
                      long liveId,
                      IQWPay.QWPayInfo qwPayInfo,
                      OnPayListener listener, long serId) {
        if (qwPay != null) {
            try {
                qwPay.pay(context, payId, liveId, qwPayInfo, listener, serId);
            } catch (Exception e) {
                Logz.tag(PayManger.tag).e(e);
                listener.onPayFail(liveId, -1);
            }
        }else{
            Logz.tag(PayManger.tag).e(PayManger.tag + " QQWallet not initialized!");
        }

    }

    /**
     * pay() reaches this overload instead of the public one because its fourth argument is a
     * JSONObject, and amount carries pay()'s liveId. If alipayParam is missing, getString throws
     * and the result is -2; exceptions inside the platform call are already turned into -1 by the
     * public overload.
     */
    private void aliPay(Activity activity,
                        String paymentId,
                        long amount,
                        JSONObject jsonObject,
                        OnPayListener listener,
                        long serId) {
        try {
            aliPay(activity, paymentId, amount, jsonObject.getString("alipayParam"), listener, serId);
        } catch (Exception e) {
            Logz.tag(PayManger.tag).e(e);
            listener.onPayFail(amount, -2);
        }
    }

    private void weiXinPay(Context context,
                           String paymentId,
                           long amount,
                           JSONObject jsonObject,
                           OnPayListener listener,
                           long serId) {

        try {
            // getString throws on any absent key, so all seven keys are required, and one missing
            // key ends in onPayFail(amount, -2) before WeChat is called.
            String appId = jsonObject.getString("appid");
            String partnerid = jsonObject.getString("partnerid");
            String prepayId = jsonObject.getString("prepayid");
            String noncestr = jsonObject.getString("noncestr");
            String packageValue = jsonObject.getString("package");
            String timestamp = jsonObject.getString("timestamp");
            String sign = jsonObject.getString("sign");
            weiXinPay(context,
                    paymentId,
                    amount,
                    appId,
                    partnerid,
                    prepayId,
                    packageValue,
                    noncestr,
                    timestamp,
                    sign,
                    listener,
                    serId);
        } catch (Exception e) {
            Logz.tag(PayManger.tag).e(e);
            listener.onPayFail(amount, -2);
        }
    }

    private void qwPay(Activity activity,
                       String paymentId,
                       long amount,
                       JSONObject jsonObject,
                       OnPayListener listener,
                       long serId) {
        // optString gives an empty string for a missing key, so a malformed object never fails at
        // this step; mchId maps to bargainorId and prepayId to tokenId.
        IQWPay.QWPayInfo payInfo = new IQWPay.QWPayInfo();
        payInfo.appId =jsonObject.optString("appId");
        payInfo.bargainorId = jsonObject.optString("mchId");
        payInfo.tokenId = jsonObject.optString("prepayId");
        payInfo.nonce = jsonObject.optString("nonce");
        payInfo.sig = jsonObject.optString("sign");
        // For an appId of 123, the scheme is qwallet123.
        payInfo.callbackScheme = "qwallet" + payInfo.appId;
        payInfo.serialNumber = payInfo.nonce;
        // Seconds from the device clock; for example, 12345678 ms gives 12345.
        payInfo.timeStamp = System.currentTimeMillis()/1000;
        qwPay(activity, paymentId, amount, payInfo, listener, serId);
    }

    /**
     * Each constant pairs a wire tag with a fixed enable flag that pay() checks; the flags cannot
     * change at runtime.
     */
    public enum PayChannel {
        ALi("alipay", false),
        ALiWap("alipay_wap", true),
        WeiXin("wx", false),
        WeiXinWap("wx_wap", true),
        QW("qqpay", false),
        PayPal("paypal", true),
        CreditCard("credit_card", true),
        Google("google", true);

        private final String tag;
        private final boolean enable;

        PayChannel(String tag, boolean enable) {
            this.tag = tag;
            this.enable = enable;
        }

        public String tag() {
            return tag;
        }

        public boolean isEnable() {
            return enable;
        }

        @Override
        public String toString() {
            // Prints the constant name and its flag, for example ALi:false, while tag() gives the
            // wire string, such as alipay.
            return super.toString() + ":" + enable;
        }
    }
}
