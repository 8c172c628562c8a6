/*
 * Implements the router-facing scene service of the pair module. The dislike, like and enjoy calls
 * pass their arguments straight to PairSceneWrapper and return its SceneHelper unchanged, so
 * callers subscribe and handle the results themselves. Reply consumption and reset are delegated
 * to the PairReplyCountMgr singleton, which holds the cached reply count.
 */
package com.dorvinia.squeak.pair.router.service;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairSceneService;
import com.dorvinia.squeak.pair.base.network.PairSceneWrapper;
import com.dorvinia.squeak.pair.manager.PairReplyCountMgr;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class PairSceneServiceImp implements IPairSceneService {
    @Override
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseDisLike> sendITDisLike(long bottleId, int action) {
        return PairSceneWrapper.getInstance().sendITDisLike(bottleId, action);
    }

    @Override
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseLike> sendITLikeScene(long bottleId, int action) {
        return PairSceneWrapper.getInstance().sendITLikeScene(bottleId, action);
    }

    @Override
    public SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseEnjoy> sendITRequestEnjoy(long bottleId, int action, int bottleType) {
        return PairSceneWrapper.getInstance().sendITRequestEnjoy(bottleId, action, bottleType);
    }

    @Override
    public void consumeReply(long voiceBottleId) {
        PairReplyCountMgr.getInstance().requestConsumeReplyCount(voiceBottleId);
    }

    @Override
    public void resetReply() {
        PairReplyCountMgr.getInstance().resetReplyCount();
    }
}
