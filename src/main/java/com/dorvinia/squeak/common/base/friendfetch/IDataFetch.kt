package com.dorvinia.squeak.common.base.friendfetch

/**
 * 用于获取来自服务器的Data原始生数据的操作接口
 * ****/
interface IDataFetch<T> {
    /**
     * 获取好友列表数据源
     */
    suspend fun request(): DataWrapper<T>?

}
