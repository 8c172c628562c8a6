/*
 * Creates the network requests for the messaging features (chat token, blacklist, user messages,
 * party lists, user info, emoticon and hot-word searches, new-fans count, voice cards) and keeps
 * one shared copy of the account's blacklist. Five send methods hand a dedicated scene class to
 * createSceneHelper. The others build a protobuf request inline, stamped with a PbHeadHelper
 * header, and pair it with an operation code and an anonymous reader for the matching response
 * type. Each reader parses the reply into pbResp and reports its rcode, or -1 when parsing fails.
 * Callers reach everything through the single instance from getInstance.
 */
package com.dorvinia.squeak.im.network;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.squeak.im.network.scene.ITAddBlackListScene;
import com.dorvinia.squeak.im.network.scene.ITGetBlackListScene;
import com.dorvinia.squeak.im.network.scene.ITRemoveBlackListScene;
import com.dorvinia.squeak.im.network.scene.ITRongYunTokenScene;
import com.dorvinia.squeak.im.network.scene.ITUserMessageScene;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestHotEmoticons;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestIsUseWeShine;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestSearchEmoticonFromWeShine;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestSearchHotWords;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseAddBlacklist;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseGetBlacklist;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseHotEmoticons;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseIsUseWeShine;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseRemoveBlacklist;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseRongYunToken;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseSearchEmoticonFromWeShine;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseSearchHotWords;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseUserMessage;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestFriendPartyList;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestRecommendPartyList;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseFriendPartyList;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseRecommendPartyList;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserVoiceCardList;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserVoiceCardList;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestGetNewFansCount;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestUserInfo;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseGetNewFansCount;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseUserInfo;

/**
 * Apart from the blacklist cache, no state is kept between calls. Each send method builds a new
 * scene per call, so calling one twice gives two separate requests.
 */
public class IMSceneWrapper extends BaseSceneWrapper {

    /**
     * Returns the instance held by the nested holder class. The JVM initializes
     * IMSceneWrapperInstance only on the first call here, so the object is created lazily and
     * exactly once.
     */
    public static IMSceneWrapper getInstance() {
        return IMSceneWrapperInstance.INSTANCE;
    }

    /**
     * Private, so the holder's INSTANCE is the only object and callers must use getInstance.
     */
    private IMSceneWrapper() {
    }

    private static class IMSceneWrapperInstance {
        private static final IMSceneWrapper INSTANCE = new IMSceneWrapper();
    }

    /**
     * Passes isReTry unchanged into ITRongYunTokenScene and wraps that scene. The three blacklist
     * methods and the user-message method below follow the same construct-then-wrap pattern.
     */
    public SceneHelper<ResponseRongYunToken> sendITRequestRongYunTokenScene(boolean isReTry) {
        return createSceneHelper(new ITRongYunTokenScene(isReTry));
    }

    public SceneHelper<ResponseAddBlacklist> sendITRequestAddBlackListScene(long userId) {
        return createSceneHelper(new ITAddBlackListScene(userId));
    }

    /**
     * Add and remove are keyed by the numeric userId, but the fetch takes an MD5 string, which is
     * passed through as given.
     */
    public SceneHelper<ResponseGetBlacklist> sendITRequestGetBlackListScene(String userMd5) {
        return createSceneHelper(new ITGetBlackListScene(userMd5));
    }

    public SceneHelper<ResponseRemoveBlacklist> sendITRequestRemoveBlackListScene(long userId) {
        return createSceneHelper(new ITRemoveBlackListScene(userId));
    }

    /**
     * The account's blacklist as the last blacklist answer gave it, with the answer's page marker.
     */
    private final java.util.List<com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf.blacklistUser> mUserBlacklist = new java.util.ArrayList<>();
    /**
     * Written only inside the two synchronized methods below, always together with the list.
     */
    private String mBlacklistPerformanceId;

    /**
     * Replaces the cache wholesale: clear followed by addAll copies the elements, so later changes
     * to the caller's list do not reach the cache. If users is null, addAll throws after clear has
     * already run, leaving the cache empty with the old marker still in place. Locking on this
     * instance means another synchronized caller never sees the new list paired with the old
     * marker.
     */
    public synchronized void setUserBlacklist(java.util.List<com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf.blacklistUser> users, String performanceId) {
        mUserBlacklist.clear();
        mUserBlacklist.addAll(users);
        mBlacklistPerformanceId = performanceId;
    }

    /**
     * Uses the same lock as setUserBlacklist. Call it when the cache should become empty while the
     * marker still moves to performanceId.
     */
    public synchronized void clearUserBlacklist(String performanceId) {
        mUserBlacklist.clear();
        mBlacklistPerformanceId = performanceId;
    }

    public SceneHelper<ResponseUserMessage> sendITRequestUserMessageScene(long userId) {
        return createSceneHelper(new ITUserMessageScene(userId));
    }

    /**
     * Builds the request inline rather than through a scene class: a header, the request fields,
     * then an ITGeneralNetScene carrying the operation code, the builder and a reader typed to the
     * response. Every later method in this class follows the same shape.
     */
    public SceneHelper<ResponseRecommendPartyList> sendITRequestPartyRecommendMediaCardScene() {
        RequestRecommendPartyList.Builder builder = RequestRecommendPartyList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPerformanceId("");
        // A new reader is created on every call, so each scene has its own pbResp and concurrent
        // requests do not share a parsed reply.
        ITGeneralNetScene<ResponseRecommendPartyList> scene = new ITGeneralNetScene<>(22294, true, builder, new ITServerPacket<ResponseRecommendPartyList>() {
            @Override
            public int read(byte[] encode) {
                // parseFrom stores the decoded reply in the reader's pbResp, and the server's
                // rcode becomes the result code this reader reports.
                try {
                    pbResp = ResponseRecommendPartyList.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$1");
                    LogzTagUtils.d(e);
                }
                // Reached only when parsing threw, so -1 marks a reply that could not be decoded,
                // as distinct from a server rcode.
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

    /**
     * Follows the same pattern as the recommended-party request, but this request carries only the
     * header.
     */
    public SceneHelper<ResponseFriendPartyList> sendITRequestFriendPartyList() {
        RequestFriendPartyList.Builder builder = RequestFriendPartyList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        ITGeneralNetScene<ResponseFriendPartyList> scene = new ITGeneralNetScene<>(22361, true, builder, new ITServerPacket<ResponseFriendPartyList>() {
            @Override
            public int read(byte[] encode) {
                try {
                    pbResp = ResponseFriendPartyList.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$2");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

    /**
     * Both identifiers are copied into the request as given. Generated protobuf setters reject
     * null, so a null md5 throws here before any scene is built.
     */
    public SceneHelper<ResponseUserInfo> sendITRequestUserInfoScene(long userId, String md5) {
        RequestUserInfo.Builder builder = RequestUserInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        builder.setUserMd5(md5);
        ITGeneralNetScene<ResponseUserInfo> scene = new ITGeneralNetScene<>(21249,
                true, builder, new ITServerPacket<ResponseUserInfo>() {
            @Override
            public int read(byte[] encode) {
                try {
                    pbResp = ResponseUserInfo.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$3");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

    /**
     * The request carries only the header. The reply is parsed into ResponseIsUseWeShine with the
     * same rcode/-1 convention as the other readers.
     */
    public SceneHelper<ResponseIsUseWeShine> sendITRequestIsUseWeShine() {
        RequestIsUseWeShine.Builder builder = RequestIsUseWeShine.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        ITGeneralNetScene<ResponseIsUseWeShine> scene = new ITGeneralNetScene<>(22070,
                true, builder, new ITServerPacket<ResponseIsUseWeShine>() {
            @Override
            public int read(byte[] encode) {
                try {
                    pbResp = ResponseIsUseWeShine.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$4");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

    /**
     * freshType, performanceId and hotWordsMd5 go into the request unchecked, so any range limits
     * are enforced only by the server. A null string throws from the protobuf setter before the
     * scene exists.
     */
    public SceneHelper<ResponseSearchHotWords> sendITRequestSearchHotWords(int freshType, String performanceId, String hotWordsMd5) {
        RequestSearchHotWords.Builder builder = RequestSearchHotWords.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setFreshType(freshType);
        builder.setPerformanceId(performanceId);
        builder.setHotWordsMd5(hotWordsMd5);
        ITGeneralNetScene<ResponseSearchHotWords> scene = new ITGeneralNetScene<>(22071,
                true, builder, new ITServerPacket<ResponseSearchHotWords>() {
            @Override
            public int read(byte[] encode) {
                try {
                    pbResp = ResponseSearchHotWords.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$5");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

    /**
     * Takes the same three paging inputs as the hot-word search. The md5 argument goes into the
     * request's emoticonMd5 field.
     */
    public SceneHelper<ResponseHotEmoticons> sendITRequestHotEmoticons(int freshType, String performanceId, String hotEmoticonsMd5) {
        RequestHotEmoticons.Builder builder = RequestHotEmoticons.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setFreshType(freshType);
        builder.setPerformanceId(performanceId);
        builder.setEmoticonMd5(hotEmoticonsMd5);
        ITGeneralNetScene<ResponseHotEmoticons> scene = new ITGeneralNetScene<>(22073,
                true, builder, new ITServerPacket<ResponseHotEmoticons>() {
            @Override
            public int read(byte[] encode) {
                try {
                    pbResp = ResponseHotEmoticons.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$7");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

    /**
     * All four inputs are copied into the builder without checks, like the other searches. A null
     * string throws from its setter.
     */
    public SceneHelper<ResponseSearchEmoticonFromWeShine> sendITRequestSearchEmoticonFromWeShine(int freshType, String performanceId, String searchWeShineMd5, String queryString) {
        RequestSearchEmoticonFromWeShine.Builder builder = RequestSearchEmoticonFromWeShine.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setFreshType(freshType);
        builder.setPerformanceId(performanceId);
        builder.setKeyWord(searchWeShineMd5);
        builder.setEmoticonMd5(queryString);
        ITGeneralNetScene<ResponseSearchEmoticonFromWeShine> scene = new ITGeneralNetScene<>(22072,
                true, builder, new ITServerPacket<ResponseSearchEmoticonFromWeShine>() {
            @Override
            public int read(byte[] encode) {
                try {
                    pbResp = ResponseSearchEmoticonFromWeShine.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$6");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

    /**
     * Takes no arguments. The request carries the header and a fixed version value, and the reply
     * is parsed into ResponseGetNewFansCount.
     */
    public SceneHelper<ResponseGetNewFansCount> sendRequestChatHeadRedPoint() {
        RequestGetNewFansCount.Builder builder = RequestGetNewFansCount.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setVersion(1);
        ITGeneralNetScene<ResponseGetNewFansCount> scene = new ITGeneralNetScene<>(21286,
                true, builder, new ITServerPacket<ResponseGetNewFansCount>() {
            @Override
            public int read(byte[] encode) {
                try {
                    pbResp = ResponseGetNewFansCount.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$9");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

    /**
     * lookUserCountDistanceLastQuery is sent as given alongside the page marker. Nothing here
     * checks its range, so a negative value goes to the server unchanged.
     */
    public SceneHelper<ResponseGetEnjoyMeUserVoiceCardList> sendRequestGetEnjoyMeUserVoiceCardList(String performanceId, int lookUserCountDistanceLastQuery) {
        RequestGetEnjoyMeUserVoiceCardList.Builder builder = RequestGetEnjoyMeUserVoiceCardList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPerformanceId(performanceId);
        builder.setLookUserCountDistanceLastQuery(lookUserCountDistanceLastQuery);
        ITGeneralNetScene<ResponseGetEnjoyMeUserVoiceCardList> scene = new ITGeneralNetScene<>(21800,
                true, builder, new ITServerPacket<ResponseGetEnjoyMeUserVoiceCardList>() {
            @Override
            public int read(byte[] encode) {
                try {
                    pbResp = ResponseGetEnjoyMeUserVoiceCardList.parseFrom(encode);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/network/IMSceneWrapper$8");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(scene);
    }

}
