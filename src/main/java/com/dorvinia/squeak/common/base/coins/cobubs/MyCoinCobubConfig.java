/*
 * Holds the event name strings for the coin screen, each value identical to its field name, so
 * renaming a value changes the name reported.
 */
package com.dorvinia.squeak.common.base.coins.cobubs;

/**
 * 我的金币event常量
 */
public class MyCoinCobubConfig {
    public static final String EVENT_MY_MYCOIN_HOME_EXPOSURE = "EVENT_MY_MYCOIN_HOME_EXPOSURE"; //我的金币界面曝光
    public static final String EVENT_MY_MYCOIN_COINRECORD_CLICK = "EVENT_MY_MYCOIN_COINRECORD_CLICK"; //点击交易记录
    public static final String EVENT_MY_MYCOIN_SELECT_COIN_CLICK = "EVENT_MY_MYCOIN_SELECT_COIN_CLICK"; //点击金额选项
    public static final String EVENT_MY_MYCOIN_GOOGLEPAY_FRAME_USABLE_RESULT = "EVENT_MY_MYCOIN_GOOGLEPAY_FRAME_USABLE_RESULT"; //是否可用google外部购买页面

}
