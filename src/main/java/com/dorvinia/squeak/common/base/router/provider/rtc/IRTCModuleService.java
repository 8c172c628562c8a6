package com.dorvinia.squeak.common.base.router.provider.rtc;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

/**
 * des:    Provider：rtc
 */
public interface IRTCModuleService extends IBaseService {
    /**
     * 初始化 RTC
     */
    void initRTC();



    /**
     * 离开rtc channel
     */
    void leaveChannel();


}
