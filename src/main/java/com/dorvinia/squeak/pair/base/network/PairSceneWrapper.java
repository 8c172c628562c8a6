/*
 * Singleton gateway that turns each pairing-related server call into a SceneHelper the caller can
 * run and observe. Some methods wrap a dedicated scene class; the rest build a protobuf request,
 * stamp it with the head from PbHeadHelper, set the call's fields, and hand it to
 * ITGeneralNetScene with an anonymous ITServerPacket that decodes the reply. Every such decoder
 * parses the reply bytes into the typed response, stores it in pbResp and returns its rcode, or
 * logs the exception and returns -1. The class keeps no fields beyond the singleton, so each call
 * builds a new request and scene and passes it to the inherited createSceneHelper.
 */
package com.dorvinia.squeak.pair.base.network;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairSceneService;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.squeak.pair.base.network.scene.ITLikeScene;
import com.dorvinia.squeak.pair.base.network.scene.ITPairVoiceCardScene;
import com.dorvinia.squeak.pair.base.network.scene.ITRecommendVoiceCardsScene;
import com.dorvinia.squeak.pair.base.network.scene.ITRequestDisLikeScene;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class PairSceneWrapper extends BaseSceneWrapper implements IPairSceneService {

  // Lazy holder for the singleton instance.
  private static class PairSceneWrapperInstance {

    /**
     * The JVM initialises this holder class only when getInstance first reads INSTANCE, and class
     * initialisation is thread-safe, so the single instance is created lazily without any locking.
     */
    private static final PairSceneWrapper INSTANCE = new PairSceneWrapper();
  }

  public static PairSceneWrapper getInstance() {
    return PairSceneWrapperInstance.INSTANCE;
  }

  /**
   * Private so getInstance is the only way to obtain a PairSceneWrapper.
   */
  private PairSceneWrapper() {}

  /**
   * Three-argument form delegates to the dedicated ITRecommendVoiceCardsScene and yields
   * ResponseRecommendVoiceCards; the two-argument overload further down builds a
   * RequestBottleRcmdByScore instead and yields a different response type, so the overloads are
   * not interchangeable.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseRecommendVoiceCards> sendITRecommendVoiceCardsScene(
      int freshType, String performanceId, int count) {
    return createSceneHelper(new ITRecommendVoiceCardsScene(freshType, performanceId, count));
  }

  @Override
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseLike> sendITLikeScene(long userId,
      int sceneType) {
    return createSceneHelper(new ITLikeScene(userId, sceneType));
  }

  public SceneHelper<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> sendITUserVoiceCardScene(
      long userId, boolean isSync) {
    // isSync is forwarded unchanged to ITPairVoiceCardScene; this wrapper attaches no meaning to
    // it.
    return createSceneHelper(new ITPairVoiceCardScene(userId, isSync));
  }

  @Override
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseDisLike> sendITDisLike(long userId,
      int sceneType) {
    // Both dislike methods share ITRequestDisLikeScene(userId, reason, sceneType); this one fills
    // sceneType and passes 0 as the reason.
    return createSceneHelper(new ITRequestDisLikeScene(userId, 0, sceneType));
  }

  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseDisLike> sendITRequestDisLike(long userId,
      int reason) {
    // Mirror of sendITDisLike: passes the reason and 0 as the sceneType, so for example
    // sendITRequestDisLike(42, 3) builds ITRequestDisLikeScene(42, 3, 0).
    return createSceneHelper(new ITRequestDisLikeScene(userId, reason, 0));
  }

  @Override
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseEnjoy> sendITRequestEnjoy(long userId,
      int scene, int voiceType) {
    // Pattern shared by every hand-built request below: take a fresh builder, set the head first,
    // then the call-specific fields.
    ZYSoundpairBusinessPtlbuf.RequestEnjoy.Builder builder = ZYSoundpairBusinessPtlbuf.RequestEnjoy
        .newBuilder();
    // The head is fetched at build time, so each request carries whatever getPbHead returns when
    // the send method is called, not when the scene later runs.
    builder.setHead(PbHeadHelper.getPbHead());
    builder.setUserId(userId);
    builder.setScene(scene);
    builder.setVoiceType(voiceType);
    // The builder itself, not a built message, is handed to ITGeneralNetScene along with the
    // numeric id and flag; both are passed through unchanged and the matching reply is decoded by
    // the packet below.
    return createSceneHelper(new ITGeneralNetScene<>(21764, true,
        builder, new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseEnjoy>() {
      @Override
      public int read(byte[] bytes) {
        try {
          // Storing into pbResp before reading rcode lets callers reach the full parsed response
          // through the packet, not just the code.
          pbResp = ZYSoundpairBusinessPtlbuf.ResponseEnjoy.parseFrom(bytes);
          return pbResp.getRcode();
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$10");
          LogzTagUtils.d(e);
        }
        // Reached only when parsing failed, so -1 reports the failure as a result code rather than
        // an exception.
        return -1;
      }
    }));
  }

  /**
   * Takes no arguments: the request carries only the head.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseMatchModuleActivityEntrance> sendRequestMatchModuleActivityEntrance() {
    ZYSoundpairBusinessPtlbuf.RequestMatchModuleActivityEntrance.Builder builder = ZYSoundpairBusinessPtlbuf.RequestMatchModuleActivityEntrance
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    return createSceneHelper(new ITGeneralNetScene<>(
        21801, true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseMatchModuleActivityEntrance>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseMatchModuleActivityEntrance
                  .parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$2");
              LogzTagUtils.d(e);
            }
            return -1;
          }
        }));
  }


  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseForceInsertVoiceBottle> sendRequestForceInsertVoiceBottle(
      int voiceType) {
    ZYSoundpairBusinessPtlbuf.RequestForceInsertVoiceBottle.Builder builder = ZYSoundpairBusinessPtlbuf.RequestForceInsertVoiceBottle
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    // voiceType is copied into the request as given; no range is checked here.
    builder.setVoiceType(voiceType);
    return createSceneHelper(new ITGeneralNetScene<>(21767,
        true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseForceInsertVoiceBottle>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseForceInsertVoiceBottle.parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$1");
              LogzTagUtils.d(e);
            }
            return -1;
          }
        }));
  }


  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseListGuideVoiceBottle> sendRequestListGuideVoiceBottle() {
    ZYSoundpairBusinessPtlbuf.RequestListGuideVoiceBottle.Builder builder = ZYSoundpairBusinessPtlbuf.RequestListGuideVoiceBottle
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    return createSceneHelper(new ITGeneralNetScene<>(21768,
        true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseListGuideVoiceBottle>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseListGuideVoiceBottle.parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$13");
              LogzTagUtils.d(e);
            }
            return -1;
          }
        }));
  }

  /**
   * Empty body, so calling this through IPairSceneService changes nothing in this wrapper.
   */
  @Override
  public void consumeReply(long targetUserId) {

  }

  /**
   * Empty body as well; there is no per-wrapper reply state here to reset.
   */
  @Override
  public void resetReply() {

  }

  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottleRemainReplyCount> sendITRequestReplyCount(
      int sceneType) {
    ZYSoundpairBusinessPtlbuf.RequestGetVoiceBottleRemainReplyCount.Builder builder = ZYSoundpairBusinessPtlbuf.RequestGetVoiceBottleRemainReplyCount
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    // sceneType goes into the request unchanged; the reply's remaining count comes back in
    // ResponseGetVoiceBottleRemainReplyCount through pbResp.
    builder.setSceneType(sceneType);
    return createSceneHelper(new ITGeneralNetScene<>(21782,
        true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottleRemainReplyCount>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottleRemainReplyCount
                  .parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$11");
              LogzTagUtils.d(e);
            }
            return -1;
          }
        }));
  }

  /**
   * Unlike the three-argument overload this one sends no count and builds the request inline,
   * returning ResponseBottleRcmdByScore.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseBottleRcmdByScore> sendITRecommendVoiceCardsScene(
      int freshType, String performanceId) {
    ZYSoundpairBusinessPtlbuf.RequestBottleRcmdByScore.Builder builder = ZYSoundpairBusinessPtlbuf.RequestBottleRcmdByScore
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    builder.setFreshType(freshType);
    // Generated protobuf setters reject null strings with NullPointerException, so a null
    // performanceId fails here, before any scene or helper exists.
    builder.setPerformanceId(performanceId);
    return createSceneHelper(new ITGeneralNetScene<>(21808, true,
        builder, new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseBottleRcmdByScore>() {
      @Override
      public int read(byte[] bytes) {
        try {
          pbResp = ZYSoundpairBusinessPtlbuf.ResponseBottleRcmdByScore.parseFrom(bytes);
          return pbResp.getRcode();
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$9");
          // This decoder and several below log the failure through LogzTagUtils.e where the
          // earlier ones use d; the return value on failure is -1 in both cases.
          LogzTagUtils.e(e);
        }
        return -1;
      }
    }));
  }


  /**
   * Head-only request; the permission answer is read from the response held in pbResp once the
   * scene completes.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseCheckAllowLookSomeoneEnjoyMe> sendRequestCheckAllowLookSomeoneEnjoyMe() {
    ZYSoundpairBusinessPtlbuf.RequestCheckAllowLookSomeoneEnjoyMe.Builder builder = ZYSoundpairBusinessPtlbuf.RequestCheckAllowLookSomeoneEnjoyMe
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    return createSceneHelper(new ITGeneralNetScene<>(21776,
        true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseCheckAllowLookSomeoneEnjoyMe>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseCheckAllowLookSomeoneEnjoyMe
                  .parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$15");
              LogzTagUtils.e(e);
            }
            return -1;
          }
        }));
  }

  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList> sendRequestGetEnjoyMeUserList(
      String performanceId) {
    ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserList.Builder builder = ZYSoundpairBusinessPtlbuf.RequestGetEnjoyMeUserList
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    // Same null rule as the other performanceId setter: a null value throws before the scene is
    // created.
    builder.setPerformanceId(performanceId);
    return createSceneHelper(new ITGeneralNetScene<>(
        21769, true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserList.parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$14");
              LogzTagUtils.e(e);
            }
            return -1;
          }
        }));
  }


  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseMarkLookSomeoneEnjoyMe> sendRequestMarkLookSomeoneEnjoyMe(
      long targetUserId) {
    ZYSoundpairBusinessPtlbuf.RequestMarkLookSomeoneEnjoyMe.Builder builder = ZYSoundpairBusinessPtlbuf.RequestMarkLookSomeoneEnjoyMe
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    // targetUserId identifies the user being marked; the method does not check it, so 0 or
    // negative values are sent as they are.
    builder.setTargetUserId(targetUserId);
    return createSceneHelper(new ITGeneralNetScene<>(
        21777, true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseMarkLookSomeoneEnjoyMe>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseMarkLookSomeoneEnjoyMe.parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$17");
              LogzTagUtils.e(e);
            }
            return -1;
          }
        }));
  }


  /**
   * Head-only request, like the other argument-free methods; any counts or costs arrive in the
   * parsed response.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseUsingBeansIncrViewWhoEnjoyMeCount> sendRequestUsingBeansIncrViewWhoEnjoyMeCount() {
    ZYSoundpairBusinessPtlbuf.RequestUsingBeansIncrViewWhoEnjoyMeCount.Builder builder = ZYSoundpairBusinessPtlbuf.RequestUsingBeansIncrViewWhoEnjoyMeCount
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    return createSceneHelper(new ITGeneralNetScene<>(
        21793, true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseUsingBeansIncrViewWhoEnjoyMeCount>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseUsingBeansIncrViewWhoEnjoyMeCount
                  .parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$18");
              LogzTagUtils.e(e);
            }
            return -1;
          }
        }));
  }


  /**
   * userId is set after the head in the usual order, giving one request per call; callers wanting
   * several users call this repeatedly.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottlesByUserId> sendRequestGetVoiceBottlesByUserId(
      long userId) {
    ZYSoundpairBusinessPtlbuf.RequestGetVoiceBottlesByUserId.Builder builder = ZYSoundpairBusinessPtlbuf.RequestGetVoiceBottlesByUserId
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    builder.setUserId(userId);
    return createSceneHelper(new ITGeneralNetScene<>(
        21779, true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottlesByUserId>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottlesByUserId.parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$16");
              LogzTagUtils.e(e);
            }
            return -1;
          }
        }));
  }

  /**
   * Despite the name this sends RequestReplyVoiceBottle and returns ResponseReplyVoiceBottle, so
   * the reply code, not a local counter, tells whether the reply went through.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseReplyVoiceBottle> sendITRequestConsumeReplyCount(
      long targetUserId, int sceneType) {
    ZYSoundpairBusinessPtlbuf.RequestReplyVoiceBottle.Builder builder = ZYSoundpairBusinessPtlbuf.RequestReplyVoiceBottle
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    builder.setTargetUserId(targetUserId);
    builder.setSceneType(sceneType);
    return createSceneHelper(
        new ITGeneralNetScene<>(21783, true, builder,
            new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseReplyVoiceBottle>() {
              @Override
              public int read(byte[] bytes) {
                try {
                  pbResp = ZYSoundpairBusinessPtlbuf.ResponseReplyVoiceBottle.parseFrom(bytes);
                  return pbResp.getRcode();
                } catch (Exception e) {
                  LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$12");
                  LogzTagUtils.d(e);
                }
                return -1;
              }
            }));
  }

  /**
   * Head-only request whose list comes back inside ResponseGetPortraitListFromUserMatchPool.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool> sendITRequestGetPortraitListFromUserMatchPool() {
    ZYSoundpairBusinessPtlbuf.RequestGetPortraitListFromUserMatchPool.Builder builder = ZYSoundpairBusinessPtlbuf.RequestGetPortraitListFromUserMatchPool
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    return createSceneHelper(new ITGeneralNetScene<>(
        21798, true, builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool
                  .parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$4");
              LogzTagUtils.d(e);
            }
            return -1;
          }
        }));
  }

  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch> sendITRequestOneToOneChatMatch(
      int accessType) {
    ZYSoundpairBusinessPtlbuf.RequestOneToOneChatMatch.Builder builder = ZYSoundpairBusinessPtlbuf.RequestOneToOneChatMatch
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    // accessType is forwarded unchanged; this method does not interpret it.
    builder.setAccessType(accessType);
    return createSceneHelper(new ITGeneralNetScene<>(
        21794, true,
        builder, new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch>() {
      @Override
      public int read(byte[] bytes) {
        try {
          pbResp = ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch.parseFrom(bytes);
          return pbResp.getRcode();
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$3");
          LogzTagUtils.d(e);
        }
        return -1;
      }
    }));
  }

  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseDealWithChatMatchResult> sendITRequestDealWithChatMatchResult(
      int actionCode, long matchUserId) {
    // actionCode and matchUserId are set in the reverse of their parameter order; builder setters
    // are independent, so the order has no effect on the request.
    ZYSoundpairBusinessPtlbuf.RequestDealWithChatMatchResult.Builder builder = ZYSoundpairBusinessPtlbuf.RequestDealWithChatMatchResult
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    builder.setMatchUserId(matchUserId);
    builder.setActionCode(actionCode);
    return createSceneHelper(new ITGeneralNetScene<>(
        21796, true,
        builder, new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseDealWithChatMatchResult>() {
      @Override
      public int read(byte[] bytes) {
        try {
          pbResp = ZYSoundpairBusinessPtlbuf.ResponseDealWithChatMatchResult.parseFrom(bytes);
          return pbResp.getRcode();
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$7");
          LogzTagUtils.d(e);
        }
        return -1;
      }
    }));
  }

  /**
   * Sends matchUserId alone with the head; the response type is the only result, decoded the same
   * way as the other calls.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseNotifyServerRecieveMatchResult> sendITRequestNotifyServerRecieveMatchResult(
      long matchUserId) {
    ZYSoundpairBusinessPtlbuf.RequestNotifyServerRecieveMatchResult.Builder builder = ZYSoundpairBusinessPtlbuf.RequestNotifyServerRecieveMatchResult
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    builder.setMatchUserId(matchUserId);
    return createSceneHelper(new ITGeneralNetScene<>(
        21797, true,
        builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseNotifyServerRecieveMatchResult>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseNotifyServerRecieveMatchResult
                  .parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$6");
              LogzTagUtils.d(e);
            }
            return -1;
          }
        }));
  }

  /**
   * One call sends one request: any repeated polling has to be driven by the caller invoking this
   * again and building a new SceneHelper each time.
   */
  public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseOneToOneMatchResultPolling> sendITRequestOneToOneMatchResultPolling() {
    ZYSoundpairBusinessPtlbuf.RequestOneToOneMatchResultPolling.Builder builder = ZYSoundpairBusinessPtlbuf.RequestOneToOneMatchResultPolling
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    return createSceneHelper(new ITGeneralNetScene<>(
        21811, true,
        builder,
        new ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseOneToOneMatchResultPolling>() {
          @Override
          public int read(byte[] bytes) {
            try {
              pbResp = ZYSoundpairBusinessPtlbuf.ResponseOneToOneMatchResultPolling
                  .parseFrom(bytes);
              return pbResp.getRcode();
            } catch (Exception e) {
              LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$8");
              LogzTagUtils.d(e);
            }
            return -1;
          }
        }));
  }

  /**
   * Only method here that uses ZYCommonBusinessPtlbuf and passes false as the second
   * ITGeneralNetScene argument where all the others pass true; the decoding path is otherwise
   * identical.
   */
  public SceneHelper<ZYCommonBusinessPtlbuf.ResponseGetGeneralConfig> sendITRequestGetGeneralConfig() {
    ZYCommonBusinessPtlbuf.RequestGetGeneralConfig.Builder builder = ZYCommonBusinessPtlbuf.RequestGetGeneralConfig
        .newBuilder();
    builder.setHead(PbHeadHelper.getPbHead());
    return createSceneHelper(new ITGeneralNetScene<>(
        20528, false,
        builder, new ITServerPacket<ZYCommonBusinessPtlbuf.ResponseGetGeneralConfig>() {
      @Override
      public int read(byte[] bytes) {
        try {
          pbResp = ZYCommonBusinessPtlbuf.ResponseGetGeneralConfig.parseFrom(bytes);
          return pbResp.getRcode();
        } catch (Exception e) {
          LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/PairSceneWrapper$5");
          LogzTagUtils.d(e);
        }
        return -1;
      }
    }));
  }
}
