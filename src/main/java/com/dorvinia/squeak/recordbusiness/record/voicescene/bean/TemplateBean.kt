/*
 * Converts voice-template data from stored MyVoiceNews records or protocol VoiceBottleTemplate
 * messages into TemplateBean values. Record conversion copies content, id, extra data and scene
 * type without checks and attaches a selected background through
 * RecordSelectBgBean.covertFromMyNew. Protocol conversion copies only fields whose has-check
 * passes and leaves selectBg null. The list overload applies the single conversion to each message
 * in order.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.bean

import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf

/**
 * templateId and sceneType keep -1 and the strings stay empty whenever a source leaves that field
 * unset.
 */
data class TemplateBean(
    var templateId: Long = -1,
    var topic: String = "",
    var content: String = "",
    var note: String = "",
    var extraData: String = "",
    var sceneType: Int = -1,
    var selectBg: RecordSelectBgBean? = null
) {
    companion object {

        /**
         * Topic and note are not copied from the record, so they stay empty here.
         */
        fun covertFromMyNew(myVoiceNews: MyVoiceNews): TemplateBean {
            val templateBean = TemplateBean()

            templateBean.content = myVoiceNews.newsContent
            templateBean.templateId = myVoiceNews.templateId
            templateBean.extraData = myVoiceNews.extra
            templateBean.sceneType = myVoiceNews.sceneType

            // Background comes from the same record and is always marked selected.
            templateBean.selectBg = RecordSelectBgBean.covertFromMyNew(myVoiceNews)
            return templateBean
        }

        fun covertFromProtocol(voiceBottleTemplate: ZYSouncardModelPtlbuf.VoiceBottleTemplate): TemplateBean {
            val templateBean = TemplateBean()

            // Fields are overwritten only when present; e.g. a message carrying just a topic gives
            // templateId -1 and sceneType -1.
            if (voiceBottleTemplate.hasTemplateId()) {
                templateBean.templateId = voiceBottleTemplate.templateId
            }
            if (voiceBottleTemplate.hasTopic()) {
                templateBean.topic = voiceBottleTemplate.topic
            }
            if (voiceBottleTemplate.hasContent()) {
                templateBean.content = voiceBottleTemplate.content
            }
            if (voiceBottleTemplate.hasNote()) {
                templateBean.note = voiceBottleTemplate.note
            }
            if (voiceBottleTemplate.hasExtraData()) {
                templateBean.extraData = voiceBottleTemplate.extraData
            }
            if (voiceBottleTemplate.hasSceneType()) {
                templateBean.sceneType = voiceBottleTemplate.sceneType
            }
            // selectBg is never filled on this path, so callers get null.
            return templateBean
        }

        /**
         * An empty input list yields an empty list.
         */
        fun covertFromProtocol(voiceBottleTemplate: List<ZYSouncardModelPtlbuf.VoiceBottleTemplate>): List<TemplateBean> =
            arrayListOf<TemplateBean>().apply {
                voiceBottleTemplate.forEach { item ->
                    this.add(covertFromProtocol(item))
                }
            }
    }
}
