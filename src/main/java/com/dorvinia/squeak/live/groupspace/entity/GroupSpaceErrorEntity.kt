/*
 * Wraps a GroupSpaceError with an optional message: isError is true for every type except
 * NO_ERROR, and invoke builds an entity from a numeric result code.
 */
package com.dorvinia.squeak.live.groupspace.entity

/**
 * 公共房通用类错误实体
 */
data class GroupSpaceErrorEntity(
    val type: GroupSpaceError,
    val errorMsg: String = ""
){
    fun isError(): Boolean {
        return type !=  GroupSpaceError.NO_ERROR
    }
    companion object{
        /**
         * For example, rcode 2 gives ERROR_KICKED, while 7 or -1 falls through to ERROR_OTHER.
         */
        operator fun invoke(rcode:Int,errorMsg: String) = GroupSpaceErrorEntity(
            if(rcode == 0) {
                GroupSpaceError.NO_ERROR
            } else if(rcode == 1){
                GroupSpaceError.ERROR_BANNED
            }
            else if(rcode == 2) {
                GroupSpaceError.ERROR_KICKED
            }else {
                GroupSpaceError.ERROR_OTHER
            },
            errorMsg
        )
    }
}
