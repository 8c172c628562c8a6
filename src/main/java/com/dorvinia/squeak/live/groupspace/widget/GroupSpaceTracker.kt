/*
 * Builds and sends analytics events for the group voice space, with each reporting method filling
 * one event's key/value pairs inside a TYTracker call. Context values such as group id, space id,
 * session id, role, mode, online count and the users on seats are read from GroupSpaceInfoManager,
 * GroupSpaceMicBlock.MicSeat and GroupSpaceMicSeatManager at the moment an event is built, so they
 * reflect whatever those objects hold then. The object keeps one value of its own, fromType, which
 * initFromType or setFromType records and clickEntryParty turns into a view_source.
 * GroupSpaceInfoManager.trackEnterSource is handled the same way: it is read and then reset by
 * enterGroupSpace.
 */
package com.dorvinia.squeak.live.groupspace.widget

import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceMicBlock
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicSeatManager

/**
 * As a Kotlin object, this holds a single fromType value for the whole process, shared by every
 * caller; nothing here synchronizes access to it.
 */
object GroupSpaceTracker {

        //页面来源，0 -初始化，1 -群列表，2 -入口，3 -小窗，4 -最小化，5-邀请弹框
        private var fromType: Int = 0

        fun getFromType(): Int {
            return fromType
        }


        /**
         * Accepts any Int; a value outside 1..5 makes the next clickEntryParty map it to an empty
         * source and send nothing.
         */
        fun setFromType(fromType: Int) {
            this.fromType = fromType
        }

        /**
         * 初始化语音空间时的来源设置
         */
        fun initFromType(initIndex: Int, source: String) {
            // Only initIndex 0 records a source: for example ("invite_pop") gives 5,
            // ("chat_list_portrait") gives 1, and any other string gives 4. A non-zero initIndex
            // gives 0, which clickEntryParty ignores.
            fromType = if (initIndex == 0) {
                if (source == "invite_pop") {
                    5
                } else if (source == "chat_list_portrait") {
                    1
                } else {
                    4
                }
            } else {
                0
            }
        }

        fun clickEntryParty(){
            // Any fromType not listed, including the initial 0, maps to an empty string, which the
            // guard below treats as "nothing to report".
            val viewSource = when(fromType) {
                1 ->{
                    "chat_list"
                }
                2 ->{
                    "click_entry"
                }
                3 ->{
                    "slide_entry"
                }
                4 ->{
                    "minimize"
                }
                5 ->{
                    "invite_pop"
                }
                else ->{
                    ""
                }
            }

            // Returns without clearing fromType, so a source recorded before the space had a
            // partyId is still there for a later click.
            if((GroupSpaceInfoManager.partyId == 0L) || viewSource.isEmpty())return

            // Cleared before the event is sent, so a repeated entry click reports nothing until a
            // new source is recorded.
            fromType = 0

            TYTracker.onClick {
                put("exclusive_id", "AC2022010701")
                put("\$title", "群组空间")
                put("\$element_name", "语音空间入口")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("view_source", viewSource)
                put("element_business_type", getRoleReportString())
            }
        }

        /**
         * Unlike clickEntryParty, the view_source comes straight from the caller and no state is
         * read or reset.
         */
        fun performMinimize(viewSource: String){
            TYTracker.onClick {
                put("exclusive_id", "AC2022010703")
                put("\$title", "群组语音空间")
                put("\$element_name", "最小化")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("view_source", viewSource)
                put("business_id", getPartyId())
                put("element_business_type", getRoleReportString())
            }
        }

        fun enterGroupSpace() {
            // Every field is read at call time, so this should run after the group info, party id
            // and seat list for the new space are loaded; otherwise ids of 0 and an empty "{}"
            // user list are sent.
            TYTracker.onEvent("EnterGroupSpace") {
                put("session_id", getSessionId())
                put("view_source", GroupSpaceInfoManager.trackEnterSource)
                put("page_business_id", getGroupId())
                put("space_id", getPartyId())
                put("owner_id", GroupSpaceMicBlock.MicSeat.GroupCreatorId)
                put("mode", getMode())
                put("user_role", getRoleReportString())
                put("wheat_user_list", getWheatUserList())
                put("business_num", getOnlineCount())
            }
            // Restored to "group_im" after each report, so a caller that wants a different source
            // for the next entry must set trackEnterSource again before calling this.
            GroupSpaceInfoManager.trackEnterSource = "group_im"
        }

        fun trackOpenWheatDuration(duration: Long) {
            // The duration is passed through unchanged, in whatever unit the caller measured it;
            // the seat list and online count are taken at the moment of reporting.
            TYTracker.onEvent("OpenWheatDuration", true) {
                put("duration", duration)
                put("session_id", getSessionId())
                put("page_business_id", getGroupId())
                put("space_id", getPartyId())
                put("owner_id", GroupSpaceMicBlock.MicSeat.GroupCreatorId)
                put("wheat_user_list", getWheatUserList())
                put("business_num", getOnlineCount())
            }
        }

        fun trackGroupSpaceDuration(
            duration: Long,
            occasionType: String,
            mode: String,
        ) {
            // The mode comes from the caller rather than getMode(), so it can describe the mode in
            // effect over the measured period even if subMode has since changed.
            TYTracker.onEvent("GroupSpaceDuration", true) {
                put("occasion_type", occasionType)
                put("duration", duration)
                put("session_id", getSessionId())
                put("page_business_id", getGroupId())
                put("space_id", getPartyId())
                put("owner_id", GroupSpaceMicBlock.MicSeat.GroupCreatorId)
                put("mode", mode)
                put("user_role", getRoleReportString())
                put("business_num", getOnlineCount())
            }
        }


        fun postMiniBarExposure(groupId: Long, partyId: Long, num: Long) {
            // Uses the ids and count passed in rather than the current space state, so it can
            // report a mini bar for a group whose space this user has not joined.
            TYTracker.onElementExposure {
                put("exclusive_id", "EE2022010703")
                put("\$title", "群聊消息页")
                put("\$element_name", "语音空间入口")
                put("page_type", "group")
                put("page_business_id", groupId.toString())
                put("business_id", partyId.toString())
                put("business_num", num)
            }
        }

        //群空间方式进入。
        fun postEntryGroupSpace(
            groupId: Long,
            pageIndex: Int,
            source: String,
            backFromStack: Boolean,
        ) {
            //如果是返回进入，view_source为other
            val viewSource = if (backFromStack){
                "other"
            }else{
                // Known sources pass through unchanged, except that "chat_list_portrait" is folded
                // into "chat_list"; any unknown string becomes "other".
                when(source){
                    "minimize" -> "minimize"
                    "group_transition" -> "group_transition"
                    "push" -> "push"
                    "group_info" -> "group_info"
                    "chat_list_portrait" -> "chat_list"
                    "chat_list" -> "chat_list"
                    else -> "other"
                }
            }

            TYTracker.onPageViewScreen {
                put("exclusive_id", "AVS2022010702")
                put("\$title", "群聊消息页")
                put("page_type", "group")
                put("page_business_id", groupId.toString())
                // page_content is sent only for chat-list entries, and it keeps the portrait
                // distinction that view_source drops.
                if(viewSource == "chat_list"){
                    // For example, source "chat_list_portrait" with pageIndex 0 gives 3, and with
                    // pageIndex 2 it gives 2; source "chat_list" with pageIndex 0 gives 1,
                    // otherwise 0.
                    val page_content = when {
                        source == "chat_list_portrait" -> {
                            if(pageIndex == 0){
                                3
                            }else{
                               2
                            }
                        }
                        source == "chat_list" ->{
                            if(pageIndex == 0){
                                1
                            }else{
                               0
                            }
                        }
                        else -> {
                            -1
                        }
                    }
                    put("page_content", page_content.toString())
                }
                // page_status is added only while the space is minimized: "1" when the group being
                // viewed is the one whose space is minimized, "2" for any other group.
                if(GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.MINIMIZE){
                    val status = if (groupId == GroupSpaceInfoManager.groupId) {
                        "1"
                    } else {
                        "2"
                    }
                    put("page_status", status)
                }
                put("view_source",viewSource)
            }

        }

        /**
         * Sends only the group id; no space, session or role fields are read.
         */
        fun postEntryWhenBanned(groupId: Long){
            TYTracker.onPageViewScreen {
                put("exclusive_id", "AVS2022010701")
                put("\$title", "群组空间违规页")
                put("page_type", "group")
                put("page_business_id", groupId.toString())
            }
        }

        fun getGroupId(): String {
            return GroupSpaceInfoManager.groupId.toString()
        }

        fun getPartyId(): String {
            return GroupSpaceInfoManager.partyId.toString()
        }

        fun getSessionId(): String {
            return GroupSpaceInfoManager.trackSessionId
        }

        /**
         * Role 1 becomes "owner" and 2 becomes "staff"; every other value, including null, becomes
         * "member".
         */
        fun getRoleReportString(role: Int?): String {
            return when (role) {
                1 -> {
                    "owner"
                }
                2 -> {
                    "staff"
                }
                else -> {
                    "member"
                }
            }
        }

        fun getRoleReportString(): String {
            val role =
                GroupSpaceInfoManager.groupInfoLiveData.value?.role
            return getRoleReportString(role)
        }

        fun getMode(): String {
            // Codes are "0" for NORMAL, "2" for SCREEN_SHARE and "3" for YOUTUBE; any other
            // SubMode gives an empty string.
            val mode = when{
                SubMode.NORMAL == GroupSpaceInfoManager.subMode ->{
                    "0"
                }
                SubMode.SCREEN_SHARE == GroupSpaceInfoManager.subMode ->{
                    "2"
                }
                SubMode.YOUTUBE == GroupSpaceInfoManager.subMode ->{
                    "3"
                }
                else -> ""
            }
            return mode
        }

        fun getModeString(): String {
            // Same SubMode cases as getMode, but returns display labels instead of numeric codes.
            val mode_string = when{
                SubMode.NORMAL == GroupSpaceInfoManager.subMode ->{
                    "普通模式"
                }
                SubMode.SCREEN_SHARE == GroupSpaceInfoManager.subMode ->{
                    "屏幕共享"
                }
                SubMode.YOUTUBE == GroupSpaceInfoManager.subMode ->{
                    "YTB"
                }
                else -> ""
            }
            return mode_string
        }

        fun getOnlineCount(): Int {
            // Any null along the chain yields 0, and the online count is narrowed with toInt().
            return (GroupSpaceMicBlock.MicSeat.groupSpaceInfoEntity?.groupSpaceInfo?.space?.onlineCount)?.toInt() ?: 0
        }

        /**
         * Joins the seated users' ids in seat-list order inside braces; for example, users 11, 22
         * and 33 give "{11,22,33}", and a null or empty list gives "{}".
         */
        fun getWheatUserList(): String {
            val list = GroupSpaceMicSeatManager.getOnlineList()
            val builder = StringBuilder()
            builder.append("{")
            if (list != null) {
                list.forEachIndexed { index, onlineSeat ->
                    builder.append(onlineSeat.userInfo.userId)
                    // A comma goes after every entry except the last, so the string has no
                    // trailing separator.
                    if (index < list.size - 1) {
                        builder.append(",")
                    }
                }
            }
            return builder.append("}").toString()
        }


        fun getSpaceOnlineCount() : Long {
            // Reads the count from mGroupSpaceInfoEntityLiveData rather than the MicSeat entity
            // that getOnlineCount uses, and keeps it as a Long; either missing level gives 0.
            return GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.value?.data?.groupSpaceInfo?.space?.onlineCount?:0
        }

        fun clickStartScreenShare(){
            TYTracker.onClick{
                put("exclusive_id", "AC2022010708")
                put("\$title", "群组语音空间-屏幕共享弹窗")
                put("\$element_name", "开始共享")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
            }
        }

        /**
         * 点击共享屏幕按钮时的埋点
         */
        fun clickScreenShareButton(){
            TYTracker.onClick{
                put("exclusive_id", "AC2022010707")
                put("\$title", "群组语音空间-功能玩法")
                put("\$element_name", "共享屏幕按钮")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("element_business_type", getRoleReportString())
                // business_num is 1 when the current user is an operator and 0 otherwise (see
                // getOperatorReportNum).
                put("business_num",getOperatorReportNum())
            }
        }

        /**
         * 点击youtuBE按钮时的埋点
         */
        fun clickYouTubeButton(){
            TYTracker.onClick{
                put("exclusive_id", "AC2022010709")
                put("\$title", "群组语音空间-功能玩法")
                put("\$element_name", "youtube功能按钮")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("element_business_type", getRoleReportString())
                put("business_num",getOperatorReportNum())
            }
        }

        /**
         * Turns GroupSpaceInfoManager.isOperator() into 1 or 0 so it can be sent as a numeric
         * field.
         */
        fun getOperatorReportNum():Int {
            var business_num = 0
            if(GroupSpaceInfoManager.isOperator()){
                business_num = 1
            }
            return business_num
        }

        /**
         * The parameter fromType is a caller string sent as element_business_content; it shadows,
         * and is unrelated to, the object's fromType field.
         */
        fun clickAddToPlayListButton(fromType:String,videoUrl:String){
            TYTracker.onClick{
                put("exclusive_id", "AC2022010710")
                put("\$title", "群组语音空间-youtube热门视频")
                put("\$element_name", "添加到播放列表")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("element_business_content",fromType)
                put("element_business_id",videoUrl)
            }
        }

        fun resultAddYouTubeVideo(addType:String,videoUrl:String,fromType:String,failReason:String?){
            // A null failReason means success, and in that case the fail_reason key is left out
            // entirely rather than sent as empty.
            TYTracker.onResult{
                put("exclusive_id", "RB2022010701")
                put("result_type", "youtube_video_add")
                put("page_business_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("view_source", addType)
                put("content_id", videoUrl)
                put("content_name", fromType)
                put("is_success", if (failReason == null) "success" else "fail")
                failReason?.let { put("fail_reason", it) }
            }
        }

        fun clickYouTubeGuideDialogConfirmButton(){
            TYTracker.onClick{
                put("exclusive_id", "AC2022010711")
                put("\$title", "群组语音空间-youtube功能介绍弹窗")
                put("\$element_name", "添加视频")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
            }
        }

        fun clickYouTubeReport(videoUrl:String){
            // business_num here is the Long count from getSpaceOnlineCount, not the Int from
            // getOnlineCount that other events send.
            TYTracker.onClick{
                put("exclusive_id", "AC2022010718")
                put("\$title", "群组语音空间-youtube播放器")
                put("\$element_name", "举报")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("element_business_id", videoUrl)
                put("business_num", getSpaceOnlineCount())
            }
        }


        fun clickDeleteVideoButton(videoUrl: String){
            TYTracker.onClick{
                put("exclusive_id", "AC2022010713")
                put("\$title", "群组语音空间-youtube播放列表")
                put("\$element_name", "删除视频")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("element_business_id",videoUrl)
            }
        }

        /**
         * 切换视频
         */
        fun clickSwitchVideoButton(videoUrl: String){
            TYTracker.onClick{
                put("exclusive_id", "AC2022010712")
                put("\$title", "群组语音空间-youtube播放列表")
                put("\$element_name", "切换视频")
                put("page_type", "group")
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("element_business_id",videoUrl)
            }
        }

        fun resultReport(
            subMode: SubMode,
            from: String,
            contentId: String,
            reportContent: String,
            failReason: String?,
        ) {
            // page_business_type carries the sub mode's numeric modeCode as a string, and the
            // report content is lowercased before sending. As with other result events,
            // fail_reason appears only on failure.
            TYTracker.onResult {
                put("exclusive_id", "RB2021122201")
                put("result_type", "report")
                put("page_business_type", subMode.modeCode.toString())
                put("page_business_id", getGroupId())
                put("business_id", getPartyId())
                put("business_type", from)
                put("view_source", "space")
                put("content_id", contentId)
                put("content_name", reportContent.toLowerCase())
                put("is_success", if (failReason == null) "success" else "fail")
                failReason?.let { put("fail_reason", it) }
            }
        }

        fun switchPermissionDialogExpose(groupId:Long,partyId:Long,businessNum:Int){
            // Group id, party id and businessNum all come from the caller, so this can be reported
            // before the managers hold the new space's state.
            TYTracker.onDialogViewScreen {
                put("exclusive_id","VS2022010702")
                put("\$title","群组语音空间-权限变更弹窗")
                put("page_type","group")
                put("page_business_id",groupId.toString())
                put("business_id",partyId.toString())
                put("business_num",businessNum)
            }
        }

        fun clickSwitchPermissionDialogConfirm(businessNum:Int){
            // Unlike the exposure event above, the ids come from the current manager state, and
            // only businessNum is supplied by the caller.
            TYTracker.onClick {
                put("exclusive_id","AC2022010720")
                put("\$title","群组语音空间-权限变更弹窗")
                put("\$element_name","确认")
                put("page_type","group")
                put("page_business_id",getGroupId())
                put("business_id",getPartyId())
                put("element_business_type",getRoleReportString())
                put("business_num",businessNum)
            }
        }

        fun  exposeYouTubeGuideVideo(videoId:String){
            // The given videoId is sent as element_business_content, next to the current group and
            // party ids.
            TYTracker.onElementExposure {
                put("exclusive_id","EE2022010702")
                put("\$title","群组语音空间")
                put("\$element_name","播放youtube引导视频")
                put("page_type","group")
                put("page_business_id",getGroupId())
                put("business_id",getPartyId())
                put("element_business_content",videoId)
            }
        }

        fun exposeWebAddToPlaylistButton(){
            // Carries only the current group and party ids, with no video or role fields.
            TYTracker.onElementExposure {
                put("exclusive_id","EE2022010701")
                put("\$title","youtube-H5视频详情页")
                put("\$element_name","添加到播放列表按钮")
                put("page_type","group")
                put("page_business_id",getGroupId())
                put("business_id",getPartyId())
            }
        }

        fun clickCollapseMediaArea(){
            // Carries only the current group and party ids; no role or count fields are added.
            TYTracker.onClick {
                put("exclusive_id","AC2022010719")
                put("\$title","群组语音空间-多媒体区域")
                put("\$element_name","收起")
                put("page_type","group")
                put("page_business_id",getGroupId())
                put("business_id",getPartyId())
            }
        }
    }
