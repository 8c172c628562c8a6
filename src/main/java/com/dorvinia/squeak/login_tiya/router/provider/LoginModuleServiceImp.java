/*
 * Connects the login module's service interface to two things: the shared NotLoginAppConfig
 * holder, which fetches and returns the not-logged-in configuration, and Google Play Services
 * availability checks. The Activity-bound check reports an analytics event with the outcome and
 * may show a resolution dialog. The context-only check just compares the status code with SUCCESS.
 */
package com.dorvinia.squeak.login_tiya.router.provider;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.provider.login_tiya.ILoginTiyaService;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.login_tiya.network.NotLoginAppConfig;

import javax.annotation.Nullable;

import kotlinx.coroutines.CoroutineScope;

public class LoginModuleServiceImp implements ILoginTiyaService {

    /**
     * 获取未登录下配置信息
     */
    @Override
    public String getNotLoginConfig() {
        return NotLoginAppConfig.INSTANCE.getNotLoginConfig();
    }

    @Override
    public boolean googlePlayServiceCheck(Activity context) {
        // Any exception thrown while checking, reporting or showing the dialog is swallowed, and
        // the method returns false.
        try {
            boolean isPlayServiceAvailable;
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int resultCode = availability.isGooglePlayServicesAvailable(context);
            // On failure the event records result 0 with the raw status code as errorType. A
            // user-resolvable error shows the dialog with request code 2404, but false is returned
            // at once without waiting for the user.
            if (resultCode != ConnectionResult.SUCCESS) {
                ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_GOOGLEPAY_FRAME_USABLE_RESULT",
                        "result", 0,
                        "errorType", resultCode);
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/router/provider/LoginModuleServiceImp");
                LogzTagUtils.d("Google Play Services is not available");
                isPlayServiceAvailable = false;
                if (availability.isUserResolvableError(resultCode)) {
                    availability.getErrorDialog(context, resultCode, 2404).show();
                }
            } else {
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/router/provider/LoginModuleServiceImp");
                LogzTagUtils.d("Google Play Services is available");
                isPlayServiceAvailable = true;
                // On success errorType carries the SUCCESS code itself, so the two events differ
                // by result 1 versus 0.
                ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_GOOGLEPAY_FRAME_USABLE_RESULT",
                        "result", 1,
                        "errorType", resultCode);
            }
            return isPlayServiceAvailable;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isGoogleApiAvailability() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Uses the application context, so no dialog is shown and no event is logged; only SUCCESS
        // gives true.
        int resultCode = availability.isGooglePlayServicesAvailable(ApplicationContext.getContext());
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * 未登录下进行配置的预请求
     */
    @Override
    public void requestNotLoginConfig(@Nullable CoroutineScope scope) {
        // The scope is passed through unchanged and may be null.
        NotLoginAppConfig.INSTANCE.requestNotLoginAppConfig(scope);
    }
}
