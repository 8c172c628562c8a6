/*
 * JavaScript bridge base holding the order id that getPayPalOrderId returns.
 */
package com.dorvinia.cylavik.payway;

/**
 * 支付相关js桥
 */
public abstract class PayJsInterface {

    long orderId;

    public long getPayPalOrderId() {
        return orderId;
    }
}
