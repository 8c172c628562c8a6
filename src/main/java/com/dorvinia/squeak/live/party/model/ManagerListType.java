package com.dorvinia.squeak.live.party.model;

/**
 * 直播间新增麦序 管理列表 禁言
 */
public enum ManagerListType {
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    MIC_WAITING_LIST,
    MUTE_LIST,
    MANAGER_LIST
}
