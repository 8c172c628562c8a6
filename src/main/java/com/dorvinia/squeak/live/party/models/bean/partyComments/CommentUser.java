/*
 * Describes the author of a party comment, built either from just an id or from the protocol
 * comment user, and answers role and gender questions about that author. The role constants are
 * the values stored in roles, and getRole looks only at the first entry. Wear items are converted
 * into the shared WearItem type so they can be handed on to other parts of the app.
 */
package com.dorvinia.squeak.live.party.models.bean.partyComments;

import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentUser implements Serializable {
    public static final int COMMENT_ROLE_NORMAL_USER = 0;//普通用户
    public static final int COMMENT_ROLE_MANAGER = 2;//管理员
    public static final int COMMENT_ROLE_HOSTESS = 3;//派对主播
    public static final int COMMENT_ROLE_ROOMER_OWNER = 4;//房间主播
    public long id; // 用户ID
    public String name; // 用户名字
    public String portrait; // 头像
    public int gender; // 性别
    public int age; // 年龄
    public List<Integer> roles; // 用户角色
    public List<WearItem> wearItems;

    /**
     * Every other field stays null or 0, so getRole returns COMMENT_ROLE_NORMAL_USER.
     */
    public CommentUser(long id) {
        this.id = id;
    }

    /**
     * Copies only the fields the message marks present. roles holds the message's own list when it
     * has entries and stays null otherwise. Wear items are converted into a new list, or left null
     * when there are none.
     */
    public CommentUser(ZYPartyModelPtlbuf.PartyCommentUser commentUser) {
        if (commentUser.hasId()) {
            this.id = commentUser.getId();
        }
        if (commentUser.hasName()) {
            this.name = commentUser.getName();
        }
        if (commentUser.hasGender()) {
            this.gender = commentUser.getGender();
        }
        if (commentUser.hasPortrait()) {
            this.portrait = commentUser.getPortrait();
        }
        if (commentUser.hasAge()) {
            this.age = commentUser.getAge();
        }
        if (commentUser != null && commentUser.getRolesCount() > 0) {
            this.roles = commentUser.getRolesList();
        }

        if (commentUser != null && commentUser.getUserWearItemsCount() > 0) {
            List<ZYCommonModelPtlbuf.UserWearItem> wearItemList = commentUser.getUserWearItemsList();
            List<WearItem> wearItems = new ArrayList<>();
            for (ZYCommonModelPtlbuf.UserWearItem wearItem : wearItemList) {
                WearItem.Companion companion = WearItem.Companion;
                wearItems.add(companion.covertFromProtocol(wearItem));
            }
            this.wearItems = wearItems;
        }
    }

    /**
     * Only the first role counts. For example, roles [3, 2] gives 3 (COMMENT_ROLE_HOSTESS). Null
     * or empty roles give 0.
     */
    public int getRole() {
        if (roles != null && roles.size() > 0) {
            return roles.get(0).intValue();
        }
        return COMMENT_ROLE_NORMAL_USER;
    }

    /**
     * Gender code 1 is treated as male. Any other value, including the default 0, is not.
     */
    public boolean isMan() {
        return gender == 1;
    }

    public boolean isNormalUser() {
        if (roles != null && roles.size() > 0) {
            for (Integer role : roles) {
                if (role.intValue() != COMMENT_ROLE_NORMAL_USER) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}
