package com.dorvinia.squeak.common.base.space

/**
 * 查询用户在房间的一些属性
 */
interface IGroupInfoQuery {
    /**
     * 查询房间角色
     */
    fun queryRole(): Int
}
