/*
 * Represents a group as a GroupScene table row and converts it between three forms: JSON strings,
 * the protocol Group message and this object. covertFromProtocol fills a row from a server message
 * and tags it with the logged-in uid. covertToProtocol goes back the other way, with the owner
 * supplied by the caller. covertJsonFromProtocol turns a message into a JSON string that
 * covertFromJson can read again, since the column-name constants double as JSON keys. Fields start
 * with defaults (0, empty strings, privacyStatus 1) that survive whenever an input lacks a value.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import org.json.JSONObject;

/**
 * 群
 */
@Table("GroupScene")
public class GroupScene {
    public final static String GROUP_ID = "groupId";
    public final static String GROUP_BAND = "groupBand";
    public final static String GROUP_NAME = "groupName";
    public final static String PORT_RAIT = "portraitUrl";
    public final static String INTRO_DUCE = "introduce";
    public final static String NUMBER = "number";
    public final static String MAXNUMBER = "maxNumber";
    public final static String CREATORID = "creatorId";
    public final static String NEEDCERTIFICATION = "needCertification";
    public final static String QUESTION = "question";
    public final static String LIMIT_INTERVAL = "interval";
    public final static String LIMIT_FREQUENCY = "frequency";
    public final static String USER_ID = "userId";
    public final static String PRIVACY_STATUS = "privacyStatus";
    public final static String WHO_CAN_INVITE = "whoCanInvite";

    /**
     * The conversion methods copy the server's group id into this key when present; otherwise it
     * stays 0.
     */
    @Column(GROUP_ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long groupId = 0;

    /**
     * Id of the logged-in user for this local copy; only covertFromProtocol fills it, from the
     * session.
     */
    @Column(USER_ID)
    public long userId = 0;
    @Column(GROUP_BAND)
    public String groupBand = "";
    @Column(GROUP_NAME)
    public String groupName = "";
    @Column(PORT_RAIT)
    public String portraitUrl = "";
    @Column(INTRO_DUCE)
    public String introduce = "";
    @Column(NUMBER)
    public int number = 0;
    @Column(MAXNUMBER)
    public int maxNumber = 0;
    @Column(CREATORID)
    public long creatorId = 0;//群主ID
    /**
     * Holds one of the NeedCertificationEnum constants (0 to 3); nothing here checks that range.
     */
    @Column(NEEDCERTIFICATION)
    @NeedCertificationEnum
    public int needCertification = NeedCertificationEnum.NONE;
    //1需要管理员通过;2允许加入考验问题后直接加入(不需要管理员审核）
    @Column(QUESTION)
    public String question = "";//入群考验问题
    /**
     * Interval and frequency are filled only from the protocol's freqLimit in covertFromProtocol;
     * the JSON and outgoing protocol conversions leave them out.
     */
    @Column(LIMIT_INTERVAL)
    public int interval = 0;//一次入群申请时长限制
    @Column(LIMIT_FREQUENCY)
    public int frequency = 0;//频率
    /**
     * Defaults to 1, and covertFromJson uses the same fallback when the key is missing.
     */
    @Column(PRIVACY_STATUS)//隐私类型
    public int privacyStatus = 1;
    @Column(WHO_CAN_INVITE)
    public int whoCanInvite = 0;//谁可以邀请

    /**
     * json字符串转群对象
     */
    public static GroupScene covertFromJson(String jsonStr) {
        if (TextUtils.isNullOrEmpty(jsonStr)) return null;
        try {
            GroupScene groupScene = new GroupScene();
            // new JSONObject throws on malformed text; the catch then returns null, so callers get
            // null for both empty and bad input.
            JSONObject json = new JSONObject(jsonStr);
            // opt getters give 0 or "" for missing keys, so JSON without groupName still yields a
            // GroupScene with an empty name. Interval, frequency, userId and the nested freqLimit
            // are not read.
            groupScene.setGroupId(json.optLong(GROUP_ID));
            groupScene.setGroupBand(json.optString(GROUP_BAND));
            groupScene.setGroupName(json.optString(GROUP_NAME));
            groupScene.setPortraitUrl(json.optString(PORT_RAIT));
            groupScene.setIntroduce(json.optString(INTRO_DUCE));
            groupScene.setNumber(json.optInt(NUMBER));
            groupScene.setMaxNumber(json.optInt(MAXNUMBER));
            groupScene.setCreatorId(json.optLong(CREATORID));
            groupScene.setNeedCertification(json.optInt(NEEDCERTIFICATION));
            groupScene.setQuestion(json.optString(QUESTION));
            // Explicit fallbacks keep the field defaults: JSON without privacyStatus yields 1, not
            // 0.
            groupScene.setPrivacyStatus(json.optInt(PRIVACY_STATUS, 1));
            groupScene.setWhoCanInvite(json.optInt(WHO_CAN_INVITE, 0));
            return groupScene;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 群对象转protocol
     */
    public ZYGroupModelPtlbuf.Group covertToProtocol(ZYComuserModelPtlbuf.user destinationUser) {
        // Copies every column except userId, interval and frequency; the owner comes from the
        // argument rather than from this object.
        ZYGroupModelPtlbuf.Group.Builder group = ZYGroupModelPtlbuf.Group.newBuilder();
        group.setGroupId(getGroupId());
        group.setGroupBand(getGroupBand());
        group.setGroupName(getGroupName());
        group.setPortraitUrl(getPortraitUrl());
        group.setIntroduce(getIntroduce());
        group.setNumber(getNumber());
        group.setMaxNumber(getMaxNumber());
        group.setCreatorId(getCreatorId());
        group.setNeedCertification(getNeedCertification());
        group.setQuestion(getQuestion());
        // destinationUser goes into the owner slot as passed; creatorId above carries only the id.
        group.setGroupOwner(destinationUser);
        group.setPrivacyStatus(getPrivacyStatus());
        group.setWhoCanInvite(getWhoCanInvite());
        return group.build();
    }


    /**
     * protocol转群对象
     */
    public static GroupScene covertFromProtocol(ZYGroupModelPtlbuf.Group group) {
        // Every field is guarded by its has check, so a field unset in the message keeps this
        // object's default instead of the protocol's zero value.
        GroupScene groupScene = new GroupScene();
        if (group.hasGroupId()) groupScene.setGroupId(group.getGroupId());
        if (group.hasGroupBand()) groupScene.setGroupBand(group.getGroupBand());
        if (group.hasGroupName()) groupScene.setGroupName(group.getGroupName());
        if (group.hasPortraitUrl()) groupScene.setPortraitUrl(group.getPortraitUrl());
        if (group.hasIntroduce()) groupScene.setIntroduce(group.getIntroduce());
        if (group.hasNumber()) groupScene.setNumber(group.getNumber());
        if (group.hasMaxNumber()) groupScene.setMaxNumber(group.getMaxNumber());
        if (group.hasCreatorId()) groupScene.setCreatorId(group.getCreatorId());
        if (group.hasNeedCertification())
            groupScene.setNeedCertification(group.getNeedCertification());
        // Ties the row to the current session uid, not to creatorId.
        groupScene.setUserId(ZySessionDbHelper.getSession().getSessionUid());
        // The question is copied only when non-empty, so an empty string and an absent field both
        // leave "".
        if (!TextUtils.isEmpty(group.getQuestion())) {
            groupScene.setQuestion(group.getQuestion());
        }
        // freqLimit is a nested message; its two values are flattened into interval and frequency.
        if (group.hasFreqLimit()) {
            groupScene.setInterval(group.getFreqLimit().getInterval());
            groupScene.setFrequency(group.getFreqLimit().getFrequency());
        }
        if (group.hasPrivacyStatus()) groupScene.setPrivacyStatus(group.getPrivacyStatus());
        if (group.hasWhoCanInvite()) groupScene.setWhoCanInvite(group.getWhoCanInvite());
        return groupScene;
    }

    /**
     * protocol转json字符串
     */
    public static String covertJsonFromProtocol(ZYGroupModelPtlbuf.Group group) {
        // Null yields "", which covertFromJson in turn maps to null.
        if (group == null) return "";
        JSONObject groupJson = new JSONObject();
        try {
            // Keys written here match the column constants that covertFromJson reads; status has
            // no matching field and is not read back.
            if (group.hasGroupId()) groupJson.put("groupId", group.getGroupId());
            if (group.hasGroupBand()) groupJson.put("groupBand", group.getGroupBand());
            if (group.hasGroupName()) groupJson.put("groupName", group.getGroupName());
            if (group.hasPortraitUrl()) groupJson.put("portraitUrl", group.getPortraitUrl());
            if (group.hasIntroduce()) groupJson.put("introduce", group.getIntroduce());
            if (group.hasNumber()) groupJson.put("number", group.getNumber());
            if (group.hasMaxNumber()) groupJson.put("maxNumber", group.getMaxNumber());
            if (group.hasCreatorId()) groupJson.put("creatorId", group.getCreatorId());
            if (group.hasNeedCertification())
                groupJson.put("needCertification", group.getNeedCertification());
            if (group.hasStatus()) groupJson.put("status", group.getStatus());
            if (group.hasQuestion()) groupJson.put("question", group.getQuestion());
            // freqLimit is stored as a nested JSON string, e.g. {"interval":60,"frequency":3}
            // inside quotes, and covertFromJson does not parse it.
            if (group.hasFreqLimit()) {
                JSONObject freqJson = new JSONObject();
                freqJson.put("interval", group.getFreqLimit().getInterval());
                freqJson.put("frequency", group.getFreqLimit().getFrequency());
                groupJson.put("freqLimit", freqJson.toString());
            }
            if (group.hasPrivacyStatus()) groupJson.put("privacyStatus", group.getPrivacyStatus());
            if (group.hasWhoCanInvite()) groupJson.put("whoCanInvite", group.getWhoCanInvite());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupJson.toString();
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupBand() {
        return groupBand;
    }

    public void setGroupBand(String groupBand) {
        this.groupBand = groupBand;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public int getNeedCertification() {
        return needCertification;
    }

    /**
     * The annotated parameter marks the allowed NeedCertificationEnum values for callers.
     */
    public void setNeedCertification(@NeedCertificationEnum int needCertification) {
        this.needCertification = needCertification;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public int getWhoCanInvite() {
        return whoCanInvite;
    }

    public void setWhoCanInvite(int whoCanInvite) {
        this.whoCanInvite = whoCanInvite;
    }
}
