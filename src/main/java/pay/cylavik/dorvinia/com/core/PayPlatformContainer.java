/*
 * Holds one process-wide slot for each of three platform payment handlers. Each getter returns
 * null until the matching setter has stored a handler, and the fields are plain, unsynchronized
 * references.
 */
package pay.cylavik.dorvinia.com.core;

public final class PayPlatformContainer {
    /**
     * Created eagerly, so getContainer needs no locking.
     */
    private static final PayPlatformContainer INSTANCE = new PayPlatformContainer();
    private IAliPay aliPay;
    private IWeiXinPay weiXinPay;
    private IQWPay qwPay;

    private PayPlatformContainer() {

    }

    public static PayPlatformContainer getContainer() {
        return INSTANCE;
    }

    public IAliPay getAliPay() {
        return aliPay;
    }

    public void setAliPay(IAliPay aliPay) {
        this.aliPay = aliPay;
    }

    public IWeiXinPay getWeiXinPay() {
        return weiXinPay;
    }

    public void setWeiXinPay(IWeiXinPay weiXinPay) {
        this.weiXinPay = weiXinPay;
    }

    public IQWPay getQWPay() {
        return qwPay;
    }

    public void setQWPay(IQWPay qwPay) {
        this.qwPay = qwPay;
    }
}
