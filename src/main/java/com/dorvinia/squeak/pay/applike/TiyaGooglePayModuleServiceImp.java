/*
 * Implements IPayModuleService with no payment behaviour. replenish and showPay do nothing, so the
 * PayCallback handed to showPay is never invoked. stopReplenish only writes a debug log, and
 * getPaymentWay reports 0.
 */
package com.dorvinia.squeak.pay.applike;

import android.app.Activity;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.PayCallback;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.provider.pay.IPayModuleService;

public class TiyaGooglePayModuleServiceImp implements IPayModuleService {

    public TiyaGooglePayModuleServiceImp() {
        // Logs once per construction, which is each time PayAppLike.onCreate runs.
        Logz.d("TiyaGooglePayModuleServiceImp constructor....");
    }

    @Override
    public void replenish(Activity activity) {
    }

    @Override
    public void stopReplenish() {
        LogzTagUtils.setTag("com/dorvinia/squeak/pay/applike/TiyaGooglePayModuleServiceImp");
        LogzTagUtils.d("stopReplenish");
    }

    @Override
    public int getPaymentWay() {
        return 0;
    }

    @Override
    public void showPay(BaseActivity baseActivity, String id,
                        String body, String transactionId, PayCallback payCallback) {

    }

}
