/*
 * Holds the display data for one scrolling message entry: a head image, name, description, gift
 * image, gift count and a server-wide flag, with a companion factory for a fixed sample entry.
 */
package com.dorvinia.squeak.live.party.model

data class DanmuModel(
        val danmuHead: String,
        val danmuName: String,
        val danmuDesc: String,
        val danmuGift: String, //giftURL
        val danmuGiftCount: Int, //礼物数
        val isAll: Boolean //是否全服


) {
    override fun toString(): String {
        return "DanmuModel(danmuHead='$danmuHead', danmuName='$danmuName', danmuDesc='$danmuDesc', danmuGift='$danmuGift', danmuGiftCount=$danmuGiftCount), isAll=$isAll)"
    }

    companion object {
        /**
         * Builds a new instance with fixed values on each call, including a gift count of 3 and
         * isAll set to true.
         */
        fun getTestDanmuModel(): DanmuModel {
            return DanmuModel(
                    "https://img.iplaysoft.com/wp-content/uploads/2019/free-images/free_stock_photo.jpg",
                    "特朗普",
                    "送给A,B,C,D",
                    "https://pic.qqtn.com/up/2019-9/2019921106136688.png",
                    3,
                    true
            )

        }
    }
}
