/*
 * A tag list entry for a multi-type adapter: it wraps an optional VoiceMatchTag and reports
 * TYPE_NORMAL or TYPE_CREATE through getItemType.
 */
package com.dorvinia.squeak.live.meet.bean

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

/**
 * 话题标签条目
 */
class MeetTopicItemBean : MultiItemEntity{
    companion object{
         const val TYPE_NORMAL = 1  // 正常类型
         const val TYPE_CREATE = 2 // 创建类型
    }
    var type = TYPE_NORMAL
    constructor(data: ZYPartyModelPtlbuf.VoiceMatchTag?) {
        this.data = data
        this.type = TYPE_NORMAL
    }
    /**
     * This constructor sets only the type and leaves data null, so a TYPE_CREATE item carries no
     * tag.
     */
    constructor(type: Int){
        this.type = type
    }

    var data: ZYPartyModelPtlbuf.VoiceMatchTag? = null

    override fun getItemType(): Int {
        return type
    }
}
