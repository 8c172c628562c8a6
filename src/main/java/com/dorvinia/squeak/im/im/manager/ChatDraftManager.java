/*
 * Keeps one in-memory draft string per conversation id and notifies registered listeners whenever
 * a draft is saved or removed. One process-wide instance comes from getInstance. Listeners receive
 * only the id and must call getDraft to read the new value, which is null after a removal.
 */
package com.dorvinia.squeak.im.im.manager;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 聊天草稿管理，监听草稿变更，同时在这里保存草稿，防止监听方草稿未保存
 */
public class ChatDraftManager {

    private static class ChatDraftManagerInstance {
        /**
         * INSTANCE is built when getInstance first touches this nested class, and JVM class
         * initialisation makes that happen once.
         */
        private final static ChatDraftManager INSTANCE = new ChatDraftManager();
    }

    public static ChatDraftManager getInstance() {
        return ChatDraftManagerInstance.INSTANCE;
    }

    private ChatDraftManager() {

    }

    /**
     * 以会话唯一id作为key
     */
    private LongSparseArray<String> drafts = new LongSparseArray<>();

    /**
     * 监听当前会话草稿变更
     */
    private List<OnChatDraftChangeListener> chatDraftChangeListeners = new ArrayList<>();

    /**
     * 添加监听
     *
     * @param chatDraftChangeListener 监听
     */
    public void addOnChatDraftChangeListener(OnChatDraftChangeListener chatDraftChangeListener) {
        // Duplicates are not checked, so a listener added twice is notified twice, and
        // removeOnChatDraftChangeListener drops only one occurrence.
        chatDraftChangeListeners.add(chatDraftChangeListener);
    }

    /**
     * 获取草稿
     *
     * @param rawChatId 会话id
     * @return 草稿
     */
    public String getDraft(long rawChatId) {
        return drafts.get(rawChatId);
    }

    /**
     * 移除会话草稿
     *
     * @param rawChatId 会话id
     */
    public void remove(long rawChatId) {
        // Only an existing non-null draft is removed and announced; an unknown id notifies nobody.
        if (drafts.get(rawChatId) != null) {
            drafts.remove(rawChatId);
            for (OnChatDraftChangeListener chatDraftChangeListener : chatDraftChangeListeners) {
                chatDraftChangeListener.onChatDraft(rawChatId);
            }
        }
    }

    /**
     * 移除草稿监听
     *
     * @param chatDraftChangeListener 监听
     */
    public void removeOnChatDraftChangeListener(OnChatDraftChangeListener chatDraftChangeListener) {
        chatDraftChangeListeners.remove(chatDraftChangeListener);
    }

    /**
     * 保存草稿，不管是否为空草稿都会保存，但是空草稿不能出现在会话列表中
     *
     * @param rawChatId 会话id
     * @param draft     草稿
     */
    public void save(long rawChatId, String draft) {
        // Overwrites any earlier draft and notifies even when the text is unchanged or empty.
        drafts.put(rawChatId, draft);
        for (OnChatDraftChangeListener chatDraftChangeListener : chatDraftChangeListeners) {
            chatDraftChangeListener.onChatDraft(rawChatId);
        }
    }

    public interface OnChatDraftChangeListener {
        /**
         * 当前会话草稿变化
         *
         * @param rawChatId 当前会话唯一id
         */
        void onChatDraft(long rawChatId);
    }

}
