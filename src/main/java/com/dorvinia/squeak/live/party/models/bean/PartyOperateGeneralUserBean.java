/*
 * Wraps a list of users converted from either a party admin-list response or a comment-ban-list
 * response, each through User.transForPartyGeneralUser. Both overloads always set a non-null list,
 * which is empty when the response has no entries.
 */
package com.dorvinia.squeak.live.party.models.bean;

import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class PartyOperateGeneralUserBean {
    private List<User> users;

    public static PartyOperateGeneralUserBean covertFromProtocol(ZYPartyBusinessPtlbuf.ResponsePartyAdminList list){
        PartyOperateGeneralUserBean bean= new PartyOperateGeneralUserBean();

        List<User> users = new ArrayList<>() ;
        List<ZYPartyModelPtlbuf.PartyGeneralUser> adminListList = list.getAdminListList();
        // Entries keep the response's order; two admins give a two-element list in that same
        // order.
        if (list.getAdminListCount()>0 && adminListList !=null) {
            for (int i = 0;i< adminListList.size();i++){
                users.add(User.transForPartyGeneralUser(adminListList.get(i)));
            }
        }

        bean.setUsers(users);
        return bean;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Works like the admin-list overload, except that each banned user's wealth level is also
     * stored in WealthyLevelManager, keyed by the entry's id, before conversion.
     */
    public static PartyOperateGeneralUserBean covertFromProtocol(ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList list){
        PartyOperateGeneralUserBean bean= new PartyOperateGeneralUserBean();

        List<User> users = new ArrayList<>() ;
        List<ZYPartyModelPtlbuf.PartyGeneralUser> adminListList = list.getBanListList();
        if (list.getBanListCount()>0 && adminListList !=null) {
            for (int i = 0;i< adminListList.size();i++){
                WealthyLevelManager.INSTANCE.put(adminListList.get(i).getId(),adminListList.get(i).getWealthLv());
                users.add(User.transForPartyGeneralUser(adminListList.get(i)));
            }
        }

        bean.setUsers(users);
        return bean;
    }
}
