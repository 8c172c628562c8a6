/*
 * Room-type codes chosen when creating a voice room, plus their mapping to the private-status
 * request value.
 */
package com.dorvinia.squeak.common.base.bean

/**
 *创建房间选择对讲语音的类型
 */
class CreateMeetRoomType {

    companion object {
        /**
         *未选择
         */
        const val CREATE_TYPE_No_SELECT = -1

        /**
         *选择了私密
         */
        const val CREATE_TYPE_PRIVATE = 1

        /**
         *选择了公开
         */
        const val CREATE_TYPE_PUBLIC = 2

        /**
         *选择了群聊
         */
        const val CREATE_TYPE_GROUP = 3


        /**
         * Group rooms send the same value as private ones: PRIVATE (1) and GROUP (3) give 1,
         * PUBLIC (2) gives 2, and the unselected type (-1) or any other code gives 0.
         */
        fun getRoomTypePrivateStatusRequestParametric(type: Int): Int {
            return when (type) {
                CREATE_TYPE_PRIVATE -> {
                    1
                }
                CREATE_TYPE_PUBLIC -> {
                    2
                }
                CREATE_TYPE_GROUP -> {
                    1
                }
                else -> 0
            }
        }
    }
}
