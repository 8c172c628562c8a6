/*
 * Declares payment entry points: showPay takes a product id, scene, URL and a PayCallback, while
 * replenish and stopReplenish form a start and stop pair.
 */
package com.dorvinia.squeak.common.base.router.provider.pay;

import android.app.Activity;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.PayCallback;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

public interface IPayModuleService extends IBaseService {
    void showPay(BaseActivity baseActivity, String productId, String scene, String url, PayCallback payCallback);

    int getPaymentWay();

    void replenish(Activity activity);

    void stopReplenish();
}
