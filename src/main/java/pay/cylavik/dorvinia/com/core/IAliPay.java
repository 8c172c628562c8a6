package pay.cylavik.dorvinia.com.core;

import android.app.Activity;

/**
 * The Alipay app-payment platform, which its SDK module puts into PayPlatformContainer.
 */
public interface IAliPay {
    void pay(Activity activity, String payId, long liveId, String payParams, OnPayListener listener, long serId);

    void clear();
}
