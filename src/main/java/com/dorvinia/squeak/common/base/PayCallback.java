package com.dorvinia.squeak.common.base;

/**
 * Result of an in-app purchase started through IPayModuleService.showPay.
 */
public interface PayCallback {

    void onPaySuccess();

    void onPayFailed();
}
