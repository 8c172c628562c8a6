/*
 * Builds the party feature's protobuf requests and hands each one to the network layer as a typed
 * SceneHelper, through one shared singleton. Most methods follow the same path. They create a
 * request builder, stamp it with the common head from PbHeadHelper and copy the caller's arguments
 * into fields. They then wrap the builder in an ITGeneralNetScene together with an anonymous
 * ITServerPacket, whose read parses the reply bytes into pbResp and returns its rcode, or -1 when
 * parsing throws. That scene goes to the inherited createSceneHelper, and its result is what
 * callers get back; a few methods instead pass a dedicated scene class such as ITLeavePartyScene,
 * which fills its own request. The class declares no fields of its own, so the only state shared
 * between calls is the single instance.
 */
package com.dorvinia.squeak.live.party.models;

import com.google.gson.JsonObject;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.squeak.live.common.network.scenes.ITLeavePartyScene;
import com.dorvinia.squeak.live.common.network.scenes.ITPartyFunModeGuestOperationScene;
import com.dorvinia.squeak.live.common.network.scenes.ITPartyLatestCommentsPollingScene;
import com.dorvinia.squeak.live.common.network.scenes.ITRequestPartyBaseInfoScene;
import com.dorvinia.squeak.live.common.network.scenes.ITRequestPartyMainDataPollingScene;
import com.dorvinia.squeak.live.common.network.scenes.ITRequestUserInfosScene;
import com.dorvinia.squeak.live.common.network.scenes.ITUpdatePartyAgoraTokenScene;
import com.dorvinia.squeak.live.myroom.manager.PartyBgMusicManager;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Extends BaseSceneWrapper to reuse its createSceneHelper. The private constructor and the nested
 * holder class at the end leave getInstance as the only way to reach an instance.
 */
public class PartySceneWrapper extends BaseSceneWrapper {

    /**
     * Returns the holder's INSTANCE. The JVM initializes PartySceneWrapperInstance only when this
     * method first touches it, and class initialization runs once, so every caller on any thread
     * gets the same object without explicit locking.
     */
    public static PartySceneWrapper getInstance() {
        return PartySceneWrapperInstance.INSTANCE;
    }

    //取消派对道具穿戴
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseCancelWearItem> requestCancelWearItem(long itemId) {
        // Each call creates a new builder, so two requests in flight never share request fields.
        // The builder itself, not a built message, is passed into the scene, so every field has to
        // be set before createSceneHelper is called.
        ZYPartyBusinessPtlbuf.RequestCancelWearItem.Builder builder = ZYPartyBusinessPtlbuf.RequestCancelWearItem.newBuilder();
        // The head is fetched on each call, so each request carries whatever PbHeadHelper returns
        // at that moment.
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setItemId(itemId);
        // ITGeneralNetScene receives 22360, the flag true, the builder and a reply parser.
        // createSceneHelper turns that scene into the SceneHelper returned to the caller, typed to
        // ResponseCancelWearItem so subscribers get the parsed reply type.
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseCancelWearItem>(22360,true,builder,new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseCancelWearItem>(){
            @Override
            public int read(byte[] buffer) {
                try {
                    // read is the reply hook: it parses the raw bytes into this method's response
                    // type and stores the message in pbResp. Later readers of pbResp therefore see
                    // the most recent successful parse.
                    pbResp = ZYPartyBusinessPtlbuf.ResponseCancelWearItem.parseFrom(buffer);
                } catch (Exception e) {
                    // Any exception from parseFrom, such as from truncated or malformed bytes, is
                    // logged under this method's own tag and turned into -1. The failure becomes a
                    // return code instead of propagating, and pbResp keeps whatever it held before
                    // because the assignment never ran.
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$58");
                    LogzTagUtils.d(e);
                    return -1;
                }
                // On success the return value is the rcode the server placed in the message, not a
                // local status. Only the parse failure path produces the -1 chosen here.
                return pbResp.getRcode();
            }
        }));
    }

    //获取礼物道具详情
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetPackageInfo> requestGetPackageInfo(String performanceId) {
        ZYPartyBusinessPtlbuf.RequestGetPackageInfo.Builder builder = ZYPartyBusinessPtlbuf.RequestGetPackageInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // performanceId is copied without a check. Protobuf string setters reject null with a
        // NullPointerException, so callers must pass a non-null id, unlike the polling methods
        // further down that skip a null one.
        builder.setPerformanceId(performanceId);

        // Same build-and-parse shape as requestCancelWearItem, with 22358 as the scene's first
        // argument and ResponseGetPackageInfo as the parsed type.
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetPackageInfo>(22358, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetPackageInfo>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetPackageInfo.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$56");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //获取派对全局配置
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetGlobalConfig> requestGetPartyGlobalConfig(int timestamp) {
        ZYPartyBusinessPtlbuf.RequestGetGlobalConfig.Builder builder = ZYPartyBusinessPtlbuf.RequestGetGlobalConfig.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // timestamp is an int here, while the polling methods take a long. It is written as given,
        // zero included, with no skip rule.
        builder.setTimestamp(timestamp);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetGlobalConfig>(22286, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetGlobalConfig>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetGlobalConfig.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$55");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //按穿戴类型列出道具
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseListWearItem> requestListWearItem(long creatorId, List<Integer> wearTypes) {
        ZYPartyBusinessPtlbuf.RequestListWearItem.Builder builder = ZYPartyBusinessPtlbuf.RequestListWearItem.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // The creatorId argument is what fills the request's userId field.
        builder.setUserId(creatorId);
        // addAllWearTypes appends every element of wearTypes in order. An empty list adds nothing
        // but still sends the request, while a null list makes the protobuf builder throw before
        // any scene is created.
        builder.addAllWearTypes(wearTypes);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseListWearItem>(22330, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseListWearItem>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseListWearItem.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$54");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //获取派对活动入口列表
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseListActivityEntrance> requestPartyListActivityEntrance() {
        ZYPartyBusinessPtlbuf.RequestListActivityEntrance.Builder builder = ZYPartyBusinessPtlbuf.RequestListActivityEntrance.newBuilder();
        // Only the head is set; the method takes no arguments, so the request body is the same on
        // every call apart from the head's contents.
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseListActivityEntrance>(22285, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseListActivityEntrance>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseListActivityEntrance.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$53");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //获取派对用户设置
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetPartySetting> requestPartySettings(long userId) {
        ZYPartyBusinessPtlbuf.RequestGetPartySetting.Builder builder = ZYPartyBusinessPtlbuf.RequestGetPartySetting.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // userId is written even when it is zero, unlike the management methods below that leave a
        // zero id unset.
        builder.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetPartySetting>(22282, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetPartySetting>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetPartySetting.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$51");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //获取派对挂件信息
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetPartyPendants> requestPendantInfo(long partyId) {
        ZYPartyBusinessPtlbuf.RequestGetPartyPendants.Builder builder = ZYPartyBusinessPtlbuf.RequestGetPartyPendants.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // partyId is written unconditionally, zero included.
        builder.setPartyId(partyId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetPartyPendants>(22311, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetPartyPendants>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetPartyPendants.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$26");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //重新匹配
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom> requestRematchRoom(long partyId, ZYPartyModelPtlbuf.KeyWord keyWord, int entryType) {
        ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.Builder builder = ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.newBuilder();
        // Setter order does not matter here: each call writes its own field, and the head set last
        // is still in place before the builder reaches the scene.
        builder.setPartyId(partyId);
        builder.setEntryType(entryType);
        // keyWord is a protobuf message, and message setters reject null, so a caller must always
        // supply one for a rematch.
        builder.setKeyWord(keyWord);
        builder.setHead(PbHeadHelper.getPbHead());
        // Uses 22347, the same number, request type and reply type as
        // sendITRequestMatchRandomChatRoom. This variant additionally carries partyId and keyWord.
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom>(22347, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.parseFrom(buffer);
                } catch (Exception e) {
                    // Unlike the other parsers in this class, this catch returns -1 without
                    // logging, so a parse failure on this reply leaves no log line.
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //搜索
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseSearchRoom> requestSearchRoom(String searchKey) {
        ZYPartyBusinessPtlbuf.RequestSearchRoom.Builder builder = ZYPartyBusinessPtlbuf.RequestSearchRoom.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // searchKey is sent exactly as passed; an empty string is written as empty, while null
        // throws from the protobuf setter.
        builder.setSearchKey(searchKey);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseSearchRoom>(22298, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseSearchRoom>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseSearchRoom.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$60");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //分享派对给用户
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser> requestSharePartyToZYUser(long toUserId, long partyId, int source) {
        ZYPartyBusinessPtlbuf.RequestSharePartyToZYUser.Builder builder = ZYPartyBusinessPtlbuf.RequestSharePartyToZYUser.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setToUserId(toUserId);
        builder.setPartyId(partyId);
        // source is an int copied straight through with no range check in this method.
        builder.setSource(source);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>(22339, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$59");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //更改派对用户设置
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting> requestUpdatePartySettings(long uid, int type, int value) {
        ZYPartyBusinessPtlbuf.RequestUpdatePartySetting.Builder builder = ZYPartyBusinessPtlbuf.RequestUpdatePartySetting.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setType(type);
        // The uid argument fills partyOwnerUserId. The type and value arguments are written as
        // given with no range check, so any mapping between them is left to the server.
        builder.setPartyOwnerUserId(uid);
        builder.setValue(value);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>(22283, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$52");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //穿戴道具
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseWearItem> requestWearItem(long itemId) {
        ZYPartyBusinessPtlbuf.RequestWearItem.Builder builder = ZYPartyBusinessPtlbuf.RequestWearItem.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Mirrors requestCancelWearItem: the same single itemId field, with RequestWearItem as the
        // request type and 22359 instead of 22360.
        builder.setItemId(itemId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseWearItem>(22359, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseWearItem>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseWearItem.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$57");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //Start 趣群聊
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseCancelMatchRandomChatRoom> sendITRequestCancelMatchRandomChatRoom() {
        ZYPartyBusinessPtlbuf.RequestCancelMatchRandomChatRoom.Builder builder = ZYPartyBusinessPtlbuf.RequestCancelMatchRandomChatRoom.newBuilder();
        // Carries only the head; no party or performance id is needed to cancel.
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseCancelMatchRandomChatRoom>(22350, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseCancelMatchRandomChatRoom>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseCancelMatchRandomChatRoom.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$9");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Starts a match with entryType alone, leaving partyId and keyWord unset. That is the only
     * difference from requestRematchRoom, which shares 22347 and the reply type.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom> sendITRequestMatchRandomChatRoom(int entryType) {
        ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.Builder builder = ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setEntryType(entryType);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom>(22347, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$10");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * performanceId is written without a null guard, so it must be non-null. Each call builds one
     * new request, so how often the match is polled is decided entirely by the caller.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseRandomChatRoomMatchPolling> sendITRequestRandomChatRoomMatchPolling(String performanceId) {
        ZYPartyBusinessPtlbuf.RequestRandomChatRoomMatchPolling.Builder builder = ZYPartyBusinessPtlbuf.RequestRandomChatRoomMatchPolling.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPerformanceId(performanceId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseRandomChatRoomMatchPolling>(22348, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseRandomChatRoomMatchPolling>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseRandomChatRoomMatchPolling.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$8");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }
    //End 趣群聊

    //Start 派对

    //发送派对评论
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseSendPartyComment> sendITRequestSendNormalComments(long partyId, int type, String comment) {
        ZYPartyBusinessPtlbuf.RequestSendPartyComment.Builder builder = ZYPartyBusinessPtlbuf.RequestSendPartyComment.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        // The comment text fills the content field; an empty string is sent as empty, while null
        // would throw from the protobuf setter.
        builder.setContent(comment);
        // type is written without validation, zero included.
        builder.setType(type);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseSendPartyComment>(22279, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseSendPartyComment>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseSendPartyComment.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$7");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Optional inputs are skipped rather than sent as placeholders: a zero partyId or timTimestamp
     * and a null performanceId leave those fields unset, while forceRefresh is always written. For
     * example, partyId 0, performanceId "p1" and timestamp 0 send only the head, performanceId and
     * forceRefresh.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling> sendITRequestWaitingUsersPolling(long partyId, String performanceId, long timTimestamp, boolean forceRefresh) {
        ZYPartyBusinessPtlbuf.RequestPartyWaitingUsersPolling.Builder builder = ZYPartyBusinessPtlbuf.RequestPartyWaitingUsersPolling.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        // This null check is what keeps an absent performanceId from throwing inside the protobuf
        // setter.
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        // A zero timestamp is not written, so the field keeps the builder's default instead of an
        // explicit zero.
        if (timTimestamp != 0) {
            builder.setTimestamp(timTimestamp);
        }
        // Written whether true or false, so the server always receives an explicit forceRefresh.
        builder.setForceRefresh(forceRefresh);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling>(22280, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$6");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Both partyId and subPartyRoomMode are written unconditionally, zeros included.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode> sendITRequestUpdatePartyMode(long partyId, int subPartyRoomMode) {
        ZYPartyBusinessPtlbuf.RequestUpdatePartyMode.Builder builder = ZYPartyBusinessPtlbuf.RequestUpdatePartyMode.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        builder.setSubPartyRoomMode(subPartyRoomMode);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode>(22362, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$3");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Delegates to ITRequestUserInfosScene, which fills the head and user ids itself. Any change
     * to this request's contents has to be made in that class, not here, and the reply type comes
     * from ZYUserBusinessPtlbuf rather than the party protocol.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUserInfos> sendITRequestUserInfos(List<Long> userIds) {
        return createSceneHelper(new ITRequestUserInfosScene(userIds));
    }

    /**
     * Unlike the waiting-users poll, the timestamp is written even when zero. partyId and
     * performanceId still follow the skip-zero and skip-null rules, and fromType is computed at
     * call time.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGamesPolling> sendITRequestGamePolling(long partyId, String performanceId, long timTimestamp, boolean foreRefresh) {
        ZYPartyBusinessPtlbuf.RequestGamesPolling.Builder builder = ZYPartyBusinessPtlbuf.RequestGamesPolling.newBuilder();
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        builder.setTimestamp(timTimestamp);
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setForceRefresh(foreRefresh);
        // fromType is 1 while PartyMiniFloatManager reports an active mini party and 0 otherwise.
        // The value is read on every call, so identical arguments produce different requests if
        // the mini state changes between polls.
        builder.setFromType(PartyMiniFloatManager.getInstance().isMiniPartyActive() ? 1 : 0);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGamesPolling>(22355, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGamesPolling>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGamesPolling.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$4");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Delegates to ITPartyLatestCommentsPollingScene, which builds the request from partyId,
     * performanceId, count and timeStamp. Any null or zero handling for those values lives in that
     * class.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling> sendITRequestCommentsPolling(long partyId, String performanceId, int count, long timeStamp) {
        return createSceneHelper(new ITPartyLatestCommentsPollingScene(partyId, performanceId, count, timeStamp));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseEnterParty> sendITRequestEnterParty(long userId, long partyId) {
        // userId and partyId are both written as passed, zero included, with no skip rule.
        ZYPartyBusinessPtlbuf.RequestEnterParty.Builder builder = ZYPartyBusinessPtlbuf.RequestEnterParty.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        builder.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseEnterParty>(22287, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseEnterParty>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseEnterParty.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$2");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /** The room's seats (op 22275, as the Kotlin wrapper sends it); isForceRefresh asks for them even if unchanged. */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling> sendITRequestSeatInfoPolling(long partyId, String performanceId, long timestamp, boolean isForceRefresh) {
        ZYPartyBusinessPtlbuf.RequestSeatInfoPolling.Builder builder = ZYPartyBusinessPtlbuf.RequestSeatInfoPolling.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // partyId is written even when zero here, while the waiting-users poll omits a zero id.
        builder.setPartyId(partyId);
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        // The timestamp is written even when zero, matching the game poll rather than the
        // waiting-users poll.
        builder.setTimestamp(timestamp);
        builder.setForceRefresh(isForceRefresh);
        // fromType is fixed at 0 regardless of the mini party state, whereas
        // sendITRequestGamePolling derives it from PartyMiniFloatManager.
        builder.setFromType(0);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling>(22275, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.parseFrom(buffer);
                } catch (Exception e) {
                    // This tag is the bare class path with no suffix, so a seat-poll parse failure
                    // is logged without the per-method marker the other parsers carry.
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Delegates to ITLeavePartyScene, which builds the leave request from partyId alone.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseLeaveParty> sendITRequestLeaveParty(long partyId) {
        return createSceneHelper(new ITLeavePartyScene(partyId));
    }

    /**
     * Head-only request with no arguments; the portrait reply is parsed as
     * ResponseRandomConnectionPartyPortrait.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseRandomConnectionPartyPortrait> sendITRequestRandomConnectionPartyPortrait() {
        ZYPartyBusinessPtlbuf.RequestRandomConnectionPartyPortrait.Builder builder = ZYPartyBusinessPtlbuf.RequestRandomConnectionPartyPortrait.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseRandomConnectionPartyPortrait>(22368, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseRandomConnectionPartyPortrait>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseRandomConnectionPartyPortrait.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$28");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Head-only request like the portrait call above, using 22369 and parsing
     * ResponseGetRandomConnectionPartyResult.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult> sendITRequestGetRandomConnectionPartyResult() {
        ZYPartyBusinessPtlbuf.RequestGetRandomConnectionPartyResult.Builder builder = ZYPartyBusinessPtlbuf.RequestGetRandomConnectionPartyResult.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult>(22369, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$29");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Delegates to ITRequestPartyBaseInfoScene, which fills its own request from partyId.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> sendITRequestPartyBaseInfo(long partyId) {
        return createSceneHelper(new ITRequestPartyBaseInfoScene(partyId));
    }

    /**
     * The argument order here is timestamp, performanceId, partyId, the reverse of the other
     * polling methods that take partyId first. Callers must pass them in this order, because
     * swapping the two longs still compiles.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling> sendITRequestPartyMainDataPolling(long timestamp, String performanceId, long partyId) {
        return createSceneHelper(new ITRequestPartyMainDataPollingScene(timestamp, performanceId, partyId));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseInvitationToReply> sendITRequestInvitationToReply(long partyId, boolean accept) {
        ZYPartyBusinessPtlbuf.RequestInvitationToReply.Builder builder = ZYPartyBusinessPtlbuf.RequestInvitationToReply.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        // accept is written as isAccept whether true or false, so a decline is sent as an explicit
        // false.
        builder.setIsAccept(accept);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseInvitationToReply>(22336, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseInvitationToReply>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseInvitationToReply.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$41");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward> sendITRequestReceiveWealthLevelAward(int level) {
        ZYPartyBusinessPtlbuf.RequestReceiveWealthLevelAward.Builder builder = ZYPartyBusinessPtlbuf.RequestReceiveWealthLevelAward.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // level fills wealthLevel with no range check in this method.
        builder.setWealthLevel(level);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward>(22357, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$5");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Either id may be zero and is then left unset. For example, partyId 0 with userId 42 sends
     * only the head and userId 42, and both zero sends the head alone.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetUserStatus> sendITRequestGetUserStatus(long partyId, long userId) {
        ZYPartyBusinessPtlbuf.RequestGetUserStatus.Builder builder = ZYPartyBusinessPtlbuf.RequestGetUserStatus.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (userId != 0) {
            builder.setUserId(userId);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>(22308, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetUserStatus.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$21");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Head-only request with no arguments, parsed as ResponseGetPartyListBanners.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetPartyListBanners> sendITRequestGetPartyListBanners() {
        ZYPartyBusinessPtlbuf.RequestGetPartyListBanners.Builder builder = ZYPartyBusinessPtlbuf.RequestGetPartyListBanners.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetPartyListBanners>(22309, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetPartyListBanners>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetPartyListBanners.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$24");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Head-only request with no arguments, parsed as ResponseGetTeenSetting.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetTeenSetting> sendITRequestGetTeenSetting() {
        ZYPartyBusinessPtlbuf.RequestGetTeenSetting.Builder builder = ZYPartyBusinessPtlbuf.RequestGetTeenSetting.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetTeenSetting>(22310, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetTeenSetting>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetTeenSetting.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$25");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * A null performanceId is omitted rather than passed to the setter. This body matches
     * sendITRequestPartyList apart from the request and reply types and the number 22299.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseRoomList> sendITRequestRoomList(String performanceId) {
        ZYPartyBusinessPtlbuf.RequestRoomList.Builder builder = ZYPartyBusinessPtlbuf.RequestRoomList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseRoomList>(22299, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseRoomList>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseRoomList.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$23");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Same shape as sendITRequestRoomList: a null performanceId is skipped, and only the head goes
     * out in that case.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyList> sendITRequestPartyList(String performanceId) {
        ZYPartyBusinessPtlbuf.RequestPartyList.Builder builder = ZYPartyBusinessPtlbuf.RequestPartyList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponsePartyList>(22272, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponsePartyList>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponsePartyList.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$22");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Takes no parameters: the performance id comes from the PartyBgMusicManager singleton at call
     * time. It is one of two methods in this class, with sendITRequestPartyHttpDns, that pass
     * false instead of true as the scene's second argument.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetPartyMusics> sendITRequestParyMusicList() {
        ZYPartyBusinessPtlbuf.RequestGetPartyMusics.Builder builder = ZYPartyBusinessPtlbuf.RequestGetPartyMusics.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // A null id from the manager leaves the field unset instead of reaching the protobuf
        // setter.
        if (PartyBgMusicManager.getInstance().getPerformanceId() != null) {
            builder.setPerformanceId(PartyBgMusicManager.getInstance().getPerformanceId());
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetPartyMusics>(22325, false, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetPartyMusics>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetPartyMusics.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$13");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Zero ids are skipped, but admin is always written, so both granting and removing send an
     * explicit flag.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin> sendITRequestOperationPartyAdmin(long partyId, long userId, boolean admin) {
        ZYPartyBusinessPtlbuf.RequestOperationPartyAdmin.Builder builder = ZYPartyBusinessPtlbuf.RequestOperationPartyAdmin.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (userId != 0) {
            builder.setUserId(userId);
        }
        builder.setAdmin(admin);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin>(22296, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$15");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Follows the same optional-field rules as the waiting-users poll: a zero partyId and a null
     * performanceId are left out.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyAdminList> sendITRequestPartyAdminList(long partyId, String performanceId) {
        ZYPartyBusinessPtlbuf.RequestPartyAdminList.Builder builder = ZYPartyBusinessPtlbuf.RequestPartyAdminList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponsePartyAdminList>(22295, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponsePartyAdminList>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponsePartyAdminList.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$14");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Zero ids are skipped while isBan is always written, so a lift is sent as an explicit false.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan> sendITRequestOperationPartyCommentBan(long partyId, long userId, boolean isBan) {
        ZYPartyBusinessPtlbuf.RequestOperationPartyCommentBan.Builder builder = ZYPartyBusinessPtlbuf.RequestOperationPartyCommentBan.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (userId != 0) {
            builder.setUserId(userId);
        }
        builder.setBan(isBan);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>(22304, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$17");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Same skip rules as sendITRequestPartyAdminList, with the comment-ban list types and 22297.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList> sendITRequestPartyCommentBanList(long partyId, String performanceId) {
        ZYPartyBusinessPtlbuf.RequestPartyCommentBanList.Builder builder = ZYPartyBusinessPtlbuf.RequestPartyCommentBanList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList>(22297, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$16");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * operation and seat are each written only when non-zero, so a seat or operation of 0 reaches
     * the server as an unset field. For example, operation 2 with seat 0 sends the head, partyId
     * and operation 2 only.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseManageSeat> sendITRequestManageSeat(long partyId, int operation, int seat) {
        ZYPartyBusinessPtlbuf.RequestManageSeat.Builder builder = ZYPartyBusinessPtlbuf.RequestManageSeat.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (operation != 0) {
            builder.setOperation(operation);
        }
        if (seat != 0) {
            builder.setSeat(seat);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseManageSeat>(22307, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseManageSeat>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseManageSeat.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$20");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Same skip-zero rule for partyId, operation and targetUserId. This differs from
     * sendITRequestManageGuest only in the request and reply types and in 22306.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseManageHost> sendITRequestManageHost(long partyId, int operation, long targetUserId) {
        ZYPartyBusinessPtlbuf.RequestManageHost.Builder builder = ZYPartyBusinessPtlbuf.RequestManageHost.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (operation != 0) {
            builder.setOperation(operation);
        }
        if (targetUserId != 0) {
            builder.setTargetUserId(targetUserId);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseManageHost>(22306, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseManageHost>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseManageHost.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$19");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Same skip-zero rule as sendITRequestManageHost, using the guest request types and 22305.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseManageGuest> sendITRequestManageGuest(long partyId, int operation, long targetUserId) {
        ZYPartyBusinessPtlbuf.RequestManageGuest.Builder builder = ZYPartyBusinessPtlbuf.RequestManageGuest.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0) {
            builder.setPartyId(partyId);
        }
        if (operation != 0) {
            builder.setOperation(operation);
        }
        if (targetUserId != 0) {
            builder.setTargetUserId(targetUserId);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseManageGuest>(22305, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseManageGuest>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseManageGuest.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$18");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Both ids are written unconditionally, unlike the other member-management calls that omit
     * zero ids.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseKickingMember> sendITRequestKickingMember(long partyId, long userId) {
        ZYPartyBusinessPtlbuf.RequestKickingMember.Builder builder = ZYPartyBusinessPtlbuf.RequestKickingMember.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        builder.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseKickingMember>(22410, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseKickingMember>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseKickingMember.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$62");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * isCurrent fills the currentParty field and is written whether true or false; partyId is
     * written even when zero.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank> sendITRequestCoinIncomeList(long partyId, boolean isCurrent, int count) {
        ZYPartyBusinessPtlbuf.RequestListOwnerCoinIncomeRank.Builder builder = ZYPartyBusinessPtlbuf.RequestListOwnerCoinIncomeRank.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        builder.setCurrentParty(isCurrent);
        if (count != -1) {
            builder.setCount(20);
        }
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank>(22312, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$12");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * partyId is written unconditionally, zero included.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers> sendITRequestGetPartyOnlineUsers(long partyId) {
        ZYPartyBusinessPtlbuf.RequestGetPartyOnlineUsers.Builder builder = ZYPartyBusinessPtlbuf.RequestGetPartyOnlineUsers.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers>(22324, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$11");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Head-only request; it takes no user id.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetMyPartys> sendITRequestMyParty() {
        ZYPartyBusinessPtlbuf.RequestGetMyPartys.Builder builder = ZYPartyBusinessPtlbuf.RequestGetMyPartys.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetMyPartys>(22323, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetMyPartys>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetMyPartys.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$37");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Shares its name with the two-argument comment-ban-list method but builds a
     * RequestListMatchRandomChatUser with 22351. Java picks this overload for a single String
     * argument, so the argument count alone decides which request is sent.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseListMatchRandomChatUser> sendITRequestPartyCommentBanList(String performanceId) {
        ZYPartyBusinessPtlbuf.RequestListMatchRandomChatUser.Builder builder = ZYPartyBusinessPtlbuf.RequestListMatchRandomChatUser.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPerformanceId(performanceId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseListMatchRandomChatUser>(22351, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseListMatchRandomChatUser>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseListMatchRandomChatUser.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$50");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * partyId is written unconditionally, zero included.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseCloseParty> sendITRequestCloseParty(long partyId) {
        ZYPartyBusinessPtlbuf.RequestCloseParty.Builder builder = ZYPartyBusinessPtlbuf.RequestCloseParty.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseCloseParty>(22322, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseCloseParty>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseCloseParty.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$36");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Head-only request that passes false as the scene's second argument, like
     * sendITRequestParyMusicList.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyHttpDns> sendITRequestPartyHttpDns() {
        ZYPartyBusinessPtlbuf.RequestPartyHttpDns.Builder builder = ZYPartyBusinessPtlbuf.RequestPartyHttpDns.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponsePartyHttpDns>(22321, false, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponsePartyHttpDns>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponsePartyHttpDns.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$35");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * All five strings are written without guards, so each must be non-null or the protobuf setter
     * throws. An empty password string is still sent as a set field.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseCreateParty> sendITRequestCreateParty(String partyName, String tagId, String password, String partyIntro, String imageUrl) {
        ZYPartyBusinessPtlbuf.RequestCreateParty.Builder builder = ZYPartyBusinessPtlbuf.RequestCreateParty.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyName(partyName);
        builder.setTagId(tagId);
        builder.setPartyIntro(partyIntro);
        builder.setPassword(password);
        builder.setImageUrl(imageUrl);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseCreateParty>(22320, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseCreateParty>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseCreateParty.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$34");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Both values are written as given; a null password throws from the setter, while an empty one
     * is sent as empty.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseManagePartyPassword> sendITRequestManagePartyPassword(long partyId, String password) {
        ZYPartyBusinessPtlbuf.RequestManagePartyPassword.Builder builder = ZYPartyBusinessPtlbuf.RequestManagePartyPassword.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        builder.setPassword(password);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseManagePartyPassword>(22345, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseManagePartyPassword>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseManagePartyPassword.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$48");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Named without the IT prefix the neighbouring methods use, but it is built the same way:
     * partyId and password are written as given.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseEnterPartyPassword> sendRequestEnterPartyPassword(long partyId, String password) {
        ZYPartyBusinessPtlbuf.RequestEnterPartyPassword.Builder builder = ZYPartyBusinessPtlbuf.RequestEnterPartyPassword.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        builder.setPassword(password);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseEnterPartyPassword>(22346, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseEnterPartyPassword>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseEnterPartyPassword.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$49");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Head-only request, parsed as ResponseGetPartyTags.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetPartyTags> sendITRequestGetPartyTags() {
        ZYPartyBusinessPtlbuf.RequestGetPartyTags.Builder builder = ZYPartyBusinessPtlbuf.RequestGetPartyTags.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetPartyTags>(22313, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetPartyTags>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetPartyTags.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$27");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * partyId is written unconditionally, zero included.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetShareParty> sendITRequestGetShareParty(long partyId) {
        ZYPartyBusinessPtlbuf.RequestGetShareParty.Builder builder = ZYPartyBusinessPtlbuf.RequestGetShareParty.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetShareParty>(22337, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetShareParty>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetShareParty.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$39");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Delegates to ITPartyFunModeGuestOperationScene, which builds the request from partyId,
     * operation and mode. This differs from sendITRequestManageGuest, which builds its own request
     * here and skips zero fields.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation> sendITRequestGuestOperation(long partyId, int operation, int mode) {
        return createSceneHelper(new ITPartyFunModeGuestOperationScene(partyId, operation, mode));
    }

    /**
     * Head-only request, parsed as ResponseGetPartyTotalRankPreview.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetPartyTotalRankPreview> sendITRequestGetPartyTotalRankPreview() {
        ZYPartyBusinessPtlbuf.RequestGetPartyTotalRankPreview.Builder builder = ZYPartyBusinessPtlbuf.RequestGetPartyTotalRankPreview.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetPartyTotalRankPreview>(22340, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetPartyTotalRankPreview>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetPartyTotalRankPreview.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$42");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Builds its request and parses its reply from ZYUserGrowingBusinessPtlbuf rather than the
     * party protocol, with 22531, yet follows the same head-and-parse pattern.
     */
    public SceneHelper<ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo> sendITRequestGetListenTaskInfo() {
        ZYUserGrowingBusinessPtlbuf.RequestGetListenTaskInfo.Builder builder = ZYUserGrowingBusinessPtlbuf.RequestGetListenTaskInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo>(22531, true, builder, new ITServerPacket<ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$45");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * The parameter order is userId then partyId, the reverse of sendITRequestKickingMember. Both
     * are longs, so a swapped call still compiles.
     */
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend> sendITRequestInviteUserToAttend(long userId, long partyId) {
        ZYPartyBusinessPtlbuf.RequestInviteUserToAttend.Builder builder = ZYPartyBusinessPtlbuf.RequestInviteUserToAttend.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        builder.setPartyId(partyId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend>(22328, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$40");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetUserReceivedGiftList> sendITRequestGetUserReceivedGiftList(long userId) {
        ZYPartyBusinessPtlbuf.RequestGetUserReceivedGiftList.Builder builder = ZYPartyBusinessPtlbuf.RequestGetUserReceivedGiftList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // userId is written as given, zero included.
        builder.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetUserReceivedGiftList>(22326, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetUserReceivedGiftList>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetUserReceivedGiftList.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$38");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetMyWearItem> sendITRequestGetMyWearItem(int type) {
        ZYPartyBusinessPtlbuf.RequestGetMyWearItem.Builder builder = ZYPartyBusinessPtlbuf.RequestGetMyWearItem.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // The type argument fills wearType and is written without validation.
        builder.setWearType(type);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetMyWearItem>(22344, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetMyWearItem>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetMyWearItem.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$47");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseUpdatePartyBaseInfo> sendUpdateITRequestPartyBaseInfo(long partyId, @NotNull String imageUrl, @NotNull String partyName, @NotNull String partyIntro) {
        ZYPartyBusinessPtlbuf.RequestUpdatePartyBaseInfo.Builder builder = ZYPartyBusinessPtlbuf.RequestUpdatePartyBaseInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPartyId(partyId);
        builder.setImageUrl(imageUrl);
        builder.setPartyIntro(partyIntro);
        builder.setPartyName(partyName);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseUpdatePartyBaseInfo>(22371, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseUpdatePartyBaseInfo>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseUpdatePartyBaseInfo.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$61");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken> sendITRequestUpdatePartyAgoraToken(long partyId) {
        // Delegates to ITUpdatePartyAgoraTokenScene, which fills its own request from partyId.
        return createSceneHelper(new ITUpdatePartyAgoraTokenScene(partyId));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseQueryUserInPartyByUsers> sendITRequestQueryUserInPartyByUsers(List<Long> userIds) {
        ZYPartyBusinessPtlbuf.RequestQueryUserInPartyByUsers.Builder builder = ZYPartyBusinessPtlbuf.RequestQueryUserInPartyByUsers.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Every id in userIds is appended in order. An empty list sends the head with no ids, and
        // a null list throws from the builder before the scene is made.
        builder.addAllUserIds(userIds);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseQueryUserInPartyByUsers>(22374, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseQueryUserInPartyByUsers>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseQueryUserInPartyByUsers.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$44");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //获取用户当前所在的派对
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseGetCurrentPartysByUsers> sendITRequestGetCurrentPartyByUsers(List<Long> userIds, int fromType) {
        ZYPartyBusinessPtlbuf.RequestGetCurrentPartysByUsers.Builder builder = ZYPartyBusinessPtlbuf.RequestGetCurrentPartysByUsers.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Same list handling as sendITRequestQueryUserInPartyByUsers; fromType is written as
        // given, zero included.
        builder.addAllUserIds(userIds);
        builder.setFromType(fromType);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseGetCurrentPartysByUsers>(22343, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseGetCurrentPartysByUsers>() {
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseGetCurrentPartysByUsers.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$43");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //GetABTestingVersion
    public SceneHelper<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> sendRequestGetABTestingVersion(int scene, long partyId) {
        ZYCommonBusinessPtlbuf.RequestGetABTestingVersion.Builder builder;
        builder = ZYCommonBusinessPtlbuf.RequestGetABTestingVersion.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // scene is a plain int written without validation; the party id does not get its own field
        // but travels in extra.
        builder.setScene(scene);
        try {
            // The party id goes into the extra string as compact JSON built with Gson. For
            // example, partyId 123 gives {"partyId":123}.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partyId", partyId);
            // If building the JSON throws, the empty catch drops the exception and the request is
            // still sent with extra unset.
            builder.setExtra(jsonObject.toString());
        } catch (Exception e) {

        }
        // Reply types come from ZYCommonBusinessPtlbuf and the number is 20519, outside the 22xxx
        // range used by the party requests in this class.
        return createSceneHelper(new ITGeneralNetScene<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>(20519, true, builder, new ITServerPacket<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>(){
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$33");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }
    //上报统计用户语音直播时间
    public SceneHelper<ZYUserGrowingBusinessPtlbuf.ResponseReportBehaviorDuration> sendITRequestReportBehaviorDuration(long partyId, int listenType, int duration, String performanceId){
        ZYUserGrowingBusinessPtlbuf.RequestReportBehaviorDuration.Builder builder = ZYUserGrowingBusinessPtlbuf.RequestReportBehaviorDuration.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // All four values are written without checks. duration is an int, so its unit and bounds
        // are whatever the caller and server agree on.
        builder.setPartyId(partyId);
        builder.setListenType(listenType);
        builder.setDuration(duration);
        // performanceId has no null guard here, so a caller must pass a non-null id.
        builder.setPerformanceId(performanceId);
        return createSceneHelper(new ITGeneralNetScene<ZYUserGrowingBusinessPtlbuf.ResponseReportBehaviorDuration>(22532, true, builder, new ITServerPacket<ZYUserGrowingBusinessPtlbuf.ResponseReportBehaviorDuration>(){
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYUserGrowingBusinessPtlbuf.ResponseReportBehaviorDuration.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$46");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    public SceneHelper<ZYCommonBusinessPtlbuf.ResponseReportWhitelistForGrayScale> sendRequestReportWhitelistForGrayScale(int scene,int sdkVersion) {
        ZYCommonBusinessPtlbuf.RequestReportWhitelistForGrayScale.Builder builder;
        builder = ZYCommonBusinessPtlbuf.RequestReportWhitelistForGrayScale.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // scene is written as given, and the SDK version travels inside extra rather than in a
        // field of its own.
        builder.setScene(scene);
        try {
            JsonObject jsonObject = new JsonObject();
            // The int version becomes a JSON number under the key SDKVersion. For example,
            // sdkVersion 310 gives {"SDKVersion":310}; a failure while building it is dropped by
            // the empty catch, and extra stays unset.
            jsonObject.addProperty("SDKVersion", sdkVersion);
            builder.setExtra(jsonObject.toString());
        } catch (Exception e) {

        }
        // Uses ZYCommonBusinessPtlbuf types and 20521, like the A/B testing call, instead of the
        // party protocol.
        return createSceneHelper(new ITGeneralNetScene<ZYCommonBusinessPtlbuf.ResponseReportWhitelistForGrayScale>(20521, true, builder, new ITServerPacket<ZYCommonBusinessPtlbuf.ResponseReportWhitelistForGrayScale>(){
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYCommonBusinessPtlbuf.ResponseReportWhitelistForGrayScale.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$30");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //上报直播详情
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseReportLiveDetail> sendRequestReportLiveDetail(long partyId, String channelId,
                                                                                                   String sdkVersion,
                                                                                                   int reportType,
                                                                                                   long reportTime,
                                                                                                   String clientIp,
                                                                                                   String mediaServerIp,
                                                                                                   String network) {
        ZYPartyBusinessPtlbuf.RequestReportLiveDetail.Builder builder;
        builder = ZYPartyBusinessPtlbuf.RequestReportLiveDetail.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // The details are gathered in a nested ReportLiveDetail builder, which is then attached to
        // the outer request rather than set field by field on it.
        ZYPartyModelPtlbuf.ReportLiveDetail.Builder reportLiveDetailBuilder = ZYPartyModelPtlbuf.ReportLiveDetail.newBuilder();
        // Every string argument goes through EmptyTextUtils.getNotNullText before reaching its
        // setter, while partyId, reportType and reportTime are written as given. reportTime is
        // supplied by the caller, not read from the clock here.
        reportLiveDetailBuilder.setPartyId(partyId)
                            .setChannelId(EmptyTextUtils.getNotNullText(channelId))
                            .setSDKVersion(EmptyTextUtils.getNotNullText(sdkVersion))
                            .setReportType(reportType)
                            .setReportTime(reportTime)
                            .setClientIP(EmptyTextUtils.getNotNullText(clientIp))
                            .setMediaServerIP(EmptyTextUtils.getNotNullText(mediaServerIp))
                            .setNetwork(EmptyTextUtils.getNotNullText(network));
        // The nested builder is passed directly; the protobuf setter overload that takes a builder
        // builds the message at this point, so later edits to reportLiveDetailBuilder would not
        // reach the request.
        builder.setReportLiveDetail(reportLiveDetailBuilder);
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseReportLiveDetail>(22342, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseReportLiveDetail>(){
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseReportLiveDetail.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$31");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    //上报SDK使用明细
    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseReportSDKUsingDetail> sendRequestReportSDKUsingDetail(long partyId,
                                                                                                           String channelId,
                                                                                                           String sdkVersion,
                                                                                                           int role,
                                                                                                           int reportType,
                                                                                                           String avgDelayTimes,
                                                                                                           String clientIp,
                                                                                                           String mediaServerIp,
                                                                                                           String network,
                                                                                                           long recordId,
                                                                                                           int errCode) {
        ZYPartyBusinessPtlbuf.RequestReportSDKUsingDetail.Builder builder;
        builder = ZYPartyBusinessPtlbuf.RequestReportSDKUsingDetail.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Like the live-detail report, the data goes into a nested ReportSDKUsingDetail builder
        // that is attached to the outer request.
        ZYPartyModelPtlbuf.ReportSDKUsingDetail.Builder sdkUsingDetailBuilder = ZYPartyModelPtlbuf.ReportSDKUsingDetail.newBuilder();
        // All string arguments except avgDelayTimes pass through EmptyTextUtils.getNotNullText
        // first. avgDelayTimes goes to the setter as given, so callers must pass a non-null value
        // for it.
        sdkUsingDetailBuilder.setPartyId(partyId)
                            .setSDKVersion(EmptyTextUtils.getNotNullText(sdkVersion))
                            .setRole(role)
                            .setChannelId(EmptyTextUtils.getNotNullText(channelId))
                            .setReportType(reportType)
                            .setAvgDelayTimes(avgDelayTimes)
                            .setClientIP(EmptyTextUtils.getNotNullText(clientIp))
                            .setMediaServerIP(EmptyTextUtils.getNotNullText(mediaServerIp))
                            .setNetwork(EmptyTextUtils.getNotNullText(network))
                            .setRecordId(recordId)
                            .setReportTime(System.currentTimeMillis())
                            .setErrCode(errCode);
        // The nested builder is built explicitly here, so the request holds a fixed message from
        // this point on.
        builder.setReportSDKUsingDetail(sdkUsingDetailBuilder.build());
        return createSceneHelper(new ITGeneralNetScene<ZYPartyBusinessPtlbuf.ResponseReportSDKUsingDetail>(22341, true, builder, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseReportSDKUsingDetail>(){
            @Override
            public int read(byte[] buffer) {
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseReportSDKUsingDetail.parseFrom(buffer);
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/PartySceneWrapper$32");
                    LogzTagUtils.d(e);
                    return -1;
                }
                return pbResp.getRcode();
            }
        }));
    }

    /**
     * Holder class for lazy creation: its static field is created only when getInstance first
     * reads it.
     */
    private static class PartySceneWrapperInstance {
        private static final PartySceneWrapper INSTANCE = new PartySceneWrapper();
    }

    /**
     * Private so no code outside this class can create a second wrapper; getInstance is the only
     * way to obtain the instance.
     */
    private PartySceneWrapper() {
    }

}
