/*
 * Describes one room entry in a group's detail list. It pairs the room's base info and count item
 * with flags for whether no room exists and whether the user's own room is alive. Its item type
 * picks one of three layouts: my room, other room or more rooms.
 */
package com.dorvinia.squeak.im.im.bean;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.PartyBaseInfo;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.PartyCountItem;

/**
 * 群详情里面群组,用于展示和标识类型
 **/
public class GroupRoom implements MultiItemEntity {
    public static final int TYPE_MY_ROOM = 0;
    public static final int TYPE_OTHER_ROOM = 1;
    public static final int TYPE_MORE_ROOM = 2; // 更多群
    /**
     * New entries default to other room, so callers must set TYPE_MY_ROOM or TYPE_MORE_ROOM
     * explicitly. setItemType accepts any int, so a value outside 0 to 2 reaches the adapter
     * unchecked.
     */
    private int mItemType = TYPE_OTHER_ROOM;

    /**
     * Both objects stay null until set, so callers must check them before use.
     */
    private PartyBaseInfo partyBaseInfo;
    private PartyCountItem partyCountItem;
    private boolean isNoRoom;
    private boolean isMyRoomAlive;

    @Override
    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public PartyBaseInfo getPartyBaseInfo() {
        return partyBaseInfo;
    }

    public void setPartyBaseInfo(PartyBaseInfo partyBaseInfo) {
        this.partyBaseInfo = partyBaseInfo;
    }

    public boolean isNoRoom() {
        return isNoRoom;
    }

    public void setNoRoom(boolean noRoom) {
        isNoRoom = noRoom;
    }

    public PartyCountItem getPartyCountItem() {
        return partyCountItem;
    }

    public void setPartyCountItem(PartyCountItem partyCountItem) {
        this.partyCountItem = partyCountItem;
    }

    public boolean isMyRoomAlive() {
        return isMyRoomAlive;
    }

    public void setMyRoomAlive(boolean myRoomAlive) {
        isMyRoomAlive = myRoomAlive;
    }
}
