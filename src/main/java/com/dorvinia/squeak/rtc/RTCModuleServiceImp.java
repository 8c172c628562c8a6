/*
 * Serves the RTC module through IRTCModuleService: initRTC initializes LiveInteractiveEngine with
 * the application context, and leaveChannel hands off to the RTCLiveConnectManager singleton.
 */
package com.dorvinia.squeak.rtc;

import com.dorvinia.cylavik.liveinteractive.LiveInteractiveEngine;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.router.provider.rtc.IRTCModuleService;

public class RTCModuleServiceImp implements IRTCModuleService {

    public RTCModuleServiceImp() {
        Logz.d("RTCModuleServiceImp constructor....");
    }

    @Override
    public void initRTC() {
        LiveInteractiveEngine.init(ApplicationContext.getContext());
    }

    @Override
    public void leaveChannel() {
        RTCLiveConnectManager.INSTANCE.leaveChannel();
    }
}
