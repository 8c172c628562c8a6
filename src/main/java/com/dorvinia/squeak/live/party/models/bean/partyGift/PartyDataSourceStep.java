package com.dorvinia.squeak.live.party.models.bean.partyGift;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 判断礼物列表数据源是否更新完全的过渡类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PartyDataSourceStep {
    /**
     * 开始
     */
    int none = 0;
    /**
     * 只获取了包裹，还没获取礼物
     */
    int Parcel = 1;
    /**
     * 只获取了礼物，还没获取包裹
     */
    int Gift = 2;
    /**
     * 表示获取了包裹和礼物
     */
    int complete = 3;
}
