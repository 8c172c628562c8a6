/*
 * Holds one user's profile for the party screens and builds it from several sources: a full
 * protocol user, three party protocol messages, a database row and a comment author. Each static
 * factory starts from an empty instance made by the private constructor and fills only the fields
 * its source carries, so fields the source lacks stay null or zero. The object can cross Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order.
 */
package com.dorvinia.squeak.live.party.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户bean
 */
public class User implements Parcelable {

    private long userId;//用户id
    private String nickname;//用户昵称
    private int gender;//性别
    private String birthday;//生日
    private String portrait;//头像
    private String cardImage;//名片头像
    private String constellation;//星座
    private int age;//年龄
    private String band;//行业
    private String province52000_1;//省信息
    private String city52000_1;//市信息
    private int status;//状态
    /**
     * Among the factories here, only transformProtocol and transFormCommentUser fill this list. It
     * stays null when the source has no wear items, so check for null before iterating.
     */
    private List<WearItem> wearItems;//用户装扮
    /**
     * Among the factories here, only the PartyGeneralUser overload of transForPartyGeneralUser
     * sets this, and the parcel does not carry it. Users built any other way have 0 here.
     */
    private int identity;

    /**
     * 轻语的userInfo转换为这里的userInfo
     */
    public static User transformProtocol(ZYComuserModelPtlbuf.user zyProtocolUser) {
        // Each field is copied only when the message reports it present, so an absent age stays 0
        // and an absent nickname stays null instead of taking the protocol default. identity is
        // not read from this message.
        User localUser = new User();
        if (zyProtocolUser.hasAge()) {
            localUser.setAge(zyProtocolUser.getAge());
        }
        if (zyProtocolUser.hasBand()) {
            localUser.setBand(zyProtocolUser.getBand());
        }
        if (zyProtocolUser.hasBirthday()) {
            localUser.setBirthday(zyProtocolUser.getBirthday());
        }
        if (zyProtocolUser.hasCardImage()) {
            localUser.setCardImage(zyProtocolUser.getCardImage());
        }
        if (zyProtocolUser.hasCity()) {
            localUser.setCity52000_1(zyProtocolUser.getCity());
        }
        if (zyProtocolUser.hasConstellation()) {
            localUser.setConstellation(zyProtocolUser.getConstellation());
        }
        if (zyProtocolUser.hasGender()) {
            localUser.setGender(zyProtocolUser.getGender());
        }
        if (zyProtocolUser.hasNickname()) {
            localUser.setNickname(zyProtocolUser.getNickname());
        }
        if (zyProtocolUser.hasPortrait()) {
            localUser.setPortrait(zyProtocolUser.getPortrait());
        }
        if (zyProtocolUser.hasProvince()) {
            localUser.setProvince52000_1(zyProtocolUser.getProvince());
        }
        if (zyProtocolUser.hasUserId()) {
            localUser.setUserId(zyProtocolUser.getUserId());
        }
        if (zyProtocolUser.hasStatus()) {
            localUser.setStatus(zyProtocolUser.getStatus());
        }
        // Each protocol wear item is converted by WearItem.Companion.covertFromProtocol into a new
        // list. With zero items the field is left null rather than set to an empty list.
        if (zyProtocolUser.getUserWearItemsCount() > 0) {
            List<ZYCommonModelPtlbuf.UserWearItem> wearItemList = zyProtocolUser.getUserWearItemsList();
            List<WearItem> wearItems = new ArrayList<>();
            for (ZYCommonModelPtlbuf.UserWearItem wearItem : wearItemList) {
                WearItem.Companion companion = WearItem.Companion;
                wearItems.add(companion.covertFromProtocol(wearItem));
            }
            localUser.setWearItems(wearItems);
        }
        return localUser;
    }

    /**
     * Builds a party participant. A null message yields an empty user with userId 0. The portrait
     * fills both portrait and cardImage. The id is copied whether or not the message marks it
     * present, so an absent id gives the message's default value.
     */
    public static User transForPartyGeneralUser(ZYPartyModelPtlbuf.PartyGeneralUser partyGeneralUser) {
        User user = new User();
        if (partyGeneralUser == null) {
            return user;
        }
        if (partyGeneralUser.hasAge()) {
            user.setAge(partyGeneralUser.getAge());
        }
        if (partyGeneralUser.hasGender()) {
            user.setGender(partyGeneralUser.getGender());
        }
        if (partyGeneralUser.hasName()) {
            user.setNickname(partyGeneralUser.getName());
        }
        if (partyGeneralUser.hasPortrait()) {
            user.setPortrait(partyGeneralUser.getPortrait());
            user.setCardImage(partyGeneralUser.getPortrait());
        }
        if (partyGeneralUser.hasIdentity()) {
            user.setIdentity(partyGeneralUser.getIdentity());
        }
        user.setUserId(partyGeneralUser.getId());
        return user;
    }

    /**
     * Same mapping for a room-entry push. Only gender, name and portrait are taken, age stays 0,
     * the portrait fills both image fields, and the user id is copied unconditionally.
     */
    public static User transForPartyGeneralUser(ZYPartyModelPtlbuf.EnterPartyPushMsg enterPartyPushMsg) {
        User user = new User();
        if (enterPartyPushMsg == null) {
            return user;
        }
        if (enterPartyPushMsg.hasGender()) {
            user.setGender(enterPartyPushMsg.getGender());
        }
        if (enterPartyPushMsg.hasUserName()) {
            user.setNickname(enterPartyPushMsg.getUserName());
        }
        if (enterPartyPushMsg.hasPortrait()) {
            user.setPortrait(enterPartyPushMsg.getPortrait());
            user.setCardImage(enterPartyPushMsg.getPortrait());
        }
        user.setUserId(enterPartyPushMsg.getUserId());
        return user;
    }

    /**
     * Same mapping for a ranking entry: gender, name and portrait when present, plus the user id
     * taken unconditionally.
     */
    public static User transForPartyGeneralUser(ZYPartyModelPtlbuf.PartyRankUser partyRankUser) {
        User user = new User();
        if (partyRankUser == null) {
            return user;
        }
        if (partyRankUser.hasGender()) {
            user.setGender(partyRankUser.getGender());
        }
        if (partyRankUser.hasUserName()) {
            user.setNickname(partyRankUser.getUserName());
        }
        if (partyRankUser.hasPortrait()) {
            user.setPortrait(partyRankUser.getPortrait());
            user.setCardImage(partyRankUser.getPortrait());
        }
        user.setUserId(partyRankUser.getUserId());
        return user;
    }

    /**
     * Maps a stored user row. Both portrait and cardImage take the row's cardImage value, and a
     * null row gives an empty user.
     */
    public static User transformDB(com.dorvinia.squeak.common.base.utils.database.db.User dbUser) {
        User userInfo = new User();
        if (dbUser != null) {
            userInfo.userId = dbUser.id;
            userInfo.age = dbUser.age;
            userInfo.nickname = dbUser.nickname;
            userInfo.gender = dbUser.gender;
            userInfo.portrait = dbUser.cardImage;
            userInfo.cardImage = dbUser.cardImage;
        }
        return userInfo;
    }

    /**
     * Maps a comment author. wearItems is assigned the author's own list object rather than a new
     * list, so a change to one list shows in the other. A null author gives an empty user.
     */
    public static User transFormCommentUser(CommentUser commentUser) {
        User userInfo = new User();
        if (commentUser != null) {
            userInfo.userId = commentUser.id;
            userInfo.age = commentUser.age;
            userInfo.portrait = commentUser.portrait;
            userInfo.nickname = commentUser.name;
            userInfo.gender = commentUser.gender;
            userInfo.wearItems = commentUser.wearItems;
        }
        return userInfo;
    }

    /**
     * Because this constructor is private, instances come only from the static factories or from
     * CREATOR.
     */
    private User() {
    }

    public long getUserId() {
        return userId;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getCardImage() {
        return cardImage;
    }

    public int getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getBand() {
        return band;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince52000_1() {
        return province52000_1;
    }

    public String getCity52000_1() {
        return city52000_1;
    }

    public int getStatus() {
        return status;
    }

    public List<WearItem> getWearItems() {
        return wearItems;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProvince52000_1(String province) {
        this.province52000_1 = province;
    }

    public void setCity52000_1(String city) {
        this.city52000_1 = city;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWearItems(List<WearItem> wearItems) {
        this.wearItems = wearItems;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order that the Parcel constructor reads back exactly,
        // so a new field must go in the same position in both. wearItems and identity are not
        // written, so a User rebuilt from a parcel has null and 0 for them.
        dest.writeLong(this.userId);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.portrait);
        dest.writeString(this.cardImage);
        dest.writeString(this.constellation);
        dest.writeInt(this.age);
        dest.writeString(this.band);
        dest.writeString(this.province52000_1);
        dest.writeString(this.city52000_1);
        dest.writeInt(this.status);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A mismatch would shift every later
     * value into the wrong field, or read a string where an int was written.
     */
    protected User(Parcel in) {
        this.userId = in.readLong();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.portrait = in.readString();
        this.cardImage = in.readString();
        this.constellation = in.readString();
        this.age = in.readInt();
        this.band = in.readString();
        this.province52000_1 = in.readString();
        this.city52000_1 = in.readString();
        this.status = in.readInt();
    }

    /**
     * Lets Android rebuild User objects from a parcel. newArray returns an array of the requested
     * size filled with nulls.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
