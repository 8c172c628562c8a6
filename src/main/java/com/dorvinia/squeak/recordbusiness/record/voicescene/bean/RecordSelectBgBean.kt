/*
 * Builds background-image selection beans from two sources: a stored MyVoiceNews record and
 * protocol TrendContentImage messages. The record path marks the bean selected and fills either a
 * remote URL or a local path. The protocol path copies URL and size only for fields the message
 * reports as present. The list overload runs each message through the single-item conversion,
 * keeping input order.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.bean

import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf

class RecordSelectBgBean(var isLocal: Boolean = false, var isSelect: Boolean = false, var imgUrl: String = "", var localPath: String = "", var width: Int = 0, var hight: Int = 0) {

    companion object {
        fun covertFromMyNew(myVoiceNews: MyVoiceNews): RecordSelectBgBean {
            val recordSelectBgBean = RecordSelectBgBean()
            // A remote URL takes precedence: if both are set, only imgUrl is copied and isLocal
            // stays false; if neither is set, both strings stay empty.
            if (!TextUtils.isNullOrEmpty(myVoiceNews.imageUrl)) {
                recordSelectBgBean.imgUrl = myVoiceNews.imageUrl
            } else if (!TextUtils.isNullOrEmpty(myVoiceNews.imagePath)) {
                recordSelectBgBean.localPath = myVoiceNews.imagePath
                // isLocal is set only here, so it is true exactly when localPath came from the
                // record.
                recordSelectBgBean.isLocal = true
            }
            // Marked selected even when no image URL or path was found.
            recordSelectBgBean.isSelect = true
            return recordSelectBgBean
        }

        fun covertFromProtocol(trendContentImage: ZYSouncardModelPtlbuf.TrendContentImage): RecordSelectBgBean {
            val recordSelectBgBean = RecordSelectBgBean()
            if (trendContentImage.hasImgUrl()) {
                recordSelectBgBean.imgUrl = trendContentImage.imgUrl
            }
            // Absent fields keep the constructor default of 0 for hight and width.
            if (trendContentImage.hasHight()) {
                recordSelectBgBean.hight = trendContentImage.hight
            }
            if (trendContentImage.hasWidth()) {
                recordSelectBgBean.width = trendContentImage.width
            }
            return recordSelectBgBean
        }

        /**
         * An empty input list yields an empty list.
         */
        fun covertFromProtocol(trendContentImage: List<ZYSouncardModelPtlbuf.TrendContentImage>): List<RecordSelectBgBean> =
                arrayListOf<RecordSelectBgBean>().apply {
                    trendContentImage.forEach { item ->
                        this.add(covertFromProtocol(item))
                    }
                }
    }
}
