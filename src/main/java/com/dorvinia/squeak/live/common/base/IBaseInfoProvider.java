/*
 * Contract for supplying party base info, own call-channel info and an invite flag.
 */
package com.dorvinia.squeak.live.common.base;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public interface IBaseInfoProvider {
    ZYPartyModelPtlbuf.PartyBaseInfo getBaseInfo();
    ZYPartyModelPtlbuf.PartyCallChannelInfo getMyCallInfo();
    boolean isPartyInvite();
}
