package com.dorvinia.squeak.common.base.utils.database.session.config;

/**
 * 配置存储
 */
public interface IConfigStorage {

    /**
     * 根据key获取value
     */
    <T> T getValue(int id);

    /**
     * 根据uid，key获取value
     */
    <T> T getValueByUId(long uId, int id);

    /**
     * 设置uid
     */
    void setUid(long uid);

    /**
     * Sets value.
     */
    <T> void setValue(int id, T value);

}
