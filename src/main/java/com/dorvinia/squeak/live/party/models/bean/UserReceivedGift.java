package com.dorvinia.squeak.live.party.models.bean;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

/**
 * A gift a user has received, as the user card's gift wall shows it: the gift's cover and how
 * many of it came in.
 */
public class UserReceivedGift {

    private String cover;

    private int total;

    public static UserReceivedGift from(ZYPartyModelPtlbuf.UserReceivedGift userReceivedGift) {
        UserReceivedGift gift = new UserReceivedGift();
        gift.cover = userReceivedGift.getCover();
        gift.total = userReceivedGift.getTotal();
        return gift;
    }

    public String getCover() {
        return cover;
    }

    public int getTotal() {
        return total;
    }
}
