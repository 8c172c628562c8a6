package pay.cylavik.dorvinia.com.core;

import android.content.Context;

/**
 * The WeChat app-payment platform, which its SDK module puts into PayPlatformContainer.
 */
public interface IWeiXinPay {
    void pay(Context context, String payId, long liveId, String appId, String partnerId, String prepayId,
             String packageValue, String nonceStr, String timeStamp, String sign, OnPayListener listener, long serId);

    boolean isWeiXinAppPaySupport(Context context);

    void clear();
}
