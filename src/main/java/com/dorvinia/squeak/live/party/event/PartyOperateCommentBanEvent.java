package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.live.party.models.bean.User;

/**
 * A user's comments were banned or allowed again; banType is the ban's length.
 * operatePosition is the row of the ban list to update, -1 when none (the posters do not name one).
 */
public class PartyOperateCommentBanEvent {

    public User user;
    public boolean isBan;
    public int banType;
    public int operatePosition = -1;

    public PartyOperateCommentBanEvent(User user, boolean isBan, int banType) {
        this.user = user;
        this.isBan = isBan;
        this.banType = banType;
    }
}
