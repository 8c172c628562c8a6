/*
 * Builds every user-related request this module issues, from profile, friend, signature and tag
 * calls to conversation, check-in and A/B-test lookups, each as a SceneHelper typed by the
 * protobuf response it expects. Some methods only forward their arguments to a dedicated scene
 * class, which builds the request itself. The rest build the request inline: they first set the
 * head from PbHeadHelper, then copy the arguments into the builder, and wrap the builder in an
 * ITGeneralNetScene with a numeric constant, the flag true and an anonymous ITServerPacket. That
 * packet's read parses the reply bytes into its inherited pbResp field and returns the reply's
 * rcode, or -1 after logging if anything in read throws. Both add-friend calls also take the
 * target user off BlackListManager when the reply's rcode is 0. Every helper is produced by the
 * inherited createSceneHelper.
 */
package com.dorvinia.squeak.usermodule.base.network;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.squeak.common.base.manager.user.BlackListManager;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITCancelLikeUserScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITChangeUserInfoScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITLikeUserCountScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITLikeUsersRelationsScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITLikeUsersScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITListenMyVoiceScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITReportUserScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITUploadUserPortraitScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITUserInfoScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITUserVoiceCardScene;
import com.dorvinia.squeak.usermodule.base.network.scene.ITUsersOnLineStatusScene;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;

import java.util.List;

/**
 * Declares no fields of its own, so each call builds a fresh builder, scene and reader, and no two
 * calls share request state through this class.
 */
public class UserSceneWrapper extends BaseSceneWrapper {

    /**
     * Returns the single instance kept in the nested holder. The holder class is initialised on
     * the first call, and the JVM's class-initialisation rules guarantee the instance is created
     * once, even when several threads make that first call together.
     */
    public static UserSceneWrapper getInstance() {
        return UserSceneWrapperInstance.INSTANCE;
    }

    /**
     * Holder whose static field is created only when getInstance first touches it, so no wrapper
     * exists until one is needed.
     */
    private static class UserSceneWrapperInstance {
        private final static UserSceneWrapper INSTANCE = new UserSceneWrapper();
    }

    /**
     * Private, so getInstance is the only way to reach a wrapper.
     */
    private UserSceneWrapper() {
    }

    /**
     * userId and isReadCache pass unchanged to ITUserVoiceCardScene, which builds the request. The
     * helper is typed to ResponseUserVoiceCard.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> sendITUserVoiceCardScene(long userId, boolean isReadCache) {
        return createSceneHelper(new ITUserVoiceCardScene(userId, isReadCache));
    }

    /**
     * Forwards the user id and the performance id to ITUserInfoScene. No inline builder or reader
     * is involved, so parsing of ResponseUserInfo is left to that scene class.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUserInfo> sendITUserInfoScene(long userId, String performanceId) {
        return createSceneHelper(new ITUserInfoScene(userId, performanceId));
    }

    /**
     * The id list is handed over as is, without the null-or-empty check that
     * sendITRequestRelationsLabelsLabel and sendITRequestGetConversation apply before filling
     * their requests.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus> sendITUsersOnLineStatusScene(List<Long> userIds) {
        return createSceneHelper(new ITUsersOnLineStatusScene(userIds));
    }

    /**
     * Forwards playId to ITListenMyVoiceScene. The reply type is ResponseListenMyVoice.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseListenMyVoice> sendITRequestListenMyVoiceScene(long playId) {
        return createSceneHelper(new ITListenMyVoiceScene(playId));
    }

    /**
     * Only the wallpaper flag is forwarded, as an int rather than a boolean, to
     * ITUploadUserPortraitScene.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait> sendITRequestUploadUserPortraitScene(int isAutoWallpaper) {
        return createSceneHelper(new ITUploadUserPortraitScene(isAutoWallpaper));
    }

    /**
     * Shorter overload: only type, content, header and the wallpaper flag reach
     * ITChangeUserInfoScene, through its four-argument constructor. The cover, backdrop, button
     * and skin values are never passed on this path.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseChangeUserInfo> sendITChangeUserInfoScene(int type,
                                                                                              String content, String header, int isAutoWallpaper) {
        return createSceneHelper(new ITChangeUserInfoScene(type, content, header, isAutoWallpaper));
    }

    /**
     * Full overload for when the cover, backdrop, button and skin values change as well. All
     * eleven arguments are forwarded in the same order to the eleven-argument
     * ITChangeUserInfoScene constructor. Both overloads give a helper typed to
     * ResponseChangeUserInfo, so callers handle replies from either one the same way.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseChangeUserInfo> sendITChangeUserInfoScene(int type,
                                                                                              String content, String header,
                                                                                              String cover_url, String cover_type, String backdrop_url,
                                                                                              String button_icon_url, String button_bg_url, String skin_primary_color,
                                                                                              int isAutoShuffle, int isAutoWallpaper) {
        return createSceneHelper(new ITChangeUserInfoScene(type, content, header, cover_url, cover_type, backdrop_url, button_icon_url, button_bg_url, skin_primary_color, isAutoShuffle, isAutoWallpaper));
    }

    /**
     * Fills RequestRelationsLabels inline with the head and then each id from userIds, in list
     * order. A null or empty list skips the loop, so the request carries only the head. Duplicates
     * are added once per occurrence: for example, [5, 5, 9] yields three ids.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseRelationsLabels> sendITRequestRelationsLabelsLabel(List<Long> userIds) {
        ZYUserBusinessPtlbuf.RequestRelationsLabels.Builder builder = ZYUserBusinessPtlbuf.RequestRelationsLabels.newBuilder();
        // The head is fetched from PbHeadHelper on every call, not kept in this class, so each
        // request gets whatever getPbHead returns at that moment.
        builder.setHead(PbHeadHelper.getPbHead());
        // The null test comes before size(), so a null list never reaches the loop.
        if (userIds != null && userIds.size() > 0) {
            for (Long id : userIds) {
                builder.addUserIds(id);
            }
        }
        // Arguments to ITGeneralNetScene are this request's numeric constant, the flag true, the
        // builder itself (not yet built into a message) and the reply reader. Every inline method
        // below follows the same four-argument shape.
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21269,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseRelationsLabels>() {
                            // Given the reply bytes, parseFrom fills pbResp, which the anonymous
                            // class inherits from ITServerPacket. The reply's rcode then becomes
                            // read's return value, so the helper's typed response and the status
                            // code come from the same parsed message.
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseRelationsLabels.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    // Each reader in this class sets its own distinct tag string
                                    // before logging, so a logged failure can be traced back to
                                    // the request it came from.
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$11");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Copies the target user and the new label id into RequestAddRelationsLabel without checking
     * either value. The reply is parsed as ResponseAddRelationsLabel, and a parse failure reports
     * -1 like the other inline readers.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel> sendITRequestAddRelationsLabel(long userId, int newLabel) {
        ZYUserBusinessPtlbuf.RequestAddRelationsLabel.Builder builder = ZYUserBusinessPtlbuf.RequestAddRelationsLabel.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        builder.setLabelId(newLabel);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21270,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseAddRelationsLabel.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$10");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Asks for one user's voice bottle list, with userId as the only field after the head.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseVoiceBottleList> sendITRequestVoiceBottleList(long userId) {
        ZYUserBusinessPtlbuf.RequestVoiceBottleList.Builder builder = ZYUserBusinessPtlbuf.RequestVoiceBottleList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21268,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseVoiceBottleList>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseVoiceBottleList.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$9");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * requestId goes into the performance id field, while freshType (annotated with FreshType) and
     * relationType are copied straight through. A null requestId throws NullPointerException in
     * setPerformanceId, because generated protobuf string setters reject null, and that happens
     * before any scene is created.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseMyFriendList> sendITRequestMyFriendList(String requestId, @FreshType int freshType, int relationType) {
        ZYUserBusinessPtlbuf.RequestMyFriendList.Builder builder = ZYUserBusinessPtlbuf.RequestMyFriendList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setFreshType(freshType);
        builder.setPerformanceId(requestId);
        builder.setRelationType(relationType);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21267,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseMyFriendList>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseMyFriendList.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$6");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Full add-friend overload. The scene and reason ints are each wrapped in a one-field
     * SceneType or RecommendReason message, json goes into the ext json field, and version is
     * fixed at 1. It passes the same constant, 21266, as the two-argument overload, so both build
     * the same request type and differ only in which fields are filled.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITRequestAddFriend(long userId, int fromType, int scened, int reason, String json) {
        ZYUserBusinessPtlbuf.RequestAddFriend.Builder builder = ZYUserBusinessPtlbuf.RequestAddFriend.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        builder.setFromType(fromType);
        // Each nested message is built to a finished value here, with only its type field set,
        // before being attached to the outer builder.
        builder.setSceneType(ZYComuserModelPtlbuf.SceneType.newBuilder().setType(scened).build());
        builder.setReason(ZYComuserModelPtlbuf.RecommendReason.newBuilder().setType(reason).build());
        // json must be non-null, because the protobuf string setter throws NullPointerException on
        // null.
        builder.setExtJson(json);
        builder.setVersion(1);
        // Logs fromType under the class-level tag before the scene exists, so this line is written
        // even if the request or its reply later fails.
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper");
        LogzTagUtils.d("sendITRequestAddFriend:" + fromType);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21266,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseAddFriend>() {
                            // userId is captured from the enclosing method's parameter, so the
                            // reader unblocks exactly the user this request targeted, whatever
                            // happens to the caller's variables afterwards.
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseAddFriend.parseFrom(bytes);
                                    // Only an explicit rcode of 0 removes the user from
                                    // BlackListManager. An absent rcode, or any other code, leaves
                                    // the blacklist as it was. The check runs inside read, so the
                                    // removal happens while the reply is being parsed, before read
                                    // returns the code.
                                    if (pbResp != null && pbResp.hasRcode() && pbResp.getRcode() == 0) {
                                        BlackListManager.getInstance().removeBlackListUser(userId);
                                    }
                                    // If removeBlackListUser throws, control jumps to the catch
                                    // below, and read returns -1 even though the server reported
                                    // 0.
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$5");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Short add-friend overload: same request type, constant and version 1 as the five-argument
     * form, but scene type, reason and ext json stay unset. Its reader repeats the blacklist
     * removal on rcode 0, so a change to one reader needs a matching change in the other.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITRequestAddFriend(long userId, int fromType) {
        ZYUserBusinessPtlbuf.RequestAddFriend.Builder builder = ZYUserBusinessPtlbuf.RequestAddFriend.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        builder.setFromType(fromType);
        builder.setVersion(1);
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper");
        // Writes the same log message as the longer overload, so the log does not show which
        // overload sent the request.
        LogzTagUtils.d("sendITRequestAddFriend:" + fromType);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21266,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseAddFriend>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseAddFriend.parseFrom(bytes);
                                    if (pbResp != null && pbResp.hasRcode() && pbResp.getRcode() == 0) {
                                        BlackListManager.getInstance().removeBlackListUser(userId);
                                    }
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$4");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Forwards the user id to ITCancelLikeUserScene. The reply type is ResponseCancelLikeUser.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseCancelLikeUser> sendITRequestCancelLikeUserScene(long userId) {
        return createSceneHelper(new ITCancelLikeUserScene(userId));
    }

    /**
     * permitReadAddressBook is a boxed Boolean passed to a protobuf bool setter, which takes the
     * primitive. A null value therefore unboxes into a NullPointerException at that line, as does
     * a null requestId in setPerformanceId.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetMightKnowUser> sendITRequestGetMightKnowUser(String requestId,
                                                                                                     Boolean
                                                                                                             permitReadAddressBook) {
        ZYUserBusinessPtlbuf.RequestGetMightKnowUser.Builder builder = ZYUserBusinessPtlbuf.RequestGetMightKnowUser.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPerformanceId(requestId);
        builder.setIsPermitReadAddressBook(permitReadAddressBook);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21301,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetMightKnowUser>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseGetMightKnowUser.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$7");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Sends a group-protocol request from this user wrapper: RequestQueryUserJoinGroupList carries
     * the performance id and the user whose joined groups are requested. Its reply type comes from
     * ZYGroupBusinessPtlbuf, not the user protocol.
     */
    public SceneHelper<ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList> sendITRequestQueryUserJoinGroupList(long userId, String requestId) {
        ZYGroupBusinessPtlbuf.RequestQueryUserJoinGroupList.Builder builder = ZYGroupBusinessPtlbuf.RequestQueryUserJoinGroupList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setPerformanceId(requestId);
        builder.setUserId(userId);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        24852,
                        true,
                        builder,
                        new ITServerPacket<ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$8");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Copies userId and option into the thumb-up request without checking them. The meaning of
     * each option value is defined by the protocol, not here.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature> sendITRequestOperationThumbUpUserSignature(long userId, int option) {
        ZYUserBusinessPtlbuf.RequestOperationThumbUpUserSignature.Builder builder = ZYUserBusinessPtlbuf.RequestOperationThumbUpUserSignature.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        builder.setOption(option);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21280,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$15");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * The search text goes into the search key unchanged: no trimming and no length check. A null
     * string throws in the protobuf setter.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseSearchUser> sendITRequestSearchUser(String searchString) {
        ZYUserBusinessPtlbuf.RequestSearchUser.Builder builder = ZYUserBusinessPtlbuf.RequestSearchUser.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setSearchKey(searchString);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21281,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseSearchUser>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseSearchUser.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$18");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Reuses the RequestGetUserSignature builder without setting a user id. The constant 21273 and
     * this reader are what make the reply parse as ResponseGetUserSignatureTemplate rather than
     * ResponseGetUserSignature.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate> sendITRequestGetUserSignatureTemplate() {
        ZYUserBusinessPtlbuf.RequestGetUserSignature.Builder builder = ZYUserBusinessPtlbuf.RequestGetUserSignature.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21273,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$14");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Same request type as the template call, but with userId filled in and the constant 21271.
     * The reply is parsed as ResponseGetUserSignature.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserSignature> sendITRequestGetUserSignature(long userId) {
        ZYUserBusinessPtlbuf.RequestGetUserSignature.Builder builder = ZYUserBusinessPtlbuf.RequestGetUserSignature.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21271,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetUserSignature>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseGetUserSignature.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$12");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Sends the signature text as the content field. A null content throws before the scene is
     * built.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseSaveUserSignature> sendITRequestSaveUserSignature(String content) {
        ZYUserBusinessPtlbuf.RequestSaveUserSignature.Builder builder = ZYUserBusinessPtlbuf.RequestSaveUserSignature.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setContent(content);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21272,
                        true,
                        builder,
                        new ITServerPacket<ZYUserBusinessPtlbuf.ResponseSaveUserSignature>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYUserBusinessPtlbuf.ResponseSaveUserSignature.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$13");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Sound-pair conversation request: the target user and cType are copied in unchecked, and the
     * reader parses ResponseAddNewConversation from the sound-pair protocol.
     */
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseAddNewConversation> sendITRequestAddNewConversation(long userId, int cType) {
        ZYSoundpairBusinessPtlbuf.RequestAddNewConversation.Builder builder = ZYSoundpairBusinessPtlbuf.RequestAddNewConversation.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setTargetUserId(userId);
        builder.setCType(cType);
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21784,
                        true,
                        builder,
                        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseAddNewConversation>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYSoundpairBusinessPtlbuf.ResponseAddNewConversation.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$20");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * Three-argument form that passes null as imagesUrl, so reports with and without images go
     * through the same ITReportUserScene constructor.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseReportUser> sendITReportUserScene(long userId, String reason, String description) {
        return createSceneHelper(new ITReportUserScene(userId, reason, description, null));
    }

    /**
     * Passes imagesUrl unchanged to ITReportUserScene.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseReportUser> sendITReportUserScene(long userId, String reason, String description, String imagesUrl) {
        return createSceneHelper(new ITReportUserScene(userId, reason, description, imagesUrl));
    }

    /**
     * Unlike the relations-label call, the ids are added with one addAllTargetUserIds call rather
     * than a loop. A null or empty list is skipped, leaving only the head in the request.
     */
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetConversation> sendITRequestGetConversation(List<Long> userIds) {
        ZYSoundpairBusinessPtlbuf.RequestGetConversation.Builder builder = ZYSoundpairBusinessPtlbuf.RequestGetConversation.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (userIds != null && userIds.size() > 0) {
            builder.addAllTargetUserIds(userIds);
        }
        return createSceneHelper(
                new ITGeneralNetScene<>(
                        21785,
                        true,
                        builder,
                        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetConversation>() {
                            @Override
                            public int read(byte[] bytes) {
                                try {
                                    pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetConversation.parseFrom(bytes);
                                    return pbResp.getRcode();
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$21");
                                    LogzTagUtils.d(e);
                                    return -1;
                                }
                            }
                        }));
    }

    /**
     * ids go to ITLikeUsersRelationsScene unchecked, with no null or empty guard.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> sendITRequestLikeUsersRelationsScene(List<Long> ids) {
        return createSceneHelper(new ITLikeUsersRelationsScene(ids));
    }

    /**
     * Sends only the head. Its catch logs through e instead of d, as
     * sendRequestGetEnjoyMeUserList's does, so parse failures from these two calls are logged
     * through a different method from every other reader here.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserVoiceBottleEnjoyClicks> sendRequestGetUserVoiceBottleEnjoyClicks() {
        ZYUserBusinessPtlbuf.RequestGetUserVoiceBottleEnjoyClicks.Builder builder = ZYUserBusinessPtlbuf.RequestGetUserVoiceBottleEnjoyClicks.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(
                21282,
                true,
                builder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetUserVoiceBottleEnjoyClicks>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetUserVoiceBottleEnjoyClicks.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$17");
                            // Logs through e, not the d used by most readers in this class.
                            LogzTagUtils.e(e);
                            return -1;
                        }
                    }
                }));
    }


    /**
     * Head-only sound-pair request for the list of users who enjoyed the current user. The reply
     * is ResponseGetEnjoyMeUserList.
     */
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList> sendRequestGetEnjoyMeUserList() {
        ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserList.Builder builder = ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserList.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(
                21769,
                true,
                builder,
                new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$16");
                            LogzTagUtils.e(e);
                            return -1;
                        }
                    }
                }));
    }


    /**
     * Reports a check-in with nothing but the head set. The reply type comes from the user-growing
     * protocol.
     */
    public SceneHelper<ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin> sendITRequestReportCheckin() {
        ZYUserGrowingBusinessPtlbuf.RequestReportCheckin.Builder builder = ZYUserGrowingBusinessPtlbuf.RequestReportCheckin.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(
                22534,
                true,
                builder,
                new ITServerPacket<ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$2");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }

    /**
     * Head-only user-growing request for check-in information, with the constant 22533.
     */
    public SceneHelper<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo> sendITRequestCheckinInfo() {
        ZYUserGrowingBusinessPtlbuf.RequestCheckinInfo.Builder builder = ZYUserGrowingBusinessPtlbuf.RequestCheckinInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(
                22533,
                true,
                builder,
                new ITServerPacket<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$1");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }

    /**
     * Head-only user-growing request for pop-up information, with the constant 22536.
     */
    public SceneHelper<ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo> sendITRequestGetActivityPopUpInfo() {
        ZYUserGrowingBusinessPtlbuf.RequestGetActivityPopUpInfo.Builder builder = ZYUserGrowingBusinessPtlbuf.RequestGetActivityPopUpInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(
                22536,
                true,
                builder,
                new ITServerPacket<ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$3");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }

    /**
     * Head-only request for the new fans count, leaving version unset. sendRequestFriendsRedPoint
     * sends the same request type under the same constant, 21286, but with version 1.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetNewFansCount> sendITRequestGetNewFansCount() {
        ZYUserBusinessPtlbuf.RequestGetNewFansCount.Builder builder = ZYUserBusinessPtlbuf.RequestGetNewFansCount.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(
                21286,
                true,
                builder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetNewFansCount>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetNewFansCount.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$22");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }

    /**
     * Differs from sendITRequestGetNewFansCount only in setting version to 1. Both readers parse
     * ResponseGetNewFansCount, so callers get the same response type from either form.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetNewFansCount> sendRequestFriendsRedPoint() {
        ZYUserBusinessPtlbuf.RequestGetNewFansCount.Builder newBuilder = ZYUserBusinessPtlbuf.RequestGetNewFansCount.newBuilder();
        newBuilder.setHead(PbHeadHelper.getPbHead());
        newBuilder.setVersion(1);
        return createSceneHelper(new ITGeneralNetScene<>(
                21286,
                true,
                newBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetNewFansCount>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetNewFansCount.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$23");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }

    /**
     * Copies scene straight into the common-business A/B-testing request. It is the only
     * ZYCommonBusinessPtlbuf call in this class.
     */
    public SceneHelper<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> sendRequestGetABTestingVersion(int scene) {
        ZYCommonBusinessPtlbuf.RequestGetABTestingVersion.Builder builder = ZYCommonBusinessPtlbuf.RequestGetABTestingVersion.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setScene(scene);
        return createSceneHelper(new ITGeneralNetScene<>(
                20519,
                true,
                builder,
                new ITServerPacket<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$19");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }

    /**
     * Forwards userId to ITLikeUserCountScene. The reply type is ResponseLikeUserCount.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseLikeUserCount> sendITLikeUserCountScene(long userId) {
        return createSceneHelper(new ITLikeUserCountScene(userId));
    }

    /**
     * likeType, performanceId and freshType reach ITLikeUsersScene in that order. freshType is
     * annotated with FreshType, as in sendITRequestMyFriendList.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseLikeUsers> sendITLikeUsersScene(int likeType, String performanceId, @FreshType int freshType) {
        return createSceneHelper(new ITLikeUsersScene(likeType, performanceId, freshType));
    }

    /**
     * Head-only sound-pair request, using the same builder-and-reader pattern, for the entrance
     * tag info of the enjoy-me list.
     */
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo> sendRequestGetEnjoyMeUserListEntranceTagInfo() {
        ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserListEntranceTagInfo.Builder builder = ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserListEntranceTagInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(
                21799,
                true,
                builder,
                new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$25");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }


    /**
     * Asks for the extended home-page button of the given user. userId is the only field after the
     * head.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton> sendRequestGetUserHomePageExtendButton(long userId) {
        ZYUserBusinessPtlbuf.RequestGetUserHomePageExtendButton.Builder builder = ZYUserBusinessPtlbuf.RequestGetUserHomePageExtendButton.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<>(
                21287,
                true,
                builder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$24");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }


    /**
     * Head-only request for recommended tags. The request and response classes are named
     * GetCommendTags, not GetRecommendTags like this method.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetCommendTags> sendRequestGetRecommendTags() {
        ZYUserBusinessPtlbuf.RequestGetCommendTags.Builder builder = ZYUserBusinessPtlbuf.RequestGetCommendTags.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(
                21288,
                true,
                builder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetCommendTags>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetCommendTags.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$26");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }

    /**
     * tags is sent as one string, set unchanged into the request. A null value throws in the
     * protobuf setter before any scene is created.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseSaveUserTags> sendRequestSaveUserTags(String tags) {
        ZYUserBusinessPtlbuf.RequestSaveUserTags.Builder builder = ZYUserBusinessPtlbuf.RequestSaveUserTags.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setTags(tags);
        return createSceneHelper(new ITGeneralNetScene<>(
                21289,
                true,
                builder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseSaveUserTags>() {
                    @Override
                    public int read(byte[] bytes) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseSaveUserTags.parseFrom(bytes);
                            return pbResp.getRcode();
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/UserSceneWrapper$27");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                    }
                }));
    }


}
