/*
 * Event that carries a fetched new-fans count and a flag asking receivers to refresh.
 */
package com.dorvinia.squeak.common.base.event;

/**
 * desc:  获取到新粉丝数量的事件
 */
public class NewFansEvent {
    public boolean forceFresh;
    public int fansCount;
    public NewFansEvent(boolean forceFresh, int fansCount){
        this.forceFresh = forceFresh;
        this.fansCount = fansCount;
    }
}
