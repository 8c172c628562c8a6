/*
 * Builds protobuf requests for account, login, party, payment, user-setting and reporting calls,
 * and turns each into a typed SceneHelper through the inherited createSceneHelper. Most methods
 * follow one pattern: create a request builder, stamp it with a head from
 * PbHeadHelper.getPbHead(), copy the arguments into fields, and hand the builder to an
 * ITGeneralNetScene. Each such scene also gets a numeric id, a boolean flag and an anonymous
 * ITServerPacket whose read parses the reply bytes into the matching response type. The other
 * methods delegate to dedicated scene classes built from their arguments. No method keeps state
 * between calls, so one shared instance from getInstance serves every caller in any order.
 */
package com.dorvinia.squeak.common.base.network;

import android.location.Address;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Util;
import com.dorvinia.squeak.base.base.models.bean.scenedata.SendSMSWayType;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.network.cdn.CdnDNS;
import com.dorvinia.cylavik.cdn.checker.CdnDNSListener;
import com.dorvinia.squeak.common.base.network.cdn.ResultParseListener;
import com.dorvinia.squeak.common.base.network.scene.ITBindAndPhoneLoginScene;
import com.dorvinia.squeak.common.base.network.scene.ITBindPhoneScene;
import com.dorvinia.squeak.common.base.network.scene.ITCheckVersionScene;
import com.dorvinia.squeak.common.base.network.scene.ITLogoutScene;
import com.dorvinia.squeak.common.base.network.scene.ITPhoneLoginScene;
import com.dorvinia.squeak.common.base.network.scene.ITRequestAppConfigScene;
import com.dorvinia.squeak.common.base.network.scene.ITRequestH5ParamsScene;
import com.dorvinia.squeak.common.base.network.scene.ITRequestH5VerifySignScene;
import com.dorvinia.squeak.common.base.network.scene.ITRequestResultParseScene;
import com.dorvinia.squeak.common.base.network.scene.ITResourceScene;
import com.dorvinia.squeak.common.base.network.scene.ITUpdatePushTokenScene;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestApplyDeleteAccount;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestAreaList;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestCheckApps;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestCheckPhoneRiskLevel;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestCommonUpload;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestGetABTestingVersion;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestGetAdAcionInfo;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestGetAppsFlyerADAcionInfo;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestHelperMenus;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestHelperMenusClick;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestIpAreaList;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestQueryPhoneStatus;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestReportUserDeviceAndIp;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestReportUserLanguage;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestSendSMSCode;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestSyncServerInfo;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestTCPConnectionACK;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestUserAppCfg;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestWebPackages;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseAppConfig;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseApplyDeleteAccount;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseAreaList;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseBindPhone;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseCheckApps;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseCheckVersion;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseCommonUpload;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseGetAdAcionInfo;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseGetAppsFlyerADAcionInfo;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseH5Params;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseH5VerifySign;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseHelperMenus;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseHelperMenusClick;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseIpAreaList;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseLogout;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponsePhoneLogin;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseReportUserDeviceAndIp;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseReportUserLanguage;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseResource;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseResultParse;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseSendSMSCode;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseSyncServerInfo;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseTCPConnectionACK;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseUserAppCfg;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseWebPackages;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.userSetting;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestBlacklistUsersRelations;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestSensitiveWords;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseBlacklistUsersRelations;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseSensitiveWords;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestEnterRandomRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetCurrentPartyByUser;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetMyWearItem;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetPartySettingWithType;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestListWearItem;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestMyWallet;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestQueryUserRandomRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestReportParty;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestUpdatePartySetting;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseEnterRandomRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetMyWearItem;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetPartySettingWithType;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseListWearItem;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMyWallet;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseReportParty;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf.RequestCoinProducts;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf.RequestKylinGoogleReceiptCheck;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf.RequestKylinIAPReceiptCheck;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf.RequestTransactionRecords;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf.ResponseCoinProducts;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf.ResponseKylinGoogleReceiptCheck;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf.ResponseKylinIAPReceiptCheck;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf.ResponseTransactionRecords;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf.RequestAckPushLocal;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf.ResponseAckPushLocal;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf.ResponseUpdatePushToken;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestGetUserSetting;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestUpdateUserSetting;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestUserInfos;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseGetUserSetting;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseUpdateUserSetting;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseUserInfos;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.RequestGetInvitationInfo;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.RequestInviteeCompletedRegistration;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.RequestSaveOneLink;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseGetInvitationInfo;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseInviteeCompletedRegistration;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseSaveOneLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper; every public method builds a fresh request and returns a new SceneHelper, so
 * calls are independent of each other and of call order.
 */
public class CommonSceneWrapper extends BaseSceneWrapper {

    /**
     * Private so no outside code can create instances; the holder's INSTANCE is the only object of
     * this class.
     */
    private CommonSceneWrapper(){}

    public static final int TIME_OUT = 60;
    /**
     * Holder idiom: the JVM initializes this nested class the first time getInstance reads
     * INSTANCE, so creation is lazy, and because class initialization runs once, concurrent first
     * callers all get the same object.
     */
    private static class CommonSceneWrapperInstance {
        private static final CommonSceneWrapper INSTANCE = new CommonSceneWrapper();
    }

    /**
     * Returns the single shared wrapper; touching the holder here is what triggers its one-time
     * creation.
     */
    public static CommonSceneWrapper getInstance() {
        return CommonSceneWrapperInstance.INSTANCE;
    }

    /**
     * Head-only request: no caller data is copied, so the server receives just the common head,
     * and the reply is parsed as ResponseApplyDeleteAccount.
     */
    public SceneHelper<ResponseApplyDeleteAccount> requestApplyDeleteAccount() {
        RequestApplyDeleteAccount.Builder pbReq = RequestApplyDeleteAccount.newBuilder();
        // The head is fetched on every call rather than stored in a field, so each request carries
        // whatever PbHeadHelper returns at the moment the method runs.
        pbReq.setHead(PbHeadHelper.getPbHead());
        // ITGeneralNetScene receives the numeric id, a boolean flag (true here), the builder
        // itself rather than a built message, and the parser for the reply; the same four-argument
        // shape recurs in every general request below.
        return createSceneHelper(new ITGeneralNetScene<>(20533, true, pbReq, new ITServerPacket<ResponseApplyDeleteAccount>() {
            @Override
            public int read(byte[] bs) {
                // read turns the raw reply bytes into the response message, stores it in pbResp
                // and returns its rcode; if parseFrom throws, for example on truncated or
                // malformed bytes, the exception is logged at debug level and -1 is returned
                // instead of propagating.
                try {
                    pbResp = ResponseApplyDeleteAccount.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Head-only like requestApplyDeleteAccount, but with its own id and the flag set to false.
     */
    public SceneHelper<ResponseTCPConnectionACK> requestTCPConnectionACK() {
        RequestTCPConnectionACK.Builder pbReq = RequestTCPConnectionACK.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(20534, false, pbReq, new ITServerPacket<ResponseTCPConnectionACK>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseTCPConnectionACK.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * type is copied unchanged, while the boolean isOpen is encoded as an int: true sends value 1
     * and false sends value 0.
     */
    public SceneHelper<ResponseUpdatePartySetting> requestUpdatePartySettings(int type, boolean isOpen) {
        RequestUpdatePartySetting.Builder pbReq = RequestUpdatePartySetting.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setType(type);
        pbReq.setValue(isOpen ? 1 : 0);
        return createSceneHelper(new ITGeneralNetScene<>(22283, true, pbReq, new ITServerPacket<ResponseUpdatePartySetting>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseUpdatePartySetting.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * pid goes into performanceId; generated protobuf setters reject null strings with a
     * NullPointerException, so pid must be non-null or the method throws before any scene is
     * created.
     */
    public SceneHelper<ResponseWebPackages> requestWebPackages(String pid) {
        RequestWebPackages.Builder pbReq = RequestWebPackages.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setPerformanceId(pid);
        return createSceneHelper(new ITGeneralNetScene<>(20530, false, pbReq, new ITServerPacket<ResponseWebPackages>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseWebPackages.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Overload chosen at compile time by the second argument's type: a String selects this one and
     * passes it to ITBindPhoneScene as a code, e.g. sendITBindPhoneScene("5551234", "0000").
     */
    public SceneHelper<ResponseBindPhone> sendITBindPhoneScene(String phoneNumber, String code) {
        return createSceneHelper(new ITBindPhoneScene(phoneNumber, code));
    }

    /**
     * Same target scene but the second argument is an int type, e.g.
     * sendITBindPhoneScene("5551234", 2) resolves here rather than to the String overload.
     */
    public SceneHelper<ResponseBindPhone> sendITBindPhoneScene(String phoneNumber, int type) {
        return createSceneHelper(new ITBindPhoneScene(phoneNumber, type));
    }

    /**
     * No head or builder is made here; clientType is passed straight to ITCheckVersionScene, which
     * builds its own request.
     */
    public SceneHelper<ResponseCheckVersion> sendITCheckVersionScene(int clientType) {
        return createSceneHelper(new ITCheckVersionScene(clientType));
    }

    /**
     * Queries one setting, selected by type, for the given userId; both values are copied
     * unchanged into the request.
     */
    public SceneHelper<ResponseGetPartySettingWithType> sendITGetPartySettingWithType(long userId, int type) {
        RequestGetPartySettingWithType.Builder pbReq = RequestGetPartySettingWithType.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setUserId(userId);
        pbReq.setType(type);
        return createSceneHelper(new ITGeneralNetScene<>(22353, true, pbReq, new ITServerPacket<ResponseGetPartySettingWithType>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseGetPartySettingWithType.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Delegates to ITLogoutScene with no arguments, so everything it sends is decided inside that
     * scene.
     */
    public SceneHelper<ResponseLogout> sendITLogoutScene() {
        return createSceneHelper(new ITLogoutScene());
    }

    /**
     * Carries the caller's messageId back to the server as an acknowledgement request; a null
     * messageId would make the protobuf setter throw.
     */
    public SceneHelper<ResponseAckPushLocal> sendITRequestAckPushLocal(String messageId) {
        RequestAckPushLocal.Builder pbReq = RequestAckPushLocal.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setMessageId(messageId);
        return createSceneHelper(new ITGeneralNetScene<>(21508, true, pbReq, new ITServerPacket<ResponseAckPushLocal>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseAckPushLocal.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Both values are handed unchanged to ITRequestAppConfigScene; this wrapper does not compare
     * hash or cachedAt itself.
     */
    public SceneHelper<ResponseAppConfig> sendITRequestAppConfigScene(String hash, long cachedAt) {
        return createSceneHelper(new ITRequestAppConfigScene(hash, cachedAt));
    }

    /**
     * Head-only request with flag false; its id differs by one from sendITRequestIpAreaList, which
     * uses the same head-only shape.
     */
    public SceneHelper<ResponseAreaList> sendITRequestAreaList() {
        RequestAreaList.Builder pbReq = RequestAreaList.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(20516, false, pbReq, new ITServerPacket<ResponseAreaList>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseAreaList.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Only the single given userId is appended to the repeated userIds field, so this request
     * always carries exactly one id even though the field holds a list.
     */
    public SceneHelper<ResponseBlacklistUsersRelations> sendITRequestBlacklistUsersRelations(Long userId) {
        RequestBlacklistUsersRelations.Builder pbReq = RequestBlacklistUsersRelations.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.addUserIds(userId);
        return createSceneHelper(new ITGeneralNetScene<>(22020, true, pbReq, new ITServerPacket<ResponseBlacklistUsersRelations>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseBlacklistUsersRelations.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * osType is written to the platform field and softwareVersion to soVersion; the field names
     * differ from the parameter names, so keep the mapping when changing either side.
     */
    public SceneHelper<ResponseCheckApps> sendITRequestCheckApps(int osType, String softwareVersion) {
        RequestCheckApps.Builder pbReq = RequestCheckApps.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setPlatform(osType);
        pbReq.setSoVersion(softwareVersion);
        return createSceneHelper(new ITGeneralNetScene<>(20492, false, pbReq, new ITServerPacket<ResponseCheckApps>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseCheckApps.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Besides the caller's phone number and scene, the request carries smId read from
     * AppManager.INSTANCE.getSMDeviceId() at call time, so the value reflects the device id known
     * when the method runs.
     */
    public SceneHelper<ResponseCheckPhoneRiskLevel> sendITRequestCheckPhoneRiskLevel(String phoneNumber, int scene) {
        RequestCheckPhoneRiskLevel.Builder pbReq = RequestCheckPhoneRiskLevel.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setPhoneNumber(phoneNumber);
        pbReq.setScene(scene);
        // Evaluated on every call; if AppManager returns null here the protobuf setter throws
        // before the scene is created.
        pbReq.setSmId(AppManager.INSTANCE.getSMDeviceId());
        return createSceneHelper(new ITGeneralNetScene<>(20502, false, pbReq, new ITServerPacket<ResponseCheckPhoneRiskLevel>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseCheckPhoneRiskLevel.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * platform is stored as supportedPayment; performanceId is always set to the empty string,
     * unlike requestWebPackages, which takes it from the caller.
     */
    public SceneHelper<ResponseCoinProducts> sendITRequestCoinProducts(int platform) {
        RequestCoinProducts.Builder pbReq = RequestCoinProducts.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setSupportedPayment(platform);
        pbReq.setPerformanceId("");
        return createSceneHelper(new ITGeneralNetScene<>(24576, false, pbReq, new ITServerPacket<ResponseCoinProducts>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseCoinProducts.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * The file bytes are placed into the request as the given ByteString, alongside uploadType;
     * the whole payload travels in this single request.
     */
    public SceneHelper<ResponseCommonUpload> sendITRequestCommonUpload(int uploadType, ByteString file) {
        RequestCommonUpload.Builder pbReq = RequestCommonUpload.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setUploadType(uploadType);
        pbReq.setFile(file);
        return createSceneHelper(new ITGeneralNetScene<>(20493, true, pbReq, new ITServerPacket<ResponseCommonUpload>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseCommonUpload.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Sends a RequestGetAdAcionInfo whose deviceId comes from Util.getImei on the application
     * context, evaluated at call time; the reply is parsed as ResponseGetAdAcionInfo.
     */
    public SceneHelper<ResponseGetAdAcionInfo> sendITRequestGetAppsFlyerADAcionInfo() {
        RequestGetAdAcionInfo.Builder pbReq = RequestGetAdAcionInfo.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setDeviceId(Util.getImei(ApplicationContext.getContext()));
        return createSceneHelper(new ITGeneralNetScene<>(20529, false, pbReq, new ITServerPacket<ResponseGetAdAcionInfo>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseGetAdAcionInfo.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Looks up an invitation by the caller's code; the code is copied unchanged and must be
     * non-null for the protobuf setter.
     */
    public SceneHelper<ResponseGetInvitationInfo> sendITRequestGetInvitationInfo(String invitationCode) {
        RequestGetInvitationInfo.Builder pbReq = RequestGetInvitationInfo.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setInvitationCode(invitationCode);
        return createSceneHelper(new ITGeneralNetScene<>(22528, false, pbReq, new ITServerPacket<ResponseGetInvitationInfo>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseGetInvitationInfo.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Both userId and wearType are copied unchanged; the reply is parsed as ResponseGetMyWearItem
     * with flag true.
     */
    public SceneHelper<ResponseGetMyWearItem> sendITRequestGetMyWearItem(long userId, int wearType) {
        RequestGetMyWearItem.Builder pbReq = RequestGetMyWearItem.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setUserId(userId);
        pbReq.setWearType(wearType);
        return createSceneHelper(new ITGeneralNetScene<>(22344, true, pbReq, new ITServerPacket<ResponseGetMyWearItem>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseGetMyWearItem.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Fetches settings for the given userId; sendITRequestUpdateUserSetting below sends settings
     * but takes no userId.
     */
    public SceneHelper<ResponseGetUserSetting> sendITRequestGetUserSetting(long userId) {
        RequestGetUserSetting.Builder pbReq = RequestGetUserSetting.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<>(21284, true, pbReq, new ITServerPacket<ResponseGetUserSetting>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseGetUserSetting.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * The whole purchaseData string is sent as the extra field of a
     * RequestKylinGoogleReceiptCheck; nothing is parsed or checked here before sending.
     */
    public SceneHelper<ResponseKylinGoogleReceiptCheck> sendITRequestGooglePay(String purchaseData) {
        RequestKylinGoogleReceiptCheck.Builder pbReq = RequestKylinGoogleReceiptCheck.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setExtra(purchaseData);
        return createSceneHelper(new ITGeneralNetScene<>(24582, false, pbReq, new ITServerPacket<ResponseKylinGoogleReceiptCheck>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseKylinGoogleReceiptCheck.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Passes the timestamp string unchanged to ITRequestH5ParamsScene, which owns the request
     * fields.
     */
    public SceneHelper<ResponseH5Params> sendITRequestH5ParamsScene(String timestamp) {
        return createSceneHelper(new ITRequestH5ParamsScene(timestamp));
    }

    /**
     * All four values go unchanged, in this order, to ITRequestH5VerifySignScene; nothing is
     * signed or checked in this wrapper.
     */
    public SceneHelper<ResponseH5VerifySign> sendITRequestH5VerifySign(String timestamp, String nonceString, String signature, String url) {
        return createSceneHelper(new ITRequestH5VerifySignScene(timestamp, nonceString, signature, url));
    }

    /**
     * Head-only request with flag false; sendITRequestHelperMenusClick reports a choice using a
     * key and flag true.
     */
    public SceneHelper<ResponseHelperMenus> sendITRequestHelperMenus() {
        RequestHelperMenus.Builder pbReq = RequestHelperMenus.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(20512, false, pbReq, new ITServerPacket<ResponseHelperMenus>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseHelperMenus.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Sends the key of a chosen entry; unlike the menu listing above, this request uses the flag
     * true.
     */
    public SceneHelper<ResponseHelperMenusClick> sendITRequestHelperMenusClick(String key) {
        RequestHelperMenusClick.Builder pbReq = RequestHelperMenusClick.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setKey(key);
        return createSceneHelper(new ITGeneralNetScene<>(20513, true, pbReq, new ITServerPacket<ResponseHelperMenusClick>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseHelperMenusClick.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Setter order does not matter because extra, tag and invitationCode each write a distinct
     * field; all three are always set, so null strings would throw.
     */
    public SceneHelper<ResponseInviteeCompletedRegistration> sendITRequestInviteeCompletedRegistration(String invitationCode, int tag, String extra) {
        RequestInviteeCompletedRegistration.Builder pbReq = RequestInviteeCompletedRegistration.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setExtra(extra);
        pbReq.setTag(tag);
        pbReq.setInvitationCode(invitationCode);
        return createSceneHelper(new ITGeneralNetScene<>(22529, true, pbReq, new ITServerPacket<ResponseInviteeCompletedRegistration>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseInviteeCompletedRegistration.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Head-only request; compare sendITRequestAreaList, which differs only in message types and an
     * id one higher.
     */
    public SceneHelper<ResponseIpAreaList> sendITRequestIpAreaList() {
        RequestIpAreaList.Builder pbReq = RequestIpAreaList.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(20515, false, pbReq, new ITServerPacket<ResponseIpAreaList>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseIpAreaList.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * iapReceipt goes into extra and transactionType into channelType; the receipt is forwarded as
     * the raw string the caller supplies.
     */
    public SceneHelper<ResponseKylinIAPReceiptCheck> sendITRequestKylinIAPReceiptCheck(String iapReceipt, int transactionType) {
        RequestKylinIAPReceiptCheck.Builder pbReq = RequestKylinIAPReceiptCheck.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setExtra(iapReceipt);
        pbReq.setChannelType(transactionType);
        return createSceneHelper(new ITGeneralNetScene<>(24581, false, pbReq, new ITServerPacket<ResponseKylinIAPReceiptCheck>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseKylinIAPReceiptCheck.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Head-only request for the current wallet; there is no userId parameter, so nothing here
     * selects whose wallet is returned.
     */
    public SceneHelper<ResponseMyWallet> sendITRequestMyWallet() {
        RequestMyWallet.Builder pbReq = RequestMyWallet.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(22292, true, pbReq, new ITServerPacket<ResponseMyWallet>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseMyWallet.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Overload taking an int channel as its first argument; both overloads share code and mode and
     * differ only in what ITPhoneLoginScene receives first.
     */
    public SceneHelper<ResponsePhoneLogin> sendITRequestPhoneLogin(int channel, String code, int mode) {
        return createSceneHelper(new ITPhoneLoginScene(channel, code, mode));
    }

    /**
     * Chosen when the first argument is a String phone number, e.g.
     * sendITRequestPhoneLogin("5551234", "0000", 1) resolves here rather than to the int channel
     * overload.
     */
    public SceneHelper<ResponsePhoneLogin> sendITRequestPhoneLogin(String phoneNumber, String code, int mode) {
        return createSceneHelper(new ITPhoneLoginScene(phoneNumber, code, mode));
    }

    /**
     * phoneNumber and platform are copied unchanged; the reply's rcode comes through the same
     * -1-on-parse-failure read as the other general requests.
     */
    public SceneHelper<ResponseQueryPhoneStatus> sendITRequestQueryPhoneStatus(String phoneNumber, int platform) {
        RequestQueryPhoneStatus.Builder pbReq = RequestQueryPhoneStatus.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setPhoneNumber(phoneNumber);
        pbReq.setPlatform(platform);
        return createSceneHelper(new ITGeneralNetScene<>(20501, false, pbReq, new ITServerPacket<ResponseQueryPhoneStatus>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseQueryPhoneStatus.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Copies partyId, reason and detail into the request; reason and detail must be non-null
     * strings for the protobuf setters.
     */
    public SceneHelper<ResponseReportParty> sendITRequestReportParty(long partyId, String reason, String detail) {
        RequestReportParty.Builder pbReq = RequestReportParty.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setPartyId(partyId);
        pbReq.setReason(reason);
        pbReq.setDetail(detail);
        return createSceneHelper(new ITGeneralNetScene<>(22293, true, pbReq, new ITServerPacket<ResponseReportParty>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseReportParty.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * The single int type is stored as reportType; no device or address values are read here, only
     * the head and that type.
     */
    public SceneHelper<ResponseReportUserDeviceAndIp> sendITRequestReportUserDeviceAndIp(int type) {
        RequestReportUserDeviceAndIp.Builder pbReq = RequestReportUserDeviceAndIp.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setReportType(type);
        return createSceneHelper(new ITGeneralNetScene<>(20503, false, pbReq, new ITServerPacket<ResponseReportUserDeviceAndIp>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseReportUserDeviceAndIp.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Short overload without location: it normalizes the language code, guards against empty input
     * and optionally adds the operator code. Trace: ("in", -1) sends language "id" with no
     * operator code; (null, 3) sends language "" and operator code 3.
     */
    public SceneHelper<ResponseReportUserLanguage> sendITRequestReportUserLanguage(String language, int simState) {
        RequestReportUserLanguage.Builder pbReq = RequestReportUserLanguage.newBuilder();
        // Rewrites "in" to "id" before sending; any other value, including "id" itself, passes
        // through unchanged.
        if ("in".equals(language)) {
            language = "id";
        }
        pbReq.setHead(PbHeadHelper.getPbHead());
        // TextUtils.isEmpty treats null and "" alike, so a null language is sent as "" instead of
        // reaching the protobuf setter, which would throw on null.
        pbReq.setLanguage(TextUtils.isEmpty(language) ? "" : language);
        // Negative simState leaves networkOperatorCode unset, so the field keeps its protobuf
        // default; zero and above are sent as is.
        if (simState >= 0) {
            pbReq.setNetworkOperatorCode(simState);
        }
        return createSceneHelper(new ITGeneralNetScene<>(20514, false, pbReq, new ITServerPacket<ResponseReportUserLanguage>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseReportUserLanguage.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * phoneNumber, extra and phoneCode are passed in this order to ITBindAndPhoneLoginScene; no
     * head is built here.
     */
    public SceneHelper<ResponseBindAndPhoneLogin> sendITRequestRequestBindAndPhoneLogin(String phoneNumber, String extra, int phoneCode) {
        return createSceneHelper(new ITBindAndPhoneLoginScene(phoneNumber, extra, phoneCode));
    }

    /**
     * Builds the same ITRequestResultParseScene from the same three arguments as
     * sendRequestResultParseScene, so the two methods give the same kind of request.
     */
    public SceneHelper<ResponseResultParse> sendITRequestResultParseScene(CdnDNS cdnDNS, ByteString packedData, ResultParseListener listener) {
        return createSceneHelper(new ITRequestResultParseScene(cdnDNS, packedData, listener));
    }

    /**
     * Saves the given link string; a null oneLink would make the protobuf setter throw before the
     * scene is created.
     */
    public SceneHelper<ResponseSaveOneLink> sendITRequestSaveOneLink(String oneLink) {
        RequestSaveOneLink.Builder pbReq = RequestSaveOneLink.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setOneLink(oneLink);
        return createSceneHelper(new ITGeneralNetScene<>(22535, true, pbReq, new ITServerPacket<ResponseSaveOneLink>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseSaveOneLink.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Only the head is placed in the request; it goes out with id 22022 and flag false.
     */
    public SceneHelper<ResponseSensitiveWords> sendITRequestSensitiveWords(String lastUpdateAt) {
        RequestSensitiveWords.Builder pbReq = RequestSensitiveWords.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(22022, false, pbReq, new ITServerPacket<ResponseSensitiveWords>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseSensitiveWords.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * advertisingId is stored in the identification field of a RequestGetAppsFlyerADAcionInfo;
     * this method and sendITRequestGetAppsFlyerADAcionInfo build different request types with
     * different ids.
     */
    public SceneHelper<ResponseGetAppsFlyerADAcionInfo> sendITRequestTiyaGetAppsFlyerADAcionInfo(String advertisingId) {
        RequestGetAppsFlyerADAcionInfo.Builder pbReq = RequestGetAppsFlyerADAcionInfo.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setIdentification(advertisingId);
        return createSceneHelper(new ITGeneralNetScene<>(20520, false, pbReq, new ITServerPacket<ResponseGetAppsFlyerADAcionInfo>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseGetAppsFlyerADAcionInfo.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * type and pid are copied, transactionType is always 0, and isFresh picks freshType: true
     * sends 1, false sends 2, e.g. (type, pid, false) yields freshType 2.
     */
    public SceneHelper<ResponseTransactionRecords> sendITRequestTransactionRecords(int type, String pid, boolean isFresh) {
        RequestTransactionRecords.Builder pbReq = RequestTransactionRecords.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setType(type);
        // Fixed value regardless of arguments; only type, performanceId and freshType vary between
        // calls.
        pbReq.setTransactionType(0);
        pbReq.setPerformanceId(pid);
        if (isFresh) {
            pbReq.setFreshType(1);
        } else {
            pbReq.setFreshType(2);
        }
        return createSceneHelper(new ITGeneralNetScene<>(24580, false, pbReq, new ITServerPacket<ResponseTransactionRecords>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseTransactionRecords.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * The five booleans go into a nested userSetting under different names: acceptInterception to
     * allowChattedByPicks, allowContact to allowChattedByFans, notifyFriendPartyPublish to
     * receiveFriendPartyNotice, needSound to soundNotice, needShake to vibrateNotice. All five are
     * always sent together.
     */
    public SceneHelper<ResponseUpdateUserSetting> sendITRequestUpdateUserSetting(boolean acceptInterception, boolean allowContact, boolean notifyFriendPartyPublish, boolean needSound, boolean needShake) {
        RequestUpdateUserSetting.Builder pbReq = RequestUpdateUserSetting.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        userSetting.Builder setting = userSetting.newBuilder();
        setting.setAllowChattedByPicks(acceptInterception);
        setting.setAllowChattedByFans(allowContact);
        setting.setReceiveFriendPartyNotice(notifyFriendPartyPublish);
        setting.setSoundNotice(needSound);
        setting.setVibrateNotice(needShake);
        // The nested setting is built into an immutable message here, while the outer request
        // stays a builder for ITGeneralNetScene.
        pbReq.setUserSetting(setting.build());
        // Logs only the sound and vibrate values at debug level; the other three settings are not
        // logged.
        Logz.tag("CommonSceneWrapper").d("sendITRequestUpdateUserSetting soundNotice:" + needSound + " vibrateNotice:" + needShake);
        return createSceneHelper(new ITGeneralNetScene<>(21285, true, pbReq, new ITServerPacket<ResponseUpdateUserSetting>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseUpdateUserSetting.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * ext is written to queryType and cfgs to extend; the swapped-looking parameter names are kept
     * as they are, so callers must pass the values in that order.
     */
    public SceneHelper<ResponseUserAppCfg> sendITRequestUserAppCfg(String ext, String cfgs) {
        RequestUserAppCfg.Builder pbReq = RequestUserAppCfg.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setQueryType(ext);
        pbReq.setExtend(cfgs);
        return createSceneHelper(new ITGeneralNetScene<>(20531, true, pbReq, new ITServerPacket<ResponseUserAppCfg>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseUserAppCfg.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * All ids in the list are appended to userIds in list order; an empty list yields a request
     * with no ids, and needWealth is left at its default.
     */
    public SceneHelper<ResponseUserInfos> sendITRequestUserInfos(List<Long> userIds) {
        RequestUserInfos.Builder pbReq = RequestUserInfos.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.addAllUserIds(userIds);
        return createSceneHelper(new ITGeneralNetScene<>(21264, false, pbReq, new ITServerPacket<ResponseUserInfos>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseUserInfos.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Same id and parser as the single-argument overload, but needWealth is set explicitly from
     * the caller's flag.
     */
    public SceneHelper<ResponseUserInfos> sendITRequestUserInfos(List<Long> userIds, boolean needWealth) {
        RequestUserInfos.Builder pbReq = RequestUserInfos.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.addAllUserIds(userIds);
        pbReq.setNeedWealth(needWealth);
        return createSceneHelper(new ITGeneralNetScene<>(21264, false, pbReq, new ITServerPacket<ResponseUserInfos>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseUserInfos.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * The resource string and listener go to ITResourceScene; the listener is handed over, not
     * called by this wrapper.
     */
    public SceneHelper<ResponseResource> sendITResourceScene(String resource, CdnDNSListener cdnDNSListener) {
        return createSceneHelper(new ITResourceScene(resource, cdnDNSListener));
    }

    /**
     * Convenience overload: wraps one wearType into a one-element list and delegates, e.g.
     * wearType 3 becomes [3], so both overloads send the same request shape.
     */
    public SceneHelper<ResponseListWearItem> sendITResponseListWearItem(Long userId, int wearType) {
        List<Integer> wearTypeList = new ArrayList<>();
        wearTypeList.add(wearType);
        return sendITResponseListWearItem(userId, wearTypeList);
    }

    /**
     * Every type in the list is appended to wearTypes; userId is a Long, and the same id 22330 and
     * flag true are used whichever overload is called.
     */
    public SceneHelper<ResponseListWearItem> sendITResponseListWearItem(Long userId, List<Integer> wearType) {
        RequestListWearItem.Builder pbReq = RequestListWearItem.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setUserId(userId);
        pbReq.addAllWearTypes(wearType);
        return createSceneHelper(new ITGeneralNetScene<>(22330, true, pbReq, new ITServerPacket<ResponseListWearItem>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseListWearItem.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Only strings that are neither null nor empty are written, so missing values leave the
     * protobuf defaults in place, while type and smsWayType are always set. Trace: (phone, null,
     * "", 1, w) sets phoneNumber, type and wayType but neither extraText nor secretText.
     */
    public SceneHelper<ResponseSendSMSCode> sendITSendSMSCodeScene(String phoneNumber, String captcha, String captchaId, int type, @SendSMSWayType int smsWayType) {
        RequestSendSMSCode.Builder pbReq = RequestSendSMSCode.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        // Fully qualified because android.text.TextUtils is already imported under the simple name
        // TextUtils; the two classes cannot both be imported.
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(phoneNumber)) {
            pbReq.setPhoneNumber(phoneNumber);
        }
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(captcha)) {
            // The captcha argument is stored as extraText and captchaId below as secretText; the
            // field names differ from the parameter names.
            pbReq.setExtraText(captcha);
        }
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(captchaId)) {
            pbReq.setSecretText(captchaId);
        }
        pbReq.setType(type);
        pbReq.setWayType(smsWayType);
        return createSceneHelper(new ITGeneralNetScene<>(20482, false, pbReq, new ITServerPacket<ResponseSendSMSCode>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseSendSMSCode.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * The four values are passed unchanged, in this order, to ITUpdatePushTokenScene, which builds
     * its own request and head.
     */
    public SceneHelper<ResponseUpdatePushToken> sendITUpdatePushTokenScene(int clientType, int notificationMsgType, String bindId, String token) {
        return createSceneHelper(new ITUpdatePushTokenScene(clientType, notificationMsgType, bindId, token));
    }

    /**
     * Parameters map to differently named fields: loc to title, sourceType to fromType and hide to
     * lockStatus; hide is an int and is copied as given.
     */
    public SceneHelper<ResponseEnterRandomRoom> sendRequestEnterRandomRoom(String loc, int sourceType, int hide) {
        RequestEnterRandomRoom.Builder pbReq = RequestEnterRandomRoom.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setTitle(loc);
        pbReq.setFromType(sourceType);
        pbReq.setLockStatus(hide);
        return createSceneHelper(new ITGeneralNetScene<>(22409, true, pbReq, new ITServerPacket<ResponseEnterRandomRoom>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseEnterRandomRoom.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Marked deprecated but still fully functional: it sends scene with id 20519 and flag true
     * like any other general request.
     */
    @Deprecated
    public SceneHelper<ResponseGetABTestingVersion> sendRequestGetABTestingVersion(int scene) {
        RequestGetABTestingVersion.Builder pbReq = RequestGetABTestingVersion.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setScene(scene);
        return createSceneHelper(new ITGeneralNetScene<>(20519, true, pbReq, new ITServerPacket<ResponseGetABTestingVersion>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseGetABTestingVersion.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Asks which party the given userId is currently in; the Long is passed to setUserId directly.
     */
    public SceneHelper<ResponseGetCurrentPartyByUser> sendRequestGetCurrentPartyByUser(Long userId) {
        RequestGetCurrentPartyByUser.Builder pbReq = RequestGetCurrentPartyByUser.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setUserId(userId);
        return createSceneHelper(new ITGeneralNetScene<>(22407, true, pbReq, new ITServerPacket<ResponseGetCurrentPartyByUser>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseGetCurrentPartyByUser.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * signPartyId is stored as partyId and exposeTime as entryType; keyWord must be a built
     * KeyWord message, which is set as a nested field.
     */
    public SceneHelper<ResponseMatchRandomChatRoom> sendRequestMatchRandomChatRoomAsync(KeyWord keyWord, Long signPartyId, int exposeTime) {
        RequestMatchRandomChatRoom.Builder pbReq = RequestMatchRandomChatRoom.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setKeyWord(keyWord);
        pbReq.setPartyId(signPartyId);
        pbReq.setEntryType(exposeTime);
        return createSceneHelper(new ITGeneralNetScene<>(22347, true, pbReq, new ITServerPacket<ResponseMatchRandomChatRoom>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseMatchRandomChatRoom.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Head-only request with flag true; sendRequestEnterRandomRoom and
     * sendRequestMatchRandomChatRoomAsync carry the room-related arguments.
     */
    public SceneHelper<ResponseQueryUserRandomRoom> sendRequestQueryUserRandomRoom() {
        RequestQueryUserRandomRoom.Builder pbReq = RequestQueryUserRandomRoom.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(22412, true, pbReq, new ITServerPacket<ResponseQueryUserRandomRoom>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseQueryUserRandomRoom.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Same construction as sendITRequestResultParseScene; either name returns a SceneHelper over
     * an identical ITRequestResultParseScene.
     */
    public SceneHelper<ResponseResultParse> sendRequestResultParseScene(CdnDNS cdnDNS, ByteString packedData, ResultParseListener listener) {
        return createSceneHelper(new ITRequestResultParseScene(cdnDNS, packedData, listener));
    }

    /**
     * timpStamp is an int and is copied unchanged alongside syncType; the field keeps the
     * parameter's spelling.
     */
    public SceneHelper<ResponseSyncServerInfo> sendRequestSyncServerInfo(int syncType, int timpStamp) {
        RequestSyncServerInfo.Builder pbReq = RequestSyncServerInfo.newBuilder();
        pbReq.setHead(PbHeadHelper.getPbHead());
        pbReq.setTimpStamp(timpStamp);
        pbReq.setSyncType(syncType);
        return createSceneHelper(new ITGeneralNetScene<>(20518, true, pbReq, new ITServerPacket<ResponseSyncServerInfo>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseSyncServerInfo.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

    /**
     * Location-aware overload: it applies the same language and operator rules as the short
     * overload, then, when an Address is given, adds city, country code, coordinates and country
     * name. Both overloads send through id 20514 with the same parser.
     */
    public SceneHelper<ResponseReportUserLanguage> sendITRequestReportUserLanguage(String language, Address locationAddress, int simState) {
        RequestReportUserLanguage.Builder pbReq = RequestReportUserLanguage.newBuilder();
        // Everything up to sending sits in one try, so an exception only prints a stack trace and
        // the request still goes out with the fields set before it; Address.getLatitude throws
        // IllegalStateException when no latitude was assigned, leaving latitude, longitude and
        // country name unset.
        try {
            pbReq.setHead(PbHeadHelper.getPbHead());
            if ("in".equals(language)) {
                language = "id";
            }
            pbReq.setLanguage(TextUtils.isEmpty(language) ? "" : language);
            if (simState >= 0) {
                pbReq.setNetworkOperatorCode(simState);
            }

            // A null address skips all location fields, so the request then matches what the short
            // overload would send.
            if (locationAddress != null) {
                String city = locationAddress.getLocality();
                // City choice applies only when AppManager.INSTANCE.isZhiya() is true; otherwise
                // the locality is used as given, even if empty.
                if (AppManager.INSTANCE.isZhiya()) {
                    if (!TextUtils.isEmpty(city)) {
                        // Trace: a non-empty locality without 市 is replaced by getSubAdminArea(),
                        // a locality containing it is kept, and an empty or null locality falls
                        // back to getAdminArea() below.
                        if (!city.contains("市")) {
                            city = locationAddress.getSubAdminArea();
                        }
                    } else {
                        city = locationAddress.getAdminArea();
                    }
                }
                // The chosen value may still be null when the fallback getter returned null;
                // isEmpty turns that into "" so the protobuf setter never sees null.
                pbReq.setLbsCity(TextUtils.isEmpty(city) ? "" : city);
                // getCountryCode and getCountryName can return null, hence the same empty-string
                // guard on both string fields.
                pbReq.setLbsCountryCode(TextUtils.isEmpty(locationAddress.getCountryCode()) ? "" : locationAddress.getCountryCode());
                // Latitude and longitude are primitive doubles copied directly; they have no empty
                // check because they cannot be null.
                pbReq.setLatitude(locationAddress.getLatitude());
                pbReq.setLongitude(locationAddress.getLongitude());
                pbReq.setLbsCountryName(TextUtils.isEmpty(locationAddress.getCountryName()) ? "" : locationAddress.getCountryName());
                // Logs the country code, locality, coordinates and the final city at error level
                // after all fields are set, so it records what was actually sent.
                Logz.tag("CommonSceneWrapper").e("location", "location address address.getCountryName()" + locationAddress.getCountryCode() +
                        " address.getLocality()" + locationAddress.getLocality() + " address.getLatitude()" + locationAddress.getLatitude()
                        + " address.getLongitude()" + locationAddress.getLongitude() + "city " + city);
            }
        } catch (Exception e) {
            // Only the stack trace is printed; the method still continues to create and return the
            // scene with the partly filled builder.
            e.printStackTrace();
        }
        // Built outside the try, so a scene is always returned even when filling the builder
        // failed partway.
        return createSceneHelper(new ITGeneralNetScene<>(20514, false, pbReq, new ITServerPacket<ResponseReportUserLanguage>() {
            @Override
            public int read(byte[] bs) {
                try {
                    pbResp = ResponseReportUserLanguage.parseFrom(bs);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    Logz.tag("CommonSceneWrapper").d(e);
                    return -1;
                }
            }
        }));
    }

}
