/*
 * Wraps one recommended party card for a list, with an optional status for the user's own room and
 * a view type chosen from my room, other room or more. The value set through setType is what the
 * adapter reads back through getItemType.
 */
package com.dorvinia.squeak.im.im.bean;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom;
import com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty;

public class PartyRecommendMediaCardBean implements MultiItemEntity {
    private UserRelativeRecommendParty recommendMediaCard;
    /**
     * Null unless setMyRoomStatus is called, since the constructor sets only the card.
     */
    private ResponseQueryUserRandomRoom myRoomStatus;
    public static final int TYPE_MY_ROOM = 0;
    public static final int TYPE_OTHER_ROOM = 1;
    public static final int TYPE_MORE = 2; // 更多群组

    /**
     * Defaults to other room; getType and getItemType both return this same value.
     */
    private int type = TYPE_OTHER_ROOM;
    /**
     * The card's index in the server's list (ConversationPartyingModel).
     */
    private int positionInList;

    /**
     * The card may be passed as null, since nothing here checks it.
     */
    public PartyRecommendMediaCardBean(UserRelativeRecommendParty recommendMediaCard) {
        this.recommendMediaCard = recommendMediaCard;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int mType) {
        type = mType;
    }

    public int getType() {
        return type;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public UserRelativeRecommendParty getRecommendMediaCard() {
        return recommendMediaCard;
    }

    public ResponseQueryUserRandomRoom getMyRoomStatus() {
        return myRoomStatus;
    }

    public void setMyRoomStatus(ResponseQueryUserRandomRoom myRoomStatus) {
        this.myRoomStatus = myRoomStatus;
    }
}
