/*
 * Database row for a user, with a constructor that copies a protocol user field by field. The
 * code, not the database, assigns the primary key id. The short constructor uses one value for
 * both id and userId, while the protocol constructor copies the two separately. Neither
 * constructor sets accountId, and wearItems is kept in memory only.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Ignore;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the app stores it (UserDao, UserManager): the profile fields of the protocol's user,
 * keyed by the user id.
 */
@Table("User")
public class User {

    /**
     * BY_MYSELF: the code must fill in id before the row is saved; an id that is never set stays
     * 0.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public long id;
    public long userId;
    public String portrait;
    public String nickname;
    public String cardImage;
    public int height;
    public int gender;
    public int age;
    public String constellation;
    public String country;
    public String job;
    public String company;
    public String school;
    public String tags;
    public String city;
    public int status;
    public String shareUsers;
    public String band;
    public String birthday;
    public String province;
    public String userInfo;
    public boolean isHost;
    public boolean isDefaultPortrait;
    public String matchUser;
    public String phone;
    public String accountId;
    /** What the user wears (avatar box, comment bubble), from the protocol's user; not stored. */
    @Ignore
    public List<WearItem> wearItems;

    public User() {
    }

    /**
     * For a user known only by id, name and card image. id also becomes userId, the other fields
     * keep the Java defaults (null, 0, false), and wearItems stays null.
     */
    public User(long id, String nickname, String cardImage) {
        this.id = id;
        this.userId = id;
        this.nickname = nickname;
        this.cardImage = cardImage;
    }

    /**
     * user must be non-null, because every field is read from it directly.
     */
    public User(ZYComuserModelPtlbuf.user user) {
        this.id = user.getId();
        this.userId = user.getUserId();
        this.portrait = user.getPortrait();
        this.nickname = user.getNickname();
        this.cardImage = user.getCardImage();
        this.height = (int) user.getHeight();
        // The cast narrows the protocol's height to an int; if the value has a fraction, it is
        // dropped, so 172.9 becomes 172.
        this.gender = user.getGender();
        this.age = user.getAge();
        this.constellation = user.getConstellation();
        this.country = user.getCountry();
        this.job = user.getJob();
        this.company = user.getCompany();
        this.school = user.getSchool();
        this.tags = user.getTags();
        this.city = user.getCity();
        this.status = user.getStatus();
        this.shareUsers = user.getShareUsers();
        this.band = user.getBand();
        this.birthday = user.getBirthday();
        this.province = user.getProvince();
        this.userInfo = user.getUserInfo();
        this.isHost = user.getIsHost();
        this.isDefaultPortrait = user.getIsDefaultPortrait();
        this.matchUser = user.getMatchUser();
        this.phone = user.getPhone();
        // The list starts empty, so a user built from the protocol always has a non-null list. It
        // holds one converted item per protocol item, in the protocol's order.
        this.wearItems = new ArrayList<>();
        for (ZYCommonModelPtlbuf.UserWearItem item : user.getUserWearItemsList()) {
            this.wearItems.add(WearItem.Companion.covertFromProtocol(item));
        }
    }

    public String getNickname() {
        return nickname;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTags() {
        return tags;
    }

    public String getCountry() {
        return country;
    }
}
