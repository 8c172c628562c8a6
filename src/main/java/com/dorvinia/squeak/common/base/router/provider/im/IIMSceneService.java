/*
 * Declares builders for IM network requests. Each builder returns a SceneHelper typed to its
 * protobuf response, covering user message lists, paged hot words and tags, emoticon search by hot
 * word, adding and removing blacklist entries, and a WeShine usage query.
 */
package com.dorvinia.squeak.common.base.router.provider.im;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

/**
 * The paged hot-word request passes an offset with the last hot word and tag name. The emoticon
 * search passes an offset, the word and a keyword type.
 */
public interface IIMSceneService extends IBaseService {
    /**
     * 获取用户信息
     */
    SceneHelper<ZYIMBusinessPtlbuf.ResponseUserMessage> sendITRequestUserMessageListScene(long userId);

    /**
     * 分页获取热搜词和tag栏
     */
    SceneHelper<ZYIMBusinessPtlbuf.ResponseSearchHotWords> sendITRequestSearchHotWords(int offset, String lastHotWord, String lastTagName);

    /**
     * 热词搜索emoticon
     */
    SceneHelper<ZYIMBusinessPtlbuf.ResponseHotEmoticons> sendITRequestHotEmoticons(final int offset, final String word, final String keywordType);

    /**
     * 添加黑名单
     */
    SceneHelper<ZYIMBusinessPtlbuf.ResponseAddBlacklist> sendITRequestAddBlackListScene(long userId);

    /**
     * 移除黑名单
     */
    SceneHelper<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist> sendITRequestRemoveBlackListScene(long userId);

    /**
     * 查询是否使用 WeShine
     */
    SceneHelper<ZYIMBusinessPtlbuf.ResponseIsUseWeShine> sendITRequestIsUseWeShine();
}
