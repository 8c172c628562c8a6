/*
 * Pairs a payload with a success flag; the payload can be replaced, but the flag is fixed.
 */
package com.dorvinia.squeak.common.base.bean

class PostWrapper<T>(var data: T, val isSuccess: Boolean) {

    override fun toString(): String {
        return "PostWrapper(data=$data, isSuccess=$isSuccess)"
    }

}
