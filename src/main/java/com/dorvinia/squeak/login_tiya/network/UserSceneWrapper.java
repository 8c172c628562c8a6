/*
 * Builds the client's user, login, friend, signature, check-in and conversation requests and hands
 * each back as a SceneHelper typed by its protobuf response, through one lazily created shared
 * instance. Some methods only pass their arguments to a dedicated scene class. The rest fill a
 * protobuf request builder, always setting PbHeadHelper's head first, then pair it in an
 * ITGeneralNetScene with a numeric code and an inline ITServerPacket. Each inline packet's read
 * parses the reply bytes into pbResp and returns its rcode, or -1 when parsing throws, after
 * logging the exception under a per-packet tag. The class keeps no state of its own, so its
 * methods can be called in any order.
 */
package com.dorvinia.squeak.login_tiya.network;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.squeak.common.base.manager.user.BlackListManager;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.squeak.login_tiya.bean.BindPlatform;
import com.dorvinia.squeak.login_tiya.network.scene.ITCancelLikeUserScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITChangeUserInfoScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITLikeUserCountScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITLikeUsersRelationsScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITLikeUsersScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITListenMyVoiceScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITLoginScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITRegisterScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITReportUserScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITUploadUserPortraitScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITUserInfoScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITUserVoiceCardScene;
import com.dorvinia.squeak.login_tiya.network.scene.ITUsersOnLineStatusScene;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;

import java.util.List;

/**
 * Stateless factory for request scenes: every public method builds one scene object and returns it
 * wrapped by the inherited createSceneHelper, so callers get a SceneHelper whose type parameter is
 * the protobuf response that scene yields.
 */
public class UserSceneWrapper extends BaseSceneWrapper {

    /**
     * Returns the one shared instance; the first call triggers loading of the holder class, which
     * creates it.
     */
    public static UserSceneWrapper getInstance() {
        return UserSceneWrapperInstance.INSTANCE;
    }

    /**
     * Holder class: the JVM initialises it only when getInstance first touches INSTANCE, and class
     * initialisation runs once under the JVM's own locking, so the singleton is created lazily and
     * exactly once even with concurrent first calls.
     */
    private static class UserSceneWrapperInstance {
        private static final UserSceneWrapper INSTANCE = new UserSceneWrapper();
    }

    /**
     * Private so that the holder's INSTANCE is the only way to obtain a UserSceneWrapper.
     */
    private UserSceneWrapper() {
    }

    /**
     * Wraps an ITUserInfoScene for the given user id and performanceId; the response is
     * ZYUserBusinessPtlbuf.ResponseUserInfo.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUserInfo> sendITUserInfoScene(long userId, String performanceId) {
        return createSceneHelper(new ITUserInfoScene(userId, performanceId));
    }

    /**
     * Login request: account, code, channelType and the BindPlatform are passed unchanged to
     * ITLoginScene, which decides how they go on the wire.
     */
    public SceneHelper<ZYCommonBusinessPtlbuf.ResponseLogin> sendITLoginScene(String account, String code, int channelType, BindPlatform bindPlatform) {
        return createSceneHelper(new ITLoginScene(account, code, channelType, bindPlatform));
    }

    /**
     * Same inputs as login plus countryCode and nickname, passed unchanged in that order to
     * ITRegisterScene.
     */
    public SceneHelper<ZYCommonBusinessPtlbuf.ResponseRegister> sendITRegisterScene(String account, String code, int channelType, BindPlatform bindPlatform, String countryCode, String nickname) {
        return createSceneHelper(new ITRegisterScene(account, code, channelType, bindPlatform, countryCode, nickname));
    }

    /**
     * Passes the whole id list to ITUsersOnLineStatusScene; unlike the relations-label and
     * conversation methods below, this method itself does no null or empty check.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus> sendITUsersOnLineStatusScene(List<Long> userIds) {
        return createSceneHelper(new ITUsersOnLineStatusScene(userIds));
    }

    /**
     * The fromVoiceCard flag goes to ITUserVoiceCardScene as given.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> sendITUserVoiceCardScene(long userId, boolean fromVoiceCard) {
        return createSceneHelper(new ITUserVoiceCardScene(userId, fromVoiceCard));
    }

    public SceneHelper<ZYUserBusinessPtlbuf.ResponseLikeUserCount> sendITLikeUserCountScene(long userId) {
        return createSceneHelper(new ITLikeUserCountScene(userId));
    }

    public SceneHelper<ZYUserBusinessPtlbuf.ResponseLikeUsers> sendITLikeUsersScene(int freshType, String performanceId, @FreshType int type) {
        return createSceneHelper(new ITLikeUsersScene(freshType, performanceId, type));
    }

    /**
     * portraitNum is the only input; ITUploadUserPortraitScene builds the request from it.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait> sendITRequestUploadUserPortraitScene(int portraitNum) {
        return createSceneHelper(new ITUploadUserPortraitScene(portraitNum));
    }

    /**
     * Shortest of three overloads that all return ResponseChangeUserInfo; it sends only type,
     * avatar, nickname and gender through the four-argument ITChangeUserInfoScene constructor.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseChangeUserInfo> sendITChangeUserInfoScene(int type, String avatar, String nickname, int gender) {
        return createSceneHelper(new ITChangeUserInfoScene(type, avatar, nickname, gender));

    }

    /**
     * Middle overload: adds signature and birthday between nickname and gender.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseChangeUserInfo> sendITChangeUserInfoScene(int type, String avatar, String nickname, String signature, String birthday, int gender) {
        return createSceneHelper(new ITChangeUserInfoScene(type, avatar, nickname, signature, birthday, gender));
    }

    /**
     * Widest overload: also sends city, province, school, company and marriageStatus; gender and
     * marriageStatus come last, so positional mix-ups between the String fields are not caught by
     * the compiler.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseChangeUserInfo> sendITChangeUserInfoScene(int type, String avatar, String nickname, String signature, String birthday, String city, String province, String school, String company, int gender, int marriageStatus) {
        return createSceneHelper(new ITChangeUserInfoScene(type, avatar, nickname, signature, birthday, city, province, school, company, gender, marriageStatus));
    }


    /**
     * Forwards the id list to ITLikeUsersRelationsScene without checking it here.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> sendITRequestLikeUsersRelationsScene(List<Long> userIds) {
        return createSceneHelper(new ITLikeUsersRelationsScene(userIds));
    }

    /**
     * Report with an attached picture URL; the three-argument overload below funnels into the same
     * constructor.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseReportUser> sendITReportUserScene(long userId, String reportTag, String report, String picUrl) {
        return createSceneHelper(new ITReportUserScene(userId, reportTag, report, picUrl));
    }

    /**
     * Report without a picture: picUrl is passed to ITReportUserScene as null, so that scene must
     * tolerate a missing picture URL.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseReportUser> sendITReportUserScene(long userId, String reportTag, String report) {
        return createSceneHelper(new ITReportUserScene(userId, reportTag, report, null));
    }

    public SceneHelper<ZYUserBusinessPtlbuf.ResponseListenMyVoice> sendITRequestListenMyVoiceScene(long userId) {
        return createSceneHelper(new ITListenMyVoiceScene(userId));
    }

    /**
     * Only the target user id is sent; the reply type is ResponseCancelLikeUser.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseCancelLikeUser> sendITRequestCancelLikeUserScene(long userId) {
        return createSceneHelper(new ITCancelLikeUserScene(userId));
    }

    /**
     * First of the inline requests: the builder gets the head, then the scene number, and the pair
     * is sent under code 20519.
     */
    public SceneHelper<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> sendRequestGetABTestingVersion(int scene) {
        // PbHeadHelper.getPbHead() is called while building, so the head reflects state at the
        // time this method runs rather than when the scene is later executed.
        ZYCommonBusinessPtlbuf.RequestGetABTestingVersion.Builder requestBuilder = ZYCommonBusinessPtlbuf.RequestGetABTestingVersion.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setScene(scene);
        // The generic ITGeneralNetScene is used here instead of a dedicated scene class; the code
        // and the true flag are passed first, then the builder and the packet that decodes the
        // reply.
        return createSceneHelper(new ITGeneralNetScene<>(20519, true, requestBuilder,
                new ITServerPacket<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        // read returns the value the caller sees as the result code: the parsed
                        // message's rcode on success, -1 if parseFrom throws; pbResp is only
                        // assigned when parsing succeeds.
                        try {
                            ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion responseGetABTestingVersion = ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion.parseFrom(encodePackage);
                            pbResp = responseGetABTestingVersion;
                        } catch (Exception e) {
                            // The tag is set as its own call just before logging, so the following
                            // d(e) call is issued right after this packet's tag is set.
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$16");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Friend list page: freshType and performanceId are copied into the request, and the reply is
     * decoded into ResponseMyFriendList under code 21267.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseMyFriendList> sendITRequestMyFriendList(String performanceId, @FreshType int freshType) {
        ZYUserBusinessPtlbuf.RequestMyFriendList.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestMyFriendList.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        // performanceId is set after freshType; a null performanceId reaching a protobuf setter
        // for a string field throws NullPointerException here, before any scene is created.
        requestBuilder.setFreshType(freshType);
        requestBuilder.setPerformanceId(performanceId);
        return createSceneHelper(new ITGeneralNetScene<>(21267, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseMyFriendList>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseMyFriendList.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$5");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Voice bottle list for one user id, code 21268; read follows the same parse-or-minus-one
     * pattern as the packets above.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseVoiceBottleList> sendITRequestVoiceBottleList(long userId) {
        ZYUserBusinessPtlbuf.RequestVoiceBottleList.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestVoiceBottleList.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<>(21268, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseVoiceBottleList>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseVoiceBottleList.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$6");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Adds one label to a user: userId and labelId are both set on the request, sent under code
     * 21270.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel> sendITRequestAddRelationsLabel(long userId, int labelId) {
        ZYUserBusinessPtlbuf.RequestAddRelationsLabel.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestAddRelationsLabel.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setUserId(userId);
        requestBuilder.setLabelId(labelId);
        return createSceneHelper(new ITGeneralNetScene<>(21270, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseAddRelationsLabel.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$7");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Fetches labels for several users under code 21269; a null or empty list is skipped, so the
     * request then carries only the head with no user ids.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseRelationsLabels> sendITRequestRelationsLabelsLabel(List<Long> userIds) {
        ZYUserBusinessPtlbuf.RequestRelationsLabels.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestRelationsLabels.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (userIds != null && userIds.size() > 0) {
            // Ids are appended one at a time, so the request keeps the list's order and any
            // duplicates; for example [7, 7, 9] yields three entries.
            for (Long userId : userIds) {
                requestBuilder.addUserIds(userId);
            }
        }
        return createSceneHelper(new ITGeneralNetScene<>(21269, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseRelationsLabels>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseRelationsLabels.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$8");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Reads one user's signature by id, code 21271, decoded into ResponseGetUserSignature.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserSignature> sendITRequestGetUserSignature(long userId) {
        ZYUserBusinessPtlbuf.RequestGetUserSignature.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestGetUserSignature.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<>(21271, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetUserSignature>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetUserSignature.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$9");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Saves the signature text given as signatureContent into the request's content field, code
     * 21272.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseSaveUserSignature> sendITRequestSaveUserSignature(String signatureContent) {
        ZYUserBusinessPtlbuf.RequestSaveUserSignature.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestSaveUserSignature.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setContent(signatureContent);
        return createSceneHelper(new ITGeneralNetScene<>(21272, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseSaveUserSignature>() {

                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseSaveUserSignature.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$10");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * The request for templates carries only the head, no user id or other field; the reply is
     * decoded as ResponseGetUserSignatureTemplate under code 21273.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate> sendITRequestGetUserSignatureTemplate() {
        ZYUserBusinessPtlbuf.RequestGetUserSignature.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestGetUserSignature.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(21273, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$11");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Sends a thumb-up operation on a user's signature; option is forwarded as is, and its meaning
     * is set by the server contract, not by this code.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature> sendITRequestOperationThumbUpUserSignature(long userId, int option) {
        ZYUserBusinessPtlbuf.RequestOperationThumbUpUserSignature.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestOperationThumbUpUserSignature.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setUserId(userId);
        requestBuilder.setOption(option);
        return createSceneHelper(new ITGeneralNetScene<>(21280, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseOperationThumbUpUserSignature.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$12");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Check-in info takes no inputs beyond the head and uses the ZYUserGrowingBusinessPtlbuf
     * messages, code 22533.
     */
    public SceneHelper<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo> sendITRequestCheckinInfo() {
        ZYUserGrowingBusinessPtlbuf.RequestCheckinInfo.Builder requestBuilder = ZYUserGrowingBusinessPtlbuf.RequestCheckinInfo.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(22533, true, requestBuilder,
                new ITServerPacket<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$1");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));

    }

    /**
     * Reports a check-in with only the head, code 22534; the reply is ResponseReportCheckin.
     */
    public SceneHelper<ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin> sendITRequestReportCheckin() {
        ZYUserGrowingBusinessPtlbuf.RequestReportCheckin.Builder requestBuilder = ZYUserGrowingBusinessPtlbuf.RequestReportCheckin.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(22534, true, requestBuilder,
                new ITServerPacket<ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$2");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Fetches activity pop-up info with only the head, code 22536.
     */
    public SceneHelper<ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo> sendITRequestGetActivityPopUpInfo() {
        ZYUserGrowingBusinessPtlbuf.RequestGetActivityPopUpInfo.Builder requestBuilder = ZYUserGrowingBusinessPtlbuf.RequestGetActivityPopUpInfo.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(22536, true, requestBuilder,
                new ITServerPacket<ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$3");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Add-friend request: besides userId and fromType it always sets version 1, and it logs
     * fromType before the scene is created, code 21266.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseAddFriend> sendITRequestAddFriend(long userId, int fromType) {
        ZYUserBusinessPtlbuf.RequestAddFriend.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestAddFriend.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setUserId(userId);
        requestBuilder.setFromType(fromType);
        requestBuilder.setVersion(1);
        // Uses the class path as the tag for this send-time log line, while the read path below
        // uses its own $4 tag.
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper");
        LogzTagUtils.d("sendITRequestAddFriend:" + fromType);
        return createSceneHelper(new ITGeneralNetScene<>(21266, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseAddFriend>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            // userId is captured from the enclosing method, so the blacklist
                            // update below applies to the same user the request named.
                            pbResp = ZYUserBusinessPtlbuf.ResponseAddFriend.parseFrom(encodePackage);
                            // a successful add also takes the user off the local blacklist
                            if (pbResp != null && pbResp.hasRcode() && pbResp.getRcode() == 0) {
                                // Runs inside the try, so an exception thrown by the blacklist
                                // update is caught like a parse failure and read then returns -1
                                // even though the server reported success.
                                BlackListManager.getInstance().removeBlackListUser(userId);
                            }
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$4");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        // A reply without rcode skips the blacklist step above yet still returns
                        // whatever getRcode gives for an unset field.
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Enjoy-click counts with only the head, code 21282; unlike most packets here, its parse
     * failure is logged through e rather than d.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserVoiceBottleEnjoyClicks> sendRequestGetUserVoiceBottleEnjoyClicks() {
        ZYUserBusinessPtlbuf.RequestGetUserVoiceBottleEnjoyClicks.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestGetUserVoiceBottleEnjoyClicks.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(21282, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetUserVoiceBottleEnjoyClicks>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetUserVoiceBottleEnjoyClicks.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$14");
                            LogzTagUtils.e(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * List of users who enjoyed the caller, from the ZYSoundpairBusinessPtlbuf set, code 21769;
     * parse failures are also logged through e.
     */
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList> sendRequestGetEnjoyMeUserList() {
        ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserList.Builder requestBuilder = ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserList.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(21769, true, requestBuilder,
                new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$13");
                            LogzTagUtils.e(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Opens a conversation with targetUserId; cType is copied into the request's CType field, code
     * 21784.
     */
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseAddNewConversation> sendITRequestAddNewConversation(long targetUserId, int cType) {
        ZYSoundpairBusinessPtlbuf.RequestAddNewConversation.Builder requestBuilder = ZYSoundpairBusinessPtlbuf.RequestAddNewConversation.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setTargetUserId(targetUserId);
        requestBuilder.setCType(cType);
        return createSceneHelper(new ITGeneralNetScene<>(21784, true, requestBuilder,
                new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseAddNewConversation>() {

                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYSoundpairBusinessPtlbuf.ResponseAddNewConversation.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$17");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Fetches conversations for several users, code 21785; a null or empty list leaves
     * targetUserIds unset.
     */
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetConversation> sendITRequestGetConversation(List<Long> userIds) {
        ZYSoundpairBusinessPtlbuf.RequestGetConversation.Builder requestBuilder = ZYSoundpairBusinessPtlbuf.RequestGetConversation.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (userIds != null && userIds.size() > 0) {
            // addAllTargetUserIds takes the whole list in one call, unlike the relations-label
            // request, which adds ids one by one.
            requestBuilder.addAllTargetUserIds(userIds);
        }
        return createSceneHelper(new ITGeneralNetScene<>(21785, true, requestBuilder,
                new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetConversation>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetConversation.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$18");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * New fan count with only the head, code 21286.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetNewFansCount> sendITRequestGetNewFansCount() {
        ZYUserBusinessPtlbuf.RequestGetNewFansCount.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestGetNewFansCount.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(21286, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetNewFansCount>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetNewFansCount.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$19");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));

    }

    /**
     * Entrance tag info for the enjoy-me list, head only, code 21799.
     */
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo> sendRequestGetEnjoyMeUserListEntranceTagInfo() {
        ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserListEntranceTagInfo.Builder requestBuilder = ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserListEntranceTagInfo.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(21799, true, requestBuilder,
                new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$21");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Extra home-page button info for one user id, code 21287.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton> sendRequestGetUserHomePageExtendButton(long userId) {
        ZYUserBusinessPtlbuf.RequestGetUserHomePageExtendButton.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestGetUserHomePageExtendButton.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<>(21287, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$20");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Search by searchKey, code 21281; as with other string fields, a null key throws during
     * building.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseSearchUser> sendITRequestSearchUser(String searchKey) {
        ZYUserBusinessPtlbuf.RequestSearchUser.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestSearchUser.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setSearchKey(searchKey);
        return createSceneHelper(new ITGeneralNetScene<>(21281, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseSearchUser>() {

                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseSearchUser.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$15");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Recommended tags with only the head, code 21288; the method name says Recommend while the
     * messages are named CommendTags.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetCommendTags> sendRequestGetRecommendTags() {
        ZYUserBusinessPtlbuf.RequestGetCommendTags.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestGetCommendTags.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(21288, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseGetCommendTags>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseGetCommendTags.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$22");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }

    /**
     * Saves the tags as one String in the tags field, code 21289; any splitting or format of that
     * string is left to the caller and server.
     */
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseSaveUserTags> sendRequestSaveUserTags(String userTags) {
        ZYUserBusinessPtlbuf.RequestSaveUserTags.Builder requestBuilder = ZYUserBusinessPtlbuf.RequestSaveUserTags.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        requestBuilder.setTags(userTags);
        return createSceneHelper(new ITGeneralNetScene<>(21289, true, requestBuilder,
                new ITServerPacket<ZYUserBusinessPtlbuf.ResponseSaveUserTags>() {
                    @Override
                    public int read(byte[] encodePackage) {
                        try {
                            pbResp = ZYUserBusinessPtlbuf.ResponseSaveUserTags.parseFrom(encodePackage);
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/UserSceneWrapper$23");
                            LogzTagUtils.d(e);
                            return -1;
                        }
                        return pbResp.getRcode();
                    }
                }));
    }
}
