/*
 * Sends a headset-wearing exposure event to TYTracker for the current group voice space. Each
 * instance registers itself with GroupSpaceLifecycleManager when constructed. On space enter it
 * records the group id from GroupSpaceInfoManager. A later enterRoomSuccess call for that same
 * group stores the party id and then starts and triggers the lazily built AudioTracerReporter. Its
 * callback sends the event only while both ids are non-zero. On space exit both ids are cleared
 * and the reporter is ended, so enterRoomSuccess must follow onSpaceEnter in each space.
 */
package com.dorvinia.squeak.live.groupspace.report

import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleOwner
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.common.base.headset.HeadsetStatus
import com.dorvinia.squeak.common.base.report.AudioTracerReporter
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class GroupSpaceHeadsetReport() : GroupSpaceLifecycleOwner() {

    /**
     * Built on first access. The callback reads groupId and partyId when each status arrives, so
     * statuses delivered after onSpaceExit has zeroed them are dropped.
     */
    val audioTracerReporter by lazy {
        AudioTracerReporter { status ->
            if (status != HeadsetStatus.OTHER && groupId != 0L && partyId != 0L) {
                TYTracker.onElementExposure {
                    put("exclusive_id", "EE2022033102") //埋点id
                    put("\$title", "群组语音空间")
                    put("\$element_name", "佩戴耳机")
                    put("page_type", "group")
                    put("page_business_id", groupId.toString())
                    put("business_id", partyId.toString())
                    // Any status other than WIRE_HEADSET is reported as bluetooth, because OTHER
                    // is already filtered out above.
                    put(
                        "element_business_content",
                        if (status == HeadsetStatus.WIRE_HEADSET) "wired" else "bluetooth"
                    )
                }
            }
        }
    }

    /**
     * Zero means no space has been entered. enterRoomSuccess compares against this value.
     */
    var groupId: Long = 0L
    /**
     * Stays zero until the first matching enterRoomSuccess. A non-zero value blocks further starts
     * until onSpaceExit clears it.
     */
    var partyId: Long = 0L

    override fun onSpaceEnter() {
        super.onSpaceEnter()
        groupId = GroupSpaceInfoManager.groupId
    }

    override fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?
    ) {
        //空实现
    }

    override fun onAfterSpaceEnter() {
        // 空实现
    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: Map<String, Any?>) {
        //空实现
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        groupId = 0L
        partyId = 0L
        // Clearing partyId together with ending the reporter lets the next space start the
        // reporter again.
        audioTracerReporter.end()
    }

    init {
        GroupSpaceLifecycleManager.registerLifecycle(this)
    }

    fun enterRoomSuccess(groupId: Long, partyId: Long) {
        println("GroupSpaceHeadsetReport.enterRoomSuccess")
        // For example, after entering group 5, a call with (5, 9) stores 9 and starts reporting. A
        // later call with (5, 10) is ignored, and so is any call with (6, 9).
        if (groupId == this.groupId) {
            if (this.partyId == 0L) {
                this.partyId = partyId
                audioTracerReporter.start()
                audioTracerReporter.report()
            }
        }
    }

}
