package com.dorvinia.squeak.common.base.pbhelper

/**
 * 刷新关注关系事件
 */
class RefreshFriendRelationListEvent(val updateUserId: List<Long> = listOf())
