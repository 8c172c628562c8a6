/*
 * Routes the IM scene-service interface to the IMSceneWrapper singleton. Each method passes its
 * arguments through unchanged and returns the SceneHelper that the wrapper builds for one protobuf
 * request/response pair. No state is kept here, so every call fetches the singleton again and
 * leaves sending and result handling to the returned helper.
 */
package com.dorvinia.squeak.im.rounter.service;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.common.base.router.provider.im.IIMSceneService;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

public class IIMSceneServiceImp implements IIMSceneService {
    @Override
    public SceneHelper<ZYIMBusinessPtlbuf.ResponseHotEmoticons> sendITRequestHotEmoticons(int page, String key, String needHot) {
        return IMSceneWrapper.getInstance().sendITRequestHotEmoticons(page, key, needHot);
    }

    @Override
    public SceneHelper<ZYIMBusinessPtlbuf.ResponseSearchHotWords> sendITRequestSearchHotWords(int searchNum, String source, String order) {
        return IMSceneWrapper.getInstance().sendITRequestSearchHotWords(searchNum, source, order);
    }

    /**
     * The interface name ends in ListScene, but the wrapper method it calls is
     * sendITRequestUserMessageScene. It takes the same single target user id.
     */
    @Override
    public SceneHelper<ZYIMBusinessPtlbuf.ResponseUserMessage> sendITRequestUserMessageListScene(long targetUserId) {
        return IMSceneWrapper.getInstance().sendITRequestUserMessageScene(targetUserId);
    }

    @Override
    public SceneHelper<ZYIMBusinessPtlbuf.ResponseIsUseWeShine> sendITRequestIsUseWeShine() {
        return IMSceneWrapper.getInstance().sendITRequestIsUseWeShine();
    }

    /**
     * The add and remove blacklist calls below mirror each other. Each takes only the target user
     * id and returns a helper typed to its own response message.
     */
    @Override
    public SceneHelper<ZYIMBusinessPtlbuf.ResponseAddBlacklist> sendITRequestAddBlackListScene(long targetUserId) {
        return IMSceneWrapper.getInstance().sendITRequestAddBlackListScene(targetUserId);
    }

    @Override
    public SceneHelper<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist> sendITRequestRemoveBlackListScene(long targetUserId) {
        return IMSceneWrapper.getInstance().sendITRequestRemoveBlackListScene(targetUserId);
    }
}
