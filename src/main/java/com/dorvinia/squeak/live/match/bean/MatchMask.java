package com.dorvinia.squeak.live.match.bean;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

/**
 * One voice mask of the mask list and whether it is the one picked.
 */
public class MatchMask {
    public ZYPartyModelPtlbuf.MatchVoiceMask matchVoiceMask;
    public boolean isSelected;

    public void setMatchVoiceMask(ZYPartyModelPtlbuf.MatchVoiceMask matchVoiceMask) {
        this.matchVoiceMask = matchVoiceMask;
    }
}
