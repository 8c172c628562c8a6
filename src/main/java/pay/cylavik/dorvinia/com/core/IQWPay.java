package pay.cylavik.dorvinia.com.core;

import android.content.Context;

/**
 * The QQ Wallet payment platform, which its SDK module puts into PayPlatformContainer.
 */
public interface IQWPay {
    void pay(Context context, String payId, long liveId, QWPayInfo payInfo, OnPayListener listener, long serId);

    void clear();

    /**
     * The order as QQ Wallet takes it.
     */
    class QWPayInfo {
        public String appId;
        public String bargainorId;
        public String tokenId;
        public String nonce;
        public String sig;
        public String callbackScheme;
        public String serialNumber;
        public long timeStamp;
    }
}
