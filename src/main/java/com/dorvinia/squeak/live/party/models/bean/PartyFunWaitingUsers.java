/*
 * Snapshot of the users waiting in a party, built from the protocol message by covertFromProtocol.
 * That method also records each user's wealth level in WealthyLevelManager as a side effect. User
 * ids and full user objects are kept in two separate lists.
 */
package com.dorvinia.squeak.live.party.models.bean;

import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class PartyFunWaitingUsers {

    /**房间id*/
    private long partyId;

    /**等待用户ids*/
    private List<Long> waitingUserIds;

    /**等待用户全部信息*/
    private List<User> waitingUsers;

    /**时间戳*/
    private long timeStamp;

    public static PartyFunWaitingUsers covertFromProtocol(ZYPartyModelPtlbuf.PartyFunWaitingUsers ptlbuf) {
        PartyFunWaitingUsers bean = new PartyFunWaitingUsers();
        if (ptlbuf.hasPartyId()) {
            bean.setPartyId(ptlbuf.getPartyId());
        }
        if (ptlbuf.hasTimestamp()) {
            bean.setTimeStamp(ptlbuf.getTimestamp());
        }
        // Both lists stay null, not empty, when the message has no entries, so callers of
        // getWaitingUserIds and getWaitingUsers must check for null.
        if (ptlbuf.getUserIdsCount() > 0) {
            // Copying into a new ArrayList gives the bean its own list, which can be changed
            // without touching the message.
            ArrayList<Long> ids = new ArrayList<>(ptlbuf.getUserIdsList());
            bean.setWaitingUserIds(ids);
        }

        List<ZYComuserModelPtlbuf.user> userInfosList = ptlbuf.getUserInfosList();
        if (userInfosList != null && userInfosList.size() != 0) {
            ArrayList<User> users = new ArrayList<>();
            for (int index = 0; index < userInfosList.size(); index++) {
                // Null entries are skipped, so waitingUsers can be shorter than the message list;
                // three entries with one null yield two users.
                if (userInfosList.get(index) != null) {
                    // The wealth level is stored, keyed by user id, before each non-null entry is
                    // converted.
                    WealthyLevelManager.INSTANCE.put(userInfosList.get(index).getUserId(),
                            userInfosList.get(index).getWealthLv());
                    users.add(User.transformProtocol(userInfosList.get(index)));
                }
            }
            bean.setWaitingUsers(users);
        }
        return bean;
    }

    public long getPartyId() {
        return partyId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<Long> getWaitingUserIds() {
        return waitingUserIds;
    }

    public List<User> getWaitingUsers() {
        return waitingUsers;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setWaitingUserIds(List<Long> waitingUserIds) {
        this.waitingUserIds = waitingUserIds;
    }

    public void setWaitingUsers(List<User> waitingUsers) {
        this.waitingUsers = waitingUsers;
    }
}
