/*
 * Declares pairing requests that return SceneHelper wrappers of ZYSoundpairBusinessPtlbuf
 * responses, each taking a long target id and an int source, plus two reply-bookkeeping methods.
 */
package com.dorvinia.squeak.common.base.router.provider.pair;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public interface IPairSceneService extends IBaseService {


    SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseLike> sendITLikeScene(long targetId, int source);

    SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseDisLike> sendITDisLike(long targetId, int source);

    /**
     * replyId is placed between targetId and source, unlike in the like and dislike calls.
     */
    SceneHelper<ZYSoundpairBusinessPtlbuf.ResponseEnjoy> sendITRequestEnjoy(long targetId, int replyId, int source);

    void consumeReply(long targetId);

    void resetReply();
}
