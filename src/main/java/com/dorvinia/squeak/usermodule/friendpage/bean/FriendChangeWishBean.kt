/*
 * Holds a friend wish record that Gson parses from JSON. Every field has a default, so a missing
 * key leaves an empty string or zero, and convert always returns an instance.
 */
package com.dorvinia.squeak.usermodule.friendpage.bean

import com.google.gson.annotations.SerializedName
import com.dorvinia.cylavik.lzlogan.utils.GsonUtils

data class FriendChangeWishBean(
    @SerializedName("animationPath")
    var animationPath: String = "",
    @SerializedName("wishDesc")
    var wishDesc: String = "",
    @SerializedName("wishId")
    var wishId: Int = 0,
    @SerializedName("wishPath")
    var wishPath: String = ""
) {
    companion object {
        fun convert(json: String? = ""): FriendChangeWishBean {
            // Null or empty input returns the default instance without calling Gson; a null parse
            // result falls back to that default too.
            if (json.isNullOrEmpty()) {
                return FriendChangeWishBean()
            }
            return GsonUtils.fromJson(json, FriendChangeWishBean::class.java) ?: FriendChangeWishBean()
        }
    }
}
