/*
 * Sends the party gift network requests. getInstance returns one shared wrapper, and each send
 * method builds a request and returns the SceneHelper that createSceneHelper produces for it. The
 * animation-pack and polling calls build their protobuf requests here, add the head from
 * PbHeadHelper and pass an anonymous packet reader that parses the reply into pbResp. The batch
 * give, single give and gift-group calls hand their arguments to dedicated scene classes.
 */
package com.dorvinia.squeak.live.gift.models;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.common.base.utils.network.ITGeneralNetScene;
import com.dorvinia.squeak.live.common.network.scenes.ITPartyBatchGiveGiftScene;
import com.dorvinia.squeak.live.common.network.scenes.ITPartyGiftGroupScene;
import com.dorvinia.squeak.live.common.network.scenes.ITPartyGiveGiftScene;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.List;

public class GiftSceneWrapper extends BaseSceneWrapper {

    public static GiftSceneWrapper getInstance() {
        return PartySceneWrapperInstance.INSTANCE;
    }

    /**
     * The JVM initializes this holder, and so creates INSTANCE, only on the first getInstance
     * call. Class initialization runs once even if several threads call at the same time, so no
     * lock is needed.
     */
    private static class PartySceneWrapperInstance {
        private static final GiftSceneWrapper INSTANCE = new GiftSceneWrapper();
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks> sendITRequestAnimEffectPak(String performanceId) {
        ZYPartyBusinessPtlbuf.RequestAnimEffectPaks.Builder request = ZYPartyBusinessPtlbuf.RequestAnimEffectPaks.newBuilder();
        request.setHead(PbHeadHelper.getPbHead());
        // Protobuf builder setters throw on null, so a missing performanceId is sent as an empty
        // string instead.
        if (performanceId != null) {
            request.setPerformanceId(performanceId);
        } else {
            request.setPerformanceId("");
        }
        return createSceneHelper(new ITGeneralNetScene<>(22289, true, request, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks>() {

            @Override
            public int read(byte[] buff) {
                // The code starts at -1, so a reply that fails to parse reports -1 to the caller.
                // On success it returns the reply's own rcode, and pbResp holds the parsed
                // message.
                int rcode = -1;
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks.parseFrom(buff);
                    rcode = ((ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks) pbResp).getRcode();
                    return rcode;
                } catch (Exception e) {
                    // A parse failure is only logged; this call does not assign pbResp.
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/models/GiftSceneWrapper$1");
                    LogzTagUtils.d(e);
                }
                return rcode;
            }
        }));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch> sendITRequestPartyBatchGiveGift(long partyId, List<Long> receiverIds, List<PartyGiftProduct> productInfos, int giftSource, long localTimeOffset) {

        // Unlike the single-receiver call, this one takes a list of receiver ids, and all
        // arguments go unchanged to ITPartyBatchGiveGiftScene.
        return createSceneHelper(new ITPartyBatchGiveGiftScene(partyId, receiverIds, productInfos, giftSource, localTimeOffset));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup> sendITRequestPartyGiftGroup(String performanceId, int type) {

        return createSceneHelper(new ITPartyGiftGroupScene(performanceId,type));
    }

    /**
     * 拉取服务端礼物接口
     * @param timestamp 拉取的时间戳
     */

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling> sendITRequestPartyGiftPolling(long partyId, String performanceId, long timestamp) {

        ZYPartyBusinessPtlbuf.RequestPartyGiftPolling.Builder request = ZYPartyBusinessPtlbuf.RequestPartyGiftPolling.newBuilder();
        // Each optional field is set only when it has a value: a zero partyId or timestamp is left
        // unset rather than sent as 0. A null performanceId is skipped, which also keeps it away
        // from the builder's null check.
        if(partyId!=0)
        request.setPartyId(partyId);
        if(performanceId!=null)
        request.setPerformanceId(performanceId);
        if(timestamp!=0)
        request.setTimestamp(timestamp);
        request.setHead(PbHeadHelper.getPbHead());
        return createSceneHelper(new ITGeneralNetScene<>(22277, true, request, new ITServerPacket<ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling>() {

            @Override
            public int read(byte[] buff) {
                // Same pattern as the animation-pack reader: it returns the reply's rcode, or -1
                // if parsing throws.
                int rcode = -1;
                try {
                    pbResp = ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling.parseFrom(buff);
                    rcode = ((ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling) pbResp).getRcode();
                    return rcode;
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/models/GiftSceneWrapper$2");
                    LogzTagUtils.d(e);
                }
                return rcode;
            }
        }));
    }

    public SceneHelper<ZYPartyBusinessPtlbuf.ResponsePartyGiveGift> sendITRequestPartyGiveGift(long partyId, long receiverId, List<PartyGiftProduct> productInfos, int giftSource, long localTimeOffset) {
        return createSceneHelper(new ITPartyGiveGiftScene(partyId, receiverId, productInfos, giftSource, localTimeOffset));
    }

    /**
     * Private, so the holder's INSTANCE is the only instance created.
     */
    private GiftSceneWrapper() {
    }
}
