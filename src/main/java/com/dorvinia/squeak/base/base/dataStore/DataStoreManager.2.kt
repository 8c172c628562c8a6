package com.dorvinia.squeak.base.base.dataStore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

//匹配话题
internal val Context.dsMatchTopicList by dataStore(
    ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags::class.simpleName.toString(),
    ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.getDefaultInstance().getSerializer { input ->
        ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.parseFrom(input)
    }
)

//推荐用户
internal val Context.dsFriendList by dataStore(
    ZYSoundpairBusinessPtlbuf.ResponseRecFriend::class.simpleName.toString(),
    ZYSoundpairBusinessPtlbuf.ResponseRecFriend.getDefaultInstance().getSerializer { input ->
        ZYSoundpairBusinessPtlbuf.ResponseRecFriend.parseFrom(input)
    }
)

//用户已加入的群列表
internal val Context.dsCreateRoomJoinGroupList by dataStore(
    ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.parseFrom(input)
    }
)

//推荐群List
internal val Context.dsGroupList by dataStore(
    ZYGroupBusinessPtlbuf.ResponseTrendingGroups::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseTrendingGroups.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseTrendingGroups.parseFrom(input)
    }
)

//群公告缓存
internal val Context.dsGroupNotice by dataStore(
    ZYGroupBusinessPtlbuf.ResponseGetGroupNotice::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.parseFrom(input)
    }
)

//群成员List
internal val Context.dsGroupNumberList by dataStore(
    ZYGroupBusinessPtlbuf.ResponseGetGroupMembers::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.parseFrom(input)
    }
)

//群聊天限制缓存
internal val Context.dsGetMsgFreqLimit by dataStore(
    ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.parseFrom(input)
    }
)

//groupInfo
internal val Context.dsGroupInfo by dataStore(
    ZYGroupBusinessPtlbuf.ResponseGroupInfo::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseGroupInfo.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseGroupInfo.parseFrom(input)
    }
)
