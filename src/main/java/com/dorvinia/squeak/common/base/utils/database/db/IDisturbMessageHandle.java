/*
 * Contract for the do-not-disturb store; DisturbMessageDao implements it, taking the partner id
 * and building the row key itself.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

public interface IDisturbMessageHandle {
    /**
     * 检查免打扰
     */
    DisturbMessage checkDisturbMessage(long id);

    /**
     * 删除免打扰
     */
    void deleteDisturbMessage(long id);

    /**
     * 保存一条免打扰消息
     */
    void saveDisturbMessage(DisturbMessage disturbMessage);
}
