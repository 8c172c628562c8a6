package com.dorvinia.squeak.common.base.event;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

/**
 * Switch the match tab to matching (or not), optionally with the keyword and menu title to match on.
 */
public class MatchTabToMatchingEvent {
    public boolean openMatching;
    public ZYPartyModelPtlbuf.KeyWord keyWord;
    public String menuTitle;

    public MatchTabToMatchingEvent(boolean openMatching) {
        this.openMatching = openMatching;
    }

    public MatchTabToMatchingEvent(boolean openMatching, ZYPartyModelPtlbuf.KeyWord keyWord, String menuTitle) {
        this.openMatching = openMatching;
        this.keyWord = keyWord;
        this.menuTitle = menuTitle;
    }
}
