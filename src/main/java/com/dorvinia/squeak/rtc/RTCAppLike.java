/*
 * Module lifecycle hook: on creation it registers the "rtc" routing host and publishes an
 * RTCModuleServiceImp as the IRTCModuleService, and on stop it removes both.
 */
package com.dorvinia.squeak.rtc;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.provider.rtc.IRTCModuleService;

public class RTCAppLike implements IApplicationLike {

    private static final String host = "rtc";

    private LZRouterNav routerNav = LZRouterNav.getInstance();
    private LZRouterService routerService = LZRouterService.getInstance();

    @Override
    public void onCreate() {
        routerNav.registerModule(host);
        routerService.addService(IRTCModuleService.class, new RTCModuleServiceImp());
        // The tag is set before the creation message so that this message is written under it.
        LogzTagUtils.setTag("com/dorvinia/squeak/rtc/RTCAppLike");
        LogzTagUtils.d("RTCAppLike onCreate");
    }

    @Override
    public void onStop() {
        // onStop undoes both registrations from onCreate but leaves the log tag as it is.
        routerNav.unregisterModule(host);
        routerService.removeService(IRTCModuleService.class);
    }
}
