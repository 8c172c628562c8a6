/*
 * Builds the network requests for the steps of a voice call: dialing, cancelling, rejecting,
 * accepting, hanging up, acknowledging the peer's notices, refreshing the token, status polling
 * and clearing abnormal state. Every public method follows one path. A new protobuf builder gets
 * the common head and any supplied ids, then goes into an ITGeneralNetScene with an anonymous
 * ITServerPacket that parses the reply and reports its rcode, and the scene is passed to the
 * inherited createSceneHelper. The wrapper keeps no state of its own beyond its single lazily
 * created instance, so it imposes no call order.
 */
package com.dorvinia.squeak.live.vociecall.models;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCAcceptInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCAcceptTimeout;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCAckCancel;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCAckEnd;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCAckExit;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCAckInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCAckReject;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCAckStart;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCCallStatusPolling;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCCancelInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCHangup;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCInviteTimeout;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCRejectInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.RequestVCUpdateToken;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseCleanAbnormalVCStatus;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCAcceptInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCAcceptTimeout;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCAckCancel;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCAckEnd;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCAckExit;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCAckInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCAckReject;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCAckStart;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCCallStatusPolling;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCCancelInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCHangup;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCInviteTimeout;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCRejectInvite;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf.ResponseVCUpdateToken;

/**
 * Singleton wrapper; createSceneHelper comes from BaseSceneWrapper, and each method returns what
 * that helper builds, typed to the matching response message.
 */
public class VoiceCallSceneWrapper extends BaseSceneWrapper {

    /**
     * Private so callers must go through getInstance and share one object.
     */
    private VoiceCallSceneWrapper() {
    }

    /**
     * The first call loads the holder class, and the JVM's class-initialisation lock ensures
     * INSTANCE is constructed exactly once even if several threads call this at the same time.
     */
    public static VoiceCallSceneWrapper getInstance() {
        return VoiceCallSceneInstance.INSTANCE;
    }

    /**
     * Holder idiom: nesting the field here delays construction until getInstance is first called,
     * not when the outer class loads.
     */
    private static class VoiceCallSceneInstance {
        private static final VoiceCallSceneWrapper INSTANCE = new VoiceCallSceneWrapper();
    }

    /**
     * 语音通话拨打
     */
    public SceneHelper<ResponseVCInvite> sendITRequestVCInvite(long userId) {
        // A new local builder per call keeps concurrent requests from sharing message state.
        RequestVCInvite.Builder requestBuilder = RequestVCInvite.newBuilder();
        // The head is set first on every request in this class, before any id fields.
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        // A userId of 0 skips the setter, so the request goes out with the head only; for example,
        // sendITRequestVCInvite(0) sends no user id at all.
        if (userId != 0) {
            requestBuilder.setUserId(userId);
        }
        // This is the only method keyed by a user id; all other methods except the abnormal-status
        // one take a call id.
        ITGeneralNetScene<ResponseVCInvite> netScene
                = new ITGeneralNetScene<ResponseVCInvite>(22032,
                true, requestBuilder, new ITServerPacket<ResponseVCInvite>() {
            // Parses the raw reply bytes and returns an int result: the server's rcode on success,
            // -1 if parsing failed.
            @Override
            public int read(byte[] data) {
                try {
                    // The parsed message is kept in the packet's pbResp field, so the typed
                    // response stays available alongside the code.
                    pbResp = ResponseVCInvite.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    // The tag is set before logging so the exception entry carries this parser's
                    // own label; the suffix differs per method.
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$1");
                    LogzTagUtils.d(e);
                }
                // Reached only when parseFrom or getRcode threw; the exception has already been
                // logged and -1 is returned in place of an rcode.
                return -1;
            }
        });
        // createSceneHelper wraps the configured scene in a SceneHelper typed to ResponseVCInvite,
        // which is what the caller receives.
        return createSceneHelper(netScene);
    }

    /**
     * 拨打后取消通话
     */
    public SceneHelper<ResponseVCCancelInvite> sendITRequestVCCancelInvite(long cId) {
        // Keyed by the call id rather than a user id; every method from here on except the
        // abnormal-status one follows this form.
        RequestVCCancelInvite.Builder requestBuilder = RequestVCCancelInvite.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        // A cId of 0 leaves the field unset, so cancelling with a zero call id still sends a
        // request carrying only the head.
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCCancelInvite> netScene
                = new ITGeneralNetScene<ResponseVCCancelInvite>(22034,
                true, requestBuilder, new ITServerPacket<ResponseVCCancelInvite>() {
            @Override
            public int read(byte[] data) {
                try {
                    // Bytes that do not form a valid ResponseVCCancelInvite make parseFrom throw,
                    // which the catch below turns into -1.
                    pbResp = ResponseVCCancelInvite.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$3");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 拨打后，被叫响铃时，对方取消接通。回调给被叫方取消通知的确认
     */
    public SceneHelper<ResponseVCAckCancel> sendITRequestVCAckCancel(long cId) {
        // The cId is passed through as given; whether it matches a cancelled call is left to the
        // server's rcode.
        RequestVCAckCancel.Builder requestBuilder = RequestVCAckCancel.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCAckCancel> netScene
                = new ITGeneralNetScene<ResponseVCAckCancel>(22035,
                true, requestBuilder, new ITServerPacket<ResponseVCAckCancel>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCAckCancel.parseFrom(data);
                    // A nonzero rcode from the server and the -1 from a parse failure both leave
                    // read through the same int return.
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$4");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 被叫方收到邀请通知后确认语音通话邀请的接收
     */
    public SceneHelper<ResponseVCAckInvite> sendITRequestVCAckInvite(long cId) {
        // Like the other acknowledgement methods, the request holds only the head and an optional
        // cId.
        RequestVCAckInvite.Builder requestBuilder = RequestVCAckInvite.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCAckInvite> netScene
                = new ITGeneralNetScene<ResponseVCAckInvite>(22033,
                true, requestBuilder, new ITServerPacket<ResponseVCAckInvite>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCAckInvite.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    // Tag suffix $2 here versus $3 on the cancel parser shows the suffixes do not
                    // follow method order; search by the exact string when tracing a log entry.
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$2");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 拒绝语音通话邀请
     */
    public SceneHelper<ResponseVCRejectInvite> sendRequestVCRejectInvite(long cId) {
        // Declines an incoming invite by call id; the same zero check applies, so rejecting with
        // cId 0 sends a request with only the head.
        RequestVCRejectInvite.Builder requestBuilder = RequestVCRejectInvite.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCRejectInvite> netScene
                = new ITGeneralNetScene<ResponseVCRejectInvite>(22036,
                true, requestBuilder, new ITServerPacket<ResponseVCRejectInvite>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCRejectInvite.parseFrom(data);
                    // The rcode is returned unchanged; this method does not interpret it, leaving
                    // success or failure handling to whoever consumes the SceneHelper.
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$5");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 拨打方收到拒绝通知后确认需消息的接收
     */
    public SceneHelper<ResponseVCAckReject> sendRequestVCAckReject(long cId) {
        // Used on the caller's side after a rejection notice; it builds the same shape of request
        // as the callee's ack methods, differing only in message type.
        RequestVCAckReject.Builder requestBuilder = RequestVCAckReject.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCAckReject> netScene
                = new ITGeneralNetScene<ResponseVCAckReject>(22037,
                true, requestBuilder, new ITServerPacket<ResponseVCAckReject>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCAckReject.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    // Logging happens before returning -1, so a malformed reply is recorded even
                    // though the caller only sees the code.
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$6");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 拨打方收到超时通知后确认需消息的接收
     */
    public SceneHelper<ResponseVCInviteTimeout> sendRequestVCInviteTimeout(long cId) {
        // Caller's acknowledgement of the timeout notice; the request contents are the head plus
        // the optional cId, nothing more.
        RequestVCInviteTimeout.Builder requestBuilder = RequestVCInviteTimeout.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCInviteTimeout> netScene
                = new ITGeneralNetScene<ResponseVCInviteTimeout>(22038,
                true, requestBuilder, new ITServerPacket<ResponseVCInviteTimeout>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCInviteTimeout.parseFrom(data);
                    // Parsing and getRcode sit in one try, so any failure between them skips
                    // straight to logging.
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$7");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 当被叫方状态准备好之后调用，告诉服务器不等待接听超时
     */
    public SceneHelper<ResponseVCAcceptTimeout> sendRequestVCAcceptTimeout(long cId) {
        // Only the call id travels with this request; no field marks readiness, so sending the
        // message is itself the signal.
        RequestVCAcceptTimeout.Builder requestBuilder = RequestVCAcceptTimeout.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCAcceptTimeout> netScene
                = new ITGeneralNetScene<ResponseVCAcceptTimeout>(22039,
                true, requestBuilder, new ITServerPacket<ResponseVCAcceptTimeout>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCAcceptTimeout.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    // Tag suffix $8 marks failures from this parser in the log.
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$8");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 接收语音通话邀请
     */
    public SceneHelper<ResponseVCAcceptInvite> sendRequestVCAcceptInvite(long cId) {
        // Accept, reject and the invite acknowledgement all take the same single cId argument and
        // build identical request shapes; only the message type and scene arguments differ.
        RequestVCAcceptInvite.Builder requestBuilder = RequestVCAcceptInvite.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCAcceptInvite> netScene
                = new ITGeneralNetScene<ResponseVCAcceptInvite>(22040,
                true, requestBuilder, new ITServerPacket<ResponseVCAcceptInvite>() {
            @Override
            public int read(byte[] data) {
                try {
                    // A truncated or malformed reply ends in the catch below instead of escaping
                    // read.
                    pbResp = ResponseVCAcceptInvite.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$9");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 接收语音通话邀请后，进行开启语音通话请求后确认语音通话开始的接收
     */
    public SceneHelper<ResponseVCAckStart> sendRequestVCAckStart(long cId) {
        // Confirms the start notice after accepting; like every ack here it needs no payload
        // beyond the head and cId.
        RequestVCAckStart.Builder requestBuilder = RequestVCAckStart.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCAckStart> netScene
                = new ITGeneralNetScene<ResponseVCAckStart>(22041,
                true, requestBuilder, new ITServerPacket<ResponseVCAckStart>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCAckStart.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$10");
                    LogzTagUtils.d(e);
                }
                // -1 is the single failure value every parser in this class returns.
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 挂断语音通话
     */
    public SceneHelper<ResponseVCHangup> sendRequestVCHangup(long cId) {
        // Ends an active call by id; a cId of 0 leaves the field unset, which sends a hangup
        // naming no call.
        RequestVCHangup.Builder requestBuilder = RequestVCHangup.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCHangup> netScene
                = new ITGeneralNetScene<ResponseVCHangup>(22048,
                true, requestBuilder, new ITServerPacket<ResponseVCHangup>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCHangup.parseFrom(data);
                    // The server's rcode is returned as read, with no local mapping.
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$11");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 挂断语音通话后，确认语音通话结束的接收
     */
    public SceneHelper<ResponseVCAckEnd> sendRequestVCAckEnd(long cId) {
        // The request mirrors the one from sendRequestVCHangup, differing only in message type and
        // the first scene argument.
        RequestVCAckEnd.Builder requestBuilder = RequestVCAckEnd.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCAckEnd> netScene
                = new ITGeneralNetScene<ResponseVCAckEnd>(22049,
                true, requestBuilder, new ITServerPacket<ResponseVCAckEnd>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCAckEnd.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$12");
                    // This tag lets end-acknowledgement parse failures be told apart from hangup
                    // parse failures in the log.
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 接收语音通话邀请后，退出通话
     */
    public SceneHelper<ResponseVCAckExit> sendRequestVCAckExit(long cId) {
        // Same head-plus-optional-cId request as the other acknowledgements, sent for the exit
        // case after accepting an invite.
        RequestVCAckExit.Builder requestBuilder = RequestVCAckExit.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCAckExit> netScene
                = new ITGeneralNetScene<ResponseVCAckExit>(22050,
                true, requestBuilder, new ITServerPacket<ResponseVCAckExit>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCAckExit.parseFrom(data);
                    // As elsewhere, a successful parse returns the server's rcode unchanged.
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$13");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 更新声网刷新Token
     */
    public SceneHelper<ResponseVCUpdateToken> sendRequestVCUpdateToken(long cId) {
        // The request carries no token, only the head and the call id.
        RequestVCUpdateToken.Builder requestBuilder = RequestVCUpdateToken.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        ITGeneralNetScene<ResponseVCUpdateToken> netScene
                = new ITGeneralNetScene<ResponseVCUpdateToken>(22052,
                true, requestBuilder, new ITServerPacket<ResponseVCUpdateToken>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCUpdateToken.parseFrom(data);
                    // The full parsed reply stays in pbResp alongside the returned rcode.
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$15");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 语音通话中获取对方状态的轮询
     */
    public SceneHelper<ResponseVCCallStatusPolling> sendRequestVCallStatusPolling(long cId, String performanceId) {
        // The only method with a second argument: a string id that is optional alongside the usual
        // cId.
        RequestVCCallStatusPolling.Builder requestBuilder = RequestVCCallStatusPolling.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        if (cId != 0) {
            requestBuilder.setCId(cId);
        }
        // Generated protobuf setters throw NullPointerException on null, so a null performanceId
        // is skipped; an empty string passes the check and is sent as an empty field.
        if (performanceId != null) {
            requestBuilder.setPerformanceId(performanceId);
        }
        // Each call builds a new request and scene, so repeated polls do not reuse a previous
        // SceneHelper.
        ITGeneralNetScene<ResponseVCCallStatusPolling> netScene
                = new ITGeneralNetScene<ResponseVCCallStatusPolling>(22051,
                true, requestBuilder, new ITServerPacket<ResponseVCCallStatusPolling>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseVCCallStatusPolling.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$14");
                    LogzTagUtils.d(e);
                }
                return -1;
            }
        });
        return createSceneHelper(netScene);
    }

    /**
     * 拨打或者挂断后，TCP无返回时，客户端轮询接口获取异常状态需要退出。
     */
    public SceneHelper<ResponseCleanAbnormalVCStatus> sendRequestCleanAbnormalVCStatus() {
        // Takes no arguments and sets only the head, so the request identifies no call or user.
        RequestVCUpdateToken.Builder requestBuilder = RequestVCUpdateToken.newBuilder();
        requestBuilder.setHead(PbHeadHelper.getPbHead());
        // The scene is typed to ResponseCleanAbnormalVCStatus, which is the type the parser below
        // decodes and the SceneHelper carries.
        ITGeneralNetScene<ResponseCleanAbnormalVCStatus> netScene
                = new ITGeneralNetScene<ResponseCleanAbnormalVCStatus>(22053,
                true, requestBuilder, new ITServerPacket<ResponseCleanAbnormalVCStatus>() {
            @Override
            public int read(byte[] data) {
                try {
                    pbResp = ResponseCleanAbnormalVCStatus.parseFrom(data);
                    return pbResp.getRcode();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/vociecall/models/VoiceCallSceneWrapper$16");
                    LogzTagUtils.d(e);
                }
                // A reply that fails to parse yields -1 here too, so failure handling matches the
                // other requests.
                return -1;
            }
        });
        // Returned like the others through createSceneHelper, typed to the clean-up response.
        return createSceneHelper(netScene);
    }

}
