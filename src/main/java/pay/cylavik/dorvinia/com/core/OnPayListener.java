/*
 * Defines the status codes and callbacks a payment result reaches. Success carries only the order
 * id; every other outcome goes to onPayFail with one of the negative codes.
 */
package pay.cylavik.dorvinia.com.core;

public interface OnPayListener {
    /**
     * 成功
     */
    int STATUS_SUCCESS = 1;

    /**
     * 失败,未知错误
     */
    int STATUS_FAIL = -1;

    /**
     * 失败,参数错误
     */
    int STATUS_FAIL_PARAMETER_ERROR = -2;

    /**
     * 失败,支付单不存在
     */
    int STATUS_FAIL_INEXISTENCE = -3;

    /**
     * 失败：用户取消
     */
    int STATUS_FAIL_USER_CANCEL = -4;

    int STATUS_QUERY_TIMEOUT = -5;

    void onPaySuccess(long orderId);

    void onPayFail(long orderId, int status);
}
