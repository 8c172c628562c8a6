/*
 * Holds a server-synced configuration snapshot as public fields and nested config classes, which
 * callers read directly or through accessors. Several getters supply fallbacks. getAudioGuide and
 * getIm5Config create and keep an empty instance when the field is null. The status-reply text
 * getters return string resources when the stored text is empty. getDefaultKeyWord converts the
 * nested DefaultKeyWord into a protobuf KeyWord, and getShowGroupSpaceConfig combines the server
 * flag with a locally stored switch. OfficialUserIdConfig is the only nested type that is
 * Parcelable, and it moves its id list through a Parcel as a single list.
 */
package com.dorvinia.squeak.common.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.VoiceInsertLogic;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class SyncServerInfo {

    public boolean execInsertVoicebottle;
    public int execInsertVoicebottleTimes;
    public List<VoiceBottleExpire> voiceBottleExpire;//漂流瓶表态的时限
    public int timeStamp;
    public String downloadlink;
    public AudioGuide audioGuide;
    public boolean imSendImg;
    public Vocabulary iMVerbalVocabulary;
    public Vocabulary roomVerbalVocabulary;
    public PartyRanConfig partyRanConfig;
    public RandomPartyConfig randomPartyConfig;
    public Im5Config im5Config;
    public boolean isOpenRoulette;//是否开启轮盘

    private List<LanguageSort> languageSort;

    public boolean isOpenVoiceChanger;//是否开启变声

    public boolean isShowRatingPopup; //是否开启评分弹窗
    public int    ratingPopupType; //评分弹窗的类型
    public int    setStatusGuideMaxCount; //设置状态引导弹窗的最大次数
    /**
     * Starts true when the object is constructed with new, so the flag stays on unless the sync or
     * setShowMax sets it false.
     */
    public boolean isShowMax = true; //是否走max降级
    public int userTagsLimitCount;

    /**
     * Returns null when no default keyword was synced; otherwise builds a new protobuf message on
     * each call. Title and content are set only when non-empty, because protobuf builder setters
     * reject null; a null or "" value leaves that field unset. The count, id and type are copied
     * unconditionally, so a zero there is sent as zero.
     */
    public ZYPartyModelPtlbuf.KeyWord getDefaultKeyWord() {
        if (defaultKeyWord == null) {
            return null;
        }
        ZYPartyModelPtlbuf.KeyWord.Builder builder = ZYPartyModelPtlbuf.KeyWord.newBuilder();
        if (!TextUtils.isEmpty(defaultKeyWord.title)) {
            builder.setTitle(defaultKeyWord.title);
        }
        if (!TextUtils.isEmpty(defaultKeyWord.content)) {
            builder.setContent(defaultKeyWord.content);
        }
        builder.setCount(defaultKeyWord.count);
        builder.setKeyWordId(defaultKeyWord.keyWordId);
        builder.setType(defaultKeyWord.type);
        return builder.build();
    }

    public class DefaultKeyWord{
        public String title;
        public String content;
        public int count;
        public long keyWordId;
        public int type;
    }

    public DefaultKeyWord defaultKeyWord;
    public ChargeDiscount chargeDiscount;
    public int applyGroupReplyMaxLimit; //申请群组给多大的回复次数引导

    /**
     * Defaults to 12 until the sync or setTagMaxCount replaces it.
     */
    public int tagMaxCount = 12;

    private String guideVideoId;
    public String guideVideoName;

    public MatchModuleConfig matchModuleConfig;

    public MatchRoomAddFriendGuide matchRoomAddFriendGuide;

    @Nullable
    public FriendNoticeGuide friendNoticeGuide;
    @Nullable
    public GroupChatRestriction groupChatRestriction;

    public int showRecUserListCount;

    public WechatCharge welfare; // 微信充值福利

    public String friendListPageBgUrl;

    @Nullable
    public String getGuideVideoId() {
        return guideVideoId;
    }
    /**
     * Lazily creates an AudioGuide with every counter at zero and stores it in the field, so later
     * calls and direct reads of audioGuide see that same instance.
     */
    public AudioGuide getAudioGuide() {
        if (audioGuide == null) {
            audioGuide = new AudioGuide();
        }
        return audioGuide;
    }

    public List<JsWhiteList> jsWhiteList;

    public boolean openGifBag = false;
    //开启空间权限
    public boolean spacePermissionSwitch;
    private boolean showGroupSpace = false;//lab自定义开关 同步服务器

    public int getTagMaxCount() {
        return tagMaxCount;
    }

    public boolean isShowMax() {
        return isShowMax;
    }

    public void setTagMaxCount(int tagMaxCount) {
        this.tagMaxCount = tagMaxCount;
    }

    public void setShowMax(boolean showMax) {
        isShowMax = showMax;
    }

    /**
     * Both reply texts start empty, so the getters below return the resource defaults until a
     * non-empty text is set.
     */
    public String sendStatusReplyText = "";

    public String recevieStatusReplyText = "";

    public int imLimitLine;


    /**
     * False for both null and "", since TextUtils.isEmpty treats them alike.
     */
    public boolean hasRoomWelcomeMsg(){
        return !TextUtils.isEmpty(roomWelcomeMsg);
    }

    //房间里的欢迎语
    public String roomWelcomeMsg;

    public void setSendStatusReplyText(String text) {
        this.sendStatusReplyText = text;
    }

    public void setRecevieStatusReplyText(String text) {
        this.recevieStatusReplyText = text;
    }

    /**
     * Null or empty stored text yields the localized resource string, so calling
     * setSendStatusReplyText("") restores the default text.
     */
    public String getSendStatusReplyText() {
        if(TextUtils.isEmpty(sendStatusReplyText)){
            return ResUtil.getString(com.dorvinia.squeak.common.R.string.你回复了昵称的心情);
        }else {
            return sendStatusReplyText;
        }
    }

    /**
     * Same fallback rule as getSendStatusReplyText, using the other resource string.
     */
    public String getRecevieStatusReplyText() {
        if(TextUtils.isEmpty(recevieStatusReplyText)){
            return ResUtil.getString(com.dorvinia.squeak.common.R.string.昵称回复了你的心情);
        }else {
            return recevieStatusReplyText;
        }
    }

    public UserIncomeQueryEntranceConfig userIncomeQueryEntranceConfig; // 用户收益查询入口配置

    public ReportRoomVolumeEnvent getReportRoomVolumeEnvent() {
        return reportRoomVolumeEnvent;
    }

    public void setReportRoomVolumeEnvent(ReportRoomVolumeEnvent reportRoomVolumeEnvent) {
        this.reportRoomVolumeEnvent = reportRoomVolumeEnvent;
    }

    private ReportRoomVolumeEnvent reportRoomVolumeEnvent;

    /**
     * Builds a new VoiceInsertLogic on every call. The three values are primitives passed by
     * value, so later changes to these fields do not reach an object returned earlier.
     */
    public VoiceInsertLogic getVoiceInsertLogic() {
        return new VoiceInsertLogic(timeStamp, execInsertVoicebottleTimes, execInsertVoicebottle);
    }

    /**
     * Same lazy pattern as getAudioGuide; a created default has isPrivateChatStageOneWriteToIM5
     * false.
     */
    public Im5Config getIm5Config() {
        if (im5Config == null) {
            im5Config = new Im5Config();
        }
        return im5Config;
    }

    public boolean isOpenVoiceChanger() {
        return isOpenVoiceChanger;
    }

    public List<LanguageSort> getLanguageSort() {
        return languageSort;
    }

    public void setLanguageSort(List<LanguageSort> languageSort) {
        this.languageSort = languageSort;
    }

    /**
     * 是否显示赠送抽奖
     */
    public boolean showKnapsack;

    /**
     * Returns only the server value, boxed; the local switch is ignored here, unlike
     * getShowGroupSpaceConfig.
     */
    public Boolean getShowGroupSpace() {
        return showGroupSpace;
    }

    // 本地开关与服务器配置任一开启即显示
    public Boolean getShowGroupSpaceConfig(){
        // A missing key in the MMKV-backed preferences reads as false, so only an explicit local
        // true or the server flag turns the section on.
        boolean mmkvBoolean = SharedPreferencesUtils.getMmkvBoolean("KEY_COMMON_SHOW_GROUP_SPACE", false);
        return  mmkvBoolean || showGroupSpace;
    }

    public List<Long> officialUserId;

    public List<Long> getOfficialUserId() {
        return officialUserId;
    }

    public void setOfficialUserId(List<Long> officialUserId) {
        this.officialUserId = officialUserId;
    }

    public List<JsWhiteList> getJsWhiteList() {
        return jsWhiteList;
    }

    public void setJsWhiteList(List<JsWhiteList> jsWhiteList) {
        this.jsWhiteList = jsWhiteList;
    }

    public PaymentConfig paymentConfig;

    /**
     * All counters are ints with no initializers, so an instance built by getAudioGuide has every
     * limit at zero.
     */
    public class AudioGuide {
        public int cardEveryTimes;
        public int cardEveryDayTimes;
        public int cardEveryLifeTimes;
        public int letterEveryTimes;
        public int letterDayEveryTimes;
        public int letterLifeEveryTimes;
        public int letterSendSuccTimes;
        public int triggerSwipeCardTimes;
    }

    public class Vocabulary{//语料
        public List<KeyWordRes> list;
        public boolean isOpenSwitch;
    }

    public class KeyWordRes{
        public String keyword;
        public String url;
    }

    public class JsWhiteList{//js白名单
        public String url;
    }

    public static class Im5Config {
        public boolean isPrivateChatStageOneWriteToIM5 = false;
    }

    public class ChargeDiscount {
        public long dateline;
        public int expireDay;
        public String promoteText;
        public long timeStamp;
    }

    public class VoiceBottleExpire{
        public boolean isOpen;
        public int sceneType;
        public int expireMinute;
    }

    public class PartyRanConfig{
        public boolean isOpen;
        public String webUrl;
        public String title;
        public String iconUrl;
        public String action;
    }

    public class RandomPartyConfig{//随机派对配置
        public boolean isOpenPublicModeTips;
        public boolean isShowMoreButton;
        /**
         * Defaults to 3 when the object is constructed with new; synced data can replace it.
         */
        public int groupInvitedInterval = 3;
    }

    public class UserIncomeQueryEntranceConfig {
        public boolean isOpen; // 是否开启
        public String title; // 入口标题
        public String iconUrl; // 入口图标
        public String action; // 点击入口后打开的地址
    }

    /**
     * Static, so instances can be created through getDefault without an enclosing SyncServerInfo.
     */
    public static class MatchModuleConfig {
        public int defaultTag;//默认Tag
        public ArrayList<Integer> matchModuleTags = new ArrayList<>();
        public boolean isNeedCache;//是否需要缓存上次进入的tag
        public boolean isAF;

        /**
         * Each call returns a new config with an empty tag list, defaultTag -1 and both flags
         * false, so callers may modify the result without affecting other callers.
         */
        public static MatchModuleConfig getDefault() {
            MatchModuleConfig matchModuleConfig = new MatchModuleConfig();
            matchModuleConfig.matchModuleTags = new ArrayList<>();
            matchModuleConfig.defaultTag = -1;
            matchModuleConfig.isNeedCache = false;
            matchModuleConfig.isAF = false;

            return matchModuleConfig;
        }

        @Override
        public String toString() {
            return "MatchModuleConfig{" +
                    "defaultTag=" + defaultTag +
                    ", matchModuleTags=" + matchModuleTags +
                    ", isNeedCache=" + isNeedCache +
                    ", isAF=" + isAF +
                    '}';
        }
    }

    /**
     * Carries the id list across a Parcel. writeToParcel writes ids as one list, and both the
     * Parcel constructor and readFromParcel read that list back into a fresh ArrayList using
     * Long's class loader; the write and read sides must stay symmetric.
     */
    public static class OfficialUserIdConfig implements Parcelable {
        public List<Long> ids;

        public OfficialUserIdConfig() {
        }

        public List<Long> getIds() {
            return ids;
        }

        public void setIds(List<Long> ids) {
            this.ids = ids;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(ids);
        }

        /**
         * Replaces ids with a new list before reading, so any list held previously is discarded
         * rather than appended to.
         */
        public void readFromParcel(Parcel source) {
            ids = new ArrayList<>();
            source.readList(ids, Long.class.getClassLoader());
        }

        protected OfficialUserIdConfig(Parcel in) {
            ids = new ArrayList<>();
            in.readList(ids, Long.class.getClassLoader());
        }

        /**
         * createFromParcel delegates to the protected Parcel constructor; newArray returns an
         * array whose slots are all null.
         */
        public static final Creator<OfficialUserIdConfig> CREATOR = new Creator<OfficialUserIdConfig>() {
            @Override
            public OfficialUserIdConfig createFromParcel(Parcel source) {
                return new OfficialUserIdConfig(source);
            }

            @Override
            public OfficialUserIdConfig[] newArray(int size) {
                return new OfficialUserIdConfig[size];
            }
        };
    }

    public class MatchRoomAddFriendGuide {
        public boolean isOpenSeatGuide;
        public int seatGuideExpireMinute;
        public boolean isOpenCloseRoomGuide;
        public int closeRoomGuideExpireMinute;
        public int closeRoomShowAddFriendMaxCount;
    }

    public class FriendNoticeGuide {
        public int frequency;
        public int interval;
    }

    /**
     * Six independent integer lists with plain getters and setters; none has an initializer, so
     * each getter returns null until its setter or the sync fills it.
     */
    public class LanguageSort {

        private List<Integer> ar;
        private List<Integer> df;
        private List<Integer> en;
        private List<Integer> es;
        private List<Integer> id;
        private List<Integer> pt;

        public List<Integer> getAr() {
            return ar;
        }

        public List<Integer> getDf() {
            return df;
        }

        public List<Integer> getEn() {
            return en;
        }

        public List<Integer> getEs() {
            return es;
        }

        public List<Integer> getId() {
            return id;
        }

        public List<Integer> getPt() {
            return pt;
        }

        public void setAr(List<Integer> ar) {
            this.ar = ar;
        }

        public void setDf(List<Integer> df) {
            this.df = df;
        }

        public void setEn(List<Integer> en) {
            this.en = en;
        }

        public void setEs(List<Integer> es) {
            this.es = es;
        }

        public void setId(List<Integer> id) {
            this.id = id;
        }

        public void setPt(List<Integer> pt) {
            this.pt = pt;
        }
    }

    public class WechatCharge{
        public String url;
    }

    public class GroupChatRestriction{
        public int interval; //首次限制时间范围 分钟
        public int frequency; // 首次限制打招呼次数
    }

    /**
     * Static, so it can be built and passed to setReportRoomVolumeEnvent without an enclosing
     * SyncServerInfo.
     */
    public static class ReportRoomVolumeEnvent {
        public boolean configuration;
        public long interval; //上报时间
    }

    public class PaymentConfig{
        public String payPageUrl;
    }
}
